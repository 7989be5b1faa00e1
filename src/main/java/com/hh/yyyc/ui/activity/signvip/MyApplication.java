package com.hh.yyyc.ui.activity.signvip;

import android.app.Application;
import android.util.Log;

import com.hh.yyyc.ui.activity.signvip.bean.UserInfo;

/**
 * Holds the application and the current user. The user info is never null: it is an empty
 * UserInfo (a guest non-member) until the server's one arrives.
 */
public class MyApplication {
    private static Application mInstance;
    public static UserInfo userInfo = new UserInfo();

    public static void init(Application application) {
        mInstance = application;
        userInfo = new UserInfo();
    }

    public static Application getmInstance() {
        return mInstance;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info == null ? new UserInfo() : info;
    }

    public static void printLog(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
