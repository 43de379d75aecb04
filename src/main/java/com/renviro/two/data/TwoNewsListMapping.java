/*
 * News list response: a count, the articles and the ads.
 */
package com.renviro.two.data;

import java.util.List;

public class TwoNewsListMapping {
	public int count;
	public List<TwoNewsMappingData> items;
	public List<TwoNewsMappingData> ads;
}
