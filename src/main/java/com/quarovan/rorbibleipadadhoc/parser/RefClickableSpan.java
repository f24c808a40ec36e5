/*
 * Clickable text span for one reference: a tap passes its RefItem to the listener, and the text is
 * drawn red without an underline.
 */
package com.quarovan.rorbibleipadadhoc.parser;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quarovan.rorbibleipadadhoc.model.RefItem;

public class RefClickableSpan extends ClickableSpan 
{
	private final RefItem refText;
	private RefClickListener refClickListener;

	public RefClickableSpan(RefItem refText, RefClickListener refClickListener) 
	{
		this.refText = refText;
		this.refClickListener = refClickListener;
	}

	@Override
	public void onClick(View widget) 
	{
		refClickListener.onRefItemClicked(refText);
	}

	@Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after the default link styling, so the colour and underline set here take its
        // place.
        ds.setColor(Color.RED);
        ds.setUnderlineText(false);
    }
}
