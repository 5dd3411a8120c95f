/*
 * Holds the process-wide state that the screens read through static fields or through
 * getApplication(). On start it prepares the tool class and the image loader, clears the static
 * location and playback fields, and restores the saved session from SharedPreferences; if a
 * session was restored it asks IMCImpl for the friend list. Being logged in just means
 * m_szSessionId is non-empty. SaveLoginInfo and ClearLoginInfo change memory, preferences and
 * IMCImpl together. The class also turns server picture paths into full URLs, and owns one Baidu
 * LocationClient that reports to a single listener at a time.
 */
package cn.prinevel;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.prinevel.common.IMCImpl;
import cn.prinevel.model.ImsUserInfo;
import cn.prinevel.utils.CMTool;
import cn.prinevel.utils.Cmd;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 程序的 Application: 登录会话、当前位置和全局显示开关。
 * 登录状态保存在 SharedPreferences 中, 重启后仍然有效。
 */
public class MyApplication extends Application {

    /**
     * The preferences file name and its keys; SaveLoginInfo, ClearLoginInfo and loadLoginInfo must
     * all use the same ones, or a saved login would not be found after a restart.
     */
    private static final String PREF_SESSION = "session";
    private static final String KEY_SESSION_ID = "sessionid";
    private static final String KEY_USER_INFO = "userinfo";

    // 登录会话ID, 未登录时为空串
    public static String m_szSessionId = "";

    // 最近一次定位结果, 定位之前省市区为 null
    public static double m_ulatitude;
    public static double m_ulongitude;
    public static String m_szLocationProvince;
    public static String m_szLocationCity;
    public static String m_szLocationDistrict;
    public static String m_szLocationStreet;

    // 每日一听中正在播放的条目ID
    public static String m_szListen = "";
    // 收到服务消息时是否显示新消息标记
    public static boolean isServerMsgVis = true;

    // 首页显示属性: 1 时显示金融等专项服务
    public int m_nJinRongShow = 0;
    // 当前帐号的通讯数据
    public IMCImpl m_IMCImpl = new IMCImpl();

    /**
     * The logged-in user read back from preferences. GetLocalUserInfo hides it whenever the
     * session id is empty.
     */
    private ImsUserInfo m_localUserInfo;
    private LocationClient m_locationClient;
    /**
     * The listener registered at the moment, kept so it can be unregistered before another one
     * takes its place.
     */
    private BDLocationListener m_locationListener;

    @Override
    public void onCreate() {
        super.onCreate();
        // 工具类(toast、设置等)使用应用的 Context
        CMTool.Init(this);
        initImageLoader();
        resetState();
        // This must run before IsLogin below, because IsLogin reads the session id that
        // loadLoginInfo restores.
        loadLoginInfo();
        if (IsLogin()) {
            m_IMCImpl.FetchFriend();
        }
    }

    // 进程启动时的全局状态: 尚未定位, 没有正在播放的每日一听
    private static void resetState() {
        m_ulatitude = 0;
        m_ulongitude = 0;
        m_szLocationProvince = null;
        m_szLocationCity = null;
        m_szLocationDistrict = null;
        m_szLocationStreet = null;
        m_szListen = "";
        isServerMsgVis = true;
    }

