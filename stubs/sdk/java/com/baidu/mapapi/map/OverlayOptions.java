// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the real SDK is a
// native map renderer that the build and the tests do not have. This is a plain replacement.
package com.baidu.mapapi.map;

/**
 * 覆盖物选项的基类; BaiduMap.addOverlay 按它创建覆盖物。
 */
public abstract class OverlayOptions {
    abstract Overlay createOverlay(BaiduMap map);
}
