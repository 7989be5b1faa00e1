/*
 * Lists the device's non-system apps so the user can pick one. The chosen item is posted on
 * EventBus and the screen closes. initData checks the package-query permission: if it is missing,
 * a dialog asks for it and onRequestPermissionsResult starts loading once it is granted; otherwise
 * loading starts at once. initAppInfos collects packages on a worker thread and builds a map keyed
 * by letters with SelectAppDataUtils. The UI thread then puts that map into both map and the
 * adapter. The letter side bar scrolls to a letter's entry in that map and briefly shows the
 * touched letter, which handler hides later.
 */
package com.hh.yyyc.ui.activity.select

import android.Manifest
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hh.yyyc.R
import com.hh.yyyc.base.BaseActivity
import com.hh.yyyc.entity.SelectAppListEntityItem
import com.hh.yyyc.entity.SelectAppListEntityItemParent
import com.hh.yyyc.ui.activity.constant.UserInfoConstant
import com.hh.yyyc.ui.activity.ring.PermissionCheckDialog
import com.hh.yyyc.ui.adapter.SelectListAdapter
import com.hh.yyyc.utils.SelectAppDataUtils
import com.hh.yyyc.utils.ToastUtil
import com.hh.yyyc.view.LetterSideBarView
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import android.view.View

class SelectAppActivity : BaseActivity() {

    private var handler: Handler? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var mSelectAppList=ArrayList<SelectAppListEntityItem>()

    //手机上所有非系统应用的包
    private var mSelectAppInfos = mutableListOf<PackageInfo>()

    private var packageInfos: List<PackageInfo> = ArrayList()
    private var disposable: Disposable? = null
    /**
     * Starts empty and is replaced on the UI thread once loading finishes. updateView reads this
     * field, so the side bar does nothing until the data has arrived.
     */
    private var map: MutableMap<String, SelectAppListEntityItemParent> = mutableMapOf()
    private var mList: ArrayList<String> = arrayListOf()
    /**
     * Lazy, so the adapter is built on its first use in initView. On a click, it posts the item
     * and finishes straight away if nothing was selected before. Otherwise it first rejects an app
     * whose name is already saved.
     */
    private val mAdapter by lazy {
        SelectListAdapter(this@SelectAppActivity, map).apply {
            onClickAction = {
                if (UserInfoConstant.getSelectApp().isNullOrEmpty()) {
                    EventBus.getDefault().post(it)
                    finish()
                } else {
                    if (getCheckList(it)) {
                        ToastUtil.showShort("已添加应用，切勿重复添加")
                    } else {
                        EventBus.getDefault().post(it)
                        finish()
                    }
                }

            }
        }
    }

    override fun initView() {
        setStatusBarTransparent(findViewById<LinearLayout>(R.id.mLlSearch))
        findViewById<ImageButton>(R.id.mImageBtnBack).setOnClickListener {
            onBackPressed()
        }
        linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRvSelectApp).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.mRvSelectApp).adapter = mAdapter

        // Any message hides the centered letter, whatever its what value. The side bar listener
        // only ever sends message 0.
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                findViewById<TextView>(R.id.TvContactsCenter).visibility = View.GONE
            }
        }
    }


    /**
     * The scroll target is the entry's index in the map's iteration order, which must match the
     * adapter's row order. For example, if the map iterates A, C, F and word is "C", index 1 is
     * scrolled to the top. Unknown letters and an empty map leave the list where it is.
     */
    private fun updateView(word: String) {
        if (map.isEmpty()) return
        val entity = map[word] ?: return
        val positionInList = map.toList().indexOfFirst { it.second == entity } // 找到positon
        if (positionInList == -1) return
        linearLayoutManager?.scrollToPositionWithOffset(positionInList, 0);
    }

    override fun initListener() {
        findViewById<LetterSideBarView>(R.id.mLetterView).setOnSideBarTouchListener { s, b ->
            findViewById<TextView>(R.id.TvContactsCenter).visibility = View.VISIBLE
            findViewById<TextView>(R.id.TvContactsCenter).text = s
            // The centered letter is hidden half a second after the last touch.
            handler!!.removeMessages(0)
            handler!!.sendEmptyMessageDelayed(0, 500)
            updateView(s)
        }
    }

    /**
     * Matches on appName only and returns true at the first match. It returns false when no
     * selection is saved.
     */
    fun getCheckList(selectAppListEntityItem: SelectAppListEntityItem): Boolean {
        UserInfoConstant.getSelectApp()?.forEach {
            if (it!!.appName == selectAppListEntityItem.appName) {
                return true
            }
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    override fun initObserver() {
    }

    override fun initData() {
        if (checkSelfPermission(Manifest.permission.QUERY_ALL_PACKAGES) != PackageManager.PERMISSION_GRANTED) {
            val dialog = PermissionCheckDialog()
            dialog.content = "添加应用需要允许读取设备安装列表权限，才可继续使用"
            dialog.onClick = object : PermissionCheckDialog.OnClickListener {
                override fun onCommitClicked() {
                    dialog.requestPermissions(
                        arrayOf(Manifest.permission.QUERY_ALL_PACKAGES),
                        100
                    )
                }
            }
            // Loading waits until the permission result arrives in onRequestPermissionsResult.
            dialog.show(supportFragmentManager.beginTransaction(), "dialog")
        } else {
            initAppInfos()
        }
    }

    private fun   initAppInfos(){
        showLoadingDialog()
        // Package listing and data building run off the main thread. Only the map swap, the
        // adapter update and the dialog calls run in runOnUiThread.
        Thread(Runnable {
            Log.d("lzy","getAllAppInfo: "+System.currentTimeMillis())
            getAllAppInfo(this@SelectAppActivity, true)
            Log.d("lzy","getAllAppInfo: "+System.currentTimeMillis())
            val mAppEntityList =
                SelectAppDataUtils().getFillData(this@SelectAppActivity, mSelectAppInfos)
            Log.d("lzy","getAllAppInfo: "+System.currentTimeMillis())
            runOnUiThread {
                map=mAppEntityList
                mAdapter.setNewData(mAppEntityList)
                // The loading dialog stays up 600 ms after the new data is set.
                Handler(Looper.getMainLooper()).postDelayed({
                    hideLoadingDialog()
                }, 600)
            }
        }).start()
    }


    /**
     * Appends to mSelectAppInfos and never clears it. A package is skipped only when it has
     * FLAG_SYSTEM and isFilterSystem is true. Passing false keeps every installed package.
     */
    private fun getAllAppInfo(ctx: Context, isFilterSystem: Boolean) {
        val packageManager = ctx.getPackageManager()
        val packages = packageManager.getInstalledPackages(0)
        Log.d("TAG", "getAllAppInfo: ${packages.size}")
        for (i in packages.indices) {
            val packageInfo = packages[i]
            if (
                packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
                &&
                isFilterSystem
            ) {
                continue
            }
            mSelectAppInfos.add(packageInfo)
        }
        Log.d("TAG", "getAllAppInfo:mSelectAppInfos ${mSelectAppInfos.size}")
    }


    override fun needShowInsertAd(): Boolean {
        return true
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, and the request code is not compared. An empty result
        // array, as when the request is interrupted, loads nothing.
        if (grantResults.isNotEmpty()){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                initAppInfos()
            }
        }

    }


    override fun getLayoutId() = R.layout.activity_select_app


}
