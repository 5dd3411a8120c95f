// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the real SDK is a
// native map renderer that the build and the tests do not have. This is a plain replacement.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * 地址解析结果: 地址和坐标。出错时(error 不是 NO_ERROR)坐标为 null。
 */
public class GeoCodeResult extends SearchResult {
    private String m_szAddress;
    private LatLng m_location;

    public GeoCodeResult() {
    }

    GeoCodeResult(ERRORNO error) {
        super(error);
    }

    GeoCodeResult(String address, LatLng location) {
        m_szAddress = address;
        m_location = location;
    }

    public String getAddress() {
        return m_szAddress;
    }

    public LatLng getLocation() {
        return m_location;
    }
}
