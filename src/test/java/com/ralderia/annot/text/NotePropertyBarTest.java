package com.ralderia.annot.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ralderia.read.ReaderTestSupport.settle;

import android.app.Dialog;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.doc.model.AbstractAnnotHandler;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;
import com.ralderia.read.ReaderView;
import com.ralderia.view.propertybar.imp.ColorPickerView;
import com.ralderia.view.propertybar.imp.PropertyBar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * A8 on a note: a long press selects it, the Style item of its menu opens the property bar, and
 * the colour, opacity and icon picked there are what the reader saves once the note is let go.
 */
@RunWith(AppTestRunner.class)
public class NotePropertyBarTest {
    @Test
    public void styleOfSelectedNoteIsSaved() throws Exception {
        File pdf = NoteTouch.pdfWithNotes("style.pdf", new float[] { 100, 600 });
        ActivityController<RD_ReadActivity> reader = NoteTouch.open(pdf);
        assertTrue(NoteTouch.waitFor(ReaderTestSupport::editable));

        NoteTouch.longPress(NoteTouch.screen(110, 610));
        assertEquals("n100", NoteTouch.docView().getDocument().getCurrentAnnot().getNM());
        // The note's menu: Style (6), Comment (3), Reply (4), Delete (2).
        View style = NoteTouch.menuButton(6);
        assertNotNull(style);
        style.performClick();

        pickColor(0xFF3399FF);
        pick("50%");
        pick(RuntimeEnvironment.getApplication().getString(R.string.fx_string_icontype));
        pick("New paragraph");

        // A tap beside the note lets it go, which sends the change.
        NoteTouch.tap(NoteTouch.screen(400, 200));
        assertTrue(NoteTouch.waitFor(() -> NoteTouch.docView().getDocument().getCurrentAnnot() == null));
        NoteTouch.close(reader);

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            PDAnnotation note = saved.getPage(0).getAnnotations().get(0);
            float[] rgb = note.getColor().getComponents();
            assertEquals(0x33 / 255f, rgb[0], 0.01);
            assertEquals(0x99 / 255f, rgb[1], 0.01);
            assertEquals(1f, rgb[2], 0.01);
            assertEquals(0.5f, note.getCOSObject().getFloat(COSName.CA), 0.01);
            assertEquals("NewParagraph", note.getCOSObject().getNameAsString(COSName.NAME));
        }
    }

    /**
     * A8 through the style bar of each kind of tool: a selected square gets a swatch, an opacity,
     * line width 7 and a dashed border (saved by More > Save while selected); the pencil draws with
     * width 4 and the selected stroke gets 7; the note tool takes a colour and an icon; the
     * typewriter a font. The saved file holds each value (the widths as /BS /W).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picksReachEachTool() throws Exception {
        File pdf = new File(ReaderTestSupport.dir("annot"), "styles.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            PDAnnotationSquare square = new PDAnnotationSquare();
            square.setAnnotationName("sq1");
            square.setRectangle(new PDRectangle(100, 600, 100, 100));
            doc.getPage(0).getAnnotations().add(square);
            doc.save(pdf);
        }
        ActivityController<RD_ReadActivity> reader = NoteTouch.open(pdf);
        assertTrue(NoteTouch.waitFor(ReaderTestSupport::editable));
        String border = RuntimeEnvironment.getApplication().getString(R.string.fx_string_border);

        // The selected square's Style: a swatch, an opacity, then line width 7 and dashes on the Border tab.
        NoteTouch.longPress(NoteTouch.screen(150, 650));
        assertEquals("sq1", NoteTouch.docView().getDocument().getCurrentAnnot().getNM());
        NoteTouch.menuButton(6).performClick();
        pickColor(0xFFFF6060);
        pick("75%");
        pick(border);
        slide(7);
        pick("- - -");
        // More > Save while the square is still selected saves its new width.
        assertTrue(ReaderTestSupport.tapMoreItem(R.string.fx_string_save));
        assertTrue(NoteTouch.waitFor(() -> ReaderTestSupport.saved(pdf, d -> d.getPage(0).getAnnotations().get(0)
                .getCOSObject().getCOSDictionary(COSName.BS).getFloat(COSName.W) == 7f)));
        NoteTouch.tap(NoteTouch.screen(400, 200));
        assertTrue(NoteTouch.waitFor(() -> NoteTouch.docView().getDocument().getCurrentAnnot() == null));

        // The pencil's bar: width 4, then a stroke.
        ReaderTestSupport.pickTool(R.id.mt_iv_pencil);
        tapColorItem();
        pick(border);
        slide(4);
        NoteTouch.drag(new PointF(50, 150), new PointF(150, 150));

        // The note tool from the tool bar: a custom colour and the Key icon, then a note.
        View bar = ((ReaderView) AppInstance.getInstance().getReader().getMainFrame()).getAnnotBar().getContentView();
        View noteIcon = ReaderTestSupport.find(bar, v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable._30500_mt_iv_note_selector);
        while (!noteIcon.hasOnClickListeners())
            noteIcon = (View) noteIcon.getParent();
        noteIcon.performClick();
        tapColorItem();
        // The custom colour: the second colour page, then a tap on the hue strip a sixth along (magenta).
        assertTrue(ReaderTestSupport.find(bar(), v -> v instanceof ImageView && v.isShown() && Integer.valueOf(1).equals(v.getTag()))
                .performClick());
        View strip = ReaderTestSupport.find(bar(), v -> v instanceof ColorPickerView && v.isShown());
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, strip.getWidth() / 6f, strip.getHeight() / 2f, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, strip.getWidth() / 6f, strip.getHeight() / 2f, 0));
        pick(RuntimeEnvironment.getApplication().getString(R.string.fx_string_icontype));
        pick("Key");
        NoteTouch.tap(NoteTouch.screen(300, 300));
        Dialog dialog = ReaderTestSupport.shownDialog();
        ((EditText) dialog.findViewById(R.id.rd_note_dialog_edit)).setText("magenta key");
        assertTrue(dialog.findViewById(R.id.rd_note_dialog_edit_ok).performClick());

        // The stroke selected: its Style item, width 7 on the Border tab; a tap beside it lets it go.
        NoteTouch.longPress(new PointF(100, 150));
        DM_Annot stroke = NoteTouch.docView().getDocument().getCurrentAnnot();
        assertEquals(4f, stroke.getLineWidth(), 0.01);
        // Its handler takes it for editing once the page is redrawn.
        assertTrue(NoteTouch.waitFor(() -> ((AbstractAnnotHandler) stroke.getAnnotHandler()).editingAnnot == stroke));
        NoteTouch.menuButton(6).performClick();
        pick(border);
        slide(7);
        NoteTouch.tap(NoteTouch.screen(400, 200));
        assertTrue(NoteTouch.waitFor(() -> NoteTouch.docView().getDocument().getCurrentAnnot() == null));

        // The typewriter: the Font tab's row shows the current font; a tap lists the fonts.
        ReaderTestSupport.pickTool(R.id.mt_iv_typewriter);
        tapColorItem();
        pick(RuntimeEnvironment.getApplication().getString(R.string.fx_string_fontname));
        pick("Courier");
        ListView fonts = (ListView) ReaderTestSupport.find(bar(), v -> v instanceof ListView && v.isShown());
        View times = ReaderTestSupport.find(fonts, v -> v instanceof TextView && "Times".contentEquals(((TextView) v).getText()));
        assertTrue(fonts.performItemClick(times, fonts.getPositionForView(times), 0));
        ReaderTestSupport.tap(NoteTouch.screen(300, 450));
        EditText editor = (EditText) ReaderTestSupport.find(((ReaderView) AppInstance.getInstance().getReader().getMainFrame())
                .getRootLayout(), v -> v instanceof EditText && v.getLayoutParams() != null && v.getLayoutParams().width == 1);
        editor.setText("in times");
        ReaderTestSupport.draw(reader.get());
        ReaderTestSupport.tap(NoteTouch.screen(450, 150));
        assertTrue(NoteTouch.waitFor(() -> NoteTouch.docView().getDocument().getPage(0).getAnnotCount() == 4));
        NoteTouch.close(reader);

        Map<String, PDAnnotation> bySubtype = new HashMap<String, PDAnnotation>();
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            for (PDAnnotation a : saved.getPage(0).getAnnotations())
                bySubtype.put(a.getSubtype(), a);
            PDAnnotation sq = bySubtype.get("Square");
            float[] rgb = sq.getColor().getComponents();
            assertEquals(1f, rgb[0], 0.01);
            assertEquals(0x60 / 255f, rgb[1], 0.01);
            assertEquals(0.75f, sq.getCOSObject().getFloat(COSName.CA), 0.01);
            assertEquals(7f, sq.getCOSObject().getCOSDictionary(COSName.BS).getFloat(COSName.W), 0.01);
            assertEquals("D", sq.getCOSObject().getCOSDictionary(COSName.BS).getNameAsString(COSName.S));
            assertEquals(7f, bySubtype.get("Ink").getCOSObject().getCOSDictionary(COSName.BS).getFloat(COSName.W), 0.01);
            PDAnnotation note = bySubtype.get("Text");
            rgb = note.getColor().getComponents();
            assertEquals(1f, rgb[0], 0.05);
            assertEquals(0f, rgb[1], 0.05);
            assertEquals(1f, rgb[2], 0.05);
            assertEquals("Key", note.getCOSObject().getNameAsString(COSName.NAME));
            assertTrue(bySubtype.get("FreeText").getCOSObject().getString(COSName.DA).startsWith("/TiRo "));
        }
    }

    /** A8 on a line without an /IT (as the line tool saves it): its Style item opens the bar, and the swatch picked is saved. */
    @Test
    public void styleOfSelectedPlainLineIsSaved() throws Exception {
        File pdf = new File(ReaderTestSupport.dir("annot"), "plainline.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            PDAnnotationLine line = new PDAnnotationLine();
            line.setRectangle(new PDRectangle(90, 490, 220, 20));
            line.setLine(new float[] { 100, 500, 300, 500 });
            doc.getPage(0).getAnnotations().add(line);
            doc.save(pdf);
        }
        ActivityController<RD_ReadActivity> reader = NoteTouch.open(pdf);
        assertTrue(NoteTouch.waitFor(ReaderTestSupport::editable));
        NoteTouch.longPress(NoteTouch.screen(200, 500));
        assertEquals("Line", NoteTouch.docView().getDocument().getCurrentAnnot().getType());
        NoteTouch.menuButton(6).performClick();
        pickColor(0xFF3399FF);
        NoteTouch.tap(NoteTouch.screen(400, 200));
        assertTrue(NoteTouch.waitFor(() -> NoteTouch.docView().getDocument().getCurrentAnnot() == null));
        NoteTouch.close(reader);
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            float[] rgb = saved.getPage(0).getAnnotations().get(0).getColor().getComponents();
            assertEquals(0x33 / 255f, rgb[0], 0.01);
            assertEquals(1f, rgb[2], 0.01);
        }
    }

    /** A8 on a typewriter: the opacity picked for the selected one is saved as that percent. */
    @Test
    public void opacityOfSelectedTypewriterIsSaved() throws Exception {
        File pdf = new File(ReaderTestSupport.dir("annot"), "twopacity.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            PDAnnotationFreeText tw = new PDAnnotationFreeText();
            tw.setRectangle(new PDRectangle(100, 600, 200, 20));
            tw.setContents("words");
            tw.setAnnotationName("tw-1");
            tw.setDefaultAppearance("/Cour 14 Tf 0 0 0 rg");
            tw.getCOSObject().setName(COSName.IT, "FreeTextTypewriter");
            doc.getPage(0).getAnnotations().add(tw);
            doc.save(pdf);
        }
        ActivityController<RD_ReadActivity> reader = NoteTouch.open(pdf);
        assertTrue(NoteTouch.waitFor(ReaderTestSupport::editable));
        NoteTouch.tap(NoteTouch.screen(150, 610));
        assertEquals("tw-1", NoteTouch.docView().getDocument().getCurrentAnnot().getNM());
        NoteTouch.menuButton(6).performClick();
        pick("50%");
        NoteTouch.tap(NoteTouch.screen(400, 200));
        assertTrue(NoteTouch.waitFor(() -> NoteTouch.docView().getDocument().getCurrentAnnot() == null));
        NoteTouch.close(reader);
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            assertEquals(0.5f, saved.getPage(0).getAnnotations().get(0).getCOSObject().getFloat(COSName.CA), 0.01);
        }
    }

    /** Taps the colour item of the current tool (the last one on the tools' settings bar). */
    static void tapColorItem() {
        View bar = ((ReaderView) AppInstance.getInstance().getReader().getMainFrame()).getAnnotSettingBar().getContentView();
        View[] last = new View[1];
        ReaderTestSupport.find(bar, v -> "DocInfo".equals(v.getClass().getSimpleName()) && v.isShown() && (last[0] = v) == null);
        View item = last[0];
        while (!item.hasOnClickListeners())
            item = (View) item.getParent();
        assertTrue(item.performClick());
    }

    /** A finger's tap on the shown line width slider where it reads px. */
    static void slide(int px) throws Exception {
        SeekBar seek = (SeekBar) ReaderTestSupport.find(bar(), v -> v instanceof SeekBar && v.isShown());
        float x = seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) * (px - 1) / 11f;
        long now = SystemClock.uptimeMillis();
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, seek.getHeight() / 2f, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, seek.getHeight() / 2f, 0));
        assertEquals(px - 1, seek.getProgress());
        settle(100);
    }

    /** The style bar on screen. */
    static View bar() throws Exception {
        settle(100);
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (bar == null || !bar.isShowing()) {
            // The reader's shared bar, still open from an earlier tool, was only moved and filled anew.
            java.lang.reflect.Field popup = PropertyBar.class.getDeclaredField("popup");
            popup.setAccessible(true);
            bar = (PopupWindow) popup.get(((ReaderView) AppInstance.getInstance().getReader().getMainFrame()).getColorBar());
        }
        assertTrue(bar != null && bar.isShowing());
        return bar.getContentView();
    }

    /** Taps the shown swatch of the colour. */
    public static void pickColor(int color) throws Exception {
        ImageView swatch = (ImageView) ReaderTestSupport.find(bar(), v -> v instanceof ImageView && v.isShown()
                && ((ImageView) v).getDrawable() instanceof ColorDrawable
                && ((ColorDrawable) ((ImageView) v).getDrawable()).getColor() == color);
        assertTrue(((View) swatch.getParent()).performClick());
        settle(100);
    }

    /** Taps the shown item labelled text (or the icon over the label). */
    static void pick(String text) throws Exception {
        View label = ReaderTestSupport.find(bar(), v -> v instanceof TextView && v.isShown()
                && text.contentEquals(((TextView) v).getText()));
        assertNotNull(text, label);
        assertTrue((label.hasOnClickListeners() ? label : ((ViewGroup) label.getParent()).getChildAt(0)).performClick());
        settle(100);
    }
}
