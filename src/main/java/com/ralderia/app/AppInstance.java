/*
 * Holds the process-wide singleton that hands out the app's shared services. The static
 * initializer loads the native libraries and builds the one instance, so getInstance never has to
 * create it. Most getters build their object on first call and return the same one afterwards, and
 * the short alias methods near the end return those same objects under other names. Services that
 * take a context read the one stored by setContext at their first call. A list of home tabs is
 * kept for lookup and for the exit notice that shutdown sends.
 */
package com.ralderia.app;

import android.content.Context;

import com.ralderia.app.data.CacheStore;
import com.ralderia.app.data.AppDatabase;
import com.ralderia.app.event.AppEventDispatcher;
import com.ralderia.app.recent.AccountManager;
import com.ralderia.app.recent.AppSettings;
import com.ralderia.app.recent.DialogManager;
import com.ralderia.app.recent.HandlerRegistry;
import com.ralderia.app.recent.ListenerList;
import com.ralderia.app.recent.RecentFiles;
import com.ralderia.app.recent.ScreenWakeController;
import com.ralderia.app.recent.ShareHelper;
import com.ralderia.app.task.TaskExecutor;
import com.ralderia.app.util.PageLoader;
import com.ralderia.core.AppCleaner;
import com.ralderia.config.FeatureFlags;
import com.ralderia.home.HomeHost;
import com.ralderia.home.imp.HomeModuleImpl;
import com.ralderia.read.DocumentController;
import com.ralderia.read.ReadController;
import com.ralderia.read.ReaderUi;
import com.ralderia.statistic.zaltero.StatisticCollector;
import com.ralderia.view.common.PanelManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppInstance {
	/**
	 * Returns the first plugin whose name equals tabTitle, or null when none matches. A plugin
	 * whose getName() returns null makes this throw.
	 */
	public HomeTab findPlugin(String tabTitle) {
		HomeTab tab = null;
		Iterator<HomeTab> iterator = this.plugins.iterator();

		while(iterator.hasNext()) {
			HomeTab plugin = iterator.next();
			if(plugin.getName().equals(tabTitle)) {
				return plugin;
			}
		}

		return tab;
	}

	/**
	 * Never null once the class has loaded, because the static initializer assigns the instance
	 * before any caller can reach this method.
	 */
	public static AppInstance getInstance() {
		return instance;
	}

	public HomeHost getHomeModule() {
		if(this.homeModule == null) {
			this.homeModule = new HomeModuleImpl();
		}

		return this.homeModule;
	}

	/**
	 * Must run before the first call to getPreferences, getCacheStore, getPageLoader,
	 * getAccountManager, getPanelManager or getSyncManager, because each of them passes the
	 * context held at that moment to its constructor. A later change does not reach objects that
	 * are already built.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Duplicates are accepted, and the result is that of List.add, which for this ArrayList is
	 * always true.
	 */
	public boolean addPlugin(HomeTab plugin) {
		return this.plugins.add(plugin);
	}

	public ReadController getReader() {
		if(this.reader == null) {
			this.reader = new DocumentController();
			this.reader.release();
		}

		return this.reader;
	}

	public StatisticCollector getStatisticTracker() {
		if(this.statisticTracker == null) {
			this.statisticTracker = new StatisticCollector();
		}

		return this.statisticTracker;
	}

	public AppDatabase getPreferences() {
		if(this.preferences == null) {
			this.preferences = new AppDatabase(this.context);
		}

		return this.preferences;
	}

	public CacheStore getCacheStore() {
		if(this.cacheStore == null) {
			this.cacheStore = new CacheStore(this.context);
		}

		return this.cacheStore;
	}

	public PageLoader getPageLoader() {
		if(this.pageLoader == null) {
			this.pageLoader = new PageLoader(this.context);
		}

		return this.pageLoader;
	}

	public AppEventDispatcher getListenerHub() {
		if(this.listenerHub == null) {
			this.listenerHub = new AppEventDispatcher();
		}

		return this.listenerHub;
	}

	public TaskExecutor getRenderer() {
		if(this.renderer == null) {
			this.renderer = new TaskExecutor();
		}

		return this.renderer;
	}

	public RecentFiles getIoManager() {
		if(this.ioManager == null) {
			this.ioManager = new RecentFiles();
		}

		return this.ioManager;
	}

	public ShareHelper getConfigManager() {
		if(this.configManager == null) {
			this.configManager = new ShareHelper();
		}

		return this.configManager;
	}

	/**
	 * Building the settings object also creates the cache store, because that store is passed to
	 * the AppSettings constructor.
	 */
	public AppSettings getSyncManager() {
		if(this.syncManager == null) {
			this.syncManager = new AppSettings(this.getCacheStore());
		}

		return this.syncManager;
	}

	public AccountManager getAccountManager() {
		if(this.accountManager == null) {
			this.accountManager = new AccountManager(this.context);
		}

		return this.accountManager;
	}

	public ListenerList getFileManager() {
		if(this.fileManager == null) {
			this.fileManager = new ListenerList();
		}

		return this.fileManager;
	}

	public PanelManager getPanelManager() {
		if(this.panelManager == null) {
			this.panelManager = new PanelManager(this.context);
		}

		return this.panelManager;
	}

	public ScreenWakeController getServicesManager() {
		if(this.servicesManager == null) {
			this.servicesManager = new ScreenWakeController();
		}

		return this.servicesManager;
	}

	public PageState getPageState() {
		if(this.pageState == null) {
			this.pageState = new PageState();
		}

		return this.pageState;
	}

	public DialogManager getDataManager() {
		if(this.dataManager == null) {
			this.dataManager = new DialogManager();
		}

		return this.dataManager;
	}

	public HandlerRegistry getStatsManager() {
		if(this.statsManager == null) {
			this.statsManager = new HandlerRegistry();
		}

		return this.statsManager;
	}

	/**
	 * Runs AppCleaner.clear first, then calls onExit on every registered tab in the order added,
	 * then empties the tab list. The lazily built services are kept, so later getters return the
	 * same objects.
	 */
	public void shutdown() {
		AppCleaner.clear();
		Iterator<HomeTab> iterator = this.plugins.iterator();

		while(iterator.hasNext()) {
			HomeTab tab = iterator.next();
			tab.onExit();
		}

		this.plugins.clear();
	}

	public Context getContext() {
		return this.context;
	}

	/**
	 * The methods from here on are aliases: each returns the object of the getter it calls. For
	 * example, getToastManager and getNotifier give the same PanelManager.
	 */
	public Context getApplicationContext() { return getContext(); }

	public PageLoader getDisplay() { return getPageLoader(); }

	public ReadController getEventManager() { return getReader(); }

	/**
	 * Unlike the other aliases, this one reaches through the reader and returns its main frame,
	 * creating the reader first if needed.
	 */
	public ReaderUi getMainFrame() { return getReader().getMainFrame(); }

	public TaskExecutor getThreadManager() { return getRenderer(); }

	public DialogManager getDialogManager() { return getDataManager(); }

	public PanelManager getToastManager() { return getPanelManager(); }

	public PanelManager getNotifier() { return getPanelManager(); }

	public AppSettings getUserInfo() { return getSyncManager(); }

	public PageState getPermissionManager() { return getPageState(); }

	public PageState getPermission() { return getPageState(); }

	public AppEventDispatcher getErrorHandler() { return getListenerHub(); }

	static {
		// The native libraries load before the instance exists, so anything constructed later can
		// rely on them. The second library is loaded only when FeatureFlags.level is above 8.
		System.loadLibrary("FxPDFCore");
		if(FeatureFlags.level > 8) {
			System.loadLibrary("mcrypto");
		}

		instance = new AppInstance();
	}

	private AppInstance() {
		// Only the tab list is built eagerly; every other field stays null until its getter runs.
		this.plugins = new ArrayList<>();
	}

	private static AppInstance instance;
	/**
	 * Set by setContext and null until then; getApplicationContext also returns it.
	 */
	private Context context;
	private HomeHost homeModule;
	/**
	 * Registered home tabs in the order added; findPlugin searches it and shutdown empties it.
	 */
	private final List<HomeTab> plugins;
	private ReadController reader;
	private HandlerRegistry statsManager;
	private ListenerList fileManager;
	private AppDatabase preferences;
	private CacheStore cacheStore;
	private RecentFiles ioManager;
	private PanelManager panelManager;
	private DialogManager dataManager;
	private StatisticCollector statisticTracker;
	private AppSettings syncManager;
	private PageLoader pageLoader;
	private TaskExecutor renderer;
	private ShareHelper configManager;
	private AppEventDispatcher listenerHub;
	private AccountManager accountManager;
	private ScreenWakeController servicesManager;
	private PageState pageState;
}
