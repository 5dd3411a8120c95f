/*
 * A small stand-in for the AndPermission library (com.yanzhenjie.permission), written for this
 * project. This dialog sends the user to the system's settings page of the app, where permissions
 * are switched on.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingDialog {
    private final Activity m_activity;
    private String m_szTitle = "权限申请失败";
    private String m_szMessage = "您拒绝了我们必要的一些权限, 请在设置中授权!";
    private String m_szPositive = "去设置";
    private String m_szNegative = "取消";

    SettingDialog(Activity activity) {
        m_activity = activity;
    }

    public SettingDialog setTitle(String szTitle) {
        m_szTitle = szTitle;
        return this;
    }

    public SettingDialog setMessage(String szMessage) {
        m_szMessage = szMessage;
        return this;
    }

    public SettingDialog setPositiveButton(String szText) {
        m_szPositive = szText;
        return this;
    }

    public SettingDialog setNegativeButton(String szText) {
        m_szNegative = szText;
        return this;
    }

    public void show() {
        // 标签页里的子界面不能直接弹对话框, 挂到顶层界面上
        Activity host = m_activity;
        while (host.getParent() != null) {
            host = host.getParent();
        }
        new AlertDialog.Builder(host)
                .setTitle(m_szTitle)
                .setMessage(m_szMessage)
                .setCancelable(false)
                .setPositiveButton(m_szPositive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", m_activity.getPackageName(), null));
                        m_activity.startActivity(intent);
                    }
                })
                .setNegativeButton(m_szNegative, null)
                .show();
    }
}
