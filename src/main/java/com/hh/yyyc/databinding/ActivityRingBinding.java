/*
 * Exposes the back ImageView and the rv_ring RecyclerView of R.layout.activity_ring, and offers
 * static ways to obtain them. Each overload without a component argument fetches
 * DataBindingUtil.getDefaultComponent() and delegates to the deprecated overload that takes one.
 * That overload hands R.layout.activity_ring to ViewDataBinding, which builds the binding and
 * fills these fields through the protected constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.hh.yyyc.R;

/**
 * Typed references to the views of activity_ring. The fields are final and set only in the
 * constructor.
 */
public abstract class ActivityRingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView rvRing;

  protected ActivityRingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, RecyclerView rvRing) {
    // _localFieldCount sizes the base class's table of observed fields; ActivityRingBindingImpl
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.rvRing = rvRing;
  }

  @NonNull
  public static ActivityRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Returns a binding whose root is the inflated view; if attachToRoot is true, that view is
    // also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a non-null root, root only supplies layout params and the view
    // is not added to it.
    return ViewDataBinding.<ActivityRingBinding>inflateInternal(inflater, R.layout.activity_ring, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent here, so the XML root's layout_* attributes have nothing to resolve
    // against.
    return ViewDataBinding.<ActivityRingBinding>inflateInternal(inflater, R.layout.activity_ring, null, false, component);
  }

  public static ActivityRingBinding bind(@NonNull View view) {
    // Use this on a view already inflated from activity_ring, for example one found inside a
    // larger hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the lookup is keyed by R.layout.activity_ring.
    return (ActivityRingBinding)bind(component, view, R.layout.activity_ring);
  }
}
