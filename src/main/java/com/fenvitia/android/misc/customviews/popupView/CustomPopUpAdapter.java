/*
 * Shows a list of plain strings, one per row, and keeps one row highlighted as the chosen one.
 * positionSelected holds that row's index, with -1 meaning none. bind tints a row's text view dark
 * grey when its position matches and white otherwise. A tap notifies the onActivityClick receiver
 * with "other", moves positionSelected to the tapped row and rebinds the old and new rows.
 * CustomPopUpView creates the adapter and reads the result through getSelectedPosition.
 */
package com.fenvitia.android.misc.customviews.popupView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitia.android.R;
import com.fenvitia.android.misc.ext.ContextExtensionKt;
import com.fenvitia.android.view.home.onActivityClick;

import java.util.List;


public final class CustomPopUpAdapter extends RecyclerView.Adapter<CustomPopUpAdapter.OptionViewHolder> {

    /**
     * Index of the highlighted row, or -1 for none; the constructor does not check it against the
     * list size.
     */
    public int positionSelected;
    public onActivityClick onActivityClick;
    public int previousSelectedPosition = -1;
    public final Context context;
    public final List<String> data;


    public CustomPopUpAdapter(@NonNull Context context, @NonNull List<String> data, int selectedPosition, @NonNull onActivityClick onActivityClick) {
        this.context = context;
        this.data = data;
        this.positionSelected = selectedPosition;
        this.onActivityClick = onActivityClick;
    }

    private void setSelectedPosition(int positionSelected) {
        this.positionSelected = positionSelected;
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without being attached to parent, because RecyclerView adds the row
        // view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_up, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public final Context getContext() {
        return this.context;
    }

    public final List<String> getData() {
        return this.data;
    }

    public final int getPositionSelected() {
        return this.positionSelected;
    }

    /**
     * Returns the same field as getPositionSelected.
     */
    public final int getSelectedPosition() {
        return this.positionSelected;
    }

    public final onActivityClick getOnActivityClick() {
        return this.onActivityClick;
    }

    public final void setPositionSelected(int positionSelected) {
        this.positionSelected = positionSelected;
    }

    public final void setOnActivityClick(onActivityClick onActivityClick) {
        this.onActivityClick = onActivityClick;
    }

    public final class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final ImageView cover;
        public final TextView txtOption;

        public OptionViewHolder(@NonNull View view) {
            super(view);
            this.cover = view.findViewById(R.id.iv_cover);
            this.txtOption = view.findViewById(R.id.txt_device_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(@NonNull View v) {
            onActivityClick.onActivityclick("other");
            // Remember the old selection so both rows get redrawn.
            if (getSelectedPosition() != -1) {
                previousSelectedPosition = getPositionSelected();
                setPositionSelected(this.getAdapterPosition());
            } else {
                previousSelectedPosition = this.getAdapterPosition();
                setPositionSelected(this.getAdapterPosition());
            }

            // Example: with row 1 selected and row 4 tapped, previous becomes 1 and the selection
            // becomes 4, so rows 1 and 4 rebind; with no selection and row 0 tapped, both become 0
            // and row 0 rebinds twice.
            CustomPopUpAdapter.this.notifyItemChanged(previousSelectedPosition);
            CustomPopUpAdapter.this.notifyItemChanged(getPositionSelected());
        }

        public final void bind(@NonNull String data) {
            this.txtOption.setText(data);
            // Uses the holder's current adapter position, not the position handed to
            // onBindViewHolder. Both branches set a color because a reused view must drop an
            // earlier highlight.
            if (this.getAdapterPosition() == CustomPopUpAdapter.this.getPositionSelected()) {
                this.txtOption.setBackgroundColor(ContextExtensionKt.getColorCompat(CustomPopUpAdapter.this.getContext(), R.color.colorDarkGrey));
            } else {
                this.txtOption.setBackgroundColor(ContextExtensionKt.getColorCompat(CustomPopUpAdapter.this.getContext(), R.color.colorWhite));
            }

        }
    }
}
