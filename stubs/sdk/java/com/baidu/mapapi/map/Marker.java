// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the real SDK is a
// native map renderer that the build and the tests do not have. This is a plain replacement.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 标注(图标覆盖物)。
 */
public class Marker extends Overlay {
    LatLng m_position;
    BitmapDescriptor m_icon;

    public LatLng getPosition() {
        return m_position;
    }

    public BitmapDescriptor getIcon() {
        return m_icon;
    }
}
