package com.quarovan.rorbibleipadadhoc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.R;

/**
 * One cell (book short name, chapter or verse number) of the book/chapter/verse picker grids.
 */
public class BookGrid extends TextView {

    public BookGrid(Context context) {
        this(context, null);
    }

    public BookGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setBackgroundResource(R.drawable.rounded_chapter);
    }
}
