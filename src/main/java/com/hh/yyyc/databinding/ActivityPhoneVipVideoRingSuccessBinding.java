/*
 * Binding type for activity_phone_vip_video_ring_success, exposing the VideoView and the frame,
 * play, bottom, commit and back ImageViews as public final fields. The component-free inflate
 * overloads forward DataBindingUtil.getDefaultComponent() to those taking a component, which
 * inflate the layout via ViewDataBinding.inflateInternal so the concrete subclass fills the
 * fields; bind wraps an existing view of this layout. The binding only holds references: nothing
 * here starts or configures playback on videoView.
 */
package com.hh.yyyc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hh.yyyc.R;

/**
 * Typed references to the views of activity_phone_vip_video_ring_success, including the VideoView
 * and its poster. The fields are final and set only in the constructor.
 */
public abstract class ActivityPhoneVipVideoRingSuccessBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgBottom;

  @NonNull
  public final ImageView imgCommit;

  @NonNull
  public final ImageView imgFrame;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final VideoView videoView;

  /**
   * Fields are assigned in parameter order; the subclass passes slots 6, 5, 4, 2, 3 and 1 for
   * imgBack through videoView, so both sides must change together.
   */
  protected ActivityPhoneVipVideoRingSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgBack, ImageView imgBottom, ImageView imgCommit, ImageView imgFrame,
      ImageView imgPlay, VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBack = imgBack;
    this.imgBottom = imgBottom;
    this.imgCommit = imgCommit;
    this.imgFrame = imgFrame;
    this.imgPlay = imgPlay;
    this.videoView = videoView;
  }

  @NonNull
  public static ActivityPhoneVipVideoRingSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhoneVipVideoRingSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root only supplies layout parameters unless attachToRoot is true.
    return ViewDataBinding.<ActivityPhoneVipVideoRingSuccessBinding>inflateInternal(inflater, R.layout.activity_phone_vip_video_ring_success, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPhoneVipVideoRingSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhoneVipVideoRingSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the caller attaches getRoot() itself.
    return ViewDataBinding.<ActivityPhoneVipVideoRingSuccessBinding>inflateInternal(inflater, R.layout.activity_phone_vip_video_ring_success, null, false, component);
  }

  public static ActivityPhoneVipVideoRingSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPhoneVipVideoRingSuccessBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks this binding for the view; the cast narrows the result.
    return (ActivityPhoneVipVideoRingSuccessBinding)bind(component, view, R.layout.activity_phone_vip_video_ring_success);
  }
}
