/*
 * Builds the form navigation bar as a home-tab module. loadModule picks the pad or phone layout,
 * looks up the previous, next, clear and finish views, registers a lifecycle listener with the
 * reader and attaches the bar to the bottom of the root layout. The getters hand these views to
 * other code, such as FormRefreshTask, which resets the bar's padding. Every view field stays null
 * until loadModule has run, so setClearEnabled and the getters depend on that call.
 */
package com.ralderia.annot.formfiller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.doc.DocumentView;
import com.ralderia.read.ReadController;

public class FormNavigationBar implements HomeTab
{
	private RelativeLayout navLayout;	
	private ImageView preButton;
	private ImageView nextButton;
	private TextView clearButton;
	private TextView finishButton;
	private Context context;
	private DocumentView docView;
	private ReadController readView;
	private AppInstance app;
	/**
	 * Created along with the bar and registered with the reader in loadModule.
	 */
	ActivityLifecycleListener listener = new FormNavigationListener(this);
	
	@Override
	public String getName()
	{
		return "FormNavigation";
	}
	
	/**
	 * Has the same effect as clearButton.setEnabled(state).
	 */
	public void setClearEnabled(boolean state)
	{
		if (state)
		{
			clearButton.setEnabled(true);
		}
		else
		{
			clearButton.setEnabled(false);
		}
	}

	@Override
	public boolean loadModule()
	{
		// Must come first, because the reader, context and renderer fields below are all read
		// through it.
		app = AppInstance.getInstance();
		readView = app.getReader();		
		context = app.getContext();
		docView = readView.getRenderer();
		readView.addToolHandler(listener);
		
		if (AppInstance.getInstance().getPageLoader().isPad())
		{
			navLayout = (RelativeLayout)View.inflate(context, R.layout._30500_rv_form_navigation_pad, null); 
		}
		else
		{
			navLayout = (RelativeLayout)View.inflate(context, R.layout._30500_rv_form_navigation_phone, null);
		}
		
		preButton = (ImageView)navLayout.findViewById(R.id.rv_form_pre);
		nextButton = (ImageView)navLayout.findViewById(R.id.rv_form_next);
		clearButton = (TextView)navLayout.findViewById(R.id.rv_form_clear);
		finishButton = (TextView)navLayout.findViewById(R.id.rv_form_finish);
		
		// Wraps its content and is aligned to the bottom of the root layout; padding starts at
		// zero.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		navLayout.setPadding(0, 0, 0, 0);
		readView.getController().getRootLayout().addView(navLayout, params);
		
		// Returns true whenever it gets this far; an inflate or cast failure throws instead.
		return true;
	}
	
	public RelativeLayout getNavLayout()
	{
		return navLayout;
	}
	
	public ImageView getPreButton()
	{
		return preButton;
	}
	
	public ImageView getNextButton()
	{
		return nextButton;
	}
	
	public TextView getClearButton()
	{
		return clearButton;
	}
	
	public TextView getFinishButton()
	{
		return finishButton;
	}
}
