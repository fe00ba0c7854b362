/*
 * Runs as a Runnable. It registers the app UUID as a push alias of type "EKD"; any exception is
 * only printed.
 */
package com.valratra.main;

import com.valratra.EkdApplication;

class MainAliasTask implements Runnable {
    final MainActivity activity;

    MainAliasTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //umeng推送设置别名
        try {
            activity.pushAgent.addAlias(EkdApplication.getUuid(), "EKD");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
