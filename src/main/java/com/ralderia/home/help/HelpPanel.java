/*
 * Help module of the home screen: it shows a help menu, a quick guide and an about page inside one
 * container under one toolbar. Each show method clears the toolbar and the container, refills them
 * and records the page in pageIndex, which HelpKeyListener reads to route the back key. Nothing is
 * built until initialize runs initViews, so createTabView and createContentView depend on it.
 * loadModule separately registers the key listener and the module with the home module. The guide
 * and about pages load a bundled HTML asset, chosen from the device locale, into a fresh WebView
 * whose client sends links to other apps.
 */
package com.ralderia.home.help;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.home.HomeModule;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.bars.ToolBarDefault;
import com.ralderia.view.toolbar.bars.ToolbarBarLayout;
import com.ralderia.view.toolbar.bars.ToolbarItem;

public class HelpPanel implements HomeTab, HomeModule {
	
	// view
	private RelativeLayout m_helpView;
	/**
	 * Toolbar whose items each show method removes and re-adds; its content view serves as the tab
	 * view.
	 */
	private ToolbarBarLayout m_bar_help;
	private ToolbarItem m_item_nav;
	/**
	 * Back item shared by the guide and about pages; it returns to the help menu.
	 */
	private ToolbarItem m_item_guide_back;
	/**
	 * One title item reused by every page; only its text changes.
	 */
	private ToolbarItem m_item_title;
	/**
	 * Help entry placed in the home navigation bar rather than in this panel's toolbar; onShow and
	 * onHide swap its icon.
	 */
	private ToolbarItem m_item_help;
	/**
	 * Help menu layout, inflated once and added again each time the help page shows.
	 */
	private LinearLayout m_guild_item;
	/**
	 * Replaced by a new WebView on each guide or about show; the previous one is only removed from
	 * the container.
	 */
	private WebView m_webview;
	
	/**
	 * Read by HelpKeyListener; it stays 0 until initViews shows the help page.
	 */
	int pageIndex;//1:help,2:guide,3:about
	
	private ActivityListener keyListener;
	
	/**
	 * Builds every view once. The home main frame's navigation bar must already exist, because the
	 * help item is added to it here.
	 */
	private void initViews() {
		m_bar_help = new ToolBarDefault(AppInstance.getInstance().getContext());
		int color = AppInstance.getInstance().getContext().getResources().getColor(R.color.ux_text_color_subhead_colour);
		m_bar_help.setBackgroundColor(color);

		m_item_nav = new ToolbarItem(AppInstance.getInstance().getContext());
		m_item_nav.setImageResource(R.drawable._30500_hm_navigation_selector);
		m_item_nav.setOnClickListener(new CloseHelpClickListener(this));
		
		m_item_guide_back = new ToolbarItem(AppInstance.getInstance().getContext());
		m_item_guide_back.setImageResource(R.drawable._30500_cloud_back);
		m_item_guide_back.setOnClickListener(new BackToHelpClickListener(this));
		
		m_item_title = new ToolbarItem(AppInstance.getInstance().getContext());
		m_item_title.setTextColor(-1);
		// The title size comes from the ux_text_height_title dimension, passed through the page
		// loader's toDisplaySize.
		int textSize = AppInstance.getInstance().getPageLoader()
				.toDisplaySize(AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(
						AppResource.getResourceId(AppResource.R2.dimen, "ux_text_height_title", R.dimen.ux_text_height_title)));
		m_item_title.setTextSize(textSize);

		m_item_help = new ToolbarItem(AppInstance.getInstance().getContext());
		m_item_help.setImageResource(R.drawable._30500_hm_help_normal);
		m_item_help.setTextResource(R.string.fm_help);
		m_item_help.setOnClickListener(new SelectHelpClickListener(this));
		
		AppInstance.getInstance().getHomeModule().getMainFrame().getNavigationBar().addItem(m_item_help, ITB_BaseBar.TB_Position.Position_RB);
		// Create help view
		m_helpView = new RelativeLayout(AppInstance.getInstance().getContext());
		m_guild_item = new LinearLayout(AppInstance.getInstance().getContext());
		// Pads and phones inflate different menu layouts; both must contain the guide row, about
		// row and version text ids looked up below.
		if (AppInstance.getInstance().getPageLoader().isPad()) {
			m_guild_item = (LinearLayout) View.inflate(AppInstance.getInstance().getContext(),
					R.layout._30500_hm_help_item_pad, null);
		} else {
			m_guild_item = (LinearLayout) View.inflate(AppInstance.getInstance().getContext(),
					R.layout._30500_hm_help_item_phone, null);
		}
		
		RelativeLayout item_quick_guide = (RelativeLayout) m_guild_item
				.findViewById(R.id.hm_help_guide);
		item_quick_guide.setOnClickListener(new GuideClickListener(this));
		RelativeLayout item_about = (RelativeLayout) m_guild_item
				.findViewById(R.id.hm_help_about);
		item_about.setOnClickListener(new AboutClickListener(this));

		TextView txt_version = (TextView) m_guild_item.findViewById(R.id.text_version);
		String strVer = AppInstance.getInstance().getContext().getResources().getString(R.string.hm_help_version)+" "+"4.0.1.0112";
		txt_version.setText(strVer);
		
		// Starts on the help menu, which also sets pageIndex to 1.
		showHelpPage();
	}
	
