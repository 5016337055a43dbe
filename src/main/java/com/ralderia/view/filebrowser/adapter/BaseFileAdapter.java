package com.ralderia.view.filebrowser.adapter;

import android.widget.BaseAdapter;

import com.Zaltero.Mobile.PDF.pad.R;

/**
 * Base for the file adapters. It holds the shared FileListHost and maps file extensions to icon
 * resources.
 */
abstract class BaseFileAdapter extends BaseAdapter {
	protected FileListHost controller;

	/**
	 * Constructor.
	 * @param controller The FileListHost.
	 */
	public BaseFileAdapter(FileListHost controller) {
		this.controller = controller;
	}

	/**
	 * Reset the selected item to unselected state.
	 */
	protected abstract void resetSelection();

	/**
	 * Get the file icon according to file name
	 * @param fileName A file name.
	 * @return The icon resource id, or -1 for a pdf file.
	 */
	public static int getFileIconRes(String fileName) {
		// The default icon covers null or empty names, names ending in a dot, and unknown
		// extensions.
		int iconRes = R.drawable._30500_fb_file_other;

		if (fileName == null || fileName.length() == 0) {
			return iconRes;
		}

		// lastIndexOf gives -1 when there is no dot, so start is 0 and the whole name is taken as
		// the extension. "README" yields "readme" and the default icon.
		int start = fileName.lastIndexOf(".") + 1;
		int end = fileName.length();
		// Lowercasing makes the match case-insensitive, so "a.PDF" is treated as "pdf".
		String ext = fileName.substring(start, end).toLowerCase();
		if (ext == null || ext.length() == 0) {
			return iconRes;
		}

		if (ext.equals("doc") || ext.equals("docx")) {
			iconRes = R.drawable._30500_fb_file_doc;
		} else if (ext.equals("xls") || ext.equals("xlsx")) {
			iconRes = R.drawable._30500_fb_file_xls;
		}  else if (ext.equals("jpg")) {
			iconRes = R.drawable._30500_fb_file_jpg;
		} else if (ext.equals("png")) {
			iconRes = R.drawable._30500_fb_file_png;
		} else if (ext.equals("txt")) {
			iconRes = R.drawable._30500_fb_file_txt;
		} else if (ext.equals("xml")) {
			iconRes = R.drawable._30500_fb_file_xml;
		} else if (ext.equals("pdf")) {
			// -1 is a marker, not a resource id. Callers load a thumbnail for pdf files instead of
			// using a fixed icon.
			iconRes = -1;
		} else if (ext.equals("ppdf")) {
			iconRes = R.drawable._30500_fb_file_ppdf;
		}

		return iconRes;
	}
}
