package com.quarovan.rorbibleipadadhoc.views;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Applies a Typeface object (e.g. a font file of a bible package) to a span of text.
 * With italic set, the text is also slanted (used for phonetic text).
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;
    private final boolean italic;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        this(family, typeface, false);
    }

    public CustomTypefaceSpan(String family, Typeface typeface, boolean italic) {
        super(family);
        this.typeface = typeface;
        this.italic = italic;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        Typeface old = paint.getTypeface();
        int fake = (old == null ? 0 : old.getStyle()) & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if (italic || (fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
