/*
 * Carries a single string id field.
 */
package com.renviro.two.data;

public class TwoNetworkInfo {
	public String id;
}
