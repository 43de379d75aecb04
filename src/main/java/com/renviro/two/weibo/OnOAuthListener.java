/*
 * Receives sign-in outcomes from WeiBoApi, plus onToast when share finds the client lacks API
 * support.
 */
package com.renviro.two.weibo;

public interface OnOAuthListener {

	public void onComplete();

	public void onError(Exception e);
	
	public void onCancel();

	public void onToast();
}
