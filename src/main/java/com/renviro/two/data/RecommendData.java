/*
 * Response for app recommendations: a status, a message and the recommended apps.
 */
package com.renviro.two.data;

import java.util.List;

public class RecommendData {
	public int status;
	public String msg;
	public List<RecommendAppMsgData> data;
}
