package com.ralderia.annot.inserttext;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ToolHandler;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReadController;
import com.ralderia.view.dialog.AnnotInputDialog;

/**
 * The insert-text and replace tools of the more-tools picker: a tap on a page asks for the text
 * and marks the tapped point with a caret ("InsertText") holding it; the replace tool's caret is
 * marked "Replace". The tool is left after one caret.
 */
class InsertTextTool implements ToolHandler {
    /** Blue, in the model's colour order (low byte red). */
    static final int CARET_COLOR = 0xFF0000;

    final ReadController reader = AppInstance.getInstance().getReader();
    final boolean replace;

    InsertTextTool(boolean replace) {
        this.replace = replace;
    }

    @Override
    public String getType() {
        return replace ? "ReplaceTextTool" : "InsertTextTool";
    }

    /** A tap on a page that takes annotations asks for the text; every touch is taken. */
    @Override
    public boolean onTouchEvent(PageView pageView, MotionEvent event, int action, PointF point) {
        if (action == 100 && pageView.getPage() != null && !pageView.getPage().isDamaged()
                && reader.getDocViewer().getDocument().canAddAnnot())
            showInputDialog(pageView, new PointF(point.x, point.y));
        return true;
    }

    private void showInputDialog(PageView pageView, PointF point) {
        AnnotInputDialog dialog = new AnnotInputDialog(reader.getController().getActivity());
        dialog.setTitle(replace ? R.string.annotcore_tool_replace : R.string.annot_text_insert);
        dialog.getCancelButton().setOnClickListener(v -> dialog.dismiss());
        dialog.getOkButton().setOnClickListener(v -> {
            String text = dialog.getInputEditText().getText().toString();
            dialog.dismiss();
            if (text.length() > 0)
                addCaret(pageView, point, text);
            reader.getDocument().setCurrentToolHandler(null);
            reader.setPageMode(4);
        });
        dialog.show();
    }

    /**
     * Sends the add event of a caret of 10 by 10 points whose bottom middle is the tapped point
     * (page-view pixels); RedoAddCallback puts it on the page and the undo item is recorded.
     */
    void addCaret(PageView pageView, PointF point, String text) {
        DM_Page page = pageView.getPage();
        PointF pdf = new PointF(point.x, point.y);
        pageView.toDocPoint(pdf);
        IST_AddUndoItem item = new IST_AddUndoItem();
        item.mNM = CommonUtil.generateUuid(null);
        item.mPageIndex = page.getPageIndex();
        item.mBBox = new DM_RectF(pdf.x - 5, pdf.y + 10, pdf.x + 5, pdf.y);
        item.mColor = CARET_COLOR;
        item.mOpacity = 255;
        item.mFlags = 4;
        item.mContents = text;
        item.mSubject = replace ? "Replace" : "Insert Text";
        item.mAuthor = CommonUtil.getReviewTitle(reader.getDocViewer().getDocument());
        item.mCreationDate = CommonUtil.nowPdfDate();
        item.mModifiedDate = item.mCreationDate;
        IST_AddEvent event = new IST_AddEvent(item);
        event.mPageIndex = item.mPageIndex;
        reader.getDocViewer().getDocument().handleJniEvent(2, "InsertText", event, new InsertTextAddCallback(item));
    }
}
