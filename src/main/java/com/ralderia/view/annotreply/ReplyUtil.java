/*
 * Entry points for the annotation reply screens. Each fetches the host activity, reuses the
 * fragment still registered under a fixed tag or creates one, configures it and shows it through
 * the data manager. The reply dialog uses tag ReplyDialog and the comment list uses
 * CommentsFragment, so repeated calls configure the same registered instance. Adding a reply hands
 * an AddReplyTask to AnnotUtil.promptAuthorName.
 */
package com.ralderia.view.annotreply;

import android.support.v4.app.FragmentActivity;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;

public class ReplyUtil
{
    /**
     * Title ids for the dialogs, resolved once at class load by resource name through AppResource,
     * with the generated R id also supplied.
     */
    public static final int commentStringId;
    public static final int replyStringId;
    
    static {
        replyStringId = AppResource.getIdentifier(AppResource.R2.string, "fx_string_reply", R.string.fx_string_reply);
        commentStringId = AppResource.getIdentifier(AppResource.R2.string, "fx_string_comment", R.string.fx_string_comment);
    }
    
    /**
     * Opens the reply dialog for annot, always editable and with the reply title; a null annot
     * does nothing.
     */
    public static void showReply(final DM_Annot annot) {
        if (annot != null) {
            final FragmentActivity fragmentActivity = (FragmentActivity)AppInstance.getInstance().getReader().getHost().getActivity();
            FlowStateListener fragment;
            // A fragment still registered under ReplyDialog is reused, so setup only changes its
            // title, editability and listener.
            if ((fragment = (FlowStateListener)fragmentActivity.getSupportFragmentManager().findFragmentByTag("ReplyDialog")) == null) {
                fragment = new FlowStateListener();
            }
            fragment.setup(true, ReplyUtil.replyStringId, new AnnotReplyCallback(annot));
            AppInstance.getInstance().getDataManager().showFragment(fragment, fragmentActivity.getSupportFragmentManager(), "ReplyDialog", null);
        }
    }
    
    // Other names callers use for showReply / showComments.
    public static void replyTo(final DM_Annot annot) { showReply(annot); }
    public static void reply(final DM_Annot annot) { showReply(annot); }
    public static void showReplyList(final DM_Annot annot) { showComments(annot); }
    public static void showComment(final DM_Annot annot) { showComments(annot); }

    /**
     * The argument order differs from AddReplyTask's constructor, which takes pageIndex before
     * rect. The callback is passed on to the task.
     */
    public static void addReply(final DM_RectF rect, final int pageIndex, final String uuid, final String replyTo, final String contents, final AnnotEventCallback annotEventCallback) {
        AnnotUtil.promptAuthorName(AppInstance.getInstance().getReader().getHost().getActivity(), new AddReplyTask(pageIndex, rect, uuid, replyTo, contents, annotEventCallback));
    }
    
    /**
     * A null listener opens nothing; editable and titleId reach the fragment as given.
     */
    public static void showReplyDialog(final boolean editable, final int titleId, final ReplyTextListener replyTextListener) {
        if (replyTextListener != null) {
            final FragmentActivity fragmentActivity = (FragmentActivity)AppInstance.getInstance().getReader().getHost().getActivity();
            FlowStateListener fragment;
            if ((fragment = (FlowStateListener)fragmentActivity.getSupportFragmentManager().findFragmentByTag("ReplyDialog")) == null) {
                fragment = new FlowStateListener();
            }
            fragment.setup(editable, titleId, replyTextListener);
            AppInstance.getInstance().getDataManager().showFragment(fragment, fragmentActivity.getSupportFragmentManager(), "ReplyDialog", null);
        }
    }
    
    /**
     * Opens the comment list for annot and points a reused or new CommentsFragment at it; a null
     * annot does nothing.
     */
    public static void showComments(final DM_Annot annot) {
        if (annot != null) {
            final FragmentActivity fragmentActivity = (FragmentActivity)AppInstance.getInstance().getReader().getHost().getActivity();
            CommentsFragment fragment;
            if ((fragment = (CommentsFragment)fragmentActivity.getSupportFragmentManager().findFragmentByTag("CommentsFragment")) == null) {
                fragment = new CommentsFragment();
            }
            fragment.setAnnot(annot);
            AppInstance.getInstance().getDataManager().showFragment(fragment, fragmentActivity.getSupportFragmentManager(), "CommentsFragment", null);
        }
    }
}
