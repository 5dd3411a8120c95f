/*
 * Permission helpers behind a lazily created, synchronized singleton that keeps no state.
 * hasPermission checks through AndPermission. applyPermission requests only the permissions still
 * missing. When all are already granted, no request is made and onRequestPermissionsResult is not
 * called, so callers must handle that case themselves.
 */
package cn.prinevel.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查与申请一组权限(直播需要的存储和电话权限)。
 * 申请交给系统, 结果回到界面的 onRequestPermissionsResult。
 */
public class ApplyPermissionUtils {
    private static ApplyPermissionUtils s_instance;

    public static synchronized ApplyPermissionUtils getInstance() {
        if (s_instance == null) {
            s_instance = new ApplyPermissionUtils();
        }
        return s_instance;
    }

    /** 是否已得到全部权限 */
    public boolean hasPermission(Context context, String[] permissions) {
        return AndPermission.hasPermission(context, permissions);
    }

    /** 向系统申请其中还没有得到的权限 */
    public void applyPermission(Activity activity, String[] permissions, int nRequestCode) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (!AndPermission.hasPermission(activity, permission)) {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), nRequestCode);
        }
    }
}
