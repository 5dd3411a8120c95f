// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the real SDK is a
// native map renderer that the build and the tests do not have. This is a plain replacement.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * 创建覆盖物图标。
 */
public class BitmapDescriptorFactory {

    /** bitmap 为 null 时返回 null(和 SDK 一样) */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDescriptor(bitmap);
    }
}
