/*
 * Gives typed, non-null references to the 29 views of the activity_phone_vip layout, plus static
 * ways to obtain them. The fields include two EditText inputs, a NestedScrollView and a
 * ConstraintLayout, each typed so callers need no casts. The inflate overloads inflate the layout
 * into an optional parent or standalone, and bind wraps a view that is already inflated. Overloads
 * without a component pass DataBindingUtil.getDefaultComponent() to the matching overload that
 * takes one. ActivityPhoneVipBindingImpl supplies the views through the protected constructor.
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

public abstract class ActivityPhoneVipBinding extends ViewDataBinding {
  @NonNull
  public final View bottomView;

  @NonNull
  public final ConstraintLayout clRule;

  /**
   * EditText rather than TextView, so the text the user types can be read or cleared directly
   * through these two fields.
   */
  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView imgAppIcons;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final ImageView imgBottom;

  @NonNull
  public final ImageView imgButtle0;

  @NonNull
  public final ImageView imgButtle1;

  @NonNull
  public final ImageView imgButtle2;

  @NonNull
  public final ImageView imgButtle3;

  @NonNull
  public final ImageView imgCommit;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final ImageView imgVipMiddle;

  /**
   * Typed as NestedScrollView so its scrolling methods are available without a cast.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvContent2;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvInputTitle;

  @NonNull
  public final TextView tvReadMeContent;

  @NonNull
  public final TextView tvReadMeTitle;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvVipRule;

  @NonNull
  public final TextView tvVipService;

  @NonNull
  public final TextView tvVipServiceMiddle;

  /**
   * The parameters follow the field order, and each view is stored once into a final field. The
   * protected constructor is the only way these fields get their values.
   */
  protected ActivityPhoneVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomView, ConstraintLayout clRule, EditText etCode, EditText etPhone,
      ImageView imgAppIcons, ImageView imgBack, ImageView imgBg, ImageView imgBottom,
      ImageView imgButtle0, ImageView imgButtle1, ImageView imgButtle2, ImageView imgButtle3,
      ImageView imgCommit, ImageView imgView, ImageView imgVipMiddle, NestedScrollView scrollView,
      TextView tvContent1, TextView tvContent2, TextView tvGetCode, TextView tvInputTitle,
      TextView tvReadMeContent, TextView tvReadMeTitle, TextView tvRule, TextView tvTips,
      TextView tvTitle, TextView tvTitle2, TextView tvVipRule, TextView tvVipService,
      TextView tvVipServiceMiddle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomView = bottomView;
    this.clRule = clRule;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.imgAppIcons = imgAppIcons;
    this.imgBack = imgBack;
    this.imgBg = imgBg;
    this.imgBottom = imgBottom;
    this.imgButtle0 = imgButtle0;
    this.imgButtle1 = imgButtle1;
    this.imgButtle2 = imgButtle2;
    this.imgButtle3 = imgButtle3;
    this.imgCommit = imgCommit;
    this.imgView = imgView;
    this.imgVipMiddle = imgVipMiddle;
    this.scrollView = scrollView;
    this.tvContent1 = tvContent1;
    this.tvContent2 = tvContent2;
    this.tvGetCode = tvGetCode;
    this.tvInputTitle = tvInputTitle;
    this.tvReadMeContent = tvReadMeContent;
    this.tvReadMeTitle = tvReadMeTitle;
    this.tvRule = tvRule;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
    this.tvVipRule = tvVipRule;
    this.tvVipService = tvVipService;
    this.tvVipServiceMiddle = tvVipServiceMiddle;
  }

  @NonNull
  public static ActivityPhoneVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated layout is added to root; when false, root still
    // supplies the layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhoneVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects activity_phone_vip and the binding type built for its root.
    return ViewDataBinding.<ActivityPhoneVipBinding>inflateInternal(inflater, R.layout.activity_phone_vip, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPhoneVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation through the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhoneVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must add the returned root view to a hierarchy
    // itself.
    return ViewDataBinding.<ActivityPhoneVipBinding>inflateInternal(inflater, R.layout.activity_phone_vip, null, false, component);
  }

  public static ActivityPhoneVipBinding bind(@NonNull View view) {
    // For a view already inflated from activity_phone_vip, for example one set with
    // setContentView.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPhoneVipBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout id on the view, then casts it to this type.
    return (ActivityPhoneVipBinding)bind(component, view, R.layout.activity_phone_vip);
  }
}
