// Stand-in for the Baidu location SDK (com.baidu.location), written for this project: the real SDK
// talks to the device's location service, which the build and the tests do not have.
package com.baidu.location;

/**
 * 定位结果回调。LocationClient 在主线程调用它; 没有定位结果时传入 null。
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
