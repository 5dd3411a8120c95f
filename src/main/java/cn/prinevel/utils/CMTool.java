/*
 * Static helpers shared across screens, grouped by the section markers: context and foreground
 * tracking, sizes, toasts and one progress dialog, popups and slide panels, sharing, device
 * checks, QR codes, text and time. Context-free helpers get their context from GetAppContext,
 * which re-runs Init with the process's Application whenever the cached one differs. That re-run
 * also registers the lifecycle tracker that feeds TopActivity. Dialog helpers climb to the topmost
 * parent activity before showing. Timestamps pass through ToMillis so seconds and milliseconds
 * both work, and getFormatedTimes turns server date text into the same milliseconds.
 */
package cn.prinevel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.prinevel.MyApplication;

/**
 * 全局工具: 尺寸换算、提示、进度框、弹出窗口、时间格式化、分享、二维码等。
 * <p>
 * 不带 Context 参数的方法(toast、dip2px 等)使用应用的 Context:
 * MyApplication.onCreate 应调用 CMTool.Init(this); 未调用时取当前进程的 Application。
 */
public class CMTool {
    /** 二维码等图片的缓存目录(应用私有目录下的 pic) */
    public static String PIC_DIR = PicDir();

    /**
     * Set only by Init; GetAppContext replaces it when the process Application changes.
     */
    private static Context s_appContext;
    /**
     * The Application the tracker is registered on. It is compared by identity so callbacks are
     * registered once per Application instance.
     */
    private static Application s_lifecycleApp;
    /** 当前显示在前台的界面, 供没有传入 Activity 的对话框使用 */
    private static WeakReference<Activity> s_topActivity;
    /**
     * The one progress dialog on screen, or null; progressDialogShow closes the previous one
     * before setting this.
     */
    private static ProgressDialog s_progressDialog;
    /**
     * Reflected ActivityThread.currentApplication, looked up once and then reused.
     */
    private static Method s_currentApplication;

    /** 左滑操作面板的动画时长(毫秒) */
    private static final long TOOLS_ANIM_DURATION = 300;

    // ------------------------------------------------------------------ Context

    /**
     * 记下应用 Context, 并跟踪前台界面。MyApplication.onCreate 中调用。
     */
    public static synchronized void Init(Context context) {
        if (context == null) {
            return;
        }
        // Falls back to the given context when it reports no application context.
        Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        s_appContext = appContext;
        // Registering only when the Application changes keeps a repeated Init from adding a second
        // tracker. The old foreground reference is dropped because it came from the earlier
        // Application.
        if (appContext instanceof Application && appContext != s_lifecycleApp) {
            s_lifecycleApp = (Application) appContext;
            s_topActivity = null;
            s_lifecycleApp.registerActivityLifecycleCallbacks(new TopActivityTracker());
        }
        // Recomputed so PIC_DIR follows the files directory of the context just stored.
        PIC_DIR = new File(appContext.getFilesDir(), "pic").getPath();
    }

    /** 应用的 Context; 始终与当前进程的 Application 一致 */
    public static synchronized Context GetAppContext() {
        // When the runtime's current Application differs from the cached one, or Init never ran,
        // Init is re-run with it. If the lookup fails, the cached context is returned, possibly
        // null.
        Application current = CurrentApplication();
        if (current != null && current != s_appContext) {
            Init(current);
        }
        return s_appContext;
    }

