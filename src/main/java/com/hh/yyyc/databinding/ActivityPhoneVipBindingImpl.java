/*
 * Finds the views of activity_phone_vip once and hands them to the superclass fields.
 * sViewsWithIds gives each of 29 view ids a slot. The public constructor lets mapBindings fill a
 * 30-slot array from the view tree, with slot 0 the root ConstraintLayout. The private constructor
 * casts each slot into the matching field. The layout binds no expressions, so a rebind only sets
 * and clears one dirty flag.
 */
package com.hh.yyyc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hh.yyyc.R;

public class ActivityPhoneVipBindingImpl extends ActivityPhoneVipBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 29 must agree with the indexes read in the private constructor: slot 1
        // (scroll_view) becomes scrollView and slot 28 (img_back) becomes imgBack.
        sViewsWithIds.put(R.id.scroll_view, 1);
        sViewsWithIds.put(R.id.img_vipMiddle, 2);
        sViewsWithIds.put(R.id.img_appIcons, 3);
        sViewsWithIds.put(R.id.img_buttle0, 4);
        sViewsWithIds.put(R.id.img_buttle1, 5);
        sViewsWithIds.put(R.id.img_buttle2, 6);
        sViewsWithIds.put(R.id.img_buttle3, 7);
        sViewsWithIds.put(R.id.tv_inputTitle, 8);
        sViewsWithIds.put(R.id.et_phone, 9);
        sViewsWithIds.put(R.id.et_code, 10);
        sViewsWithIds.put(R.id.tv_getCode, 11);
        sViewsWithIds.put(R.id.img_commit, 12);
        sViewsWithIds.put(R.id.tv_tips, 13);
        sViewsWithIds.put(R.id.tv_vipService, 14);
        sViewsWithIds.put(R.id.tv_vipServiceMiddle, 15);
        sViewsWithIds.put(R.id.tv_vipRule, 16);
        sViewsWithIds.put(R.id.tv_readMeTitle, 17);
        sViewsWithIds.put(R.id.tv_readMeContent, 18);
        sViewsWithIds.put(R.id.img_bottom, 19);
        sViewsWithIds.put(R.id.cl_rule, 20);
        sViewsWithIds.put(R.id.img_bg, 21);
        sViewsWithIds.put(R.id.tv_title, 22);
        sViewsWithIds.put(R.id.tv_content1, 23);
        sViewsWithIds.put(R.id.tv_title2, 24);
        sViewsWithIds.put(R.id.tv_content2, 25);
        sViewsWithIds.put(R.id.img_view, 26);
        sViewsWithIds.put(R.id.bottomView, 27);
        sViewsWithIds.put(R.id.img_back, 28);
        sViewsWithIds.put(R.id.tv_rule, 29);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityPhoneVipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 slots: one for the root plus the 29 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ActivityPhoneVipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in the superclass parameter order, not in slot order. The first argument,
        // bindings[27], is bottomView, and a wrong index or type here fails with a
        // ClassCastException at construction.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[2]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        // Slot 0 is the root itself, which carries no id in the table above.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root, so the binding
        // can be found again from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only flag, so 0x1 means the whole binding is dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Both arguments are ignored; the binding holds no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so a pass only resets the flags.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields (count 0 in the constructor), so there are no changes to
        // handle.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
