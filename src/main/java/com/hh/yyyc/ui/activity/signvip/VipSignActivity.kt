/*
 * Runs a signing flow: a normal launch posts the package name and user id to userSign, then opens
 * the returned content as a URI with ACTION_VIEW for a result. When that viewer returns, or the
 * activity is relaunched through the "svkj" scheme, it reloads user info, posts "PaySuccess" on
 * EventBus and finishes. isFromGuide decides whether a back press sets result 2002.
 */
package com.hh.yyyc.ui.activity.signvip

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.hh.yyyc.net.RetrofitManager
import com.hh.yyyc.net.exception.RequestParams
import com.hh.yyyc.net.scheduler.SchedulerUtils
import com.hh.yyyc.ui.activity.constant.UserInfoConstant
import com.hh.yyyc.ui.activity.signvip.bean.UserInfo
import com.hh.yyyc.utils.ToastUtil

import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class VipSignActivity : AppCompatActivity() {

    /**
     * Read from the "isGuide" extra only on a normal launch.
     */
    private var isFromGuide: Boolean = false
    /**
     * Holds the sign request so onDestroy can dispose it.
     */
    private var disposable: Disposable? = null

    companion object {
        const val TAG = "VipSignActivity"
        /**
         * Request code for the viewer opened by sign; onActivityResult matches on it.
         */
        const val signCode = 10001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opened again through the "svkj" scheme once the signing page returns
        if (intent.scheme == "svkj"){
            ToastUtil.showToast("签约成功！")
            getUserInfo()
        }else{
            isFromGuide = intent.getBooleanExtra("isGuide",false)
            sign()
        }
    }



    fun sign(){
        var userId = UserInfoConstant.getUserId()
        val body =
            RequestParams().put("packageName", packageName).put("userId", userId)
                .body
        // A request failure shows an order-creation toast and leaves the activity open.
        disposable = RetrofitManager.service.userSign(body)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                startActivityForResult(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(it.content)
                    ), signCode
                )
            }, { ToastUtil.showToast("创建订单失败")})
    }
    private fun onBack() {
        quitVipActivity()
    }

    private fun quitVipActivity() {
        // When true, a back press finishes without setting a result code.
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

    private fun getUserInfo() {
        RetrofitManager.service.getInfo()
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                // The content is serialized to JSON and parsed back into UserInfo before being
                // stored.
                MyApplication.setUserInfo(
                    JsonParser.fromJson(JsonParser.toJson(it.content), UserInfo::class.java)
                )
                EventBus.getDefault().post("PaySuccess")
                // Set here so the caller gets 2002 even when isFromGuide skips it; the error
                // branch does the same, so the activity closes whether or not the refresh worked.
                setResult(2002)
                quitVipActivity()
            }, {
                setResult(2002)
                quitVipActivity()
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored, so a cancelled viewer also triggers the refresh.
        if (requestCode == signCode){
            getUserInfo()
        }
    }
}
