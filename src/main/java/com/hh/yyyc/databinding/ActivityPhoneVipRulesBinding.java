/*
 * Gives the activity_phone_vip_rules screen a binding type whose static factories either inflate
 * that layout or wrap a view already inflated from it. Each inflate overload without a component
 * argument forwards DataBindingUtil.getDefaultComponent() to its counterpart, and those
 * counterparts pass the layout id to ViewDataBinding.inflateInternal, which returns the concrete
 * subclass.
 */
package com.hh.yyyc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hh.yyyc.R;

/**
 * Binding of activity_phone_vip_rules (no id'ed views, so no view fields).
 */
public abstract class ActivityPhoneVipRulesBinding extends ViewDataBinding {
  /**
   * Takes no view arguments because the layout exposes none; the subclass passes 0 as the local
   * field count because it observes nothing.
   */
  protected ActivityPhoneVipRulesBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityPhoneVipRulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhoneVipRulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, root only supplies layout parameters, and the
    // caller must attach getRoot() itself.
    return ViewDataBinding.<ActivityPhoneVipRulesBinding>inflateInternal(inflater, R.layout.activity_phone_vip_rules, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPhoneVipRulesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhoneVipRulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned view tree is detached until the
    // caller adds getRoot() somewhere.
    return ViewDataBinding.<ActivityPhoneVipRulesBinding>inflateInternal(inflater, R.layout.activity_phone_vip_rules, null, false, component);
  }

  public static ActivityPhoneVipRulesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPhoneVipRulesBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells DataBindingUtil which binding to build for this view; the cast narrows
    // the general ViewDataBinding result.
    return (ActivityPhoneVipRulesBinding)bind(component, view, R.layout.activity_phone_vip_rules);
  }
}
