/*
 * Drives the phone-number VIP subscription screens against a server that records carrier orders,
 * subscription orders and every request line. Tests needing a user call startAsNewUser, which
 * returns the token that setCarrierPaid marks as paid. screen() opens a screen fresh. requestCode
 * enters the phone number and returns the newest carrier order, whose order id gives the code
 * through server.carrierCode, so it must run before commit. commit confirms the dialog and waits
 * for the user info to be fetched again, since membership shows only after that refresh.
 */
package com.hh.yyyc.ringsmigu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.widget.NestedScrollView;

import com.hh.yyyc.R;
import com.hh.yyyc.ui.activity.phonevip.PhoneSuccessActivity;
import com.hh.yyyc.ui.activity.phonevip.PhoneVideoRingSuccessActivity;
import com.hh.yyyc.ui.activity.phonevip.PhoneVipActivity;
import com.hh.yyyc.ui.activity.phonevip.PhoneVipVideoRingActivity;
import com.hh.yyyc.ui.activity.signvip.AppUtils;
import com.hh.yyyc.ui.activity.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PhoneVipTest extends NewUserTest {
    private static final String PHONE = "13800138000";

    /** The screen started by its intent (the screens started before it are forgotten). */
    private static <T extends Activity> T screen(Class<T> type) {
        // The application's queue of started intents is cleared, so earlier starts are not read as
        // this screen's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static int requests(String prefix) {
        // Counts the recorded request lines that begin with the prefix, e.g. "GET
        // /api/jsq/user/getInfo".
        return (int) server.requests().stream().filter(r -> r.startsWith(prefix)).count();
    }

    /** Lets replies that are on their way arrive and be handled. */
    private static void settle() {
        // Twenty rounds of 16 ms of looper time plus 10 ms of real sleep let background replies
        // post to the main looper and run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** 获取验证码 with the phone; waits for the countdown; returns the gateway's order. */
    private static Map<String, Object> requestCode(Activity activity, String phone) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        TextView getCode = activity.findViewById(R.id.tv_getCode);
        getCode.performClick();
        // The countdown disables the button, so waiting for that means the order was placed.
        waitFor(() -> !getCode.isEnabled());
        List<Map<String, Object>> orders = server.carrierOrders();
        return orders.get(orders.size() - 1);
    }

    /** 确认 with the code, then 确定 in the confirmation; waits for the user's info to be asked again. */
    private static void commit(Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        // The count is taken before the click, so the wait below is for a new fetch.
        int infos = requests("GET /api/jsq/user/getInfo");
        activity.findViewById(R.id.img_commit).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        // Committing first shows a confirmation dialog with the phone_vip_sure_tip text; tapping
        // img_sure closes it.
        assertTrue(sure.isShowing());
        assertEquals(activity.getString(R.string.phone_vip_sure_tip),
                ((TextView) sure.findViewById(R.id.tv_content)).getText().toString());
        sure.findViewById(R.id.img_sure).performClick();
        assertFalse(sure.isShowing());
        waitFor(() -> requests("GET /api/jsq/user/getInfo") > infos);
        // After the fetch the screen still has to handle the reply, so the looper is drained
        // before the test checks it.
        settle();
    }

    @Test
    public void tenYuanCodeRequest() {
        startAsNewUser();
        PhoneVipActivity activity = screen(PhoneVipActivity.class);
        TextView getCode = activity.findViewById(R.id.tv_getCode);

        getCode.performClick();
        // An empty number is rejected locally with a prompt.
        assertEquals("请输入手机号", toast());

        // the gateway refuses the number: no order, no countdown
        ((EditText) activity.findViewById(R.id.et_phone)).setText("12345");
        getCode.performClick();
        waitFor(() -> "请稍后重试".equals(toast()));
        // The button stays enabled because no countdown started.
        assertTrue(getCode.isEnabled());
        assertTrue(server.carrierOrders().isEmpty());

        Map<String, Object> order = requestCode(activity, PHONE);
        assertEquals(PHONE, order.get("phone"));
        // The ten-yuan screen places orders with this fee id, and the server sees the client as
        // 127.0.0.1.
        assertEquals("PIT_HQJCYY10ZQAHHH", order.get("feeid"));
        assertEquals("127.0.0.1", order.get("ip"));
        // During the countdown the button shows seconds, e.g. "59s".
        assertTrue(getCode.getText().toString().matches("\\d+s"));
    }

    @Test
    public void tenYuanCommitStaysUnpaidUntilTheCarrierPays() {
        String token = startAsNewUser();
        PhoneVipActivity activity = screen(PhoneVipActivity.class);
        Map<String, Object> order = requestCode(activity, PHONE);

        activity.findViewById(R.id.img_commit).performClick();
        // Committing without a code only prompts for it.
        assertEquals("请输入验证码", toast());

        // the carrier doesn't open the subscription: the screen stays
        commit(activity, server.carrierCode((String) order.get("orderid")));
        waitFor(() -> server.subOrders().size() == 1);
        assertEquals(order.get("orderid"), server.subOrders().get(0).get("orderId"));
        // The subscription order is recorded, but the carrier order stays "unpaid", so the screen
        // neither finishes nor starts anything.
        assertEquals("unpaid", server.carrierOrders().get(0).get("status"));
        assertFalse(activity.isFinishing());
        assertEquals(Collections.emptyList(), startedScreens(activity));

        // paid (set by the test): the user is a member and the success page opens
        server.setCarrierPaid(token);
        // The same code is committed again after payment, and this time the screen finishes into
        // PhoneSuccessActivity.
        commit(activity, server.carrierCode((String) order.get("orderid")));
        waitFor(activity::isFinishing);
        assertTrue(AppUtils.isVip());
        assertEquals(Collections.singletonList(PhoneSuccessActivity.class.getName()), startedScreens(activity));
    }

    @Test
    public void tenYuanRuleLinkScrollsToTheRules() {
        PhoneVipActivity activity = screen(PhoneVipActivity.class);
        NestedScrollView scroll = activity.findViewById(R.id.scroll_view);
        activity.findViewById(R.id.tv_rule).performClick();
        // the frames of the smooth scroll (drawing would run computeScroll)
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Without drawing, computeScroll must be called by hand on each frame to advance the
            // smooth scroll.
            scroll.computeScroll();
        }
        int[] rules = new int[2];
        int[] top = new int[2];
        activity.findViewById(R.id.cl_rule).getLocationOnScreen(rules);
        scroll.getLocationOnScreen(top);
        assertTrue(scroll.getScrollY() > 0);
        // The rules block ends within 2 px of the scroll view's top edge.
        assertEquals(top[1], rules[1], 2);
    }

    @Test
    public void videoRingScreenSubscribesAndLinksItsTermsAndService() {
        String token = startAsNewUser();
        PhoneVipVideoRingActivity activity = screen(PhoneVipVideoRingActivity.class);

        TextView service = activity.findViewById(R.id.tv_service);
        Spanned text = (Spanned) service.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span covers "《用户隐私协议》", and clicking it opens WebActivity titled
        // "用户协议".
        assertEquals("《用户隐私协议》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(service);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("title"));

        // the service line: CALL_PHONE first, then the dialer
        activity.findViewById(R.id.img_view).performClick();
        // The first tap asks for CALL_PHONE, and whatever it starts is not a dial intent.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(Intent.ACTION_DIAL.equals(shadowOf(activity).getNextStartedActivity().getAction()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Request code 1003 with grant result 0, PERMISSION_GRANTED, is delivered after the
        // permission is granted; only then is the dialer opened.
        activity.onRequestPermissionsResult(1003, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        Map<String, Object> order = requestCode(activity, PHONE);
        // The video-ring screen uses its own fee id but the same code and commit flow.
        assertEquals("PIT_WDSP2XSS6YHHY000", order.get("feeid"));
        server.setCarrierPaid(token);
        commit(activity, server.carrierCode((String) order.get("orderid")));
        waitFor(activity::isFinishing);
        assertEquals(Collections.singletonList(PhoneVideoRingSuccessActivity.class.getName()), startedScreens(activity));
    }

    @Test
    public void successPageShowsTheVideosFirstFramePlaysItAndFollowsOnWeChat() {
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Uri video = Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName()
                + "/" + R.raw.vip_video_ring_tip);
        // A 4x4 frame is registered at time 1 for the raw video's resource URI; the poster's width
        // of 4 at 797 proves that frame was used.
        ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), video, 1, frame);
        PhoneVideoRingSuccessActivity activity = screen(PhoneVideoRingSuccessActivity.class);
        ImageView poster = activity.findViewById(R.id.img_frame);
        View play = activity.findViewById(R.id.img_play);
        VideoView player = activity.findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(player);
        assertEquals(4, ((BitmapDrawable) poster.getDrawable()).getBitmap().getWidth());
        assertEquals(video.toString(), shadow.getVideoURIString());

        play.performClick();
        // Playing hides the poster and play button, and completion at 804 shows both again.
        assertEquals(View.GONE, poster.getVisibility());
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        shadow.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, poster.getVisibility());
        assertEquals(View.VISIBLE, play.getVisibility());

        activity.findViewById(R.id.img_commit).performClick();
        Intent follow = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, follow.getAction());
        assertNotNull(follow.getData());
        // The commit button opens this fixed link with ACTION_VIEW.
        assertEquals("https://v.example/video/#/wxgzh", follow.getDataString());

        activity.findViewById(R.id.img_back).performClick();
        // The back button finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
