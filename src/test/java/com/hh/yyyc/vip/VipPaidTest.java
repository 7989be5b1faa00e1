/*
 * Runs the two VIP purchase screens through a paid Alipay payment by replacing PayTask.payV2 with
 * a Robolectric shadow. The shadow marks the test server's newest order as paid and returns a
 * success result. The tests then check the toast, result code 2002, the member state the app
 * reads, and the server's order and user records. Each page must create its order before payV2
 * runs, because the shadow pays whatever order is last.
 */
package com.hh.yyyc.vip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.sdk.app.PayTask;
import com.hh.yyyc.R;
import com.hh.yyyc.ui.activity.calculator.CalculatorActivity;
import com.hh.yyyc.ui.activity.constant.UserInfoConstant;
import com.hh.yyyc.ui.activity.signvip.AppUtils;
import com.hh.yyyc.ui.activity.signvip.VipRenewalActivity;
import com.hh.yyyc.ui.activity.signvip.VipSignActivity;
import com.hh.yyyc.ui.activity.vip.BuyVipActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The VIP pages' paid path: the test stands in for Alipay paying and for its payment notice. */
@Config(shadows = VipPaidTest.PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
public class VipPaidTest extends VipSettingsBase {

    /** Alipay pays the order and its notice reaches the server. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            // Takes the last order, the one the page just created. With no order yet, get(-1)
            // throws IndexOutOfBoundsException.
            List<Map<String, Object>> orders = server.orders();
            server.payOrder((String) orders.get(orders.size() - 1).get("orderNo"));
            Map<String, String> result = new HashMap<>();
            // A "9000" status with an empty result and memo is the answer the pages below turn
            // into their success toast.
            result.put("resultStatus", "9000");
            result.put("result", "");
            result.put("memo", "");
            return result;
        }
    }

    @Test
    public void aPaidRenewalMakesTheUserAVipAndClosesWith2002() {
        // A guest start with Alipay installed makes goVip pick the renewal page.
        CalculatorActivity calc = startAsGuest();
        installAlipay();
        AppUtils.goVip(calc, false);
        VipRenewalActivity page = open(VipRenewalActivity.class, startedForResult(calc).intent);
        waitFor(() -> page.binding.tvPrice.getText().length() > 0);
        page.binding.imgBuy.performClick();
        waitFor(page::isFinishing);
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        // The page reports 2002 to its caller. AppUtils.isVip and the server's signStatus of "1"
        // show that the payment reached both the app and the server.
        assertEquals(2002, shadowOf(page).getResultCode());
        assertTrue(AppUtils.isVip());
        assertEquals("1", server.user(UserInfoConstant.getUserId()).get("signStatus"));
        // a signed renewal member with Alipay is sent to the signing page from now on
        AppUtils.goVip(calc, false);
        assertEquals(VipSignActivity.class.getName(), startedForResult(calc).intent.getComponent().getClassName());
    }

    @Test
    public void aPaidPackageOnBuyVipPostsPaySuccessAndCloses() {
        // The switch is set before the start, so the fetched config makes goVip open
        // BuyVipActivity.
        server.setSwitch("signMemStatus", "1");
        CalculatorActivity calc = startAsGuest();
        AppUtils.goVip(calc, false);
        BuyVipActivity page = open(BuyVipActivity.class, startedForResult(calc).intent);
        RecyclerView list = page.findViewById(R.id.mRvVip);
        // Once four packages are listed, the order is placed with the preselected package, without
        // a click.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        Events events = events();
        page.findViewById(R.id.mTvOpenVip).performClick();
        waitFor(page::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("PaySuccess"), events.posted);
        Map<String, Object> order = server.orders().get(0);
        // That package is order type "4". A memberEnd later than now shows that the server
        // extended the membership.
        assertEquals("4", order.get("type"));
        assertEquals("paid", order.get("status"));
        assertTrue((Long) server.user(UserInfoConstant.getUserId()).get("memberEnd") > System.currentTimeMillis());
    }
}
