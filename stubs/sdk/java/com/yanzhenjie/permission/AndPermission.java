/*
 * A small stand-in for the AndPermission library (com.yanzhenjie.permission), written for this
 * project: the library is not served by any registry this build uses. It holds only the calls the
 * app makes. It asks the framework for the real permission state (ContextCompat.checkSelfPermission)
 * and never fakes a grant.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.List;

public class AndPermission {

    /** 是否已得到全部权限 */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** 是否已得到全部权限 */
    public static boolean hasPermission(Context context, List<String> permissions) {
        return hasPermission(context, permissions.toArray(new String[permissions.size()]));
    }

    /**
     * 被拒绝的权限里是否有不会再弹出系统询问的(用户选了"不再询问", 或从未询问过):
     * 这时只能到应用设置页去开启。
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** 引导用户去应用设置页开启权限的对话框 */
    public static SettingDialog defaultSettingDialog(Activity activity) {
        return new SettingDialog(activity);
    }
}
