// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the real SDK is a
// native map renderer that the build and the tests do not have. This is a plain replacement.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * 反地址解析(坐标转地址)的结果。替代品不做反地址解析, 没有地方产生这个结果。
 */
public class ReverseGeoCodeResult extends SearchResult {
    private String m_szAddress;
    private LatLng m_location;

    public ReverseGeoCodeResult() {
    }

    public String getAddress() {
        return m_szAddress;
    }

    public LatLng getLocation() {
        return m_location;
    }
}
