/*
 * Builds a one-button alert that lists the permissions the app needs and asks the user to allow
 * them in system settings. The button has no listener, so it only closes the dialog.
 */
package com.bridanix.nbqx.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * 权限被拒绝时说明应用需要的权限
 */
public class PermissionDialog extends DialogFragment {

    /**
     * Takes no arguments, so every instance shows the same fixed text.
     */
    public static PermissionDialog newInstance() {
        return new PermissionDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("权限提醒")
                .setMessage("应用需要定位、存储和读取手机状态权限才能正常使用，请在系统设置中允许这些权限。")
                .setPositiveButton("确定", null)
                .create();
    }
}
