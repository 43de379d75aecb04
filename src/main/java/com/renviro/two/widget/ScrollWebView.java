/*
 * A ScrollView whose touch and intercept overrides all defer to ScrollView; isIntercept() only
 * records its argument in mIsIntercept, which those overrides do not read.
 */
package com.renviro.two.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollWebView extends ScrollView {
	private final String TAG = "peter";
	private boolean mIsIntercept = false; // 是否需要拦截事件

	public ScrollWebView(Context context) {
		super(context);
	}

	public ScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	public void isIntercept(boolean isIntercept) {
		mIsIntercept = isIntercept;
	}

}