    private void initImageLoader() {
        // Memory and disk caching become the default for every display call. The disk cache is
        // capped at 50 * 1024 * 1024 = 52,428,800 bytes and its files are named by the MD5 of the
        // URL. LIFO order loads the most recently requested images first, and the lowered thread
        // priority keeps loading behind UI work.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    // ---------------------------------------------------------------- 登录会话

    public boolean IsLogin() {
        // TextUtils.isEmpty treats both null and "" as empty, so either value means logged out.
        return !TextUtils.isEmpty(m_szSessionId);
    }

    /**
     * 当前登录用户, 未登录时为 null
     */
    public ImsUserInfo GetLocalUserInfo() {
        // Returns null while logged out even if a user object was loaded, for example when saved
        // user info exists but the session id is empty.
        return IsLogin() ? m_localUserInfo : null;
    }

    /**
     * 当前登录用户的ID, 未登录时为 0
     */
    public long GetLocalUserID() {
        ImsUserInfo userInfo = GetLocalUserInfo();
        // 0 stands for "no user". Callers compare it with clicked user IDs to skip their own
        // entry.
        return userInfo == null ? 0 : userInfo.m_ulUserID;
    }

    /**
     * 登录成功后保存会话ID和用户信息
     */
    public void SaveLoginInfo(String szSessionId, ImsUserInfo userInfo) {
        // IMCImpl is reset before the account changes, and FetchFriend runs only after the new
        // session id is set, so the friend fetch uses the new login. A null session id is stored
        // as "", which reads as logged out.
        m_IMCImpl.Reset();
        m_szSessionId = szSessionId == null ? "" : szSessionId;
        m_localUserInfo = userInfo;
        // apply() writes in the background. The static and instance fields are already updated, so
        // calls made right after see the new login.
        getSharedPreferences(PREF_SESSION, MODE_PRIVATE).edit()
                .putString(KEY_SESSION_ID, m_szSessionId)
                .putString(KEY_USER_INFO, userInfo == null ? "" : new Gson().toJson(userInfo))
                .apply();
        m_IMCImpl.FetchFriend();
    }

    /**
     * 退出登录
     */
    public void ClearLoginInfo() {
        m_IMCImpl.Reset();
        m_szSessionId = "";
        m_localUserInfo = null;
        // clear() removes both keys, so the next start restores an empty session.
        getSharedPreferences(PREF_SESSION, MODE_PRIVATE).edit().clear().apply();
    }

    private void loadLoginInfo() {
        SharedPreferences pref = getSharedPreferences(PREF_SESSION, MODE_PRIVATE);
        // Missing keys come back as "", which means logged out.
        m_szSessionId = pref.getString(KEY_SESSION_ID, "");
        m_localUserInfo = null;
        String szUserInfo = pref.getString(KEY_USER_INFO, "");
        if (!TextUtils.isEmpty(szUserInfo)) {
            // If the stored JSON cannot be parsed, the user stays null but the session id is kept.
            // IsLogin is then true while GetLocalUserInfo returns null and GetLocalUserID returns
            // 0.
            try {
                m_localUserInfo = new Gson().fromJson(szUserInfo, ImsUserInfo.class);
            } catch (JsonParseException e) {
                m_localUserInfo = null;
            }
        }
    }

    // ---------------------------------------------------------------- 图片地址

    /**
     * 服务器返回的图片地址转为可加载的完整地址: 完整地址原样返回, 相对路径接在 Cmd.HttpUrl 之后。
     * 图片由 ImageLoader 按控件大小(nWidth x nHeight 像素)解码。空地址返回空串。
     */
    public String GetUrlImage(String szPic, int nWidth, int nHeight) {
        // Null, empty and blank input all give "".
        if (szPic == null || szPic.trim().length() == 0) {
            return "";
        }
        String szPath = szPic.trim();
        // Any text containing "://" counts as an absolute URL and is returned as is, whatever its
        // scheme.
        if (szPath.contains("://")) {
            return szPath;
        }
        String szBase = Cmd.HttpUrl;
        // Adds exactly one joining slash. For example, a base ending in "api" and the path
        // "//pics/a.png" give base + "/" + "pics/a.png".
        if (!szBase.endsWith("/")) {
            szBase = szBase + "/";
        }
        while (szPath.startsWith("/")) {
            szPath = szPath.substring(1);
        }
        return szBase + szPath;
    }

    // ---------------------------------------------------------------- 定位

    public boolean isStartedLocationClient() {
        return m_locationClient != null && m_locationClient.isStarted();
    }

    /**
     * 启动定位, 位置报告给 listener
     */
    public void startLocationClient(BDLocationListener listener) {
        // The client is created on first use and then reused by both start and request.
        if (m_locationClient == null) {
            m_locationClient = new LocationClient(this);
        }
        // The listener is registered before start() so the first position report reaches it.
        setLocationListener(listener);
        m_locationClient.start();
    }

    /**
     * 定位已启动时再请求一次位置, 报告给 listener
     */
    public void requestLocationClient(BDLocationListener listener) {
        // With no client yet, a request turns into a start, which also registers the listener.
        if (m_locationClient == null) {
            startLocationClient(listener);
            return;
        }
        setLocationListener(listener);
        m_locationClient.requestLocation();
    }

    // 只保留最近请求定位的监听者
    private void setLocationListener(BDLocationListener listener) {
        // Callers must have created m_locationClient first; both callers do. Passing the same
        // listener again unregisters it and registers it once more, so it never ends up registered
        // twice.
        if (m_locationListener != null) {
            m_locationClient.unRegisterLocationListener(m_locationListener);
        }
        m_locationListener = listener;
        m_locationClient.registerLocationListener(listener);
    }
}
