/*
 * Keeps bookmarks for each opened file in the app database and shows them in a panel tab and a
 * top-bar toggle button. loadModule must run first: it builds the views, the tab and the button,
 * and registers the listeners that later call loadDocument on document open and release on close.
 * A file table maps each file path to the name of that file's own bookmark table, and tableName
 * and currentTable hold the current file's table. bookmarkCursor is shared with the adapter, and
 * the two flag lists hold one entry per cursor row in the same order, so every insert or delete
 * must update them in step before refreshList.
 */
package com.ralderia.read.bookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.data.ColumnDef;
import com.ralderia.app.data.AppDatabase;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.lifecycle.Lifecycle;
import com.ralderia.app.util.AppResource;
import com.ralderia.config.ItemTags;
import com.ralderia.doc.DocumentEventListener;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageScrollListener;
import com.ralderia.read.ReadController;
import com.ralderia.view.dialog.AnnotInputDialog;
import com.ralderia.view.panel.PanelManager;
import com.ralderia.view.panel.PanelTab;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.bars.ToolbarItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class BookmarkPanel implements Lifecycle, HomeTab {
	/**
	 * Maps each file path to the name of its bookmark table; its name is also the prefix of those
	 * table names.
	 */
	public static final String FILE_TABLE = BookmarkTableNames.getFileTableName();
	ITB_BaseItem bookmarkButton;
	boolean dirty;
	AnnotInputDialog renameDialog;
	ReadController reader;
	DocumentView pageView;
	private PanelManager tabManager;
	private PanelTab bookmarkTab;
	private LinearLayout container;
	private FrameLayout topBar;
	private RelativeLayout topRoot;
	private ImageView closeButton;
	TextView titleView;
	TextView clearView;
	EditText renameEdit;
	Button renameOkButton;
	Button renameCancelButton;
	InputMethodManager inputManager;
	RelativeLayout contentRoot;
	ListView listView;
	TextView emptyView;
	/**
	 * Table that rename and delete act on; set from resolveTableName when a document opens.
	 */
	String currentTable;
	/**
	 * Table used to add, remove and look up bookmarks; resolveTableName overwrites it for each
	 * file.
	 */
	private String tableName = BookmarkTableNames.getFirstBookmarkTableName();
	/**
	 * Page index of the row being renamed, set in onRename and read when the new name is saved.
	 */
	int renamePageIndex = 0;
	/**
	 * Current file's bookmarks newest first by _id; the adapter shows this same cursor.
	 */
	Cursor bookmarkCursor = null;
	String filePath = null;
	private AppDatabase database = null;
	BookmarkAdapter adapter = null;
	private View.OnClickListener toolbarClickListener = new FullScreenToggleListener(this);
	private DocumentEventListener docListener = new BookmarkDocListener(this);
	private PageScrollListener pageListener = new BookmarkPageListener(this);
	private ActivityListener lifecycleListener = new BookmarkPanelListener(this);
	AppInstance app = AppInstance.getInstance();
	Context context = app.getContext();
	/**
	 * One flag per cursor row, in cursor order: a new bookmark adds an entry at 0, a deleted row
	 * removes the entry at its position.
	 */
	ArrayList<Boolean> enabledStates = new ArrayList<Boolean>();
	ArrayList<Boolean> selectedStates = new ArrayList<Boolean>();

	/**
	 * Runs ShowKeyboardTask once after 500 ms on a one-off Timer thread; the timer is cancelled in
	 * finally so its thread ends even if the task throws.
	 */
	final void showKeyboardDelayed() {
		final Timer timer = new Timer();
		final TimerTask task = new ShowKeyboardTask(this);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					timer.cancel();
				}
			}
		}, 500L);
	}

	/**
	 * Needs renameEdit and inputManager, which are set only when a rename dialog opens.
	 */
	final void hideKeyboard() {
		inputManager.hideSoftInputFromWindow(renameEdit.getWindowToken(), 0);
	}

	@Override
	public String getName() {
		return "BookmarkModule";
	}

	public void bindAdapter(ListView listView) {
		listView.setAdapter(adapter);
	}

	/**
	 * Order matters: database must be set before the tables are created, and resolveTableName
	 * needs filePath. It is called twice, but the first call records the path, so the second finds
	 * that record and returns the same name. The flag lists are rebuilt with one entry per row,
	 * all enabled and none selected.
	 */
	public void loadDocument(String path) {
		filePath = path;
		database = app.getPreferences();
		createFileTable();
		createTable(resolveTableName());
		bookmarkCursor = queryBookmarks(resolveTableName());
		enabledStates.clear();
		selectedStates.clear();
		for (int i = 0; i < bookmarkCursor.getCount(); ++i) {
			enabledStates.add(true);
		}

		for (int i = 0; i < bookmarkCursor.getCount(); ++i) {
			selectedStates.add(false);
		}

		adapter = new BookmarkAdapter(context, bookmarkCursor, contentRoot, enabledStates, selectedStates,
				new BookmarkItemListener(this));
		cleanupStaleRecords();
	}

	public void updateRecord(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		database.update(tableName, values, whereClause, whereArgs);
	}

	/**
	 * For each ColumnDef, its name and value are passed to the database delete, listeners are told
	 * about the removed page, and the button is unselected if that page is the current one. The
	 * value is parsed as an int, so a non-numeric value throws NumberFormatException.
	 */
	public void removeBookmarks(final String tableName, ArrayList<ColumnDef> whereFields) {
		for (final ColumnDef def : whereFields) {
			if (pageView.getCurrentPage() == Integer.valueOf(def.getValue()).intValue()) {
				bookmarkButton.setSelected(false);
			}

			database.delete(tableName, def.getName(), new String[] { def.getValue() });
			AppInstance.getInstance().getListenerHub().onBookmarkRemoved(pageView.getDocument(),
					Integer.valueOf(def.getValue()).intValue());
		}
	}

	/**
	 * With no file open it returns false without touching the database; otherwise it scans every
	 * row of tableName for a matching pageIndex and closes the fresh cursor afterwards.
	 */
	public boolean isPageBookmarked(int index) {
		boolean bookmarked = false;
		if (filePath != null && !filePath.equals("")) {
			Cursor bookmarks = queryBookmarks(tableName);

			for (int i = 0; i < bookmarks.getCount(); ++i) {
				bookmarks.moveToPosition(i);
				if (index == bookmarks.getInt(bookmarks.getColumnIndexOrThrow("pageIndex"))) {
					bookmarked = true;
				}
			}

			bookmarks.close();
		}

		return bookmarked;
	}

	/**
	 * All columns, newest rows first by _id; the caller is responsible for closing the cursor.
	 */
	public Cursor queryBookmarks(String tableName) {
		Cursor cursor = database.query(tableName, null, null, null, null, null, "_id desc");
		return cursor;
	}

	/**
	 * Builds the top-bar button, the panel header, the content views and the tab, and registers
	 * listeners with the hub, the page view and the reader. It must run before any document event,
	 * since those listeners use the views created here.
	 */
	@Override
	public boolean loadModule() {
		reader = app.getReader();
		pageView = reader.getRenderer();
		tabManager = reader.getController().getPanelManager();
		bookmarkButton = new ToolbarItem(context);
		bookmarkButton.setTag(ItemTags.BOOKMARK);
		bookmarkButton.setImageResource(AppResource.getId(AppResource.R2.drawable,
				"_30500_panel_bookmark_topbar_add_selector", R.drawable._30500_panel_bookmark_topbar_add_selector));
		bookmarkButton.setOnClickListener(toolbarClickListener);
		reader.getController().getTopToolbar().addItem(bookmarkButton, ITB_BaseBar.TB_Position.Position_RB);
		if (!AppInstance.getInstance().getPageState().isEditable()) {
			bookmarkButton.setEnabled(false);
		}

		AppInstance.getInstance().getListenerHub().registerListener(new BookmarkBaseListener(this));
		pageView.setPageListener(pageListener);
		pageView.setRenderListener(docListener);
		reader.registerActivityListener(lifecycleListener);
		container = new LinearLayout(context);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		container.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		container.setOrientation(LinearLayout.VERTICAL);
		topBar = (FrameLayout) LayoutInflater.from(context).inflate(
				AppResource.getId(AppResource.R2.layout, "panel_bookmark_topbar", R.layout._30500_panel_bookmark_topbar),
				null, false);
		topRoot = (RelativeLayout) topBar.findViewById(AppResource.getId(AppResource.R2.id, "panel_bookmark_rl_top",
				R.id.panel_bookmark_rl_top));
		closeButton = (ImageView) topBar.findViewById(AppResource.getId(AppResource.R2.id, "panel_bookmark_close",
				R.id.panel_bookmark_close));
		titleView = (TextView) topBar.findViewById(AppResource.getId(AppResource.R2.id, "panel_bookmark_title",
				R.id.panel_bookmark_title));
		clearView = (TextView) topBar.findViewById(AppResource.getId(AppResource.R2.id, "panel_bookmark_clear",
				R.id.panel_bookmark_clear));
		container.addView(topBar);
		topBar.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams titleLayoutParams;
		// On pads the close button is hidden and the header takes the pad toolbar height and side
		// margins; on other devices the title drops CENTER_IN_PARENT (13) for CENTER_VERTICAL (15)
		// and sits 70 dp from the left.
		if (app.getPageLoader().isPad()) {
			closeButton.setVisibility(View.GONE);
			FrameLayout.LayoutParams topRootLayoutParams = (FrameLayout.LayoutParams) topRoot.getLayoutParams();
			topRootLayoutParams.height = (int) context.getResources().getDimension(
					AppResource.getId(AppResource.R2.dimen, "ux_toolbar_height_pad", R.dimen.ux_toolbar_height_pad));
			topRoot.setLayoutParams(topRootLayoutParams);
			RelativeLayout.LayoutParams closeLayoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
			closeLayoutParams.leftMargin = (int) context.getResources().getDimension(
					AppResource.getId(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_horz_left_margin_pad));
			closeButton.setLayoutParams(closeLayoutParams);
			RelativeLayout.LayoutParams clearLayoutParams = (RelativeLayout.LayoutParams) clearView.getLayoutParams();
			clearLayoutParams.rightMargin = (int) context.getResources().getDimension(
					AppResource.getId(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_horz_left_margin_pad));
			clearView.setLayoutParams(clearLayoutParams);
		} else {
			titleLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
			titleLayoutParams.addRule(13, 0);
			titleLayoutParams.addRule(15);
			titleLayoutParams.leftMargin = AppInstance.getInstance().getPageLoader().dpToPx(70.0F);
			titleView.setLayoutParams(titleLayoutParams);
		}

		// Only the content root is kept from the inflated layout; the list and the empty view are
		// looked up inside it.
		contentRoot = (RelativeLayout) LayoutInflater.from(context).inflate(
				AppResource.getId(AppResource.R2.layout, "panel_bookmark_main", R.layout._30500_panel_bookmark_main),
				null, false).findViewById(
				AppResource.getId(AppResource.R2.id, "panel_bookmark_content_root", R.id.panel_bookmark_content_root));
		listView = (ListView) contentRoot.findViewById(AppResource.getId(AppResource.R2.id, "panel_bookmark_lv",
				R.id.panel_bookmark_lv));
		emptyView = (TextView) contentRoot.findViewById(AppResource.getId(AppResource.R2.id, "panel_nobookmark_tv",
				R.id.panel_nobookmark_tv));
		bookmarkTab = new BookmarkTab(this, AppResource.getId(AppResource.R2.drawable,
				"_30500_panel_tabimg_bookmark_selector", R.drawable._30500_panel_tabimg_bookmark_selector), container,
				contentRoot, 1);
		tabManager.addPanel(bookmarkTab);
		closeButton.setOnClickListener(new CloseButtonListener(this));
		clearView.setOnClickListener(new BookmarkClearListener(this));
		listView.setOnItemClickListener(new BookmarkOpenListener(this));
		listView.setOnTouchListener(new BookmarkSelectionTouchListener(this));
		return true;
	}

	/**
	 * Columns of a per-file bookmark table; values are later written as strings.
	 */
	public void createTable(String tableName) {
		ArrayList<ColumnDef> columnDefs = new ArrayList<ColumnDef>();
		columnDefs.add(new ColumnDef("description", "VARCHAR"));
		columnDefs.add(new ColumnDef("createBKTime", "VARCHAR"));
		columnDefs.add(new ColumnDef("pageIndex", "INTEGER"));
		columnDefs.add(new ColumnDef("rotation", "FLOAT"));
		columnDefs.add(new ColumnDef("pageWidth", "INTEGER"));
		columnDefs.add(new ColumnDef("pageHeight", "INTEGER"));
		columnDefs.add(new ColumnDef("offsetX", "INTEGER"));
		columnDefs.add(new ColumnDef("offsetY", "INTEGER"));
		columnDefs.add(new ColumnDef("fitMode", "INTEGER"));
		columnDefs.add(new ColumnDef("scale", "FLOAT"));
		columnDefs.add(new ColumnDef("layout", "INTEGER"));
		columnDefs.add(new ColumnDef("showImage", "VARCHAR"));
		columnDefs.add(new ColumnDef("reflowScale", "FLOAT"));
		database.createTable(tableName, columnDefs);
	}

	/** Whether the current page has a bookmark (the top-bar button adds or removes one by it). */
	@Override
	public boolean isReady() {
		return isPageBookmarked(pageView.getCurrentPage());
	}

	/** Bookmarks the current page. */
	@Override
	public void onPause() {
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
		ContentValues values = new ContentValues();
		values.put("description",
				context.getString(
						AppResource.getId(AppResource.R2.string, "rv_panel_bookmark_page", R.string.rv_panel_bookmark_page))
						.toString() + " " + String.valueOf(pageView.getCurrentPage() + 1));
		values.put("createBKTime", date);
		values.put("pageIndex", String.valueOf(pageView.getCurrentPage()));
		values.put("rotation", String.valueOf(pageView.getViewState().rotation));
		values.put("pageWidth", String.valueOf(pageView.getViewState().rotateMode));
		values.put("pageHeight", String.valueOf(pageView.getViewState().pageCount));
		values.put("offsetX", String.valueOf(pageView.getViewState().viewX));
		values.put("offsetY", String.valueOf(pageView.getViewState().viewY));
		values.put("fitMode", String.valueOf(pageView.getViewState().scrollX));
		values.put("scale", String.valueOf(pageView.getViewState().scale));
		values.put("layout", String.valueOf(pageView.getViewState().layoutMode));
		values.put("showImage", String.valueOf(pageView.getViewState().fitWidth));
		values.put("reflowScale", String.valueOf(pageView.getViewState().zoom));
		// The new row gets the highest _id, so it becomes row 0 of the _id desc cursor; that is
		// why both flag lists get their entry at position 0.
		database.insert(tableName, values);
		emptyView.setVisibility(View.GONE);
		bookmarkButton.setSelected(true);
		enabledStates.add(0, true);
		selectedStates.add(0, false);
		refreshList();
		AppInstance.getInstance().getListenerHub().onBookmarkAdded(pageView.getDocument(), pageView.getCurrentPage());
	}

	/** Removes the current page's bookmark. */
	@Override
	public void onResume() {
		int index = 0;
		ArrayList<ColumnDef> whereClauses = new ArrayList<ColumnDef>();
		// Matches every record whose pageIndex equals the current page.
		whereClauses.add(new ColumnDef("pageIndex", String.valueOf(pageView.getCurrentPage())));
		removeBookmarks(tableName, whereClauses);
		bookmarkButton.setSelected(false);

		// Find the list row of the current page, -1 if there is none.
		for (int i = 0; i < bookmarkCursor.getCount(); ++i) {
			bookmarkCursor.moveToPosition(i);
			int pageIndex = bookmarkCursor.getInt(bookmarkCursor.getColumnIndexOrThrow("pageIndex"));
			if (pageView.getCurrentPage() == pageIndex) {
				index = i;
				break;
			}

			index = -1;
		}

		// The flag lists are changed only when a row matched.
		if (index >= 0 && index < bookmarkCursor.getCount()) {
			enabledStates.remove(index);
			selectedStates.remove(index);
		}

		refreshList();
	}

	// Once more than 100 files are recorded, drops the records and tables of files that no longer exist.
	public void cleanupStaleRecords() {
		Cursor fileRecords = database.query(FILE_TABLE, null, null, null, null, null, "_id desc");
		// Example: with 100 records nothing is checked; once a 101st file is recorded, every
		// record is checked.
		if (fileRecords.getCount() > 100) {
			for (int i = 0; i < fileRecords.getCount(); ++i) {
				fileRecords.moveToPosition(i);
				String path = fileRecords.getString(fileRecords.getColumnIndexOrThrow("path"));
				// A record is kept if a file still exists at its path, however many records there
				// are.
				if (!(new File(path)).exists()) {
					ContentValues values = new ContentValues();
					values.put("path", path);
					String tableName = fileRecords.getString(fileRecords.getColumnIndexOrThrow("name"));
					if (database != null && database.tableExists(tableName)) {
						database.dropTable(tableName);
					}

					database.deleteMatching(FILE_TABLE, values);
				}
			}
		}

		fileRecords.close();
	}

	/**
	 * True when the file table has a record for filePath, so the file already has a bookmark table
	 * name, even if that table is empty.
	 */
	public boolean hasBookmarkForFile() {
		return database.hasRecord(FILE_TABLE, "path", new String[] { filePath });
	}

	// Each file gets its own bookmark table, named by the file table name plus a running number.
	public String resolveTableName() {
		Cursor fileRecords;
		if (!hasBookmarkForFile()) {
			fileRecords = queryBookmarks(FILE_TABLE);
			if (fileRecords.getCount() == 0) {
				// First file ever recorded gets the first bookmark table name.
				tableName = BookmarkTableNames.getFirstBookmarkTableName();
			} else {
				// Records come newest first, so the first one has the highest number: if its name
				// is the prefix plus 7, the new table is the prefix plus 8.
				fileRecords.moveToFirst();
				String currentTableName = fileRecords.getString(fileRecords.getColumnIndexOrThrow("name"));
				String suffix = currentTableName.substring(getPrefixLength());
				int nextIndex = Integer.valueOf(suffix).intValue() + 1;
				tableName = FILE_TABLE + String.valueOf(nextIndex);
			}

			ContentValues values = new ContentValues();
			values.put("path", filePath);
			values.put("name", tableName);
			// Recorded at once, so later calls for the same path take the lookup branch.
			database.insert(FILE_TABLE, values);
			fileRecords.close();
		} else {
			fileRecords = database.query(FILE_TABLE, new String[] { "name" }, "path = ?", new String[] { filePath }, null,
					null, null);
			// Uses the name from the first record that matches the path.
			fileRecords.moveToFirst();
			tableName = fileRecords.getString(fileRecords.getColumnIndexOrThrow("name"));
			fileRecords.close();
		}

		return tableName;
	}

	/**
	 * Length of the file table name, which generated bookmark table names start with.
	 */
	public int getPrefixLength() {
		return BookmarkTableNames.getFileTableName().toString().length();
	}

	public void createFileTable() {
		ArrayList<ColumnDef> columnDefs = new ArrayList<ColumnDef>();
		columnDefs.add(new ColumnDef("path", "VARCHAR"));
		columnDefs.add(new ColumnDef("name", "VARCHAR"));
		database.createTable(FILE_TABLE, columnDefs);
	}

	/**
	 * Null before loadDocument and after release, because adapter is null then.
	 */
	public Cursor getCursor() {
		return adapter == null ? null : adapter.getCursor();
	}

	/**
	 * Re-runs the shared cursor's query and gives it back to the adapter so inserts and deletes
	 * show, then syncs the empty view and the clear action with the row count. It needs a loaded
	 * document, since adapter must be set.
	 */
	public void refreshList() {
		bookmarkCursor.requery();
		adapter.changeCursor(bookmarkCursor);
		if (getCursor().getCount() > 0) {
			emptyView.setVisibility(View.GONE);
			clearView.setEnabled(true);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			clearView.setEnabled(false);
		}

		listView.invalidate();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Selects the top-bar button when the current page has a bookmark, otherwise unselects it.
	 */
	public void updateToolbarState() {
		if (isPageBookmarked(pageView.getCurrentPage())) {
			bookmarkButton.setSelected(true);
		} else {
			if (filePath != null && !filePath.equals("")) {
				bookmarkButton.setSelected(false);
			} else {
				bookmarkButton.setSelected(false);
			}
		}
	}

	/**
	 * Drops the current table only when it has no rows, so a file with no bookmarks leaves no
	 * empty table behind.
	 */
	public void deleteEmptyTable() {
		if (database != null && database.tableExists(tableName)) {
			Cursor cursor = database.query(tableName, null, null, null, null, null, "_id desc");
			if (cursor.getCount() == 0) {
				database.dropTable(tableName);
			}

			cursor.close();
		}
	}

	/**
	 * Called on document close. filePath and adapter are cleared so that later checks behave as if
	 * no file is open; for example, isPageBookmarked returns false.
	 */
	public void release() {
		deleteEmptyTable();
		if (getCursor() != null) {
			getCursor().close();
		}

		filePath = null;
		adapter = null;
	}
}
