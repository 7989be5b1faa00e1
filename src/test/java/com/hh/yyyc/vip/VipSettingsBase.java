package com.hh.yyyc.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hh.yyyc.AppTest;
import com.hh.yyyc.BaseApplication;
import com.hh.yyyc.entity.SwitchEntity;
import com.hh.yyyc.entity.WxLoginEntity;
import com.hh.yyyc.net.RetrofitManager;
import com.hh.yyyc.net.exception.RequestParams;
import com.hh.yyyc.ui.activity.calculator.CalculatorActivity;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;
import com.hh.yyyc.ui.activity.signvip.JsonParser;
import com.hh.yyyc.ui.activity.signvip.MyApplication;
import com.hh.yyyc.ui.activity.signvip.SharePreferenceUtils;
import com.hh.yyyc.ui.activity.signvip.bean.UserInfo;
import com.hh.yyyc.ui.activity.web.WebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Steps shared by the VIP/login and settings tests: the app's start as a returning guest, Alipay
 * on the device, a WeChat account at the server, and a record of the EventBus strings.
 */
public abstract class VipSettingsBase extends AppTest {

    /** The String events posted on the app's EventBus while a test runs. */
    public static class Events {
        public final List<String> posted = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            posted.add(event);
        }
    }

    /** Screens of earlier tests stay on the process-wide bus and WeChat API: drop them. */
    @Before
    @SuppressWarnings("unchecked")
    public void forgetEarlierScreens() throws ReflectiveOperationException {
        EventBus bus = EventBus.getDefault();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<Object, ?>) subscribers.get(bus)).keySet())) {
            bus.unregister(s);
        }
        BaseApplication.api = null;
        // a device has an ANDROID_ID, the screens send it as the device id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5a3c0f9e1b2d4c67");
    }

    protected static Events events() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        return events;
    }

    /**
     * The app's start with a password set: the calculator logs in the device's guest, fetches the
     * config and the user info, and stays.
     */
    protected static CalculatorActivity startAsGuest() {
        UserInfoConstant.setFirstStartApp(false);
        UserInfoConstant.setCdPassword("2580");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), CalculatorActivity.class));
        CalculatorActivity calc = Robolectric.buildActivity(CalculatorActivity.class, intent).setup().get();
        waitFor(() -> MyApplication.getUserInfo().getUserId() != null);
        startedScreens(calc);
        while (shadowOf(calc).getNextStartedActivityForResult() != null) {
            // the splash: screens started for a result are the ones a test looks at
        }
        return calc;
    }

    /** The Alipay app: something on the device answers alipays:// links. */
    protected static void installAlipay() {
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.Scheme");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(alipay);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(alipay, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** WeChat accepts a code at the server and the app signs in with it, as LoginActivity does. */
    protected static String signInWithWeChat() {
        server.acceptWxCode("wx-code");
        WxLoginEntity login = RetrofitManager.INSTANCE.getService()
                .wxLogin(new RequestParams().put("code", "wx-code").getBody()).blockingFirst().getContent();
        UserInfoConstant.setToken(login.getAuthorization());
        UserInfoConstant.setUserId(login.getUserId());
        reloadUser();
        return login.getUserId();
    }

    /** The user info as the app's getInfo stores it. */
    protected static void reloadUser() {
        Object content = RetrofitManager.INSTANCE.getService().getInfo().blockingFirst().getContent();
        MyApplication.setUserInfo(JsonParser.fromJson(JsonParser.toJson(content), UserInfo.class));
    }

    /** A user as the server's getInfo would give it. */
    protected static UserInfo user(long memberEnd, String firstInterest, String signStatus, String specialMember) {
        return new Gson().fromJson("{\"memberEnd\":" + memberEnd + ",\"firstInterest\":\"" + firstInterest
                + "\",\"signStatus\":\"" + signStatus + "\",\"specialMember\":\"" + specialMember
                + "\",\"guestStatus\":\"0\",\"phoneNo\":\"\"}", UserInfo.class);
    }

    /** The stored config as getSwitch would leave it. */
    protected static void config(String signMemStatus, String provinceStatus, String goMigu) {
        SwitchEntity config = new SwitchEntity();
        config.setSignMemStatus(signMemStatus);
        config.setProvinceStatus(provinceStatus);
        config.setGoMigu(goMigu);
        SharePreferenceUtils.saveSystemConfigInfo(RuntimeEnvironment.getApplication(), config);
    }

    /** The newest screen started for a result, or an error when none was. */
    protected static ShadowActivity.IntentForResult startedForResult(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        if (started == null) {
            throw new AssertionError("no screen started for a result");
        }
        return started;
    }

    /** Opens the screen of an intent the app made. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The newest started screen is the web page with this title and an address holding url. */
    protected static void assertWeb(Activity from, String url, String title) {
        Intent web = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(title, web.getStringExtra("title"));
        assertTrue(web.getStringExtra("loadUrl"), web.getStringExtra("loadUrl").contains(url));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
