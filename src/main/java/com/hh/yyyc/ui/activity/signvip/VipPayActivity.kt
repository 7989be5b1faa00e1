/*
 * Buys a VIP package as soon as the activity opens, without showing a picker. On creation it
 * registers for EventBus, fetches the package list, chooses one package with refreshPackageInfo,
 * then calls pay. pay orders through buyVip and hands the order to the Alipay SDK on a worker
 * thread, or to WeChat Pay when Alipay is missing. Success arrives either through mHandler
 * (Alipay) or as a "PaySuccess" String event. Both paths reload the user through getUserInfo and
 * close via quitVipActivity. The chosen package lives in currentVipPackageInfo and is shared by
 * refreshPackageInfo, pay and rePay.
 */
package com.hh.yyyc.ui.activity.signvip

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.alipay.sdk.app.PayTask
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.hh.yyyc.BaseApplication
import com.hh.yyyc.BuildConfig
import com.hh.yyyc.entity.PayEntity
import com.hh.yyyc.net.RetrofitManager
import com.hh.yyyc.net.exception.RequestParams
import com.hh.yyyc.net.scheduler.SchedulerUtils
import com.hh.yyyc.ui.activity.constant.UserInfoConstant
import com.hh.yyyc.ui.activity.signvip.bean.UserInfo
import com.hh.yyyc.ui.activity.signvip.bean.VipPackageInfo
import com.hh.yyyc.utils.PayResult
import com.hh.yyyc.utils.ToastUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipPayActivity : AppCompatActivity() {
    /**
     * Read from the "isGuide" extra that VipLauncher.goVipNoMigu sets. It defaults to false when
     * the extra is absent, and it decides whether quitVipActivity sets a result.
     */
    private var isFromGuide = false
    var vipInfos: ArrayList<VipPackageInfo> = ArrayList()
    var currentVipPackageInfo: VipPackageInfo? = null

    fun allowAlipay(): Boolean {
        return isAliPayInstalled(this)
    }

    /**
     * Asks the shared WeChat API object from BaseApplication whether the WeChat app is installed.
     * pay consults it only after the Alipay check fails.
     */
    fun allowWx(): Boolean {
        val api = BaseApplication.wxApi(this)
        return api.isWXAppInstalled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Any String posted to the default EventBus reaches this method on the main thread. Only
     * "PaySuccess" acts, so other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(payResult: String) {
        if ("PaySuccess" == payResult) {
            ToastUtil.showToast("支付成功！")
            getUserInfo()
        }
    }


    /**
     * Created during field initialisation on the main thread, so this Handler delivers to the main
     * looper. That lets the worker thread in pay show toasts and finish the activity through it.
     * Message what = 1 carries the map returned by payV2.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    val result = PayResult(msg.obj as Map<String, String>)
                    val resultInfo = result.getResult()
                    val resultStatus = result.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast("支付成功！")
                        getUserInfo();
                    } else {
                        ToastUtil.showToast("支付失败")
                        quitVipActivity()
                    }
                }
            }
        }
    }

    /**
     * Registration here is paired with unregister in onDestroy. It must happen before any payment
     * starts so that a "PaySuccess" event is not missed.
     */
    private fun initView() {
        EventBus.getDefault().register(this)
        isFromGuide = intent.getBooleanExtra("isGuide", false)
        getSignMember()
    }

    private fun getSignMember() {
        RetrofitManager.service.getSignMember()
            .compose(SchedulerUtils.ioToMain())
            .subscribe({ result ->
                vipInfos = result.content as ArrayList<VipPackageInfo>
                // Must run before pay, because pay's Alipay branch orders currentVipPackageInfo
                // and reports a failure without one.
                refreshPackageInfo()
                startPayMember()
            }) { throwable ->
                ToastUtil.showToast(throwable.message)
            }
    }

    /**
     * find returns the first match, or null if none matches. Example: packages [A firstSignPay
     * "1", B firstSignPay "0"] with firstInterest "0" select B, and any other firstInterest
     * selects A. A null result makes the Alipay branch of pay stop with a toast.
     */
    fun refreshPackageInfo() {
        currentVipPackageInfo = if (MyApplication.userInfo.firstInterest == "0") {
            vipInfos.find {
                it.firstSignPay == "0"
            }
        } else {
            vipInfos.find {
                it.firstSignPay != "0"
            }
        }
    }

    private fun startPayMember() {
        pay()
    }

    /**
     * Already-VIP users just leave. Visitors get no action at all. Anyone else has the package
     * re-chosen from the current user state before paying again.
     */
    fun rePay() {
        Log.d(TAG, "rePay: ${MyApplication.userInfo.isVip} == ${MyApplication.userInfo.isVisitor} ")
        if (MyApplication.userInfo.isVip) {
            quitVipActivity()
        } else if (!MyApplication.userInfo.isVisitor) {
            refreshPackageInfo()
            pay()
        }
    }

    /**
     * Alipay takes precedence whenever it is installed. WeChat is tried only without Alipay, and
     * with neither installed only a toast is shown. The two branches send different payType
     * values.
     */
    fun pay() {
        if (allowAlipay()) {
            // Returns the Unit of showToast, so a missing package ends pay here without creating
            // an order.
            val info = currentVipPackageInfo ?: return ToastUtil.showToast("创建订单失败")
            val params = RequestParams()
                .put("cheapStatus", "0")
                .put("payType", 3)
                .put("userValue", SharePreferenceUtils.getSystemConfigInfo(MyApplication.getmInstance()).value.toString())
                .put("firstSignPay", info.firstSignPay)
                .put("code", BuildConfig.VERSION_CODE)
                .put("channel", AppUtils.getChannelId("vivo"))
                .put("oaid", DeviceIdentifier.getOAID(BaseApplication.context))
                .put("type", info.type)
                .put("userId", UserInfoConstant.getUserId()).getBody()
            RetrofitManager.service.buyVip(params)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({ result ->
                    val payRunnable = Runnable {
                        val ali = result.content
                        val alipay = PayTask(this@VipPayActivity)
                        val result: Map<String, String> = alipay.payV2(ali.orderString, true)
                        Log.i("msp", result.toString())
                        val msg = Message()
                        msg.what = 1
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }
                    val payThread = Thread(payRunnable)
                    payThread.start()
                }) { throwable ->
                    ToastUtil.showToast("创建订单失败")
                }
        } else if (allowWx()) {
            // This branch ignores currentVipPackageInfo and always sends firstSignPay "1" and type
            // 1.
            val params = RequestParams()
                .put("cheapStatus", "0")
                .put("payType", 0)
                .put("userValue", SharePreferenceUtils.getSystemConfigInfo(MyApplication.getmInstance()).value.toString())
                .put("firstSignPay", "1")
                .put("code", BuildConfig.VERSION_CODE)
                .put("channel", AppUtils.getChannelId("vivo"))
                .put("oaid", DeviceIdentifier.getOAID(BaseApplication.context))
                .put("type", 1)
                .put("userId", UserInfoConstant.getUserId()).getBody()
            RetrofitManager.service.buyVip(params)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({ result ->
                    val ali = result.content
                    wxPay(ali)
                }) { throwable ->
                    ToastUtil.showToast("创建订单失败")
                }
        } else {
            ToastUtil.showToast("未安装支付宝")
        }
    }

    /**
     * Replaces BaseApplication.api with a client built for the appid returned by the server. The
     * server fields are copied into a PayReq, and packageValue is the fixed value the WeChat Pay
     * SDK expects.
     */
    private fun wxPay(payInfo: PayEntity) {
        BaseApplication.api = WXAPIFactory.createWXAPI(this, payInfo.appid)
        val req = PayReq()
        req.appId = payInfo.appid
        req.nonceStr = payInfo.noncestr
        req.partnerId = payInfo.partnerid
        req.prepayId = payInfo.prepayid
        req.packageValue = "Sign=WXPay"
        req.timeStamp = payInfo.timestamp
        req.sign = payInfo.sign
        if (BaseApplication.api != null) {
            BaseApplication.api!!.sendReq(req)
        }
    }

    private fun onBack() {
        quitVipActivity()
    }

    /**
     * Result code 2002 is set here only when the page was not opened from the guide. getUserInfo
     * sets it on its own before calling this, so after that path the guide case also carries 2002.
     */
    private fun quitVipActivity() {
        if (isFromGuide) {
            finish()
        } else {
            setResult(2002)
            finish()
        }
    }

    override fun onBackPressed() {
        onBack()
    }

    private fun refreshUserInfo() {
        RetrofitManager.service.getInfo().compose(SchedulerUtils.ioToMain())
            .subscribe({ userInfo ->
                MyApplication.userInfo =
                    JsonParser.fromJson(
                        JsonParser.toJson(
                            userInfo.content
                        ), UserInfo::class.java
                    )
            }) { throwable ->
            }
    }

    /**
     * The response content is round-tripped through JSON into UserInfo and replaces
     * MyApplication.userInfo. The activity closes whether the request succeeds or fails, and only
     * the success path updates the user.
     */
    private fun getUserInfo() {
        RetrofitManager.service.getInfo().compose(SchedulerUtils.ioToMain())
            .subscribe({ userInfo ->
                MyApplication.userInfo =
                    JsonParser.fromJson(
                        JsonParser.toJson(
                            userInfo.content
                        ), UserInfo::class.java
                    )
                setResult(2002)
                quitVipActivity()
            }) { throwable ->
                setResult(2002)
                quitVipActivity()
            }
    }

    /**
     * Same resolve check as VipLauncher.isAliPayInstalled, kept private to this activity.
     */
    private fun isAliPayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    companion object {
        const val TAG = "VipPayActivity"
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult: $requestCode == $resultCode ")
    }

    /**
     * Unregisters from EventBus, undoing the registration made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
