// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the real SDK is a
// native map renderer that the build and the tests do not have. This is a plain replacement.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * 地址解析(地址转坐标)。替代品不连百度的服务, 从自己的一张小表里查:
 * 几个城市(太仓市、苏州市、南京市、北京市、上海市)和太仓市的几处街道、镇。
 * <p>
 * 先找城市: 地址里含表中城市全名(如"太仓市")的第一个城市; 没有时用 GeoCodeOption 的城市,
 * 含表中城市简称(如"太仓")即可。再在这个城市里找地址中含的地名(街道、镇), 找到时结果是那里,
 * 否则是城市中心。地址为空或找不到城市时结果的 error 为 RESULT_NOT_FOUND。
 * 和 SDK 一样, 结果在之后异步地交给主线程上的监听者。坐标是近似值。
 */
public class GeoCoder {

    /** 表中的一处: 所在城市、地名(城市本身为 "")和坐标 */
    private static final class Place {
        final String city;
        final String name;
        final double latitude;
        final double longitude;

        Place(String city, String name, double latitude, double longitude) {
            this.city = city;
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /** 城市在前(太仓市是苏州市下的县级市, 排在苏州市前面, 先被找到); 街道排在镇前面 */
    private static final Place[] CITIES = {
            new Place("太仓市", "", 31.4597, 121.1302),
            new Place("苏州市", "", 31.2990, 120.5853),
            new Place("南京市", "", 32.0603, 118.7969),
            new Place("北京市", "", 39.9042, 116.4074),
            new Place("上海市", "", 31.2304, 121.4737),
    };
    private static final Place[] PLACES = {
            new Place("太仓市", "上海东路", 31.4560, 121.1420),
            new Place("太仓市", "郑和中路", 31.4640, 121.1190),
            new Place("太仓市", "县府东街", 31.4530, 121.1080),
            new Place("太仓市", "科教新城", 31.4270, 121.1400),
            new Place("太仓市", "太仓港", 31.6260, 121.2100),
            new Place("太仓市", "城厢镇", 31.4500, 121.1040),
            new Place("太仓市", "沙溪镇", 31.5570, 121.0540),
            new Place("太仓市", "浏河镇", 31.5110, 121.2740),
    };

    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener m_listener;
    private boolean m_bDestroyed = false;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        m_listener = listener;
    }

    /**
     * 发起地址解析; 已销毁或 option 为 null 时不发起, 返回 false
     */
    public boolean geocode(GeoCodeOption option) {
        if (m_bDestroyed || option == null) {
            return false;
        }
        // The lookup runs at once on the calling thread, and only the callback is posted. The
        // SDK's geocoder sends the query to Baidu's service and answers when the reply arrives.
        final GeoCodeResult result = lookup(option.m_szCity, option.m_szAddress);
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (!m_bDestroyed && m_listener != null) {
                    m_listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** 释放: 之后不再回调, 也不能再发起 */
    public void destroy() {
        m_bDestroyed = true;
        m_listener = null;
        m_handler.removeCallbacksAndMessages(null);
    }

    static GeoCodeResult lookup(String szCity, String szAddress) {
        if (szAddress == null || szAddress.trim().length() == 0) {
            return new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
        }
        String szAddr = szAddress.trim();
        Place city = null;
        for (Place place : CITIES) {
            if (szAddr.contains(place.city)) {
                city = place;
                break;
            }
        }
        if (city == null && szCity != null && szCity.trim().length() > 0) {
            for (Place place : CITIES) {
                // This drops the last character of the full name. For example, "太仓市" gives "太仓",
                // so an option city of "太仓" or "太仓市" both match.
                String szShort = place.city.substring(0, place.city.length() - 1);
                if (szCity.contains(szShort)) {
                    city = place;
                    break;
                }
            }
        }
        if (city == null) {
            return new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
        }
        // The first table entry whose name occurs in the address wins. For example, "太仓市城厢镇上海东路"
        // resolves to 上海东路, because it comes before 城厢镇 in the table.
        for (Place place : PLACES) {
            if (place.city.equals(city.city) && szAddr.contains(place.name)) {
                return new GeoCodeResult(place.city + place.name, new LatLng(place.latitude, place.longitude));
            }
        }
        return new GeoCodeResult(city.city, new LatLng(city.latitude, city.longitude));
    }
}
