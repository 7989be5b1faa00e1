/*
 * Implements DialogPhoneVipSureSelfBinding over a FrameLayout root with one dirty bit. mapBindings
 * fills root 0, img_close 1, tv_content 2 and img_sure 3. The private constructor reorders them to
 * the superclass's close, confirm, content order. invalidateAll sets the bit and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reads it.
 */
package com.hh.yyyc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hh.yyyc.R;

/**
 * This layout has no variables or expressions, so executeBindings only clears the dirty flag.
 */
public class DialogPhoneVipSureSelfBindingImpl extends DialogPhoneVipSureSelfBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img_close, 1);
        sViewsWithIds.put(R.id.tv_content, 2);
        // These slot numbers are the indices the private constructor reads; keep the two in step.
        sViewsWithIds.put(R.id.img_sure, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public DialogPhoneVipSureSelfBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 covers the root plus the three ids; sIncludes stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogPhoneVipSureSelfBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[3] is passed second because the superclass expects imgSure before tvContent.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Drops the plain root tag used during mapping.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty only after all views are assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Access to the flag is serialized on this instance.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so every id gets true and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the bit is the entire bind; no view is changed.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
