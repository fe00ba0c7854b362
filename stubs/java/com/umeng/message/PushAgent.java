// Stand-in for Umeng push PushAgent: the push service is outside this app, so nothing is registered or received.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void enable() {
    }

    public void onAppStart() {
    }

    public void setDebugMode(boolean debugMode) {
    }

    public boolean addAlias(String alias, String type) throws Exception {
        return false;
    }
}
