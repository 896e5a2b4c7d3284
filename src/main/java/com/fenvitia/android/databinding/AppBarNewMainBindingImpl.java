/*
 * Binds the app_bar_new_main layout to concrete views in two steps: mapBindings fills a two-slot
 * array, and the second constructor casts slot 1 into the inherited toolbar and keeps slot 0 as a
 * CoordinatorLayout field of its own. A dirty-flag word, guarded by the object's lock, records
 * pending work. invalidateAll sets it and calls requestRebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero.
 */
package com.fenvitia.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.DataBindingComponent;

public class AppBarNewMainBindingImpl extends AppBarNewMainBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // R.id.toolbar goes to slot 1, which the second constructor passes up as the Toolbar.
        sViewsWithIds.put(com.fenvitia.android.R.id.toolbar, 1);
    }
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public AppBarNewMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 2 covers slot 0 and the single mapped slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public AppBarNewMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Slot 0 is not in sViewsWithIds, so this field is the only reference to it that the class
        // keeps.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // The tag is cleared before setRootTag, so a shared root view ends up holding the binding
        // tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves only bit 0 of the all-ones initial flags set and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        boolean variableSet = true;
            // The value is ignored and true is returned for any id.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expression is bound here, so resetting the flag finishes the pass and
            // hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
