/*
 * Checks two building blocks without any screen: RequestParams turns chained put calls into one
 * JSON request body, and UserInfoConstant returns defaults from an empty preferences file and
 * writes new values into it.
 */
package com.hh.yyyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hh.yyyc.entity.SelectAppListEntityItemV2;
import com.hh.yyyc.net.exception.RequestParams;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;

import org.junit.Test;

import java.util.Collections;

import okio.Buffer;

public class BaseTest extends AppTest {

    @Test
    public void requestParamsMakeOneJsonObjectBody() throws Exception {
        Buffer buffer = new Buffer();
        // The null userId is left out, while the empty code and the numeric payType stay in, in
        // the order they were put.
        new RequestParams().put("code", "").put("payType", 3).put("userId", null).getBody().writeTo(buffer);
        assertEquals("{\"code\":\"\",\"payType\":3}", buffer.readUtf8());
        assertEquals("application/json; charset=utf-8",
                new RequestParams().getBody().contentType().toString());
    }

    @Test
    public void userInfoConstantKeepsValuesInItsPreferencesFile() {
        // Each Robolectric test starts with empty preferences, so these are the getters' own
        // defaults.
        assertEquals("", UserInfoConstant.getToken());
        assertTrue(UserInfoConstant.isFirstStartApp());
        assertEquals("0", UserInfoConstant.getCloseGuide());
        assertNull(UserInfoConstant.getSelectApp());

        UserInfoConstant.setToken("t1");
        UserInfoConstant.setFirstStartApp(false);
        UserInfoConstant.setSelectApp(Collections.singletonList(new SelectAppListEntityItemV2("Mail", "M", "aWNvbg==", "com.mail")));

        assertEquals("t1", UserInfoConstant.getToken());
        assertFalse(UserInfoConstant.isFirstStartApp());
        assertEquals("com.mail", UserInfoConstant.getSelectApp().get(0).getAppPackageName());
        // Reading the raw file by name and key shows that setToken writes through to
        // SP_NAME_USER_INFO under USER_TOKEN.
        assertEquals("t1", BaseApplication.getContext()
                .getSharedPreferences("SP_NAME_USER_INFO", 0).getString("USER_TOKEN", null));
    }
}
