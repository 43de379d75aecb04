/*
 * Describes one recommended app: name, logo, links and update time, all strings.
 */
package com.renviro.two.data;

public class RecommendAppMsgData {
	public String download_url;
	public String logo;
	public String name;
	public String update_time;
	public String url;
}
