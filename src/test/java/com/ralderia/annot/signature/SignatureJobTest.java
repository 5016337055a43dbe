package com.ralderia.annot.signature;

import static com.ralderia.read.ReaderTestSupport.dir;
import static com.ralderia.read.ReaderTestSupport.docView;
import static com.ralderia.read.ReaderTestSupport.makePdf;
import static com.ralderia.read.ReaderTestSupport.open;
import static com.ralderia.read.ReaderTestSupport.saved;
import static com.ralderia.read.ReaderTestSupport.screen;
import static com.ralderia.read.ReaderTestSupport.shownDialog;
import static com.ralderia.read.ReaderTestSupport.tap;
import static com.ralderia.read.ReaderTestSupport.tapButton;
import static com.ralderia.read.ReaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.doc.ToolHandler;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * A11: with the signature picked in the more-tools picker (item 16), a tap on the page opens the
 * drawing page; strokes drawn and saved go to the signature list and are placed at the tap; the
 * signature menu's Sign and the dialog's OK stamp the bitmap into the page content, which closing
 * with Save writes.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureJobTest {
    /** Runs the main looper with its clock moved on (delayed posts, the half-second tap guard). */
    static void pass(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void drawSaveToListPlaceAndApply() throws Exception {
        File pdf = makePdf(new File(dir("signature"), "sign.pdf"), 1, null);
        ActivityController<RD_ReadActivity> reader = open(pdf);
        assertTrue(waitFor(ReaderTestSupport::pageShown));

        // Pick the signature in the more-tools picker.
        AppInstance.getInstance().getReader().getMorePopup().show(new RectF(0, 100, 40, 140), true);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("more-tools picker", picker != null && picker.isShowing());
        assertTrue(picker.getContentView().findViewById(R.id.mt_iv_sign).performClick());
        ToolHandler tool = AppInstance.getInstance().getReader().getToolManager().getCurrentToolHandler();
        assertEquals("SignatureTool", tool == null ? null : tool.getType());

        // Tap the page at (300, 400) in page space: no signature is stored, so the drawing page opens.
        tap(screen(300, 400));
        pass(600);
        Fragment page = reader.get().getSupportFragmentManager().findFragmentByTag("InkSignFragment");
        assertTrue("drawing page shown", page != null && page.isAdded());
        ViewGroup canvasHolder = (ViewGroup) page.getView().findViewById(R.id.sig_create_canvas);
        View canvas = canvasHolder.getChildAt(0);
        assertTrue(waitFor(() -> canvas.getWidth() > 0));

        // Two strokes, then save.
        touch(canvas, MotionEvent.ACTION_DOWN, 40, 60);
        touch(canvas, MotionEvent.ACTION_MOVE, 90, 90);
        touch(canvas, MotionEvent.ACTION_MOVE, 140, 50);
        touch(canvas, MotionEvent.ACTION_UP, 140, 50);
        touch(canvas, MotionEvent.ACTION_DOWN, 60, 110);
        touch(canvas, MotionEvent.ACTION_MOVE, 160, 110);
        touch(canvas, MotionEvent.ACTION_UP, 160, 110);
        assertTrue(page.getView().findViewById(R.id.sig_create_save).performClick());

        // Stored in the signature list (one PNG) and made the default.
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("signature", Context.MODE_PRIVATE);
        JSONArray list = new JSONArray(prefs.getString("list", "[]"));
        assertEquals(1, list.length());
        assertTrue(new File(list.getString(0)).isFile());
        assertEquals(list.getString(0), prefs.getString("default", null));

        // The drawing page closes and the signature is placed with its menu (sign, list, leave).
        pass(600);
        assertNull(reader.get().getSupportFragmentManager().findFragmentByTag("InkSignFragment"));
        com.ralderia.view.propertybar.PropertyBar menu = AppInstance.getInstance().getReader().getReaderView().getPropertyBar();
        View sign = ReaderTestSupport.menuButton(12);
        assertTrue("signature menu shown", menu.isShowing() && sign != null);
        sign.performClick();
        assertNotNull("sign dialog", shownDialog());
        pass(600);
        tapButton(shownDialog(), android.R.string.ok);
        assertTrue("stamped, tool left", waitFor(() -> docView().getDocument().isModified()
                && AppInstance.getInstance().getReader().getToolManager().getCurrentToolHandler() == null));

        // Close the document (the close button's path) and pick Save.
        pass(600);
        AppInstance.getInstance().getReader().refresh();
        android.app.AlertDialog choice = (android.app.AlertDialog) shownDialog();
        assertNotNull("save prompt", choice);
        shadowOf(choice).clickOnItem(0);
        assertTrue("saved", waitFor(() -> hasImage(pdf)));
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDResources resources = doc.getPage(0).getResources();
            PDImageXObject stamp = null;
            for (COSName name : resources.getXObjectNames()) {
                if (resources.isImageXObject(name))
                    stamp = (PDImageXObject) resources.getXObject(name);
            }
            assertNotNull("image XObject in the page content", stamp);
            assertEquals(0, doc.getPage(0).getAnnotations().size());
            // Ink is opaque and dark; the paper around it is transparent.
            BufferedImage image = stamp.getImage();
            int ink = 0;
            int clear = 0;
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int argb = image.getRGB(x, y);
                    if ((argb >>> 24) == 0)
                        clear++;
                    else if ((argb & 0xFFFFFF) < 0x202020)
                        ink++;
                }
            }
            assertTrue("ink pixels", ink > 50);
            assertTrue("transparent pixels", clear > 50);
            // Placed around the tapped point: the page shows ink within 100 x 60 points of (300, 400).
            BufferedImage shown = new PDFRenderer(doc).renderImage(0);
            int near = 0;
            for (int y = 792 - 460; y < 792 - 340; y++) {
                for (int x = 200; x < 400; x++) {
                    if ((shown.getRGB(x, y) & 0xFFFFFF) < 0x404040)
                        near++;
                }
            }
            assertTrue("ink at the tap", near > 20);
        }
        reader.pause().stop().destroy();
    }

    /** The default signature, placed by a tap and dragged level to the right, is stamped where it was dropped. */
    @Test
    public void placedSignatureDraggedStraightAcrossIsStampedWhereDropped() throws Exception {
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("signature", Context.MODE_PRIVATE);
        String stored = SignatureListTest.store(prefs, "bar");
        prefs.edit().putString("list", new JSONArray().put(stored).toString()).putString("default", stored).commit();
        File pdf = makePdf(new File(dir("signature"), "drag.pdf"), 1, null);
        ActivityController<RD_ReadActivity> reader = open(pdf);
        assertTrue(waitFor(ReaderTestSupport::pageShown));
        AppInstance.getInstance().getReader().getToolManager().setCurrentToolHandler(
                AppInstance.getInstance().getReader().getToolManager().getToolByName("SignatureTool"));
        tap(screen(200, 400));
        pass(600);

        // Drag the placed signature (grabbed between its handles) straight 200 points to the
        // right: the finger keeps its height.
        android.graphics.PointF from = screen(125, 400);
        android.graphics.PointF to = screen(325, 400);
        ReaderTestSupport.touch(MotionEvent.ACTION_DOWN, from);
        for (int i = 1; i <= 4; i++)
            ReaderTestSupport.touch(MotionEvent.ACTION_MOVE, new android.graphics.PointF(from.x + (to.x - from.x) * i / 4, from.y));
        ReaderTestSupport.touch(MotionEvent.ACTION_UP, to);

        ReaderTestSupport.menuButton(12).performClick();
        pass(600);
        tapButton(shownDialog(), android.R.string.ok);
        assertTrue("stamped", waitFor(() -> docView().getDocument().isModified()));
        pass(600);
        AppInstance.getInstance().getReader().refresh();
        shadowOf((android.app.AlertDialog) shownDialog()).clickOnItem(0);
        assertTrue("saved", waitFor(() -> hasImage(pdf)));
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            BufferedImage shown = new PDFRenderer(doc).renderImage(0);
            assertTrue("ink where dropped", darkAround(shown, 400, 400) > 20);
            assertEquals("no ink where placed", 0, darkAround(shown, 200, 400));
        }
        reader.pause().stop().destroy();
    }

    /** Dark pixels of the rendered page within 40 x 30 points of PDF point (x, y). */
    private static int darkAround(BufferedImage shown, int x, int y) {
        int n = 0;
        for (int row = 792 - y - 30; row < 792 - y + 30; row++)
            for (int col = x - 40; col < x + 40; col++)
                if ((shown.getRGB(col, row) & 0xFFFFFF) < 0x404040)
                    n++;
        return n;
    }

    private static boolean hasImage(File pdf) {
        return saved(pdf, doc -> {
            PDResources resources = doc.getPage(0).getResources();
            for (COSName name : resources.getXObjectNames()) {
                if (resources.isImageXObject(name))
                    return true;
            }
            return false;
        });
    }
}
