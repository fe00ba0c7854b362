// Stand-in for Umeng update UpdateConfig: nothing to configure.
package com.umeng.update;

public class UpdateConfig {

    /**
     * Ignored here; the SDK turns debug logging on.
     */
    public static void setDebug(boolean debug) {
    }
}
