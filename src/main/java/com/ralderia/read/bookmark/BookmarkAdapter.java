/*
 * Displays bookmarks from a cursor in a list, with all row binding done in getView. Each row shows
 * the cursor's text and a shortened timestamp, switching between a plain label and an edit field
 * according to the shared selection list. It shows or hides its action strip according to the
 * shared visibilities list. Both lists are indexed by row position and must hold at least as many
 * entries as the cursor has rows, or get throws. Taps on the more button, rename and delete go to
 * listener objects that receive this adapter and the row position. The callback is kept in a
 * package-visible field.
 */
package com.ralderia.read.bookmark;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AppResource.R2;

import java.util.ArrayList;

public class BookmarkAdapter extends CursorAdapter {
    private Context context;
    private AppInstance app;
    private LayoutInflater inflater;
    BookmarkCallback callback;
    /**
     * Per-position flag: true shows the read-only text, false shows the edit field.
     */
    private ArrayList<Boolean> selection;
    /**
     * Per-position flag: true shows the row's rename and delete strip, false hides it.
     */
    ArrayList<Boolean> visibilities;

    /**
     * Both lists are held by reference, not copied, so changes their owner makes appear on the
     * next getView.
     */
    public BookmarkAdapter(Context context, Cursor cursor, RelativeLayout relativeLayout, ArrayList<Boolean> selection, ArrayList<Boolean> visibilities, BookmarkCallback bookmarkcallback) {
        super(context, cursor);
        this.context = context;
        this.selection = selection;
        this.visibilities = visibilities;
        callback = bookmarkcallback;
        this.app = AppInstance.getInstance();
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refresh() {
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Object getItem(int i) {
        return super.getItem(i);
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        BookmarkViewHolder bookmarkviewholder;
        // A new row is inflated and its child views are looked up once. Recycled rows reuse the
        // holder stored in the view's tag, which is why every visual state below is set again on
        // each call.
        if (view == null) {
            bookmarkviewholder = new BookmarkViewHolder();
            // Each resource is resolved through AppResource, passing both its name and the
            // generated R constant.
            view = inflater.inflate(AppResource.getResourceId(AppResource.R2.layout, "_30500_rd_bookmark_item", R.layout._30500_rd_bookmark_item), null);
            bookmarkviewholder.content = (TextView) view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rd_bookmark_item_content", R.id.rd_bookmark_item_content));
            bookmarkviewholder.contentEdit = (EditText) view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rd_bookmark_item_content_edit", R.id.rd_bookmark_item_content_edit));
            bookmarkviewholder.date = (TextView) view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rd_bookmark_item_date", R.id.rd_bookmark_item_date));
            bookmarkviewholder.more = (ImageView) view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rd_panel_item_more", R.id.rd_panel_item_more));
            bookmarkviewholder.moreView = (LinearLayout) view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rd_bookmark_item_moreView", R.id.rd_bookmark_item_moreView));
            bookmarkviewholder.renameLayout = (LinearLayout) view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rd_bookmark_item_ll_rename", R.id.rd_bookmark_item_ll_rename));
            bookmarkviewholder.rename = (ImageView) view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rd_bookmark_item_rename", R.id.rd_bookmark_item_rename));
            bookmarkviewholder.renameText = (TextView) view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rd_bookmark_item_tv_rename", R.id.rd_bookmark_item_tv_rename));
            bookmarkviewholder.deleteLayout = (LinearLayout) view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rd_bookmark_item_ll_delete", R.id.rd_bookmark_item_ll_delete));
            bookmarkviewholder.delete = (ImageView) view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rd_bookmark_item_delete", R.id.rd_bookmark_item_delete));
            bookmarkviewholder.deleteText = (TextView) view.findViewById(AppResource.getResourceId(AppResource.R2.id, "rd_bookmark_item_tv_delete", R.id.rd_bookmark_item_tv_delete));
            AbsListView.LayoutParams layoutparams;
            // Pad devices use the pad row height and pad margins, and other devices the phone
            // values. The left margin becomes the row's left padding and the right margin the more
            // button's right padding, keeping the button's other paddings.
            if (AppInstance.getInstance().getPageLoader().isPad()) {
                layoutparams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) this.context.getResources().getDimension(AppResource.getResourceId(AppResource.R2.dimen, "ux_list_item_height_2l_pad", R.dimen.ux_list_item_height_2l_pad)));
                view.setLayoutParams(layoutparams);
                int leftPadding = (int) this.context.getResources().getDimension(AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_horz_left_margin_pad));
                view.setPadding(leftPadding, 0, 0, 0);
                int rightPadding = (int) this.context.getResources().getDimension(AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_horz_right_margin_pad));
                bookmarkviewholder.more.setPadding(bookmarkviewholder.more.getPaddingLeft(), bookmarkviewholder.more.getPaddingTop(), rightPadding, bookmarkviewholder.more.getPaddingBottom());
            } else {
                layoutparams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) this.context.getResources().getDimension(AppResource.getResourceId(AppResource.R2.dimen, "ux_list_item_height_2l_phone", R.dimen.ux_list_item_height_2l_phone)));
                view.setLayoutParams(layoutparams);
                int leftPadding = (int) this.context.getResources().getDimension(AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_horz_left_margin_phone));
                view.setPadding(leftPadding, 0, 0, 0);
                int rightPadding = (int) this.context.getResources().getDimension(AppResource.getResourceId(AppResource.R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_horz_right_margin_phone));
                bookmarkviewholder.more.setPadding(bookmarkviewholder.more.getPaddingLeft(), bookmarkviewholder.more.getPaddingTop(), rightPadding, bookmarkviewholder.more.getPaddingBottom());
            }
            view.setTag(bookmarkviewholder);
        } else {
            bookmarkviewholder = (BookmarkViewHolder) view.getTag();
        }
        Cursor cursor = getCursor();
        // The cursor must be moved to the row before reading. Column 1 goes to the content view
        // and column 2 is the timestamp string.
        cursor.moveToPosition(i);
        bookmarkviewholder.content.setText(cursor.getString(1));
        // Null, empty, or strings shorter than three characters are shown as they are. Longer ones
        // lose their last three characters, so a 19-character value shows its first 16.
        if (cursor.getString(2) == null || "".equals(cursor.getString(2)) || cursor.getString(2).length() < 3) {
            bookmarkviewholder.date.setText(cursor.getString(2));
        } else {
            bookmarkviewholder.date.setText(cursor.getString(2).substring(0, cursor.getString(2).length() - 3));
        }
        // True shows the static label and hides the edit field; false does the reverse.
        if (selection.get(i).booleanValue()) {
            bookmarkviewholder.content.setVisibility(View.VISIBLE);
            bookmarkviewholder.contentEdit.setVisibility(View.GONE);
        } else {
            bookmarkviewholder.content.setVisibility(View.GONE);
            bookmarkviewholder.contentEdit.setVisibility(View.VISIBLE);
        }
        if (visibilities.get(i).booleanValue()) {
            bookmarkviewholder.moreView.setVisibility(View.VISIBLE);
        } else {
            bookmarkviewholder.moreView.setVisibility(View.GONE);
        }
        // Listeners are created anew each time with the current position, because a recycled view
        // would otherwise keep the position of the row it showed before.
        bookmarkviewholder.more.setOnClickListener(new BookmarkItemClickListener(this, i));
        View.OnClickListener onclicklistener = new BookmarkRenameListener(this, i);
        bookmarkviewholder.rename.setOnClickListener(onclicklistener);
        bookmarkviewholder.renameText.setOnClickListener(onclicklistener);
        onclicklistener = new BookmarkDeleteListener(this, i);
        bookmarkviewholder.delete.setOnClickListener(onclicklistener);
        bookmarkviewholder.deleteText.setOnClickListener(onclicklistener);
        // One touch listener instance, holding only the adapter, is shared by both action layouts.
        View.OnTouchListener ontouchlistener = new BookmarkTouchListener(this);
        bookmarkviewholder.renameLayout.setOnTouchListener(ontouchlistener);
        bookmarkviewholder.deleteLayout.setOnTouchListener(ontouchlistener);
        // The strip is stretched to the full row height on every bind. This cast requires
        // moreView's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bookmarkviewholder.moreView.getLayoutParams();
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        bookmarkviewholder.moreView.setLayoutParams(params);
        return view;
    }

    @Override
    protected void init(Context context, Cursor cursor, boolean flag) {
        super.init(context, cursor, flag);
    }

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
		return null;
	}

}
