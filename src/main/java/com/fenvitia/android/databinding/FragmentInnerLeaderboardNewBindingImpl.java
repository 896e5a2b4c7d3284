/*
 * Ties the 41 views of fragment_inner_leaderboard_new to the abstract binding's fields. The static
 * block maps 40 keys to slots 1 through 40; the first constructor hands that map and a slot count
 * to mapBindings, and the second casts every slot and passes it up in field order. Slot 0 becomes
 * motionLayout, which has its tag cleared before the binding is stored on root. One dirty-flag
 * word, read and written under the object's lock, records pending work, which is set by
 * invalidateAll and cleared by executeBindings.
 */
package com.fenvitia.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.DataBindingComponent;

public class FragmentInnerLeaderboardNewBindingImpl extends FragmentInnerLeaderboardNewBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Keys appear in slot order from 1 to 40, some as R.id names and some as literal integers,
        // and each value is the array index the second constructor reads.
        sViewsWithIds.put(com.fenvitia.android.R.id.clHeader, 1);
        sViewsWithIds.put(com.fenvitia.android.R.id.leaderBg, 2);
        sViewsWithIds.put(2131296975, 3);
        sViewsWithIds.put(2131296976, 4);
        sViewsWithIds.put(2131296974, 5);
        sViewsWithIds.put(2131296515, 6);
        sViewsWithIds.put(2131297568, 7);
        sViewsWithIds.put(2131297569, 8);
        sViewsWithIds.put(2131296516, 9);
        sViewsWithIds.put(2131297570, 10);
        sViewsWithIds.put(2131297571, 11);
        sViewsWithIds.put(2131296517, 12);
        sViewsWithIds.put(2131297572, 13);
        sViewsWithIds.put(2131297573, 14);
        sViewsWithIds.put(2131296964, 15);
        sViewsWithIds.put(2131296456, 16);
        sViewsWithIds.put(2131296829, 17);
        sViewsWithIds.put(2131296831, 18);
        sViewsWithIds.put(2131297518, 19);
        sViewsWithIds.put(2131297128, 20);
        sViewsWithIds.put(com.fenvitia.android.R.id.layoutPoints, 21);
        sViewsWithIds.put(2131297394, 22);
        sViewsWithIds.put(2131297393, 23);
        sViewsWithIds.put(com.fenvitia.android.R.id.layoutTitle, 24);
        sViewsWithIds.put(com.fenvitia.android.R.id.tvTotalMin, 25);
        sViewsWithIds.put(2131297578, 26);
        sViewsWithIds.put(2131297314, 27);
        sViewsWithIds.put(com.fenvitia.android.R.id.curvedView, 28);
        sViewsWithIds.put(2131296804, 29);
        sViewsWithIds.put(2131296455, 30);
        sViewsWithIds.put(com.fenvitia.android.R.id.tvLeaderboard, 31);
        sViewsWithIds.put(2131297607, 32);
        sViewsWithIds.put(2131296814, 33);
        sViewsWithIds.put(2131296523, 34);
        sViewsWithIds.put(com.fenvitia.android.R.id.anim, 35);
        sViewsWithIds.put(2131297129, 36);
        sViewsWithIds.put(com.fenvitia.android.R.id.layoutTitleB, 37);
        sViewsWithIds.put(com.fenvitia.android.R.id.rvLeaderBoardAchive, 38);
        sViewsWithIds.put(com.fenvitia.android.R.id.clEmptyContainer2, 39);
        sViewsWithIds.put(2131296429, 40);
    }

    public FragmentInnerLeaderboardNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 41 slots are needed: slot 0 plus the 40 mapped entries, so the highest index read,
        // bindings[40], stays in range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    public FragmentInnerLeaderboardNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the field order, not the slot order: the first argument, anim, is
        // bindings[35], which the static block assigns to R.id.anim; the second, btnShare, is
        // bindings[40]; and motionLayout, the 24th argument, is bindings[0].
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[35]
            , (android.widget.ImageButton) bindings[40]
            , (com.addisonelliott.segmentedbutton.SegmentedButtonGroup) bindings[30]
            , (com.addisonelliott.segmentedbutton.SegmentedButtonGroup) bindings[16]
            , (com.fenvitia.android.misc.customviews.CircleImageView) bindings[6]
            , (com.fenvitia.android.misc.customviews.CircleImageView) bindings[9]
            , (com.fenvitia.android.misc.customviews.CircleImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[28]
            , (android.widget.ImageButton) bindings[29]
            , (android.widget.ImageButton) bindings[33]
            , (com.addisonelliott.segmentedbutton.SegmentedButton) bindings[17]
            , (com.addisonelliott.segmentedbutton.SegmentedButton) bindings[18]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[38]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[23]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[22]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[32]
            );
        // motionLayout holds slot 0; clearing its tag before setRootTag means that, if it is root,
        // the binding tag set next is not erased.
        this.motionLayout.setTag(null);
        setRootTag(root);
        // The field initializer has already set every dirty bit; this call narrows the flags to
        // bit 0 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, so any invalidation looks the same to hasPendingBindings.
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
        // The variable is ignored and the method returns true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed field change ever causes a rebind, because the binding
        // observes no fields.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expressions are bound to these views, so resetting the flag finishes the pass and
            // hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
