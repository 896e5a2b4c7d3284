// Stand-in for the OutlineTextView library (not served by any registry): a TextView whose text is drawn with an outline.
package com.iambedant.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/** Draws the text twice: a dark stroke around the glyphs, then the fill in the text colour. */
public class OutlineTextView extends AppCompatTextView {
    private final float outlineWidth;
    private boolean drawing;

    public OutlineTextView(Context context) {
        this(context, null);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ColorStateList fill = getTextColors();
        drawing = true;
        setTextColor(Color.BLACK);
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(outlineWidth);
        super.onDraw(canvas);
        setTextColor(fill);
        getPaint().setStyle(Paint.Style.FILL);
        super.onDraw(canvas);
        drawing = false;
    }

    @Override
    public void invalidate() {
        if (!drawing) super.invalidate();
    }
}
