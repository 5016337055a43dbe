package com.ralderia.module.signature;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The signature drawing page, shown over the reader (tag "InkSignFragment", in rd_main_id) by a
 * page tap with no stored signature, by the list's add button and by its edit button. Its
 * SignaturePanel hands the saved drawing to the source; back leaves it through the source.
 */
public class SignFragment extends Fragment {
    private SignatureSource source;
    /** The list entry being edited, or null when a new signature is drawn. */
    private SignatureEntry editItem;
    private SignaturePanel panel;

    void setCallback(SignatureSource source) {
        this.source = source;
        this.editItem = null;
    }

    void initForAdd(SignatureSource source) {
        setCallback(source);
    }

    void initForEdit(SignatureSource source, SignatureEntry item) {
        this.source = source;
        this.editItem = item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        panel = new SignaturePanel(this, inflater.getContext());
        // Over the whole reader, taking every touch while it shows.
        panel.getContentView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return panel.getContentView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    boolean isShowing() {
        return isAdded() && !isHidden();
    }

    /** Starts the panel over: an empty page, or the edited entry's drawing. */
    void refresh() {
        if (panel != null)
            panel.load(editItem);
    }

    /** Drawing is taken while the page is shown and its canvas is laid out. */
    boolean canDraw() {
        return isShowing() && panel != null && panel.bitmap != null;
    }

    /** The back button: the drawing is dropped and the signature tool is left. */
    void onBack() {
        if (source != null)
            source.closeFragment();
    }

    /** The saved drawing (stored as editItem's path, or as a new entry) goes to the source. */
    void onSaved(String path, android.graphics.Bitmap bitmap, android.graphics.Rect rect, int color) {
        SignatureStorage.setDefaultSignature(path);
        editItem = null;
        if (source != null)
            source.onBitmapReady(true, bitmap, rect, color);
    }

    String getEditPath() {
        return editItem == null ? null : editItem.path;
    }
}
