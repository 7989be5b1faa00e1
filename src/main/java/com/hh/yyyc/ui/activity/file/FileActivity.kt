/*
 * Manages media files kept in Photo, Video and Audio subfolders of the app's external files
 * directory: it scans them into one list per tab, shows the current tab in a three-column grid,
 * and lets the user preview, rename, delete, rescan into the media store, or import new items. The
 * radio tabs set the shared `type` field (1 all, 2 photo, 3 video, 4 audio), which steers the
 * scan, the preview kind, the import popup's options and the folder an import lands in. Importing
 * runs addFile → showPop → PictureSelector → analyticalSelectResults, which moves or copies the
 * pick and then calls getSearchData to rescan. Users who are neither VIP nor allowed by the system
 * config are sent to the VIP screen. A result with request code 2002 offers a reward ad or an
 * account authorization, and success on either path reopens the import popup. initView must run
 * before any scan or import, because it fills in the folder paths.
 */
package com.hh.yyyc.ui.activity.file

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.alipay.sdk.app.AuthTask
import com.blankj.utilcode.util.FileUtils
import com.hh.yyyc.base.recyclerviewbase.BaseQuickAdapter
import com.hh.yyyc.R
import com.hh.yyyc.adUtils.FeedAdUtils
import com.hh.yyyc.base.BaseActivity
import com.hh.yyyc.dialog.AdDialog
import com.hh.yyyc.dialog.BaseDialog
import com.hh.yyyc.dialog.CreateFolderDialog
import com.hh.yyyc.dialog.ShowWelfareDialog
import com.hh.yyyc.dialog.WelfareTxDialog
import com.hh.yyyc.entity.FileListEntity
import com.hh.yyyc.net.RetrofitManager
import com.hh.yyyc.net.exception.RequestParams
import com.hh.yyyc.net.interceptor.LogUtil
import com.hh.yyyc.net.scheduler.SchedulerUtils
import com.hh.yyyc.ui.activity.constant.UserInfoConstant
import com.hh.yyyc.ui.activity.ring.PermissionCheckDialog
import com.hh.yyyc.ui.activity.signvip.AppUtils
import com.hh.yyyc.ui.activity.signvip.SharePreferenceUtils
import com.hh.yyyc.ui.adapter.FileListAdapter
import com.hh.yyyc.utils.AuthResult
import com.hh.yyyc.utils.DialogUtils
import com.hh.yyyc.utils.ToastUtil
import com.hh.yyyc.view.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.luck.picture.lib.interfaces.OnRecordAudioInterceptListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.manager.PictureCacheManager
import com.luck.picture.lib.permissions.PermissionChecker
import com.luck.picture.lib.permissions.PermissionResultCallback
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.PictureFileUtils
import com.luck.picture.lib.utils.ToastUtils
import com.calsalix.lib_ad.AdResultStatus
import com.calsalix.lib_ad.reward.RewardManager

import java.io.File

import kotlinx.android.synthetic.main.activity_file.*

/**
 * 文件助手
 */
class FileActivity : BaseActivity() {
    // Toggled by the edit button. While true, the adapter is in selection mode and the bottom bar
    // with import, rename and delete is visible.
    private var isEdit = false
    // One backing list per tab. getRecoverTrashFile appends to the list for the current type and
    // hands it to the adapter, so a list must be cleared before it is rescanned or every entry
    // would appear twice.
    private val mAllList = ArrayList<FileListEntity>()
    private val mPhotoList = ArrayList<FileListEntity>()
    private val mVideoList = ArrayList<FileListEntity>()
    private val mAudioList = ArrayList<FileListEntity>()
    private val fileList = ArrayList<String>()
    // Created on first access, which is initAdapter during initView.
    private val mAdapter: FileListAdapter by lazy { FileListAdapter() }
    private var selectType = 0
    // Set from the last imported item in analyticalSelectResults and copied into every
    // FileListEntity built by later scans. It stays null until the first import.
    private var mimeType: String? = null
    private val REQUEST_PERMISSION_CODE = 101
    // 支付宝授权结果
    private val mHandler = Handler { msg: Message ->
        if (msg.what == 1) {
            // getCode's worker thread posts the AuthTask result map here with what = 1. The
            // Handler was built on the activity's thread, so the result is handled there and
            // toasts and network calls can be started.
            val authResult = AuthResult(msg.obj as Map<String, String>, true)
            // 判断resultStatus 为“9000”且result_code 为“200”
            if (TextUtils.equals(authResult.resultStatus, "9000") && TextUtils.equals(
                    authResult.resultCode, "200"
                )
            ) {
                // Only this combined status/result-code match counts as success. The auth code
                // then goes to drawOut.
                drawOut(authResult.authCode)
            } else {
                // 其他状态值则为授权失败
                ToastUtil.showShort("授权失败")
            }
        }
        // Returning false lets the Handler fall through to handleMessage, which is not overridden
        // here.
        false
    }
    // Set when a reward ad finishes with any status other than JUMP. onResume consumes it once, so
    // the import popup opens after the ad screen closes.
    var goAd = false
    // Set whenever the user is sent to the VIP screen from this activity.
    var isGoSign = false

