/*
 * Static helpers for annotation editing. Per-type settings are read and written through the app
 * cache store under the annotation settings name. Each key is built from a prefix, the annotation
 * type and a setting name, and int, float and string values each use a different prefix. Label and
 * icon resource ids are resolved once when the class loads. promptAuthorName returns the stored
 * author name or, when none is set, opens a dialog whose buttons record a name and report it
 * through a NameCallback.
 */
package com.ralderia.app.util;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import android.text.InputFilter;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.recent.AppSettings;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.dialog.AnnotInputDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AnnotUtil {

    /**
     * Index-aligned with annotTypeIcons: the name at position i selects the icon at position i, so
     * both lists must gain or lose entries at the same place. For example, "FreeTextCallout" sits
     * at index 8 and picks the callout icon.
     */
    private static final List<String> annotTypeNames = Collections.unmodifiableList(Arrays.asList(new String[] { "Highlight", "Text",
            "Ink", "Square", "Circle", "StrikeOut", "Underline", "FreeTextTypewriter", "FreeTextCallout", "Squiggly", "Line",
            "LineArrow" }));

    /**
     * Each id pairs a resource name with the compiled R constant handed to AppResource.getId; as a
     * static final field, its value is fixed once at class initialization.
     */
    public static final int copyString = AppResource.getId(AppResource.R2.string, "fx_string_copy", R.string.fx_string_copy);
    public static final int commentString = AppResource.getId(AppResource.R2.string, "fx_string_comment", R.string.fx_string_comment);
    public static final int replyString = AppResource.getId(AppResource.R2.string, "fx_string_reply", R.string.fx_string_reply);
    public static final int deleteString = AppResource.getId(AppResource.R2.string, "fx_string_delete", R.string.fx_string_delete);
    public static final int colorString = AppResource.getId(AppResource.R2.string, "fx_string_color", R.string.fx_string_color);
    public static final int opacityString = AppResource.getId(AppResource.R2.string, "fx_string_opacity", R.string.fx_string_opacity);
    public static final int lineWidthString = AppResource.getId(AppResource.R2.string, "fx_string_linewidth", R.string.fx_string_linewidth);
    public static final int editString = AppResource.getId(AppResource.R2.string, "fx_string_edit", R.string.fx_string_edit);
    public static final int fontNameString = AppResource.getId(AppResource.R2.string, "fx_string_fontname", R.string.fx_string_fontname);
    public static final int fontSizeString = AppResource.getId(AppResource.R2.string, "fx_string_fontsize", R.string.fx_string_fontsize);
    public static final int borderString = AppResource.getId(AppResource.R2.string, "fx_string_border", R.string.fx_string_border);
    public static final int iconTypeString = AppResource.getId(AppResource.R2.string, "fx_string_icontype", R.string.fx_string_icontype);
    public static final int highlightString = AppResource.getId(AppResource.R2.string, "fx_string_highlight", R.string.fx_string_highlight);
    public static final int underlineString = AppResource.getId(AppResource.R2.string, "fx_string_underline", R.string.fx_string_underline);
    public static final int strikeOutString = AppResource.getId(AppResource.R2.string, "fx_string_strickout", R.string.fx_string_strickout);
    public static final int squigglyString = AppResource.getId(AppResource.R2.string, "fx_string_squiggly", R.string.fx_string_squiggly);
    public static final int noteString = AppResource.getId(AppResource.R2.string, "fx_string_note", R.string.fx_string_note);
    public static final int signatureString = AppResource.getId(AppResource.R2.string, "fx_string_signature", R.string.fx_string_signature);
    public static final int signListString = AppResource.getId(AppResource.R2.string, "rv_sign_list", R.string.rv_sign_list);

    public static final int securityDsgVerifyString = AppResource.getId(AppResource.R2.string, "rv_security_dsg_verify", R.string.rv_security_dsg_verify);

    public static final int cancelString = AppResource.getId(AppResource.R2.string, "fx_string_cancel", R.string.fx_string_cancel);

    /**
     * Twelve entries, one for each name in annotTypeNames and in the same order. Entries 7 and 8
     * pass the same resource name and differ only in their fallback constant.
     */
    private static final List<Integer> annotTypeIcons = Collections.unmodifiableList(Arrays.asList(new Integer[] {
            AppResource.getId(AppResource.R2.drawable, "rv_panel_annot_highlight_type", R.drawable._30500_rv_panel_annot_highlight_type),
            AppResource.getId(AppResource.R2.drawable, "rv_panel_annot_text_type", R.drawable._30500_rv_panel_annot_text_type),
            AppResource.getId(AppResource.R2.drawable, "rv_panel_annot_ink_type", R.drawable._30500_rv_panel_annot_ink_type),
            AppResource.getId(AppResource.R2.drawable, "rv_panel_annot_square_type", R.drawable._30500_rv_panel_annot_square_type),
            AppResource.getId(AppResource.R2.drawable, "rv_panel_annot_circle_type", R.drawable._30500_rv_panel_annot_circle_type),
            AppResource.getId(AppResource.R2.drawable, "rv_panel_annot_strikeout_type", R.drawable._30500_rv_panel_annot_strikeout_type),
            AppResource.getId(AppResource.R2.drawable, "rv_panel_annot_underline_type", R.drawable._30500_rv_panel_annot_underline_type),
            AppResource.getId(AppResource.R2.drawable, "rv_panel_annot_freetext_type", R.drawable._30500_rv_panel_annot_typewriter_type),
            AppResource.getId(AppResource.R2.drawable, "rv_panel_annot_freetext_type", R.drawable._30500_rv_panel_annot_callout_type),
            AppResource.getId(AppResource.R2.drawable, "rv_panel_annot_squiggly_type", R.drawable._30500_rv_panel_annot_squiggly_type),
            AppResource.getId(AppResource.R2.drawable, "rv_panel_annot_line_type", R.drawable._30500_rv_panel_annot_line_type),
            AppResource.getId(AppResource.R2.drawable, "rv_panel_annot_arrow_type", R.drawable._30500_rv_panel_annot_arrow_type) }));

    /**
     * Keys take the form "App.Annnotation." + type + "." + key, so type "Ink" and key "color" give
     * "App.Annnotation.Ink.color", and 0 is passed as the default. Int keys lack the "F." segment
     * used by the float methods, so an int and a float saved under the same type and name occupy
     * separate keys.
     */
    public static int getAnnotInt(String annotType, String key) {
        key = "App.Annnotation." + annotType + "." + key;
        return AppInstance.getInstance().getCacheStore().getInt(AppSettings.annotationName, key, 0);
    }

    /**
     * Writes the exact key that getAnnotInt and getAnnotIntOrDefault read and that setAnnotIntPref
     * also writes.
     */
    public static void setAnnotInt(String annotType, String key, int value) {
        key = "App.Annnotation." + annotType + "." + key;
        AppInstance.getInstance().getCacheStore().putInt(AppSettings.annotationName, key, value);
    }

    /**
     * Uses the same key as getAnnotInt; only the fallback passed to the store differs, and the
     * caller chooses it.
     */
    public static int getAnnotIntOrDefault(String annotType, String key, int defaultValue) {
        key = "App.Annnotation." + annotType + "." + key;
        return AppInstance.getInstance().getCacheStore().getInt(AppSettings.annotationName, key, defaultValue);
    }

    /**
     * Float keys insert "F." after the prefix: type "Ink" with key "width" becomes
     * "App.Annnotation.F.Ink.width". The float getters and setAnnotFloatPref build the identical
     * key.
     */
    public static void setAnnotFloat(String annotType, String key, float value) {
        key = "App.Annnotation.F." + annotType + "." + key;
        AppInstance.getInstance().getCacheStore().putFloat(AppSettings.annotationName, key, value);
    }

    public static float getAnnotFloatOrDefault(String annotType, String key, float defaultValue) {
        key = "App.Annnotation.F." + annotType + "." + key;
        return AppInstance.getInstance().getCacheStore().getFloat(AppSettings.annotationName, key, defaultValue);
    }

    public static float getAnnotFloat(String annotType, String key) {
        key = "App.Annnotation.F." + annotType + "." + key;
        return AppInstance.getInstance().getCacheStore().getFloat(AppSettings.annotationName, key, 0f);
    }

    /**
     * List.indexOf compares with equals, so matching is exact and case-sensitive. "Line" finds
     * index 10 and the line icon, while "line", "Polygon" or null give -1 and fall through to the
     * not-editable icon.
     */
    public static int getAnnotTypeIcon(String type) {
        int index = annotTypeNames.indexOf(type);
        if (index != -1) {
            return annotTypeIcons.get(index);
        }
        return AppResource.getId(AppResource.R2.drawable, "rv_panel_annot_not_edit_type", R.drawable._30500_rv_panel_annot_not_edit_type);
    }

    /**
     * String keys use their own "App.Annotation.String." prefix, spelled as shown, so they never
     * collide with the int or float keys; null is passed as the default.
     */
    public static String getAnnotString(String annotType, String key) {
        key = "App.Annotation.String." + annotType + "." + key;
        return AppInstance.getInstance().getCacheStore().getString(AppSettings.annotationName, key, null);
    }

    public static void setAnnotString(String annotType, String key, String value) {
        key = "App.Annotation.String." + annotType + "." + key;
        AppInstance.getInstance().getCacheStore().putString(AppSettings.annotationName, key, value);
    }

    public static float getDefaultOpacity() {
        return AppInstance.getInstance().getPageLoader().getOpacity(1.0f);
    }

    /**
     * Space in pixels between an annotation's box and its selection frame (the paint-box outset).
     */
    public static int getBBoxSpace() {
        // getDimensionPixelSize converts the dimension resource to pixels for the current display
        // density and rounds the result to an int.
        return AppInstance.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.annot_highlisht_paintbox_outset);
    }

    public static int getDefaultItemCount() {
        return 5;
    }

    public static PathEffect createDashPathEffect() {
        // Intervals alternate on and off: a 6-pixel dash, then a 2-pixel gap, repeating, and phase
        // 0 starts on a dash. A new effect is built on every call.
        DashPathEffect effect = new DashPathEffect(new float[] { 6, 2 }, 0);
        return effect;
    }

    /**
     * Exact, case-sensitive match against 13 type names, and null yields false. This set differs
     * from annotTypeNames: it adds Polygon, PolyLine, Stamp and Caret and leaves out the FreeText
     * variants and LineArrow.
     */
    public static boolean isMarkupType(String type) {
        return "Text".equals(type) || "Line".equals(type) || "Square".equals(type) || "Circle".equals(type) || "Polygon".equals(type)
                || "PolyLine".equals(type) || "Highlight".equals(type) || "Underline".equals(type) || "Squiggly".equals(type)
                || "StrikeOut".equals(type) || "Stamp".equals(type) || "Caret".equals(type) || "Ink".equals(type);
    }

    /**
     * There are three outcomes. A stored non-empty author name goes straight to callback. With no
     * name and a current document that is a shared-review file, callback gets null and no dialog
     * opens. Otherwise a dialog collects the name. callback may be null on every path.
     */
    public static void promptAuthorName(Context context, final NameCallback callback) {
        String authorName = AppInstance.getInstance().getSyncManager().getAuthorName();
        if (authorName == null || authorName.equals("")) {
            // A null current document counts as not shared-review and leads to the dialog.
            DM_Document doc = AppInstance.getInstance().getReader().getDocumentManager().getCurrentDocument();
            if (doc != null && doc.isShareReviewFile()) {
                if (callback != null) {
                    callback.onResult(null);
                }
            } else {
                final AnnotInputDialog dlg = new AnnotInputDialog(context);
                dlg.setTitle(AppResource.getId(AppResource.R2.string, "fm_anntlist_author", R.string.fm_anntlist_author));
                dlg.getPromptView().setText(AppResource.getId(AppResource.R2.string, "fm_annot_author_inform", R.string.fm_annot_author_inform));
                final EditText nameEditText = dlg.getEditText();
                // LengthFilter caps the field at 15 characters, whether typed or pasted.
                nameEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
                nameEditText.setText(AppResource.getId(AppResource.R2.string, "fm_annot_author_name", R.string.fm_annot_author_name));
                // The preset name is fully selected, so the first keystroke replaces it instead of
                // appending to it.
                nameEditText.selectAll();

                // OK stores the trimmed input, or the fixed default name when the input trims to
                // empty, then reports that name and dismisses the dialog.
                dlg.getOkButton().setOnClickListener(new NameOkListener(nameEditText, callback, dlg));

                // Cancel ignores the typed text and stores and reports the fixed default name
                // instead.
                dlg.getCancelButton().setOnClickListener(new NameDefaultListener(nameEditText, callback, dlg));

                dlg.setOnDismissListener(new NameDismissListener(callback));

                dlg.show();

                ClickGuard.showSoftInput(nameEditText);
            }
        } else {
            if (callback != null) {
                callback.onResult(authorName);
            }
        }
    }

    public static void showCopyTip(Context context) {
        AppInstance.getInstance().getPanelManager().showTip(AppResource.getId(AppResource.R2.string, "fm_annot_copy", R.string.fm_annot_copy));
    }

    public static void setCopyTipEnabled(boolean enable) {
        AppInstance.getInstance().getPanelManager().setTipEnabled(enable);
    }

    /**
     * Builds the same float key as setAnnotFloat, so the two setters are interchangeable.
     */
    public static void setAnnotFloatPref(String annotType, String key, float value) {
        key = "App.Annnotation.F." + annotType + "." + key;
        AppInstance.getInstance().getCacheStore().putFloat(AppSettings.annotationName, key, value);
    }

    public static void setAnnotIntPref(String annotType, String key, int value) {
        key = "App.Annnotation." + annotType + "." + key;
        AppInstance.getInstance().getCacheStore().putInt(AppSettings.annotationName, key, value);
    }

    /**
     * Uses the same 13-name set as isMarkupType; a type added to one check belongs in the other
     * too, or the two will disagree.
     */
    public static boolean isMarkupTypeCheck(String annotType) {
        return "Text".equals(annotType) || "Line".equals(annotType) || "Square".equals(annotType) || "Circle".equals(annotType)
                || "Polygon".equals(annotType) || "PolyLine".equals(annotType) || "Highlight".equals(annotType) || "Underline".equals(annotType)
                || "Squiggly".equals(annotType) || "StrikeOut".equals(annotType) || "Stamp".equals(annotType) || "Caret".equals(annotType)
                || "Ink".equals(annotType);
    }

    /**
     * Unlike the other checks, this one is case-insensitive and works by exclusion. "LINK" gives
     * false, while "Ink", unknown names and null give true, since equalsIgnoreCase(null) returns
     * false.
     */
    public static boolean isAnnotTypeSelectable(String annotType) {
        return (!"Link".equalsIgnoreCase(annotType)) && (!"Popup".equalsIgnoreCase(annotType)) && (!"Widget".equalsIgnoreCase(annotType));
    }
    /**
     * Packed ARGB ints; every entry has alpha 0xFF, so all of them are fully opaque.
     */
    private static int[] defaultColors = { 0xFFFF0000, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFFFFFF, 0xFF000000 }; // red, blue, cyan, green, yellow, white, black

    private static int[] extraColors = { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFFFF00FF, 0xFF0000FF, 0xFF669999, 0xFF9706DB, 0xFF00FFFF,
            0xFF009900, 0xFF858585, 0xFFFFFFFF, 0xFF000000 };

}
