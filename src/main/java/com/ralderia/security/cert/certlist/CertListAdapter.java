/*
 * Binds the panel's certificate items to list rows, keeping each row's child views in a reusable
 * holder stored as the view's tag. Each row shows the title and check state. In check mode a
 * checked row also shows a strip with the signature image and up to two optional stamp images,
 * each with a radio button. Every bind attaches fresh listeners that carry the current item and
 * position, so recycled rows act on the item they now display.
 */
package com.ralderia.security.cert.certlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;

/**
 * Items, check mode and bitmaps are read from the panel during each bind, so rows show changes
 * only after the adapter is notified.
 */
class CertListAdapter extends BaseAdapter
{
	final CertListPanel panel;
	CertListAdapter(CertListPanel certListPanel)
    {
        super();
        panel = certListPanel;
    }
	/**
	 * Makes the three radio buttons act as one group: index 0 selects the signature info, 1 and 2
	 * the two stamps, and any other value, such as 3 or -1, clears all three.
	 */
	final void updateCheckStates(CertItemHolder holder, int selectedIndex)
	{
		holder.sigInfoRadio.setChecked(selectedIndex == 0);
		holder.sigLast1Radio.setChecked(selectedIndex == 1);
		holder.sigLast2Radio.setChecked(selectedIndex == 2);
	}
	@Override
	public int getCount()
	{
		return panel.items.size();
	}

