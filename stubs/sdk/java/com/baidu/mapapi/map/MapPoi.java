// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the real SDK is a
// native map renderer that the build and the tests do not have. This is a plain replacement.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图上的兴趣点(点击底图上的地名时交给 OnMapClickListener.onMapPoiClick)。
 */
public class MapPoi {
    private final String m_szName;
    private final LatLng m_position;

    public MapPoi(String name, LatLng position) {
        m_szName = name;
        m_position = position;
    }

    public String getName() {
        return m_szName;
    }

    public LatLng getPosition() {
        return m_position;
    }
}
