/*
 * Feeds a list of image strings to a BannerView. Each page is a plain ImageView built in code with
 * centre-crop scaling, and binding hands the item to its holder, which loads it with Glide and a
 * cross-fade.
 */
package com.hh.yyyc.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chenxyu.bannerlibrary.BannerView

class ImageViewAdapter(
    private val mContext: Context?,
    mImages: List<String>
) : BannerView.Adapter<ImageViewAdapter.ImageViewHolder, String>(mImages) {

    override fun onCreateVH(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(
            ImageView(
                mContext
            ).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        )
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int, item: String?) {
        holder.initView(item, position, mContext)
    }

    class ImageViewHolder(itemView: View) : BannerView.ViewHolder<String>(itemView) {
        override fun initView(item: String?, position: Int?, context: Context?) {
            // With a null context nothing is loaded; the cast to ImageView holds because
            // onCreateVH builds only ImageViews.
            context?.let {
                Glide.with(it).load(item)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(itemView as ImageView)
            }
        }
    }

}
