package com.ralderia.annot.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ToolHandler;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReadController;

/**
 * The note tool ("Text"): a tap on a page opens the note dialog; OK adds a note with the tool's
 * colour, opacity and icon at the tapped point (TextAnnotCreateListener), Cancel closes it. In
 * continuous mode the tool stays current after a note is added.
 */
class AnnotEventListener implements ToolHandler {
    final Context context;
    final ReadController readerHost;
    final AppInstance uiHost;
    int color;
    int opacity;
    int iconType;
    boolean isContinuous;
    EditText editText;
    Button confirmButton;

    AnnotEventListener() {
        uiHost = AppInstance.getInstance();
        context = uiHost.getContext();
        readerHost = uiHost.getReader();
    }

    @Override
    public String getType() {
        return "Text";
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setContinuous(boolean continuous) {
        isContinuous = continuous;
    }

    public boolean isContinuous() {
        return isContinuous;
    }

    /**
     * A tap on a page that takes annotations opens the note dialog for that point (page-view
     * pixels); every touch is taken while the tool is current.
     */
    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent event, int action, PointF point) {
        if (action == 100 && pageView.getPage() != null && !pageView.getPage().isDamaged()
                && readerHost.getDocViewer().getDocument().canAddAnnot())
            showCreateDialog(pageView, new PointF(point.x, point.y));
        return true;
    }

    private void showCreateDialog(PageView pageView, PointF downPoint) {
        Activity act = readerHost.getController().getActivity();
        View baseView = View.inflate(act, AppResource.getId(AppResource.R2.layout, "rd_note_dialog_edit", R.layout._30500_rd_note_dialog_edit), null);
        TextView titleView = (TextView) baseView.findViewById(AppResource.getId(AppResource.R2.id, "rd_note_dialog_edit_title", R.id.rd_note_dialog_edit_title));
        editText = (EditText) baseView.findViewById(AppResource.getId(AppResource.R2.id, "rd_note_dialog_edit", R.id.rd_note_dialog_edit));
        Button cancelButton = (Button) baseView.findViewById(AppResource.getId(AppResource.R2.id, "rd_note_dialog_edit_cancel", R.id.rd_note_dialog_edit_cancel));
        confirmButton = (Button) baseView.findViewById(AppResource.getId(AppResource.R2.id, "rd_note_dialog_edit_ok", R.id.rd_note_dialog_edit_ok));

        Dialog dialog = new Dialog(act, AppResource.getId(AppResource.R2.style, "rv_dialog_style", R.style.rv_dialog_style));
        dialog.setContentView(baseView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        titleView.setText(context.getResources().getString(AppResource.getId(AppResource.R2.string, "fx_string_note", R.string.fx_string_note)));
        editText.setMaxLines(10);

        // An empty note cannot be confirmed: OK starts disabled and the watcher enables it.
        confirmButton.setEnabled(false);
        confirmButton.setTextColor(context.getResources().getColor(AppResource.getResId(AppResource.R2.color, "ux_bg_color_dialog_button_disabled", R.color.ux_bg_color_dialog_button_disabled)));
        editText.addTextChangedListener(new TextAnnotInputWatcher(this));
        cancelButton.setOnClickListener(new TextAnnotDismissListener(this, dialog));
        confirmButton.setOnClickListener(new TextAnnotCreateListener(this, pageView, downPoint, dialog));
        uiHost.getDialogManager().showDialog(dialog, null);
    }

    /**
     * Sends the add event; TextAnnotAddCallback puts the note on its page and records the undo
     * item when addUndo is set.
     */
    void addAnnot(TA_Annot annot, TA_AddAnnotEvent event, TA_AddUndoItem undoItem, boolean addUndo,
            AnnotEventCallback callback) {
        readerHost.getDocViewer().getDocument().handleJniEvent(2, "Text", event,
                new TextAnnotAddCallback(this, annot, addUndo, undoItem, callback));
    }

    /**
     * Adds a text annotation of the given properties (a note, or a reply) to page pageIndex: a
     * new NM when none is given, the icon from its name (Note when none), flags 28 as for a
     * tapped note.
     */
    void onAnnotEvent(int pageIndex, TextAnnotProperties props, boolean addUndo, AnnotEventCallback callback) {
        int icon = 3;
        for (int i = 1; i <= 7; i++) {
            if (IconPathFactory.getIconName(i).equals(props.getIconName()))
                icon = i;
        }
        TA_AddUndoItem undoItem = new TA_AddUndoItem();
        undoItem.mNM = props.getNM() == null || props.getNM().length() == 0
                ? CommonUtil.generateUuid(null) : props.getNM();
        undoItem.mPageIndex = pageIndex;
        undoItem.mColor = props.getColor();
        undoItem.mOpacity = props.getOpacity();
        undoItem.mIcon = icon;
        undoItem.mBBox = new DM_RectF(props.getBBox());
        undoItem.mAuthor = props.getAuthor();
        undoItem.mContents = props.getContents();
        undoItem.mReplyTo = props.getReplyTo();
        undoItem.mModifiedDate = CommonUtil.nowPdfDate();
        undoItem.mFlags = 28;

        TA_AddAnnotEvent event = new TA_AddAnnotEvent(undoItem);
        event.mPageIndex = pageIndex;

        TA_Annot annot = new TA_Annot(null, "Text", new DM_RectF(props.getBBox()), props.getColor(), icon);
        annot.setNM(undoItem.mNM);
        annot.setOpacity(props.getOpacity());
        annot.setAuthor(props.getAuthor());
        annot.setContents(props.getContents());
        annot.setReplyTo(props.getReplyTo());
        annot.setModifiedDate(undoItem.mModifiedDate);
        annot.setFlags(28);
        addAnnot(annot, event, undoItem, addUndo, callback);
    }
}
