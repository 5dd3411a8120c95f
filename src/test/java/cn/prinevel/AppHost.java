package cn.prinevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.prinevel.common.http.UtilHttpRequest;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The host's part of the app under Robolectric: the README's run command runs this class. It
 * starts the stand-in server, launches the LAUNCHER activity, then starts the current tab's activity with the launcher as its
 * parent, as LocalActivityManager does on a device, and prints the texts that the screen shows.
 * Tests open the app's tabs through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        Activity launcher = launch();
        Activity tab = openTab((TabActivity) launcher, null);
        idle(3000);
        System.out.println("== " + (tab == null ? launcher : tab).getClass().getSimpleName());
        for (String text : texts(tab == null ? launcher : tab)) {
            System.out.println(text);
        }
    }

    /** Starts the stand-in server, then the activity that the manifest names as the LAUNCHER. */
    public static Activity launch() {
        TestServer.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        try {
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            return settled(Robolectric.buildActivity(cls, main).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Switches the host to the tab with this tag (null: the current one) and starts that tab's
     * activity as its child. Returns null when the host has no tabs.
     */
    public static Activity openTab(TabActivity host, String tag) {
        TabHost tabHost = host.getTabHost();
        if (tag != null) {
            tabHost.setCurrentTabByTag(tag);
        }
        Intent intent = tabIntent(tabHost, tabHost.getCurrentTabTag());
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(cls, intent);
            shadowOf(controller.get()).setParent(host);
            return settled(controller.setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Intent that the TabHost holds for a tab, as LocalActivityManager would get it. */
    private static Intent tabIntent(TabHost tabHost, String tag) {
        TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag(tag);
        return spec == null ? null : shadowOf(spec).getContentAsIntent();
    }

    /** Launches the app and opens the tab with this tag ("home" or "mine"), as the run command does. */
    public static Activity openTab(String tag) {
        return openTab((TabActivity) launch(), tag);
    }

    /** Starts the activity that an Intent names, as the framework does when a screen starts it. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return settled(Robolectric.buildActivity(cls, intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next Intent that any screen started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen that the last action started; fails when none was started. */
    public static Activity openNext() {
        Intent intent = nextStarted();
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        return open(intent);
    }

    /**
     * Idles the main looper until the condition holds with no app request in flight (up to 10 s),
     * so that a late answer to an earlier request can't change what the condition saw; returns
     * whether it did.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (inFlight() || !condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(50);
        }
        return true;
    }

    /** Waits until no app request is in flight: every answer to what the screens asked is shown. */
    public static void settle() {
        waitFor(() -> true);
    }

    private static Activity settled(Activity activity) {
        settle();
        return activity;
    }

    /**
     * Whether an app request is on its way: a call that one of the app's HTTP clients runs or
     * queues, or an answer posted to the main looper and not yet handled. The clients are checked
     * first: a call posts its answer before its client counts it done.
     */
    public static boolean inFlight() {
        try {
            for (Field field : UtilHttpRequest.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object service = field.get(null);
                if (service == null || !Proxy.isProxyClass(service.getClass())) {
                    continue;
                }
                Object handler = Proxy.getInvocationHandler(service);
                for (Field held : handler.getClass().getDeclaredFields()) {
                    if (held.getType() == Retrofit.class) {
                        held.setAccessible(true);
                        OkHttpClient client = (OkHttpClient) ((Retrofit) held.get(handler)).callFactory();
                        if (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0) {
                            return true;
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return !shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Waits until the screen shows this text; returns whether it did. */
    public static boolean waitForText(Activity activity, String text) {
        return waitFor(() -> texts(activity).contains(text));
    }

    /**
     * Waits for the visible view that shows this text and taps it as a user would: a row of a list or grid through
     * its AdapterView, anything else through its nearest clickable ancestor; then waits until the
     * requests that the tap made are answered.
     */
    public static void clickText(Activity activity, String text) {
        waitFor(() -> findText(activity.getWindow().getDecorView(), text) != null);
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + texts(activity));
        }
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            if (parent instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        for (View target = view; target != null;
             target = target.getParent() instanceof View ? (View) target.getParent() : null) {
            if (target.isClickable() || target.hasOnClickListeners()) {
                target.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError(text + " is not clickable");
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs the stand-in server's demo user in through the app's login screen. */
    public static void login() {
        Activity login = Robolectric.buildActivity(cn.prinevel.activity.login.LoginActvity.class).setup().get();
        ((TextView) login.findViewById(R.id.edit_account)).setText("demo");
        ((TextView) login.findViewById(R.id.edit_password)).setText("demo123");
        login.findViewById(R.id.text_login).performClick();
        if (!waitFor(login::isFinishing)) {
            throw new AssertionError("login failed: " + texts(login));
        }
    }

    /** Runs the main looper for about this many milliseconds, letting server answers arrive. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews on the activity's screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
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
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
