/*
 * Shows the permissions array of a CertDetailController as a list of named rows, each with an on
 * or off image taken from the boolean at that position. getView inflates a row only when no view
 * is offered for reuse, caches its name text and checkbox image in a PermissionViewHolder, and
 * sets the pad or phone list-item height. Each bind attaches a new PermissionClickListener that
 * holds this adapter and the row position, so a tap acts on the position being shown, even in a
 * reused view.
 */
package com.ralderia.security.cert.certlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;

class PermissionAdapter extends BaseAdapter
{
    /**
     * Controller whose permissions array is both the row source and the checked state; its length
     * sets the row count.
     */
    final CertDetailController detail;

    PermissionAdapter(CertDetailController paramCertDetailController)
    {
        this.detail = paramCertDetailController;
    }

    @Override
    public int getCount()
    {
        return this.detail.permissions.length;
    }

    @Override
    public Object getItem(int paramInt)
    {
        // Returns the row's boolean, boxed; the position must lie within the permissions array.
        return this.detail.permissions[paramInt];
    }

    @Override
    public long getItemId(int paramInt)
    {
        // The row position doubles as the id, so an id matches the same permission only while the
        // array order stays the same.
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        PermissionViewHolder localPermissionViewHolder;
        if (paramView == null)
        {
            localPermissionViewHolder = new PermissionViewHolder(this);
            paramView = View.inflate(AppInstance.getInstance().getReader().getMainFrame().getActivity(), AppResource.getResourceId(AppResource.R2.layout, "rv_security_information_prmlistitem", R.layout._30500_rv_security_information_prmlistitem), null);
            localPermissionViewHolder.nameView = ((TextView)paramView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_security_information_plist_name", R.id.rv_security_information_plist_name)));
            localPermissionViewHolder.checkBox = ((ImageView)paramView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_security_information_plist_checkbox", R.id.rv_security_information_plist_checkview)));
            paramView.setTag(localPermissionViewHolder);
            // Both branches force a height, unlike CertInfoAdapter: the single-line list-item
            // dimension for pad or for phone, with match-parent width.
            if (AppInstance.getInstance().getPageLoader().isPad())
            {
                AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(-1, -1);
                localLayoutParams.height = AppInstance.getInstance().getReader().getMainFrame().getActivity().getResources().getDimensionPixelSize(AppResource.getResourceId(AppResource.R2.dimen, "ux_list_item_height_1l_pad", R.dimen.ux_list_item_height_1l_pad));
                paramView.setLayoutParams(localLayoutParams);
            }
            else
            {
                AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(-1, -1);
                localLayoutParams.height = AppInstance.getInstance().getReader().getMainFrame().getActivity().getResources().getDimensionPixelSize(AppResource.getResourceId(AppResource.R2.dimen, "ux_list_item_height_1l_phone", R.dimen.ux_list_item_height_1l_phone));
                paramView.setLayoutParams(localLayoutParams);
            }
        }
        else
        {
            localPermissionViewHolder = (PermissionViewHolder)paramView.getTag();
        }
        // The image is set on every bind, not only on creation, so a reused row never keeps the
        // previous row's state; for example, permissions[3] false shows setting_off.
        if (this.detail.permissions[paramInt])
            localPermissionViewHolder.checkBox.setImageResource(AppResource.getResourceId(AppResource.R2.drawable, "setting_on", R.drawable._30500_setting_on));
        else
            localPermissionViewHolder.checkBox.setImageResource(AppResource.getResourceId(AppResource.R2.drawable, "setting_off", R.drawable._30500_setting_off));
        // The listener is replaced on every bind, so a recycled view never keeps the position of
        // the row it showed before.
        localPermissionViewHolder.checkBox.setOnClickListener(new PermissionClickListener(this, paramInt));
        // The switch labels positions 0 through 6: print, fill form, annotate form, assemble,
        // modify, extract and extract for access; for example, position 5 shows the extract
        // string.
        switch (paramInt)
        {
        case 0:
            localPermissionViewHolder.nameView.setText(AppResource.getResourceId(AppResource.R2.string, "rv_security_information_setplist_print", R.string.rv_doc_info_permission_print));
            break;
        case 1:
            localPermissionViewHolder.nameView.setText(AppResource.getResourceId(AppResource.R2.string, "rv_security_information_setplist_fillform", R.string.rv_doc_info_permission_fillform));
            break;
        case 2:
            localPermissionViewHolder.nameView.setText(AppResource.getResourceId(AppResource.R2.string, "rv_security_information_setplist_annotform", R.string.rv_doc_info_permission_annotform));
            break;
        case 3:
            localPermissionViewHolder.nameView.setText(AppResource.getResourceId(AppResource.R2.string, "rv_security_information_setplist_assemble", R.string.rv_doc_info_permission_assemble));
            break;
        case 4:
            localPermissionViewHolder.nameView.setText(AppResource.getResourceId(AppResource.R2.string, "rv_security_information_setplist_modify", R.string.rv_doc_info_permission_modify));
            break;
        case 5:
            localPermissionViewHolder.nameView.setText(AppResource.getResourceId(AppResource.R2.string, "rv_security_information_setplist_extract", R.string.rv_doc_info_permission_extract));
            break;
        case 6:
            localPermissionViewHolder.nameView.setText(AppResource.getResourceId(AppResource.R2.string, "rv_security_information_setplist_extractaccess", R.string.rv_doc_info_permission_extractaccess));
        }
        return paramView;
    }
}
