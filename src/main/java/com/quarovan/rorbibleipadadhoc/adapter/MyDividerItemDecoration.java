/*
 * Draws a divider drawable between RecyclerView children: a line under each child in vertical
 * lists, or a strip to the right of each child in horizontal lists. onDraw picks the routine from
 * the orientation set through setOrientation, and getItemOffsets reserves room at the top of every
 * item except adapter position 0.
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * The theme attribute whose drawable the Context constructor reads.
	 */
	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

	public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

	public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

	private Drawable mDivider;

	private int mOrientation;

	public MyDividerItemDecoration(Context context, int orientation) {
		// Reads the theme's list divider; recycle() frees the TypedArray and must come after
		// getDrawable.
		final TypedArray a = context.obtainStyledAttributes(ATTRS);
		mDivider = a.getDrawable(0);
		a.recycle();
		setOrientation(orientation);
	}

	/**
	 * Lets a caller supply its own divider instead of the theme's.
	 */
	public MyDividerItemDecoration(Drawable divider, int orientation) {
		mDivider = divider;
		setOrientation(orientation);
	}

	/**
	 * Accepts only the two LinearLayoutManager constants and throws IllegalArgumentException for
	 * anything else, so mOrientation always holds one of them.
	 */
	public void setOrientation(int orientation) {
		if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
			throw new IllegalArgumentException("invalid orientation");
		}
		mOrientation = orientation;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == VERTICAL_LIST) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}

	public void drawVertical(Canvas c, RecyclerView parent) {
		// The divider spans the parent's width inside its left and right padding.
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			// Starts just past the child's bottom margin; for example, bottom 200, margin 8 and
			// intrinsic height 2 give bounds from 208 to 210.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + mDivider.getIntrinsicHeight();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}

	public void drawHorizontal(Canvas c, RecyclerView parent) {
		// In horizontal mode the strip spans the parent's height inside its top and bottom
		// padding.
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			// Starts just past the child's right edge plus its right margin.
			final int left = child.getRight() + params.rightMargin;
			final int right = left + mDivider.getIntrinsicHeight();
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		// super sets outRect to zero, so the first item returns below with no offset.
		super.getItemOffsets(outRect, view, parent, state);
		// No divider space before the first item
		if (parent.getChildAdapterPosition(view) == 0) {
			return;
		}

		// Every other item gets a top offset the size of the divider: intrinsic height when
		// vertical, intrinsic width otherwise.
		if (mOrientation == VERTICAL_LIST) {
			outRect.top = mDivider.getIntrinsicHeight();
		} else {
			outRect.top = mDivider.getIntrinsicWidth();
		}

	}
}
