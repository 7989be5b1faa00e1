/*
 * Lets the user pick one of nine launcher icons and switches the app's launcher entry by enabling
 * a numbered activity alias through PackageManager. A tap on mTvSelect opens the icon dialog
 * directly for VIP users, or when the stored system config value is 1. Otherwise it opens the VIP
 * page. When onActivityResult later gets request code 2002 and the user is still not VIP, a dialog
 * offers three routes: a rewarded video, the VIP page, or an Alipay authorization. A finished
 * video sets goAd, and onResume uses that flag to open the icon dialog. The Alipay route fetches
 * an auth string, runs AuthTask on a worker thread and hands the result to mHandler on the main
 * thread, which passes the auth code to drawOut. mList, filled in initData, backs every icon
 * dialog, and the dialog's selected position goes straight to setDefaultAlias.
 */
package com.hh.yyyc.ui.activity.icon

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.alipay.sdk.app.AuthTask
import com.hh.yyyc.R
import com.hh.yyyc.adUtils.FeedAdUtils
import com.hh.yyyc.base.BaseActivity
import com.hh.yyyc.dialog.AdDialog
import com.hh.yyyc.dialog.ReplaceIconDialog
import com.hh.yyyc.dialog.ShowWelfareDialog
import com.hh.yyyc.dialog.WelfareTxDialog
import com.hh.yyyc.entity.ReplaceIconEntity
import com.hh.yyyc.net.RetrofitManager
import com.hh.yyyc.net.exception.RequestParams
import com.hh.yyyc.net.scheduler.SchedulerUtils
import com.hh.yyyc.ui.activity.constant.UserInfoConstant
import com.hh.yyyc.ui.activity.signvip.AppUtils
import com.hh.yyyc.ui.activity.signvip.SharePreferenceUtils
import com.hh.yyyc.utils.AuthResult
import com.hh.yyyc.utils.ToastUtil
import com.calsalix.lib_ad.AdResultStatus
import com.calsalix.lib_ad.reward.RewardManager
import kotlinx.android.synthetic.main.activity_replace_icon.*

/**
 * 更换图标
 */
class ReplaceIconActivity : BaseActivity() {

    // Set only when a rewarded video ends with a result other than JUMP. onResume consumes it to
    // open the icon dialog once the activity is back in front after the ad closes.
    var goAd = false
    // Set to true each time this screen sends the user to the VIP page through AppUtils.goVip,
    // from either replaceIcon or the ad dialog's VIP button.
    var isGoSign = false
    private var mDialog: ShowWelfareDialog? = null
    // Holds the nine icon choices added in initData. The same list instance is handed to every
    // ReplaceIconDialog created in doReplace and drawOut.
    private var mList = ArrayList<ReplaceIconEntity>()


