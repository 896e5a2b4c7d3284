/*
 * Feeds a RecyclerView with month entries. setItems swaps in a list of
 * DatePickerDialogFragment.Item, each row is inflated from list_item and filled by
 * ItemMonthViewHolder, and a tap passes the row's position and item to the itemClick callback
 * given at construction. Before setItems the list is empty and no rows appear.
 */
package com.fenvitia.android.misc.customviews.datepicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvitia.android.R;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ItemMonthAdapter extends RecyclerView.Adapter<ItemMonthViewHolder> {
    /**
     * The caller's list is kept by reference, so later edits to it show only after setItems or a
     * notify call.
     */
    public List<DatePickerDialogFragment.Item> items;
    public final Function2<Integer, DatePickerDialogFragment.Item, Unit> itemClick;

    public ItemMonthAdapter(Function2<? super Integer, ? super DatePickerDialogFragment.Item, Unit> itemClick) {
        super();
        Intrinsics.checkNotNullParameter(itemClick, "itemClick");

        // Narrowing the wildcard types lets invoke take an Integer and an Item directly.
        this.itemClick = (Function2<Integer, DatePickerDialogFragment.Item, Unit>) itemClick;
        items = EmptyList.INSTANCE;
    }

    public final Function2<Integer, DatePickerDialogFragment.Item, Unit> getItemClick() {
        return itemClick;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void setItems(List<DatePickerDialogFragment.Item> newItems) {
        Intrinsics.checkNotNullParameter(newItems, "newItems");
        items = newItems;
        // All rows are rebound, since no specific changed range is reported.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemMonthViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(items.get(position));
        // The bound position is captured now, while the item is looked up in the current list when
        // the tap happens; a rebind swaps in a new listener.
        holder.itemView.setOnClickListener(view -> {
            itemClick.invoke(position, items.get(position));
        });
    }

    @Override
    public ItemMonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // RecyclerView attaches the row itself, so attachToRoot is false, yet the parent is passed
        // to resolve the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf…list_item, parent, false)");
        return new ItemMonthViewHolder(view);
    }
}
