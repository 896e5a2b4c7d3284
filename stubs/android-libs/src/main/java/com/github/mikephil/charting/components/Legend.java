// Stand-in for MPAndroidChart's Legend (the library is not served by any registry): the data
// sets' colour key, which these screens turn off.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
