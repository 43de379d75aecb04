/*
 * Callback contract that reports completion, cancellation, or failure with an exception.
 */
package com.renviro.two.weibo;

public interface ApiListener {

	public void onComplete();

	public void onCancel();

	public void onError(Exception e);

}
