/*
 * Shows one year entry in a list_item row, writing only the item's title and leaving the layout's
 * own text styling.
 */
package com.fenvitia.android.misc.customviews.datepicker;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvitia.android.R;

import kotlin.jvm.internal.Intrinsics;

public final class ItemYearViewHolder extends RecyclerView.ViewHolder {
    public final View view;

    public ItemYearViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    /**
     * The text view is looked up by id on each bind rather than cached in a field.
     */
    public final void bind(DatePickerDialogFragment.Item item) {
        Intrinsics.checkNotNullParameter(item, "item");

        ((TextView) view.findViewById(R.id.list_item_text)).setText(item.getTitle());

    }
}
