/*
 * Status code and body text of one HTTP call, filled in by HttpUtil.
 */
package com.ralderia.home.http;

public class HttpResult {
	
	public int statusCode;
	public String body;

}
