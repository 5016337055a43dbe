/*
 * Stores two signature PNGs with their JSON entries in the "signature" preferences, makes the
 * second one the default, then opens the reader with the signature tool already picked. The test
 * walks the list popup by view order and checks the preferences and files after a delete. Each
 * stored entry is keyed by the PNG's absolute path, and the "list" and "default" values refer to
 * those same paths, so they must be written only after store returns.
 */
package com.ralderia.annot.signature;

import static com.ralderia.read.ReaderTestSupport.dir;
import static com.ralderia.read.ReaderTestSupport.makePdf;
import static com.ralderia.read.ReaderTestSupport.open;
import static com.ralderia.read.ReaderTestSupport.screen;
import static com.ralderia.read.ReaderTestSupport.tap;
import static com.ralderia.read.ReaderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;
import com.ralderia.app.AppInstance;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.read.ReaderTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The stored signature list: with a default signature, a tap places it at once (no drawing page);
 * the list's edit mode deletes the checked signature from storage, and deleting the default leaves
 * none.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureListTest {
    /** A stored signature: a black bar on white, its ink rect and colour as the list keeps them. */
    static String store(SharedPreferences prefs, String name) throws Exception {
        // The PNGs go under the app's files directory in a "signature" folder, and mkdirs leaves
        // an existing folder as it is.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "signature");
        folder.mkdirs();
        File png = new File(folder, name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // The default Paint fills in opaque black, so the bar covers 20 to 180 across and 40 to 60
        // down on the 200 by 100 white bitmap.
        canvas.drawRect(20, 40, 180, 60, new android.graphics.Paint());
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The stored rect 10, 30, 190, 70 is the drawn bar widened by 10 pixels on each side;
        // colour and diameter are kept alongside it in the same JSON object.
        JSONObject info = new JSONObject().put("rect", new JSONArray().put(10).put(30).put(190).put(70))
                .put("color", Color.BLACK).put("diameter", 4.0);
        // commit writes synchronously, so the entry is in place before the reader starts.
        prefs.edit().putString(png.getAbsolutePath(), info.toString()).commit();
        return png.getAbsolutePath();
    }

    /**
     * Walks the tree depth first, adding a view before its children, so the indices in found
     * follow the layout order of the views that have click listeners.
     */
    static List<View> clickables(View root, List<View> found) {
        if (root.hasOnClickListeners())
            found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                clickables(((ViewGroup) root).getChildAt(i), found);
        }
        return found;
    }

    @Test
    public void defaultIsPlacedAtOnceAndDeletingItLeavesNone() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("signature", Context.MODE_PRIVATE);
        String first = store(prefs, "first");
        String second = store(prefs, "second");
        // The list holds first, then second, and second is the default, so the tap below must
        // place it without opening the drawing page.
        prefs.edit().putString("list", new JSONArray().put(first).put(second).toString())
                .putString("default", second).commit();

        File pdf = makePdf(new File(dir("signature"), "list.pdf"), 1, null);
        ActivityController<RD_ReadActivity> reader = open(pdf);
        assertTrue(waitFor(ReaderTestSupport::pageShown));
        AppInstance.getInstance().getReader().getToolManager().setCurrentToolHandler(
                AppInstance.getInstance().getReader().getToolManager().getToolByName("SignatureTool"));

        // A tap places the default signature with its menu; no drawing page opens.
        tap(screen(300, 400));
        // Moves the main looper's clock past the half-second tap guard and any delayed posts from
        // the tap.
        SignatureJobTest.pass(600);
        assertNull(reader.get().getSupportFragmentManager().findFragmentByTag("InkSignFragment"));
        com.ralderia.view.propertybar.PropertyBar menu = AppInstance.getInstance().getReader().getReaderView().getPropertyBar();
        View listItem = ReaderTestSupport.menuButton(13);
        assertTrue("placed with its menu", menu.isShowing() && listItem != null);

        // Menu 13 opens the list: two rows, the newest first.
        listItem.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("signature list", popup != null && popup.isShowing());
        ListView rows = (ListView) popup.getContentView().findViewById(R.id.rd_sign_lv);
        ListAdapter adapter = rows.getAdapter();
        assertEquals(2, adapter.getCount());

        // Edit, check the second row (the default), delete.
        List<View> buttons = clickables(popup.getContentView().findViewById(R.id.rd_sign_top), new ArrayList<View>());
        // In the layout order from clickables, index 2 is taken as the edit button and index 3 as
        // delete.
        buttons.get(2).performClick();
        // Position 1 and id 1 select the second row, the one the delete must remove.
        rows.performItemClick(adapter.getView(1, null, rows), 1, 1);
        buttons.get(3).performClick();

        assertEquals(1, adapter.getCount());
        // Only the first path is left in the stored list, the second PNG is deleted from disk, and
        // the "default" key is removed rather than moved to the remaining signature.
        assertEquals(new JSONArray().put(first).toString(), prefs.getString("list", null));
        assertFalse(new File(second).exists());
        assertTrue(new File(first).exists());
        assertNull("no default left", prefs.getString("default", null));
        // Takes the activity through pause, stop and destroy so the next test starts without this
        // reader.
        reader.pause().stop().destroy();
    }
}
