// Stand-in for the Baidu location SDK (com.baidu.location), written for this project: the real SDK
// talks to the device's location service, which the build and the tests do not have.
package com.baidu.location;

/**
 * 一次定位结果: 经纬度和逆地理编码得到的省、市、区、街道。
 * 只由 LocationClient 创建。
 */
public class BDLocation {

    private final double m_dLatitude;
    private final double m_dLongitude;
    private final String m_szProvince;
    private final String m_szCity;
    private final String m_szDistrict;
    private final String m_szStreet;

    BDLocation(double dLatitude, double dLongitude, String szProvince, String szCity,
               String szDistrict, String szStreet) {
        m_dLatitude = dLatitude;
        m_dLongitude = dLongitude;
        m_szProvince = szProvince;
        m_szCity = szCity;
        m_szDistrict = szDistrict;
        m_szStreet = szStreet;
    }

    public double getLatitude() {
        return m_dLatitude;
    }

    public double getLongitude() {
        return m_dLongitude;
    }

    public String getProvince() {
        return m_szProvince;
    }

    public String getCity() {
        return m_szCity;
    }

    public String getDistrict() {
        return m_szDistrict;
    }

    public String getStreet() {
        return m_szStreet;
    }

    /**
     * 完整地址, 与 SDK 一样以国家开头, 例如 "中国江苏省苏州市太仓市"。
     */
    public String getAddrStr() {
        return "中国" + m_szProvince + m_szCity + m_szDistrict + m_szStreet;
    }
}
