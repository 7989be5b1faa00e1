/*
 * Shows purchasable membership packages in a horizontal list, lets the user pick one plus a
 * payment method, then asks the server to create an order and hands it to the Alipay or WeChat
 * SDK. initView reads signType from saved config, and initData loads the package list, which
 * preselects type 4 entries. When signType is 2 it also fetches signing packages and prepends the
 * one whose firstSignPay is "0". The open button resolves the checked item and routes that
 * prepended item through pay(), and every other item through buyVip(). Alipay runs on a worker
 * thread and reports back through mHandler, which closes the screen on success.
 */
package com.hh.yyyc.ui.activity.vip

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.hh.yyyc.BaseApplication
import com.hh.yyyc.BuildConfig
import com.hh.yyyc.R
import com.hh.yyyc.base.BaseActivity
import com.hh.yyyc.entity.PayEntity
import com.hh.yyyc.entity.VipInfoListEntity
import com.hh.yyyc.net.RetrofitManager
import com.hh.yyyc.net.exception.RequestParams
import com.hh.yyyc.net.scheduler.SchedulerUtils
import com.hh.yyyc.ui.activity.constant.UserInfoConstant
import com.hh.yyyc.ui.activity.signvip.AppUtils
import com.hh.yyyc.ui.activity.signvip.JsonParser
import com.hh.yyyc.ui.activity.signvip.MyApplication
import com.hh.yyyc.ui.activity.signvip.SharePreferenceUtils
import com.hh.yyyc.ui.activity.signvip.bean.VipPackageInfo
import com.hh.yyyc.ui.activity.web.WebActivity
import com.hh.yyyc.ui.adapter.VipListAdapter
import com.hh.yyyc.utils.PayResult
import com.hh.yyyc.utils.ToastUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_buy_vip.*

import org.greenrobot.eventbus.EventBus
import kotlin.math.roundToLong

class BuyVipActivity : BaseActivity() {

    /**
     * Selected package as last resolved by getCheckList. It stays null until some item is checked,
     * and the open button does nothing while it is null.
     */
    private var entity: VipInfoListEntity? = null

    /**
     * Backing list handed to the adapter. setVipData refills it and refreshPackageInfo prepends to
     * it, so positions in it match adapter positions.
     */
    private var mList: ArrayList<VipInfoListEntity> = ArrayList()
    private val mAdapter: VipListAdapter by lazy {
        VipListAdapter(R.layout.activity_buy_vip_item)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_buy_vip
    }

    override fun initView() {
        setStatusBarTransparent(mToolbar)
        mToolbar?.setNavigationOnClickListener {
            onBackPressed()
        }
        mRvVip.layoutManager = LinearLayoutManager(this@BuyVipActivity, RecyclerView.HORIZONTAL,false)
        mRvVip.adapter = mAdapter
        // Single selection: every item is unchecked and then the tapped one is toggled. Tapping
        // the signed package at position 0 under signType 2 hides the WeChat row and forces the
        // Alipay checkbox on.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            //签约会员只能用支付宝支付
            if (signType == 2 && position == 0 && currentVipPackageInfo != null){
                mRlWxPay.visibility = View.GONE
                mCbZfbPay.isChecked = true
                mCbWxPay.isChecked = false
            }else{
                mRlWxPay.visibility = View.VISIBLE
            }
            for (entity in mList) {
                entity.isCheck = false
            }
            // The loop above has just cleared every flag, so this toggle always sets true; a tap
            // never leaves the list with nothing checked.
            mList[position].isCheck = !(mList[position].isCheck)
            mAdapter.notifyDataSetChanged()
        }

