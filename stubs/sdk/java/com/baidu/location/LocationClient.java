// Stand-in for the Baidu location SDK (com.baidu.location), written for this project: the real SDK
// talks to the device's location service, which the build and the tests do not have.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端。设备的位置来自系统属性 "stub.location", 格式
 * "纬度,经度,省,市,区[,街道]", 例如 "31.4597,121.1302,江苏省,苏州市,太仓市"。
 * 未设置时为太仓市; 设置为空串或格式不对时表示定位失败, 监听者收到 null。
 * start() 和 requestLocation() 各报告一次位置, 像 SDK 一样异步地在主线程回调已注册的监听者。
 */
public class LocationClient {

    /** 保存设备位置的系统属性名 */
    public static final String LOCATION_PROPERTY = "stub.location";
    private static final String DEFAULT_LOCATION = "31.4597,121.1302,江苏省,苏州市,太仓市";

    private final List<BDLocationListener> m_listListener = new ArrayList<BDLocationListener>();
    /**
     * Each report goes through the main looper, so the listeners run on the main thread even when
     * start() or requestLocation() is called from another thread.
     */
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private boolean m_bStarted = false;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !m_listListener.contains(listener)) {
            m_listListener.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        m_listListener.remove(listener);
    }

    /**
     * 启动定位, 随后报告一次位置。已启动时不再重复报告。
     */
    public void start() {
        if (m_bStarted) {
            return;
        }
        m_bStarted = true;
        postLocation();
    }

    public boolean isStarted() {
        return m_bStarted;
    }

    /**
     * 请求一次新的位置。
     *
     * @return 0 已发起请求; 1 客户端未启动
     */
    public int requestLocation() {
        if (!m_bStarted) {
            return 1;
        }
        postLocation();
        return 0;
    }

    private void postLocation() {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (!m_bStarted) {
                    return;
                }
                BDLocation location = readLocation();
                // 复制一份, 回调里注销监听也不影响本次遍历
                List<BDLocationListener> listeners = new ArrayList<BDLocationListener>(m_listListener);
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private static BDLocation readLocation() {
        // The position comes from a system property, with a fixed default when it is unset, unlike
        // the SDK, where it comes from the device's location service.
        String szSetting = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION);
        String[] parts = szSetting.split(",", -1);
        if (parts.length < 5) {
            return null;
        }
        try {
            double dLatitude = Double.parseDouble(parts[0].trim());
            double dLongitude = Double.parseDouble(parts[1].trim());
            String szStreet = parts.length > 5 ? parts[5].trim() : "";
            return new BDLocation(dLatitude, dLongitude, parts[2].trim(), parts[3].trim(),
                    parts[4].trim(), szStreet);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
