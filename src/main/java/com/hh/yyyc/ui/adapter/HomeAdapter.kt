/*
 * Lists app entries as icon-and-name tiles, optionally followed by one trailing add tile. The
 * entity list and the isAddNumber flag together set the row count and view types;
 * onCreateViewHolder picks the layout from the type, and onBindViewHolder fills app tiles from a
 * Base64 icon string. Clicks, long clicks and taps on the add tile are reported through the single
 * ItemClickListener set by setOnItemClickListener.
 */
package com.hh.yyyc.ui.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hh.yyyc.R
import com.hh.yyyc.entity.SelectAppListEntityItemV2

class HomeAdapter(
    private val mContext: Context,
    private var isAddNumber: Boolean,
    private var mEntitys: List<SelectAppListEntityItemV2>,
    private var isDelete: Boolean = true
) : RecyclerView.Adapter<HomeAdapter.ViewHolder>() {

    private var mItemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder: ViewHolder
        if (viewType == 0) {
            val view = LayoutInflater.from(mContext).inflate(
                R.layout.home_adapter_item, parent, false
            )
            holder = ImageViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(
                R.layout.home_adapter_item_append, parent, false
            )
            holder = AddViewHolder(view)
        }

        return holder
    }

    /**
     * The extra row exists only while isAddNumber is true, e.g. 3 entries give 4 rows.
     */
    override fun getItemCount(): Int = if (isAddNumber) mEntitys.size + 1 else mEntitys.size

    // 0: app item, 1: trailing add button
    override fun getItemViewType(position: Int): Int = if (!isAddNumber) {
        0
    } else {
        // With 3 entries itemCount is 4, so positions 0 to 2 are app tiles and position 3 is the
        // add tile.
        if (position < itemCount - 1) {
            0
        } else {
            1
        }
    }

    /**
     * 设置是否可删除
     */
    fun setDelete(isDelete: Boolean) {
        this.isDelete = isDelete
    }


    /**
     * 是否有添加按钮
     */
    fun setIsAddNumber(isAddNumber: Boolean) {
        // Only stores the flag; the row count and view types change at the next full refresh, such
        // as flushAdapter.
        this.isAddNumber = isAddNumber
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is AddViewHolder) {
            holder.mLlAddIcon.setOnClickListener {
                mItemClickListener?.addImage()
            }
        }
        if (holder is ImageViewHolder) {
            // Throws if an entity's iconV2 is null, while an empty string just clears the icon.
            val image = mEntitys[position].iconV2!!
            if (!TextUtils.isEmpty(image)) {
                holder.mIvPicture.setImageDrawable(getImage(image))
            } else {
                holder.mIvPicture.setImageDrawable(null)
            }
            holder.mTvTitle.text = mEntitys[position].appName
            holder.mLinearLayout.setOnClickListener {
                // The position is captured when the row is bound, so the listener gets the index
                // as of the last bind.
                mItemClickListener?.onItemClick(position)
            }
            holder.mLinearLayout.setOnLongClickListener {
                mItemClickListener?.deleteImage(position)
                // Returning true consumes the long click, so releasing the press does not also
                // fire the click listener.
                true
            }
        }
    }


    @Synchronized
    fun getImage(image: String): Drawable? {
        // Strings shorter than 10 characters return no drawable without any decoding.
        if (image.length < 10) {
            return null
        }
        var bArray: ByteArray? = ByteArray(0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            val charset = Charsets.UTF_8
            val value = image.toByteArray(charset = charset)
            // Decodes the string's UTF-8 bytes as standard Base64; input that is not valid Base64
            // makes Base64.decode throw IllegalArgumentException.
            bArray = Base64.decode(value, Base64.DEFAULT)
        }
        return if (bArray != null) {
            // decodeByteArray returns null for bytes that are not an image, which gives a drawable
            // with no bitmap.
            val bmp = BitmapFactory.decodeByteArray(bArray, 0, bArray.size)
            BitmapDrawable(bmp)
        } else {
            null
        }
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ImageViewHolder(itemView: View) : ViewHolder(itemView) {
        val mIvPicture: ImageView = itemView.findViewById(R.id.mIvIcon)
        val mTvTitle: TextView = itemView.findViewById(R.id.mTvTitle)
        val mLinearLayout: LinearLayout = itemView.findViewById(R.id.mLinearLayout)
    }

    class AddViewHolder(itemView: View) : ViewHolder(itemView) {
        val mLlAddIcon: LinearLayout = itemView.findViewById(R.id.mLlAddIcon)
    }

    fun setOnItemClickListener(itemClickListener: ItemClickListener) {
        this.mItemClickListener = itemClickListener
    }

    interface ItemClickListener {
        fun onItemClick(position: Int)
        fun deleteImage(position: Int)
        fun addImage()
    }

    /**
     * 刷新数据
     */
    fun flushAdapter(entitys: List<SelectAppListEntityItemV2>) {
        this.mEntitys = entitys
        notifyDataSetChanged()
    }
}
