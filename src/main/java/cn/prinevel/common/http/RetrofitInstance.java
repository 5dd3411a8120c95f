/*
 * Builds a new Retrofit instance on every call; nothing is cached. Each public factory picks read
 * and write timeouts, BuildClient makes a fresh OkHttpClient with them, and Build normalizes the
 * base URL. Build then attaches that client, a Gson converter and an executor that runs callbacks
 * on the Android main thread. The lenient Gson instance is the only shared state: it is created
 * lazily once and reused by every instance.
 */
package cn.prinevel.common.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import cn.prinevel.utils.Cmd;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建Retrofit实例: Gson(宽松模式)解析 + OkHttpClient(超时设置)。
 * 基础地址在调用时读取(Cmd.HttpUrl 等来自设置), 不在静态初始化时缓存。
 */
public class RetrofitInstance {
    /** 普通接口的超时(秒) */
    private static final int CONNECT_TIMEOUT = 15;
    private static final int READ_TIMEOUT = 30;
    private static final int WRITE_TIMEOUT = 30;
    /** 全文检索和文件上传用更长的读写超时(秒) */
    private static final int LONG_TIMEOUT = 60;

    private static Gson m_gson;

    /** 回调在主线程执行 */
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            // A new Handler on the main looper is made per callback, so the callbacks of enqueued
            // calls always run on the UI thread, whatever thread built the Retrofit.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * Synchronized so two threads building their first Retrofit at once cannot each create their
     * own Gson; after the first call the same instance is returned.
     */
    private static synchronized Gson GetGson() {
        if (m_gson == null) {
            m_gson = new GsonBuilder().setLenient().create();
        }
        return m_gson;
    }

    /** Retrofit要求带路径的基础地址以 "/" 结尾 */
    private static String NormalizeUrl(String url) {
        // A null or empty URL fails here with this message, before Retrofit.Builder sees it.
        if (url == null || url.length() == 0) {
            throw new IllegalArgumentException("base url is empty");
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Connect timeout is fixed at 15 s for every client, and retryOnConnectionFailure lets OkHttp
     * retry a request after a connection failure.
     */
    private static OkHttpClient BuildClient(int readTimeout, int writeTimeout) {
        return new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    private static Retrofit Build(String url, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(NormalizeUrl(url))
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create(GetGson()))
                .build();
    }

    /** 默认服务器(Cmd.HttpUrl) */
    public static Retrofit GetRetrofitInstance() {
        // Cmd.HttpUrl is read at each call, so a changed setting takes effect on the next instance
        // built.
        return GetRetrofitInstance(Cmd.HttpUrl);
    }

    public static Retrofit GetRetrofitInstance(String url) {
        return Build(url, BuildClient(READ_TIMEOUT, WRITE_TIMEOUT));
    }

    /** 全文检索服务(Cmd.HttpWebUrl), 检索较慢, 读超时更长 */
    public static Retrofit GetRetrofitInstanceWeb(String url) {
        // Read timeout 60 s, write timeout 30 s.
        return Build(url, BuildClient(LONG_TIMEOUT, WRITE_TIMEOUT));
    }

    /** 图片/文件上传, 写超时更长 */
    public static Retrofit GetRetrofitInstanceImage(String url) {
        // Both read and write timeouts are 60 s.
        return Build(url, BuildClient(LONG_TIMEOUT, LONG_TIMEOUT));
    }
}
