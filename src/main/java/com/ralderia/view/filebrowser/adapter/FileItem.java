/*
 * Holds one list entry's data as public fields that the adapters read and that the browser view
 * and host change in place; for example, selected is flipped during selection and read back when a
 * row's checkbox is drawn.
 */
package com.ralderia.view.filebrowser.adapter;

public class FileItem {
	public int type;// Type flags: 0x1 marks a file, 0x10 a folder.
	public String path;
	public String mimeType;
	public String displayName;
	public String dateText;
	public String sizeText;
	public long createdTime;
	public long fileSize;
	public long modifiedTime;
	public boolean favorite;
	public boolean selected;
	public String searchKeyword;
	public int childCount;

	/**
	 * Constructor.
	 */
	public FileItem() {

	}

	/**
	 * Copy constructor.
	 * @param other The item to copy.
     */
	public FileItem(FileItem other) {
		// Field-by-field copy: the new item shares the same String objects, and later assignments
		// to the copy's fields leave the original unchanged.
		type = other.type;
		path = other.path;
		mimeType = other.mimeType;
		displayName = other.displayName;
		dateText = other.dateText;
		sizeText = other.sizeText;

		createdTime = other.createdTime;
		fileSize = other.fileSize;
		modifiedTime = other.modifiedTime;

		favorite = other.favorite;
		selected = other.selected;
		searchKeyword = other.searchKeyword;
		childCount = other.childCount;
	}
}