        tv_vipService.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(
                "loadUrl",
                "https://agreement.example/util/hyxy.html?appName=${resources.getString(
                    R.string.app_name
                )}&appTheme=示例工作室"
            )
            bundle.putString("title", "会员协议")
            gotoActivity(WebActivity::class.java, bundle)
        }
        // signType must be set before getVipInfo's success callback runs, because that callback
        // checks it to decide whether to fetch signing packages.
        val infoEntity = SharePreferenceUtils.getSystemConfigInfo(this@BuyVipActivity)
        signType = infoEntity.signMemStatus
    }

    override fun initData() {
        getVipInfo()
    }
    /**
     * Replaced wholesale by getSignMember's response before refreshPackageInfo reads it.
     */
    var vipInfos = arrayListOf<VipPackageInfo>()
    var currentVipPackageInfo: VipPackageInfo? = null
    /**
     * Picks the first signing package with firstSignPay "0". If none matches, the !! dereferences
     * below throw a NullPointerException.
     */
    fun refreshPackageInfo(){
        currentVipPackageInfo = vipInfos.find {
            it.firstSignPay =="0"
        }
        // Prices are multiplied by 100 and rounded to a Long, so 19.9 becomes 1990. The new entry
        // starts unchecked.
        val info = VipInfoListEntity(currentVipPackageInfo!!.id, (currentVipPackageInfo!!.originalPrice*100).roundToLong(), (currentVipPackageInfo!!.todayPrice*100).roundToLong(), currentVipPackageInfo!!.type, this.packageName, currentVipPackageInfo!!.memRight.toString(), currentVipPackageInfo!!.memDesc, false)
        // The signed package is always inserted at index 0. The item click listener and the open
        // button take position 0 as this package when signType is 2 and it was found.
        mList.add(0, info)
        mAdapter.setNewData(mList)
    }

    private fun getSignMember(){
        RetrofitManager.service.getSignMember()
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                // Unchecked cast; the response content must actually be an ArrayList of
                // VipPackageInfo or this throws ClassCastException.
                vipInfos = it.content as ArrayList<VipPackageInfo>
                refreshPackageInfo()
            }, {
                ToastUtil.showToast(it.message)
            })
    }

    private fun getVipInfo() {
        showLoadingDialog()
        RetrofitManager.service.getMemberDetail()
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                hideLoadingDialog()
                setVipData(it.content)
                // Signing packages are requested only after the main list has been set. This way
                // setVipData's clear cannot wipe the entry that refreshPackageInfo inserts at
                // index 0.
                if (signType==2){
                    getSignMember()
                }
            }, {
                hideLoadingDialog()
                ToastUtil.showToast(it.message)
            })
    }

    private fun setVipData(content: List<VipInfoListEntity>) {
        mList.clear()
        mList.addAll(content)
        for (entity in mList) {
            // Every type 4 entry gets checked. If several exist, getCheckList keeps the last one.
            if (entity.type == 4) {
                entity.isCheck =true
            }
        }
        mAdapter.setNewData(mList)
    }

    override fun initObserver() {
    }

    override fun initListener() {
        mRlZfbPay.setOnClickListener {
            mCbZfbPay.isChecked = true
            mCbWxPay.isChecked = false
        }

        mRlWxPay.setOnClickListener {
            mCbZfbPay.isChecked = false
            mCbWxPay.isChecked = true
        }
        mTvOpenVip.setOnClickListener {
            // Refreshes entity and selectIndex from the adapter's current check flags before
            // routing.
            getCheckList()
            if (entity == null) {
                return@setOnClickListener
            }
            // selectIndex 0 under signType 2, once a signed package was found, is the one inserted
            // by refreshPackageInfo, which goes through pay() instead of buyVip().
            if (signType == 2 && selectIndex ==0 && currentVipPackageInfo != null){
                pay()
            } else {
                // The WeChat checkbox alone decides. Anything else, including neither box checked,
                // goes to Alipay with payType "1".
                if (mCbWxPay.isChecked) {
                    buyVip("0")
                } else {
                    buyVip("1")
                }
            }

        }

    }
    /**
     * Debounce timestamp for pay(): a call within 1500 ms of the last accepted one is ignored.
     * With calls at t=1000 and t=2200, the second returns early because 1200 < 1500.
     */
    var clickTime=0L
    var signType = 0
    fun pay(){
        if (System.currentTimeMillis()-clickTime<1500){
            return
        }
        clickTime=System.currentTimeMillis()
        // Alipay is preferred when installed. Otherwise WeChat is tried with payType 0,
        // firstSignPay "1" and type 1. With neither app installed, only a toast is shown.
        if (allowAlipay()) {
            // Signing order body: cheapStatus "0", payType 3, with firstSignPay and type taken
            // from currentVipPackageInfo rather than the checked list entry.
            val entity = RequestParams().put("cheapStatus", "0").put("payType", 3).put(
                    "userValue",
                    SharePreferenceUtils.getSystemConfigInfo(MyApplication.getmInstance()).value.toString()
                ).put("firstSignPay", currentVipPackageInfo!!.firstSignPay).put("code", BuildConfig.VERSION_CODE).put("channel", AppUtils.getChannelId("vivo")).put("oaid", DeviceIdentifier.getOAID(BaseApplication.context))
                .put("type", currentVipPackageInfo!!.type).put("userId", UserInfoConstant.getUserId())
                .body
            RetrofitManager.service.buyVip(entity)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    // A null response or null content is reported as a failed order, and no
                    // payment is started.
                    if (it == null || it.content == null){
                        ToastUtil.showToast("创建订单失败，请重新尝试")
                    }else{
                        MyApplication.printLog("buyVipForAli", JsonParser.toJson(it.content))
                        // payV2 blocks until the user finishes in Alipay, so it runs on a separate
                        // thread. The result reaches the UI only through mHandler as message what
                        // 1.
                        val payRunnable = Runnable {
                            val payTask = PayTask(this@BuyVipActivity)
                            val result = payTask.payV2(it.content.orderString, true)
                            Log.i("msp", result.toString())
                            val msg = Message()
                            msg.what = 1
                            msg.obj = result
                            mHandler.sendMessage(msg)
                        }
                        runOnUiThread {
                            val payThread = Thread(payRunnable)
                            payThread.start()
                        }
                    }
                },{
                    ToastUtil.showToast("创建订单失败")
                })
        }else{
            if (allowWx()){
                val entity =  RequestParams().put("cheapStatus", "0").put("payType", 0).put(
                        "userValue",
                        SharePreferenceUtils.getSystemConfigInfo(MyApplication.getmInstance()).value.toString()
                    ).put("firstSignPay", "1").put("code", BuildConfig.VERSION_CODE).put("channel", AppUtils.getChannelId("vivo")).put("oaid", DeviceIdentifier.getOAID(BaseApplication.context))
                    .put("type", 1).put("userId", UserInfoConstant.getUserId())
                    .body
                RetrofitManager.service.buyVip(entity)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe({
                        wxPay(it.content)
                    },{
                        ToastUtil.showToast("创建订单失败")
                    })
            }else{
                ToastUtil.showToast("未安装支付宝")
            }
        }
    }


    /**
     * Adapter position of the checked item, or -1 until getCheckList finds one. Like entity, it
     * keeps its previous value when nothing is checked.
     */
    var selectIndex = -1


    fun allowAlipay(): Boolean {
       return isAliPayInstalled(this)
    }

    fun allowWx():Boolean{
      return  BaseApplication.wxApi(this).isWXAppInstalled
    }

    /**
     * Treats Alipay as installed when some activity resolves an ACTION_VIEW intent for the alipays
     * scheme URI.
     */
    private fun isAliPayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    /**
     * Non-signing order with cheapStatus "0"'s counterpart "1". payType "1" routes the reply to
     * zfbPay and anything else to wxPay. The type comes from the field this.entity, not the local
     * request body of the same name.
     */
    private fun buyVip(payType: String) {
        showLoadingDialog()
        val entity = RequestParams().put("cheapStatus", "1").put("payType", payType).put(
                "userValue",
                SharePreferenceUtils.getSystemConfigInfo(MyApplication.getmInstance()).value.toString()
            ).put("firstSignPay", "1").put("code", BuildConfig.VERSION_CODE).put("channel", AppUtils.getChannelId("vivo")).put("oaid", DeviceIdentifier.getOAID(BaseApplication.context))
            .put("type", this.entity?.type).put("userId", UserInfoConstant.getUserId())
            .body
        RetrofitManager.service.buyVip(entity)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                hideLoadingDialog()
                if (payType == "1") {
                    zfbPay(it.content.orderString)
                } else {
                    wxPay(it.content)
                }
            }, {
                hideLoadingDialog()
                ToastUtil.showToast(it.message)
            })
    }

    /**
     * Scans every adapter item, so with several checked the last one wins. Items that are not
     * checked never reset entity or selectIndex.
     */
    private fun getCheckList() {
        var index = 0
        for (entity in mAdapter.data) {
            if (entity.isCheck) {
                this.entity = entity
                selectIndex = index
            }
            index++
        }
    }

    /**
     * Created with the Handler(Callback) constructor during activity construction, so the callback
     * runs on the thread that built the activity. Returning false also lets the default
     * Handler.handleMessage run, which does nothing.
     */
    private val mHandler = Handler(
        Handler.Callback { msg ->
            if (msg.what == 1) {
                // msg.obj is the Map returned by payV2, posted by both pay() and zfbPay().
                val payResult = PayResult(msg.obj as Map<String?, String?>)
                val resultStatus = payResult.resultStatus
                // Only the exact status string "9000" counts as success. Every other status,
                // including errors, shows the cancel toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showShort("支付成功")
                    // Broadcasts the plain string "PaySuccess" as the event before closing the
                    // screen.
                    EventBus.getDefault().post("PaySuccess")
                    finish()
                } else {
                    ToastUtil.showShort("支付取消")
                }
            }
            false
        }
    )


    /**
     * Same Alipay flow as in pay(), but started directly on a new thread without logging the
     * result.
     */
    private fun zfbPay(orderString: String) {
        val payRunnable = Runnable {
            val payTask = PayTask(this@BuyVipActivity)
            val result = payTask.payV2(orderString, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Creates a new WXAPI for the order's appid and stores it in BaseApplication.api, replacing
     * any earlier instance. packageValue is the fixed "Sign=WXPay", and the other fields are
     * copied unchanged from the server's order.
     */
    private fun wxPay(payEntity: PayEntity) {
        BaseApplication.api = WXAPIFactory.createWXAPI(this, payEntity.appid)
        val request = PayReq()
        request.appId = payEntity.appid
        request.nonceStr = payEntity.noncestr
        request.partnerId = payEntity.partnerid
        request.prepayId = payEntity.prepayid
        request.packageValue = "Sign=WXPay"
        request.timeStamp = payEntity.timestamp
        request.sign = payEntity.sign
        BaseApplication.api?.sendReq(request)
    }

}
