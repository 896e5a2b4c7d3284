// Stand-in for MPAndroidChart's Description (the library is not served by any registry): the
// chart's caption, which these screens turn off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
