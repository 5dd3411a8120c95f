package cn.prinevel.activity.homePage.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prinevel.AppHost;
import cn.prinevel.R;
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
        AppHost.clickText(home, "服务通");
        return AppHost.openNext();
    }

    /** MainServerActivity's page of this class, once its list has arrived */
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

    /** The rows of the popup's list, shown or scrolled out of view */
    public static List<String> popupRows() {
        ListView list = popupList();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** Taps the row of the popup's list that shows this text */
    public static void choose(String text) {
        ListView list = popupList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                AppHost.idle(0);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + popupRows());
    }

    private static ListView popupList() {
        View content = popup().getContentView();
        View list = content.findViewById(R.id.list_view);
        if (!(list instanceof ListView)) {
            throw new AssertionError("the popup holds no list");
        }
        return (ListView) list;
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
