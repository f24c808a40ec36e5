package com.quarovan.rorbibleipadadhoc.util;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/** Lays a text out like a TextView of the given size and metrics and keeps the part that fits on its first page. */
public class Pagination {

    private final String text;

    public Pagination(String text, int width, int height, TextPaint paint, float spacingMult, float spacingExtra,
                      boolean includePad) {
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, spacingMult,
                spacingExtra, includePad);
        int end = 0;
        for (int line = 0; line < layout.getLineCount() && layout.getLineBottom(line) <= height; line++) {
            end = layout.getLineEnd(line);
        }
        this.text = text.substring(0, end);
    }

    /** The text of the first page. */
    public String getText() {
        return text;
    }
}