    // Built while the activity is constructed, so its callback runs on the main looper. That is
    // what lets the worker thread in getCode hand the Alipay result back to the UI. Only what = 1
    // is acted on. The callback returns false, so the Handler's own empty handleMessage also runs.
    private val mHandler = Handler { message ->
        if (message.what == 1) {
            // Unchecked cast. The only sender is getCode, which puts the Map returned by authV2
            // into obj.
            val map = message.obj as Map<String, String>
            val result = AuthResult(map, true)
            val resultStatus = result.resultStatus
            // Both values must match for success. For example, a resultStatus of "9000" with any
            // resultCode other than "200" still falls through to the failure toast.
            if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(result.resultCode, "200")) {
                // 授权成功
                val authCode = result.authCode
                // The auth code goes to drawOut, which submits it to the server and, on success,
                // leads to the icon picker.
                drawOut(authCode)
            } else {
                // 其他状态值则为授权失败
                ToastUtil.showShort("授权失败")
            }
        }; false
    }

    // Makes the status bar transparent behind the toolbar and wires the navigation icon to
    // onBackPressed. The feed ad loads only when getVIP returns exactly "0". Any other value,
    // including null, skips it.
    override fun initView() {
        setStatusBarTransparent(mToolbar)
        mToolbar?.let {
            it.setNavigationOnClickListener {
                onBackPressed()
            }
        }

        if (UserInfoConstant.getVIP() == "0") {
            FeedAdUtils(this).loadAd("YOUR_FEED_AD_ID")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_replace_icon
    }

    override fun needShowInsertAd(): Boolean {
        return true
    }

    override fun initListener() {
        // This click is the only entry point into the icon flow from the layout. Every path to the
        // picker starts here.
        mTvSelect.setOnClickListener {
            replaceIcon()
        }
    }

    //更换图标
    private fun replaceIcon() {
        // Picks the gate. A non-VIP user with a config value of 0 goes to the VIP page. A non-VIP
        // user with a config value of 1, or any VIP user, gets the picker at once through
        // doReplace.
        if (!AppUtils.isVip() && (SharePreferenceUtils.getSystemConfigInfo(this).value != 1)){
            isGoSign=true
            AppUtils.goVip(this, false)
        }else{
            doReplace()
        }
    }

    // Runs on every return to the foreground. The flag is cleared after doReplace so that later
    // resumes do not reopen the picker.
    override fun onResume() {
        super.onResume()
        if (goAd) {
            doReplace()
            goAd = false
        }
    }

    // Only request code 2002 is handled, and resultCode and data are ignored. VIP status is
    // checked at the moment of return. A user who became VIP gets no dialog and must tap mTvSelect
    // again to open the picker.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (2002 == requestCode) {
            if (!AppUtils.isVip()) {
                // The AdDialog's three buttons map to onSureClick (rewarded video), vipClick (VIP
                // page) and onZfbClick (Alipay authorization). Each route either dismisses the
                // dialog or leads to it being dismissed.
                val dialog = AdDialog(this, "观看视频解锁","看广告免费生成")
                dialog.showPopupWindow()
                dialog.setOnItemClickListener(object : AdDialog.ItemClickListener {
                    override fun onSureClick() {
                        // Shows the rewarded video from the RewardManager singleton. Only
                        // onRewardFinish does anything; the other callbacks are left empty.
                        RewardManager.getInstance().show(this@ReplaceIconActivity,
                            object : RewardManager.OnRewardCallback {
                                override fun onRewardReward() {

                                }

                                override fun onRewardClick() {

                                }

                                // JUMP counts as an incomplete view and only shows a toast,
                                // leaving the AdDialog open for another try. Any other result,
                                // including null, sets goAd and dismisses the dialog.
                                // runOnUiThread posts this work to the main thread whichever
                                // thread delivers the callback.
                                override fun onRewardFinish(id: String?, result: AdResultStatus?) {
                                    Log.d(tag, "onRewardFinish: $result")
                                    runOnUiThread {
                                        if (result == AdResultStatus.JUMP) { //未完整观看视频
                                            ToastUtil.showShort("未达成奖励,请完整看完视频广告")
                                        } else {
                                            goAd = true
                                            dialog.dismiss()
                                        }
                                    }
                                }

                                override fun onRewardShow(id: String?) {

                                }
                            })
                    }

                    // Dismisses the dialog before opening the VIP page, the same way replaceIcon's
                    // non-VIP branch does.
                    override fun vipClick() {
                        dialog.dismiss()
                        isGoSign=true
                        AppUtils.goVip(this@ReplaceIconActivity, false)
                    }

                    // Closes the ad dialog and starts the Alipay authorization, which ends in
                    // drawOut.
                    override fun onZfbClick() {
                        dialog.dismiss()
                        getCode()
                    }
                })
            }
        }
    }

    // Creates a fresh picker on each call. The selection passes both the position and the dialog
    // itself, so that setDefaultAlias can dismiss the dialog after the aliases are switched.
    private fun doReplace() {

        val dialog = ReplaceIconDialog(this, mList)
        dialog.showPopupWindow()
        dialog.setOnItemClickListener(object : ReplaceIconDialog.ItemClickListener {
            override fun onSureClick(position: Int) {
                setDefaultAlias(position, dialog)
            }
        })
    }

    // The loading dialog is hidden on both the success and error paths. A response code of 100 is
    // the only one that proceeds. Any other code shows the server's message, and a transport error
    // shows the exception message.
    private fun getCode() {
        showLoadingDialog()
        RetrofitManager.service.getAuthCode().compose(SchedulerUtils.ioToMain()).subscribe(
            {
                hideLoadingDialog()
                // it.content is passed unchanged as the authorization info string for authV2.
                if (it.code == 100) {

                    //授权
                    Thread {
                        // 构造AuthTask 对象
                        // 调用授权接口，获取授权结果
                        val authTask = AuthTask(this)
                        // authV2 is a blocking call, so it runs on the new thread started here
                        // rather than on the main thread.
                        val authResult: Map<String, String> =
                            authTask.authV2(it.content, true)

                        // what = 1 matches the single branch in mHandler. The map rides in obj,
                        // which the handler casts back.
                        val message = Message()
                        message.what = 1
                        message.obj = authResult
                        mHandler.sendMessage(message)
                    }.start()
                } else {
                    ToastUtil.showShort(it.message)
                }


            },
            {
                hideLoadingDialog()
                ToastUtil.showShort(it.message)
            }
        )

    }

    // Sends the auth code as the auth_code field of the request body, without a loading dialog.
    // Code 100 shows WelfareTxDialog. A message equal to "你已提现过!" only sets the Zfb status to "0",
    // with no dialog or picker. Anything else shows the message as a toast.
    private fun drawOut(code: String) {
        val body = RequestParams().put("auth_code", code).body
        RetrofitManager.service.drawOut(body).compose(SchedulerUtils.ioToMain()).subscribe({
            if (it.code == 100) {
                // The listener is attached before showPopupWindow. Confirming closes this dialog,
                // sets the Zfb status to "0", then opens the icon picker.
                val dialog = WelfareTxDialog(this)
                dialog.setOnItemClickListener(object : WelfareTxDialog.ItemClickListener {
                    override fun onSureClick() {
                        dialog.dismiss()
                        //领取成功 提现状态修改
                        UserInfoConstant.setZfbStatus("0")
                        // This local dialog shadows the WelfareTxDialog named dialog. Inside the
                        // inner listener, dialog refers to the ReplaceIconDialog passed to
                        // setDefaultAlias.
                        val dialog = ReplaceIconDialog(this@ReplaceIconActivity, mList)
                        dialog.showPopupWindow()
                        dialog.setOnItemClickListener(object : ReplaceIconDialog.ItemClickListener {
                            override fun onSureClick(position: Int) {
                                setDefaultAlias(position, dialog)
                            }
                        })
                    }
                })
                dialog.showPopupWindow()
            } else if (it.message == "你已提现过!") {
                // This exact server message updates the local status the same way a successful
                // claim does, but opens nothing.
                UserInfoConstant.setZfbStatus("0")
            } else {
                ToastUtil.showShort(it.message)
            }
        }, {
            ToastUtil.showShort(it.message)
        })
    }

    // List index 0 holds ic_icon_1 and index 8 holds ic_icon_9. setDefaultAlias uses the dialog's
    // position as the alias number with no offset added.
    override fun initData() {
        mList.add(ReplaceIconEntity("计算器1", R.mipmap.ic_icon_1))
        mList.add(ReplaceIconEntity("计算器2", R.mipmap.ic_icon_2))
        mList.add(ReplaceIconEntity("计算器3", R.mipmap.ic_icon_3))
        mList.add(ReplaceIconEntity("计算器4", R.mipmap.ic_icon_4))
        mList.add(ReplaceIconEntity("计算器5", R.mipmap.ic_icon_5))
        mList.add(ReplaceIconEntity("计算器6", R.mipmap.ic_icon_6))
        mList.add(ReplaceIconEntity("计算器7", R.mipmap.ic_icon_7))
        mList.add(ReplaceIconEntity("计算器8", R.mipmap.ic_icon_8))
        mList.add(ReplaceIconEntity("计算器9", R.mipmap.ic_icon_9))
    }

    override fun initObserver() {

    }

    // iconNumber is the position reported by ReplaceIconDialog. The passed dialog is dismissed
    // only after every PackageManager call has returned.
    private fun setDefaultAlias(iconNumber: Int, dialog: ReplaceIconDialog) {
        val pm = packageManager
        // The launcher entry is built by appending the number to the package name, so
        // iconNumber = 3 enables "<package>.newsLuncherActivity3". The chosen alias is enabled
        // before DefaultAlias or any other alias is disabled. DONT_KILL_APP keeps this process
        // running through every change.
        val componentEnable = ComponentName(this, packageName + ".newsLuncherActivity" + iconNumber)
        // 启用选中的图标
        pm.setComponentEnabledSetting(componentEnable,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP)

        // 此处将默认图标设计为不可用
        pm.setComponentEnabledSetting(ComponentName(this,
            packageName + ".DefaultAlias"),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP)


        // 将其余图标设为不显示
        if(iconNumber==1){
            // Each iconNumber == N block disables the eight numbered aliases other than N, from 1
            // to 9. A value outside 1 to 9 matches no block, so only the chosen alias and
            // DefaultAlias change state.
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity2"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            // Within a block the calls are independent, and each one sets a single alias to
            // DISABLED. Their order does not change the final state.
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity3"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity4"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity5"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity6"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity7"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity8"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity9"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);

        }
        // These ifs are separate statements, not else-if, but iconNumber is fixed for the whole
        // call. At most one block runs.
        if(iconNumber==2){
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity1"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity3"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity4"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity5"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity6"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity7"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity8"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity9"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
        }
        // This block lists the aliases in a different order (2, 1, 4 and on), but it disables the
        // same eight, all except alias 3.
        if(iconNumber==3){
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity2"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity1"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(ComponentName(this, packageName + ".newsLuncherActivity4"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity5"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity6"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity7"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity8"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity9"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
        }
        if(iconNumber==4){
            pm.setComponentEnabledSetting(ComponentName(this, packageName + ".newsLuncherActivity2"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity3"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity1"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity5"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity6"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity7"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity8"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity9"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
        }
        // Worked case: alias 2 is currently enabled and the user picks 5. Alias 5 is enabled
        // first, then DefaultAlias and the eight others are disabled, alias 2 among them. That
        // leaves alias 5 as the only enabled numbered alias.
        if(iconNumber==5){
            pm.setComponentEnabledSetting(ComponentName(this, packageName + ".newsLuncherActivity2"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity3"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity4"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity1"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity6"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity7"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity8"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity9"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
        }
        if(iconNumber==6){
            pm.setComponentEnabledSetting(ComponentName(this, packageName + ".newsLuncherActivity2"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity3"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity4"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity5"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity1"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity7"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity8"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity9"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
        }
        if(iconNumber==7){
            pm.setComponentEnabledSetting(ComponentName(this, packageName + ".newsLuncherActivity2"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity3"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity4"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity5"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity6"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity1"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity8"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity9"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
        }
        if(iconNumber==8){
            pm.setComponentEnabledSetting(ComponentName(this, packageName + ".newsLuncherActivity2"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity3"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity4"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity5"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity6"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity7"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity1"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity9"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
        }
        // For 9, the last entry in mList, the block disables aliases 1 through 8.
        if(iconNumber==9){
            pm.setComponentEnabledSetting(ComponentName(this, packageName + ".newsLuncherActivity2"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity3"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity4"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity5"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity6"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity7"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity8"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            pm .setComponentEnabledSetting(ComponentName(this, packageName+".newsLuncherActivity1"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
        }
        // Closes the picker that triggered the change once all alias states have been written.
        dialog.dismiss()
    }
}
