/*
 * Provides two small helpers: getGlobalVM fetches GlobalVM from the application-wide ViewModel
 * store, and loadRadius loads an image URL through Glide with rounded corners.
 */
package com.hh.yyyc.common

import android.app.Application
import android.content.Context
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hh.yyyc.BaseApplication

/**
 * The provider's owner is BaseApplication.appVMContext rather than a screen, so every caller
 * shares one GlobalVM while that store lives.
 */
fun getGlobalVM(): GlobalVM =
    ViewModelProvider(
        BaseApplication.appVMContext,
        ViewModelProvider.AndroidViewModelFactory(BaseApplication.appVMContext as Application)
    ).get(GlobalVM::class.java)

/**
 * Loads url into this ImageView with corners rounded by radius px.
 */
fun ImageView.loadRadius(context: Context, url: String?, radius: Int) {
    Glide.with(context).load(url).transform(RoundedCorners(radius)).into(this)
}
