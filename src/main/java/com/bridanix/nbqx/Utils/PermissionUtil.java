/*
 * Returns true only when grantResults has at least one entry and each entry equals
 * PERMISSION_GRANTED; an empty array returns false, and the loop stops at the first denial.
 */
package com.bridanix.nbqx.Utils;

import android.content.pm.PackageManager;

public abstract class PermissionUtil {

    /**
     * 判断是否拥有相应权限
     */
    public static boolean verifyPermissions(int[] grantResults) {
        boolean isGrantAll = false;
        if(grantResults.length >= 1){
            for(int result :grantResults){
                isGrantAll = result == PackageManager.PERMISSION_GRANTED;
                if(!isGrantAll){
                    break;
                }
            }
        }
        return isGrantAll;
    }
}
