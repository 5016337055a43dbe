/*
 * Shows five name/value rows describing one certificate, with the values read from the
 * certItem.certInfo of the CertDetailController passed in. getView inflates a row only when no
 * view is offered for reuse, and caches the row's two text views in a CertInfoViewHolder kept as
 * the view tag. The row position alone picks the label and the certInfo field, so
 * certItem.certInfo must be set before the list is drawn.
 */
package com.ralderia.security.cert.certlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;

class CertInfoAdapter extends BaseAdapter
{
    /**
     * Controller whose certItem.certInfo is read again on every getView call, so a changed
     * certInfo shows once the list redraws.
     */
    final CertDetailController detail;

    CertInfoAdapter(CertDetailController paramCertDetailController)
    {
        this.detail = paramCertDetailController;
    }

    @Override
    public int getCount()
    {
        // Fixed count matching the five cases in getView: serial number, publisher, start date,
        // expiring date and email.
        return 5;
    }

    @Override
    public Object getItem(int paramInt)
    {
        // Rows have no backing object, so getItem gives null and getItemId gives 0 for every row.
        return null;
    }

    @Override
    public long getItemId(int paramInt)
    {
        return 0L;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        CertInfoViewHolder localCertInfoViewHolder;
        // A null convertView means nothing can be reused, so the layout is inflated and both text
        // views are looked up once; a reused row takes its holder from the tag instead.
        if (paramView == null)
        {
            localCertInfoViewHolder = new CertInfoViewHolder(this);
            paramView = View.inflate(AppInstance.getInstance().getReader().getMainFrame().getActivity(), AppResource.getResourceId(AppResource.R2.layout, "rv_security_information_cerlistitem", R.layout._30500_rv_security_information_cerlistitem), null);
            localCertInfoViewHolder.nameView = ((TextView)paramView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_security_information_clist_name", R.id.rv_security_information_clist_name)));
            localCertInfoViewHolder.valueView = ((TextView)paramView.findViewById(AppResource.getResourceId(AppResource.R2.id, "rv_security_information_clist_value", R.id.rv_security_information_clist_value)));
            paramView.setTag(localCertInfoViewHolder);
            // On pad the row gets match-parent width and a fixed height from the pad list-item
            // dimension; on phone the inflated layout's own sizing stays.
            if (AppInstance.getInstance().getPageLoader().isPad())
            {
                AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(-1, -1);
                localLayoutParams.height = AppInstance.getInstance().getReader().getMainFrame().getActivity().getResources().getDimensionPixelSize(AppResource.getResourceId(AppResource.R2.dimen, "ux_list_item_height_1l_pad", R.dimen.ux_list_item_height_1l_pad));
                paramView.setLayoutParams(localLayoutParams);
            }
        }
        else
        {
            localCertInfoViewHolder = (CertInfoViewHolder)paramView.getTag();
        }
        // For example, position 2 shows the start-date label next to certInfo.startDate.
        switch (paramInt)
        {
        case 0:
            localCertInfoViewHolder.nameView.setText(AppResource.getResourceId(AppResource.R2.string, "rv_security_information_clist_serialnumber", R.string.rv_security_information_clist_serialnumber));
            localCertInfoViewHolder.valueView.setText(this.detail.certItem.certInfo.serialNumber);
            break;
        case 1:
            localCertInfoViewHolder.nameView.setText(AppResource.getResourceId(AppResource.R2.string, "rv_security_information_clist_publisher", R.string.rv_security_information_clist_publisher));
            localCertInfoViewHolder.valueView.setText(this.detail.certItem.certInfo.publisher);
            break;
        case 2:
            localCertInfoViewHolder.nameView.setText(AppResource.getResourceId(AppResource.R2.string, "rv_security_information_clist_startdate", R.string.rv_security_information_clist_startdate));
            localCertInfoViewHolder.valueView.setText(this.detail.certItem.certInfo.startDate);
            break;
        case 3:
            localCertInfoViewHolder.nameView.setText(AppResource.getResourceId(AppResource.R2.string, "rv_security_information_clist_expiringdate", R.string.rv_security_information_clist_expiringdate));
            localCertInfoViewHolder.valueView.setText(this.detail.certItem.certInfo.expiringDate);
            break;
        case 4:
            localCertInfoViewHolder.nameView.setText(AppResource.getResourceId(AppResource.R2.string, "rv_security_information_clist_email", R.string.rv_security_information_clist_email));
            localCertInfoViewHolder.valueView.setText(this.detail.certItem.certInfo.email);
        }
        return paramView;
    }
}
