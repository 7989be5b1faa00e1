/*
 * Builds the same grouped, letter-headed list as the PackageInfo variant, but each child is a
 * ResolveInfo, so the icon and label come from the resolved component rather than the whole
 * application. Groups come from a map flattened into value and key lists. getItemCount reads the
 * map while onBindViewHolder indexes the value list, so setNewData replaces all three together.
 * Each child's add button hands a SelectAppListEntityItem to onClickAction.
 */
package com.hh.yyyc.ui.adapter

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hh.yyyc.R
import com.hh.yyyc.databinding.ActivitySelectAppAdapterItemBinding
import com.hh.yyyc.entity.SelectAppListEntityItem
import com.hh.yyyc.entity.SelectAppListEntityItemParent1

class SelectListAdapter1(
    val context: Context,
    var datas: Map<String, SelectAppListEntityItemParent1>
) :
    RecyclerView.Adapter<SelectListAdapter1.MyHolder>() {

    var valueDatas: List<SelectAppListEntityItemParent1> = datas.values.toList()
    var keyDatas: List<String> = datas.keys.toList()

    val packageManager: PackageManager = context.packageManager
    /**
     * This is an optional callback, and while it is null add-button taps do nothing.
     */
    var onClickAction: ((SelectAppListEntityItem) -> Unit)? = null

    class MyHolder(val binding: ActivitySelectAppAdapterItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val tvLetter: TextView = binding.tvLetter
        val llContent: LinearLayout = binding.llContent
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        var binding =
            ActivitySelectAppAdapterItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyHolder(binding)
    }

    override fun getItemCount(): Int = datas.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        holder.tvLetter.text = valueDatas[position].firstLetter
        var childDatas: List<ResolveInfo> = valueDatas[position].childDatas
        // Clearing first stops a recycled holder from showing the previous group's apps alongside
        // this one's.
        holder.llContent.removeAllViews()
        for (info in childDatas) {
            var view: View =
                LayoutInflater.from(context).inflate(R.layout.listitem_app, null)
            var ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
            var tvName = view.findViewById<TextView>(R.id.tv_name)
            var tvAdd = view.findViewById<TextView>(R.id.tv_add)
            // ResolveInfo.loadIcon and loadLabel fall back to the application's icon and label
            // when the component declares none.
            ivIcon.setImageDrawable(info.loadIcon(packageManager))
            tvName.text = info.loadLabel(packageManager).toString()
            holder.llContent.addView(view)
            tvAdd.setOnClickListener({
                // The package name is taken from the resolved activity's owning application, so
                // two activities from one package report the same name.
                onClickAction?.invoke(SelectAppListEntityItem(tvName.text.toString(),"",ivIcon.drawable,info.activityInfo.applicationInfo.packageName))
            })
        }
    }

    fun setNewData(fillData: Map<String, SelectAppListEntityItemParent1>) {
        datas  = fillData
        valueDatas = datas.values.toList()
        keyDatas = datas.keys.toList()
        notifyDataSetChanged()
    }
}
