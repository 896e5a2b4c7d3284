/*
 * Shows one month entry in a list_item row, writing the item's title and painting its text white.
 */
package com.fenvitia.android.misc.customviews.datepicker;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvitia.android.R;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

public final class ItemMonthViewHolder extends RecyclerView.ViewHolder {
    public final View view;

    public ItemMonthViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    /**
     * Text and colour are both set on every bind so a recycled row never keeps values from an
     * earlier bind; the colour resource is resolved through the row's own context.
     */
    public final void bind(DatePickerDialogFragment.Item item) {
        Intrinsics.checkNotNullParameter(item, "item");

        ((TextView) view.findViewById(R.id.list_item_text)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.list_item_text)).setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.white));

    }
}
