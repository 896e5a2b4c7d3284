/*
 * Connects the confirmation_dialog views to the abstract binding's fields. The first constructor
 * asks mapBindings for eight slots, using the keys in sViewsWithIds. The second constructor casts
 * each slot to a type and passes it up in field order, with slot 0 as the FrameLayout flMain.
 * Pending work is one dirty-flag word, changed only under the object's lock: invalidateAll sets
 * it, executeBindings clears it and hasPendingBindings tests it.
 */
package com.fenvitia.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvitia.android.R;

import androidx.databinding.DataBindingComponent;

public class ConfirmationDialogBindingImpl extends ConfirmationDialogBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 7 are listed here, three under literal integers and four under R.id names;
        // slot 0 is not listed.
        sViewsWithIds.put(2131296999, 1);
        sViewsWithIds.put(2131296470, 2);
        sViewsWithIds.put(2131297629, 3);
        sViewsWithIds.put(R.id.tv_summary, 4);
        sViewsWithIds.put(R.id.btn_cancel, 5);
        sViewsWithIds.put(R.id.cvCapture, 6);
        sViewsWithIds.put(R.id.btn_confirm, 7);
    }

    public ConfirmationDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the count of slots: slot 0 plus the seven mapped entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ConfirmationDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the field order, not the slot order: btnCancel is bindings[5]
        // (R.id.btn_cancel), btnConfirm is bindings[7], and tvTitle, passed last, is bindings[3].
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // flMain came from slot 0; its tag is cleared before setRootTag runs, so a shared root
        // view keeps the binding tag.
        this.flMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is ever set, so the flag word is either 1 or 0.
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
        // The variable is ignored and the method returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all the pass does, because no expressions are bound to these
            // views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
