/*
 * Runs a screen that lists ringtones fetched from the server and lets the user play, download or
 * set one as the phone ringtone. Adapter callbacks record the chosen action in `type` and the ring
 * in `currentOperationRing`, then route through doOperation, which plays the audio directly or
 * goes to download, possibly behind a VIP or rewarded-ad gate. Setting a ring downloads the file
 * first, then hands its path to setRing. Missing storage and system permissions are pushed onto
 * `permissionStack` and requested one at a time by applyPermission, which
 * onRequestPermissionsResult calls again to move on to the next entry.
 */
package com.hh.yyyc.ui.activity.ring

import android.Manifest.permission
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.AuthTask
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.hh.yyyc.R
import com.hh.yyyc.base.BaseActivity
import com.hh.yyyc.dialog.AdDialog
import com.hh.yyyc.dialog.WelfareTxDialog
import com.hh.yyyc.entity.BaseRequestEntity
import com.hh.yyyc.net.RetrofitManager
import com.hh.yyyc.net.exception.RequestParams
import com.hh.yyyc.net.scheduler.SchedulerUtils
import com.hh.yyyc.ui.activity.constant.UserInfoConstant
import com.hh.yyyc.ui.activity.signvip.AppUtils
import com.hh.yyyc.ui.activity.signvip.SharePreferenceUtils
import com.hh.yyyc.ui.activity.signvip.VipLauncher
import com.hh.yyyc.utils.AuthResult
import com.hh.yyyc.utils.DownloadUtil
import com.hh.yyyc.utils.PathUtils
import com.hh.yyyc.utils.ToastUtil
import com.hh.yyyc.utils.Utils
import com.calsalix.lib_ad.AdResultStatus
import com.calsalix.lib_ad.reward.RewardManager
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Stack

/**
 * Screen state is shared through fields: callbacks from the ad, payment-auth and download flows
 * read `type` and `currentOperationRing` later, so both must be set before any of those flows
 * begins.
 */
