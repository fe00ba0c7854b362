// Stand-in for Umeng social UMSsoHandler: a platform's single sign-on; the share here goes through Android's chooser, so none runs.
package com.umeng.socialize.controller;

import android.content.Intent;

public abstract class UMSsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
