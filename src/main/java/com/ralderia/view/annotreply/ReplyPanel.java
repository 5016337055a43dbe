package com.ralderia.view.annotreply;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The rows of the comment thread: the root annotation and the replies below it, ordered by level
 * and then date. A row shows author, date and contents; its option bar (comment, reply) is shown
 * while the row is checked. A tap on the row opens its comment.
 */
class ReplyPanel extends BaseAdapter
{
    final CommentsFragment dialog;
    /** Every annotation of the page, candidates for the thread. */
    private final ArrayList<ReplyItem> all = new ArrayList<ReplyItem>();
    /** The thread shown: the root and its replies. */
    final ArrayList<ReplyItem> shown = new ArrayList<ReplyItem>();
    /** Per shown row: whether its option bar is open. */
    final ArrayList<Boolean> checked = new ArrayList<Boolean>();

    ReplyPanel(final CommentsFragment dialog) {
        this.dialog = dialog;
    }

    void addItem(final ReplyItem item) {
        all.add(item);
    }

    void removeItem(final ReplyItem item) {
        all.remove(item);
    }

    void clear() {
        all.clear();
        shown.clear();
        checked.clear();
    }

    /** Links every item to the item it replies to and keeps the root's thread for display. */
    void setRootItem(final ReplyItem root) {
        for (final ReplyItem item : all) {
            item.clearChildren();
            item.setParent(null);
        }
        for (final ReplyItem item : all) {
            if (item == root)
                continue;
            for (final ReplyItem parent : all) {
                if (parent != item && !item.getReplyTo().equals("") && parent.getName().equals(item.getReplyTo())) {
                    item.setParent(parent);
                    parent.addChild(item);
                    break;
                }
            }
        }
        shown.clear();
        if (root != null)
            collect(root);
        Collections.sort(shown);
        checked.clear();
        for (int i = 0; i < shown.size(); i++)
            checked.add(false);
    }

    void setRoot(final ReplyItem root) { setRootItem(root); }

    private void collect(final ReplyItem item) {
        shown.add(item);
        if (item.getChildren() != null) {
            for (final ReplyItem child : item.getChildren())
                collect(child);
        }
    }

    /** Puts every reply of the thread (not the root) on the delete list. */
    void markAllForDelete() {
        dialog.deleteList.clear();
        for (final ReplyItem item : shown) {
            if (!item.isRoot())
                dialog.deleteList.add(item);
        }
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(final int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final Context context = parent.getContext();
        final ReplyItem item = shown.get(position);
        final LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24 * item.getLevel(), 0, 0, 0);
        final LinearLayout head = new LinearLayout(context);
        final TextView author = new TextView(context);
        author.setId(R.id.rt_reply_row_author);
        author.setText(item.getAuthor());
        final TextView date = new TextView(context);
        date.setText(item.getDate());
        final Button more = new Button(context);
        more.setId(R.id.rt_reply_row_more);
        more.setText("...");
        more.setOnClickListener(new ReplySelectListener(this, item));
        head.addView(author, new LinearLayout.LayoutParams(0, -2, 1f));
        head.addView(date);
        head.addView(more);
        row.addView(head);
        final TextView contents = new TextView(context);
        contents.setId(R.id.rt_reply_row_contents);
        contents.setText(item.getContents());
        contents.setTag(position);
        contents.setOnClickListener(new ReplyAddListener(this, item));
        row.addView(contents);
        final LinearLayout options = new LinearLayout(context);
        final Button comment = new Button(context);
        comment.setId(R.id.rt_reply_row_comment);
        comment.setText(R.string.fx_string_comment);
        comment.setTag(position);
        // Only a writable reply of one's own can be edited; the others are shown read-only.
        if (item.isEditable() && !item.isReadOnly())
            comment.setOnClickListener(new ReplyToggleListener(this, item));
        else
            comment.setOnClickListener(new ReplyHideListener(this, item));
        final Button reply = new Button(context);
        reply.setId(R.id.rt_reply_row_reply);
        reply.setText(R.string.fx_string_reply);
        reply.setTag(position);
        reply.setOnClickListener(new ReplyShowListener(this, item));
        reply.setEnabled(dialog.replyButton.isEnabled());
        options.addView(comment, new LinearLayout.LayoutParams(0, -2, 1f));
        options.addView(reply, new LinearLayout.LayoutParams(0, -2, 1f));
        options.setVisibility(checked.get(position) ? View.VISIBLE : View.GONE);
        row.addView(options);
        return row;
    }
}
