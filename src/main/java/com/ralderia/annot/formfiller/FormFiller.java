/*
 * Acts as the annotation handler for form widgets of type "Widget": it turns page touches,
 * selection and deselection into field events passed to the document's handleJniEvent, draws a
 * dashed frame around the selected field and runs the text-entry session. setAnnotEditing opens
 * that session with a hidden EditText and sets needsScroll. drawAnnot then scrolls the field above
 * the keyboard and pads the navigation bar, and tap handling, refreshAnnot or hideEditor tear the
 * session down. Field type 7 goes to the delegate handler whenever one is set. getSortOrder serves
 * requests by type and blocks its caller until ready is true.
 */
package com.ralderia.annot.formfiller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.app.util.FileUtil;
import com.ralderia.config.FeatureFlags;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.AnnotListener;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReadController;
import com.ralderia.view.dialog.AnnotInputDialog;
import com.ralderia.view.dialog.file.FileSelectDialog;

import java.util.concurrent.CountDownLatch;

public class FormFiller implements AnnotHandler {
    /**
     * Static flag cleared each time a field is selected in setAnnotEditing; nothing in this class
     * reads it.
     */
    public static boolean reversed = false;
    int editorLeft;
    int editorTop;
    int scrollX;
    int scrollY;
    DM_Page currentPage;
    private AnnotListener pageListener;
    /**
     * Polled every 200 ms by getSortOrder; while it is null or false, that caller stays blocked.
     */
    Boolean ready;
    CountDownLatch readyLatch;
    /**
     * Pixels the view was pushed up to keep an edited field above the keyboard; nonzero means a
     * bottom offset is applied to the document view, and resetScroll must clear it.
     */
    private int scrollOffset;
    /**
     * Hidden editor that feeds typed text to the selected field; at most one is in the root
     * layout, since setAnnotEditing removes the previous one before adding a new one.
     */
    EditText textEditor = null;
    /**
     * Delayed task started 300 ms after a text field is selected; later selections reuse it, and
     * it must be removed from its queue and nulled when editing ends.
     */
    FormRefreshTask editorTask = null;
    /**
     * Handler for field type 7; while it is null, those fields are not drawn, hit or touched here.
     */
    private AnnotHandler delegate = null;
    boolean inputEnabled = false;
    /**
     * Point sent with the select event; both tap paths reset it to (0, 0) before selecting.
     */
    PointF selectPoint = new PointF(0.0f, 0.0f);
    private Handler handler = new FormMessageHandler(this);
    /**
     * Set when a down lands on the selected field, so the matching up is still sent even if the
     * finger ends outside it.
     */
    private boolean touchDown = false;
    boolean pendingScroll = false;
    /**
     * Set when a text field is selected and cleared after drawAnnot has scrolled it once, so the
     * scroll runs a single time per selection rather than on every redraw.
     */
    private boolean needsScroll = false;
    String lastText = null;
    boolean editorActive = false;
    public FormNavigationBar navigation = null;
    long downTime = 0L;
    long upTime = 0L;
    PointF lastTouchPoint = new PointF();
    String editorContent = "";
    String pendingText = null;
    /**
     * Last move position forwarded; a move to the same spot is dropped.
     */
    PointF lastMovePoint = new PointF();
    private boolean dismissing = false;
    boolean importing = false;
    boolean exporting = false;
    Runnable refreshRunnable = new RefreshRunnable(this);
    Runnable scrollRunnable = new ScrollRunnable(this);
    DM_Annot downAnnot = null;
    DM_Annot upAnnot = null;
    AppInstance app = AppInstance.getInstance();
    Context context = app.getContext();
    ReadController reader = app.getReader();
    DocumentView document = app.getReader().getDocumentView();
    private Paint paint = new Paint(1);

    /**
     * The field initializers above already read the app instance, its reader and the document
     * view, so those must exist before this constructor runs.
     */
    public FormFiller() {
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        // Dash intervals alternate drawn and gap: 1 px drawn, 2 px gap, 4 px drawn, 8 px gap,
        // repeating every 15 px and starting 1 px into the pattern.
        this.paint.setPathEffect(new DashPathEffect(new float[]{1.0f, 2.0f, 4.0f, 8.0f}, 1.0f));
        // The navigation plugin may be absent. Its buttons are wired and the bar hidden only when
        // it exists.
        this.navigation = (FormNavigationBar) AppInstance.getInstance().findPlugin("FormNavigation");
        if (this.navigation != null) {
            this.navigation.getNavLayout().setVisibility(View.INVISIBLE);
            this.navigation.getPreButton().setOnClickListener(new PrevClickListener(this));
            this.navigation.getNextButton().setOnClickListener(new NextClickListener(this));
            this.navigation.getClearButton().setOnClickListener(new FieldModifyClickListener(this));
            this.navigation.getFinishButton().setOnClickListener(new CloseFormFillerClickListener(this));
            // Clear starts disabled; setAnnotEditing turns it on only for field types 2 and 6, and
            // for type 4 with custom text.
            this.navigation.setClearEnabled(false);
        }
    }

    /**
     * Euclidean distance between two points; for example, (0, 0) and (3, 4) give 5. The move
     * handler only compares it with zero, so any change in position counts.
     */
    private double distance(PointF p0, PointF p1) {
        return Math.sqrt(Math.abs((p0.x - p1.x) * (p0.x - p1.x) + (p0.y - p1.y) * (p0.y - p1.y)));
    }

