/*
 * History entry for one document, built on FileItem: its setters copy path, name, open time and
 * size into FileItem's display fields as well as its own, so the same values show when the item is
 * listed. Equality is a case-insensitive path match and ordering puts the latest open time first,
 * which RecentFiles relies on for contains and sort. Besides path and document metadata it carries
 * the saved ViewState and optional file access and document references.
 */
package com.ralderia.app.recent;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.IAppFileAccess;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.FileUtil;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.ViewState;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.text.ParseException;
import java.util.Date;

public final class RecentItem extends FileItem implements Comparable
{
	private String author = "UnKnown";
	private String subject = "UnKnown";
	private String createTime = "";
	private String lastModifyTime = "";
	private String lastOpenTime = "";
	private String name = "";
	private String path2 = "";
	private boolean missing = false;	//FILE is not reachable
	private String fileSize2 = "";
	private String note = "";

	private ViewState pageState;
	private IAppFileAccess fileAccess = null;
	private DocumentDescriptor document;

	public RecentItem()
	{
		type = 16777473;
	}

	public RecentItem(String path)
	{
		this();
		setPath(path);
		pageState = new ViewState();
		// A default layout mode of 0 or less leaves the ViewState's own value in place.
		int layoutMode = AppInstance.getInstance().getSyncManager().getDefaultLayoutMode();
		if (layoutMode > 0)
		{
			pageState.layoutMode = layoutMode;
		}
	}

	public RecentItem(String path, String title, String author, String createDate, String modifyDate, ViewState pageState)
	{
		this();
		setAuthor(title);
		setSubject(author);
		setCreateTime(createDate);
		setLastModifyTime(modifyDate);
		// The current time in milliseconds is kept in the inherited fileSize field and formatted
		// as the last open time.
		fileSize = System.currentTimeMillis();
		setLastOpenTime(ClickGuard.formatTime(fileSize));
		setName(FileUtil.getFileName(path));
		this.createTime = createDate;
		this.pageState = pageState;

		File file = new File(path);
		//File exists
		if (file.exists())
		{
			// An existing file is stored by canonical path, matching how RecentFiles.findItem
			// looks it up; a missing one keeps the raw path and is flagged missing.
			try {
				setPath(file.getCanonicalPath());
			} catch (Exception e) {
				setPath(path);
				e.printStackTrace();
			}
			setFileSize(FileUtil.formatFileSize(file.length()));
			this.missing = false;
		}
		//File not exist! inaccessble
		else
		{
			this.setPath(path);
			this.missing = true;
		}
	}

	public int compareByOpenTime(RecentItem item)
	{
		int compare = 0;
		try
		{
			// Reversed comparison: if this item was opened at 10:00 and the other at 11:00, the
			// result is positive, so the newer item sorts first. An unparsable time, including the
			// default empty string, makes the result 0.
			Date date = ClickGuard.getDateFormat().parse(lastOpenTime);
			Date date2 = ClickGuard.getDateFormat().parse(item.lastOpenTime);
			compare = date2.compareTo(date);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
        }
		return compare;
	}

	public String getPath()
	{
		return this.path2;
	}

	public void setFileAccess(IAppFileAccess access)
	{
		this.fileAccess = access;
	}

	public void setDocument(DocumentDescriptor doc)
	{
		this.document = doc;
	}

	public void setPageState(ViewState pageState)
	{
		this.pageState = pageState;
	}

	public void setPath(String path)
	{
		// The inherited path and path2 are set together here; getPath reads path2.
		this.path = path;
		this.path2 = path;
	}

	public void setMissing(boolean isMissed)
	{
		this.missing = isMissed;
	}

	public String getLastOpenTime()
	{
		return lastOpenTime;
	}

	public void setLastOpenTime(String time)
	{
		this.dateText = time;
		this.lastOpenTime = time;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.displayName = name;
		this.name = name;
	}


	@Override
	public int compareTo(Object o)
	{
		return compareByOpenTime((RecentItem) o);
	}

	public String getFileSize()
	{
		return this.fileSize2;
	}
	
	public void setFileSize(String size)
	{
	    this.sizeText = size;
		this.fileSize2 = size;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || !(o instanceof RecentItem))
			return false;
		RecentItem item = (RecentItem) o;
		// Case-insensitive, so "/A.pdf" equals "/a.pdf"; the contains checks in RecentFiles rely
		// on this, while its path searches are case-sensitive.
		return path2.equalsIgnoreCase(item.path2);
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor(String t)
	{
		author = t;
	}

	public String getSubject()
	{
		return subject;
	}

	public void setSubject(String t)
	{
		subject = t;
	}

	public String getLastModifyTime()
	{
		return lastModifyTime;
	}

	public void setLastModifyTime(String lastModifyTime)
	{
		this.lastModifyTime = lastModifyTime;
	}

	public ViewState getPageState()
	{
		return pageState;
	}

	public IAppFileAccess getFileAccess()
	{
		return fileAccess;
	}

	public DocumentDescriptor getDocument()
	{
		return document;
	}
}
