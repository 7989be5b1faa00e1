/*
 * Gives typed, non-null references to the 13 views of the activity_become_vip_by_service layout,
 * plus static ways to obtain them. The inflate overloads inflate that layout into an optional
 * parent or standalone, and bind wraps a view that is already inflated. Every overload without a
 * component passes DataBindingUtil.getDefaultComponent() to the overload that takes one. The
 * subclass ActivityBecomeVipByServiceBindingImpl fills the fields through the protected
 * constructor.
 */
package com.hh.yyyc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hh.yyyc.R;

public abstract class ActivityBecomeVipByServiceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgBuy;

  @NonNull
  public final ImageView imgPriceBg;

  @NonNull
  public final ImageView imgTipText;

  @NonNull
  public final LinearLayout llTipContent;

  @NonNull
  public final View tipBgView;

  @NonNull
  public final TextView tvMiddleTip;

  @NonNull
  public final TextView tvOriginal;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTipContent;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvVipRule;

  @NonNull
  public final TextView tvVipService;

  /**
   * Each view is stored once into a final field, so a binding instance never points at other views
   * afterwards.
   */
  protected ActivityBecomeVipByServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgBack, ImageView imgBuy, ImageView imgPriceBg, ImageView imgTipText,
      LinearLayout llTipContent, View tipBgView, TextView tvMiddleTip, TextView tvOriginal,
      TextView tvPrice, TextView tvTipContent, TextView tvUnit, TextView tvVipRule,
      TextView tvVipService) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBack = imgBack;
    this.imgBuy = imgBuy;
    this.imgPriceBg = imgPriceBg;
    this.imgTipText = imgTipText;
    this.llTipContent = llTipContent;
    this.tipBgView = tipBgView;
    this.tvMiddleTip = tvMiddleTip;
    this.tvOriginal = tvOriginal;
    this.tvPrice = tvPrice;
    this.tvTipContent = tvTipContent;
    this.tvUnit = tvUnit;
    this.tvVipRule = tvVipRule;
    this.tvVipService = tvVipService;
  }

  @NonNull
  public static ActivityBecomeVipByServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated layout is added to root; when false, root still
    // supplies the layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBecomeVipByServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The layout id selects which layout is inflated and which binding is built for its root.
    return ViewDataBinding.<ActivityBecomeVipByServiceBinding>inflateInternal(inflater, R.layout.activity_become_vip_by_service, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBecomeVipByServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBecomeVipByServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must add the returned root view to a hierarchy
    // itself.
    return ViewDataBinding.<ActivityBecomeVipByServiceBinding>inflateInternal(inflater, R.layout.activity_become_vip_by_service, null, false, component);
  }

  /**
   * For a view already inflated from this layout, for example one set with setContentView.
   */
  public static ActivityBecomeVipByServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBecomeVipByServiceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for this layout id on the view, then casts it to this type.
    return (ActivityBecomeVipByServiceBinding)bind(component, view, R.layout.activity_become_vip_by_service);
  }
}
