/*
 * Checks, without prompting the user, whether each requested runtime permission is already
 * granted, and reports the result through exactly one callback method on the calling thread. The
 * public request methods pass fixed permission groups to one private routine, which splits them
 * into granted and denied lists. A single shared instance is created lazily.
 */
package cn.prinevel.utils;

import android.Manifest;
import android.app.Activity;

import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位、摄像头权限: 按系统中的实际授权状态回调。
 * 全部已授权时 onSuccessful(全部权限), 否则 onFailure(未授权的权限)。
 */
public class PermissionRequest {
    /**
     * Created on the first call to getPermissionUtil; the synchronized getter keeps two threads
     * from creating two instances.
     */
    private static PermissionRequest s_instance;

    public interface PermissionCallback {
        void onSuccessful(List<String> grantedPermissions);

        void onFailure(List<String> deniedPermissions);
    }

    public static synchronized PermissionRequest getPermissionUtil() {
        if (s_instance == null) {
            s_instance = new PermissionRequest();
        }
        return s_instance;
    }

    /** 定位权限 */
    public void requestLocation(Activity activity, PermissionCallback callback) {
        request(activity, callback, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** 摄像头权限 */
    public void requestCam(Activity activity, PermissionCallback callback) {
        request(activity, callback, Manifest.permission.CAMERA);
    }

    /**
     * With a null activity or callback, no callback runs at all. For location, both permissions
     * must be granted to succeed; if only the coarse one is granted, onFailure receives just the
     * fine-location permission.
     */
    private void request(Activity activity, PermissionCallback callback, String... permissions) {
        if (activity == null || callback == null) {
            return;
        }
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (AndPermission.hasPermission(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onSuccessful(granted);
        } else {
            callback.onFailure(denied);
        }
    }
}
