/*
 * Exposes the close and confirm ImageViews and the content TextView of
 * R.layout.dialog_phone_vip_sure. Static inflate and bind methods produce the binding. The forms
 * without a component look up DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * forms, which give the layout id to ViewDataBinding. The views arrive through the protected
 * constructor in the order imgClose, imgSure, tvContent.
 */
package com.hh.yyyc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hh.yyyc.R;

/**
 * Typed references to the views of dialog_phone_vip_sure. The fields are final and set only in the
 * constructor.
 */
public abstract class DialogPhoneVipSureBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgSure;

  @NonNull
  public final TextView tvContent;

  protected DialogPhoneVipSureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgClose, ImageView imgSure, TextView tvContent) {
    // The count of observed fields is forwarded to the base class, which sizes its listener table
    // from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgClose = imgClose;
    this.imgSure = imgSure;
    this.tvContent = tvContent;
  }

  @NonNull
  public static DialogPhoneVipSureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a root and attachToRoot false, root only contributes layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPhoneVipSureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All three fields are set from this layout's views.
    return ViewDataBinding.<DialogPhoneVipSureBinding>inflateInternal(inflater, R.layout.dialog_phone_vip_sure, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPhoneVipSureBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout_* attributes on the dialog's root are not resolved.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPhoneVipSureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to inflating with root null and attachToRoot false.
    return ViewDataBinding.<DialogPhoneVipSureBinding>inflateInternal(inflater, R.layout.dialog_phone_vip_sure, null, false, component);
  }

  public static DialogPhoneVipSureBinding bind(@NonNull View view) {
    // Wraps a view already inflated from dialog_phone_vip_sure.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPhoneVipSureBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid because the lookup is keyed by R.layout.dialog_phone_vip_sure.
    return (DialogPhoneVipSureBinding)bind(component, view, R.layout.dialog_phone_vip_sure);
  }
}
