package cn.prinevel.activity.homePage.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
import cn.prinevel.activity.homePage.SearchActivity;
import cn.prinevel.view.pulltorefreshlv.PullRefreshListView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps that the 服务通 tests share: the way in from the home tab, the texts of one fragment or
 * popup, a tap on a popup's row, a scroll to a list's end.
 */
public final class ServerSteps {

    private ServerSteps() {
    }

    /** The home tab, then its 服务通 tile: MainServerActivity */
    public static Activity openServer() {
        Activity home = AppHost.openTab("home");
        assertTrue(AppHost.waitForText(home, "服务通"));
        AppHost.clickText(home, "服务通");
        return AppHost.openNext();
    }

    /**
     * 服务通's search icon, the keyword typed, then the category row with this label: the screen
     * that the row starts
     */
    public static Activity search(String keyword, String row) {
        Activity server = openServer();
        server.findViewById(R.id.base_image_right1).performClick();
        Intent intent = AppHost.nextStarted();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(6, intent.getIntExtra("type", -1));
        Activity search = AppHost.open(intent);
        ((EditText) search.findViewById(R.id.edit_search)).setText(keyword);
        if (!tap(search.findViewById(R.id.list_search), row)) {
            throw new AssertionError("no category row " + row);
        }
        return AppHost.openNext();
    }

    /** MainServerActivity's page (fragment) of this class */
    public static <T extends Fragment> T page(Activity server, Class<T> cls) {
        for (Fragment fragment : ((FragmentActivity) server).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    /** The texts of the visible TextViews under the view, in layout order */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Waits until the view shows this text */
    public static boolean waitForText(View view, String text) {
        return AppHost.waitFor(() -> texts(view).contains(text));
    }

    /** The popup window shown last */
    public static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no popup is showing");
        }
        return popup;
    }

    /** The rows of the popup: of its lists, shown or scrolled out of view, else all its texts */
    public static List<String> popupRows() {
        View content = popup().getContentView();
        List<String> rows = new ArrayList<>();
        for (ListView list : lists(content, new ArrayList<>())) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                rows.addAll(texts(list.getAdapter().getView(i, null, list)));
            }
        }
        return rows.isEmpty() ? texts(content) : rows;
    }

    /** Taps the popup's row that shows this text */
    public static void choose(String text) {
        AppHost.settle();
        View content = popup().getContentView();
        for (ListView list : lists(content, new ArrayList<>())) {
            if (tap(list, text)) {
                return;
            }
        }
        clickText(content, text);
    }

    /** Taps the row of the list that shows this text, shown or scrolled out of view */
    private static boolean tap(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                AppHost.idle(0);
                return true;
            }
        }
        return false;
    }

    private static List<ListView> lists(View view, List<ListView> lists) {
        if (view instanceof ListView && view.getVisibility() == View.VISIBLE) {
            lists.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
        return lists;
    }

    /** Taps the view under the root that shows this text, through its clickable ancestor */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + texts(root));
        }
        for (View target = view; target != null;
             target = target.getParent() instanceof View ? (View) target.getParent() : null) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                AppHost.idle(0);
                return;
            }
            if (target.hasOnClickListeners()) {
                target.performClick();
                AppHost.idle(0);
                return;
            }
        }
        throw new AssertionError(text + " is not clickable");
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the view with this id in each data row of the list (rows out of view too) */
    public static List<String> rows(PullRefreshListView list, int textId) {
        ListView rows = list.getListView();
        List<String> texts = new ArrayList<>();
        int count = rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
        for (int i = 0; i < count; i++) {
            View row = rows.getAdapter().getView(rows.getHeaderViewsCount() + i, null, rows);
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps the list's data row at this index, shown or scrolled out of view */
    public static void tapRow(PullRefreshListView list, int index) {
        ListView rows = list.getListView();
        int position = rows.getHeaderViewsCount() + index;
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, rows.getItemIdAtPosition(position));
        AppHost.idle(0);
    }

    /** Scrolls the list to its last row, as a user does to load the next page */
    public static void scrollToEnd(PullRefreshListView list) {
        ListView rows = list.getListView();
        for (int i = 0; i < 100 && rows.canScrollList(1); i++) {
            rows.scrollListBy(rows.getHeight());
        }
        AppHost.idle(0);
    }
}
