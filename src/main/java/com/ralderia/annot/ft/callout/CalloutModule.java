/*
 * Registers the free-text callout tool with the reader and keeps its default style: color,
 * opacity, font name, font size and border type. loadModule fetches the shared reader objects,
 * creates the tool and the annotation handler, and loads saved settings into the tool. It then
 * attaches lifecycle, activity, tool-change, page and doc-loader listeners, plus a more-menu
 * entry. updatePropertyBar and addToolbarItems fill the shared color bar and toolbar from the
 * module's fields. The package's listener classes read and change those fields through their
 * module reference.
 */
package com.ralderia.annot.ft.callout;

import android.content.Context;
import android.graphics.Rect;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.toolbar.ToolbarTags;
import com.ralderia.doc.DocLoader;
import com.ralderia.doc.ToolChangeListener;
import com.ralderia.doc.PageScrollListener;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyListener;
import com.ralderia.view.toolbar.bars.ToolbarCircleItem;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.bars.ToolbarImageItem;

public class CalloutModule implements HomeTab{
		ReadController reader;
		AppInstance appHelper;
		private Context context;
		CalloutAnnotTool calloutState;
		FreeTextCalloutHandler docListener;
	    /**
	     * Whether callouts are created continuously. It is read from the sync manager in
	     * addToolbarItems and flipped by ContinuousCreateClickListener.
	     */
	    boolean continuous;
	    ColorBar propertyBar;
	    private PropertyListener propertyListener = new CalloutPropertyListener(this);
		Rect tempRect;
		String fontNames;
		float defaultFontSize;
		int color;
	    int opacity;
	    private ActivityLifecycleListener settingsChangeListener = new CalloutActivityListener(this);
		private com.ralderia.view.propertybar.PropertyBarListener settingsListener;
	    private ToolChangeListener docSettingsListener= new CalloutDocumentListener(this);
	    private PageScrollListener docEventListener = new CalloutPageListener(this);
	    ActivityListener activityListener = new CalloutEventListener(this);
	    DocLoader docListenerFactory = new CalloutDocLoader(this);
	    int borderType;
	    ITB_BaseItem calloutButton;
	    String fontName;
	    float fontSize;
	    ITB_BaseItem moreButton;
	    ToolbarCircleItem colorItem;
		private ITB_BaseItem okButton;
		ITB_BaseItem continuousButton;
		/**
		 * Only seeds fontNames and defaultFontSize; everything tied to the reader waits for
		 * loadModule.
		 */
		public CalloutModule(){
			this.fontNames=ColorBar.FONT_NAMES[0];
			this.defaultFontSize=24f;
		}
	    /**
	     * With create set to false nothing is built, which is how initModule calls it. When the
	     * button is built, it starts disabled if an open document refuses new annotations.
	     */
	    private void addToolbarButton(boolean create) {
			if (create) {
				calloutButton = new ToolbarImageItem(context);
				calloutButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"annot_callout_selector",R.drawable._30500_annot_callout_selector));
				calloutButton.setTag(ToolbarTags.CALLOUT);
				if (reader.getRenderer().getCurrentDocument() != null
						&& !reader.getRenderer().getCurrentDocument().canAddAnnot()) {
					calloutButton.setEnabledState(false);
				}
				calloutButton.setOnClickListener(new CalloutButtonClickListener(this));
				calloutButton.setOnLongClickListener(new CalloutButtonLongClickListener(this));
			}
		}
	    /**
	     * loadSettings needs calloutState to exist already and registerSettingsListener needs the
	     * reader, so this runs only from loadModule after both are set.
	     */
	    private void initModule() {
			loadSettings();
			addToolbarButton(false);
			registerSettingsListener();
		}
		private void loadSettings() {
			color = AnnotUtil.getAnnotInt("FreeTextCalloutModule", "Color");
			opacity = AnnotUtil.getAnnotInt("FreeTextCalloutModule", "Opacity");
			fontName = AnnotUtil.getAnnotString("FreeTextCalloutModule", "FontName");
			fontSize = AnnotUtil.getAnnotFloat("FreeTextCalloutModule", "FontSize");
			borderType = AnnotUtil.getAnnotInt("FreeTextCalloutModule", "BorderType");
			// A stored zero or null counts as unset and is replaced by a default. A saved opacity
			// of 0 therefore comes back as 100, and a border type of 0 comes back as 1.
			if (color == 0)
				color = ColorBar.COLORS[0];
			if (opacity == 0)
				opacity = 100;
			if (fontName == null) {

				fontName = "Courier";
			}
			if (fontSize == 0)
				fontSize = 24f;
			if (borderType == 0) {
				borderType = 1;
			}
			calloutState.setColor(color);
			calloutState.setOpacity(opacity);
			calloutState.setFontName(fontName);
			calloutState.setFontSize(fontSize);
			calloutState.setBorderType(borderType);
		}
		private void registerSettingsListener() {
			settingsListener = new CalloutSettingsListener(this);
			reader.getController().getPropertyBar()
					.addListener(settingsListener);
		}
		/**
		 * The palette is copied so that putting the saved custom color into slot 0 leaves
		 * ColorBar.COLORS itself unchanged. When no custom color is stored, slot 0 gets COLORS[0].
		 */
		final void updatePropertyBar() {
			int[] colors = new int[ColorBar.COLORS.length];
			System.arraycopy(ColorBar.COLORS, 0, colors, 0,colors.length);
			colors[0] = AnnotUtil.getAnnotIntOrDefault("FreeTextCalloutModule", "CUSTOMCOLOR",
					ColorBar.COLORS[0]);
			propertyBar.setColors(colors);
			// Property ids 1, 2, 8 and 16 are the same bits that make up the mask 27 (1 + 2 + 8 +
			// 16).
			propertyBar.setIntProperty(1, color);
			propertyBar.setIntProperty(2, opacity);
			propertyBar.setStringProperty(8, fontName);
			propertyBar.setFloatProperty(16, fontSize);
			propertyBar.setEditable(true);
			propertyBar.setPropertyMask(getPropertyMask());
			propertyBar.setPropertyListener(propertyListener);
		}

		private long getPropertyMask() {
			return 27;
		}
		  final void addToolbarItems() {
				// The shared toolbar is emptied first, so these four items replace whatever it
				// held before.
				reader.getController().getToolBar().clear();
				moreButton=new MoreToolbarItem(this,context);
				moreButton.setTag(ToolbarTags.MORE);
				moreButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"mt_more_selector",R.drawable._30500_mt_more_selector));
				moreButton.setOnClickListener(new MoreButtonClickListener(this));
				colorItem = new CalloutColorItem(this,context);
				colorItem.setTag(ToolbarTags.COLOR);
				colorItem.setColor(color);
				tempRect = new Rect();
				colorItem.setOnClickListener(new ColorItemClickListener(this));
				continuousButton = new ToolbarImageItem(appHelper.getContext());
				continuousButton.setTag(ToolbarTags.CONTINUOUS);
		        // The saved flag is keyed by the tool's type and defaults to false. It decides
		        // which of the two continuous icons is shown.
		        continuous = AppInstance.getInstance().getSyncManager().getBooleanSetting(calloutState.getType(),false);
				if(continuous) continuousButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"rd_annot_create_continuously_true_selector",R.drawable._30500_rd_annot_create_continuously_true_selector));
		        else continuousButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"rd_annot_create_continuously_false_selector",R.drawable._30500_rd_annot_create_continuously_false_selector));
				continuousButton.setOnClickListener(new ContinuousCreateClickListener(this));
				okButton = new ToolbarImageItem(appHelper.getContext());
				okButton.setTag(ToolbarTags.OK);
				okButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"rd_annot_create_ok_selector",R.drawable._30500_rd_annot_create_ok_selector));
				okButton.setOnClickListener(new OkButtonClickListener(this));
				// Items are added in the order more, color, ok, continuous, all in the center
				// position.
				reader.getController().getToolBar().addItem(moreButton, ITB_BaseBar.TB_Position.Position_CENTER);
				reader.getController().getToolBar().addItem(colorItem, ITB_BaseBar.TB_Position.Position_CENTER);
				reader.getController().getToolBar().addItem(okButton, ITB_BaseBar.TB_Position.Position_CENTER);
				reader.getController().getToolBar().addItem(continuousButton, ITB_BaseBar.TB_Position.Position_CENTER);
		  }
		 
		@Override
		public String getName() {
			// The same string is the section name used for every saved setting this module reads.
			return "FreeTextCalloutModule";
		}

		@Override
		public boolean loadModule() {
			reader=AppInstance.getInstance().getReader();
			context=AppInstance.getInstance().getContext();
			appHelper=AppInstance.getInstance();
			// The tool and the handler must exist before they are registered and before initModule
			// runs, because its loadSettings writes into calloutState.
			calloutState=new CalloutAnnotTool();
			docListener=new FreeTextCalloutHandler(propertyListener);
			reader.getDocument().registerToolHandler(calloutState);
			reader.getDocument().registerAnnotHandler(docListener);
			// The reader's color bar becomes the bar that updatePropertyBar later fills.
			propertyBar = reader.getController().getColorBar();
			initModule();
			reader.addLifecycleListener(settingsChangeListener);
			reader.registerActivityListener(activityListener);
			reader.getDocument().registerToolChangeListener(docSettingsListener);
			// More-menu tool item 15 reuses the same click handler as the callout toolbar button.
			reader.getMorePopup().setToolItemClickListener(15, new CalloutButtonClickListener(this));
			reader.getRenderer().registerPageListener(docEventListener);
			reader.getPageView().registerDocLoader(docListenerFactory);
			return true;
		}
}
