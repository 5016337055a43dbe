/*
 * Shows one annotation's reply thread in a dialog and deletes replies from it. setAnnot must run
 * before onCreateDialog, because load reads annot; with no annotation, page or document, the
 * thread stays empty. load asks the current document for the annotation's page, and
 * PageAnnotLoader fills the ReplyPanel adapter and rootItem. The selected rows in items, the
 * deleteList and the adapter are shared with the row listeners, DeleteClickListener and
 * ReplyDeleteCallback. A deletion runs as a chain: deleteNext starts one delete, and its
 * ReplyDeleteCallback calls deleteNext again until the list is exhausted.
 */
package com.ralderia.view.annotreply;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.view.dialog.AnnotInputDialog;

import java.util.ArrayList;

/**
 * The comment thread of an annotation (fragment tag "CommentsFragment"): the annotation and its
 * replies (ReplyPanel), filled from its page by PageAnnotLoader. Reply answers the annotation,
 * Delete removes the selected replies, Clear all replies; the back key closes it.
 */
public class CommentsFragment extends DialogFragment implements View.OnClickListener
{
    /**
     * The annotation whose thread is shown, given by setAnnot.
     */
    DM_Annot annot;
    ReplyPanel adapter;
    /**
     * The annotation's own row; it is null until the loader sets it, and while it is null the
     * Reply button does nothing.
     */
    ReplyItem rootItem;
    Button replyButton;
    /**
     * Confirmation popup anchored under the Delete button; its text view starts the deletion
     * through DeleteClickListener.
     */
    PopupWindow deletePopup;
    /**
     * Dismissed by deleteNext when the chain ends, but only if one was set.
     */
    ProgressDialog progressDialog;
    /**
     * The Clear confirmation, which CancelClearListener closes.
     */
    AnnotInputDialog clearDialog;
    /** Replies to delete, walked by startDelete. */
    final ArrayList<ReplyItem> deleteList = new ArrayList<ReplyItem>();
    /** The selected rows. */
    final ArrayList<ReplyItem> items = new ArrayList<ReplyItem>();
    private Button deleteButton;
    /**
     * Index into deleteList of the next reply to delete; it is advanced before that delete starts.
     */
    private int deleteIndex;
    /**
     * Registered only between onStart and onStop.
     */
    private final BackKeyListener backKeyListener = new BackKeyListener(this);

    void setAnnot(final DM_Annot annot) {
        this.annot = annot;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Context context = getActivity();
        // Created before load, which clears it, and before the list binds to it.
        adapter = new ReplyPanel(this);
        final LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final ListView list = new ListView(context);
        list.setId(R.id.rt_reply_list);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        final LinearLayout bar = new LinearLayout(context);
        replyButton = new Button(context);
        replyButton.setId(R.id.rt_comments_reply);
        replyButton.setText(R.string.fx_string_reply);
        // Each row's reply button copies this enabled state in ReplyPanel.getView, so row replies
        // stay disabled as long as this button does.
        replyButton.setEnabled(false);
        replyButton.setOnClickListener(this);
        deleteButton = new Button(context);
        deleteButton.setText(R.string.fx_string_delete);
        deleteButton.setOnClickListener(this);
        final Button clearButton = new Button(context);
        clearButton.setText(R.string.hm_clear);
        clearButton.setOnClickListener(new ClearClickListener(this));
        bar.addView(replyButton, new LinearLayout.LayoutParams(0, -2, 1f));
        bar.addView(deleteButton, new LinearLayout.LayoutParams(0, -2, 1f));
        bar.addView(clearButton, new LinearLayout.LayoutParams(0, -2, 1f));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final TextView deleteView = new TextView(context);
        deleteView.setText(R.string.fx_string_delete);
        deleteView.setOnClickListener(new DeleteClickListener(this));
        // Focusable popup sized to its text view.
        deletePopup = new PopupWindow(deleteView, -2, -2, true);
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(ReplyUtil.commentStringId);
        dialog.setContentView(root);
        // Loads last, once the list is already bound to the adapter.
        load();
        return dialog;
    }

    /** Reads the annotation's page again; PageAnnotLoader fills the rows. */
    private void load() {
        // Resets rows, selection and root first, so a reload never duplicates rows.
        adapter.clear();
        items.clear();
        rootItem = null;
        final DM_Document doc = AppInstance.getInstance().getReader().getDocumentManager().getCurrentDocument();
        if (annot == null || annot.getPage() == null || doc == null)
            return;
        final int pageIndex = annot.getPage().getPageIndex();
        doc.getPage(pageIndex, new PageAnnotLoader(this, pageIndex));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the back key reaches this fragment only while
        // it is shown.
        AppInstance.getInstance().getReader().registerActivityListener(backKeyListener);
    }

    @Override
    public void onStop() {
        AppInstance.getInstance().getReader().unregister(backKeyListener);
        super.onStop();
    }

    /** Reply selects the annotation's own row, whose option bar holds the reply button; Delete asks about the selected replies. */
    @Override
    public void onClick(final View v) {
        if (v == replyButton) {
            if (rootItem != null) {
                items.clear();
                items.add(rootItem);
                refresh();
            }
        } else if (v == deleteButton) {
            deleteList.clear();
            for (final ReplyItem item : items) {
                // The root row is skipped, so Delete never removes the annotation itself, and the
                // popup appears only when at least one reply is selected.
                if (!item.isRoot())
                    deleteList.add(item);
            }
            if (!deleteList.isEmpty())
                deletePopup.showAsDropDown(v);
        }
    }

    /** Opens the option bar of the selected rows and closes the others. */
    void refresh() {
        // For example, with shown [root, r1, r2] and items [r1], checked becomes [false, true,
        // false]. This relies on checked being as long as shown, which setRootItem keeps.
        for (int i = 0; i < adapter.shown.size(); i++)
            adapter.checked.set(i, items.contains(adapter.shown.get(i)));
        adapter.notifyDataSetChanged();
    }

    /** The annotation of a row, on its loaded page, or null. */
    DM_Annot findAnnot(final ReplyItem item) {
        final DM_Document doc = AppInstance.getInstance().getReader().getDocumentManager().getCurrentDocument();
        // Uses the page only if it is already loaded; otherwise the result is null and the row is
        // skipped.
        final DM_Page page = doc == null ? null : doc.getPage(item.getPage());
        return page == null ? null : page.getAnnot(item.getName());
    }

    /** Deletes the delete list one annotation after another (each with an undo item). */
    void startDelete() {
        deleteIndex = 0;
        deleteNext();
    }

    void deleteNext() {
        // Rows whose annotation is gone or has no handler are skipped with no callback. For
        // example, with [a, b, c] where b is missing: a is started and the method returns; its
        // callback re-enters, b is skipped and c is started; c's callback then ends the loop.
        while (deleteIndex < deleteList.size()) {
            final ReplyItem item = deleteList.get(deleteIndex++);
            final DM_Annot target = findAnnot(item);
            if (target != null && target.getAnnotHandler() != null) {
                target.getAnnotHandler().deleteAnnot(target, true, new ReplyDeleteCallback(this, item));
                return;
            }
        }
        if (progressDialog != null)
            progressDialog.dismiss();
        deleteList.clear();
        items.clear();
        // removeItem only drops rows from the adapter's full list, so setRootItem relinks the
        // survivors and rebuilds the shown and checked lists.
        adapter.setRootItem(rootItem);
        adapter.notifyDataSetChanged();
    }
}
