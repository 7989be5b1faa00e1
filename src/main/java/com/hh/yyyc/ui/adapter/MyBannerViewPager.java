/*
 * Banner adapter that passes each page's Integer to Glide as a resource to load, and shows it with
 * rounded corners in the banner_image view.
 */
package com.hh.yyyc.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.hh.yyyc.R;
import com.hh.yyyc.view.GlideRoundTransform;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class MyBannerViewPager extends BaseBannerAdapter<Integer> {
    @Override
    protected void bindData(BaseViewHolder<Integer> holder, Integer data, int position, int pageSize) {
        ImageView imageView = holder.findViewById(R.id.banner_image);
        // The application context from Utils.getApp() ties the load to the app lifecycle rather
        // than to a page. The corner value 20 goes to GlideRoundTransform.
        Glide.with(Utils.getApp()).load(data).transform(new GlideRoundTransform(Utils.getApp(),20)).into(imageView);

    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type inflates this one layout, so it must contain R.id.banner_image.
        return R.layout.banner_view;
    }

}
