/*
 * Binds file entries into rows showing a type icon, name and time, plus a checkbox that appears
 * only in edit mode. setEdit switches the mode for every row, and checkbox clicks flip the item's
 * own isCheck flag.
 */
package com.hh.yyyc.ui.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.hh.yyyc.base.recyclerviewbase.BaseQuickAdapter
import com.hh.yyyc.base.recyclerviewbase.BaseViewHolder
import com.hh.yyyc.R
import com.hh.yyyc.entity.FileListEntity

class FileListAdapter : BaseQuickAdapter<FileListEntity, BaseViewHolder>(R.layout.activity_file_list_item) {

    private var isEdit = false

    override fun convert(helper: BaseViewHolder, item: FileListEntity) {
        val mIvType = helper.getView<ImageView>(R.id.mIvType)
        when (item.fileType) {
            1 -> {
                // Resource id 0 leaves type 1 rows with no icon.
                mIvType.setImageResource(0)
            }
            2 -> {
                mIvType.setImageResource(R.mipmap.ic_file_video)
            }
            3 -> {
                mIvType.setImageResource(R.mipmap.ic_file_audio)
            }
        }
        helper.setText(R.id.mTvFolderName, item.fileName)
        helper.setText(R.id.mTvFolderNumber, item.fileTime)
        val mCbCheck = helper.getView<CheckBox>(R.id.mCbCheck)
        if (isEdit) {
            mCbCheck.visibility = View.VISIBLE
        } else {
            mCbCheck.visibility = View.GONE
        }
        mCbCheck.setOnClickListener {
            // The entity's flag is the source of truth: the full refresh rebinds every row, so the
            // box is reset from this flag below.
            item.isCheck = !item.isCheck
            notifyDataSetChanged()
        }
        mCbCheck.isChecked = item.isCheck
    }

    fun setEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        notifyDataSetChanged()
    }
}
