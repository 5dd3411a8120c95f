// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the real SDK is a
// native map renderer that the build and the tests do not have. This is a plain replacement.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * 创建地图状态的改变。
 */
public class MapStatusUpdateFactory {

    /** 缩放到指定级别, 中心不变 */
    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(MapStatusUpdate.ZOOM_TO, null, zoom, null);
    }

    /** 放大一级 */
    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate(MapStatusUpdate.ZOOM_BY, null, 1, null);
    }

    /** 缩小一级 */
    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate(MapStatusUpdate.ZOOM_BY, null, -1, null);
    }

    /** 移动中心点, 级别不变; latLng 为 null 时返回 null */
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new MapStatusUpdate(MapStatusUpdate.NEW_LATLNG, latLng, 0, null);
    }

    /** 移动中心点并缩放; latLng 为 null 时返回 null */
    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        if (latLng == null) {
            return null;
        }
        return new MapStatusUpdate(MapStatusUpdate.NEW_LATLNG_ZOOM, latLng, zoom, null);
    }

    /** 以范围中心为中心, 缩放到能容下整个范围; bounds 为 null 时返回 null */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        if (bounds == null) {
            return null;
        }
        return new MapStatusUpdate(MapStatusUpdate.NEW_LATLNG_BOUNDS, null, 0, bounds);
    }
}
