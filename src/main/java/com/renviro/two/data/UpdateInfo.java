/*
 * Update-check response: a status code and a link string.
 */
package com.renviro.two.data;

public class UpdateInfo {
	public int status;
	public String link;
}
