// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the real SDK is a
// native map renderer that the build and the tests do not have. This is a plain replacement.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 地图控制器(MapView.getMap())。替代品不画地图, 只保存地图的状态:
 * 地图类型、定位图层、当前中心和缩放级别(getMapStatus)、覆盖物列表和各个监听者。
 * 地图视图第一次完成布局时算作"加载完成", 调用那时已设置的 OnMapLoadedCallback。
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    /** SDK 的默认状态: 北京天安门, 12 级 */
    private static final LatLng DEFAULT_TARGET = new LatLng(39.914935, 116.403119);
    private static final float DEFAULT_ZOOM = 12.0f;

    /** 地图加载完成 */
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /** 点击地图空白处或底图上的兴趣点 */
    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    /** 点击标注, 返回 true 表示已处理 */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private int m_nMapType = MAP_TYPE_NORMAL;
    private boolean m_bMyLocationEnabled = false;
    private MyLocationConfiguration m_locationConfig;
    private MapStatus m_mapStatus = new MapStatus(DEFAULT_TARGET, DEFAULT_ZOOM);
    private final List<Overlay> m_listOverlay = new ArrayList<Overlay>();
    private boolean m_bLoaded = false;
    private OnMapLoadedCallback m_loadedCallback;
    private OnMapClickListener m_mapClickListener;
    private OnMarkerClickListener m_markerClickListener;

    BaiduMap() {
    }

    public void setMapType(int type) {
        m_nMapType = type;
    }

    public int getMapType() {
        return m_nMapType;
    }

    /** 开关定位图层 */
    public void setMyLocationEnabled(boolean enabled) {
        m_bMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return m_bMyLocationEnabled;
    }

    /** 定位图层的显示方式(SDK 的拼写就是 Configeration) */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        m_locationConfig = configuration;
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return m_locationConfig;
    }

    /** 改变地图状态; update 为 null 时不变 */
    public void setMapStatus(MapStatusUpdate update) {
        if (update != null) {
            m_mapStatus = update.apply(m_mapStatus);
        }
    }

    public MapStatus getMapStatus() {
        return m_mapStatus;
    }

    /** 按选项创建覆盖物并加到地图上 */
    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay(this);
        overlay.m_map = this;
        m_listOverlay.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        m_listOverlay.remove(overlay);
    }

    /**
     * 地图上的全部覆盖物(替代品自己的方法, 供检查地图内容)
     */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<Overlay>(m_listOverlay));
    }

    /** 位置在范围内的标注 */
    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> list = new ArrayList<Marker>();
        for (Overlay overlay : m_listOverlay) {
            if (overlay instanceof Marker && bounds != null && bounds.contains(((Marker) overlay).getPosition())) {
                list.add((Marker) overlay);
            }
        }
        return list;
    }

    /** 清除全部覆盖物 */
    public void clear() {
        for (Overlay overlay : new ArrayList<Overlay>(m_listOverlay)) {
            overlay.m_map = null;
        }
        m_listOverlay.clear();
    }

    /** 替代品不显示信息窗, 所以没有要隐藏的 */
    public void hideInfoWindow() {
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        m_loadedCallback = callback;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        m_mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        m_markerClickListener = listener;
    }

    /** 地图视图第一次完成布局: 加载完成, 只通知一次 */
    void onViewLaidOut() {
        if (m_bLoaded) {
            return;
        }
        m_bLoaded = true;
        if (m_loadedCallback != null) {
            m_loadedCallback.onMapLoaded();
        }
    }

    /**
     * 点击地图上的一点: 点在某个标注上(同一位置)时交给标注监听者, 否则交给地图点击监听者。
     * (替代品自己的方法: 没有画出来的地图, 由调用者给出点击的坐标)
     */
    public void performClick(LatLng point) {
        if (point == null) {
            return;
        }
        for (Overlay overlay : new ArrayList<Overlay>(m_listOverlay)) {
            if (overlay instanceof Marker && point.equals(((Marker) overlay).getPosition())) {
                if (m_markerClickListener != null && m_markerClickListener.onMarkerClick((Marker) overlay)) {
                    return;
                }
                break;
            }
        }
        if (m_mapClickListener != null) {
            m_mapClickListener.onMapClick(point);
        }
    }

    /** 地图视图销毁 */
    void destroy() {
        clear();
        m_loadedCallback = null;
        m_mapClickListener = null;
        m_markerClickListener = null;
    }
}
