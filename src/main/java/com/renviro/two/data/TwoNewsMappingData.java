/*
 * One article or ad as received from the server, with every field a string; TwoData copies id,
 * title, description, content, thumb, url, both times and article_title into the table.
 */
package com.renviro.two.data;

public class TwoNewsMappingData {

	public String id;
	public String status;
	public String title;
	public String description;
	public String content;
	public String is_trash;
	public String url;
	public String update_time;
	public String create_time;
	public String tags;
	public String author_id;
	public String is_published;
	public String thumb;
	public String weight;
	public String article_title;
	public String push_text;

}
