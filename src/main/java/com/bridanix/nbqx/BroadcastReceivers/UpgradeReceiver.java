/*
 * Receives the upgrade broadcast and reads the UpgradeBean extra. When that bean's version code is
 * higher than this build's, it shows a toast with the new version's title and content.
 */
package com.bridanix.nbqx.BroadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridanix.nbqx.Bean.UpgradeBean;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.Utils.ProjectUtil;

/**
 * 收到UpgradeUtil解析出的升级信息，版本号高于当前版本时提示有新版本
 */
public class UpgradeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The key must match the sender's. A missing extra gives null, which the next check
        // handles.
        UpgradeBean upgradeBean = (UpgradeBean) intent.getSerializableExtra("UpgradeBean");
        // parseXml gives null when the file could not be read or parsed.
        if (upgradeBean != null && upgradeBean.getVersion_code() > BuildConfig.VERSION_CODE) {
            ProjectUtil.showToast("发现新版本：" + upgradeBean.getUpgrade_title() + "\n" + upgradeBean.getUpgrade_content());
        }
    }
}
