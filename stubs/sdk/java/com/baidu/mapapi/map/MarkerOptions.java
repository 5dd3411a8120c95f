// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the real SDK is a
// native map renderer that the build and the tests do not have. This is a plain replacement.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * 标注选项: 位置(必需)、图标(必需)和附加信息。
 */
public class MarkerOptions extends OverlayOptions {
    private LatLng m_position;
    private BitmapDescriptor m_icon;
    private Bundle m_extraInfo;

    public MarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("marker's position can not be null");
        }
        m_position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        if (icon == null) {
            throw new IllegalArgumentException("marker's icon can not be null");
        }
        m_icon = icon;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        m_extraInfo = extraInfo;
        return this;
    }

    public LatLng getPosition() {
        return m_position;
    }

    public BitmapDescriptor getIcon() {
        return m_icon;
    }

    public Bundle getExtraInfo() {
        return m_extraInfo;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        if (m_position == null) {
            throw new IllegalStateException("when you add marker, you must set the position");
        }
        if (m_icon == null) {
            throw new IllegalStateException("when you add marker, you must set the icon");
        }
        Marker marker = new Marker();
        marker.m_position = m_position;
        marker.m_icon = m_icon;
        marker.m_extraInfo = m_extraInfo;
        return marker;
    }
}
