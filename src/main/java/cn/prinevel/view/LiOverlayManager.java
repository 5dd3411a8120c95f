/*
 * Holds a list of overlay options and, on addToMap, turns them into map overlays kept at the same
 * indexes, so a clicked marker's position in the overlay list equals its position in the options
 * list. zoomToSpan returns without change and onMarkerClick returns false until addToMap has run.
 * With a null map, addToMap and zoomToSpan return without effect.
 */
package cn.prinevel.view;

import cn.prinevel.interfaces.ICustomListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图标注管理: 把一组覆盖物选项加到地图上(addToMap)、移除(removeFromMap)、
 * 缩放地图使全部标注可见(zoomToSpan)。
 * 作为地图的标注点击监听者时, 点击自己加的标注会交给 ICustomListener:
 * onCustomListener(标注序号, 标注的附加信息 Bundle, 标注序号)。
 */
public class LiOverlayManager implements BaiduMap.OnMarkerClickListener {

    private BaiduMap m_BaiduMap;
    private ICustomListener m_listener;
    /** 要加的覆盖物选项 */
    private List<OverlayOptions> m_listOptions = new ArrayList<OverlayOptions>();
    /** 已加到地图上的覆盖物, 与 m_listOptions 一一对应 */
    private List<Overlay> m_listOverlay = new ArrayList<Overlay>();

    public LiOverlayManager(BaiduMap baiduMap) {
        m_BaiduMap = baiduMap;
    }

    public void setCustomListener(ICustomListener listener) {
        m_listener = listener;
    }

    /**
     * 设置要管理的覆盖物选项(addToMap 时才加到地图上)
     */
    public void setData(List<OverlayOptions> list) {
        // Copies the caller's list, so later changes to that list are not seen here; a null list
        // means no overlays.
        m_listOptions = new ArrayList<OverlayOptions>();
        if (list != null) {
            m_listOptions.addAll(list);
        }
    }

    /**
     * 先移除之前加的, 再把全部选项加到地图上
     */
    public void addToMap() {
        if (m_BaiduMap == null) {
            return;
        }
        // Removing first means repeated calls replace the overlays instead of duplicating them,
        // and the indexes stay aligned.
        removeFromMap();
        for (OverlayOptions options : m_listOptions) {
            m_listOverlay.add(m_BaiduMap.addOverlay(options));
        }
    }

    /**
     * 从地图上移除自己加的覆盖物
     */
    public void removeFromMap() {
        for (Overlay overlay : m_listOverlay) {
            if (overlay != null) {
                overlay.remove();
            }
        }
        m_listOverlay.clear();
    }

    /**
     * 缩放地图使全部标注可见: 只有一个标注时以它为中心, 缩放级别不变;
     * 多个时缩放到能容下它们的范围。
     */
    public void zoomToSpan() {
        if (m_BaiduMap == null) {
            return;
        }
        List<LatLng> listPoint = new ArrayList<LatLng>();
        for (Overlay overlay : m_listOverlay) {
            // Only markers count; other kinds of overlay do not affect the zoom.
            if (overlay instanceof Marker) {
                listPoint.add(((Marker) overlay).getPosition());
            }
        }
        if (listPoint.isEmpty()) {
            return;
        }
        if (listPoint.size() == 1) {
            m_BaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(listPoint.get(0)));
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point : listPoint) {
                builder.include(point);
            }
            m_BaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    /**
     * 点击的是自己加的标注时交给 ICustomListener 并返回 true, 否则返回 false
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers are matched by equals against the overlays added by addToMap. True is returned
        // even when no listener is set, so the click still counts as handled.
        int nIndex = m_listOverlay.indexOf(marker);
        if (nIndex < 0) {
            return false;
        }
        if (m_listener != null) {
            m_listener.onCustomListener(nIndex, marker.getExtraInfo(), nIndex);
        }
        return true;
    }
}
