/*
 * Binding type for activity_phone_vip_video_ring_success_self, exposing the VideoView and the
 * frame, play, commit and back ImageViews as public final fields; unlike the success binding above
 * it has no imgBottom. The inflate overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to those with one, which inflate the layout through
 * ViewDataBinding.inflateInternal; bind wraps a view already holding this layout. Nothing here
 * starts or configures playback on videoView.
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
 * Typed references to the views of activity_phone_vip_video_ring_success_self, including the
 * VideoView and its poster. The fields are final and set only in the constructor.
 */
public abstract class ActivityPhoneVipVideoRingSuccessSelfBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgCommit;

  @NonNull
  public final ImageView imgFrame;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final VideoView videoView;

  /**
   * Each view is stored exactly as passed, in the declared parameter order, which a subclass must
   * follow when casting its mapped views.
   */
  protected ActivityPhoneVipVideoRingSuccessSelfBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgBack, ImageView imgCommit, ImageView imgFrame, ImageView imgPlay,
      VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBack = imgBack;
    this.imgCommit = imgCommit;
    this.imgFrame = imgFrame;
    this.imgPlay = imgPlay;
    this.videoView = videoView;
  }

  @NonNull
  public static ActivityPhoneVipVideoRingSuccessSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhoneVipVideoRingSuccessSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root only lends layout parameters unless attachToRoot is true.
    return ViewDataBinding.<ActivityPhoneVipVideoRingSuccessSelfBinding>inflateInternal(inflater, R.layout.activity_phone_vip_video_ring_success_self, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPhoneVipVideoRingSuccessSelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhoneVipVideoRingSuccessSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the returned tree is detached until the caller attaches
    // getRoot().
    return ViewDataBinding.<ActivityPhoneVipVideoRingSuccessSelfBinding>inflateInternal(inflater, R.layout.activity_phone_vip_video_ring_success_self, null, false, component);
  }

  public static ActivityPhoneVipVideoRingSuccessSelfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPhoneVipVideoRingSuccessSelfBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells DataBindingUtil which binding to build for the view; the cast narrows
    // the general result.
    return (ActivityPhoneVipVideoRingSuccessSelfBinding)bind(component, view, R.layout.activity_phone_vip_video_ring_success_self);
  }
}
