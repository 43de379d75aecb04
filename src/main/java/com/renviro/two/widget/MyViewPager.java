/*
 * ViewPager whose paging can be switched off. After setIsScroll(false), both touch hooks return
 * false without calling into ViewPager.
 */
package com.renviro.two.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止左右滑动的ViewPager
 */
public class MyViewPager extends ViewPager {

	private boolean mIsScroll = true;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsScroll(boolean isScroll) {
		mIsScroll = isScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While paging is locked, the short-circuit skips ViewPager entirely, so the pager neither
		// takes the touch from its children nor turns a drag into a page change.
		return mIsScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mIsScroll && super.onTouchEvent(ev);
	}
}
