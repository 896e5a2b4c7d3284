/*
 * Fills the activity_new_main binding from an inflated tree and tracks rebinds with a dirty-flag
 * word. It mirrors the home binding one level up. Each call passes down the chain: invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings all go to activityHome, and
 * ActivityHomeBindingImpl passes them on to its app bar binding. Field-change reports from the
 * nested home binding set bit 0. No expressions of its own are evaluated here.
 */
package com.fenvitia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityNewMainBindingImpl extends ActivityNewMainBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Three view slots. The root drawer (slot 0) holds one include, activity_home, whose
        // binding goes into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.layouts[0] = new String[] {"activity_home"};
        sIncludes.indexes[0] = new int[] {1};
        sIncludes.layoutIds[0] = new int[] {com.fenvitia.android.R.layout.activity_home};
        sViewsWithIds = new SparseIntArray();
        // The side navigation view is found by id and stored in slot 2.
        sViewsWithIds.put(com.fenvitia.android.R.id.side_nav_view, 2);
    }

    public ActivityNewMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The mapped array is cast in the next constructor: slot 0 is the DrawerLayout, slot 1 the
        // ActivityHomeBinding and slot 2 the NavigationView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ActivityNewMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, id 0, which is activityHome.
        super(bindingComponent, root, 1
            , (com.fenvitia.android.databinding.ActivityHomeBinding) bindings[1]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (com.google.android.material.navigation.NavigationView) bindings[2]
            );
        // Clears the drawer's tag after mapping. setRootTag then stores this binding on the root
        // view.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the null entry in the flag mapping. Calling activityHome.invalidateAll
                // then sets bit 1 in the home binding and also invalidates its app bar, so all
                // three levels rebind.
                mDirtyFlags = 0x2L;
        }
        activityHome.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own flags first, then recurses. The home binding in turn
            // checks its app bar, so pending work at any level returns true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (activityHome.hasPendingBindings()) {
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
        // The owner reaches activityHome here, and ActivityHomeBindingImpl passes it on to its app
        // bar binding.
        activityHome.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeActivityHome((com.fenvitia.android.databinding.ActivityHomeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivityHome(com.fenvitia.android.databinding.ActivityHomeBinding ActivityHome, int fieldId) {
        // Only fieldId 0 from activityHome sets bit 0. Other field ids return false.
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
            // Clears before the nested pass, so a change flagged in onChangeActivityHome during
            // that pass is not erased by this clear.
            mDirtyFlags = 0;
        }
        executeBindingsOn(activityHome);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activityHome
        flag 1 (0x2L): null
    flag mapping end*/
}