class RingActivity : BaseActivity() {
    private var ringAdapter: RingAdapter? = null
    /**
     * Holds SET_ACTION, DOWNLOAD_ACTION or PLAY_ACTION, or -1 before any choice; it decides
     * whether a later download also sets the ringtone.
     */
    var type = -1
    /**
     * Ring most recently passed to doOperation; the reward and withdrawal callbacks dereference it
     * with !!, which is safe only because doOperation sets it before those flows can start.
     */
    var currentOperationRing: Ring? = null
    /**
     * One player is reused across plays; onPause and onStopAction release it and set it to null,
     * so the next play builds a fresh instance.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Kept so onDestroy can dispose of the music-list request if it is still running.
     */
    private var musicDisposable: Disposable? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_ring
    }

    override fun initView() {
        setStatusBarTransparent(findViewById(R.id.back))
        // Releases the player before finishing so audio stops at once instead of waiting for the
        // lifecycle callbacks.
        findViewById<View>(R.id.back).setOnClickListener {
            if (mediaPlayer != null) {
                mediaPlayer!!.release()
            }
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
        }
    }

    override fun initListener() {}
    override fun needShowInsertAd(): Boolean {
        return true
    }

    /**
     * Wires the adapter's four row actions to this activity, attaches it to the list and starts
     * the network load that fills it.
     */
    override fun initData() {
        val context: Context = this
        ringAdapter = RingAdapter(context).apply {
            // Each action callback sets `type` before calling doOperation, because doOperation and
            // the later async callbacks branch on that field.
            onSetAction = { ring: Ring ->
                type = SET_ACTION
                doOperation(ring)
            }
            // Stops the player only when it is playing, then releases it and drops the reference,
            // so a later play starts from a new MediaPlayer.
            onStopAction = {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.stop()
                }
                mediaPlayer?.release()
                mediaPlayer = null
            }
            onPlayAction = { ring: Ring ->
                type = PLAY_ACTION
                doOperation(ring)
            }
            onDownloadAction = { ring: Ring ->
                type = DOWNLOAD_ACTION
                doOperation(ring)
            }
        }
        findViewById<RecyclerView>(R.id.rv_ring).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = ringAdapter
        }
        getData()
    }

    /**
     * Play streams ring.audioUrl straight away with no gating. Set and download both end in
     * download(); the only difference is the isSetRing flag, and set can first be redirected to
     * the VIP screen.
     */
    private fun doOperation(ring: Ring) {
        // Without a chosen action there is nothing to do, and currentOperationRing stays
        // unchanged.
        if (type == -1) {
            return
        }
        currentOperationRing = ring
        //标志位: -1 未选择 1 设置 2 下载 3 播放

        if (type == PLAY_ACTION) {
            // 播放
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }
            try {
                val mediaPlayer = mediaPlayer!!
                // reset() returns a reused player to the idle state, which setDataSource needs if
                // the player already played another ring.
                mediaPlayer.reset()
                mediaPlayer.setDataSource(ring.audioUrl)
                // prepareAsync prepares off the main thread; playback starts only in this listener
                // once the stream is ready.
                mediaPlayer.setOnPreparedListener { it.start() }
                mediaPlayer.prepareAsync()
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.showToast("" + e.message)
            }
        } else {
            //VIP是用户是不是VIP  type等于2是下载标志位
            if (!AppUtils.isVip() && type != DOWNLOAD_ACTION && SharePreferenceUtils.getSystemConfigInfo(
                    this
                ).value == 0
            ) {
                // Only non-VIP users on the set action with system config value 0 reach this
                // point. For example, a non-VIP user with config value 1 who taps set goes
                // straight to download(ring, true).
                VipLauncher(this).launcherVip(null, null, null, launchactivity)

            } else {
                // Download keeps the file in the app path; set downloads to the public Downloads
                // folder and then calls setRing.
                if (type == DOWNLOAD_ACTION) {
                    download(ring)
                } else {
                    download(ring, true)
                }
            }
        }
    }

    /**
     * Registered in a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. The returned result is ignored; only the VIP status checked
     * after returning decides whether the unlock dialog appears.
     */
    var launchactivity: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
            result: ActivityResult? ->

        if (!AppUtils.isVip()){
            // The dialog offers three ways to unlock: watch a rewarded ad, go through the
            // payment-account authorization flow (onZfbClick), or open the VIP page.
            val adDialog = AdDialog(this, "观看视频解锁", "看广告免费生成")
            adDialog.showPopupWindow()
            adDialog.setOnItemClickListener(object : AdDialog.ItemClickListener {
                override fun onSureClick() {
                    RewardManager.getInstance().show(this@RingActivity, object : RewardManager.OnRewardCallback {
                        override fun onRewardClick() {

                        }

                        override fun onRewardShow(id: String?) {

                        }

                        override fun onRewardFinish(id: String?, result: AdResultStatus?) {
                            Log.d(TAG, "onRewardFinish: " + result)
                            // A JUMP result means the ad was skipped, so nothing is unlocked. Any
                            // other result, null included, closes the dialog and continues with
                            // the pending action.
                            if (result == AdResultStatus.JUMP) {
                                ToastUtil.showShort("未达成奖励,请完整看完视频广告")
                            } else {
                                adDialog.dismiss()
                                // Repeats the choice made in doOperation, using the saved `type`
                                // and `currentOperationRing`, because this callback runs long
                                // after the tap.
                                if (type == DOWNLOAD_ACTION) {
                                    download(currentOperationRing!!)
                                } else {
                                    download(currentOperationRing!!, true)
                                }
                            }
                        }

                        override fun onRewardReward() {

                        }
                    })
                }

                // Starts getCode; the result then passes through mHandler and drawOut before the
                // pending action resumes.
                override fun onZfbClick() {
                    adDialog.dismiss()
                    getCode()
                }

                override fun vipClick() {
                    adDialog.dismiss()
                    AppUtils.goVip(this@RingActivity, false)
                }
            })
        }
    }

    var permissionCheckDialog: PermissionCheckDialog?=null

    /**
     * Permission requests still to be made. Entries are pushed in reverse, so pop() returns them
     * in the order they were collected.
     */
    var permissionStack = Stack<String>()



    /**
     * Fetches an auth string from the server and passes it to AuthTask.authV2 on a new thread,
     * because that call blocks. The result map travels back to the main thread in a Message with
     * what = 1 through mHandler.
     */
    fun getCode(){
        showLoadingDialog()
        RetrofitManager.service.getAuthCode()
            .compose(SchedulerUtils.ioToMain())
            .subscribe(
                { baseBean ->
                    hideLoadingDialog()
                    // Only code 100 continues the flow; any other code shows the server message,
                    // and a network error shows the throwable message.
                    if (baseBean.code == 100) {
                        val finalBaseBean = baseBean.content as String?
                        Thread {
                            val authV2 = AuthTask(this).authV2(finalBaseBean, true)
                            val msg = Message()
                            msg.what = 1
                            msg.obj = authV2
                            mHandler.sendMessage(msg)
                        }.start()
                    } else {
                        ToastUtil.showShort(baseBean.message)
                    }
                }
            ) { throwable ->
                hideLoadingDialog()
                ToastUtil.showShort(throwable.message)
            }

    }

    /**
     * Sends the authorization code to the server. On code 100 it shows WelfareTxDialog, whose
     * click marks the status as "0" and resumes the pending set or download, just as a finished
     * rewarded ad does.
     */
    private fun drawOut(code: String) {
        val body = RequestParams()
            .put("auth_code", code)
            .body
        RetrofitManager.service.drawOut(body)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(
                { baseBean ->
                    if (baseBean.code == 100) {
                        val welfareTxDialog = WelfareTxDialog(this@RingActivity)
                        welfareTxDialog.setOnItemClickListener { welfareTxDialog.dismiss()
                            UserInfoConstant.setZfbStatus("0")
                            if (type == DOWNLOAD_ACTION) {
                                download(currentOperationRing!!)
                            } else {
                                download(currentOperationRing!!, true)
                            } }
                        welfareTxDialog.showPopupWindow()
                    } else if (baseBean.message == "你已提现过!") {
                        UserInfoConstant.setZfbStatus("0")
                    } else {
                        ToastUtil.showShort(baseBean.message)
                    }
                }
            ) { throwable -> ToastUtil.showShort(throwable.message) }
    }



    /**
     * Created on the main thread during construction, so messages from the auth thread are handled
     * on the main looper. Only what = 1 is handled; returning false leaves the message to the
     * Handler's own handleMessage.
     */
    private val mHandler: Handler = Handler(Handler.Callback { msg ->
        if (msg.what == 1) {
            // authV2 returns its result as a string map, which AuthResult reads for the status,
            // the result code and the auth code.
            val resultMap = msg.obj as Map<String?, String?>
            val authResult = AuthResult(resultMap, true)

            // 判断resultStatus 为9000且result_code
            // 为200则代表授权成功
            val resultStatus = authResult.resultStatus
            if (TextUtils.equals(resultStatus, "9000")
                && TextUtils.equals(authResult.resultCode, "200")
            ) {
                // 用授权码提现
                val code = authResult.authCode
                drawOut(code)
            } else {
                ToastUtil.showShort("授权失败")
            }
        }
        false
    })

    /**
     * Disposing of the subscription stops getData from calling back into the adapter after the
     * screen is gone.
     */
    override fun onDestroy() {
        Log.d("lzy", "onDestroy: ")
        musicDisposable?.dispose()
        mediaPlayer=null
        super.onDestroy()
    }


    override fun onStop() {
        super.onStop()
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
        }
    }

    /**
     * Resets the adapter's play position to -1 and drops the player, so the list shows nothing
     * playing and the next play creates a new MediaPlayer.
     */
    override fun onPause() {
        Log.d("lzy", "onPause: ")
        ringAdapter?.currentPlayPosition = -1
        mediaPlayer?.release()
        mediaPlayer=null
        super.onPause()
    }

    /**
     * Downloads ring.audioUrl under a timestamp-based name. With isSetRing true, toasts are
     * suppressed and the finished file is passed to setRing on the UI thread.
     */
    fun download(ring: Ring, isSetRing: Boolean = false) {
        // When permissions are missing, this call only starts the request chain and returns; the
        // user has to trigger the action again once access is granted.
        if (!hasDownloadPermission()) {
            return
        }
        if (!isSetRing) {
            ToastUtil.showToast("正在下载中")
        }
        val downloadDir: String
        val audioUrl = ring.audioUrl
        var localCut = -1
        // Scans backward for the last '.', so the file extension survives. For example,
        // ".../tone.mp3" yields localCut at ".mp3".
        var i = audioUrl.length - 1
        while (i >= 0) {
            if (audioUrl[i] == '.') {
                localCut = i
                break
            }
            i--
        }
        // For example, a millis value of 123456 with the URL above gives "123456.mp3", so repeated
        // downloads of the same URL get distinct names.
        val downloadName: String = System.currentTimeMillis().toString() + audioUrl.substring(
            localCut,
            audioUrl.length
        )
        if (isSetRing) {
            downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()
        } else {
            downloadDir = PathUtils.getFilePath(this, "")
        }
        DownloadUtil.get()
            .download(audioUrl, downloadDir, downloadName, object : DownloadUtil.OnDownloadListener {
            override fun onDownloadSuccess(file: File) {
                if (!isSetRing) {
                    ToastUtil.showToast("下载成功")
                } else {
                    // The listener may fire off the main thread, so setRing, which can show
                    // permission dialogs, is posted to the UI thread.
                    runOnUiThread { setRing(file.path) }
                }
            }

            override fun onDownloading(progress: Int) {

            }

            override fun onDownloadFailed(e: Exception?) {
                if (!isSetRing) {
                    ToastUtil.showToast("下载失败")
                }
            }

        })
    }

    /**
     * Applies the file as the default ringtone only when every permission is held; otherwise the
     * request chain starts and the file stays downloaded but unapplied.
     */
    fun setRing(path: String) {
        if (!hasSetRingAllPermission()) {
            return
        }
        Utils.setRing(this, RingtoneManager.TYPE_RINGTONE, path, "ring")
    }

    /**
     * Collects every missing item: all-files access on Android 11 and later, read and write
     * storage, call-phone and write-settings. Returns true only if the list is empty. Otherwise it
     * shows a dialog whose confirm button starts applyPermission and returns false.
     */
    private fun hasSetRingAllPermission(): Boolean {
        permissionStack.clear()
        val arrs = ArrayList<String>()
        // isExternalStorageManager exists only from API 30, hence the version check before calling
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                arrs.add(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
            }
        }
        // Read and write are always added together and in this order; applyPermission depends on
        // that when it pops both at once.
        if ((checkSelfPermission(permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
            (checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        ) {
            arrs.add(permission.READ_EXTERNAL_STORAGE)
            arrs.add(permission.WRITE_EXTERNAL_STORAGE)
        }
        if (checkSelfPermission(permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            arrs.add(permission.CALL_PHONE)
        }
        if (!Settings.System.canWrite(this)) {
            arrs.add(Settings.ACTION_MANAGE_WRITE_SETTINGS)
        }
        if (arrs.isEmpty()) {
            return true
        }
        val dialog = PermissionRequestDialog(arrs)
        dialog.listener = object : PermissionRequestDialog.OnEventListener {
            override fun onConfirm() {
                // Pushing from the last index to the first leaves arrs[0] on top of the stack.
                for (i in arrs.indices.reversed()) {
                    permissionStack.push(arrs[i])
                }
                applyPermission()
            }
        }
        dialog.show(supportFragmentManager, "PermissionRequestDialog")
        return false
    }

    /**
     * Same pattern as hasSetRingAllPermission, but it covers only the read/write storage pair that
     * download needs.
     */
    private fun hasDownloadPermission(): Boolean {
        permissionStack.clear()
        val arrs = ArrayList<String>()
        if ((checkSelfPermission(permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
            (checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        ) {
            arrs.add(permission.READ_EXTERNAL_STORAGE)
            arrs.add(permission.WRITE_EXTERNAL_STORAGE)
        }
        if (arrs.isEmpty()) {
            return true
        }
        val dialog = PermissionRequestDialog(arrs)
        dialog.listener = object : PermissionRequestDialog.OnEventListener {
            override fun onConfirm() {
                for (i in arrs.indices.reversed()) {
                    permissionStack.push(arrs[i])
                }
                applyPermission()
            }
        }
        dialog.show(supportFragmentManager, "PermissionRequestDialog")
        return false
    }

    /**
     * Pops one entry and handles it. Runtime permissions are requested with code 200, so
     * onRequestPermissionsResult calls back here for the next entry. Settings-screen entries open
     * a dialog and return with the rest of the stack still in place.
     */
    fun applyPermission() {
        if (permissionStack.size == 0) {
            return
        }
        val nextPermission = permissionStack.pop()
        // The settings action string is kept on the stack as a marker next to real permission
        // names; if access was already granted, the entry is dropped and the checks below run on
        // it.
        if (nextPermission == Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                val dialog = PermissionCheckDialog()
                dialog.content = "设置铃声需要允许写入，修改所有文件，才可继续使用"
                dialog.onClick = object : PermissionCheckDialog.OnClickListener {
                    override fun onCommitClicked() {
                        val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        startActivity(intent)
                    }
                }
                dialog.show(supportFragmentManager.beginTransaction(), "dialog")
                return
            }
        }
        if (nextPermission == permission.READ_EXTERNAL_STORAGE) {
            // The extra pop removes WRITE_EXTERNAL_STORAGE, which always sits directly under READ,
            // so both go out in one system request.
            permissionStack.pop()
            ActivityCompat.requestPermissions(
                this@RingActivity, arrayOf<String?>(
                    permission.WRITE_EXTERNAL_STORAGE,
                    permission.READ_EXTERNAL_STORAGE
                ), 200
            )
            return
        }
        if (nextPermission == permission.CALL_PHONE) {
            ActivityCompat.requestPermissions(
                this@RingActivity,
                arrayOf<String?>(permission.CALL_PHONE),
                200
            )
            return
        }
        // Write-settings access cannot be requested at runtime, so this opens the system page for
        // this package instead.
        if (nextPermission == Settings.ACTION_MANAGE_WRITE_SETTINGS) {
            val dialog = PermissionCheckDialog()
            dialog.content = "设置铃声需要允许修改系统配置"
            dialog.onClick = object : PermissionCheckDialog.OnClickListener {
                override fun onCommitClicked() {
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.data = Uri.parse("package:$packageName")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }
            dialog.show(supportFragmentManager.beginTransaction(), "dialog")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 200) {
            // Only the first result, WRITE_EXTERNAL_STORAGE for the storage request, decides
            // failure. On failure it shows a toast and the chain stops; otherwise the next stacked
            // entry is processed.
            if (permissions.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "获取权限失败，请允许存储权限后再试", Toast.LENGTH_SHORT).show()
            } else {
                applyPermission()
            }
        }
    }

    /**
     * Maps the URL's extension to a MIME type through MimeTypeMap; returns null when the URL has
     * no extension or the extension is unknown.
     */
    fun getMIMEType(url: String?): String? {
        var type: String? = null
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }
        return type
    }

    /**
     * Loads the ring list on the IO scheduler and fills the adapter on the main thread.
     */
    private fun getData() {
        RetrofitManager.service.getMusic()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseRequestEntity<Any>> {
                override fun onNext(response: BaseRequestEntity<Any>) {
                    // Gson parses the untyped content as a LinkedTreeMap, so it is turned back
                    // into a JSON tree to read it as typed Ring objects. Any other content type
                    // leaves the list empty.
                    if (response.content is LinkedTreeMap<*, *>) {
                        val contentJson = Gson().toJsonTree(response.content).asJsonObject
                        val gson = Gson()

                        val ringListType = object : TypeToken<List<Ring>>() {}.type

                        // Reads the "list" array of the content object; the TypeToken keeps the
                        // List<Ring> element type that erasure would otherwise lose.
                        val list = gson.fromJson<List<Ring>>(contentJson.get("list").asJsonArray, ringListType)

                        ringAdapter?.setNewDatas(list)
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtil.showToast("" + e.message)
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    musicDisposable = d
                }
            })
    }

    override fun initObserver() {
    }

    /**
     * Values of `type`; together with -1 for no choice they match the flag comment inside
     * doOperation.
     */
    companion object {
        const val SET_ACTION = 1 //标志位: 1 设置
        const val DOWNLOAD_ACTION = 2 // 2 下载
        const val PLAY_ACTION = 3 // 3 播放

    }
}
