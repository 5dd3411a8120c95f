// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the real SDK is a
// native map renderer that the build and the tests do not have. This is a plain replacement.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 地图控制器(MapView.getMap())。替代品不画地图, 只保存覆盖物列表和加载完成的回调;
 * 地图类型、定位图层和地图状态不影响什么, 没有画出来的地图也点不到, 所以点击监听者不会被调用。
 * 地图视图第一次完成布局时算作"加载完成", 调用那时已设置的 OnMapLoadedCallback。
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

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

    private final List<Overlay> m_listOverlay = new ArrayList<Overlay>();
    private boolean m_bLoaded = false;
    private OnMapLoadedCallback m_loadedCallback;

    BaiduMap() {
    }

    public void setMapType(int type) {
    }

    /** 开关定位图层 */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /** 定位图层的显示方式(SDK 的拼写就是 Configeration) */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    /** 改变地图状态 */
    public void setMapStatus(MapStatusUpdate update) {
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
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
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

    /** 地图视图销毁 */
    void destroy() {
        clear();
        m_loadedCallback = null;
    }
}
