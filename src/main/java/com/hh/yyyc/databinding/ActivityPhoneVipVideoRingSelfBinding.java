/*
 * Binding type for activity_phone_vip_video_ring_self, exposing its nine id'd views as public
 * final fields: the phone and code EditTexts, the get-code, rule and service TextViews, the scroll
 * container, the rule ConstraintLayout and the back and commit ImageViews. Inflate overloads
 * without a component forward DataBindingUtil.getDefaultComponent() to the ones with a component,
 * which inflate the layout via ViewDataBinding.inflateInternal; bind wraps a view already holding
 * this layout. Unlike the video ring binding it has no imgButtle or imgView fields.
 */
package com.hh.yyyc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hh.yyyc.R;

/**
 * Typed references to the views of activity_phone_vip_video_ring_self, including the phone and
 * code inputs and the scroll container. The fields are final and set only in the constructor.
 */
public abstract class ActivityPhoneVipVideoRingSelfBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRule;

  /**
   * No binding expression touches the EditTexts, so their contents are only what the user types or
   * what code sets on them directly.
   */
  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgCommit;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvService;

  /**
   * Stores the views exactly as given; a subclass passes them cast from its bindings array in this
   * parameter order, so the two must change together.
   */
  protected ActivityPhoneVipVideoRingSelfBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clRule, EditText etCode, EditText etPhone, ImageView imgBack,
      ImageView imgCommit, NestedScrollView scrollView, TextView tvGetCode, TextView tvRule,
      TextView tvService) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRule = clRule;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.imgBack = imgBack;
    this.imgCommit = imgCommit;
    this.scrollView = scrollView;
    this.tvGetCode = tvGetCode;
    this.tvRule = tvRule;
    this.tvService = tvService;
  }

  @NonNull
  public static ActivityPhoneVipVideoRingSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhoneVipVideoRingSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root only lends layout parameters unless attachToRoot is true.
    return ViewDataBinding.<ActivityPhoneVipVideoRingSelfBinding>inflateInternal(inflater, R.layout.activity_phone_vip_video_ring_self, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPhoneVipVideoRingSelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhoneVipVideoRingSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the caller must add getRoot() to a parent itself.
    return ViewDataBinding.<ActivityPhoneVipVideoRingSelfBinding>inflateInternal(inflater, R.layout.activity_phone_vip_video_ring_self, null, false, component);
  }

  public static ActivityPhoneVipVideoRingSelfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPhoneVipVideoRingSelfBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id makes DataBindingUtil build this binding for the view; the cast narrows the
    // result.
    return (ActivityPhoneVipVideoRingSelfBinding)bind(component, view, R.layout.activity_phone_vip_video_ring_self);
  }
}