    private static Application CurrentApplication() {
        try {
            // Any failure, such as a missing class or method or an invoke error, yields null
            // instead of throwing.
            if (s_currentApplication == null) {
                s_currentApplication = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication");
            }
            return (Application) s_currentApplication.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String PicDir() {
        // Runs during class initialisation. GetAppContext may itself call Init and set PIC_DIR,
        // and this returns the same files/pic path; without any context it uses a temp-directory
        // path.
        Context context = GetAppContext();
        if (context != null) {
            return new File(context.getFilesDir(), "pic").getPath();
        }
        return new File(System.getProperty("java.io.tmpdir"), "prinevel/pic").getPath();
    }

    /** 当前前台界面; 没有时为 null */
    private static Activity TopActivity() {
        // Called for its side effect: it makes sure Init has run, so the lifecycle tracker is
        // registered before the reference is read.
        GetAppContext();
        Activity activity = s_topActivity == null ? null : s_topActivity.get();
        // A finishing activity cannot host a dialog, so it counts as none.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    /** 对话框要挂在顶层界面上: 标签页里的子界面用它的父界面 */
    private static Context DialogContext(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            while (activity.getParent() != null) {
                activity = activity.getParent();
            }
            return activity;
        }
        return context;
    }

    /**
     * Only resume and destroy matter. The last resumed activity becomes the foreground one, held
     * weakly so it can still be collected.
     */
    private static class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            s_topActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only when the destroyed activity is the tracked one, so destroying an older
            // activity after a newer one resumed leaves the newer one in place.
            if (s_topActivity != null && s_topActivity.get() == activity) {
                s_topActivity = null;
            }
        }
    }

    // ------------------------------------------------------------------ 尺寸

    private static DisplayMetrics Metrics(Context context) {
        // A null context falls back to the app context, then to system resources, so the size
        // helpers still return values without an app context.
        if (context == null) {
            context = GetAppContext();
        }
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        return android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    /** dp 转 px(按应用的屏幕密度) */
    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5
        // gives 5px.
        return (int) (dpValue * Metrics(null).density + 0.5f);
    }

    /** dp 转 px */
    public static int Dp2Px(Context context, float dp) {
        return (int) (dp * Metrics(context).density + 0.5f);
    }

    /** 屏幕宽度(px) */
    public static int getScreenWidth(Context context) {
        return Metrics(context).widthPixels;
    }

    /** 屏幕高度(px) */
    public static int getWindowsHeight(Context context) {
        return Metrics(context).heightPixels;
    }

    /**
     * 按设计图的宽高比设置视图大小: 宽度为屏幕宽度乘 fScale 再减去 fMargin(dp),
     * 高度按 nWidth:nHeight 的比例算出。如 720x240 的横幅在 1080px 宽的屏幕上高 360px。
     */
    public static void setHeightLinearLayout(Context context, View view, int nWidth, int nHeight,
                                             float fScale, float fMargin) {
        // nWidth is the divisor below, so zero or negative design widths leave the view unchanged.
        if (view == null || nWidth <= 0) {
            return;
        }
        // Example: fScale 0.5 and fMargin 10 at density 3 on a 1080px screen give 540 - 30 = 510px
        // wide; a 2:1 design then gets 255px high.
        int width = (int) (getScreenWidth(context) * fScale) - Dp2Px(context, fMargin);
        // The product is taken as long so a large width times a large design height cannot
        // overflow int.
        int height = (int) ((long) width * nHeight / nWidth);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without params gets LinearLayout params; existing params keep their type, and
        // only width and height change.
        if (params == null) {
            params = new LinearLayout.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    // ------------------------------------------------------------------ 提示与对话框

    /** 短提示 */
    public static void toast(String msg) {
        Context context = GetAppContext();
        // With no app context or a null message nothing is shown.
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** bShow 为 true 时显示 "加载中..." 进度框(可取消); false 时不显示 */
    public static void progressDialogShow(Context context, boolean bShow) {
        // Passing false does nothing; it does not close an open dialog, which needs
        // progressDialogDismiss.
        if (bShow) {
            progressDialogShow(context, "加载中...", true);
        }
    }

    /** 显示进度框, 同时只有一个; 界面已关闭时不显示 */
    public static void progressDialogShow(Context context, String szMessage, boolean bCancelable) {
        // Closing first keeps a single static reference; otherwise an earlier dialog could no
        // longer be reached to dismiss.
        progressDialogDismiss();
        Context dialogContext = DialogContext(context);
        // Application or service contexts cannot host a dialog window, so nothing is shown for
        // them.
        if (!(dialogContext instanceof Activity) || ((Activity) dialogContext).isFinishing()) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(dialogContext);
        dialog.setMessage(szMessage);
        dialog.setCancelable(bCancelable);
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
            // The field is set only after show succeeded.
            s_progressDialog = dialog;
        } catch (RuntimeException e) {
            // 界面的窗口已失效
            s_progressDialog = null;
        }
    }

    /** 关闭进度框(没有时什么也不做) */
    public static void progressDialogDismiss() {
        ProgressDialog dialog = s_progressDialog;
        // The field is cleared before dismissing, so a throwing dismiss still leaves no stale
        // reference.
        s_progressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // 界面已销毁, 窗口随之移除
            }
        }
    }

