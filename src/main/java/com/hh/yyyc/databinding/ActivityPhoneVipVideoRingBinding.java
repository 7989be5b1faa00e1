/*
 * Binding type for activity_phone_vip_video_ring, holding public final references to its fourteen
 * id'd views: the phone and code EditTexts, the get-code, rule and service TextViews, the
 * NestedScrollView, the rule ConstraintLayout and seven ImageViews. The inflate overloads that
 * take no component pass DataBindingUtil.getDefaultComponent() on to the ones that do, and those
 * inflate the layout through ViewDataBinding.inflateInternal so the concrete subclass fills the
 * fields. bind wraps a view that already carries this layout.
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
 * Typed references to the views of activity_phone_vip_video_ring, including the phone and code
 * inputs and the scroll container. The fields are final and set only in the constructor.
 */
public abstract class ActivityPhoneVipVideoRingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRule;

  /**
   * No binding expression sets or reads these inputs, so their text is only what the user types or
   * what code sets directly on the widgets.
   */
  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView imgBack;

  /**
   * imgButtle0 to imgButtle3 are filled from slots 2 to 5 of the subclass bindings array, in that
   * order.
   */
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
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvService;

  /**
   * Each view parameter is stored as passed; the subclass supplies them cast in this declared
   * order, so reordering the parameters without its casts would put views in the wrong fields, and
   * a mismatched type would throw ClassCastException at the cast.
   */
  protected ActivityPhoneVipVideoRingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clRule, EditText etCode, EditText etPhone, ImageView imgBack,
      ImageView imgButtle0, ImageView imgButtle1, ImageView imgButtle2, ImageView imgButtle3,
      ImageView imgCommit, ImageView imgView, NestedScrollView scrollView, TextView tvGetCode,
      TextView tvRule, TextView tvService) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRule = clRule;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.imgBack = imgBack;
    this.imgButtle0 = imgButtle0;
    this.imgButtle1 = imgButtle1;
    this.imgButtle2 = imgButtle2;
    this.imgButtle3 = imgButtle3;
    this.imgCommit = imgCommit;
    this.imgView = imgView;
    this.scrollView = scrollView;
    this.tvGetCode = tvGetCode;
    this.tvRule = tvRule;
    this.tvService = tvService;
  }

  @NonNull
  public static ActivityPhoneVipVideoRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhoneVipVideoRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root only lends layout parameters unless attachToRoot is true.
    return ViewDataBinding.<ActivityPhoneVipVideoRingBinding>inflateInternal(inflater, R.layout.activity_phone_vip_video_ring, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPhoneVipVideoRingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhoneVipVideoRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned tree is detached and the caller
    // must attach getRoot().
    return ViewDataBinding.<ActivityPhoneVipVideoRingBinding>inflateInternal(inflater, R.layout.activity_phone_vip_video_ring, null, false, component);
  }

  public static ActivityPhoneVipVideoRingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPhoneVipVideoRingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets DataBindingUtil build this binding for the view; the cast narrows the
    // result.
    return (ActivityPhoneVipVideoRingBinding)bind(component, view, R.layout.activity_phone_vip_video_ring);
  }
}