    /**
     * Builds the export dialog for an engine request. The name field is prefilled with the
     * document's base name plus ".fdf", with the base part selected, so typing replaces the name
     * but keeps the extension. For a base name of "report", the text is "report.fdf" with its
     * first 6 characters selected. The cancel button and the dismiss listener carry params_out,
     * and the OK listener also gets params.
     */
    void showExportDialog(AppParams params, AppParams params_out) {
        AnnotInputDialog dialog = new AnnotInputDialog(this.reader.getController().getActivity());
        dialog.setTitle(this.context.getResources().getString(R.string.formfiller_export_title));
        dialog.getInputEditText().setVisibility(View.VISIBLE);
        String strFilePath = FileUtil.getFileNameWithoutExt(this.document.getDocument().getDocumentInfo().filePath);
        dialog.getInputEditText().setText(String.valueOf(strFilePath) + ".fdf");
        Editable etext = dialog.getInputEditText().getText();
        if (etext instanceof Spannable) {
            Spannable spanText = (Spannable) etext;
            Selection.setSelection(spanText, 0, strFilePath.length());
        }
        ClickGuard.showKeyboard(dialog.getInputEditText());
        dialog.getCancelButton().setOnClickListener(new ExportDialogOkListener(this, dialog, params_out));
        dialog.setOnDismissListener(new ExportDialogCallback(this, params_out));
        dialog.getOkButton().setOnClickListener(new FdfSaveClickListener(this, dialog, params_out, params));
        dialog.show();
    }

    /**
     * True only for field type 6, or type 4 when it allows custom text; these are the fields that
     * get the hidden editor and the keyboard. Null and non-form annotations give false.
     */
    final boolean isTextInput(DM_Annot annot) {
        if (annot == null) {
            return false;
        }
        if (!(annot instanceof FF_Annot)) {
            return false;
        }
        if (((FF_Annot) annot).getFieldType() == 6) {
            return true;
        }
        if (((FF_Annot) annot).getFieldType() == 4 && ((FF_Annot) annot).getAllowCustomText()) {
            return true;
        }
        return false;
    }

    /**
     * True for any form annotation except field type 1; null or other annotations give false. Such
     * fields show the navigation bar, so deselecting them hides it.
     */
    final boolean isEditable(DM_Annot annot) {
        return (annot == null || !(annot instanceof FF_Annot) || ((FF_Annot) annot).getFieldType() == 1) ? false : true;
    }

    /**
     * Hides the navigation bar 500 ms later instead of at once; refreshAnnot calls this on
     * deselection.
     */
    private void scheduleHide() {
        HideNavigationTask hideNavigationTask = new HideNavigationTask(this);
        hideNavigationTask.postDelayed(hideNavigationTask, 500L);
    }

