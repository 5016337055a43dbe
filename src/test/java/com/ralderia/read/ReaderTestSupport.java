package com.ralderia.read;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralderia.app.AppInstance;
import com.ralderia.app.recent.AppSettings;
import com.ralderia.doc.layout.DocViewer;
import com.ralderia.module.connectpdf.CTP_TaskService;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test data and waiting for the reader's worker thread: PDFs made with PDFBox, reader start, taps
 * on page 0, the PDF the reader saves.
 */
public class ReaderTestSupport {
    protected ReaderTestSupport() {
    }

    /** A PDF of the given pages, each with "Page n" in big black text at the top left; userPassword may be null. */
    public static File makePdf(File file, int pages, String userPassword) throws Exception {
        file.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD), 72);
                    cs.newLineAtOffset(40, 680);
                    cs.showText("Page " + (i + 1));
                    cs.endText();
                }
            }
            if (userPassword != null)
                doc.protect(new StandardProtectionPolicy("owner", userPassword, new AccessPermission()));
            doc.save(file);
        }
        return file;
    }

    public static File dir(String name) {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    /** Starts the reader with the intent; the first-run splash counts as seen. */
    public static ActivityController<RD_ReadActivity> start(Intent intent) {
        android.content.Context app = AppInstance.getInstance().getContext() != null
                ? AppInstance.getInstance().getContext() : RuntimeEnvironment.getApplication();
        app.getSharedPreferences(AppSettings.settingsName, 0).edit().putBoolean("app_first_open_starting", false).commit();
        intent.setClassName(RuntimeEnvironment.getApplication(), RD_ReadActivity.class.getName());
        ActivityController<RD_ReadActivity> controller = Robolectric.buildActivity(RD_ReadActivity.class, intent);
        controller.setup();
        return controller;
    }

    public static ActivityController<RD_ReadActivity> open(File pdf) {
        return start(new Intent().putExtra("filePath", pdf.getAbsolutePath()));
    }

    /** Opens the PDF and waits until the reader's document is that file. */
    public static ActivityController<RD_ReadActivity> openWaiting(File pdf) {
        ActivityController<RD_ReadActivity> controller = open(pdf);
        if (!waitFor(() -> opened() && pdf.getAbsolutePath().equals(docView().getDocument().getFileDescriptor().path)))
            throw new AssertionError("document did not open: " + pdf);
        return controller;
    }

    /** Lets the worker thread run and the main looper take its results until the condition holds (20 s at most). */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Ends the reader as the system does and waits until its document is closed. */
    public static void close(ActivityController<RD_ReadActivity> reader) {
        reader.pause().stop().destroy();
        waitFor(() -> docView().getDocument() == null);
    }

    /** Lets the worker thread and the main looper run for about ms milliseconds. */
    public static void settle(int ms) {
        for (int i = 0; i < ms / 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static DocViewer docView() {
        return (DocViewer) AppInstance.getInstance().getReader().getDocViewer();
    }

    public static boolean opened() {
        return docView().getDocument() != null && docView().getDocument().getPageCount() > 0;
    }

    /** Page 0's view holds its loaded page. */
    public static boolean pageShown() {
        return opened() && docView().getPageView(0) != null && docView().getPageView(0).getPage() != null;
    }

    /** Page 0 is shown and the document's permissions, read after it opens, let annotations be added. */
    public static boolean editable() {
        return pageShown() && docView().getDocument().canAddAnnot();
    }

    /** The point of the document view over PDF point (x, y) of page 0. */
    public static PointF screen(float x, float y) {
        return screen(0, x, y);
    }

    /** The point of the document view over PDF point (x, y) of the page. */
    public static PointF screen(int page, float x, float y) {
        PointF p = new PointF(x, y);
        docView().getPageView(page).hitTestPoint(p);
        docView().isPointVisible(page, p);
        return p;
    }

    /** The top edge of the page (792 points high) is at the top of the document view. */
    public static boolean atTop(int page) {
        PointF top = new PointF(0, 792);
        return docView().isPointInPage(page, top) && docView().isPointVisible(page, top) && Math.abs(top.y) < 1;
    }

    /** A finger put down and lifted at the point of the document view. */
    public static void tap(PointF p) {
        ViewGroup container = docView().getContainerView();
        long now = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        settle(100);
    }

    /** A finger's event of the action at the point of the document view, and what it posts run. */
    public static void touch(int action, PointF p) {
        long now = SystemClock.uptimeMillis();
        docView().getContainerView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, p.x, p.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Finger down and held until the long press fires, then lifted. */
    public static void longPress(PointF p) {
        touch(MotionEvent.ACTION_DOWN, p);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(MotionEvent.ACTION_UP, p);
    }

    /** The button of the reader's annotation menu (its property bar) with the item id as tag, or null. */
    public static View menuButton(int id) {
        ReaderView frame = (ReaderView) AppInstance.getInstance().getReader().getMainFrame();
        return find(frame.getPropertyBar().getContentView(),
                v -> v instanceof android.widget.Button && Integer.valueOf(id).equals(v.getTag()));
    }

    /** Opens the more-tools picker and taps the tool whose button has the id. */
    public static void pickTool(int id) throws Exception {
        ReaderView frame = (ReaderView) AppInstance.getInstance().getReader().getMainFrame();
        frame.getMorePopup().show(new RectF(0, 0, 40, 40), true);
        java.lang.reflect.Field popup = frame.getMorePopup().getClass().getDeclaredField("popup");
        popup.setAccessible(true);
        View button = ((PopupWindow) popup.get(frame.getMorePopup())).getContentView().findViewById(id);
        if (button == null || !button.performClick())
            throw new AssertionError("no tool button " + id);
    }

    /** What the reader does on close: saves the changed document in place and closes it. */
    public static void finishDocument() throws Exception {
        java.lang.reflect.Method finish = AppInstance.getInstance().getReader().getClass().getDeclaredMethod("finishDocument");
        finish.setAccessible(true);
        finish.invoke(AppInstance.getInstance().getReader());
    }

    /** Something read from a PDF on disk. */
    public interface PdfRead<T> {
        T read(PDDocument doc) throws Exception;
    }

    /** What read gives of the file on disk, or otherwise while it cannot be read (being written). */
    public static <T> T readSaved(File pdf, PdfRead<T> read, T otherwise) {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            return read.read(doc);
        } catch (Exception e) {
            return otherwise;
        }
    }

    /** Whether the file on disk can be read and passes the check (false while it is being written). */
    public static boolean saved(File pdf, PdfRead<Boolean> check) {
        return readSaved(pdf, check, false);
    }

    /** The page count of the file on disk when it is not encrypted, else (or while it cannot be read) -1. */
    public static int unprotectedPages(File pdf) {
        return readSaved(pdf, doc -> doc.isEncrypted() ? -1 : doc.getNumberOfPages(), -1);
    }

    /** What the system does on the reader's bindService: the task service is created and its binder handed over. */
    public static void bindTaskService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppInstance.getInstance().setContext(app);
        CTP_TaskService service = Robolectric.setupService(CTP_TaskService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CTP_TaskService.class),
                service.onBind(new Intent(app, CTP_TaskService.class)));
    }

    /** The page index stored for path in the recent table history_1_5, or -1 when the file has no row. */
    public static int recentPage(File pdf) throws Exception {
        File db = AppInstance.getInstance().getContext().getDatabasePath("Zaltero_Reader.db");
        try (android.database.sqlite.SQLiteDatabase sql = android.database.sqlite.SQLiteDatabase.openDatabase(db.getPath(), null, 0);
             android.database.Cursor cursor = sql.rawQuery("SELECT _page_index FROM history_1_5 WHERE _path = ?",
                     new String[] { pdf.getCanonicalPath() })) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    /** Pixels (every second row and column) of the document area (between the bars) whose RGB passes the test. */
    public static int count(Bitmap shot, java.util.function.IntPredicate rgb) {
        int n = 0;
        for (int y = 100; y < shot.getHeight() - 100; y += 2)
            for (int x = 0; x < shot.getWidth(); x += 2)
                if (rgb.test(shot.getPixel(x, y) & 0xFFFFFF))
                    n++;
        return n;
    }

    public static boolean isBlack(int rgb) {
        return (rgb >> 16) < 0x20 && ((rgb >> 8) & 0xFF) < 0x20 && (rgb & 0xFF) < 0x20;
    }

    /** The reader window drawn at 480x800. */
    public static Bitmap draw(RD_ReadActivity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Opens the reader's More menu and taps the item titled with the string; false when it is not there. */
    public static boolean tapMoreItem(int titleRes) {
        ReaderView frame = (ReaderView) AppInstance.getInstance().getReader().getMainFrame();
        frame.getMoreMenu().show(frame.getRootLayout());
        String title = RuntimeEnvironment.getApplication().getString(titleRes);
        View text = find(frame.getMoreMenu().getContentView(),
                v -> v instanceof TextView && title.contentEquals(((TextView) v).getText()));
        if (text == null)
            return false;
        View item = text;
        while (item != null && !item.hasOnClickListeners())
            item = item.getParent() instanceof View ? (View) item.getParent() : null;
        if (item == null || !item.isEnabled())
            return false;
        item.performClick();
        return true;
    }

    /** The latest dialog when it is on screen, else null. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The first view under root (depth first) that passes the test. */
    public static View find(View root, Predicate<View> test) {
        if (root == null)
            return null;
        if (test.test(root))
            return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), test);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Taps the dialog's button titled with the string. */
    public static void tapButton(Dialog dialog, int textRes) {
        String text = RuntimeEnvironment.getApplication().getString(textRes);
        find(dialog.getWindow().getDecorView(),
                v -> v instanceof android.widget.Button && text.contentEquals(((TextView) v).getText())).performClick();
    }
}
