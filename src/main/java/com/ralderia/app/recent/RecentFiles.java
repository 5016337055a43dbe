/*
 * Keeps the recent-documents history as a LinkedList of RecentItem objects, mirrored row for row
 * in the TABLE_NAME table of the preferences store. The constructor creates the table and loads
 * it, dropping rows for local files that no longer exist while storage is available and rows that
 * repeat an already loaded path. It then registers a RecentFilesListener with the file manager, so
 * renames and deletions reach renamePaths, updatePath and the list. Mutating methods such as
 * saveItem, removeItem and clearAll finish by calling the single ChangeListener, if one is set,
 * and opening an item goes through the DocumentStore handler that claims its path.
 */
package com.ralderia.app.recent;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.DocumentStore;
import com.ralderia.app.common.FileChangeListener;
import com.ralderia.app.data.ColumnDef;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.FileUtil;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.ViewState;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RecentFiles
{
	/**
	 * Package-private because RecentFilesListener edits it directly; sorted by newest open time
	 * after loading, and saveItem inserts at the front.
	 */
	final LinkedList<RecentItem> items = new LinkedList<RecentItem>();
	private FileChangeListener pathListener = new RecentFilesListener(this);
	/**
	 * Single slot: setListener replaces any previous listener, and clearListener empties it
	 * whatever is passed.
	 */
	ChangeListener listener;
	public static final String TABLE_NAME = getTableName();

	private static final String getTableName()
	{
		return "history_1_5";
	}

	public RecentFiles()
	{
		// If the preferences store was not open yet, it is opened just long enough to create the
		// table and load the history, and then closed again. An already-open store is left open.
		boolean exists = AppInstance.getInstance().getPreferences().isOpen();
		if (!exists)
		{
			AppInstance.getInstance().getPreferences().open();
			createHistoryTable();
			loadItems();
			AppInstance.getInstance().getPreferences().close();
		}
		else
		{
			createHistoryTable();
			loadItems();
		}
		// Registered after loading; from then on RecentFilesListener edits items and rows directly
		// on file removals and path changes.
		AppInstance.getInstance().getFileManager().addListener(pathListener);
	}

	private void removeEntries(ArrayList<ColumnDef> paths)
	{
		for (Iterator<ColumnDef> i = paths.iterator(); i.hasNext();)
		{
			ColumnDef item = i.next();
			for (int j = items.size() - 1; j >= 0; --j)
			{
				RecentItem elem = items.get(j);
				// The path match here is exact and removes at most one in-memory item per entry,
				// while the delete below drops the rows for that path; the entry's name ("_path"
				// from loadItems) is passed as the column, as the other deletes do.
				if (elem.getPath().equals(item.getValue()))
				{
					items.remove(elem);
					break;
				}
			}
			AppInstance.getInstance().getPreferences().delete(TABLE_NAME, item.getName(), new String[] { item.getValue() });
		}

		// Notifies once after the whole batch, whether or not anything matched.
		if (listener != null)
			listener.onChanged();
	}

	/**
	 * Rewrites every stored path equal to oldPathPrefix or inside it as a folder. For example, prefix "/a/b"
	 * renamed to "/c" turns "/a/b/x.pdf" into "/c/x.pdf". Rows are only rewritten when an item
	 * with the old path is in the in-memory list. Returns true whenever the query returned a
	 * cursor, even if nothing matched.
	 */
	final boolean renamePaths(String newPathPrefix, String oldPathPrefix)
	{
		boolean succeeded = false;
		Cursor cursor = AppInstance.getInstance().getPreferences().query(TABLE_NAME, null, null, null, null, null, "_id desc");
		if (cursor != null)
		{
			boolean pathFound = false;
			while (cursor.moveToNext())
			{
				int index = cursor.getColumnIndex("_path");
				String oldFilePath = cursor.getString(index);
				// Folder match only: with prefix "/a/b", both "/a/b" and "/a/b/x.pdf" match but
				// "/a/bc/x.pdf" is skipped because the character after the prefix is not '/'; a
				// prefix ending in '/' needs no such check.
				if (!oldFilePath.startsWith(oldPathPrefix)
						|| (oldFilePath.length() > oldPathPrefix.length() && !oldPathPrefix.endsWith("/")
								&& oldFilePath.charAt(oldPathPrefix.length()) != '/'))
					continue;

				Logger.debug("AppHistory", "oldFilePath:" + oldFilePath);
				String key = newPathPrefix + oldFilePath.substring(oldPathPrefix.length());
				Logger.debug("AppHistory", "newFilePath:" + key);
				// false keeps updatePath from notifying for each file; a single notification
				// follows the loop.
				this.updatePath(key, oldFilePath, false);
				pathFound = true;
			}

			cursor.close();

			// The listener fires if any row matched the prefix, whether or not updatePath found an
			// item for it.
			if ((pathFound) && (this.listener != null))
			{
				this.listener.onChanged();
			}
			succeeded = true;
		}
		return succeeded;
	}

	boolean updatePath(String newPath, String oldPath, boolean saveToDb)
	{
		RecentItem item = null;
		boolean found = false;
		// Exact, case-sensitive search; without a match neither the row nor any item changes, and
		// false is returned.
		for (Iterator<RecentItem> i = items.iterator(); i.hasNext();)
		{
			item = i.next();
			if (item.getPath().equals(oldPath))
			{
				found = true;
				break;
			}
		}

		boolean pathFound = false;
		if (found)
		{
			pathFound = true;
			ContentValues values = new ContentValues();
			values.put("_path", newPath);
			// The name is the text after the last '/', e.g. "/c/x.pdf" gives "x.pdf"; a path with
			// no '/' is used whole.
			String fileName = newPath.substring(newPath.lastIndexOf("/") + 1, newPath.length());
			values.put("_name", fileName);
			AppInstance.getInstance().getPreferences().update(TABLE_NAME, values, "_path", new String[] { oldPath });
			item.setPath(newPath);
			item.setName(fileName);
			// saveToDb only controls the notification here; the row is updated whenever the item
			// is found.
			if ((this.listener != null) && (saveToDb))
				this.listener.onChanged();
		}
		return pathFound;
	}

	private boolean isCloudPath(String path)
	{
		if (path == null)
			return false;
		// Paths with this prefix are never checked on disk; loadItems marks them missing.
		return path.startsWith("1;ZalteroCloud;");
	}

	private void loadItems()
	{
		Cursor cursor = AppInstance.getInstance().getPreferences().query(TABLE_NAME, null, null, null, null, null, "_id desc");
		if (cursor != null)
		{
			ArrayList<ColumnDef> listEntries = null;
			while (cursor.moveToNext())
			{
				int index = cursor.getColumnIndex("_path");
				String path = cursor.getString(index);
				RecentItem item = new RecentItem();
				if (this.isCloudPath(path))
				{
					item.setMissing(true);
				}
				else
				{
					File file = new File(path);
					// With storage available, a local file that no longer exists is queued for
					// removal and skipped; with storage unavailable the row is loaded as it is and
					// its missing flag is left untouched.
					if (!FileUtil.isStorageAvailable() || !file.exists())
					{
						if (FileUtil.isStorageAvailable())
						{
							if (listEntries == null)
							{
								listEntries = new ArrayList<ColumnDef>();
							}
							listEntries.add(new ColumnDef("_path", path));
							continue;
						}
					}
					else
					{
						item.setMissing(false);
					}
				}
				item.setPath(path);
				item.setAuthor(cursor.getString(cursor.getColumnIndex("_author")));
				item.setCreateTime(cursor.getString(cursor.getColumnIndex("_create_time")));
				item.setLastModifyTime(cursor.getString(cursor.getColumnIndex("_last_modify_time")));
				item.setFileSize(cursor.getString(cursor.getColumnIndex("_file_size")));
				item.setName(cursor.getString(cursor.getColumnIndex("_name")));
				item.setLastOpenTime(cursor.getString(cursor.getColumnIndex("_last_open_time")));
				item.setSubject(cursor.getString(cursor.getColumnIndex("_subject")));

				// Column names do not match the ViewState fields they fill (e.g. _fit_mode holds
				// scrollX, _page_index holds scrollY); saveItem writes the same pairs, so both
				// lists must change together.
				ViewState pageState = new ViewState();
				pageState.layoutMode = (cursor.getInt(cursor.getColumnIndex("_layout")));
				pageState.fitWidth = (cursor.getInt(cursor.getColumnIndex("_show_image")) == 1);
				pageState.rotation = (cursor.getInt(cursor.getColumnIndex("_rotation")));
				pageState.scrollX = (cursor.getInt(cursor.getColumnIndex("_fit_mode")));
				pageState.scale = (cursor.getFloat(cursor.getColumnIndex("_scale")));
				pageState.zoom = (cursor.getFloat(cursor.getColumnIndex("_reflow_scale")));
				pageState.rotateMode = (cursor.getInt(cursor.getColumnIndex("_page_width")));
				pageState.pageCount = (cursor.getInt(cursor.getColumnIndex("_page_height")));
				pageState.scrollY = (cursor.getInt(cursor.getColumnIndex("_page_index")));
				pageState.viewX = (cursor.getInt(cursor.getColumnIndex("_page_start_x")));
				pageState.viewY = (cursor.getInt(cursor.getColumnIndex("_page_start_y")));
				pageState.orientation = (cursor.getInt(cursor.getColumnIndex("_screen_orientation")));
				item.setPageState(pageState);

				// Rows arrive newest _id first, and contains uses RecentItem.equals, so an older
				// row whose path equals a loaded one ignoring case is queued for removal instead
				// of added.
				if (!this.items.contains(item))
				{
					this.items.add(item);
					continue;
				}
				else
				{
					if (listEntries == null)
					{
						listEntries = new ArrayList<ColumnDef>();
					}
					listEntries.add(new ColumnDef("_path", path));
				}
			}

			cursor.close();
			// Sorts by RecentItem.compareTo, newest last-open time first; items whose times fail
			// to parse compare as equal.
			Collections.sort(this.items);

			// removeEntries runs after the cursor is closed and also notifies the listener, which
			// is still null while the constructor runs.
			if (listEntries != null)
			{
				this.removeEntries(listEntries);
			}
		}
	}

	private void createHistoryTable()
	{
		// Column names and types here must stay in step with the reads in loadItems and the writes
		// in saveItem.
		ArrayList<ColumnDef> colums = new ArrayList<ColumnDef>();
		colums.add(new ColumnDef("_path", "VARCHAR"));
		colums.add(new ColumnDef("_name", "VARCHAR"));
		colums.add(new ColumnDef("_create_time", "VARCHAR"));
		colums.add(new ColumnDef("_last_modify_time", "VARCHAR"));
		colums.add(new ColumnDef("_author", "VARCHAR"));
		colums.add(new ColumnDef("_subject", "VARCHAR"));
		colums.add(new ColumnDef("_last_open_time", "VARCHAR"));
		colums.add(new ColumnDef("_file_size", "VARCHAR"));
		colums.add(new ColumnDef("_page_index", "INTEGER"));
		colums.add(new ColumnDef("_page_start_x", "INTEGER"));
		colums.add(new ColumnDef("_page_start_y", "INTEGER"));
		colums.add(new ColumnDef("_layout", "INTEGER"));
		colums.add(new ColumnDef("_show_image", "INTEGER"));
		colums.add(new ColumnDef("_rotation", "INTEGER"));
		colums.add(new ColumnDef("_fit_mode", "INTEGER"));
		colums.add(new ColumnDef("_scale", "FLOAT"));
		colums.add(new ColumnDef("_reflow_scale", "FLOAT"));
		colums.add(new ColumnDef("_page_width", "INTEGER"));
		colums.add(new ColumnDef("_page_height", "INTEGER"));
		colums.add(new ColumnDef("_screen_orientation", "INTEGER"));

		AppInstance.getInstance().getPreferences().createTable(TABLE_NAME, colums);
	}

	public RecentItem getItem(String path)
	{
		if (path == null)
		{
			return null;
		}
		RecentItem item = findItem(path);
		// A missing item is created only when a handler claims the path; the handler fills it via
		// putItem, but it is not added to the history. Without a handler the result is the stored
		// item or null.
		DocumentStore doc = AppInstance.getInstance().getStatsManager().findHandler(path);
		if (doc != null)
		{
			if (item == null)
			{
				item = new RecentItem(path);
			}
			doc.putItem(path, item);
		}
		return item;
	}

	public List<RecentItem> getItems()
	{
		// An empty list triggers a reload, which can run cleanup and notify; the live internal
		// list is returned, not a copy.
		if (items.isEmpty()){
			loadItems();
		}
		return this.items;
	}

	public void saveItem(RecentItem recentItem)
	{
		// getPageState() must be non-null here; the no-argument RecentItem constructor leaves it
		// null.
		String path = recentItem.getPath();
		// contains matches paths ignoring case, but the delete uses the new item's path as given;
		// with no prior match only the insert below happens.
		if (items.contains(recentItem))
		{
			items.remove(recentItem);
			AppInstance.getInstance().getPreferences().delete(TABLE_NAME, "_path", new String[] { path });
		}

		items.addFirst(recentItem);
		ContentValues values = new ContentValues();
		values.put("_path", path);
		values.put("_name", recentItem.getName());
		values.put("_create_time", recentItem.getCreateTime());
		values.put("_last_modify_time", recentItem.getLastModifyTime());
		values.put("_author", recentItem.getAuthor());
		values.put("_subject", recentItem.getSubject());
		values.put("_last_open_time", recentItem.getLastOpenTime());
		values.put("_file_size", recentItem.getFileSize());
		values.put("_layout", recentItem.getPageState().layoutMode);
		values.put("_show_image", recentItem.getPageState().fitWidth ? 1 : 0);
		values.put("_rotation", recentItem.getPageState().rotation);
		values.put("_fit_mode", recentItem.getPageState().scrollX);
		values.put("_scale", recentItem.getPageState().scale);
		values.put("_reflow_scale", recentItem.getPageState().zoom);
		values.put("_page_width", recentItem.getPageState().rotateMode);
		values.put("_page_height", recentItem.getPageState().pageCount);
		values.put("_page_index", recentItem.getPageState().scrollY);
		values.put("_page_start_x", recentItem.getPageState().viewX);
		values.put("_page_start_y", recentItem.getPageState().viewY);
		values.put("_screen_orientation", recentItem.getPageState().orientation);

		// The item is re-inserted rather than updated, so its row gets a fresh _id.
		AppInstance.getInstance().getPreferences().insert(TABLE_NAME, values);
		if (listener != null)
		{
			listener.onChanged();
		}
	}

	public void setListener(ChangeListener changeListener)
	{
		this.listener = changeListener;
	}

	public void openItem(boolean reflow, RecentItem item, DocumentDescriptor oldDoc)
	{
		if ((item == null) || (item.getPath() == null))
		{
			return;
		}
		// When a handler claims the path, the handler opens the document and this method does not
		// save the item; with no handler the item is only saved to history.
		DocumentStore doc = AppInstance.getInstance().getStatsManager().findHandler(item.getPath());
		if (doc != null)
		{
			doc.openDocument(reflow, item.getPath(), item, oldDoc);
		}
		else
		{
			saveItem(item);
		}
	}

	public RecentItem findItem(String path)
	{
		if (path == null)
		{
			return null;
		}
		// An existing file is matched by its canonical path, e.g. "/sdcard/../sdcard/a.pdf"
		// becomes "/sdcard/a.pdf", and the raw path is kept if canonicalizing fails. A path that
		// does not exist is matched as given while storage is available, and returns null when it
		// is not.
		File file = new File(path);
		if (file.exists())
		{
			try
			{
				path = file.getCanonicalPath();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		} else if (!FileUtil.isStorageAvailable()) {
			return null;
		}

		for (Iterator<RecentItem> i = items.iterator(); i.hasNext();)
		{
			RecentItem item = i.next();
			// Exact, case-sensitive comparison, unlike RecentItem.equals.
			if (item.getPath().equals(path))
			{
				return item;
			}
		}
		return null;
	}

	public void notifyListener()
	{
		if (listener != null)
		{
			listener.onChanged();
		}
	}

	public void clearListener(ChangeListener changeListener)
	{
		// The argument is ignored; whatever listener is set is cleared.
		listener = null;
	}

	public void clearAll()
	{
		// Rows are deleted one path at a time, from the end of the list; rows whose paths are not
		// in the list remain, and the listener is told once.
		for (int j = items.size() - 1; j >= 0; --j)
		{
			RecentItem item = items.get(j);
			items.remove(item);
			AppInstance.getInstance().getPreferences().delete(TABLE_NAME, "_path", new String[] { item.getPath() });
		}
		if (listener != null)
		{
			listener.onChanged();
		}
	}

	public void removeItem(String path)
	{
		for (int j = items.size() - 1; j >= 0; --j)
		{
			RecentItem item = items.get(j);
			if (item.getPath().equals(path))
			{
				items.remove(item);
				break;
			}
		}
		// The row delete and the notification happen even if no item matched.
		AppInstance.getInstance().getPreferences().delete(TABLE_NAME, "_path", new String[] { path });
		if (listener != null)
		{
			listener.onChanged();
		}
	}

	/**
	 * The remaining public methods are aliases that only forward to openItem, getItems,
	 * setListener, clearListener, clearAll, removeItem, notifyListener and saveItem.
	 */
	public void saveRecent(boolean reflow, RecentItem item, DocumentDescriptor oldDoc) { openItem(reflow, item, oldDoc); }

	public void notifySaved(boolean reflow, RecentItem item, DocumentDescriptor oldDoc) { openItem(reflow, item, oldDoc); }

	public List<RecentItem> getRecentFiles() { return getItems(); }

	public List<RecentItem> getRecentItems() { return getItems(); }

	public void addChangeListener(ChangeListener listener) { setListener(listener); }

	public void removeChangeListener(ChangeListener listener) { clearListener(listener); }

	public void clear() { clearAll(); }

	public void remove(String path) { removeItem(path); }

	public void notifyChanged() { notifyListener(); }

	public void refresh() { notifyListener(); }

	public void save(RecentItem item) { saveItem(item); }

	public void process(RecentItem item) { saveItem(item); }
}
