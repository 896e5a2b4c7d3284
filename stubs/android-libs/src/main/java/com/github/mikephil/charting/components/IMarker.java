// Stand-in for MPAndroidChart's IMarker (the library is not served by any registry): what a chart
// shows over a highlighted value.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface IMarker {
    /** Fills the marker with the highlighted entry. */
    void refreshContent(Entry e, Highlight highlight);
}
