/*
 * Callback for list items: a tap on the item's view, or on its option icon.
 */
package com.fenvitia.android.view.notification;

import android.view.View;
import android.widget.ImageView;

public interface OnItemClick<T> {
	void onClick(T item, View view);

	void onOptionClick(T item, ImageView imageView);
}