	/**
	 * Rebuilds the toolbar with the navigation item and the help title, then shows the menu.
	 * Clearing first matters because the same item objects are reused on every page.
	 */
	final void showHelpPage(){
		pageIndex = 1;
		m_bar_help.removeAllItems();
		m_bar_help.addItem(m_item_nav, ITB_BaseBar.TB_Position.Position_LT);
		m_item_title.setTextResource(R.string.fm_help);
		m_bar_help.addItem(m_item_title, ITB_BaseBar.TB_Position.Position_LT);
		
		m_helpView.removeAllViews();
		m_helpView.addView(m_guild_item);
	}
	
	/**
	 * Shows the quick guide: the back item and guide title go in the toolbar, then a new WebView
	 * loads a help asset chosen by locale.
	 */
	final void showQuickGuide(){
		pageIndex = 2;
		m_bar_help.removeAllItems();
		m_bar_help.addItem(m_item_guide_back, ITB_BaseBar.TB_Position.Position_LT);
		m_item_title.setTextResource(R.string.hm_quick_guide);
		m_bar_help.addItem(m_item_title, ITB_BaseBar.TB_Position.Position_LT);
		
		String language = AppInstance.getInstance().getContext().getResources().getConfiguration().locale.getLanguage();
		String country = AppInstance.getInstance().getContext().getResources().getConfiguration().locale.getCountry();
		
		m_webview = new WebView(AppInstance.getInstance().getContext());
		ViewGroup.LayoutParams viewGroupParmas0 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		m_webview.setLayoutParams(viewGroupParmas0);
		// An initial scale of 100 means 100 percent, and the wide viewport setting makes the
		// page's own viewport width count.
		m_webview.setInitialScale(100);
		m_webview.setWebViewClient(new HelpWebViewClient(this));
		m_webview.setOnLongClickListener(new HelpLongClickListener(this));
		
		WebSettings setting = m_webview.getSettings();
		setting.setBuiltInZoomControls(false);
		// JavaScript is enabled for the guide page; the about page leaves it at the WebView
		// default.
		setting.setJavaScriptEnabled(true);
		setting.setUseWideViewPort(true);
		
		// Locale to asset: zh-CN gives ch.html and zh-TW gives tw.html, while zh-HK and other zh
		// regions get en.html. de, es, fr, it, nl, pt and ru need the exact region shown, so es-ES
		// falls to en.html. ko and ja match any region. Everything else, including an empty
		// language, gets en.html.
		if (language != null && !language.equals("")) {
			if (language.equals("zh")) {
				if (country.equals("CN")) {
					m_webview.loadUrl("file:///android_asset/help/ch.html");
				} else if (country.equals("HK")) {
					m_webview.loadUrl("file:///android_asset/help/en.html");
				} else if (country.equals("TW")) {
					m_webview.loadUrl("file:///android_asset/help/tw.html");
				} else{
					m_webview.loadUrl("file:///android_asset/help/en.html");
				}
			} else if (language.equals("de") && country.equals("DE")) {
				m_webview.loadUrl("file:///android_asset/help/de.html");
			} else if (language.equals("es") && country.equals("LA")) {
				m_webview.loadUrl("file:///android_asset/help/la.html");
			} else if (language.equals("fr") && country.equals("FR")) {
				m_webview.loadUrl("file:///android_asset/help/fr.html");
			} else if (language.equals("it") && country.equals("IT")) {
				m_webview.loadUrl("file:///android_asset/help/it.html");
			} else if (language.equals("nl") && country.equals("NL")) {
				m_webview.loadUrl("file:///android_asset/help/nl.html");
			} else if (language.equals("pt") && country.equals("BR")) {
				m_webview.loadUrl("file:///android_asset/help/br.html");
			} else if (language.equals("ru") && country.equals("RU")) {
				m_webview.loadUrl("file:///android_asset/help/ru.html");
			} else if (language.equals("ko")) {
				m_webview.loadUrl("file:///android_asset/help/ko.html");
			} else if (language.equals("ja")) {
				m_webview.loadUrl("file:///android_asset/help/ja.html");
			} else {
				m_webview.loadUrl("file:///android_asset/help/en.html");
			}
		}else{
			m_webview.loadUrl("file:///android_asset/help/en.html");
		}
		
		// Only now does the new WebView enter the container, replacing the menu or the previous
		// WebView.
		m_helpView.removeAllViews();
		m_helpView.addView(m_webview);
	}
	
