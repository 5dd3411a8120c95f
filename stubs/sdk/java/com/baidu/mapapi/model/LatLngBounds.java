// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the real SDK is a
// native map renderer that the build and the tests do not have. This is a plain replacement.
package com.baidu.mapapi.model;

/**
 * 经纬度矩形范围, 用 Builder 逐点扩展。
 */
public class LatLngBounds {
    public final LatLng northeast;
    public final LatLng southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public static final class Builder {
        private double m_dNorth, m_dSouth, m_dEast, m_dWest;
        private boolean m_bEmpty = true;

        public Builder include(LatLng point) {
            if (point == null) {
                return this;
            }
            if (m_bEmpty) {
                m_dNorth = m_dSouth = point.latitude;
                m_dEast = m_dWest = point.longitude;
                m_bEmpty = false;
            } else {
                m_dNorth = Math.max(m_dNorth, point.latitude);
                m_dSouth = Math.min(m_dSouth, point.latitude);
                m_dEast = Math.max(m_dEast, point.longitude);
                m_dWest = Math.min(m_dWest, point.longitude);
            }
            return this;
        }

        /** 没有包含任何点时为 null */
        public LatLngBounds build() {
            if (m_bEmpty) {
                return null;
            }
            return new LatLngBounds(new LatLng(m_dNorth, m_dEast), new LatLng(m_dSouth, m_dWest));
        }
    }
}
