/*
 * Holds a single gap view chosen by item type: 0 inflates the left gap layout and 1 the right one;
 * the AttributeSet constructor adds no child.
 */
package com.renviro.two.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.renviro.two.R;

/**
 * 根据类型加载左侧或右侧间隔布局的view
 *
 */
public class MarginLRView extends FrameLayout {
	public MarginLRView(Context context, int itemType) {
		super(context);
		addView(context, itemType);
	}

	public MarginLRView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This private addView(Context, int) overloads FrameLayout's addView; the final call, with one
	 * View argument, goes to the inherited method.
	 */
	private void addView(Context context, int itemType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = null;
		if (itemType == 0) {
			view = inflater.inflate(R.layout.pager_item_gap_left, null);
		} else if (itemType == 1) {
			view = inflater.inflate(R.layout.pager_item_gap_right, null);
		}
		addView(view);
	}
}
