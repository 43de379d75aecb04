/*
 * Carries a single integer result code and nothing else.
 */
package com.renviro.two.data;

public class HomeData {
	public int ret;
}
