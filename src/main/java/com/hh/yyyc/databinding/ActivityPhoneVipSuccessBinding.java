/*
 * Binding type for activity_phone_vip_success that exposes its back and commit ImageViews as
 * public final fields. The inflate overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent() to the overloads taking one, which inflate the layout
 * through ViewDataBinding.inflateInternal; bind wraps a view that already holds this layout. The
 * subclass constructor supplies both views from its mapped bindings array.
 */
package com.hh.yyyc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hh.yyyc.R;

/**
 * Typed references to the views of activity_phone_vip_success. The fields are final and set only
 * in the constructor.
 */
public abstract class ActivityPhoneVipSuccessBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgCommit;

  /**
   * The ImageViews arrive already cast by the subclass, imgBack from slot 2 and imgCommit from
   * slot 1, so changing the parameter order here without changing its casts would bind each field
   * to the other view.
   */
  protected ActivityPhoneVipSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgBack, ImageView imgCommit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBack = imgBack;
    this.imgCommit = imgCommit;
  }

  @NonNull
  public static ActivityPhoneVipSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhoneVipSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, root only supplies layout parameters and the
    // caller attaches getRoot() later.
    return ViewDataBinding.<ActivityPhoneVipSuccessBinding>inflateInternal(inflater, R.layout.activity_phone_vip_success, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPhoneVipSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhoneVipSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the returned tree is detached.
    return ViewDataBinding.<ActivityPhoneVipSuccessBinding>inflateInternal(inflater, R.layout.activity_phone_vip_success, null, false, component);
  }

  public static ActivityPhoneVipSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPhoneVipSuccessBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells DataBindingUtil which binding to build for this view; the cast narrows
    // the general result.
    return (ActivityPhoneVipSuccessBinding)bind(component, view, R.layout.activity_phone_vip_success);
  }
}
