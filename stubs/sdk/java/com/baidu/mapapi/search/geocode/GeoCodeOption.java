// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the real SDK is a
// native map renderer that the build and the tests do not have. This is a plain replacement.
package com.baidu.mapapi.search.geocode;

/**
 * 地址解析的参数: 城市和地址。
 */
public class GeoCodeOption {
    String m_szCity;
    String m_szAddress;

    public GeoCodeOption city(String city) {
        m_szCity = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        m_szAddress = address;
        return this;
    }
}
