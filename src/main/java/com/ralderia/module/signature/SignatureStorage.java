package com.ralderia.module.signature;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.ralderia.app.AppInstance;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The stored signature list. Each signature is a PNG file (its path names it) in the app's
 * "signature" folder; the list order (newest first), the default signature and each signature's
 * ink rect, colour and pen diameter are kept in the "signature" preferences.
 */
final class SignatureStorage {
    private static final String PREFS = "signature";
    private static final String KEY_LIST = "list";
    private static final String KEY_DEFAULT = "default";

    private SignatureStorage() {
    }

    private static SharedPreferences prefs() {
        return AppInstance.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored paths, newest first; null when none is stored. */
    static List<String> getSignatureList() {
        List<String> list = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(prefs().getString(KEY_LIST, "[]"));
            for (int i = 0; i < array.length(); i++)
                list.add(array.getString(i));
        } catch (JSONException e) {
            return null;
        }
        return list.isEmpty() ? null : list;
    }

    /** A list holding the default signature's path, or null when there is no default. */
    static List<String> getDefaultList() {
        String path = prefs().getString(KEY_DEFAULT, null);
        if (path == null)
            return null;
        List<String> list = new ArrayList<String>();
        list.add(path);
        return list;
    }

    static void setDefaultSignature(String path) {
        prefs().edit().putString(KEY_DEFAULT, path).apply();
    }

    /**
     * The signature's bitmap ("bitmap"), ink rect ("rect"), colour ("color") and diameter
     * ("diameter"); null when the path is not stored or its file cannot be read.
     */
    static HashMap<String, Object> getSignatureData(String path) {
        String info = prefs().getString(path, null);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (info == null || bitmap == null)
            return null;
        HashMap<String, Object> data = new HashMap<String, Object>();
        try {
            JSONObject json = new JSONObject(info);
            JSONArray rect = json.getJSONArray("rect");
            data.put("bitmap", bitmap);
            data.put("rect", new Rect(rect.getInt(0), rect.getInt(1), rect.getInt(2), rect.getInt(3)));
            data.put("color", json.getInt("color"));
            data.put("diameter", (float) json.getDouble("diameter"));
        } catch (JSONException e) {
            return null;
        }
        return data;
    }

    /** The signature's ink scaled to fit width x height, for the list; null when unreadable. */
    static Bitmap getSignatureBitmap(String path, int width, int height) {
        HashMap<String, Object> data = getSignatureData(path);
        if (data == null)
            return null;
        Bitmap bitmap = (Bitmap) data.get("bitmap");
        Rect rect = (Rect) data.get("rect");
        float scale = Math.min((float) width / rect.width(), (float) height / rect.height());
        Bitmap ink = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        Bitmap preview = Bitmap.createScaledBitmap(ink, Math.max(1, (int) (rect.width() * scale)),
                Math.max(1, (int) (rect.height() * scale)), true);
        bitmap.recycle();
        return preview;
    }

    /** Stores a new signature at the top of the list; answers its path, or null when it cannot be written. */
    static String insertSignature(Bitmap bitmap, Rect rect, int color, float diameter) {
        File dir = new File(AppInstance.getInstance().getContext().getFilesDir(), PREFS);
        dir.mkdirs();
        String path = new File(dir, UUID.randomUUID().toString() + ".png").getAbsolutePath();
        if (!writeSignature(path, bitmap, rect, color, diameter))
            return null;
        List<String> list = getSignatureList();
        JSONArray array = new JSONArray();
        array.put(path);
        if (list != null) {
            for (String old : list)
                array.put(old);
        }
        prefs().edit().putString(KEY_LIST, array.toString()).apply();
        return path;
    }

    /** Replaces the stored bitmap and details of path (an edited signature). */
    static boolean writeSignature(String path, Bitmap bitmap, Rect rect, int color, float diameter) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
                return false;
        } catch (IOException e) {
            return false;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("rect", new JSONArray().put(rect.left).put(rect.top).put(rect.right).put(rect.bottom));
            json.put("color", color);
            json.put("diameter", (double) diameter);
            prefs().edit().putString(path, json.toString()).apply();
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /** Removes the signature and its file; a removed default leaves no default. */
    static void deleteSignature(String path) {
        List<String> list = getSignatureList();
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String old : list) {
                if (!old.equals(path))
                    array.put(old);
            }
        }
        SharedPreferences.Editor editor = prefs().edit().putString(KEY_LIST, array.toString()).remove(path);
        if (path.equals(prefs().getString(KEY_DEFAULT, null)))
            editor.remove(KEY_DEFAULT);
        editor.apply();
        new File(path).delete();
    }
}
