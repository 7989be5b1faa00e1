/*
 * The activity lists launchable apps that are not system apps, and lets the user pick one, which
 * is reported through EventBus. initData starts a background thread that fills mSelectAppInfos
 * from the package manager and groups it with SelectAppDataUtils. It then swaps the result into
 * map and the adapter on the UI thread. Touching the side letter bar shows the letter in
 * TvContactsCenter, hides it again through handler shortly after the last touch, and scrolls to
 * the matching group. A picked app is posted and the activity finishes, unless an app with the
 * same name is already among the stored selected apps.
 */
package com.hh.yyyc.ui.activity.select

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.hh.yyyc.R
import com.hh.yyyc.base.BaseActivity
import com.hh.yyyc.entity.SelectAppListEntityItem
import com.hh.yyyc.entity.SelectAppListEntityItemParent1
import com.hh.yyyc.ui.activity.constant.UserInfoConstant
import com.hh.yyyc.ui.adapter.SelectListAdapter1
import com.hh.yyyc.utils.SelectAppDataUtils
import com.hh.yyyc.utils.ToastUtil

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_select_app.*

import org.greenrobot.eventbus.EventBus

class SelectAppActivity1 : BaseActivity() {

    private var linearLayoutManager: LinearLayoutManager? = null
    private val mSelectAppList = ArrayList<SelectAppListEntityItem>()
    private val mSelectAppInfos = ArrayList<ResolveInfo>().toMutableList()
    private var map = mutableMapOf<String, SelectAppListEntityItemParent1>()
    val mAdapter by lazy {
        // The adapter captures the map as it is at first use; later data reaches it through
        // setNewData, not through this reference.
        SelectListAdapter1(this, map).apply {
            onClickAction = {
                val selectApp = UserInfoConstant.getSelectApp()
                if (selectApp != null && selectApp.size != 0) {
                    // The duplicate check runs only when a non-empty stored list exists; with a
                    // null or empty list the pick is posted at once.
                    if (getCheckList(it)) {
                        ToastUtil.showShort("已添加应用，切勿重复添加")
                    } else {
                        EventBus.getDefault().post(it)
                        finish()
                    }
                } else {
                    EventBus.getDefault().post(it)
                    finish()
                }
            }
        }
    }
    private var mList: ArrayList<String> = ArrayList()
    private var handler: Handler? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_select_app
    }


    override fun initView() {
        val mLlSearch = findViewById<LinearLayout>(R.id.mLlSearch)
        setStatusBarTransparent(mLlSearch)
        mImageBtnBack.setOnClickListener {
            onBackPressed()
        }

        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRvSelectApp.layoutManager = linearLayoutManager
        mRvSelectApp.adapter = mAdapter
        // hides the centered letter hint again after a side bar touch
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                TvContactsCenter.visibility = View.GONE
            }
        }
    }

    /**
     * Jumps to the group keyed by the touched letter; a letter with no key, or an empty map,
     * leaves the list where it is.
     */
    private fun updateView(word: String) {
        if (map.isEmpty()) {
            return
        }
        val group = map[word] ?: return
        val entries = map.toList()
        // The position is the entry's index in the map's iteration order: with keys iterating A,
        // B, C and word "C", position is 2.
        val position = entries.indexOfFirst {
            it.second == group
        }
        if (position == -1) return
        linearLayoutManager?.scrollToPositionWithOffset(position, 0)
    }

    override fun initData() {
        initAppInfos()
    }
    @SuppressLint("CheckResult")
    private fun initAppInfos() {
        showLoadingDialog()
        //耗时操作放入子线程执行
        Thread {
            run {
                Log.d("lzy", "getAllAppInfo: ${System.currentTimeMillis()}")
                // Results are appended to mSelectAppInfos, which is never cleared here.
                getAllAppInfo(this@SelectAppActivity1, true)
                Log.d("lzy", "getAllAppInfo: ${System.currentTimeMillis()}")
                val fillData =
                    SelectAppDataUtils().getFillDataResolveInfo(
                        this@SelectAppActivity1,
                        mSelectAppInfos
                    )
                Log.d("lzy", "getAllAppInfo: ${System.currentTimeMillis()}")
                //耗时操作执行完成后切换到UI线程更新UI
                runOnUiThread {
                    // Reassigning map makes updateView search the grouped data just loaded, not
                    // the empty initial map.
                    map = fillData
                    mAdapter.setNewData(fillData)
                    // The loading dialog stays up another 600 ms after the data is set.
                    Handler(Looper.getMainLooper()).postDelayed({
                        hideLoadingDialog()
                    }, 600)
                }
            }
        }.start()
    }

    override fun initListener() {
        mLetterView.setOnSideBarTouchListener { word, isChose ->
            TvContactsCenter.visibility = View.VISIBLE
            TvContactsCenter.text = word
            // Dropping any pending message before sending a new one restarts the timer, so the
            // letter hides 500 ms after the last touch rather than the first.
            handler!!.removeMessages(0)
            handler!!.sendEmptyMessageDelayed(0, 500)
            updateView(word)
        }
    }

    override fun initObserver() {

    }

    /**
     * Matches by appName alone and returns true at the first equal name.
     */
    fun getCheckList(selectAppListEntityItem: SelectAppListEntityItem): Boolean {
        val selectApp = UserInfoConstant.getSelectApp()
        for (v in selectApp) {
            if (v.appName == selectAppListEntityItem.appName) {
                return true
            }
        }
        return false
    }

    private var disposable: Disposable? = null
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The app list is reloaded only when the first result is a grant; an empty result array
        // does nothing.
        if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initAppInfos()
        }
    }

    private fun getAllAppInfo(ctx: Context, isFilterSystem: Boolean) {
        //通过该过滤器来得到需要获取的app集合，CATEGORY_LAUNCHER
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        //通过pm对象调用query方法，得到符合该过滤器条件的app集合
        val launcherActivities = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_ALL
            )
        } else {
            packageManager.queryIntentActivities(intent, 0)
        }
        for (launcherActivity in launcherActivities) {
            //判断是否要过滤系统的app(系统预装app的过滤)
            val isSystem =
                launcherActivity.activityInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
            // With isFilterSystem true, any activity whose application carries the FLAG_SYSTEM bit
            // is skipped.
            if (isFilterSystem && isSystem) continue
            //添加到对应集合中
            mSelectAppInfos.add(launcherActivity)
        }

        Log.d("TAG", "getAllAppInfo:mSelectAppInfos ${mSelectAppInfos.size}")
    }

    override fun needShowInsertAd(): Boolean {
        return true
    }
}
