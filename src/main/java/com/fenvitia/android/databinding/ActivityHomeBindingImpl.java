/*
 * Fills the activity_home binding's fields from an inflated tree and uses a dirty-flag word to
 * decide when a rebind is needed. The first constructor maps three slots: the root container, the
 * included app bar binding and the nav view. invalidateAll then marks the binding dirty and
 * schedules a rebind. Changes that the nested app bar binding reports come in through
 * onFieldChange and set bit 0. executeBindings clears the flags and forwards the pass to the app
 * bar binding, because no expressions are evaluated at this level.
 */
package com.fenvitia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityHomeBindingImpl extends ActivityHomeBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The table is sized for three view slots. Entry 0 states that the root (slot 0) contains
        // one include, the app_bar layout, and that its binding goes into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.layouts[0] = new String[] {"app_bar"};
        sIncludes.indexes[0] = new int[] {1};
        sIncludes.layoutIds[0] = new int[] {com.fenvitia.android.R.layout.app_bar};
        sViewsWithIds = new SparseIntArray();
        // The nav view is found by its id and stored in slot 2.
        sViewsWithIds.put(com.fenvitia.android.R.id.nav_view, 2);
    }

    public ActivityHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root once and fills an Object[3] using sIncludes and
        // sViewsWithIds. The next constructor casts slot 0 to ConstraintLayout, slot 1 to
        // AppBarBinding and slot 2 to BottomNavigationView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ActivityHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields. Its only id, 0, is the app bar binding
        // that onFieldChange handles.
        super(bindingComponent, root, 1
            , (com.fenvitia.android.databinding.AppBarBinding) bindings[1]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the root container's tag once mapping is done. setRootTag then stores this
        // binding on the root view, so bind can later find it from that view.
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 1, the null entry in the flag mapping, in place of the all-ones start
                // value. The app bar is invalidated as well before the rebind is requested, so its
                // pass also runs.
                mDirtyFlags = 0x2L;
        }
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own flags under the lock first. If none are set, pending work
            // inside the app bar binding still makes this return true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        appBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 (appBar) is observed. Any other id returns false, which means no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeAppBar((com.fenvitia.android.databinding.AppBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppBar(com.fenvitia.android.databinding.AppBarBinding AppBar, int fieldId) {
        // Only fieldId 0 from the app bar sets bit 0. Any other field id returns false and leaves
        // the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the nested pass. A change that onChangeAppBar flags while
            // that pass runs is therefore not wiped by this clear.
            mDirtyFlags = 0;
        }
        executeBindingsOn(appBar);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appBar
        flag 1 (0x2L): null
    flag mapping end*/
}
