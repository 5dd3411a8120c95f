// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the real SDK is a
// native map renderer that the build and the tests do not have. This is a plain replacement.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * 地图状态的一次改变(由 MapStatusUpdateFactory 创建, 交给 BaiduMap.setMapStatus)。
 */
public class MapStatusUpdate {
    static final int ZOOM_TO = 1;
    static final int ZOOM_BY = 2;
    static final int NEW_LATLNG = 3;
    static final int NEW_LATLNG_ZOOM = 4;
    static final int NEW_LATLNG_BOUNDS = 5;

    private final int m_nType;
    private final LatLng m_target;
    private final float m_fZoom;
    private final LatLngBounds m_bounds;

    MapStatusUpdate(int type, LatLng target, float zoom, LatLngBounds bounds) {
        m_nType = type;
        m_target = target;
        m_fZoom = zoom;
        m_bounds = bounds;
    }

    /** 把这次改变用在当前状态上, 得到新状态 */
    MapStatus apply(MapStatus current) {
        switch (m_nType) {
            case ZOOM_TO:
                return new MapStatus(current.target, m_fZoom);
            case ZOOM_BY:
                return new MapStatus(current.target, current.zoom + m_fZoom);
            case NEW_LATLNG:
                return new MapStatus(m_target, current.zoom);
            case NEW_LATLNG_ZOOM:
                return new MapStatus(m_target, m_fZoom);
            case NEW_LATLNG_BOUNDS:
                return new MapStatus(m_bounds.getCenter(), zoomForBounds(m_bounds));
            default:
                return current;
        }
    }

    /**
     * 能容下范围的最大级别: 级别 z 时一屏约跨 360/2^(z-1) 度经度(纬度同样估算)。
     * 只有一个点时为最大级别。
     */
    private static float zoomForBounds(LatLngBounds bounds) {
        double dSpan = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        if (dSpan <= 0) {
            return MapStatus.MAX_ZOOM;
        }
        double dZoom = Math.floor(Math.log(360.0 / dSpan) / Math.log(2)) + 1;
        return (float) dZoom;
    }
}
