/*
 * Shows a VIP renewal screen. It loads the package list from the server, selects the first package
 * whose firstSignPay is "0", and renders that package's prices. A tap on the buy image creates an
 * order through buyVip and pays with Alipay when it is installed, otherwise with WeChat. Alipay
 * reports back through a worker thread into mHandler, and WeChat through an EventBus string in
 * onEventMainThread. Either path then refetches user info or simply closes. EventBus registration
 * in initView is paired with unregister in onDestroy.
 */
package com.hh.yyyc.ui.activity.signvip

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import com.alipay.sdk.app.PayTask
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.hh.yyyc.BaseApplication
import com.hh.yyyc.BuildConfig
import com.hh.yyyc.R
import com.hh.yyyc.databinding.ActivityBecomeVipByServiceBinding
import com.hh.yyyc.entity.PayEntity
import com.hh.yyyc.net.RetrofitManager
import com.hh.yyyc.net.exception.RequestParams
import com.hh.yyyc.net.scheduler.SchedulerUtils
import com.hh.yyyc.ui.activity.constant.UserInfoConstant
import com.hh.yyyc.ui.activity.signvip.bean.UserInfo
import com.hh.yyyc.ui.activity.signvip.bean.VipPackageInfo
import com.hh.yyyc.ui.activity.web.WebActivity
import com.hh.yyyc.utils.PayResult
import com.hh.yyyc.utils.ToastUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipRenewalActivity : AppCompatActivity() {

    companion object {
        const val TAG = "VipRenewalActivity"
    }

    // 支付宝支付标志
    private val SDK_PAY_FLAG = 1
    
    /**
     * Starts empty and is replaced whole by getSignMember, so refreshPackageInfo yields null until
     * that request succeeds.
     */
    var vipInfos: ArrayList<VipPackageInfo> = arrayListOf()
    /**
     * The setter writes straight into binding, so it must only be assigned after onCreate inflates
     * binding. A null value blanks both price texts. Underscores in copyDescription become line
     * breaks, so "a_b" shows as two lines.
     */
    var currentVipPackageInfo: VipPackageInfo? = null
        set(value) {
            field = value
            binding.tvOriginal.text = "原价：${value?.originalPrice ?: ""}"
            binding.tvPrice.text = value?.todayPrice?.toString() ?: ""
            binding.tvTipContent.text = value?.copyDescription?.replace("_", "\n")
        }
    
    lateinit var binding: ActivityBecomeVipByServiceBinding
    /**
     * Time in milliseconds of the last accepted pay() call, used for its 1500 ms debounce.
     */
    var clickTime: Long = 0L
    /**
     * Read from the "isGuide" extra, and decides whether quitVipActivity sets result 2002.
     */
    private var isFromGuide = false

    /**
     * This check both hides the renewal tip and rule link in initView and selects the payment
     * channel in pay().
     */
    fun allowAlipay(): Boolean {
        return isAliPayInstalled(this)
    }

    private fun isAliPayInstalled(context: Context): Boolean {
        // Alipay counts as installed only if some activity resolves a VIEW intent for this alipays
        // scheme URI; a null component means none does.
        var uri: Uri = Uri.parse("alipays://platformapi/startApp")
        var intent: Intent = Intent(Intent.ACTION_VIEW, uri)
        var componentName: ComponentName? = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    fun allowWx(): Boolean {
        return BaseApplication.wxApi(this).isWXAppInstalled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Layout-fullscreen plus a transparent status bar lets the content draw under the status
        // bar; statusBarColor needs API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        }
        val actionBar = supportActionBar
        actionBar?.hide()

        // Must run before initView, whose callbacks and the currentVipPackageInfo setter all use
        // binding.
        binding = ActivityBecomeVipByServiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    /**
     * WeChat result path: only the exact string "PaySuccess" counts as success, and any other
     * posted string is treated as a failure and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(payResult: String) {
        if ("PaySuccess" == payResult) {
            ToastUtil.showToast("支付成功！")
            getUserInfo()
        } else {
            ToastUtil.showToast("支付失败")
            quitVipActivity()
        }
    }

    private fun initView() {
        // Paired with unregister in onDestroy; initView runs once per onCreate, so the activity is
        // registered once.
        EventBus.getDefault().register(this)
        isFromGuide = intent.getBooleanExtra("isGuide", false)
        binding.tvOriginal.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // Without Alipay the renewal tip and rule link are hidden, since only the Alipay order
        // sends the selected package's firstSignPay.
        if (!allowAlipay()) {
            binding.tvMiddleTip.visibility = View.GONE
            binding.tvVipRule.visibility = View.GONE
        }
        // Asynchronous: until it returns, currentVipPackageInfo stays null and a buy tap only
        // shows a toast.
        getSignMember()
        binding.imgBack.setOnClickListener { this.quitVipActivity() }
        binding.tvVipService.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("loadUrl", "https://agreement.example/util/hyxy.html?appName=${resources.getString(R.string.app_name)}&appTheme=演示单位")
            bundle.putString("title", "会员协议")
            gotoActivity(WebActivity::class.java, bundle)
        }
        binding.tvVipRule.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("loadUrl", "https://agreement.example/util/xfxy.html?appName=${resources.getString(R.string.app_name)}&appTheme=演示单位")
            bundle.putString("title", "续费服务规则")
            gotoActivity(WebActivity::class.java, bundle)
        }
        binding.imgBuy.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_become_vip))
        binding.imgBuy.setOnClickListener {
            // This null check keeps pay() from reaching the !! dereferences of
            // currentVipPackageInfo.
            if (currentVipPackageInfo == null) {
                ToastUtil.showToast("获取会员信息失败,请稍后再试")
            } else {
                startPayMember()
            }
        }
    }

    /**
     * A null class does nothing; a null bundle starts the activity without extras.
     */
    private fun gotoActivity(cla: Class<*>?, bundle: Bundle?) {
        if (cla == null) {
            return
        }
        if (bundle == null) {
            startActivity(Intent(this, cla))
        } else {
            startActivity(Intent(this, cla).putExtras(bundle))
        }
    }

    /**
     * 获取续费列表信息
     */
    private fun getSignMember() {
        RetrofitManager.service.getSignMember()
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    // Replaces the list and reselects the package. On error only a toast appears
                    // and the previous list stays.
                    this.vipInfos = it.content as ArrayList<VipPackageInfo>
                    refreshPackageInfo()
                }, {
                    ToastUtil.showToast(it.message)
                })
    }

    fun refreshPackageInfo() {
        // Picks the first match. For example, for packages with firstSignPay "1", "0" (A), "0"
        // (B), it selects A. With no match it selects null and buying is blocked.
        this.currentVipPackageInfo = this.vipInfos.firstOrNull { it.firstSignPay == "0" }
    }

    private fun startPayMember() {
        pay()
    }

    /**
     * A VIP closes the screen, and a non-visitor who is not a VIP reselects the package and pays.
     * A visitor gets nothing.
     */
    fun rePay() {
        Log.d(TAG, "rePay: ${MyApplication.userInfo.isVip()} == ${MyApplication.userInfo.isVisitor()} ")
        //如果已经是VIP,就关闭
        if (MyApplication.userInfo.isVip()) {
            quitVipActivity()
        } else if (!MyApplication.userInfo.isVisitor()) {
            refreshPackageInfo()
            pay()
        }
    }

    fun pay() {
        // Taps within 1500 ms of the last accepted one are ignored. For example, one 1000 ms later
        // returns here, while one 1600 ms later proceeds and becomes the new clickTime.
        if (System.currentTimeMillis() - clickTime < 1500) {
            return
        }
        clickTime = System.currentTimeMillis()
        //支付宝支付
        if (allowAlipay()) {
            // The Alipay order uses payType 3 with the selected package's firstSignPay and type,
            // so currentVipPackageInfo must be non-null here.
            val buyVipRequest = RequestParams()
                    .put("cheapStatus", "0")
                    .put("payType", 3)
                    .put("userValue", SharePreferenceUtils.getSystemConfigInfo(MyApplication.getmInstance()).value.toString())
                    .put("firstSignPay", this.currentVipPackageInfo!!.firstSignPay)
                    .put("code", BuildConfig.VERSION_CODE)
                    .put("channel", AppUtils.getChannelId("vivo"))
                    .put("oaid", DeviceIdentifier.getOAID(BaseApplication.context))
                    .put("type", this.currentVipPackageInfo!!.type)
                    .put("userId", UserInfoConstant.getUserId())
                    .body
            RetrofitManager.service
                    .buyVip(buyVipRequest)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe({ entity ->
                        if (entity == null || entity.content == null) {
                            ToastUtil.showToast("创建订单失败，请重新尝试")
                            return@subscribe
                        }
                        MyApplication.printLog("buyVipForAli", JsonParser.toJson(entity.content))
                        // payV2 blocks, so it runs on a new thread. Its result map goes to
                        // mHandler tagged with SDK_PAY_FLAG so handling returns to the main
                        // thread.
                        val payRunnable = Runnable {
                            val alipay = PayTask(this)
                            val result = alipay.payV2(entity.content.orderString, true)
                            Log.i("msp", result.toString())
                            val msg = Message()
                            msg.what = SDK_PAY_FLAG
                            msg.obj = result
                            mHandler.sendMessage(msg)
                        }
                        runOnUiThread {
                            val payThread = Thread(payRunnable)
                            payThread.start()
                        }
                    }, { ToastUtil.showToast("创建订单失败") })
        } else if (allowWx()) {
            // 微信支付
            val map = RequestParams()
                    .put("cheapStatus", "0")
                    .put("payType", 0)
                    .put("userValue", SharePreferenceUtils.getSystemConfigInfo(MyApplication.getmInstance()).value.toString())
                    .put("firstSignPay", "1")
                    .put("code", BuildConfig.VERSION_CODE)
                    .put("channel", AppUtils.getChannelId("vivo"))
                    .put("oaid", DeviceIdentifier.getOAID(BaseApplication.context))
                    .put("type", 1)
                    .put("userId", UserInfoConstant.getUserId())
                    .body
            // The WeChat order is fixed at payType 0, firstSignPay "1" and type 1 whatever package
            // is selected, and its content goes straight to wxPay.
            RetrofitManager.service
                    .buyVip(map)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe({ entity ->
                        this.wxPay(entity.content)
                    }, { ToastUtil.showToast("创建订单失败") })
        } else {
            // Reached when neither app is detected; no order is created.
            ToastUtil.showToast("未安装支付宝")
        }
    }

    /**
     * 调用微信支付
     */
    private fun wxPay(entity: PayEntity) {
        // Replaces the shared BaseApplication.api with one built for the appid from the order. All
        // PayReq fields except the constant packageValue come from the server. sendReq returns no
        // payment result here.
        BaseApplication.api = WXAPIFactory.createWXAPI(this, entity.appid)
        val req = PayReq()
        req.appId = entity.appid
        req.nonceStr = entity.noncestr
        req.partnerId = entity.partnerid
        req.prepayId = entity.prepayid
        req.packageValue = "Sign=WXPay"
        req.timeStamp = entity.timestamp
        req.sign = entity.sign
        BaseApplication.api?.sendReq(req)
    }

    /**
     * 支付完成后执行的Handler
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // Unchecked cast of the map that payV2 produced in pay().
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultInfo: String = payResult.result
                    val resultStatus: String = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast("支付成功！")
                        getUserInfo()
                    } else {
                        ToastUtil.showToast("支付失败")
                        quitVipActivity()
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun onBack() {
        quitVipActivity()
    }

    /**
     * Coming from the guide, it finishes without setting a result; otherwise it returns 2002.
     * getUserInfo sets 2002 first, so a success returns 2002 either way.
     */
    private fun quitVipActivity() {
        if (this.isFromGuide) {
            this.finish()
        } else {
            setResult(2002)
            finish()
        }
    }

    /**
     * Back goes through quitVipActivity so the same result rule applies.
     */
    override fun onBackPressed() {
        onBack()
    }

    /**
     * Replaces MyApplication.userInfo on success; errors are silently ignored and the activity
     * stays open.
     */
    private fun refreshUserInfo() {
        RetrofitManager.service.getInfo()
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    MyApplication.userInfo = JsonParser.fromJson(JsonParser.toJson(it.content), UserInfo::class.java)
                }, {

                })
    }

    /**
     * 获取个人信息
     */
    private fun getUserInfo() {
        // Success and failure both set result 2002 and close. Success also replaces
        // MyApplication.userInfo by converting the content to JSON and back into UserInfo.
        RetrofitManager.service.getInfo()
                .compose(SchedulerUtils.ioToMain())
                .subscribe(
                        {
                            MyApplication.userInfo = JsonParser.fromJson(JsonParser.toJson(it.content), UserInfo::class.java)
                            setResult(2002)
                            quitVipActivity()
                        }, {
                    setResult(2002)
                    quitVipActivity()
                })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only logs; no request code triggers any action.
        Log.d(TAG, "onActivityResult: $requestCode == $resultCode ")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register in initView so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }
}