    /** 在 anchor 下方显示弹出窗口, 高度不超出屏幕底部 */
    public static void showPopupdown(PopupWindow popupWindow, View anchor) {
        if (popupWindow == null || anchor == null) {
            return;
        }
        // Example: with the anchor bottom at 400px on a 1920px-tall screen, the popup height
        // becomes 1520px.
        if (Build.VERSION.SDK_INT >= 24 && popupWindow.getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            // 7.0 起 MATCH_PARENT 的弹出窗口会盖住 anchor, 改为从 anchor 底部到屏幕底部
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            // A non-positive result, with the anchor at or past the bottom, keeps the original
            // height.
            if (height > 0) {
                popupWindow.setHeight(height);
            }
        }
        popupWindow.showAsDropDown(anchor);
    }

    /** 列表行的操作面板从右侧滑入 */
    public static void showTools(Context context, View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Offsets are fractions of the view's own width: moving from 1 to 0 slides it from one
        // width to the right into place.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(TOOLS_ANIM_DURATION);
        view.startAnimation(animation);
    }

    /** 操作面板向右滑出, 结束后从行中移除 */
    public static void hideTools(Context context, final View view) {
        // No parent means the panel was already removed, so no animation runs.
        if (view == null || view.getParent() == null) {
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(TOOLS_ANIM_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 不在绘制过程中移除视图
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        RemoveFromParent(view);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /** 操作面板立即移除, 不要动画 */
    public static void hideToolsFast(Context context, View view) {
        if (view == null) {
            return;
        }
        // Stops any running slide before the view is removed immediately.
        view.clearAnimation();
        RemoveFromParent(view);
    }

    /**
     * Only a ViewGroup parent can remove the view; a view with no parent is left as is.
     */
    private static void RemoveFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 联系某个用户(在线交流)。本应用不含即时通讯模块, 只提示在线交流不可用。
     */
    public static void jumpContact(Activity activity, long ulUserID) {
        // The activity and user id are not used.
        toast("在线交流暂不可用");
    }

    /**
     * 分享对话框: "分享" 交给系统的分享面板(标题、链接), 有 collectListener 时另有 "收藏"。
     * activity 为 null 时使用前台界面; 没有前台界面时直接打开系统分享面板。
     * bSilent、szId、szImageUrl 是原分享组件的参数, 系统分享面板用不到。
     */
    public static void showShare(final String szTitle, final String szUrl, final String szText,
                                 boolean bSilent, final View.OnClickListener collectListener,
                                 String szId, Activity activity, String szImageUrl) {
        // Falls back to the foreground activity recorded by the lifecycle tracker.
        final Activity host = activity != null ? activity : TopActivity();
        if (host == null) {
            Context context = GetAppContext();
            if (context != null) {
                Intent intent = ShareIntent(szTitle, szUrl);
                // The application context is not an activity, so starting an activity from it
                // needs NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return;
        }
        String[] items = collectListener != null ? new String[]{"分享", "收藏"} : new String[]{"分享"};
        // A one-element array lets the click listener reach the dialog that is created after it.
        final AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(DialogContext(host))
                .setTitle(szTitle)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Index 0 is "分享". Index 1 exists only when collectListener is set, and it
                        // receives the dialog's list view as the clicked view.
                        if (which == 0) {
                            host.startActivity(ShareIntent(szTitle, szUrl));
                        } else if (collectListener != null) {
                            collectListener.onClick(dialog[0].getListView());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog[0].show();
    }

    private static Intent ShareIntent(String szTitle, String szUrl) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // A null title becomes an empty subject. The text is the title on its own line, then the
        // link: title "T" and link L give "T\nL".
        send.putExtra(Intent.EXTRA_SUBJECT, szTitle == null ? "" : szTitle);
        StringBuilder text = new StringBuilder();
        if (szTitle != null && szTitle.length() > 0) {
            text.append(szTitle).append('\n');
        }
        if (szUrl != null) {
            text.append(szUrl);
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        // Wrapped in a chooser, so a target picker is shown on each share.
        return Intent.createChooser(send, "分享到");
    }

    // ------------------------------------------------------------------ 设备

    /** 是否连着网络 */
    public static boolean CheckNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only an active network in the connected state counts; a network still connecting returns
        // false.
        return info != null && info.isConnected();
    }

    /** 设备有无摄像头; 没有时提示 */
    public static boolean getCameraPermission(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        // Either feature flag counts, so a device with only a front camera passes as well.
        boolean bHasCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        if (!bHasCamera) {
            toast("没有检测到摄像头");
        }
        return bHasCamera;
    }

    /** 生成内容为 szContent 的二维码图片 */
    public static Bitmap Create2DCode(Context context, String szContent) throws WriterException {
        // The encoder scales the code to fill this 240dp square, measured in pixels.
        int size = Dp2Px(context, 240);
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 so Chinese text encodes correctly; margin 1 keeps a one-module quiet zone around
        // the code.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(szContent, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major ARGB array: each set bit becomes a black pixel, every other pixel white.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 缓存用户的二维码: PIC_DIR/本机用户ID/用户ID-scan.bmp(个人中心按这个路径读取)。
     */
    public static void saveUserBitmap(Bitmap bitmap, long ulUserID) {
        Context context = GetAppContext();
        // Needs MyApplication for the local user id; without it, or without a bitmap, nothing is
        // saved.
        if (bitmap == null || !(context instanceof MyApplication)) {
            return;
        }
        File file = new File(String.format(PIC_DIR + "/%s/%s-%s.bmp",
                ((MyApplication) context).GetLocalUserID(), ulUserID, "scan"));
        File dir = file.getParentFile();
        // Parent folders are created first; if that fails, the save is skipped.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Encoded as PNG, whose quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            // A failed write removes the partial file.
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    // ------------------------------------------------------------------ 文本

    /** HTML 转纯文本(分享摘要用) */
    public static String HtmlText(String szHtml) {
        if (szHtml == null) {
            return "";
        }
        // fromHtml drops tags and decodes entities; trim removes the whitespace that block tags
        // leave at the ends.
        return Html.fromHtml(szHtml).toString().trim();
    }

    /** 搜索关键字标红(列表再用 Html.fromHtml 显示) */
    public static String SetRedText(String szKey) {
        return "<font color=\"#FF0000\">" + szKey + "</font>";
    }

    /** 是否能按 long 解析, 如 "123" 是, "12a" 和 "" 不是 */
    public static boolean isInteger(String szValue) {
        if (szValue == null) {
            return false;
        }
        try {
            // A leading sign is accepted, as in "-7" or "+7"; values outside the long range fail
            // like non-digits.
            Long.parseLong(szValue);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** 去掉小数末尾的 0 和小数点, 如 "5.00" 得 "5", "4.50" 得 "4.5"; null 得 "" */
    public static String subZeroAndDot(String szValue) {
        if (szValue == null) {
            return "";
        }
        String sz = szValue.trim();
        // Trimming runs only for plain decimals with a digit before the point. So "100" keeps its
        // zeros, "1e5" is untouched, and ".50" stays as is because its point is at index 0.
        if (sz.indexOf('.') > 0 && sz.matches("-?\\d+\\.\\d*")) {
            sz = sz.replaceAll("0+$", "");
            sz = sz.replaceAll("\\.$", "");
        }
        return sz;
    }

    public static String subZeroAndDot(double dValue) {
        // BigDecimal turns the double's text into plain digits: 1.0E10 becomes 10000000000, and
        // 5.0 ends as "5".
        return subZeroAndDot(new java.math.BigDecimal(String.valueOf(dValue)).toPlainString());
    }

    // ------------------------------------------------------------------ 时间

    /**
     * 时间戳统一成毫秒: 12 位及以上按毫秒, 更短的按秒(与搜索结果列表的做法一致)。
     */
    private static long ToMillis(long ulTime) {
        // Threshold 10^11: 1526000000 in seconds becomes 1526000000000, while a 13-digit value
        // passes through; negatives follow the same size rule.
        return ulTime >= 100000000000L || ulTime <= -100000000000L ? ulTime : ulTime * 1000;
    }

    private static String Format(long ulTime, String szPattern) {
        // Zero or negative times give "" so an unset field shows blank.
        if (ulTime <= 0) {
            return "";
        }
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(szPattern, Locale.CHINA).format(new Date(ToMillis(ulTime)));
    }

    /** 年月日时分, 如 2018-05-11 10:20 */
    public static String getAllTime(long ulTime) {
        return Format(ulTime, "yyyy-MM-dd HH:mm");
    }

    /** 年月日时分, 如 2018-05-11 10:20 */
    public static String getAllTimes(long ulTime) {
        return Format(ulTime, "yyyy-MM-dd HH:mm");
    }

    /** 年月日, 如 2018-05-11 */
    public static String getAllTimesDate(long ulTime) {
        return Format(ulTime, "yyyy-MM-dd");
    }

    /** 年月日, 如 2018-05-11 */
    public static String getDateTime(long ulTime) {
        return Format(ulTime, "yyyy-MM-dd");
    }

    /** 年月日时分, 如 2018-05-11 10:20 */
    public static String getFormatedTime(long ulTime) {
        return Format(ulTime, "yyyy-MM-dd HH:mm");
    }

    /** 新闻时间: 年月日时分 */
    public static String getNewsFormatedTime(long ulTime) {
        return Format(ulTime, "yyyy-MM-dd HH:mm");
    }

    /** 新闻时间, 不含时分: 年月日 */
    public static String getNewsFormatedTimeNo(long ulTime) {
        return Format(ulTime, "yyyy-MM-dd");
    }

    /** 不含年份: 月日时分, 如 05-11 10:20 */
    public static String getUnyearTime(long ulTime) {
        return Format(ulTime, "MM-dd HH:mm");
    }

    /** 联系人列表的时间: 今天显示时分, 昨天显示 "昨天", 今年显示月日, 更早显示年月日 */
    public static String getFormatedTimeContact(long ulTime) {
        if (ulTime <= 0) {
            return "";
        }
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(ToMillis(ulTime));
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Yesterday is tested first, on both year and day of year, so it also holds across New
        // Year: on 1 January a time from 31 December shows "昨天".
        if (time.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && time.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天";
        }
        if (time.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            // Day difference within the year: 0 shows the time and 1 shows "昨天". Any other value,
            // including future days, shows month and day.
            int nDays = today.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
            if (nDays == 0) {
                return Format(ulTime, "HH:mm");
            }
            if (nDays == 1) {
                return "昨天";
            }
            return Format(ulTime, "MM-dd");
        }
        return Format(ulTime, "yyyy-MM-dd");
    }

    /** 这个时间是否已经过去(如报名截止时间) */
    public static boolean getCompareToTime(long ulTime) {
        // ToMillis lets second and millisecond stamps compare with the clock; 0 counts as already
        // past.
        return ToMillis(ulTime) <= System.currentTimeMillis();
    }

    /** 距这个时间还剩多久, 如 "还剩3天"、"还剩5小时"、"还剩20分钟" */
    public static String getDifferDayTime(long ulTime) {
        long diff = ToMillis(ulTime) - System.currentTimeMillis();
        if (diff <= 0) {
            return "已结束";
        }
        // Each unit is truncated: 90 minutes left gives nHours 1 and "还剩1小时", and under a minute
        // gives 0 minutes, raised to 1.
        long nMinutes = diff / 60000;
        long nHours = nMinutes / 60;
        long nDays = nHours / 24;
        if (nDays > 0) {
            return "还剩" + nDays + "天";
        }
        if (nHours > 0) {
            return "还剩" + nHours + "小时";
        }
        return "还剩" + Math.max(nMinutes, 1) + "分钟";
    }

    /** 日期文本转成年月日; 不能识别时原样返回, null 得 "" */
    public static String getFormatDateTime(String szTime) {
        if (szTime == null) {
            return "";
        }
        // For example, "2018/05/11 10:20" becomes "2018-05-11"; text that parses to 0 or less is
        // returned unchanged.
        long ulTime = getFormatedTimes(szTime);
        if (ulTime <= 0) {
            return szTime;
        }
        return Format(ulTime, "yyyy-MM-dd");
    }

    /**
     * Captures the signed number in text such as /Date(...)/; anything after the digits, such as
     * an offset, is ignored.
     */
    private static final Pattern DOTNET_DATE = Pattern.compile("Date\\((-?\\d+)");
    /**
     * Each is tried with strict, whole-string parsing, so a text matches only the pattern of its
     * exact shape.
     */
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyy年MM月dd日 HH:mm",
            "yyyy年MM月dd日"};
    /** Gson 默认的日期格式(英文月份), 新旧 JDK 各一种 */
    private static final String[] ENGLISH_PATTERNS = {"MMM d, yyyy h:mm:ss a", "MMM d, yyyy, h:mm:ss a"};

    /**
     * 服务器日期文本转毫秒时间戳; 不能识别时为 0。
     * 识别 "/Date(1526000000000)/"、纯数字时间戳、"2018-05-11 10:20:30"、
     * "2018-05-11T10:20:30.000"、"2018/05/11" 和 Gson 默认格式 "May 11, 2018 10:20:30 AM"。
     */
    public static long getFormatedTimes(String szTime) {
        if (szTime == null) {
            return 0;
        }
        // Non-breaking and narrow no-break spaces become plain spaces so the English patterns,
        // written with plain spaces, can match.
        String sz = szTime.replace('\u202f', ' ').replace('\u00a0', ' ').trim();
        if (sz.length() == 0) {
            return 0;
        }
        Matcher matcher = DOTNET_DATE.matcher(sz);
        if (matcher.find()) {
            // This value is already in milliseconds and does not go through ToMillis.
            return ParseLong(matcher.group(1));
        }
        if (sz.matches("\\d+")) {
            // Pure digits may be seconds or milliseconds; ToMillis decides by size.
            return ToMillis(ParseLong(sz));
        }
        // ISO 格式去掉毫秒和时区部分
        String szIso = sz.replaceAll("^(\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}).*$", "$1");
        for (String pattern : DATE_PATTERNS) {
            // The Chinese locale covers the numeric and 年月日 patterns; the English loop below
            // handles month names such as "May".
            Date date = Parse(szIso, pattern, Locale.CHINA);
            if (date != null) {
                return date.getTime();
            }
        }
        for (String pattern : ENGLISH_PATTERNS) {
            Date date = Parse(sz, pattern, Locale.ENGLISH);
            if (date != null) {
                return date.getTime();
            }
        }
        return 0;
    }

    private static Date Parse(String szTime, String szPattern, Locale locale) {
        SimpleDateFormat format = new SimpleDateFormat(szPattern, locale);
        // Strict mode rejects out-of-range fields such as month 13 instead of rolling them over.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(szTime, position);
        // A parse that stops early, such as "yyyy-MM-dd" on "2018-05-11 10:20", leaves the index
        // short and is rejected.
        if (date == null || position.getIndex() != szTime.length()) {
            return null;
        }
        return date;
    }

    private static long ParseLong(String sz) {
        try {
            return Long.parseLong(sz);
        } catch (NumberFormatException e) {
            // Overflowing or malformed numbers give 0, which callers treat as unrecognised.
            return 0;
        }
    }
}