    // Passed as the time value of every scanned entity. The scan reads no timestamps from disk.
    private val emptyFileTime = ""
    private val needPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO
    )
    // Null until initView resolves the external files directory.
    private var rootPath: String? = null
    // These paths are built while rootPath is still null, so each starts with "null" until
    // initView recomputes them. Nothing may scan or import before initView.
    private var photoPath: String =
        rootPath + File.separator + "Photo"
    private var videoPath: String =
        rootPath + File.separator + "Video"
    private var audioPath: String =
        rootPath + File.separator + "Audio"

    // The gallery filter. It is overwritten from type each time the album option is used.
    var chooseMode = SelectMimeType.ofAll()
    // The current tab: 1 all, 2 photo, 3 video, 4 audio. It starts at 1 and is reset by
    // getSearchData from whichever radio button is checked.
    private var type = 1
    private var mDialog: ShowWelfareDialog? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_file
    }

    override fun initView() {
        // getExternalFilesDir returns null when shared storage is unavailable. rootPath then stays
        // null and the three paths below start with "null".
        rootPath =
            getExternalFilesDir("yyyyc")?.path
        // Recomputed here because the field initializers ran while rootPath was null.
        photoPath = rootPath + File.separator + "Photo"
        videoPath = rootPath + File.separator + "Video"
        audioPath = rootPath + File.separator + "Audio"
        // Creates the root first and then each category folder if missing, so the first scan finds
        // existing directories rather than taking the empty-path branch.
        FileUtils.createOrExistsDir(rootPath)
        FileUtils.createOrExistsDir(photoPath)
        FileUtils.createOrExistsDir(videoPath)
        FileUtils.createOrExistsDir(audioPath)

        println("DEMOUSER=========== 父文件夹：$photoPath")
        val toolbar = findViewById<Toolbar>(R.id.mToolbar)
        setStatusBarTransparent(toolbar)
        // The toolbar's navigation arrow behaves like the system back button.
        mToolbar?.setNavigationOnClickListener { onBackPressed() }
        initAdapter()
        // The feed ad is loaded only when the stored VIP flag is exactly "0".
        if (UserInfoConstant.getVIP() == "0") {
            FeedAdUtils(this).loadAd("YOUR_FEED_AD_ID")
        }
    }

    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        // Three items per row in the file grid.
        mRecyclerView.layoutManager = GridLayoutManager(this, 3)
        mRecyclerView.adapter = mAdapter
        // A tap wraps the tapped entity in a single LocalMedia and opens PictureSelector's
        // external preview on it. The entity's absolute path becomes realPath.
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            val selectList = ArrayList<LocalMedia>()
            val media = LocalMedia()
            media.realPath = mAdapter.data[position].fileAbsolutePath
            media.fileName = mAdapter.data[position].fileName
            media.path = mAdapter.data[position].path
            // On the all tab the kind is guessed from the path suffix. The other tabs take the
            // kind from the tab itself. Example on tab 1: "a.jpg" becomes "image", "b.flv" becomes
            // "video", and anything else, such as "c.mp3", becomes "audio".
            when (type) {
                1 -> {
                    if (mAdapter.data[position].fileAbsolutePath!!.endsWith("svg") ||
                        mAdapter.data[position].fileAbsolutePath!!.endsWith("png") ||
                        mAdapter.data[position].fileAbsolutePath!!.endsWith("webp") ||
                        mAdapter.data[position].fileAbsolutePath!!.endsWith("jpeg") ||
                        mAdapter.data[position].fileAbsolutePath!!.endsWith("gif") ||
                        mAdapter.data[position].fileAbsolutePath!!.endsWith("bmp") ||
                        mAdapter.data[position].fileAbsolutePath!!.endsWith("jpg")
                    ) {
                        // The preview receives the bare category word as its mimeType, not a full
                        // MIME type string.
                        media.mimeType = "image"
                    } else if (mAdapter.data[position].fileAbsolutePath!!.endsWith("mp4") ||
                        mAdapter.data[position].fileAbsolutePath!!.endsWith("mpg") ||
                        mAdapter.data[position].fileAbsolutePath!!.endsWith("rmvb") ||
                        mAdapter.data[position].fileAbsolutePath!!.endsWith("MOV") ||
                        mAdapter.data[position].fileAbsolutePath!!.endsWith("AVI") ||
                        mAdapter.data[position].fileAbsolutePath!!.endsWith("rmvb") ||
                        mAdapter.data[position].fileAbsolutePath!!.endsWith("MOV") ||
                        mAdapter.data[position].fileAbsolutePath!!.endsWith("flv")
                    ) {
                        media.mimeType = "video"
                    } else {
                        media.mimeType = "audio"
                    }
                }
                2 -> {
                    media.mimeType = "image"
                }
                3 -> {
                    media.mimeType = "video"
                }
                else ->
                    media.mimeType = "audio"
            }
            selectList.add(media)

            // The one-item list is previewed from index 0 with the delete button turned off, so
            // onPreviewDelete has nothing to handle.
            PictureSelector.create(this)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setExternalPreviewEventListener(object : OnExternalPreviewEventListener {
                    override fun onPreviewDelete(position: Int) {
                    }

                    override fun onLongPressDownload(context: Context, media: LocalMedia): Boolean {
                        return false
                    }
                }).startActivityPreview(0, false, selectList)
        }
    }

    // The first load scans all three folders into mAllList with type at its current value. Each
    // folder's scan pushes the growing list to the adapter, so the grid ends up showing the
    // combined contents.
    override fun initData() {
        mAllList.clear()
        getRecoverTrashFile(photoPath, type)
        getRecoverTrashFile(videoPath, type)
        getRecoverTrashFile(audioPath, type)
        LogUtil.debug("集合数量：" + mAllList.size)
    }

    /**
     * 获取数据
     */
    fun getSearchData() {
        // The checked radio button decides the tab. Only that tab's list is cleared and refilled,
        // so the other lists keep their last contents until their own tab is chosen.
        if (mRbAll.isChecked) {
            // 全部
            type = 1
            mAllList.clear()
            val photoEmpty = getRecoverTrashFile(photoPath, type)
            val videoEmpty = getRecoverTrashFile(videoPath, type)
            val audioEmpty = getRecoverTrashFile(audioPath, type)
            // getRecoverTrashFile returns true only when it reached no files. If all three folders
            // report empty, none of the scans called setNewData, so the grid is cleared here.
            // Example: Photo holds 2 files and the others are empty; photoEmpty is false and the
            // grid shows those 2.
            if (photoEmpty && videoEmpty && audioEmpty) {
                mAdapter.setNewData(null)
            }
        } else if (mRbPhoto.isChecked) {
            // 图片
            type = 2
            mPhotoList.clear()
            val photoEmpty = getRecoverTrashFile(photoPath, type)
            // An empty folder never reaches setNewData inside the scan, so the stale grid from the
            // previous tab has to be cleared here.
            if (photoEmpty) {
                mAdapter.setNewData(null)
            }
        } else if (mRbVideo.isChecked) {
            // 视频
            type = 3
            mVideoList.clear()
            val videoEmpty = getRecoverTrashFile(videoPath, type)
            if (videoEmpty) {
                mAdapter.setNewData(null)
            }
        } else {
            // 音频
            type = 4
            mAudioList.clear()
            val audioEmpty = getRecoverTrashFile(audioPath, type)
            if (audioEmpty) {
                mAdapter.setNewData(null)
            }
        }
        LogUtil.debug("集合数量：" + mAudioList.size)
    }

    /**
     * 获取文件
     *
     * @param path 文件路径
     */
    private fun getRecoverTrashFile(path: String?, type: Int): Boolean {
        // Returns true, meaning nothing was scanned at this level, when the path is empty, the
        // folder is missing, listFiles gives null, or the folder has no entries. Otherwise it
        // returns false, even if an exception stopped it partway.
        if (TextUtils.isEmpty(path)) {
            return true
        }
        try {
            val dir = File(path)
            if (!dir.exists()) {
                return true
            }
            // listFiles returns null when the path is not a directory or cannot be read.
            val files = dir.listFiles() ?: return true
            if (files.isEmpty()) {
                return true
            }
            // 遍历
            for (i in files.indices) {
                // Subfolders are walked recursively with the same type. Their return value is
                // ignored, and each nested call also pushes the list to the adapter before the
                // parent finishes.
                if (files[i].isDirectory) {
                    getRecoverTrashFile(files[i].absolutePath, type)
                } else {
                    val file = files[i]
                    // 保存到文件集合里
                    fileList.add(file.absolutePath) // 记录所有文件路径
                    // The type parameter shadows the field. Entities get fileType 1 for image, 2
                    // for video and 3 for everything else. Only tab 1 decides by suffix; tabs 2 to
                    // 4 take the code from the folder being scanned, so an .mp3 sitting in Photo
                    // on tab 2 still gets fileType 1.
                    when (type) {
                        1 -> {
                            // 全部
                            if (file.absolutePath.endsWith("svg") ||
                                file.absolutePath.endsWith("png") ||
                                file.absolutePath.endsWith("webp") ||
                                file.absolutePath.endsWith("jpeg") ||
                                file.absolutePath.endsWith("gif") ||
                                file.absolutePath.endsWith("bmp") ||
                                file.absolutePath.endsWith("jpg")
                            ) {
                                // fileType 1 later makes a rename in initListener append ".jpg".
                                mAllList.add(
                                    FileListEntity(
                                        file.name, file.absolutePath, file.path,
                                        mimeType, emptyFileTime, false, 1
                                    )
                                )
                            } else if (file.absolutePath.endsWith("mp4") ||
                                file.absolutePath.endsWith("mpg") ||
                                file.absolutePath.endsWith("rmvb") ||
                                file.absolutePath.endsWith("MOV") ||
                                file.absolutePath.endsWith("AVI") ||
                                file.absolutePath.endsWith("rmvb") ||
                                file.absolutePath.endsWith("MOV") ||
                                file.absolutePath.endsWith("flv")
                            ) {
                                mAllList.add(
                                    FileListEntity(
                                        file.name, file.absolutePath, file.path,
                                        mimeType, emptyFileTime, false, 2
                                    )
                                )
                            } else {
                                mAllList.add(
                                    FileListEntity(
                                        file.name, file.absolutePath, file.path,
                                        mimeType, emptyFileTime, false, 3
                                    )
                                )
                            }
                        }
                        2 -> {
                            // 图片
                            mPhotoList.add(
                                FileListEntity(
                                    file.name, file.absolutePath, file.path,
                                    mimeType, emptyFileTime, false, 1
                                )
                            )
                        }
                        3 -> {
                            // 视频
                            mVideoList.add(
                                FileListEntity(
                                    file.name, file.absolutePath, file.path,
                                    mimeType, emptyFileTime, false, 2
                                )
                            )
                        }
                        else -> {
                            // 音频
                            mAudioList.add(
                                FileListEntity(
                                    file.name, file.absolutePath, file.path,
                                    mimeType, emptyFileTime, false, 3
                                )
                            )
                        }
                    }
                }
            }
            // After the loop, the whole list for the current tab is handed to the adapter. With
            // the four fixed type values used here, every non-empty scan updates the grid.
            when (type) {
                1 -> {
                    mAdapter.setNewData(mAllList)
                }
                2 -> {
                    mAdapter.setNewData(mPhotoList)
                }
                3 -> {
                    mAdapter.setNewData(mVideoList)
                }
                4 -> {
                    mAdapter.setNewData(mAudioList)
                }
            }
        } catch (e: Exception) {
            // Errors such as a denied directory listing are only printed. The method still returns
            // false, so callers treat the folder as not empty and do not clear the grid.
            e.printStackTrace()
        }
        return false
    }

    override fun initListener() {
        // 筛选按钮
        mRgTab.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            checkRbStyle(checkedId)
            getSearchData()
            for (entity in mAdapter.data) {
                entity.isCheck = false
            }
        }
        // 添加文件
        mIvAddFile.setOnClickListener {
            // If access is missing, checkFilePermission shows a dialog and returns false. The user
            // has to tap add again after granting access.
            if (checkFilePermission()){
                addFile()
            }
        }
        // 编辑
        mTvEdit.setOnClickListener {
            // The label, the adapter's edit mode and the bottom bar all follow the new value, so
            // all three stay in step.
            isEdit = !isEdit
            if (isEdit) {
                mTvEdit.text = "完成"
            } else {
                mTvEdit.text = "编辑"
            }
            mAdapter.setEdit(isEdit)
            if (isEdit) {
                mLlFileBottom.visibility = View.VISIBLE
            } else {
                mLlFileBottom.visibility = View.GONE
            }
        }
        // 导入手机
        mTvImportPhone.setOnClickListener {
            // Asks the system media scanner to index the selected files so they show up in other
            // gallery apps.
            refreshList()
        }
        // 重命名
        mTvRenameFile.setOnClickListener {
            // Nothing happens with no selection. More than one selection only shows a toast,
            // because rename works on a single file.
            if (selectedCount() == 0) {
                return@setOnClickListener
            }
            if (selectedCount() == 1) {
                // 单个重命名
                val dialog = CreateFolderDialog(this, 2)
                dialog.show()
                // An empty name is ignored and the dialog stays open for another try.
                dialog.setOnItemClickListener { fileName ->
                    if (!TextUtils.isEmpty(fileName)) {
                        var oldPath = ""
                        var fileType = 0
                        // Picks up the path and fileType of the checked entity. Only one is
                        // checked at this point, because selectedCount was 1.
                        for (entity in mAdapter.data) {
                            if (entity.isCheck) {
                                oldPath = "" + entity.fileAbsolutePath
                                fileType = entity.fileType!!
                            }
                        }
                        // The new extension comes from fileType, not from the old name. Example: a
                        // Photo entry "pic.png" renamed to "trip" becomes "trip.jpg".
                        when (fileType) {
                            1 -> {
                                // 图片
                                com.hh.yyyc.utils.FileUtils.changeFileName(oldPath, "${fileName}.jpg")
                            }
                            2 -> {
                                // 视频
                                com.hh.yyyc.utils.FileUtils.changeFileName(oldPath, "${fileName}.mp4")
                            }
                            else -> {
                                // 音频
                                com.hh.yyyc.utils.FileUtils.changeFileName(oldPath, "${fileName}.mp3")
                            }
                        }
                        // Rescans so the grid shows the new name, then closes the dialog.
                        getSearchData()
                        dialog.dismiss()
                    }
                }
            } else {
                ToastUtil.showShort("仅可单独重命名")
            }
        }
        // 删除文件
        mTvDeleteFile.setOnClickListener {
            // After confirmation, the file of every checked entity is removed, and then the
            // current tab is rescanned.
            DialogUtils.confirm(this, "确定要删除文件吗?") { v ->
                for (entity in mAdapter.data) {
                    if (entity.isCheck) {
                        com.hh.yyyc.utils.FileUtils.removeFile(entity.fileAbsolutePath)
                    }
                }
                getSearchData()
            }
        }
    }

    private fun checkFilePermission(): Boolean {
        // On Android 11 and later, all-files access is checked first. Without it, the user is sent
        // to the system settings page and the method returns false before the runtime read/write
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //先判断有没有权限
            if (!Environment.isExternalStorageManager()) {
                val dialog = PermissionCheckDialog()
                dialog.content = "添加文件需要允许管理所有文件，才可继续使用"
                dialog.onClick = object : PermissionCheckDialog.OnClickListener {
                    override fun onCommitClicked() {
                        val intent =
                            Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        ToastUtil.showToast("请打开文件访问权限！")
                        // The dialog fragment starts the settings screen. Access is re-checked
                        // only on the next tap of the add button.
                        dialog.startActivity(intent)
                    }
                }
                dialog.show(supportFragmentManager, "dialog")
                return false
            }
        }
        //先判断有没有读写权限
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            //说明已经获取到读写权限
            return true
        } else {
            //否则重新请求权限
            val dialog = PermissionCheckDialog()
            // Read and write are requested together with request code 100. This method returns
            // false right away and does not wait for the answer.
            dialog.content = "添加文件需要允许写入，读取文件权限，才可继续使用"
            dialog.onClick = object : PermissionCheckDialog.OnClickListener {
                override fun onCommitClicked() {
                    ActivityCompat.requestPermissions(
                        this@FileActivity,
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        100
                    )
                }
            }
            dialog.show(supportFragmentManager, "dialog")
            return false
        }
    }

    /**
     * 刷新界面
     */
    private fun refreshList() {
        // The selected paths are collected before scanning. The call comes from a click handler on
        // the main thread, so runOnUiThread runs the block at once.
        val checkList = getCheckList()
        runOnUiThread {
            for (path in checkList) {
                // scanFile is asynchronous. The toast below shows as soon as all requests are
                // queued, and each callback only logs its path as it completes.
                MediaScannerConnection.scanFile(this, arrayOf(path), null) { path, uri ->
                    LogUtil.debug("资源刷新成功路径为$path")
                }
            }
            ToastUtil.showShort("相册刷新成功")
        }
    }

    /**
     * 获取选中的集合
     *
     * @return
     */
    private fun getCheckList(): ArrayList<String> {
        // Each path is prefixed with "" to turn the nullable absolute path into a String.
        val list = ArrayList<String>()
        for (entity in mAdapter.data) {
            if (entity.isCheck) {
                list.add("" + entity.fileAbsolutePath)
            }
        }
        return list
    }

    /**
     * 判断选中的个数
     *
     * @return
     */
    private fun selectedCount(): Int {
        // Counts entities whose isCheck is set across all of the adapter's current data, not only
        // the visible rows.
        var count = 0
        for (entity in mAdapter.data) {
            if (entity.isCheck) {
                count++
            }
        }
        return count
    }

    // The popup currently on screen. closePopupWindow dismisses it and sets it back to null.
    private var pop: PopupWindow? = null

    /**
     * 底部弹框
     */
    private fun showPop(type: Int) {
        // The tab decides the options. Tab 1 shows album, audio and camera; tabs 2 and 3 show
        // album and camera; tab 4 shows only audio and hides the divider line.
        val bottomSheet = View.inflate(this, R.layout.layout_bottom_dialog, null)
        val tvAlbum: TextView = bottomSheet.findViewById(R.id.tv_album)
        val tvAudio: TextView = bottomSheet.findViewById(R.id.tv_audio)
        val tvCamera: TextView = bottomSheet.findViewById(R.id.tv_camera)
        val tvCancel: TextView = bottomSheet.findViewById(R.id.tv_cancel)
        val view: View = bottomSheet.findViewById(R.id.mViewLine)
        when (type) {
            1 -> {
                tvAlbum.visibility = View.VISIBLE
                tvAudio.visibility = View.VISIBLE
                tvCamera.visibility = View.VISIBLE
                view.visibility = View.VISIBLE
            }
            2 -> {
                tvAlbum.visibility = View.VISIBLE
                tvAudio.visibility = View.GONE
                tvCamera.visibility = View.VISIBLE
                view.visibility = View.VISIBLE
            }
            3 -> {
                tvAlbum.visibility = View.VISIBLE
                tvAudio.visibility = View.GONE
                tvCamera.visibility = View.VISIBLE
                view.visibility = View.VISIBLE
            }
            4 -> {
                tvAlbum.visibility = View.GONE
                tvAudio.visibility = View.VISIBLE
                tvCamera.visibility = View.GONE
                view.visibility = View.GONE
            }
        }


        pop = PopupWindow(
            bottomSheet,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        pop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //要为popWindow设置一个背景才有效
        pop?.setOutsideTouchable(true)
        pop?.setFocusable(true)
        //控制由明到暗
        val attributes = window.attributes
        // Dims the activity window to half while the popup is open. The dismiss listener below
        // restores full opacity, however the popup is closed.
        attributes.alpha = 0.5f
        window.attributes = attributes
        pop?.setOnDismissListener {
            //pop消失时恢复背景亮度
            val attributes = window.attributes
            attributes.alpha = 1f
            window.attributes = attributes
        }

        pop?.setAnimationStyle(R.style.main_menu_photo_anim)
        // Anchored to the bottom of the activity's decor view, at full width.
        pop?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        // One listener serves all four buttons. Every click, including cancel, ends in
        // closePopupWindow.
        val clickListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.tv_camera -> {
                    // The camera can record video, so both camera and microphone are required. If
                    // either is missing, both are requested through the dialog fragment with code
                    // 100 and the click ends without opening the camera.
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                        ||
                        ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.RECORD_AUDIO
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        val dialog = PermissionCheckDialog()
                        dialog.content = "拍照/录视频 需要摄像头和麦克风权限"
                        dialog.onClick = object : PermissionCheckDialog.OnClickListener {
                            override fun onCommitClicked() {
                                dialog.requestPermissions(
                                    arrayOf(
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.RECORD_AUDIO
                                    ), 100
                                )
                            }
                        }
                        dialog.show(supportFragmentManager.beginTransaction(), "dialog")
                        return@OnClickListener
                    }
                    // ofAll lets the camera take either a photo or a video.
                    PictureSelector.create(this)
                        .openCamera(SelectMimeType.ofAll())
                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: ArrayList<LocalMedia>) {

                                // The selector's cache directory is cleared before the result is
                                // handled.
                                PictureCacheManager.deleteAllCacheDirRefreshFile(this@FileActivity)
                                analyticalSelectResults(result)
                            }

                            override fun onCancel() {}
                        })
                }
                R.id.tv_album -> {
                    // The gallery filter follows type: 2 shows images, 3 and 4 show videos, 1
                    // shows everything. The choice stays in chooseMode until the next album open.
                    when (type) {
                        2 -> {
                            chooseMode = SelectMimeType.ofImage()
                        }
                        3, 4 -> {
                            chooseMode = SelectMimeType.ofVideo()
                        }
                        1 -> {
                            chooseMode = SelectMimeType.ofAll()
                        }
                    }
                    // The selector's cache directory is cleared before the gallery opens.
                    PictureCacheManager.deleteAllCacheDirRefreshFile(this)
                    PictureSelector.create(this)
                        .openGallery(chooseMode)
                        .isDisplayCamera(false)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setOutputAudioDir(photoPath)
                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: ArrayList<LocalMedia>) {
                                analyticalSelectResults(result)
                            }

                            override fun onCancel() {}
                        })
                }
                R.id.tv_audio -> {
                    // Opens an audio-only picker whose camera tile records sound through
                    // MeOnRecordAudioInterceptListener. New recordings are written to audioPath.
                    PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofAudio())
                        .isDisplayCamera(true)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setRecordAudioInterceptListener(MeOnRecordAudioInterceptListener())
                        .setOutputAudioDir(audioPath)
                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: ArrayList<LocalMedia>) {
                                PictureCacheManager.deleteAllCacheDirRefreshFile(this@FileActivity)
                                analyticalSelectResults(result)
                            }

                            override fun onCancel() {}
                        })
                }
            }
            // The popup is closed right after a picker is launched or cancel is tapped. The picker
            // results arrive later through the callbacks.
            closePopupWindow()
        }
        tvAlbum.setOnClickListener(clickListener)
        tvCamera.setOnClickListener(clickListener)
        tvAudio.setOnClickListener(clickListener)
        tvCancel.setOnClickListener(clickListener)
    }

    /**
     * 关闭PopupWindow
     */
    private fun closePopupWindow() {
        // Only a popup that is showing is dismissed and released. Dismissing it fires the listener
        // that restores the window brightness.
        if (pop != null) {
            if (pop!!.isShowing) {
                pop!!.dismiss()
                pop = null
            }
        }
    }

    /**
     * 设置选择结果
     *
     * @param result
     */
    fun analyticalSelectResults(result: ArrayList<LocalMedia>) {
        // Only the first picked item is imported. An empty result does nothing.
        if (result.isEmpty()) {
            return
        }
        val media = result[0]
        // If the picker gave no width or height, the size is read from the file, for images and
        // videos only. Audio keeps zero dimensions.
        if (media.width == 0 || media.height == 0) {
            if (PictureMimeType.isHasImage(media.mimeType)) {
                val imageSize =
                    MediaUtils.getImageSize(this, media.path)
                media.width = imageSize.width
                media.height = imageSize.height
            } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                val videoSize =
                    MediaUtils.getVideoSize(this, media.path)
                media.width = videoSize.width
                media.height = videoSize.height
            }
        }
        LogUtil.debug("文件名: " + media.fileName)
        LogUtil.debug("是否压缩:" + media.isCompressed)
        LogUtil.debug("压缩:" + media.compressPath)
        LogUtil.debug("初始路径:" + media.path)
        LogUtil.debug("绝对路径:" + media.realPath)
        LogUtil.debug("是否裁剪:" + media.isCut)
        LogUtil.debug("裁剪路径:" + media.cutPath)
        LogUtil.debug("是否开启原图:" + media.isOriginal)
        LogUtil.debug("原图路径:" + media.originalPath)
        LogUtil.debug("沙盒路径:" + media.sandboxPath)
        LogUtil.debug("水印路径:" + media.watermarkPath)
        LogUtil.debug("视频缩略图:" + media.videoThumbnailPath)
        LogUtil.debug("原始宽高: " + media.width + "x" + media.height)
        LogUtil.debug("裁剪宽高: " + media.cropImageWidth + "x" + media.cropImageHeight)
        LogUtil.debug("文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.size))
        LogUtil.debug("文件时长: " + media.duration)
        LogUtil.debug("文件时长: " + media.duration)
        LogUtil.debug("media.mimeType: " + media.mimeType)
        LogUtil.debug("selectType: " + PictureMimeType.getMimeType(media.mimeType))

        // Kept in the field so later scans stamp the latest imported MIME type on their entities.
        mimeType = media.mimeType
        // The dialog asks whether to delete the original. Sure moves the file and cancel copies
        // it, and both branches pick the same target folder.
        val dialog = BaseDialog(this, "有一个文件即将导入当前文件夹,是否要删除系统原文件?")
        dialog.showPopupWindow()
        dialog.setOnItemClickListener(object : BaseDialog.ItemClickListener {
            override fun onSureClick() {
                // On tab 1 the folder follows the picked kind: getMimeType 1 goes to Photo, 2 goes
                // to Video, anything else goes to Audio. Tabs 2 to 4 always use their own folder,
                // so a video shot with the camera from tab 2 lands in Photo.
                when (type) {
                    1 -> {
                        if (PictureMimeType.getMimeType(media.mimeType) == 1) {
                            // The target keeps the picked file name, for example
                            // photoPath/IMG_1.jpg. A file with the same name already in the folder
                            // is handled by FileUtils.
                            com.hh.yyyc.utils.FileUtils.moveFile(
                                this@FileActivity,
                                media.getRealPath(),
                                photoPath + File.separator + media.fileName
                            )
                        } else if (PictureMimeType.getMimeType(media.mimeType) == 2) {
                            com.hh.yyyc.utils.FileUtils.moveFile(
                                this@FileActivity,
                                media.getRealPath(),
                                videoPath + File.separator + media.fileName
                            )
                        } else {
                            com.hh.yyyc.utils.FileUtils.moveFile(
                                this@FileActivity,
                                media.getRealPath(),
                                audioPath + File.separator + media.fileName
                            )
                        }
                    }
                    2 -> {
                        com.hh.yyyc.utils.FileUtils.moveFile(
                            this@FileActivity, media.getRealPath(), photoPath
                                + File.separator + media.fileName
                        )
                    }
                    3 -> {
                        com.hh.yyyc.utils.FileUtils.moveFile(
                            this@FileActivity, media.getRealPath(), videoPath
                                + File.separator + media.fileName
                        )
                    }
                    4 -> {
                        com.hh.yyyc.utils.FileUtils.moveFile(
                            this@FileActivity, media.getRealPath(), audioPath
                                + File.separator + media.fileName
                        )
                    }
                }
                // Rescans the current tab so the imported file appears, then closes the dialog.
                getSearchData()
                dialog.dismiss()
            }

            // Same folder choice as the sure branch, but the source file is copied and left in
            // place.
            override fun onCancelClick() {
                when (type) {
                    1 -> {
                        if (PictureMimeType.getMimeType(media.mimeType) == 1) {
                            com.hh.yyyc.utils.FileUtils.copyFile(
                                this@FileActivity,
                                media.getRealPath(),
                                photoPath + File.separator + media.fileName
                            )
                        } else if (PictureMimeType.getMimeType(media.mimeType) == 2) {
                            com.hh.yyyc.utils.FileUtils.copyFile(
                                this@FileActivity,
                                media.getRealPath(),
                                videoPath + File.separator + media.fileName
                            )
                        } else {
                            com.hh.yyyc.utils.FileUtils.copyFile(
                                this@FileActivity,
                                media.getRealPath(),
                                audioPath + File.separator + media.fileName
                            )
                        }
                    }
                    2 -> {
                        com.hh.yyyc.utils.FileUtils.copyFile(
                            this@FileActivity, media.getRealPath(), photoPath
                                    + File.separator + media.fileName
                        )
                    }
                    3 -> {
                        com.hh.yyyc.utils.FileUtils.copyFile(
                            this@FileActivity, media.getRealPath(), videoPath
                                    + File.separator + media.fileName
                        )
                    }
                    4 -> {
                        com.hh.yyyc.utils.FileUtils.copyFile(
                            this@FileActivity, media.getRealPath(), audioPath
                                    + File.separator + media.fileName
                        )
                    }
                }
                getSearchData()
                dialog.dismiss()
            }
        })
    }

    /**
     * 调整按钮的样式
     *
     * @param id
     */
    private fun checkRbStyle(id: Int) {
        // Resets all four tabs to the theme color and then whitens the one matching the checked
        // id, so exactly one tab is highlighted.
        mRbAll.setTextColor(resources.getColor(R.color.color_theme))
        mRbPhoto.setTextColor(resources.getColor(R.color.color_theme))
        mRbVideo.setTextColor(resources.getColor(R.color.color_theme))
        mRbAudio.setTextColor(resources.getColor(R.color.color_theme))
        when (id) {
            R.id.mRbAll -> mRbAll.setTextColor(resources.getColor(R.color.white))
            R.id.mRbVideo -> mRbVideo.setTextColor(resources.getColor(R.color.white))
            R.id.mRbPhoto -> mRbPhoto.setTextColor(resources.getColor(R.color.white))
            R.id.mRbAudio -> mRbAudio.setTextColor(resources.getColor(R.color.white))
        }
    }

    override fun needShowInsertAd(): Boolean {
        return true
    }

    override fun initObserver() {}

    // goAd is cleared before use, so the popup opens once per rewarded ad. checkerPermission gates
    // showPop with the current tab's options.
    override fun onResume() {
        super.onResume()
        if (goAd) {
            goAd = false
            checkerPermission { showPop(type) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 2002 is handled, and only for users who are not VIP. The AdDialog
        // offers a reward ad, account authorization, or the VIP screen.
        if (2002 == requestCode) {
            if (!AppUtils.isVip()) {
                val dialog = AdDialog(this, "观看视频解锁", "看广告免费生成")
                dialog.showPopupWindow()
                dialog.setOnItemClickListener(object : AdDialog.ItemClickListener {
                    override fun onSureClick() {
                        RewardManager.getInstance().show(
                            this@FileActivity,
                            object : RewardManager.OnRewardCallback {
                                override fun onRewardReward() {}
                                override fun onRewardClick() {}
                                override fun onRewardFinish(id: String, resultStatus: AdResultStatus) {
                                    Log.d(TAG, "onRewardFinish: $resultStatus")
                                    // A JUMP status earns nothing and keeps the dialog open. Any
                                    // other status sets goAd and closes the dialog, and onResume
                                    // then opens the popup.
                                    if (resultStatus === AdResultStatus.JUMP) {
                                        ToastUtil.showShort("未达成奖励,请完整看完视频广告")
                                    } else {
                                        goAd = true
                                        dialog.dismiss()
                                    }
                                }

                                override fun onRewardShow(id: String?) {}
                            })
                    }

                    // The authorization route: getCode fetches the auth string, AuthTask runs it,
                    // and mHandler passes a successful result to drawOut.
                    override fun onZfbClick() {
                        dialog.dismiss()
                        // 去授权
                        getCode()
                    }

                    // Sends the user to the VIP screen and records that in isGoSign.
                    override fun vipClick() {
                        dialog.dismiss()
                        isGoSign = true
                        AppUtils.goVip(this@FileActivity, false)
                    }
                })
            }
        }
    }

    /**
     * 授权
     */
    private fun getCode() {
        // The loading dialog is hidden on both success and error. A response code other than 100
        // shows the server's message, and authorization does not start.
        showLoadingDialog()
        RetrofitManager.service.getAuthCode()
            .compose(SchedulerUtils.ioToMain())
            .subscribe({ authInfoResponseBeanBaseEntity ->
                hideLoadingDialog()
                if (authInfoResponseBeanBaseEntity.code == 100) {
                    val authRunnable = Runnable {
                        // 调用授权接口，获取授权结果
                        val authTask = AuthTask(this@FileActivity)
                        val authResult =
                            authTask.authV2(authInfoResponseBeanBaseEntity.content, true)
                        // Packs the AuthTask result map as msg.obj with what = 1, which is the
                        // only case mHandler acts on.
                        val msg = Message()
                        msg.what = 1
                        msg.obj = authResult
                        mHandler.sendMessage(msg)
                    }
                    // 必须异步调用
                    val authThread = Thread(authRunnable)
                    authThread.start()
                } else {
                    ToastUtil.showShort(authInfoResponseBeanBaseEntity.message)
                }
            }, { throwable ->
                hideLoadingDialog()
                ToastUtil.showShort(throwable.message)
            })
    }

    private fun drawOut(code: String) {
        // The auth code from the authorization flow is the only request field.
        val body = RequestParams().put("auth_code", code).body
        RetrofitManager.service.drawOut(body)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({ baseEntity ->
                if (baseEntity.code == 100) {
                    // On code 100, a dialog is shown. Its click stores status "0" and opens the
                    // import popup for the current tab.
                    val dialog = WelfareTxDialog(this@FileActivity)
                    dialog.setOnItemClickListener {
                        dialog.dismiss()
                        UserInfoConstant.setZfbStatus("0")
                        showPop(type)
                    }
                    dialog.showPopupWindow()
                } else if (baseEntity.message == "你已提现过!") {
                    // The server's already-withdrawn message also stores status "0", but without a
                    // dialog or popup.
                    UserInfoConstant.setZfbStatus("0")
                } else {
                    ToastUtil.showShort(baseEntity.message)
                }
            }, { throwable ->
                ToastUtil.showShort(throwable.message)
            })
    }


    private fun addFile() {
        // VIP users, or any user when the system config value is 1, get the import popup. Everyone
        // else is sent to the VIP screen.
        if (AppUtils.isVip() || SharePreferenceUtils.getSystemConfigInfo(this).value == 1) {
            showPop(type)
        } else {
            isGoSign = true
            AppUtils.goVip(this@FileActivity, false)
        }

    }

    // PictureSelector calls this when the record tile in the audio picker is tapped. It obtains
    // microphone permission and then starts the system recorder for result with the selector's own
    // request code, so the recording returns to the selector.
    private class MeOnRecordAudioInterceptListener : OnRecordAudioInterceptListener {
        /**
         * The tag of the permission explanation view to remove once the permission request ends.
         */
        private val TAG_EXPLAIN_VIEW = "TAG_EXPLAIN_VIEW"
        override fun onRecordAudio(fragment: Fragment, requestCode: Int) {
            val recordAudio = arrayOf(
                Manifest.permission.RECORD_AUDIO
            )
            // With permission already held, recording starts at once. Otherwise it starts only
            // from onGranted.
            if (PermissionChecker.isCheckSelfPermission(fragment.context, recordAudio)) {
                startRecordSoundAction(fragment, requestCode)
            } else {
                PermissionChecker.getInstance().requestPermissions(
                    fragment, arrayOf(Manifest.permission.RECORD_AUDIO),
                    object : PermissionResultCallback {
                        override fun onGranted() {
                            // The explanation view is removed whether permission is granted or
                            // denied. This assumes the fragment's root view is a ViewGroup.
                            removePermissionDescription(fragment.requireView() as ViewGroup)
                            startRecordSoundAction(fragment, requestCode)
                        }

                        override fun onDenied() {
                            removePermissionDescription(fragment.requireView() as ViewGroup)
                        }
                    })
            }
        }

        /**
         * Start recording audio
         *
         * @param fragment PictureSelectorFragment
         */
        private fun startRecordSoundAction(fragment: Fragment, requestCode: Int) {
            val recordAudioIntent = Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION)
            // resolveActivity returns null when no installed app handles RECORD_SOUND_ACTION, so a
            // toast is shown instead of starting an intent that would fail.
            if (recordAudioIntent.resolveActivity(fragment.requireActivity().packageManager) != null) {
                fragment.startActivityForResult(recordAudioIntent, requestCode)
            } else {
                ToastUtils.showToast(fragment.context, "The system is missing a recording component")
            }
        }

        /**
         * Removing Permission description views
         *
         * @param container The container to remove from
         */
        private fun removePermissionDescription(container: ViewGroup) {
            // Looks up the explanation view by its tag in the container's hierarchy and removes it
            // from the container.
            container.removeView(container.findViewWithTag(TAG_EXPLAIN_VIEW))
        }
    }
}