	@Override
	public Object getItem(int i)
	{
		return panel.items.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// The position doubles as the id, so ids are not stable when items are added or removed.
		return i;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent)
	{
		final CertItemHolder holder;
		// No recycled view: inflate the row layout and look up its child views once, caching them
		// in a new holder.
		if(view == null)
		{
			holder = new CertItemHolder(panel);
			view = android.view.View.inflate(AppInstance.getInstance().getReader().getMainFrame().getActivity(), AppResource.getResourceId(com.ralderia.app.util.AppResource.R2.layout, "rv_security_cerlist_item", R.layout._30500_rv_security_cerlist_item), null);
			holder.name = (TextView)view.findViewById(AppResource.getResourceId(com.ralderia.app.util.AppResource.R2.id, "rv_security_cerlist_item_tv", R.id.rv_security_cerlist_item_tv));
			holder.checkBox = (CheckBox)view.findViewById(AppResource.getResourceId(com.ralderia.app.util.AppResource.R2.id, "rv_security_cerlist_item_cb", R.id.rv_security_cerlist_item_cb));
			holder.infoIcon = (ImageView)view.findViewById(AppResource.getResourceId(com.ralderia.app.util.AppResource.R2.id, "rv_security_cerlist_item_info_iv", R.id.rv_security_cerlist_item_info_iv));
			holder.sigShape = (LinearLayout)view.findViewById(AppResource.getResourceId(com.ralderia.app.util.AppResource.R2.id, "rv_security_cerlist_item_sigshape", R.id.rv_security_cerlist_item_sigshape));
			holder.sigInfoIcon = (ImageView)view.findViewById(AppResource.getResourceId(com.ralderia.app.util.AppResource.R2.id, "rv_security_cerlist_item_sigshape_info_iv", R.id.rv_security_cerlist_item_sigshape_info_iv));
			holder.sigLast1Icon = (ImageView)view.findViewById(AppResource.getResourceId(com.ralderia.app.util.AppResource.R2.id, "rv_security_cerlist_item_sigshape_last1_iv", R.id.rv_security_cerlist_item_sigshape_last1_iv));
			holder.sigLast2Icon = (ImageView)view.findViewById(AppResource.getResourceId(com.ralderia.app.util.AppResource.R2.id, "rv_security_cerlist_item_sigshape_last2_iv", R.id.rv_security_cerlist_item_sigshape_last2_iv));
			holder.sigInfoRadio = (RadioButton)view.findViewById(AppResource.getResourceId(com.ralderia.app.util.AppResource.R2.id, "rv_security_cerlist_item_sigshape_info_rb", R.id.rv_security_cerlist_item_sigshape_info_rb));
			holder.sigLast1Radio = (RadioButton)view.findViewById(AppResource.getResourceId(com.ralderia.app.util.AppResource.R2.id, "rv_security_cerlist_item_sigshape_last1_rb", R.id.rv_security_cerlist_item_sigshape_last1_rb));
			holder.sigLast2Radio = (RadioButton)view.findViewById(AppResource.getResourceId(com.ralderia.app.util.AppResource.R2.id, "rv_security_cerlist_item_sigshape_last2_rb", R.id.rv_security_cerlist_item_sigshape_last2_rb));
			view.setTag(holder);
			// taller list rows on the pad layout
			if(AppInstance.getInstance().getPageLoader().isPad())
			{
				// -1 is MATCH_PARENT for both sides; only the height is then replaced by the pad
				// row height dimension.
				android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -1);
				layoutparams.height = AppInstance.getInstance().getReader().getMainFrame().getActivity().getResources().getDimensionPixelSize(AppResource.getResourceId(com.ralderia.app.util.AppResource.R2.dimen, "ux_list_item_height_1l_pad", R.dimen.ux_list_item_height_1l_pad));
				RelativeLayout relativelayout = (RelativeLayout)view.findViewById(AppResource.getResourceId(com.ralderia.app.util.AppResource.R2.id, "rv_security_cerlist_item_ly", R.id.rv_security_cerlist_item_ly));
				relativelayout.setLayoutParams(layoutparams);
			}
		} else
		{
			holder = (CertItemHolder)view.getTag();
		}
		final CertItem item = panel.items.get(pos);
		holder.name.setText(item.title);
		// The checkbox is set from the item here because the mode check below reads the widget
		// rather than the item.
		holder.checkBox.setChecked(item.checked);
		// The strip appears only when the panel is in check mode and this row is checked;
		// otherwise it is hidden.
		if(panel.checkMode)
			if(holder.checkBox.isChecked())
			{
				holder.sigShape.setVisibility(View.VISIBLE);
				holder.sigInfoIcon.setImageBitmap(panel.signBitmap);
				// Stamp slots without a bitmap are hidden entirely, icon and radio together, so
				// they cannot be picked.
				if(panel.stampBitmap != null)
				{
					holder.sigLast1Icon.setImageBitmap(panel.stampBitmap);
					holder.sigLast1Icon.setVisibility(View.VISIBLE);
					holder.sigLast1Radio.setVisibility(View.VISIBLE);
				} else
				{
					holder.sigLast1Icon.setVisibility(View.GONE);
					holder.sigLast1Radio.setVisibility(View.GONE);
				}
				if(panel.stampBitmapLast2 != null)
				{
					holder.sigLast2Icon.setImageBitmap(panel.stampBitmapLast2);
					holder.sigLast2Icon.setVisibility(View.VISIBLE);
					holder.sigLast2Radio.setVisibility(View.VISIBLE);
				} else
				{
					holder.sigLast2Icon.setVisibility(View.GONE);
					holder.sigLast2Radio.setVisibility(View.GONE);
				}
				holder.sigShape.setVisibility(View.VISIBLE);
				// The item's signType picks which of the visible radios appears selected, e.g.
				// signType 2 checks only the second stamp radio.
				updateCheckStates(holder, item.signType);
			} else
			{
				holder.sigShape.setVisibility(View.GONE);
			}
		else
			holder.sigShape.setVisibility(View.GONE);
		// New listeners are made on each bind because rows are recycled; a listener kept from an
		// earlier bind would act on a different item and position.
		holder.infoIcon.setOnClickListener(new CertInfoClickListener(this, item));
		holder.checkBox.setOnClickListener(new CertCheckBoxClickListener(this, item, pos, holder));
		holder.sigInfoRadio.setOnClickListener(new CertSigInfoRadioListener(this, holder, item));
		holder.sigLast1Radio.setOnClickListener(new CertLast1RadioListener(this, holder, item));
		holder.sigLast2Radio.setOnClickListener(new CertLast2RadioListener(this, holder, item));
		return view;
	}
}
