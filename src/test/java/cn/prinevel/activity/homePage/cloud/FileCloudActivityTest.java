/*
 * Tests the 云空间 file list. openCloud logs in through the login screen, waits for it to close, then
 * taps 云空间 on the mine tab and opens the started screen. The first test checks a first page of 10
 * files and a second page of one more file. It also checks the file sizes shown and that tapping a
 * file fires an ACTION_VIEW intent for its URL on the server. The second test checks that an
 * account without files sees the empty hint.
 */
package cn.prinevel.activity.homePage.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.TestServer;
import cn.prinevel.utils.Cmd;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 云空间, opened from the mine tab's 云空间 row */
@RunWith(RobolectricTestRunner.class)
public class FileCloudActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    private Activity openCloud(String account, String password) {
        Activity login = AppHost.open(new Intent(AppHost.launch(), cn.prinevel.activity.login.LoginActvity.class));
        ((TextView) login.findViewById(R.id.edit_account)).setText(account);
        ((TextView) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.text_login).performClick();
        // The mine tab is opened only after the login screen finishes, so the cloud list is
        // fetched for the logged-in user.
        assertTrue(AppHost.waitFor(login::isFinishing));
        Activity mine = AppHost.openTab("mine");
        AppHost.clickText(mine, "云空间");
        return AppHost.openNext();
    }

    private static ListAdapter adapter(ListView list) {
        // The pull-to-refresh list wraps its adapter with header views, so the row adapter is
        // unwrapped. The cast would fail if no header were set.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String row(ListView list, int position, int id) {
        // Builds a new row view for the position with no recycled view, so rows that are not drawn
        // can be read too.
        View row = adapter(list).getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersFilesPageByPageAndOpensOne() {
        Activity cloud = openCloud("demo", "demo123");
        ListView list = ((PullRefreshListView) cloud.findViewById(R.id.list_my)).getListView();
        assertTrue(AppHost.waitFor(() -> adapter(list).getCount() == 10));
        assertEquals("高企申报材料清单.docx", row(list, 0, R.id.text_file_name));
        assertTrue(row(list, 0, R.id.text_file_info).startsWith("47.1KB  "));
        // The size is printed with one decimal and a unit, followed by two spaces before the rest
        // of the info: 47.1KB for the first file and 1.1MB for the second.
        assertTrue(row(list, 1, R.id.text_file_info).startsWith("1.1MB  "));

        // Selecting the tenth row, the last one loaded, makes the list fetch its next page, which
        // here adds one file for a total of 11.
        list.setSelection(9);
        assertTrue(AppHost.waitFor(() -> adapter(list).getCount() == 11));
        assertEquals("样品照片.zip", row(list, 10, R.id.text_file_name));
        assertTrue(row(list, 10, R.id.text_file_info).startsWith("10.0MB  "));

        // Scrolls back so that the first file's row is drawn and clickText can find it.
        list.setSelection(0);
        AppHost.idle(0);
        AppHost.clickText(cloud, "高企申报材料清单.docx");
        Intent view = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The URL is Cmd.HttpUrl followed by upload/cloud/, the file id cf01 and the file name.
        assertEquals(Cmd.HttpUrl + "upload/cloud/cf01/高企申报材料清单.docx", view.getData().toString());
    }

    @Test
    public void userWithoutFilesSeesTheEmptyHint() {
        Activity cloud = openCloud("lihua", "lihua123");
        assertTrue(AppHost.waitForText(cloud, "云空间中还没有文件"));
    }
}
