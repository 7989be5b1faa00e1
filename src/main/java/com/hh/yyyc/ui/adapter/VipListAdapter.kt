/*
 * Binds one membership plan per row: a title, today's price and a struck-through original price.
 * The selected plan is highlighted by its background and text colour.
 */
package com.hh.yyyc.ui.adapter

import android.graphics.Paint
import android.widget.LinearLayout
import android.widget.TextView
import com.hh.yyyc.base.recyclerviewbase.BaseQuickAdapter
import com.hh.yyyc.base.recyclerviewbase.BaseViewHolder
import com.hh.yyyc.R
import com.hh.yyyc.entity.VipInfoListEntity
import java.math.BigDecimal

class VipListAdapter(layoutResId: Int) : BaseQuickAdapter<VipInfoListEntity, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: VipInfoListEntity) {

        holder.setText(R.id.mTvVipTitle, item.memDesc)
        // Prices are held in hundredths and shown with a ￥ sign, so 1990 becomes ￥19.9. Dividing
        // by 100 always gives an exact result, so no rounding mode is needed.
        holder.setText(
            R.id.mTvVipTodayPrice, String.format(
                "￥%s",
                BigDecimal.valueOf(item.todayPrice).divide(BigDecimal(100)).toString()
            )
        )
        holder.setText(
            R.id.mTvVipOriginalPrice, String.format(
                "￥%s",
                BigDecimal.valueOf(item.originalPrice).divide(BigDecimal(100)).toString()
            )
        )

        var tvTitle = holder.getView<TextView>(R.id.mTvVipTitle)
        var tvTodayPrice = holder.getView<TextView>(R.id.mTvVipTodayPrice)
        var tvOriginalPrice = holder.getView<TextView>(R.id.mTvVipOriginalPrice)
        var llBg = holder.getView<LinearLayout>(R.id.mLlVipBg)
        //设置中划线
        tvOriginalPrice.paint.flags = (Paint.STRIKE_THRU_TEXT_FLAG) //中间横线;
        tvOriginalPrice.paint.isAntiAlias = true//去除锯齿


        // Both branches set the background and both colours, so a recycled row never keeps the
        // previous item's selection look. The original price colour is left as it is.
        if (item.isCheck) {
            llBg.setBackgroundResource(R.drawable.drawable_vip_select)
            tvTitle.setTextColor(mContext.resources.getColor(R.color.color_4FB9AF))
            tvTodayPrice.setTextColor(mContext.resources.getColor(R.color.color_4FB9AF))
        } else {
            llBg.setBackgroundResource(R.drawable.drawable_vip_unselect)
            tvTitle.setTextColor(mContext.resources.getColor(R.color.color_233343))
            tvTodayPrice.setTextColor(mContext.resources.getColor(R.color.color_233343))
        }
    }
}
