/*
 * Groups item records under a title and a path.
 */
package com.ralderia.module.sharedreview;

import java.util.List;

public class ShareGroup {
	public String title;
	public String path;
	public List<ItemRecord> items;
}
