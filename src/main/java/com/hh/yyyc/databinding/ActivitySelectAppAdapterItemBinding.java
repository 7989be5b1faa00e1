/*
 * Exposes llContent, a LinearLayout, and tvLetter, a TextView, from
 * R.layout.activity_select_app_adapter_item. It also offers inflate and bind entry points. The
 * overloads without a component fetch DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated ones, which pass the layout id to ViewDataBinding. The resulting binding receives its
 * views through the protected constructor, llContent first and tvLetter second.
 */
package com.hh.yyyc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hh.yyyc.R;

/**
 * Typed references to the views of activity_select_app_adapter_item. The fields are final and set
 * only in the constructor.
 */
public abstract class ActivitySelectAppAdapterItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvLetter;

  protected ActivitySelectAppAdapterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llContent, TextView tvLetter) {
    // The base class uses _localFieldCount to size its list of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.llContent = llContent;
    this.tvLetter = tvLetter;
  }

  @NonNull
  public static ActivitySelectAppAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Suits adapters that pass the list as root with attachToRoot false: the parent's layout
    // params apply, but the view is not added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectAppAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Fills both fields from the layout inflated under root.
    return ViewDataBinding.<ActivitySelectAppAdapterItemBinding>inflateInternal(inflater, R.layout.activity_select_app_adapter_item, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectAppAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the item's root layout_* attributes are not resolved.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectAppAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path as above with root null and attachToRoot false.
    return ViewDataBinding.<ActivitySelectAppAdapterItemBinding>inflateInternal(inflater, R.layout.activity_select_app_adapter_item, null, false, component);
  }

  public static ActivitySelectAppAdapterItemBinding bind(@NonNull View view) {
    // Use this for an existing view inflated from activity_select_app_adapter_item.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectAppAdapterItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by this layout id, which is what makes the cast valid.
    return (ActivitySelectAppAdapterItemBinding)bind(component, view, R.layout.activity_select_app_adapter_item);
  }
}
