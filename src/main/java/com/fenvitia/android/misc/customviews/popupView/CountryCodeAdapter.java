/*
 * Shows a list of country entries, each row with flag, name and dial code text, and keeps one row
 * highlighted as the chosen one. positionSelected holds that row's index, with -1 meaning none.
 * bind paints a row dark grey when its position matches and white otherwise. A tap on a row tells
 * the onActivityClick receiver, moves positionSelected to that row, and asks RecyclerView to
 * rebind the old and new rows so only those two repaint. Owners read the choice back with
 * getSelectedPosition.
 */
package com.fenvitia.android.misc.customviews.popupView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvitia.android.R;
import com.fenvitia.android.data.remote.dto.CountryCodeItem;
import com.fenvitia.android.misc.ext.ContextExtensionKt;
import com.fenvitia.android.view.home.onActivityClick;

import java.util.List;


public final class CountryCodeAdapter
  extends RecyclerView.Adapter<CountryCodeAdapter.CountryCodeViewHolder>
{
  public final Context context;
  public final List<CountryCodeItem> data;
  public onActivityClick onActivityClick;
  /**
   * Index of the highlighted row, or -1 for none; it is never checked against the list size.
   */
  public int positionSelected;
  /**
   * Row that held the highlight before the latest tap; only a tap writes or reads it.
   */
  public int previousSelectedPosition = -1;
  
  public CountryCodeAdapter(Context context, List<CountryCodeItem> data, int positionSelected, onActivityClick onActivityClick)
  {
    this.context = context;
    this.data = data;
    this.onActivityClick = onActivityClick;
    this.positionSelected = positionSelected;
  }
  
  private final void setSelectedPosition(int positionSelected)
  {
    this.positionSelected = positionSelected;
  }
  
  public final Context getContext()
  {
    return context;
  }
  
  public final List<CountryCodeItem> getData()
  {
    return data;
  }
  
  @Override
  public int getItemCount()
  {
    return data.size();
  }
  
  public final onActivityClick getOnActivityClick()
  {
    return onActivityClick;
  }
  
  public final int getPositionSelected()
  {
    return positionSelected;
  }
  
  /**
   * Returns the same field as getPositionSelected.
   */
  public final int getSelectedPosition()
  {
    return positionSelected;
  }
  
  @Override
  public void onBindViewHolder(CountryCodeViewHolder holder, int position)
  {
    holder.bind(data.get(position));
  }
  
  @Override
  public CountryCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // The row is inflated without being attached to parent, because RecyclerView adds the row view
    // itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_code, parent, false);
    return new CountryCodeViewHolder(view);
  }
  
  public final void setOnActivityClick(onActivityClick onActivityClick)
  {
    this.onActivityClick = onActivityClick;
  }
  
  public final void setPositionSelected(int positionSelected)
  {
    this.positionSelected = positionSelected;
  }
  
  public final class CountryCodeViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener
  {
    public final ConstraintLayout cover;
    public final TextView txtCountryCode;
    public final TextView txtCountryName;
    public final TextView txtFlag;
    
    public CountryCodeViewHolder(View view)
    {
      super(view);
      cover = view.findViewById(R.id.bgCountryCode);
      txtFlag = view.findViewById(R.id.txt_flag);
      txtCountryCode = view.findViewById(R.id.txt_country_code);
      txtCountryName = view.findViewById(R.id.txt_country_name);
      view.setOnClickListener(this);
    }
    
    public final void bind(CountryCodeItem data)
    {
      txtFlag.setText(data.getFlag());
      txtCountryName.setText(data.getName());
      txtCountryCode.setText(data.getDial_code());
      // Both branches set a color because row views are reused: a view that showed the selected
      // row must be reset to white when it is bound to another row.
      if (getAdapterPosition() == CountryCodeAdapter.this.getPositionSelected())
      {
        cover.setBackgroundColor(ContextExtensionKt.getColorCompat(CountryCodeAdapter.this.getContext(), R.color.colorDarkGrey));
        return;
      }
      cover.setBackgroundColor(ContextExtensionKt.getColorCompat(CountryCodeAdapter.this.getContext(), R.color.colorWhite));
    }
    
    @Override
    public void onClick(View v)
    {
      // The receiver is told of the tap before the selection changes.
      CountryCodeAdapter.this.getOnActivityClick().onActivityclick("other");
      // Remember the old selection so both rows get redrawn.
      if (CountryCodeAdapter.this.getSelectedPosition() != -1)
      {
        previousSelectedPosition = CountryCodeAdapter.this.getPositionSelected();
        CountryCodeAdapter.this.setPositionSelected(getAdapterPosition());
      }
      else
      {
        previousSelectedPosition = getAdapterPosition();
        CountryCodeAdapter.this.setPositionSelected(getAdapterPosition());
      }
      // Example: with positionSelected 3 and row 5 tapped, previous becomes 3 and the selection
      // becomes 5, so rows 3 and 5 are rebound; with no selection (-1) and row 2 tapped, both
      // values become 2 and row 2 is rebound twice.
      CountryCodeAdapter.this.notifyItemChanged(previousSelectedPosition);
      CountryCodeAdapter.this.notifyItemChanged(CountryCodeAdapter.this.getPositionSelected());
    }
  }
}