    /**
     * Serves requests keyed by type. Types 3, 10, 14 and 15 post a dialog or view update to the UI
     * thread, and any other unlisted type is sent to the message handler with acceptDatas; all of
     * these then wait in the loop below. Types 6 and 11 are answered inline and return without
     * waiting. Every path returns 0.
     */
    @Override
    public int getSortOrder(int type, AppParams acceptDatas, AppParams results) {
        if (type == 3) {
            this.reader.getController().getActivity().runOnUiThread(new ShowExportDialogTask(this, acceptDatas, results));
        } else if (type == 10) {
            this.reader.getController().getActivity().runOnUiThread(new ShowImportDialogTask(this, acceptDatas, results));
        } else if (type == 6) {
            // The value at key 38 selects an action on the modified flag: 2 reads the flag back
            // into results at key 38 (1 when modified, 0 otherwise), 1 sets it, 0 clears it, and
            // other values do nothing. For example, 2 on an edited document writes 1.
            int value = ((Integer) acceptDatas.getValue(38)).intValue();
            if (value == 2) {
                if (this.document.getDocument().isModified()) {
                    results.setValue(38, 1);
                } else {
                    results.setValue(38, 0);
                }
            }
            if (value == 1) {
                this.document.getDocument().setModified(true);
            }
            if (value == 0) {
                this.document.getDocument().setModified(false);
            }
            return 0;
        } else if (type == 11) {
            // Translates a message id at key 43 into the matching localized string and writes it
            // back under the same key; an id not in the list yields an empty string.
            String alertJsMsg = (String) acceptDatas.getValue(43);
            results.setValue(43, alertJsMsg.contentEquals("IDS_STRING_JSALERT") ? this.context.getResources().getString(R.string.formfiller_jsalert) : alertJsMsg.contentEquals("IDS_STRING_JSAFNUMBER_KEYSTROKE") ? this.context.getResources().getString(R.string.formfiller_jsafnumber_keystroke) : alertJsMsg.contentEquals("IDS_STRING_JSPARAM_TOOLONG") ? this.context.getResources().getString(R.string.formfiller_jsparam_toolong) : alertJsMsg.contentEquals("IDS_STRING_JSPARSEDATE") ? this.context.getResources().getString(R.string.formfiller_jsparsedate) : alertJsMsg.contentEquals("IDS_STRING_JSRANGE1") ? this.context.getResources().getString(R.string.formfiller_jsrange1) : alertJsMsg.contentEquals("IDS_STRING_JSRANGE2") ? this.context.getResources().getString(R.string.formfiller_jsrange2) : alertJsMsg.contentEquals("IDS_STRING_JSRANGE3") ? this.context.getResources().getString(R.string.formfiller_jsrange3) : alertJsMsg.contentEquals("IDS_WARNING_REQUIRED") ? this.context.getResources().getString(R.string.formfiller_warning_required) : alertJsMsg.contentEquals("IDS_WARNING_UNDEFINED") ? this.context.getResources().getString(R.string.fromfiller_warning_undefined) : "");
            return 0;
        } else if (type == 14) {
            this.reader.getController().getActivity().runOnUiThread(new UpdateViewTask(this));
        } else if (type == 15) {
            this.reader.getController().getActivity().runOnUiThread(new FormDialogTask(this, acceptDatas, results));
        } else {
            Message msg = new Message();
            msg.what = type;
            msg.obj = acceptDatas;
            this.handler.sendMessage(msg);
        }
        // Block the calling thread until the UI side reports the request as done.
        while (true) {
            boolean isReady;
            try {
                // If ready is still null, unboxing it throws; the exception is printed and the
                // loop keeps waiting, as it does while ready is false.
                Thread.sleep(200L);
                isReady = this.ready;
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            if (isReady) {
                break;
            }
        }
        return 0;
    }

    @Override
    public String getType() {
        return "Widget";
    }

    /**
     * Name passed with every handleJniEvent call; it is the same "Widget" type string.
     */
    String getName() {
        return getType();
    }

    /**
     * This callback and the other empty ones do nothing, so add, modify and delete requests are
     * ignored by this handler.
     */
    @Override
    public void addAnnotFromProperties(int event, AnnotProperties annot_props, boolean resumed, AnnotEventCallback callback) {
    }

    @Override
    public void modifyAnnotProperties(DM_Annot annot, AnnotProperties annot_props, boolean resumed, AnnotEventCallback callback) {
    }

    /**
     * Called when a field becomes selected; annot must be an FF_Annot, since it is cast without a
     * check. Type 7 goes to the delegate alone. Other types dismiss the property bar, start the
     * text session when they take text, notify the engine with a select event, set the clear
     * button and show the bar.
     */
    @Override
    public void setAnnotEditing(DM_Annot annot, boolean resumed) {
        if (((FF_Annot) annot).getFieldType() == 7) {
            if (this.delegate != null) {
                this.delegate.onAnnotSelected(annot, resumed);
                return;
            }
            return;
        }
        this.reader.getController().getPropertyBar().dismiss();
        if (((FF_Annot) annot).getFieldType() == 6 || (((FF_Annot) annot).getFieldType() == 4 && ((FF_Annot) annot).getAllowCustomText())) {
            this.needsScroll = true;
            // editorContent and the editor's text start out the same: a single space.
            this.editorContent = " ";
            if (this.textEditor != null) {
                this.reader.getController().getRootLayout().removeView(this.textEditor);
            }
            // A 1x1 hidden edit text receives the soft keyboard input for the field.
            this.textEditor = new EditText(this.context);
            this.textEditor.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
            this.textEditor.setSingleLine(false);
            this.textEditor.setText(" ");
            this.textEditor.setOnEditorActionListener(new EditorActionListener(this));
            this.reader.getController().getRootLayout().addView(this.textEditor);
            ClickGuard.showKeyboard(this.textEditor);
            this.editorActive = true;
            this.textEditor.setOnKeyListener(new KeyListener(this, annot));
            this.textEditor.addTextChangedListener(new FormTextWatcher(this, annot));
            // Only one refresh task runs: a new one is posted after 300 ms, while an existing one
            // just switches to the new field.
            if (this.editorTask == null) {
                this.editorTask = new FormRefreshTask(this, annot);
                this.editorTask.postDelayed(this.editorTask, 300L);
            } else {
                this.editorTask.setAnnot(annot);
            }
        }
        // Snapshot for the select event: page index, NM, a copy of the box so later changes to the
        // annotation do not alter it, the last select point and the field type. UndoModifyListener
        // receives it along with the engine's answer.
        FF_ModifyUndoItem item = new FF_ModifyUndoItem();
        item.mPageIndex = annot.getPage().getPageIndex();
        item.mNM = annot.getNM();
        item.mBBox = new DM_RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
        item.setPoint(this.selectPoint);
        item.mFieldType = ((FF_Annot) annot).getFieldType();
        FF_SelectEvent event = new FF_SelectEvent(item, ((FF_Annot) annot).getFieldType());
        event.mPageIndex = annot.getPage().getPageIndex();
        this.document.getDocument().handleJniEvent(2, getName(), event, new UndoModifyListener(this, item, annot));
        // Clear is offered only for field types 2 and 6 and for type 4 with custom text; every
        // other type disables it.
        if (((FF_Annot) annot).getFieldType() == 2 || ((FF_Annot) annot).getFieldType() == 6 || (((FF_Annot) annot).getFieldType() == 4 && ((FF_Annot) annot).getAllowCustomText())) {
            this.navigation.setClearEnabled(true);
        } else {
            this.navigation.setClearEnabled(false);
        }
        // The bar stays as it was for field type 1.
        if (((FF_Annot) annot).getFieldType() != 1) {
            this.navigation.getNavLayout().setVisibility(View.VISIBLE);
        }
        reversed = false;
    }

    @Override
    public void deleteAnnot(DM_Annot annot, boolean resumed, AnnotEventCallback callback) {
    }

    /**
     * Opens the file picker for importing form data. The selection and dismiss listeners both
     * receive callback, and cancelling goes to ImportCancelListener.
     */
    public void showImportDialog(AnnotEventCallback callback) {
        FileSelectDialog dlg = new FileSelectDialog(AppInstance.getInstance().getReader().getController().getActivity());
        dlg.setCancelListener(new ImportCancelListener(this), true);
        dlg.showDialog();
        dlg.setTitle(AppInstance.getInstance().getContext().getResources().getString(R.string.formfiller_import_title));
        dlg.setFileFilter(5L);
        dlg.setButtonEnabled(false, 4L);
        dlg.setOnFileSelectListener(new FileSelectListener(this, dlg, callback));
        dlg.setOnDismissListener(new ImportDismissListener(this, callback));
    }

    /**
     * Draws the page-level overlay only while the current annotation is a type 7 field and a
     * delegate exists; otherwise nothing is drawn here.
     */
    @Override
    public void onDraw(DocumentView canvas, Canvas dc) {
        DM_Annot curAnnot = this.document.getDocument().getCurrentAnnot();
        if (curAnnot != null && (curAnnot instanceof FF_Annot) && curAnnot != null && ((FF_Annot) curAnnot).getFieldType() == 7) {
            if (this.delegate != null) {
                this.delegate.drawOverlay(canvas, dc);
            }
        }
    }

    /**
     * Draws one widget, with type 7 drawn by the delegate. For other fields, each redraw also
     * drives the editing layout. It scrolls a field under edit clear of the keyboard, drops the
     * bottom offset when it is no longer needed, pads the navigation bar above the keyboard and
     * hides the bar when nothing is selected. Last, it strokes the dashed frame if this annotation
     * is the selected one.
     */
    @Override
    public void drawAnnot(PageView pv, Canvas canvas, DM_Annot annot) {
        if (annot != null && (annot instanceof FF_Annot)) {
            if (((FF_Annot) annot).getFieldType() == 7) {
                if (this.delegate != null) {
                    this.delegate.drawAnnot(pv, canvas, annot);
                    return;
                }
                return;
            }
            // Both points start at the field's bottom-left. lb goes through all three calls and is
            // then compared with the screen height; lbDC goes through only the first and is the
            // point passed to FormUtil.getScrollPoint.
            PointF lb = new PointF(annot.getBBox().left, annot.getBBox().bottom);
            PointF lbDC = new PointF(annot.getBBox().left, annot.getBBox().bottom);
            this.document.isPointInPage(pv.getPageIndex(), lb);
            this.document.isPointInPage(pv.getPageIndex(), lbDC);
            this.document.isPointVisible(pv.getPageIndex(), lb);
            // Scroll the field above the soft keyboard while a text field is being edited.
            if (annot != null && annot == this.document.getDocument().getCurrentAnnot() && ((((FF_Annot) annot).getFieldType() == 6 || (((FF_Annot) annot).getFieldType() == 4 && ((FF_Annot) annot).getAllowCustomText())) && this.needsScroll && FormUtil.getKeyboardHeight() > this.app.getDisplay().getScreenHeight() / 5)) {
                // The field needs scrolling when its bottom is closer to the screen bottom than
                // the keyboard height plus 116 dp. Example: a 2000 px screen, an 800 px keyboard
                // and lb.y of 1500 leave a 500 px gap, so scrollOffset = 800 - 500 = 300. If the
                // gap is larger than the keyboard but inside the 116 dp band, the offset comes out
                // negative and the total shift, offset plus 116 dp, is smaller.
                if (this.app.getDisplay().getScreenHeight() - lb.y < FormUtil.getKeyboardHeight() + this.app.getDisplay().dp2px(116.0f)) {
                    this.scrollOffset = (int) (FormUtil.getKeyboardHeight() - (this.app.getDisplay().getScreenHeight() - lb.y));
                    // On the last page, or in page mode 1, a bottom offset of scrollOffset plus
                    // 116 dp is set before scrolling, but only when the page's bottom edge lies
                    // within the container height.
                    if ((this.scrollOffset != 0 && pv.getPageIndex() == this.document.getDocument().getPageCount() - 1) || this.document.getViewStatus().pageMode == 1) {
                        PointF ptOffset = new PointF(0.0f, this.document.getPageView(pv.getPageIndex()).getHeight());
                        this.document.isPointVisible(pv.getPageIndex(), ptOffset);
                        float dcOffset = this.document.getContainerView().getHeight();
                        if (ptOffset.y <= dcOffset) {
                            this.document.setBottomOffset(this.scrollOffset + this.app.getDisplay().dp2px(116.0f));
                        }
                    }
                    // Scrolls to the field's scroll point moved down by the same offset plus 116
                    // dp. It then clears needsScroll, so later redraws leave the position alone.
                    this.document.gotoPage(pv.getPageIndex(), FormUtil.getScrollPoint(this.document, pv, lbDC.x, lbDC.y).x, FormUtil.getScrollPoint(this.document, pv, lbDC.x, lbDC.y).y + this.scrollOffset + this.app.getDisplay().dp2px(116.0f), false);
                    this.needsScroll = false;
                } else {
                    resetScroll();
                }
            }
            // Any page other than the last, in a mode other than 1, drops the extra bottom offset.
            // So do the last page and mode 1 once the keyboard is under a fifth of the screen
            // height, the same test used above for a shown keyboard.
            if (pv.getPageIndex() != this.document.getDocument().getPageCount() - 1 && this.document.getViewStatus().pageMode != 1) {
                resetScroll();
            }
            if (FormUtil.getKeyboardHeight() < this.app.getDisplay().getScreenHeight() / 5 && (pv.getPageIndex() == this.document.getDocument().getPageCount() - 1 || this.document.getViewStatus().pageMode == 1)) {
                resetScroll();
            }
            if (this.document.getDocument().getCurrentAnnot() != null && (this.document.getDocument().getCurrentAnnot() instanceof FF_Annot) && ((FF_Annot) this.document.getDocument().getCurrentAnnot()).getFieldType() != 1) {
                if (((FF_Annot) this.document.getDocument().getCurrentAnnot()).getFieldType() == 6 || (((FF_Annot) this.document.getDocument().getCurrentAnnot()).getFieldType() == 4 && ((FF_Annot) this.document.getDocument().getCurrentAnnot()).getAllowCustomText())) {
                    int minHeight = FormUtil.getKeyboardHeight();
                    // Padding the bar by the keyboard height lifts it above the keyboard; on SDK
                    // versions below 14, with the keyboard under a fifth of the screen, the
                    // padding is 0.
                    if (FeatureFlags.sdkVersion < 14 && FormUtil.getKeyboardHeight() < this.app.getDisplay().getScreenHeight() / 5) {
                        minHeight = 0;
                    }
                    this.navigation.getNavLayout().setPadding(0, 0, 0, minHeight);
                } else {
                    // Selected fields that take no text get no padding and end the editor-active
                    // state.
                    this.navigation.getNavLayout().setPadding(0, 0, 0, 0);
                    this.editorActive = false;
                }
            }
            if (this.document.getDocument().getCurrentAnnot() == null) {
                this.navigation.getNavLayout().setVisibility(View.INVISIBLE);
            }
            canvas.save();
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            // The frame is drawn only on the page holding the field, only for the selected
            // annotation and never for field type 1. The box is converted to page view
            // coordinates, sorted so left and top are the smaller edges, and grown by 5 px on each
            // side; a 100 by 40 box becomes 110 by 50.
            if (annot.getPage().getPageIndex() == pv.getPageIndex() && this.document.getDocument().getCurrentAnnot() == annot && ((FF_Annot) annot).getFieldType() != 1) {
                RectF rect = annot.getBBox().toRectF();
                pv.hitTestRect(rect);
                rect.sort();
                rect.inset(-5.0f, -5.0f);
                canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, this.paint);
                canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, this.paint);
                canvas.drawLine(rect.right, rect.bottom, rect.right, rect.top, this.paint);
                canvas.drawLine(rect.left, rect.top, rect.right, rect.top, this.paint);
            }
            canvas.restore();
        }
    }

    /**
     * Sends value to the engine as event type 47, stored under key 1; no callback is attached.
     */
    public void sendStringEvent(String value) {
        FF_Event event = new FF_Event();
        event.mType = 47;
        event.mDatas = new AppParams();
        event.mDatas.setValue(1, value);
        this.document.getDocument().handleJniEvent(2, getName(), event, null);
    }

    /**
     * Type 7 fields are accepted only if a delegate exists and agrees to select them; every other
     * field is accepted. A non-FF_Annot argument fails the cast.
     */
    @Override
    public boolean canHandle(DM_Annot annot) {
        if (((FF_Annot) annot).getFieldType() == 7) {
            if (this.delegate != null) {
                return this.delegate.canSelect(annot);
            }
            return false;
        }
        return true;
    }

    /**
     * Hit test in page view coordinates. The caller's point object itself is kept in
     * lastTouchPoint. While any annotation is selected, type 4 and type 6 boxes are first adjusted
     * by FormUtil, and the test uses the adjusted box.
     */
    @Override
    public boolean containsPoint(DM_Annot annot, PointF pt) {
        if (((FF_Annot) annot).getFieldType() == 7) {
            if (this.delegate != null) {
                return this.delegate.hitTest(annot, pt);
            }
            return false;
        }
        this.lastTouchPoint = pt;
        DM_RectF boundry = annot.getBBox();
        RectF annotRect = new RectF(boundry.left, boundry.top, boundry.right, boundry.bottom);
        PointF ptNew = new PointF(pt.x, pt.y);
        DM_Page page = annot.getPage();
        PageView pv = this.document.getPageView(page.getPageIndex());
        pv.hitTestRect(annotRect);
        pv.hitTestPoint(ptNew);
        if (this.document.getDocument().getCurrentAnnot() != null && ((FF_Annot) annot).getFieldType() == 4) {
            FormUtil.adjustComboBoxRect(annotRect, pv, annot);
        }
        if (this.document.getDocument().getCurrentAnnot() != null && ((FF_Annot) annot).getFieldType() == 6) {
            FormUtil.adjustTextFieldRect(annotRect, pv, annot);
        }
        return annotRect.contains(ptNew.x, ptNew.y);
    }

    /**
     * Page touches go to the delegate only while the current annotation is a type 7 field; every
     * other case returns false, so the event is not consumed here.
     */
    @Override
    public boolean onPageTouch(DocumentView canvas, MotionEvent evt, int action, PointF point) {
        DM_Annot curAnnot = this.document.getDocument().getCurrentAnnot();
        if (((FF_Annot) curAnnot).getFieldType() == 7) {
            if (curAnnot != null && this.delegate != null) {
                return this.delegate.onCurrentTouch(canvas, evt, action, point);
            }
            return false;
        }
        return false;
    }

    /**
     * Routes touches on a field to the engine and returns true when they are consumed. Nothing
     * happens without permission. Type 7 goes to the delegate, and other fields need a fillable
     * document and a field that is not read-only. Each forwarded event carries a snapshot of the
     * field with the touch in page coordinates, and each kind gets its own reply listener.
     */
    @Override
    public boolean onAnnotTouch(PageView pageView, MotionEvent evt, int action, PointF point, DM_Annot annot) {
        boolean tapHandled = true;
        boolean ret = false;
        if (AppInstance.getInstance().getPermission().isAllowed()) {
            if (((FF_Annot) annot).getFieldType() == 7) {
                if (this.delegate != null) {
                    ret = this.delegate.onAnnotTouch(pageView, evt, action, point, annot);
                }
            } else if (this.document.getDocument().canFillForm() && !((FF_Annot) annot).getReadOnly()) {
                PointF ptPV = new PointF(point.x, point.y);
                pageView.toDocPoint(ptPV);
                PointF ptDC = new PointF(point.x, point.y);
                this.document.isPointVisible(pageView.getPageIndex(), ptDC);
                switch (action) {
                    // A down counts only on the selected field and inside it; touchDown then lets
                    // the later up through.
                    case 0: {
                        Logger.debug("ff", "!!!! java down");
                        if (annot == this.document.getDocument().getCurrentAnnot() && pageView.getPageIndex() == annot.getPage().getPageIndex() && hitTest(annot, ptPV)) {
                            this.touchDown = true;
                            FF_ModifyUndoItem item = new FF_ModifyUndoItem();
                            item.mPageIndex = annot.getPage().getPageIndex();
                            item.mNM = annot.getNM();
                            item.mBBox = new DM_RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
                            item.setPoint(ptPV);
                            FF_TouchDownEvent event = new FF_TouchDownEvent(item, ((FF_Annot) annot).getFieldType());
                            event.mPageIndex = annot.getPage().getPageIndex();
                            this.document.getDocument().handleJniEvent(2, getName(), event, new FieldChangeListener(this, annot));
                            ret = true;
                        }
                        break;
                    }
                    case 1:
                    case 3:
                    // Actions 1, 3 and 102 share this path. Unlike a down, it does not need the
                    // field to be selected: the touch must be on the field's page and either hit
                    // the field or follow a down on it.
                    case 102: {
                        Logger.debug("ff", "!!!! java up");
                        if (pageView.getPageIndex() == annot.getPage().getPageIndex() && (hitTest(annot, ptPV) || this.touchDown)) {
                            this.touchDown = false;
                            FF_ModifyUndoItem item = new FF_ModifyUndoItem();
                            item.mPageIndex = annot.getPage().getPageIndex();
                            item.mNM = annot.getNM();
                            item.mBBox = new DM_RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
                            item.setPoint(ptPV);
                            FF_TouchUpEvent event = new FF_TouchUpEvent(item, ((FF_Annot) annot).getFieldType());
                            event.mPageIndex = annot.getPage().getPageIndex();
                            this.document.getDocument().handleJniEvent(2, getName(), event, new FieldUpdateListener(this, annot));
                            ret = true;
                        }
                        break;
                    }
                    case 2:
                        // Moves are sent only for the selected field on its own page, and only
                        // when the point differs from the last one sent. lastMovePoint is updated
                        // before sending, so repeats are dropped.
                        if (distance(point, this.lastMovePoint) > 0.0d && annot == this.document.getDocument().getCurrentAnnot() && pageView.getPageIndex() == annot.getPage().getPageIndex()) {
                            this.lastMovePoint.set(point);
                            FF_ModifyUndoItem item2 = new FF_ModifyUndoItem();
                            item2.mPageIndex = annot.getPage().getPageIndex();
                            item2.mNM = annot.getNM();
                            item2.mBBox = new DM_RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
                            item2.setPoint(ptPV);
                            FF_TouchMoveEvent event2 = new FF_TouchMoveEvent(item2, ((FF_Annot) annot).getFieldType());
                            event2.mPageIndex = annot.getPage().getPageIndex();
                            this.document.getDocument().handleJniEvent(2, getName(), event2, new FieldBoundsListener(this, annot, pageView));
                            ret = true;
                        }
                        break;
                    // On the selected field, a tap outside ends editing and deselects, returning
                    // false so the tap can reach other handlers. A tap on an unselected field
                    // selects it first; the checks below then reread the current annotation.
                    case 100: {
                        Logger.debug("ff", "!!!! java tap");
                        this.selectPoint.set(0.0f, 0.0f);
                        if (annot == this.document.getDocument().getCurrentAnnot()) {
                            // A tap outside the selected field ends the editing session.
                            if (pageView.getPageIndex() != annot.getPage().getPageIndex() || !hitTest(annot, ptPV)) {
                                if (isTextInput(annot)) {
                                    if (this.editorTask != null) {
                                        this.editorTask.removeCallbacks(this.editorTask);
                                    }
                                    this.editorTask = null;
                                    ClickGuard.hideKeyboard(this.textEditor);
                                    this.editorActive = false;
                                    this.reader.getController().getRootLayout().removeView(this.textEditor);
                                }
                                // Only fields other than type 1 show the bar, so only they hide it
                                // and drop the keyboard scroll here.
                                if (isEditable(annot)) {
                                    this.navigation.getNavLayout().setVisibility(View.INVISIBLE);
                                    this.navigation.getNavLayout().setPadding(0, 0, 0, 0);
                                    resetScroll();
                                }
                                this.document.getDocument().setCurrentAnnot(null, true);
                                tapHandled = false;
                            }
                        } else {
                            this.document.getDocument().setCurrentAnnot(annot, true);
                        }
                        // A tap inside the selected field is sent as a down and then an up at the
                        // same point, each with its own snapshot and listener.
                        if (annot == this.document.getDocument().getCurrentAnnot() && pageView.getPageIndex() == annot.getPage().getPageIndex() && hitTest(annot, ptPV)) {
                            FF_ModifyUndoItem item3 = new FF_ModifyUndoItem();
                            item3.mPageIndex = annot.getPage().getPageIndex();
                            item3.mNM = annot.getNM();
                            item3.mBBox = new DM_RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
                            item3.setPoint(ptPV);
                            FF_TouchDownEvent event3 = new FF_TouchDownEvent(item3, ((FF_Annot) annot).getFieldType());
                            event3.mPageIndex = annot.getPage().getPageIndex();
                            this.document.getDocument().handleJniEvent(2, getName(), event3, new FieldRefreshListener(this, annot));
                        }
                        if (annot == this.document.getDocument().getCurrentAnnot() && pageView.getPageIndex() == annot.getPage().getPageIndex() && hitTest(annot, ptPV)) {
                            FF_ModifyUndoItem item4 = new FF_ModifyUndoItem();
                            item4.mPageIndex = annot.getPage().getPageIndex();
                            item4.mNM = annot.getNM();
                            item4.mBBox = new DM_RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
                            item4.setPoint(ptPV);
                            FF_TouchUpEvent event4 = new FF_TouchUpEvent(item4, ((FF_Annot) annot).getFieldType());
                            event4.mPageIndex = annot.getPage().getPageIndex();
                            this.document.getDocument().handleJniEvent(2, getName(), event4, new FieldResetListener(this, annot));
                        }
                        ret = tapHandled;
                        break;
                    }
                    // Action 101 only changes selection. A press inside the selected field is
                    // consumed. One outside tears down the editor and the bar like a tap outside,
                    // but keeps the scroll offset and returns false. An unselected field is
                    // selected and the event consumed.
                    case 101:
                        this.selectPoint.set(0.0f, 0.0f);
                        if (annot == this.document.getDocument().getCurrentAnnot()) {
                            if (pageView.getPageIndex() == annot.getPage().getPageIndex() && hitTest(annot, ptPV)) {
                                ret = true;
                                break;
                            }
                            if (isTextInput(annot)) {
                                if (this.editorTask != null) {
                                    this.editorTask.removeCallbacks(this.editorTask);
                                }
                                this.editorTask = null;
                                ClickGuard.hideKeyboard(this.textEditor);
                                this.editorActive = false;
                                this.reader.getController().getRootLayout().removeView(this.textEditor);
                            }
                            if (isEditable(annot)) {
                                this.navigation.getNavLayout().setVisibility(View.INVISIBLE);
                                this.navigation.getNavLayout().setPadding(0, 0, 0, 0);
                            }
                            this.document.getDocument().setCurrentAnnot(null, true);
                            break;
                        }
                        this.document.getDocument().setCurrentAnnot(annot, true);
                        ret = true;
                        break;
                    default:
                        break;
                }
            }
        }
        return ret;
    }

    /**
     * Type 7 uses the delegate's bounds when a delegate exists; otherwise, including type 7
     * without one, the stored box is returned.
     */
    @Override
    public DM_RectF getBoundingBox(DM_Annot annot) {
        if (((FF_Annot) annot).getFieldType() == 7 && this.delegate != null) {
            return this.delegate.getBounds(annot);
        }
        return annot.getBBox();
    }

    /**
     * Sends a form reset as event type 44 with an empty snapshot and field type 0;
     * FormEventForwarder handles the answer.
     */
    public void resetForm() {
        FF_ModifyUndoItem ffitem = new FF_ModifyUndoItem();
        FF_ResetFormEvent event = new FF_ResetFormEvent(ffitem, 0);
        event.mType = 44;
        this.document.getDocument().handleJniEvent(2, getName(), event, new FormEventForwarder(this));
    }

    /**
     * Called on deselection, with type 7 passed to the delegate. Other fields schedule the bar to
     * hide in 500 ms and send a deselect event to the engine. The event carries a snapshot of
     * page, NM, a box copy and the field type, and the reply goes to UndoModifyRefreshListener.
     */
    @Override
    public void refreshAnnot(DM_Annot annot, boolean resumed) {
        if (((FF_Annot) annot).getFieldType() == 7) {
            if (this.delegate != null) {
                this.delegate.onAnnotDeselected(annot, resumed);
                return;
            }
            return;
        }
        scheduleHide();
        FF_ModifyUndoItem ffitem = new FF_ModifyUndoItem();
        ffitem.mPageIndex = annot.getPage().getPageIndex();
        ffitem.mNM = annot.getNM();
        ffitem.mBBox = new DM_RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
        ffitem.mFieldType = ((FF_Annot) annot).getFieldType();
        FF_DeselectEvent event = new FF_DeselectEvent(ffitem, ((FF_Annot) annot).getFieldType());
        event.mPageIndex = annot.getPage().getPageIndex();
        this.document.getDocument().handleJniEvent(2, getName(), event, new UndoModifyRefreshListener(this, ffitem, annot));
    }

    /**
     * Opens the same prefilled export dialog as showExportDialog, for an export with no request
     * parameters and no dismiss listener.
     */
    public void exportForm() {
        AnnotInputDialog dialog = new AnnotInputDialog(this.reader.getController().getActivity());
        dialog.setTitle(this.context.getResources().getString(R.string.formfiller_export_title));
        dialog.getInputEditText().setVisibility(View.VISIBLE);
        String strFilePath = FileUtil.getFileNameWithoutExt(this.document.getDocument().getDocumentInfo().filePath);
        dialog.getInputEditText().setText(String.valueOf(strFilePath) + ".fdf");
        Editable etext = dialog.getInputEditText().getText();
        if (etext instanceof Spannable) {
            Spannable spanText = (Spannable) etext;
            Selection.setSelection(spanText, 0, strFilePath.length());
        }
        ClickGuard.showKeyboard(dialog.getInputEditText());
        dialog.getCancelButton().setOnClickListener(new ExportOkClickListener(this, dialog));
        dialog.getOkButton().setOnClickListener(new FdfExportClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Reports a typed character for the field, marks the document modified and repaints the field.
     * The event point is fixed at (8, 8) rather than taken from a touch.
     */
    public void notifyCharChanged(DM_Annot annot) {
        PointF pt = new PointF();
        pt.y = 8.0f;
        pt.x = 8.0f;
        FF_ModifyUndoItem item = new FF_ModifyUndoItem();
        item.mPageIndex = annot.getPage().getPageIndex();
        item.mNM = annot.getNM();
        item.mBBox = new DM_RectF(annot.getBBox().left, annot.getBBox().top, annot.getBBox().right, annot.getBBox().bottom);
        item.setPoint(pt);
        FF_CharEvent event = new FF_CharEvent(item, ((FF_Annot) annot).getFieldType());
        event.mPageIndex = annot.getPage().getPageIndex();
        this.document.getDocument().handleJniEvent(2, getName(), event, new CharEventCallback(this));
        this.document.getDocument().setModified(true);
        RectF rect = annot.getBBox().toRectF();
        DM_Page page = annot.getPage();
        PageView pv = this.document.getPageView(page.getPageIndex());
        // The field box, in page view coordinates and grown by 5 px per side, is invalidated and
        // then passed to refresh, with CharRenderCallback receiving the result; this is skipped
        // when the page has no view.
        if (pv != null) {
            pv.hitTestRect(rect);
            rect.inset(-5.0f, -5.0f);
            pv.invalidate(CommonUtil.toRect(rect));
            pv.refresh(CommonUtil.toRect(rect), true, false, new CharRenderCallback(this));
        }
    }

    /**
     * Adds an AnnotSelectionListener to the page view and keeps it in pageListener.
     */
    public void registerListener() {
        this.pageListener = new AnnotSelectionListener(this);
        this.reader.getPageView().addAnnotListener(this.pageListener);
    }

    /**
     * Ends the text session whichever field was selected: it hides and unpads the bar, cancels the
     * refresh task, removes the editor from the layout, drops the scroll offset and hides the
     * keyboard. textEditor keeps its reference, so setAnnotEditing can still remove it later.
     */
    public void hideEditor() {
        this.navigation.getNavLayout().setVisibility(View.INVISIBLE);
        this.navigation.getNavLayout().setPadding(0, 0, 0, 0);
        if (this.editorTask != null) {
            this.editorTask.removeCallbacks(this.editorTask);
        }
        this.editorTask = null;
        this.editorActive = false;
        if (this.textEditor != null) {
            this.reader.getController().getRootLayout().removeView(this.textEditor);
        }
        resetScroll();
        ClickGuard.hideKeyboard(this.textEditor);
    }

    /**
     * Removes the keyboard scroll. When scrollOffset is already 0, the document view is left
     * untouched, so the frequent calls from drawAnnot cost little.
     */
    public void resetScroll() {
        if (this.scrollOffset != 0) {
            this.scrollOffset = 0;
            this.document.setBottomOffset(0);
        }
    }
}
