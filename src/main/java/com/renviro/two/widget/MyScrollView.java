/*
 * A ScrollView that reports each change of its vertical scroll offset to one OnStatusListener, set
 * through setOnStatusListener(); fling and touch handling are left to ScrollView.
 */
package com.renviro.two.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义View
 * 这个是主要用来给监听ScrollView的事件，实际上还是监听onScrollChanged方法
 */

public class MyScrollView extends ScrollView {
	private final String TAG = "peter";

	private boolean mIsScroll = true;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void fling(int velocityY) {
		super.fling(velocityY);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Only the new top offset t is passed on; the listener is used unchecked, so it must be
		// set before the view first scrolls.
		mListener.onStateChanged(t);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	/**
	 * 设置公共接口
	 */
	public void setOnStatusListener(OnStatusListener listener) {
		mListener = listener;
	}

	private OnStatusListener mListener;

	public interface OnStatusListener {
		public void onStateChanged(int scrollY);
	}

}
