/*
 * Lets the user place a callout free-text annotation on a PDF page and type its text. A type 0
 * touch records the touched spot, picks one of six placements for the text box with
 * chooseDirection, and derives the box origin with computeKneePoint. A later type 1 event adds a
 * hidden one-pixel EditText for keyboard input, while a TextComposer lays out and draws the typed
 * text. onDraw draws the text, border, bent leader line and arrowhead, and stores the bend and
 * edge points in fields that commitText and the style setters reuse, so a draw must run before a
 * commit. A tap outside the box, or deactivation, runs commitText, which builds a CO_AddUndoItem
 * and hands it to the document as an add-annotation event.
 */
package com.ralderia.annot.ft.callout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.annot.ft.common.AnnotGeometry;
import com.ralderia.annot.ft.common.TextComposer;
import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ToolHandler;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReadController;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class CalloutAnnotTool implements ToolHandler{

    PointF calloutPoint = new PointF();//The left-top point of text
    PointF textOrigin = new PointF();
    PointF touchDownPoint = new PointF();    //The hand touch point
    /**
     * (0,0) means no drag, so onDraw maps it only when non-zero. It is set when a tap lands inside
     * the text box and reset to zero by a type 3 event.
     */
    PointF dragOffset = new PointF();
    public int activePage = -1;//The page index that current editor reside
    ReadController docView = AppInstance.getInstance().getReader();
    /**
     * Set only by a second outside tap that arrives while not idle; it lets an empty-text commit
     * run actionHandler instead of tearing the editor down. onDeactivate clears it first so its
     * commit always tears down.
     */
    boolean pendingCommit;
    EditText textEditor;
    TextComposer textComposer;
    private Context context = AppInstance.getInstance().getContext();
    AppInstance appInstance = AppInstance.getInstance();
    private ArrayList<Integer> iconResIds;
    private String displayName;
    CalloutTask actionHandler;
    /**
     * True from the type 1 event that creates the editor until an empty-text commit tears it down;
     * while true, a new type 0 touch is ignored so a second callout cannot start.
     */
    boolean editing;

    private Paint paint = new Paint();

    private String fontName;
    private float fontSize;
    int color;
    int opacity;
    // Text box placement: 1, 2 right of the touch point; 3, 4 left; 5 above; 6 below
    private int direction;

    int borderType;

    /**
     * Bend point of the leader line, recomputed on every in-progress draw; commitText and the
     * setters read whatever the last draw left here, in view coordinates.
     */
    private PointF arrowPoint = new PointF();
    /**
     * Point where the leader meets the text box edge, taken from computeTextEdgePoint during
     * onDraw and stored as the annotation's ending point on commit.
     */
    private PointF kneePoint = new PointF();

    int pageIndex;
    DM_Annot editingAnnot;

    /**
     * Zero until the text is laid out and reset to zero on touch-down and teardown; while zero,
     * the geometry methods fall back to one line height from the composer.
     */
    float textWidth;
    float textHeight;
    /**
     * Toggled by outside taps so that alternate taps either commit directly or queue a
     * CalloutLayoutTask; type 1 and type 3 events, onActivate and onDeactivate set it back to
     * true.
     */
    boolean idle = true;
    /**
     * Text that onDraw renders and commitText stores in the undo item; commitText decides whether
     * to commit by the editor's text, not by this field.
     */
    String contents;

    /**
     * Only reset to false here; while true, onDeactivate drops the open editor without committing.
     */
    private boolean skipCommit;

    /**
     * When true the caret is drawn one character past the editor's selection end.
     */
    boolean cursorAfterSelection =  false;

    /**
     * Sets up an anti-aliased stroke paint for the border, leader and arrow, loads the display
     * name and icon, and registers a CalloutDocListener on the reader's page view.
     */
    public CalloutAnnotTool()
    {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        initResources();
        AppInstance.getInstance().getReader().getPageView().registerListener(new CalloutDocListener(this));
    }

    /**
     * Draws two things on the given page: the callout being typed, when this page is activePage
     * and an editor exists, and editingAnnot, when it lives on this page. Both go through the same
     * TextComposer, so the composer's settings are redone for each.
     */
    @Override
    public void onDraw(PageView pv, Canvas canvas) {

        canvas.save();

        //for drawing text
            if (activePage == pv.getPageIndex() && textEditor != null) {

                // A copy is converted by isPointInPage in place, so the stored textOrigin keeps
                // the coordinates it was saved in.
                PointF textOrigin = new PointF(this.textOrigin.x, this.textOrigin.y);
                docView.getRenderer().isPointInPage(pv.getPageIndex(), textOrigin);

                PointF dragAdjust = new PointF(dragOffset.x, dragOffset.y);
                if ((dragAdjust.x != 0.0f) || (dragAdjust.y != 0.0f)) {
                    docView.getRenderer().isPointInPage(pv.getPageIndex(), dragAdjust);
                }
                // Sets up the TextComposer.
                textComposer.setContent(pv, contents, true);
                // The composer is reconfigured on every draw because the text, font, colour and
                // caret can change between frames.
                textComposer.setOrigin(textOrigin);
                textComposer.setTouchPoint(dragAdjust);
                // The layout width is the 100-unit box width scaled to the page; the height runs
                // from the text origin to the bottom of the page, so text may grow downward to the
                // page edge.
                textComposer.setLayoutSize(AnnotGeometry.scaleToPage(docView.getRenderer(), activePage, 100), pv.getPageHeight() - textOrigin.y);
                textComposer.setColor(color, CommonUtil.percentToAlpha(opacity));
                textComposer.setFont(fontName, fontSize);
                // selectionEnd + 1 puts the caret after the character just selected; otherwise it
                // sits at the selection end.
                if(cursorAfterSelection){
                    textComposer.setCursorIndex(textEditor.getSelectionEnd() + 1);
                }
                else {
                    textComposer.setCursorIndex(textEditor.getSelectionEnd());
                }
                textComposer.layoutText();
                textComposer.draw(canvas);

                paint.setColor(Color.RED);
                paint.setStrokeWidth(AnnotGeometry.scaleToPage(docView.getRenderer(), activePage, 1));
                paint.setPathEffect(AnnotGeometry.borderPathEffect(docView.getRenderer(), activePage, borderType, true));
                // Both helpers are called twice with the same input and give the same point; the
                // results are cached in fields for commitText and the setters.
                arrowPoint.set(computeArrowPoint(pv, textOrigin.x, textOrigin.y).x, computeArrowPoint(pv, textOrigin.x,
                        textOrigin.y).y);
                kneePoint.set(computeTextEdgePoint(pv, textOrigin.x, textOrigin.y).x, computeTextEdgePoint(pv,
                        textOrigin.x, textOrigin.y).y);
                // touchDownPoint is kept converted, so a copy is mapped back with hitTestPoint to
                // get the leader's start on this page.
                PointF point = new PointF(touchDownPoint.x, touchDownPoint.y);
                pv.hitTestPoint(point);
                // The leader runs from the touched spot to the bend point, then from the bend
                // point to the text box edge.
                canvas.drawLine(point.x, point.y, arrowPoint.x, arrowPoint.y, paint);//Draw line
                canvas.drawLine(arrowPoint.x, arrowPoint.y, kneePoint.x, kneePoint.y, paint);
                RectF rectF = new RectF();
                // The box is always 100 scaled units wide; with textHeight 0 it is one line tall,
                // e.g. line height 20 gives a 100 x 20 outline.
                rectF.set(textOrigin.x, textOrigin.y,
                        textOrigin.x + AnnotGeometry.scaleToPage(docView.getRenderer(), activePage, 100), textOrigin.y + (textHeight == 0.0f ? textComposer.getLineHeight(pv, fontName, fontSize) : textHeight));//Draw text border
                // Insetting by half the 1-unit stroke width keeps the whole stroke inside the box
                // instead of straddling its edge.
                rectF.inset(AnnotGeometry.scaleToPage(docView.getRenderer(), activePage, 1.0f) / 2,
                        AnnotGeometry.scaleToPage(docView.getRenderer(), activePage, 1.0f) / 2);
                // Border type 7 is drawn as a cloud outline; every other value is drawn as a plain
                // rectangle whose dash pattern comes from borderPathEffect.
                if(borderType == 7){
                    canvas.drawPath(AnnotGeometry.cloudPath(pv, rectF, 0), paint);
                }
                else{
                    canvas.drawRect(rectF, paint);
                }

                // Draw arrow
                canvas.drawPath(AnnotGeometry.arrowPath(docView.getRenderer(), activePage, arrowPoint.x, arrowPoint.y,
                        point.x, point.y), paint);

            }

        // Redraws an existing callout from its stored annotation data: text box, starting, knee
        // and ending points are each mapped with hitTest calls into this page view before drawing.
        if(editingAnnot != null && editingAnnot.getPage().getPageIndex() == pv.getPageIndex()){
            CO_Annot annot = (CO_Annot)editingAnnot;
            RectF textBBox = annot.getTextBBox().toRectF();
            pv.hitTestRect(textBBox);
            PointF sp = new PointF(annot.getStartingPt().x, annot.getStartingPt().y);
            PointF kp = new PointF(annot.getKneePt().x, annot.getKneePt().y);
            PointF ep = new PointF(annot.getEndingPt().x, annot.getEndingPt().y);
            pv.hitTestPoint(sp);
            pv.hitTestPoint(kp);
            pv.hitTestPoint(ep);
            textComposer.setContent(pv, annot.getContents(), true);
            textComposer.setOrigin(new PointF(textBBox.left, textBBox.top));
            textComposer.setTouchPoint(new PointF(0, 0));
            textComposer.setLayoutSize(AnnotGeometry.scaleToPage(docView.getRenderer(),annot.getPage().getPageIndex(), 100), pv.getPageHeight() - textBBox.top);
            // The stored text colour is swapped back with swapRedBlue, the same swap commitText
            // applies when saving, so both paths agree on channel order.
            textComposer.setColor(CommonUtil.swapRedBlue(annot.getTextColor()), annot.getOpacity());
            textComposer.setFont(annot.getFont(), annot.getFontSize());
            // Caret index 0, as this annotation is only displayed here and not being typed into.
            textComposer.setCursorIndex(0);
            textComposer.layoutText();
            textComposer.draw(canvas);

            paint.setColor(Color.RED);
            paint.setStrokeWidth(AnnotGeometry.scaleToPage(docView.getRenderer(), annot.getPage().getPageIndex(),1.0f));
            paint.setPathEffect(AnnotGeometry.borderPathEffect(docView.getRenderer(), annot.getPage().getPageIndex(), annot.getBorderType(),true));
            canvas.drawLine(sp.x, sp.y, kp.x, kp.y, paint);
            canvas.drawLine(kp.x, kp.y, ep.x, ep.y, paint);

            RectF rectF = new RectF();
            rectF.set(textBBox.left, textBBox.top, textBBox.right, textBBox.bottom);
            rectF.inset(AnnotGeometry.scaleToPage(docView.getRenderer(), annot.getPage().getPageIndex(),1.0f) / 2, AnnotGeometry.scaleToPage(docView.getRenderer(), annot.getPage().getPageIndex(), 1.0f) / 2);
            if(annot.getBorderType() == 7){
                canvas.drawPath(AnnotGeometry.cloudPath(pv, rectF, 0), paint);
            }
            else{
                canvas.drawRect(rectF, paint);
            }

            // The arrowhead is built from the knee point toward the starting point, matching the
            // direction of the first segment.
            canvas.drawPath(AnnotGeometry.arrowPath(docView.getRenderer(),annot.getPage().getPageIndex(), kp.x, kp.y, sp.x, sp.y), paint);
        }
        canvas.restore();

    }

    /**
     * Stores the task that an empty-text commit runs when a commit was deferred by a second
     * outside tap.
     */
    private void setActionHandler(CalloutTask callout) {
        actionHandler = callout;
    }

    /**
     * To get the point where the callout line bends.
     *
     * @param v  The target page.
     * @param px  The x-axis of left-top point of text.
     * @param py  The y-axis of left-top point of text.
     * @return The bend point of the callout line.
     */
    private PointF computeArrowPoint(PageView v, float px, float py) {
        // Offsets the edge point by 30 scaled units away from the box: left for placements 1 and
        // 2, right for 3 and 4, down for 5 and up for 6. For example, an edge point at (180, 170)
        // with placement 1 gives a bend at (150, 170). Any other direction value returns (0,0).
        float arrowEndLen = AnnotGeometry.scaleToPage(docView.getRenderer(), activePage, 30);
        PointF arrowPt = new PointF();
        switch (direction) {
            case 1:
                arrowPt.set(computeTextEdgePoint(v, px, py).x - arrowEndLen,
                        computeTextEdgePoint(v, px, py).y);
                break;
            case 2:
                arrowPt.set(computeTextEdgePoint(v, px, py).x - arrowEndLen,
                        computeTextEdgePoint(v, px, py).y);
                break;
            case 3:
                arrowPt.set(computeTextEdgePoint(v, px, py).x + arrowEndLen,
                        computeTextEdgePoint(v, px, py).y);
                break;
            case 4:
                arrowPt.set(computeTextEdgePoint(v, px, py).x + arrowEndLen,
                        computeTextEdgePoint(v, px, py).y);
                break;
            case 5:
                arrowPt.set(computeTextEdgePoint(v, px, py).x,
                        computeTextEdgePoint(v, px, py).y + arrowEndLen);
                break;
            case 6:
                arrowPt.set(computeTextEdgePoint(v, px, py).x,
                        computeTextEdgePoint(v, px, py).y - arrowEndLen);
                break;
        }
        return arrowPt;
    }

    /**
     * Finds where the leader attaches to the text box: left-middle for placements 1 and 2,
     * right-middle for 3 and 4, bottom-middle for 5, top-middle for 6. With textHeight 0 the
     * middle is half a line height; e.g. origin (180, 160), line height 20, placement 1 gives
     * (180, 170). Unknown directions return (0,0).
     */
    private PointF computeTextEdgePoint(PageView v, float px, float py) {
        PointF edgePoint = new PointF();
        float inTextLen = AnnotGeometry.scaleToPage(docView.getRenderer(), activePage, 100);
        switch (direction) {
            case 1:
            case 2:
                if (textHeight == 0.0f) {
                    edgePoint.set(px, py + textComposer.getLineHeight(v, fontName, fontSize) / 2);
                }
                else {
                    edgePoint.set(px, py + textHeight / 2);
                }
                break;
            case 3:
            case 4:
                if (textHeight == 0.0f) {
                    edgePoint.set(px + inTextLen, py + textComposer.getLineHeight(v, fontName, fontSize) / 2);
                }
                else {
                    edgePoint.set(px + inTextLen, py + textHeight / 2);
                }
                break;
            case 5:
                if (textHeight == 0.0f) {
                    edgePoint.set(px + inTextLen / 2, py + textComposer.getLineHeight(v, fontName, fontSize));
                }
                else {
                    edgePoint.set(px + inTextLen / 2, py + textHeight);
                }
                break;
            case 6:
                edgePoint.set(px + inTextLen / 2, py);
                break;
            default:
                break;
        }
        return edgePoint;
    }

    /**
     * Reads the display name and icon through AppResource, passing the R constants as the fallback
     * ids.
     */
    private void initResources() {
        displayName = AppResource.getString("annot_tool_display_name_callout",
                R.string.annot_tool_display_name_callout);

        iconResIds = new ArrayList<Integer>();
        iconResIds.add(AppResource.getResourceId(AppResource.R2.drawable, "annot_toll_prompt_callout",
                R.drawable._30500_annot_toll_prompt_callout));
    }

    /**
     * Despite its name, returns the text box's top-left origin. It steps 50 scaled units
     * diagonally from the touch point, then 30 more outward, then moves to the box corner. Example
     * with scale 1, touch (100, 200), line height 20, placement 1: (150, 150), then (180, 150),
     * then the origin (180, 160). For placements 3 and 4 the 100-unit box width is also subtracted
     * so the box ends at the bend.
     */
    final PointF computeKneePoint(PageView pageview,float px,float py){
        PointF pf1 = new PointF();
        PointF pf2 = new PointF();
        PointF pf3 = new PointF();
        float arrowLen = AnnotGeometry.scaleToPage(docView.getRenderer(), activePage,30);
        float kneeRight = AnnotGeometry.scaleToPage(docView.getRenderer(), activePage, 50);
        float inTextWidth = AnnotGeometry.scaleToPage(docView.getRenderer(), activePage, 100);
        switch (direction){
            case 1:
                pf1.set(px + kneeRight,py - kneeRight);
                pf2.set(pf1.x + arrowLen,pf1.y);
                // Line-height fallback only when both sizes are zero; a nonzero width with zero
                // height uses a height of 0.
                if(textWidth == 0.0f && textHeight == 0.0f){
                    pf3.set(pf2.x , pf2.y + textComposer.getLineHeight(pageview, fontName, fontSize) / 2);
                }
                else{
                    pf3.set(pf2.x , pf2.y + textHeight / 2);
                }
                break;
            case 2:
                pf1.set(px + kneeRight,py + kneeRight);
                pf2.set(pf1.x + arrowLen,pf1.y);
                if(textWidth == 0.0f && textHeight == 0.0f){
                    pf3.set(pf2.x , pf2.y + textComposer.getLineHeight(pageview, fontName, fontSize) / 2);
                }
                else{
                    pf3.set(pf2.x , pf2.y + textHeight / 2);
                }
                break;
            case 3:
                pf1.set(px - kneeRight,py - kneeRight);
                pf2.set(pf1.x - arrowLen,pf1.y);
                if(textWidth == 0.0f && textHeight == 0.0f){
                    pf3.set(pf2.x - inTextWidth, pf2.y + textComposer.getLineHeight(pageview, fontName, fontSize) / 2);
                }
                else{
                    pf3.set(pf2.x - inTextWidth, pf2.y + textHeight / 2);
                }
                break;
            case 4:
                pf1.set(px - kneeRight,py + kneeRight);
                pf2.set(pf1.x - arrowLen,pf1.y);
                if(textWidth == 0.0f && textHeight == 0.0f){
                    pf3.set(pf2.x - inTextWidth, pf2.y + textComposer.getLineHeight(pageview, fontName, fontSize) / 2);
                }
                else{
                    pf3.set(pf2.x - inTextWidth, pf2.y + textHeight / 2);
                }
                break;
            case 5:
                pf1.set(px,py - kneeRight);
                pf2.set(pf1.x,pf1.y - arrowLen);
                if(textWidth == 0.0f && textHeight == 0.0f){
                    pf3.set(pf2.x - inTextWidth / 2, pf2.y - textComposer.getLineHeight(pageview, fontName, fontSize));
                }
                else{
                    pf3.set(pf2.x - inTextWidth / 2, pf2.y - textHeight);
                }
                break;
            case 6:
                pf1.set(px,py + kneeRight);
                pf2.set(pf1.x,pf1.y + arrowLen);
                // Placement 6 needs no height because the box hangs below the bend, centred
                // horizontally on it.
                pf3.set(pf2.x - inTextWidth / 2, pf2.y);
                break;
        }
        return  pf3;
    }

    /**
     * Picks a placement from the room around the touch. The horizontal reach is 30 + 50 + 100
     * scaled units; the vertical threshold is half a line height plus 50. With scale 1 and line
     * height 20, reach is 180 and threshold 60: a touch at (200, 100) gives placement 3, and (100,
     * 40) on a 600-wide page gives 2. Room to the left is tested before room to the right. Values
     * exactly on a threshold satisfy neither < nor >, so they fall through to placement 5.
     */
    final void chooseDirection(PageView v, float px ,float py){
        float arrowLen = AnnotGeometry.scaleToPage(docView.getRenderer(), activePage,30);
        float kneeLen = AnnotGeometry.scaleToPage(docView.getRenderer(), activePage,50);
        float inTextLen = AnnotGeometry.scaleToPage(docView.getRenderer(), activePage, 100);

        // Room on the left: a touch more than the threshold from the top goes left and up (3),
        // nearer the top goes left and down (4).
        if(px > (arrowLen + kneeLen + inTextLen) && py > textComposer.getLineHeight(v, fontName, fontSize) / 2 + kneeLen){
            direction = 3;
        }
        else if(px > (arrowLen + kneeLen + inTextLen) && py < textComposer.getLineHeight(v, fontName, fontSize) / 2 + kneeLen){
            direction = 4;
        }
        else if((v.getPageWidth() - px) > (arrowLen + kneeLen + inTextLen) && py < textComposer.getLineHeight(v, fontName, fontSize) / 2 + kneeLen){
            direction = 2;
        }
        else if((v.getPageWidth() - px) > (arrowLen + kneeLen + inTextLen) && py > textComposer.getLineHeight(v, fontName, fontSize) / 2 + kneeLen){
            direction = 1;
        }
        else if(( v.getPageWidth() - px) < (arrowLen + kneeLen + inTextLen)
                && px < (arrowLen + kneeLen + inTextLen)
                && py < arrowLen + kneeLen + textComposer.getLineHeight(v, fontName, fontSize) / 2){
            direction = 6;
        }
        else if(( v.getPageWidth() - px) < (arrowLen + kneeLen + inTextLen)
                && px < (arrowLen + kneeLen + inTextLen)
                && py > arrowLen + kneeLen + textComposer.getLineHeight(v, fontName, fontSize) / 2){
            direction = 5;
        }
        else{
            direction = 5;
        }
    }

    /**
     * With editor text present, builds and dispatches the annotation; otherwise it tears the
     * editor down or runs the deferred task, then re-invalidates and may scroll back to the caret.
     * The page is retained for the duration of the add, which is dispatched with a
     * CalloutCreateCallback.
     */
    private void commitText() {
        if (textEditor.getText().toString() != null && textEditor.getText().toString().length() > 0) {
            DM_Page page = docView.getRenderer().getDocument().getPage(pageIndex);
            // Paired with page.release() at the end of this branch; an exception in between would
            // leave the count raised.
            page.retain();//The reference counter increases 1

            PointF textOrigin = new PointF(this.textOrigin.x, this.textOrigin.y);
            docView.getRenderer().isPointInPage(pageIndex, textOrigin);
            // bboxDM keeps the converted text rectangle before hitTestRect changes bbox, and feeds
            // borderBox, which goes to the callback.
            DM_RectF bboxDM = new DM_RectF(textOrigin.x, textOrigin.y, textOrigin.x + textWidth, textOrigin.y + textHeight);    //The text rect
            RectF bbox = new RectF(textOrigin.x, textOrigin.y, textOrigin.x + textWidth, textOrigin.y + textHeight);

            RectF textBox = new RectF(textOrigin.x, textOrigin.y, textOrigin.x + textWidth, textOrigin.y + textHeight);
            PointF dsp = new PointF(touchDownPoint.x, touchDownPoint.y);
            docView.getRenderer().isPointInPage(pageIndex, dsp);
            // The overall annotation box is the text rectangle grown to also cover the touched
            // spot, bend and edge points, so the whole leader lies inside it.
            RectF connectRect = AnnotGeometry.calloutLineBounds(dsp.x, dsp.y, arrowPoint.x, arrowPoint.y, kneePoint.x, kneePoint.y);
            bbox.union(connectRect);
            RectF borderBox = new RectF(bboxDM.left, bboxDM.top, bboxDM.right, bboxDM.bottom);
            borderBox.union(connectRect);

            // Converted in place; bbox and textBox become the values saved in the undo item.
            docView.getRenderer().hitTestRect(pageIndex, bbox);
            docView.getRenderer().hitTestRect(pageIndex, textBox);

            String contents = "";
            try {
                // Re-decodes the text as UTF-8 from its default-charset bytes; UTF-8 is a charset
                // every Java platform must support, so the empty fallback is not expected to be
                // used.
                contents = new String(this.contents.getBytes(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            CO_AddUndoItem undoItem = new CO_AddUndoItem();
            // A fresh UUID names the annotation; colour is stored with red and blue swapped and
            // opacity converted from a percentage by percentToAlpha.
            undoItem.mNM = CommonUtil.generateUuid(null);
            undoItem.mPageIndex = page.getPageIndex();
            undoItem.mColor = CommonUtil.swapRedBlue(color);
            undoItem.mOpacity = CommonUtil.percentToAlpha(opacity);
            undoItem.mContents = contents;
            undoItem.mFont = fontName;
            undoItem.mFontSize = fontSize;
            undoItem.mAuthor = CommonUtil.getReviewTitle(docView.getRenderer().getDocument());
            undoItem.mBBox = new DM_RectF(bbox.left, bbox.top, bbox.right, bbox.bottom);
            undoItem.mCreationDate = CommonUtil.nowPdfDate();
            undoItem.mModifiedDate = CommonUtil.nowPdfDate();

            // The stored starting point is the touched spot, the knee is the bend point and the
            // ending point is where the leader meets the text box.
            PointF startPt = new PointF(dsp.x, dsp.y);
            PointF kneePt = new PointF(arrowPoint.x, arrowPoint.y);
            PointF endPt = new PointF(kneePoint.x, kneePoint.y);
            docView.getRenderer().hitTestPoint(pageIndex, startPt);
            docView.getRenderer().hitTestPoint(pageIndex, kneePt);
            docView.getRenderer().hitTestPoint(pageIndex, endPt);
            undoItem.mStartingPt = new DM_PointF(startPt.x, startPt.y);
            undoItem.mKneePt = new DM_PointF(kneePt.x, kneePt.y);
            undoItem.mEndingPt = new DM_PointF(endPt.x, endPt.y);

            undoItem.mTextBBox = new DM_RectF(textBox.left, textBox.top, textBox.right, textBox.bottom);
            undoItem.mBorderType = borderType;

            PageView v = docView.getRenderer().getPageView(undoItem.mPageIndex);
            // The saved text box is mapped to view coordinates so the composer can split the text
            // into lines at the current layout.
            RectF textBoundsAfterRotation = undoItem.mTextBBox.toRectF();
            v.hitTestRect(textBoundsAfterRotation);

            if (textComposer == null) {
                textComposer = new TextComposer();
            }

            undoItem.mComposedText = textComposer.composeText(v, textBoundsAfterRotation, contents, fontName, fontSize);
            // The line count always matches the composed line list.
            undoItem.mTextLineCount = undoItem.mComposedText.size();

            if (!undoItem.mContents.equals(" ")) {
                RectF textBound = new RectF(textBoundsAfterRotation);
                textComposer.adjustTextBounds(v, undoItem.mFont, undoItem.mFontSize, textBound, undoItem.mComposedText);
                v.toDocRect(textBound);
                RectF bboxRect = undoItem.mBBox.toRectF();
                AnnotGeometry.adjustBBox(bboxRect, textBound, undoItem.mStartingPt, undoItem.mKneePt, undoItem.mEndingPt);
                undoItem.mBBox = new DM_RectF(bboxRect);
                undoItem.mTextBBox = new DM_RectF(textBound);
            }

            CO_AddAnnotEvent event = new CO_AddAnnotEvent(undoItem);
            event.mPageIndex = page.getPageIndex();
            // Hands the add to the document with code 2 and the "FreeTextCallout" type; the
            // callback receives the page, the undo item and borderBox.
            docView.getRenderer().getDocument().handleJniEvent(
                    2,
                    "FreeTextCallout",
                    event,
                    new CalloutCreateCallback(this, page, undoItem, borderBox));
            page.release();
        } else {

            // Empty text: when a deferred commit is pending and idle, the queued task runs and the
            // editor is kept; otherwise the editor is removed and its state cleared.
            if (pendingCommit && idle && actionHandler != null) {
                activePage = -1;
                actionHandler.run();
            } else {
                ClickGuard.hideSoftInput(textEditor);
                docView.getController().getRootLayout().removeView(textEditor);
                textEditor = null;
                textHeight = 0;
                textWidth = 0;
                editing = false;
                // Stops the caret blinker that the type 1 event started with postDelayed.
                textComposer.getCaretBlinker().removeCallbacks(textComposer.getCaretBlinker());
            }

            PageView v = docView.getRenderer().getPageView(pageIndex);
            docView.getRenderer().removePage(0);
            if (v != null) {
                v.invalidateRect((Rect) null);
            }
            // Only when this is the document's last page or the view is in page mode 1: if the
            // page's bottom-right corner, less the composer's page offset, lies above the screen
            // height, the offset is cleared and the view scrolls back to the caret.
            if(v != null && (v.getPageIndex() == (docView.getRenderer().getDocument().getPageCount() - 1) || docView.getRenderer().getViewState().pageMode == 1)){
                PointF origin = new PointF(v.getPageWidth(), v.getPageHeight());
                docView.getRenderer().isPointVisible(v.getPageIndex(), origin);
                if(appInstance.getPageLoader().getScreenHeight() - (origin.y - textComposer.getPageOffset()) > 0){
                    docView.getRenderer().removePage(0);
                    textComposer.setPageOffset(0);
                    PointF origin2 = new PointF(textOrigin.x, textOrigin.y);
                    docView.getRenderer().isPointInPage(v.getPageIndex(), origin2);
                    docView.getRenderer().scrollToPoint(v.getPageIndex(), textComposer.getCaretPoint(v, origin2.x, origin2.y).x, textComposer.getCaretPoint(v, origin2.x, origin2.y).y, false);
                }
            }
        }
    }

    /**
     * Dispatches on the event type code. A damaged page consumes every event, and a type 0 event
     * on it also clears the current tool. Otherwise the page is retained around the switch and
     * released after it.
     */
    @Override
    public boolean onTouchEvent(PageView pv, MotionEvent event, int type, PointF point) {
        boolean ret = false;
        if (pv.getPage().isDamaged()) {
            if (type == 0) {
                ClickGuard.notifyPageDamaged(context);
                docView.getDocument().setCurrentTool(null);
            }
            ret = true;
        } else {
            pv.getPage().retain();     //Add reference count
            pv.toDocPoint(new PointF(point.x, point.y));// The point in action
            // px and py stay in the view coordinates they arrived in; conversions below work on
            // copies or on the stored fields.
            float px = point.x;
            float py = point.y;
            switch (type) {
                case 0:
                    if (docView.getDocument().getCurrentTool() == this) {
                    	// While an editor is open, a new touch-down is passed on instead of
                    	// starting another callout.
                    	if(editing){
                    		ret = false;
                    		break;
                    	}	
                    	// A new composer per callout; the type 1 event that builds the editor
                    	// relies on it, so a type 0 event must come first.
                    	textComposer = new TextComposer();
                        touchDownPoint.set(px, py);
                        pv.toDocPoint(touchDownPoint);
                        // Sizes are cleared so chooseDirection and computeKneePoint size the box
                        // from one line height.
                        textWidth = 0;
                        textHeight = 0;
                        // activePage is only set when unset (-1); onActivate and the deferred-task
                        // path reset it.
                        if (activePage == -1) {
                            activePage = pv.getPageIndex();
                        }
                        chooseDirection(pv,px,py);
                        // calloutPoint keeps the box origin in view coordinates for hit-testing
                        // later taps, while textOrigin gets a converted copy.
                        calloutPoint.set(computeKneePoint(pv,px,py).x, computeKneePoint(pv,px,py).y);
                        textOrigin.set(calloutPoint.x, calloutPoint.y);
                        pv.toDocPoint(textOrigin);
                        pageIndex = pv.getPageIndex();
                        ret = true;
                    } else {
                        ret = false;
                    }
                    break;
                case 100:
                case 101:
                    if (docView.getDocument().getCurrentTool() == this && textEditor != null) {
                        // Hit box built from calloutPoint and the text size; RectF.contains is
                        // false for an empty rectangle, so while the size is still zero every tap
                        // counts as outside.
                        RectF textBox = new RectF(calloutPoint.x, calloutPoint.y, calloutPoint.x + textWidth, calloutPoint.y + textHeight);
                        if (textBox.contains(px, py)) {
                            PointF dragPt = new PointF(px, py);
                            pv.toDocPoint(dragPt);
                            dragOffset.set(dragPt.x, dragPt.y);
                            textComposer.resetCaret();
                            pv.invalidateRect(CommonUtil.toRect(textBox));
                            ClickGuard.showSoftInput(textEditor);
                            ret = true;
                        } else {
                            // Unless the sync setting stored under this tool's type is true, the
                            // tool is dropped and page mode 4 set after an outside tap.
                            if (!AppInstance.getInstance().getSyncManager().getBooleanSetting(getType(),false)) {
                                docView.getDocument().setCurrentTool(null);
                                docView.setPageMode(4);
                            }
                            
                            // When idle, commits at once, but only if this tool is still the
                            // current one. When not idle, records a pending CalloutLayoutTask for
                            // this point and page and commits, so an empty editor runs that task.
                            if(idle){
                            	idle = false;
                            	if (docView.getDocument().getCurrentTool()==this)
                            		commitText();
                            	ret = true;
                            } else {
                            	idle = true;
                            	pendingCommit = true;
                            	setActionHandler(new CalloutLayoutTask(this,point,pv));
                                commitText();
                            	ret = true;
                            }
                        }
                    } else {
                        ret = false;
                    }
                    break;
                case 2:
                    ret = true;
                    break;
                case 1:
                    if (docView.getDocument().getCurrentTool() == this && textEditor == null) {
                        // A 1x1 editor receives the keyboard input; the composer draws the text
                        textEditor = new EditText(context);
                        textEditor.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
                        textEditor.addTextChangedListener(new CalloutTextWatcher(this, pv));
                        textComposer.setLayoutListener(new CalloutEditListener(this, pv));
                        docView.getController().getRootLayout().addView(textEditor);
                        docView.getRenderer().invalidate(null);
                        ClickGuard.showSoftInput(textEditor);
                        textComposer.getCaretBlinker().postDelayed(textComposer.getCaretBlinker(), 500L);
                        editing = true;
                    }
                    // Set for every type 1 event, even when no editor is created; returns false so
                    // the event is not consumed.
                    idle = true;
                    ret = false;
                    break;
                case 3:
                    // Type 3 clears the stored box origin and drag offset and marks the tool idle.
                    calloutPoint.set(0, 0);
                    dragOffset.set(0, 0);
                    idle = true;
                    ret = true;
                    break;
            }
            pv.getPage().release();
        }
        return ret;
    }

	@Override
	public boolean onTouch(DocumentView dv, MotionEvent event, int type, PointF point) {
		return false;
	}

	@Override
	public void onDraw(DocumentView v, Canvas canvas) {
	}

	@Override
	public int execute(int type, AppParams param, AppParams result) {
		return 0;
	}

	@Override
	public String getType() {
		return "FreeTextCalloutTool";
	}
    
    /**
     * Resets per-session state and starts listening for soft keyboard changes through a
     * CalloutIdleListener.
     */
    @Override
	public void onActivate() {
    	activePage = -1;
    	idle = true;
    	skipCommit = false;

		KeyboardUtil.addSoftInputListener(docView.getController().getRootLayout(), new CalloutIdleListener(this));
	}
    
	/**
	 * Commits any open editor unless skipCommit is set; pendingCommit is cleared first so an empty
	 * editor is torn down rather than running a deferred task. Then the keyboard listener is
	 * removed.
	 */
	@Override
	public void onDeactivate() {
        if(textEditor != null){
        	pendingCommit = false;
            if(!skipCommit)
        		commitText();
        }
        KeyboardUtil.removeSoftInputListener(docView.getController().getRootLayout());
        idle = true;
	}

	public String getDisplayName() {
		return displayName;
	}

	public ArrayList<Integer> getIconResIds() {
		return iconResIds;
	}

    /**
     * Each style setter stores its value and, when activePage has a page view, invalidates the
     * union of the text box and the leader bounds so the next draw uses the new value. The box
     * comes from textOrigin and the text size; the leader uses the points from the last draw.
     */
    public void setFontName(String fontName) {

        this.fontName = fontName;
        PageView activePageView = docView.getRenderer().getPageView(activePage);
        if(activePageView != null){
            PointF pf1 = new PointF(textOrigin.x,textOrigin.y);
            activePageView.hitTestPoint(pf1);
            RectF textBox = new RectF(pf1.x, pf1.y, pf1.x + textWidth, pf1.y + textHeight);
            PointF pf2 = new PointF(touchDownPoint.x, touchDownPoint.y);
            activePageView.hitTestPoint(pf2);
            RectF connectRect = AnnotGeometry.calloutLineBounds(pf2.x, pf2.y, arrowPoint.x, arrowPoint.y, kneePoint.x, kneePoint.y);
            connectRect.union(textBox);
            activePageView.invalidateRect(CommonUtil.toRect(connectRect));
        }
    }

    /**
     * Like setFontName; a new size takes effect at the next draw, where the composer lays out the
     * text with it.
     */
    public void setFontSize(float size) {

        this.fontSize = size;
        PageView activePageView = docView.getRenderer().getPageView(activePage);
        if(activePageView != null){
            PointF pf1 = new PointF(textOrigin.x,textOrigin.y);
            activePageView.hitTestPoint(pf1);
            RectF textBox = new RectF(pf1.x, pf1.y, pf1.x + textWidth, pf1.y + textHeight);
            PointF pf2 = new PointF(touchDownPoint.x, touchDownPoint.y);
            activePageView.hitTestPoint(pf2);
            RectF connectRect = AnnotGeometry.calloutLineBounds(pf2.x, pf2.y, arrowPoint.x, arrowPoint.y, kneePoint.x, kneePoint.y);
            connectRect.union(textBox);
            activePageView.invalidateRect(CommonUtil.toRect(connectRect));
        }
    }

    /**
     * The colour is kept as given; commitText swaps red and blue only when building the undo item.
     */
    public void setColor(int sameColor) {

        this.color = sameColor;
        PageView activePageView = docView.getRenderer().getPageView(activePage);
        if(activePageView != null){
            PointF pf1 = new PointF(textOrigin.x,textOrigin.y);
            activePageView.hitTestPoint(pf1);
            RectF textBox = new RectF(pf1.x, pf1.y, pf1.x + textWidth, pf1.y + textHeight);
            PointF pf2 = new PointF(touchDownPoint.x, touchDownPoint.y);
            activePageView.hitTestPoint(pf2);
            RectF connectRect = AnnotGeometry.calloutLineBounds(pf2.x, pf2.y, arrowPoint.x, arrowPoint.y, kneePoint.x, kneePoint.y);
            connectRect.union(textBox);
            activePageView.invalidateRect(CommonUtil.toRect(connectRect));
        }
    }

    /**
     * Kept as a percentage; onDraw and commitText convert it with percentToAlpha.
     */
    public void setOpacity(int opacity) {

        this.opacity = opacity;
        PageView activePageView = docView.getRenderer().getPageView(activePage);
        if(activePageView != null){
            PointF pf1 = new PointF(textOrigin.x,textOrigin.y);
            activePageView.hitTestPoint(pf1);
            RectF textBox = new RectF(pf1.x, pf1.y, pf1.x + textWidth, pf1.y + textHeight);
            PointF pf2 = new PointF(touchDownPoint.x, touchDownPoint.y);
            activePageView.hitTestPoint(pf2);
            RectF connectRect = AnnotGeometry.calloutLineBounds(pf2.x, pf2.y, arrowPoint.x, arrowPoint.y, kneePoint.x, kneePoint.y);
            connectRect.union(textBox);
            activePageView.invalidateRect(CommonUtil.toRect(connectRect));
        }
    }

    /**
     * Value 7 makes onDraw draw a cloud border; other values pass to borderPathEffect for the
     * rectangle's stroke.
     */
    public void setBorderType(int borderType) {

        this.borderType = borderType;
        PageView activePageView = docView.getRenderer().getPageView(activePage);
        if(activePageView != null){
            PointF pf1 = new PointF(textOrigin.x,textOrigin.y);
            activePageView.hitTestPoint(pf1);
            RectF textBox = new RectF(pf1.x, pf1.y, pf1.x + textWidth, pf1.y + textHeight);
            PointF pf2 = new PointF(touchDownPoint.x, touchDownPoint.y);
            activePageView.hitTestPoint(pf2);
            RectF connectRect = AnnotGeometry.calloutLineBounds(pf2.x, pf2.y, arrowPoint.x, arrowPoint.y, kneePoint.x, kneePoint.y);
            connectRect.union(textBox);
            activePageView.invalidateRect(CommonUtil.toRect(connectRect));
        }
    }
}
