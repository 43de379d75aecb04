package com.renviro.two.weibo;

public interface ApiListener {

	public void onComplte();

	public void onCancel();

	public void onError(Exception e);

}
