package com.mimeria.myxx.profile;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.AppPreferences;

/** Test helper (commerce): signs a phone in through LoginManager with the code the stand-in server sent. */
public final class SignIn {
    private SignIn() {
    }

    /** Answers the signed-in user's id. */
    public static int as(Host host, String phone) throws Exception {
        LoginManager.getInstance().requestVerifyCode(phone);
        for (int i = 0; i < 100 && TestMyxxApplication.server().store().lastVerifyCode(phone) == null; i++) host.settle(100);
        LoginManager.getInstance().login(phone, TestMyxxApplication.server().store().lastVerifyCode(phone));
        for (int i = 0; i < 100 && !LoginManager.isLoggedIn(); i++) host.settle(100);
        host.settle(500);
        return AppPreferences.getCurrentUserId();
    }
}
