/*
 * Builds a dialog that the user cannot dismiss with the back key, lists country entries through
 * CountryCodeAdapter and returns the chosen row when the positive button is pressed. The full
 * constructor sizes the window, tints and labels the title and the two buttons, then wires up the
 * list and the button handlers. The masked constructor fills in defaults and passes on to the full
 * one. Callers must hand in OnDialogClickListeners through setDialogButtonListners before either
 * button is tapped. Afterwards they read getSelectedItemPosition, which changes only on the
 * positive button.
 */
package com.fenvitia.android.misc.customviews.popupView;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvitia.android.R;
import com.fenvitia.android.data.remote.dto.CountryCodeItem;
import com.fenvitia.android.misc.ext.ContextExtensionKt;
import com.fenvitia.android.view.home.onActivityClick;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CountryCodePopupView
  extends Dialog
  implements onActivityClick
{
  public CountryCodeAdapter adapter;
  /**
   * Copy of the adapter's selection taken at the last positive tap; it is -1 until then, and
   * cancel leaves it unchanged.
   */
  public int currentSelectedItem = -1;
  public OnDialogClickListeners listeners;
  /**
   * Kept as given; it must be a RecyclerView.LayoutManager, since the full constructor casts it to
   * one.
   */
  public Object layoutManager;
  
  public CountryCodePopupView(Context context)
  {
    super(context);
  }
  
  // Uses the default value for every argument whose bit is set in defaultsMask.
  public CountryCodePopupView(Context context, String title, int titleColor, int button1Color, int button2Color, String button1Text, String button2Text, Object itemLayoutManager, List<CountryCodeItem> dataItems, int selectedPosition, int defaultsMask, DefaultConstructorMarker marker)
  {
    // Example: defaultsMask 0x24 sets bits 4 and 0x20, so the title is tinted colorBgRed and the
    // negative button reads the cancel string, while every other argument is used as passed. Bit
    // 0x200 sets selectedPosition to -1. The marker argument is not read.
    this(context, title,
        (defaultsMask & 4) != 0 ? R.color.colorBgRed : titleColor,
        (defaultsMask & 8) != 0 ? R.color.colorDarkGrey : button1Color,
        (defaultsMask & 0x10) != 0 ? R.color.colorBgRed : button2Color,
        (defaultsMask & 0x20) != 0 ? context.getString(R.string.cancel) : button1Text,
        (defaultsMask & 0x40) != 0 ? context.getString(R.string.done) : button2Text,
        itemLayoutManager, dataItems,
        (defaultsMask & 0x200) != 0 ? -1 : selectedPosition);
  }
  
  public CountryCodePopupView(Context context, String title, int titleColor, int button1Color, int button2Color, String button1Text, String button2Text, Object itemLayoutManager, List<CountryCodeItem> dataItems, int selectedPosition)
  {
    this(context);
    setContentView(R.layout.dialog_picker_popup_edit);
    setCancelable(false);
    DisplayMetrics metrics = new DisplayMetrics();
    getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int heightPixels = metrics.heightPixels;
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    Window window = getWindow();
    // Starts from the window's current attributes so that only width and height change.
    params.copyFrom(window != null ? window.getAttributes() : null);
    // Full screen width.
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    // The dialog takes 80 percent of the screen height, truncated: a 2000 pixel screen gives 1600.
    params.height = ((int)(heightPixels * 0.8F));
    getWindow().setAttributes(params);
    // Replaces the default window background with a transparent one, so only the layout's own
    // backgrounds are drawn.
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    ((TextView)findViewById(R.id.txt_title_popup)).setText(title);
    ((TextView)findViewById(R.id.txt_title_popup)).getBackground().setTint(ContextExtensionKt.getColorCompat(context, titleColor));
    ((Button)findViewById(R.id.btn_pop_up_negative)).getBackground().setTint(ContextExtensionKt.getColorCompat(context, button1Color));
    ((Button)findViewById(R.id.btn_pop_up_positive)).getBackground().setTint(ContextExtensionKt.getColorCompat(context, button2Color));
    ((Button)findViewById(R.id.btn_pop_up_negative)).setText(button1Text);
    ((Button)findViewById(R.id.btn_pop_up_positive)).setText(button2Text);
    layoutManager = itemLayoutManager;
    // The dialog passes itself as the adapter's tap receiver.
    adapter = new CountryCodeAdapter(context, dataItems, selectedPosition, this);
    ((RecyclerView)findViewById(R.id.rv_items)).setLayoutManager((RecyclerView.LayoutManager)itemLayoutManager);
    ((RecyclerView)findViewById(R.id.rv_items)).setAdapter(adapter);
    ((Button)findViewById(R.id.btn_pop_up_positive)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View v)
      {
        // The selection is copied before the listener runs, so onClickDone can already read it
        // through getSelectedItemPosition.
        currentSelectedItem = adapter.getSelectedPosition();
        listeners.onClickDone();
      }
    });
    ((Button)findViewById(R.id.btn_pop_up_negative)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View v)
      {
        listeners.onClickCancel();
      }
    });
  }
  
  @Override
  public void dismiss()
  {
    super.dismiss();
  }
  
  public final int getSelectedItemPosition()
  {
    return currentSelectedItem;
  }
  
  public final void notifyItem()
  {
    // Rebinds every row; the adapter holds the list it was given, so changes made to that list
    // show up after this call.
    adapter.notifyDataSetChanged();
  }
  
  @Override
  public void onActivityclick(String selectType) {}
  
  public final void setDialogButtonListners(OnDialogClickListeners listeners)
  {
    this.listeners = listeners;
  }
  
  @Override
  public void show()
  {
    super.show();
  }
}
