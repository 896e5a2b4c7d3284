/*
 * Builds the concrete binding for a layout whose views fill four slots. The two-argument
 * constructor has mapBindings fill a four-slot array using sViewsWithIds, and the three-argument
 * constructor casts those slots into the parent's typed fields. One dirty-flag word tracks whether
 * a rebind is pending: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reads it, each under the object's own lock.
 */
package com.fenvitia.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.DataBindingComponent;

public class AppBarBindingImpl extends AppBarBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each entry maps a key to its slot in the bindings array; the literal-integer keys are
        // used the same way as the R.id key, and no entry uses slot 0.
        sViewsWithIds.put(com.fenvitia.android.R.id.tvTilte, 1);
        sViewsWithIds.put(2131296812, 2);
        sViewsWithIds.put(2131296807, 3);
    }

    public AppBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The three mapped entries use slots 1 to 3, so an array of 4 leaves slot 0 as the only
        // slot not listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public AppBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order differs from the slot order: bindings[1], keyed by R.id.tvTilte, is
        // passed last as the TextView, after the Toolbar from slot 0.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // If the slot-0 view is root itself, swapping this line with setRootTag would wipe the tag
        // just stored.
        this.toolbar.setTag(null);
        setRootTag(root);
        // This runs after the field initializer has set every bit of mDirtyFlags, and it leaves
        // only bit 0 set, so the first pass still has work to do.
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
            // Nothing is stored; any id and value give true.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, because no expression is bound to these views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
