/*
 * Does the work for each alarm wake-up. Unless airplane mode is on, it refreshes the global app
 * version prefix through CommonUtils.loadAppVersion. Any exception is logged, so the work always
 * ends normally.
 */
package com.dalvefen.desktech.serviceutil;

import android.content.Intent;

import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;

public class AppService extends WakefulIntentService {
    private String tag = AppService.class.getSimpleName();
    public AppService() {
        super("AppService");
    }

    @Override
    protected void doWakefulWork(Intent intent) {
        DebugLog.info(tag,"I'm awake! I'm awake! (yawn)");
        //airplane mode check
        if (!CommonUtils.isAirplaneModeOn(getApplicationContext())) {
            try {
                CommonUtils.loadAppVersion(AppService.this);
            }
            catch (Exception e) {
                DebugLog.error(tag,"Error: " + e.toString());
            }
        }
    }
}
