/*
 * Takes intents from the WeChat SDK and hands them to the app's shared API object, which calls
 * onReq or onResp. The screen closes on a request, after a response, or when the SDK does not take
 * the intent.
 */
package com.hh.yyyc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hh.yyyc.BaseApplication;
import com.hh.yyyc.entity.EventMessage;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback screen for sign-in: a granted SendAuth response posts
 * EventMessage("WXEntryActivity", code), which LoginActivity turns into a login. The payment
 * callback screen takes its intents the same way.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current for a reused instance before the new intent is
        // handled.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!BaseApplication.wxApi(this).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful sign-in response carries a code worth posting; other response types
        // and errors just close the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new EventMessage("WXEntryActivity", ((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
