/*
 * Tests the load-more behaviour of PullRefreshListView in a bare activity. The list starts with
 * three rows, and a listener counts onLoad calls in m_nLoads. Reaching the end of the list asks
 * for one load. onLoadComplete followed by new rows allows one more load. After
 * setHasMoreData(false), new rows no longer trigger a load.
 */
package cn.prinevel.view.pulltorefreshlv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshListViewTest {

    /**
     * A field rather than a local, so that the anonymous listener can increment it.
     */
    private int m_nLoads;

    @Test
    public void loadsMoreAtTheEndUntilNoMoreData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullRefreshListView listView = new PullRefreshListView(activity);
        List<String> rows = new ArrayList<>(Arrays.asList("a", "b", "c"));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnPullListener(new PullRefreshListView.OnPullListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoad() {
                m_nLoads++;
            }
        });
        activity.setContentView(listView);
        // Idling the main looper runs the layout. All three rows fit on screen, so the end is in
        // view and the first onLoad fires.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the end of the list asks for the next page", 1, m_nLoads);

        // The load is marked complete before a row is added; with the end still in view, the next
        // layout calls onLoad again, so the count goes from 1 to 2.
        listView.onLoadComplete();
        rows.add("d");
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a page that brought rows lets the next one load", 2, m_nLoads);

        listView.onLoadComplete();
        // The load is completed and no more data is declared before the new row. The count must
        // stay at 2.
        listView.setHasMoreData(false);
        rows.add("e");
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no more loading once there is no more data", 2, m_nLoads);
    }
}
