/*
 * Shows one day entry in a list_item row by writing the item's title into its text view.
 */
package com.fenvitia.android.misc.customviews.datepicker;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvitia.android.R;

import kotlin.jvm.internal.Intrinsics;

public final class ItemDayViewHolder extends RecyclerView.ViewHolder {
    public final View view;

    public ItemDayViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    /**
     * The size is set on every bind; with the single-argument setTextSize, 20 is read in scaled
     * pixels, so it follows the user's font setting.
     */
    public final void bind(DatePickerDialogFragment.Item item) {
        Intrinsics.checkNotNullParameter(item, "item");

        ((TextView) view.findViewById(R.id.list_item_text)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.list_item_text)).setTextSize(20);

    }
}
