/*
 * Concrete binding for notification_manager_fragment that walks the inflated tree once and puts
 * each view with an id into the slot given by sViewsWithIds. It then passes the 30 slots to the
 * parent constructor in the parent's field order. The layout has no variables or observable
 * fields, so the only state is mDirtyFlags. invalidateAll sets it and calls requestRebind, the
 * scheduled executeBindings clears it, and hasPendingBindings reports whether it is still
 * non-zero. These three methods touch the mask under the instance lock.
 */
package com.fenvitia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenvitia.android.R;

public class NotificationManagerFragmentBindingImpl extends NotificationManagerFragmentBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings has no nested bindings to create.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the order the ids are put here, from 1 to 30; slot 0 is kept for the
        // root view.
        sViewsWithIds.put(R.id.top_header, 1);
        sViewsWithIds.put(R.id.tt_email, 2);
        sViewsWithIds.put(R.id.header_workout_summary, 3);
        sViewsWithIds.put(R.id.workout_summary, 4);
        sViewsWithIds.put(R.id.workout_summary_switch, 5);
        sViewsWithIds.put(R.id.header_weekly_workout_summary, 6);
        sViewsWithIds.put(R.id.weekly_workout_summary, 7);
        sViewsWithIds.put(R.id.weekly_workout_summary_switch, 8);
        sViewsWithIds.put(R.id.header_monthly_workout_summary, 9);
        sViewsWithIds.put(R.id.monthly_workout_summary, 10);
        sViewsWithIds.put(R.id.monthly_workout_summary_switch, 11);
        sViewsWithIds.put(R.id.header_club_newsletter, 12);
        sViewsWithIds.put(R.id.club_newsletter, 13);
        sViewsWithIds.put(R.id.club_newsletter_switch, 14);
        sViewsWithIds.put(R.id.tt_activity_alerts, 15);
        sViewsWithIds.put(R.id.header_personal_record, 16);
        sViewsWithIds.put(R.id.personal_record, 17);
        sViewsWithIds.put(R.id.personal_record_switch, 18);
        sViewsWithIds.put(R.id.header_tv_personal_record, 19);
        sViewsWithIds.put(R.id.tv_personal_record, 20);
        sViewsWithIds.put(R.id.tv_personal_record_switch, 21);
        sViewsWithIds.put(R.id.header_device_connection_errors, 22);
        sViewsWithIds.put(R.id.device_connection_errors, 23);
        sViewsWithIds.put(R.id.device_connection_errors_switch, 24);
        sViewsWithIds.put(R.id.header_comments_amp_likes, 25);
        sViewsWithIds.put(R.id.comments_amp_likes, 26);
        sViewsWithIds.put(R.id.comments_likes_switch, 27);
        sViewsWithIds.put(R.id.header_leaderboard_notices, 28);
        sViewsWithIds.put(R.id.leaderboard_notices, 29);
        sViewsWithIds.put(R.id.leaderboard_notices_switch, 30);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NotificationManagerFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 slots: the root at 0 plus the 30 ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    public NotificationManagerFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the parent's alphabetical order, so slots are picked out of sequence.
        // For example, clubNewsletter comes first and was mapped to 13, so bindings[13] leads;
        // topHeader, mapped to 1, appears 22nd. Changing a slot number above without updating the
        // matching index here binds the wrong view or fails the cast.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (com.suke.widget.SwitchButton) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (com.suke.widget.SwitchButton) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (com.suke.widget.SwitchButton) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (com.suke.widget.SwitchButton) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (com.suke.widget.SwitchButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (com.suke.widget.SwitchButton) bindings[18]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (com.suke.widget.SwitchButton) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (com.suke.widget.SwitchButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (com.suke.widget.SwitchButton) bindings[5]
            );
        // Slot 0 holds the root ConstraintLayout; its tag is cleared here, and setRootTag then
        // stores this binding on root.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so the first rebind is requested only after every field has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 alone marks the whole binding dirty, and requestRebind then schedules
                // executeBindings.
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
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change: with a local field count of 0, no observable is
        // registered to report one.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The body only clears the mask and sets no view values, so after it runs
            // hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