	/**
	 * Shows the about page the same way as the guide, but from the about assets, with
	 * AboutWebViewClient and no scale or settings changes.
	 */
	final void showAboutPage(){
		pageIndex = 3;
		m_bar_help.removeAllItems();		
		m_bar_help.addItem(m_item_guide_back, ITB_BaseBar.TB_Position.Position_LT);
		m_item_title.setTextResource(R.string.fx_string_about);
		m_bar_help.addItem(m_item_title, ITB_BaseBar.TB_Position.Position_LT);
		
		m_webview = new WebView(AppInstance.getInstance().getContext());
		ViewGroup.LayoutParams viewGroupParmas0 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		m_webview.setLayoutParams(viewGroupParmas0);
		m_webview.setWebViewClient(new AboutWebViewClient(this));
		m_webview.setOnLongClickListener(new AboutLongClickListener(this));
		
		String language = AppInstance.getInstance().getContext().getResources().getConfiguration().locale.getLanguage();
		String country = AppInstance.getInstance().getContext().getResources().getConfiguration().locale.getCountry();
		
		// Uses the same locale matching as the guide: es-LA gives about_es-LA.html, and zh-HK or
		// any unmatched locale gives about_en.html.
		if (language != null && !language.equals("")) {
			if (language.equals("zh")) {
				if (country.equals("CN")) {
					m_webview.loadUrl("file:///android_asset/about/about_cn.html");
				} else if (country.equals("HK")) {
					m_webview.loadUrl("file:///android_asset/about/about_en.html");
				} else if (country.equals("TW")) {
					m_webview.loadUrl("file:///android_asset/about/about_cn-TW.html");
				} else{
					m_webview.loadUrl("file:///android_asset/about/about_en.html");
				}
			} else if (language.equals("de") && country.equals("DE")) {
				m_webview.loadUrl("file:///android_asset/about/about_de-DE.html");
			} else if (language.equals("es") && country.equals("LA")) {
				m_webview.loadUrl("file:///android_asset/about/about_es-LA.html");
			} else if (language.equals("fr") && country.equals("FR")) {
				m_webview.loadUrl("file:///android_asset/about/about_fr-FR.html");
			} else if (language.equals("it") && country.equals("IT")) {
				m_webview.loadUrl("file:///android_asset/about/about_it-IT.html");
			} else if (language.equals("nl") && country.equals("NL")) {
				m_webview.loadUrl("file:///android_asset/about/about_nl-NL.html");
			} else if (language.equals("pt") && country.equals("BR")) {
				m_webview.loadUrl("file:///android_asset/about/about_pt-BR.html");
			} else if (language.equals("ru") && country.equals("RU")) {
				m_webview.loadUrl("file:///android_asset/about/about_ru-RU.html");
			} else if (language.equals("ko")) {
				m_webview.loadUrl("file:///android_asset/about/about-KO.html");
			} else if (language.equals("ja")) {
				m_webview.loadUrl("file:///android_asset/about/about-JP.html");
			} else {
				m_webview.loadUrl("file:///android_asset/about/about_en.html");
			}
		}else{
			m_webview.loadUrl("file:///android_asset/about/about_en.html");
		}
		
		m_helpView.removeAllViews();
		m_helpView.addView(m_webview);
	}

	/**
	 * Builds nothing; the views wait for initialize.
	 */
	public HelpPanel() {
		
	}

	/**
	 * Needs initialize to have run, since m_bar_help is created there.
	 */
	@Override
	public View createTabView(Context context) {
		return m_bar_help.getContentView();
	}

	@Override
	public String getName() {
		return "help";
	}

	/**
	 * The single container that every show method refills.
	 */
	@Override
	public View createContentView(Context context) {
		return m_helpView;
	}

	/**
	 * Registers the back-key listener before the module itself, and returns whether module
	 * registration succeeded.
	 */
	@Override
	public boolean loadModule() {
		keyListener = new HelpKeyListener(this);
		AppInstance.getInstance().getHomeModule().addActivityListener(keyListener);
		return AppInstance.getInstance().getHomeModule().registerModule(this);
	}

	@Override
	public String getTitle() {
		return "HM_HELP";
	}

	@Override
	public void initialize(Context context) {
		initViews();
	}

	/**
	 * Gives the help item its selected icon and marks it selected in the navigation bar; onHide
	 * restores only the icon.
	 */
	@Override
	public void onShow() {
		m_item_help.setImageResource(R.drawable._30500_hm_help_selected);
		AppInstance.getInstance().getHomeModule().getMainFrame().getNavigationBar().setSelectedItem(m_item_help);
	}
	
	/**
	 * Asks the navigation bar to refresh the help item.
	 */
	@Override
	public void onResume(Context context) {
		AppInstance.getInstance().getHomeModule().getMainFrame().getNavigationBar().updateItem(m_item_help);
	}

	@Override
	public void onHide() {
		m_item_help.setImageResource(R.drawable._30500_hm_help_normal);
	}

	/**
	 * Returns false whatever pageIndex is; back navigation from the guide or about page is handled
	 * by HelpKeyListener.
	 */
	@Override
	public boolean canGoBack() {
		return false;
	}
}
