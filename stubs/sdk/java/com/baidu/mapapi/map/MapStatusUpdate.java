// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the real SDK is a
// native map renderer that the build and the tests do not have. This is a plain replacement.
package com.baidu.mapapi.map;

/**
 * 地图状态的一次改变(由 MapStatusUpdateFactory 创建, 交给 BaiduMap.setMapStatus); 替代品不画地图, 所以它不带内容。
 */
public class MapStatusUpdate {

    MapStatusUpdate() {
    }
}
