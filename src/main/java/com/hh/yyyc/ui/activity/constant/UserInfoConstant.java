/*
 * Static facade over one SharePreferenceUtils store named SP_NAME_USER_INFO, holding login, guide
 * and privacy state. Each getter/setter pair reads or writes one key, and getters supply a default
 * when the key is absent. The store is fetched once when the class is first loaded and shared by
 * every method. getVIP is derived from AppUtils rather than read from the store, and the
 * selected-app list is stored as a JSON string.
 */
package com.hh.yyyc.ui.activity.constant;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hh.yyyc.entity.SelectAppListEntityItemV2;
import com.hh.yyyc.ui.activity.signvip.AppUtils;
import com.hh.yyyc.utils.SharePreferenceUtils;

import java.util.List;

public class UserInfoConstant {

    private static String SP_NAME_USER_INFO = "SP_NAME_USER_INFO";
    private static String USER_TOKEN = "USER_TOKEN";
    private static String GUEST_STATUS = "GUEST_STATUS";
    private static String ZFB_STATUS = "ZFB_STATUS";
    private static String FORCE_LOGIN = "FORCE_LOGIN";
    private static String SHOW_ALI_BOUNCED = "SHOW_ALI_BOUNCED";
    private static String USER_ID = "USER_ID";
    private static String VIP = "VIP";
    private static String SELECT_APP = "SELECT_APP";
    private static String USER_IS_AGREE_PRIVACY = "USER_IS_AGREE_PRIVACY";
    private static String IS_FIRST_START_APP = "IS_FIRST_START_APP";
    private static String CD_PASSWORD = "CD_PASSWORD";
    private static String IS_SKIP = "IS_SKIP";
    private static String IS_CLOSE_GUIDE = "IS_CLOSE_GUIDE";



    /**
     * Initialized at class load, after the key strings above, since static fields initialize in
     * declaration order.
     */
    private static SharePreferenceUtils sp = SharePreferenceUtils.getInstance(SP_NAME_USER_INFO);

    public static String getSKIP() {
        return sp.getString(IS_SKIP, "");
    }

    public static void setSKIP(String status) {
        sp.put(IS_SKIP, status);
    }

    public static String getCloseGuide() {
        // Unlike most string getters, which default to "", this one defaults to "0"; GuideActivity
        // writes "1" when the guide is closed.
        return sp.getString(IS_CLOSE_GUIDE, "0");
    }

    public static void setCloseGuide(String status) {
        sp.put(IS_CLOSE_GUIDE, status);
    }

    public static String getCdPassword() {
        return sp.getString(CD_PASSWORD, "");
    }

    public static void setCdPassword(String password) {
        sp.put(CD_PASSWORD, password);
    }

    public static String getZfbStatus() {
        return sp.getString(ZFB_STATUS, "");
    }

    public static void setZfbStatus(String status) {
        sp.put(ZFB_STATUS, status);
    }


    public static String getToken() {
        return sp.getString(USER_TOKEN, "");
    }

    public static void setToken(String token) {
        sp.put(USER_TOKEN, token);
    }


    public static String getGuestStatus() {
        return sp.getString(GUEST_STATUS, "");
    }

    public static void setGuestStatus(String guestStatus) {
        sp.put(GUEST_STATUS, guestStatus);
    }

    public static String getForceLogin() {
        return sp.getString(FORCE_LOGIN, "");
    }

    public static void setForceLogin(String forceLogin) {
        sp.put(FORCE_LOGIN, forceLogin);
    }


    public static String getAliBounced() {
        return sp.getString(SHOW_ALI_BOUNCED, "");
    }

    public static void setAliBounced(String aliBounced) {
        sp.put(SHOW_ALI_BOUNCED, aliBounced);
    }


    public static String getUserId() {
        return sp.getString(USER_ID, "");
    }

    public static void setUserId(String s) {
        sp.put(USER_ID, s);
    }

    public static String getVIP() {
        // Computed on every call from AppUtils.isVip() as "1" or "0"; the value written by setVIP
        // under the VIP key is not consulted here.
        return AppUtils.isVip()?"1":"0";
    }
    public static void setVIP(String s) {
        sp.put(VIP, s);
    }

    public static List<SelectAppListEntityItemV2> getSelectApp(){
        // Read without an explicit default. Gson returns null for a null or empty JSON string, so
        // callers can receive null instead of an empty list.
        String s = sp.getString(SELECT_APP);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // SelectAppListEntityItemV2 objects instead of generic maps.
        return new Gson().fromJson(s,new TypeToken<List<SelectAppListEntityItemV2>>() {}.getType());
    }

    public static void setSelectApp(List<SelectAppListEntityItemV2> apps){
        // The whole list is serialized and overwrites any previous value; storing an empty list
        // writes "[]", which reads back as an empty list.
        String s = new Gson().toJson(apps);
        sp.put(SELECT_APP,s);
    }

    public static boolean getPrivacy() {
        // Defaults to false, so a user counts as not having agreed until setPrivacy(true) is
        // stored.
        return  sp.getBoolean(USER_IS_AGREE_PRIVACY, false);
    }
    public static void setPrivacy(boolean s) {
        sp.put(USER_IS_AGREE_PRIVACY, s);
    }

    public static boolean isFirstStartApp() {
        // Defaults to true, so a fresh install reports a first start until setFirstStartApp(false)
        // is stored.
        return  sp.getBoolean(IS_FIRST_START_APP, true);
    }
    public static void setFirstStartApp(boolean s) {
        sp.put(IS_FIRST_START_APP, s);
    }
}
