// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the real SDK is a
// native map renderer that the build and the tests do not have. This is a plain replacement.
package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * 地图上的覆盖物(由 BaiduMap.addOverlay 创建)。
 */
public abstract class Overlay {
    BaiduMap m_map;
    Bundle m_extraInfo;

    public Bundle getExtraInfo() {
        return m_extraInfo;
    }

    /** 从地图上移除 */
    public void remove() {
        if (m_map != null) {
            m_map.removeOverlay(this);
            m_map = null;
        }
    }
}
