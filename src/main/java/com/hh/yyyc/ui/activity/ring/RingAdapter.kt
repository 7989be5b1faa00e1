/*
 * Lists rings by title in a RecyclerView and tracks at most one playing row through
 * currentPlayPosition. Row buttons pass the ring to the play, stop, download and set callbacks
 * that the host assigns; the adapter plays nothing itself. Stop and play calls stay paired,
 * because starting a new row first stops the previous one.
 */
package com.hh.yyyc.ui.activity.ring

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hh.yyyc.R

class RingAdapter(val context: Context) : RecyclerView.Adapter<RingAdapter.MyViewHolder>() {

  private var datas: MutableList<Ring> = mutableListOf()

  var onPlayAction: ((ring: Ring) -> Unit)? = null
  var onStopAction: ((ring : Ring) -> Unit)? = null
  var onDownloadAction: ((ring: Ring) -> Unit)? = null
  var onSetAction: ((ring: Ring) -> Unit)? = null

  /**
   * -1 means nothing is playing. The setter redraws the old and new rows so only one play icon
   * stays selected: moving from 2 to 5 refreshes rows 2 and 5, and moving from 3 to -1 refreshes
   * only row 3.
   */
  var currentPlayPosition: Int = -1
    set(value) {
      val old = field
      field = value
      if (old != -1) notifyItemChanged(old)
      if (value != -1) notifyItemChanged(value)
    }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
    val inflate = LayoutInflater.from(context).inflate(R.layout.item_ring, parent, false)
    return MyViewHolder(inflate)
  }

  override fun getItemCount(): Int = datas.size

  override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
    holder.tvName.text = datas[position].muTitle
    // Set on every bind, because recycled holders may still show another row's state.
    holder.imgPlay.isSelected = currentPlayPosition == position
    holder.imgPlay.setOnClickListener {
      // Tapping the playing row stops it and clears the position.
      if (currentPlayPosition == position) {
        holder.imgPlay.isSelected = false
        currentPlayPosition = -1
        onStopAction?.invoke(datas[position])
      } else {
        holder.imgPlay.isSelected = true
        // The old ring is stopped before currentPlayPosition changes, since its index is read from
        // that field.
        if (currentPlayPosition != -1) {
          onStopAction?.invoke(datas[currentPlayPosition])
        }
        currentPlayPosition = position
        onPlayAction?.invoke(datas[position])
      }
    }
    holder.imgDownload.setOnClickListener {
      onDownloadAction?.invoke(datas[position])
    }
    holder.imgSet.setOnClickListener {
      onSetAction?.invoke(datas[position])
    }
  }

  /**
   * Replaces the whole list and redraws every row. A playing ring is stopped first, since its row
   * is gone.
   */
  fun setNewDatas(items: List<Ring>) {
    // The stop call reads the old list, so it must come before clear.
    if (currentPlayPosition != -1) {
      onStopAction?.invoke(datas[currentPlayPosition])
      currentPlayPosition = -1
    }
    datas.clear()
    datas.addAll(items)
    notifyDataSetChanged()
  }

  class MyViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    val tvName = rootView.findViewById<TextView>(R.id.tv_name)
    val imgPlay = rootView.findViewById<ImageView>(R.id.img_play)
    val imgDownload = rootView.findViewById<ImageView>(R.id.img_download)
    val imgSet = rootView.findViewById<ImageView>(R.id.img_set)
  }
}
