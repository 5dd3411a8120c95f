// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the real SDK is a
// native map renderer that the build and the tests do not have. This is a plain replacement.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * 覆盖物图标。
 */
public class BitmapDescriptor {
    private Bitmap m_bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        m_bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return m_bitmap;
    }

    public void recycle() {
        m_bitmap = null;
    }
}
