/*
 * Binds icon choices into rows with a name, a drawable resource and a background that marks the
 * selected item: checked items get the themed rectangle, others the white one.
 */
package com.hh.yyyc.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import com.hh.yyyc.base.recyclerviewbase.BaseQuickAdapter
import com.hh.yyyc.base.recyclerviewbase.BaseViewHolder
import com.hh.yyyc.R
import com.hh.yyyc.entity.ReplaceIconEntity

class ReplaceIconAdapter : BaseQuickAdapter<ReplaceIconEntity, BaseViewHolder>(R.layout.activity_replace_icon_item) {
    override fun convert(helper: BaseViewHolder?, item: ReplaceIconEntity?) {
        helper?.setText(R.id.mTvIconName, item?.iconName)
        val mIvIcon = helper?.getView<ImageView>(R.id.mIvIcon)
        val mLinearLayout = helper?.getView<LinearLayout>(R.id.mLinearLayout)
        // Throws if the item or its icon is null, because the resource id is forced non-null.
        mIvIcon?.setImageResource(item?.icon!!)
        if (item != null && item.isCheck) {
            mLinearLayout?.setBackgroundResource(R.drawable.bg_theme_rect_8)
        } else {
            mLinearLayout?.setBackgroundResource(R.drawable.bg_white_rect_8)
        }
    }
}
