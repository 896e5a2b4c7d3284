package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that forwards clicks on its views to the list's item click listener and can
 * store a position in the preferences under {@link #prefKey}.
 */
public class PositionPersistingAdapter extends BaseAdapter {

  public List items = new ArrayList<>();
  public String prefKey;
  public ListView listView;

  public PositionPersistingAdapter(ListView listView) {
    this.listView = listView;
  }

  /**
   * Stores the position under the preference key, if both the preferences and the key are set.
   */
  public void savePosition(int pos) {
    PreferenceHolder prefs = PreferenceHolder.instance;
    // Does nothing when either the preferences or the key is missing.
    if (prefs != null && prefKey != null) {
      prefs.preferences.edit().putInt(prefKey, pos).apply();
    }
  }

  @Override
  public int getCount() {
    return this.items.size();
  }

  @Override
  public Object getItem(int i) {
    return this.items.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View convertView, ViewGroup parent) {
    // With no recycled row, a plain text row is made; each row shows its item as text.
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext())
          .inflate(android.R.layout.simple_list_item_1, parent, false);
    }
    ((TextView) convertView).setText(String.valueOf(items.get(i)));
    // The listener is set again on every call, so a recycled view reports its current position,
    // not the one it was first shown at.
    if (convertView != null && listView != null && listView.getOnItemClickListener() != null) {
      convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // ListView positions count header views, so these are added; the id stays the adapter
          // index, matching getItemId.
          listView.getOnItemClickListener()
              .onItemClick(listView, v, listView.getHeaderViewsCount() + i, i);
        }
      });
    }
    return convertView;
  }
}
