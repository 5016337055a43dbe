/*
 * Builds a dialog whose body is a title line, a content frame that takes the remaining height, and
 * a button row built from a bit mask. setContentView swaps only the frame's child, and
 * setButtonMask rebuilds the row. Button presses and the close go to the DialogCallback; the close
 * also goes to a DialogCloseCallback. showDialog shows the window and then sizes it from the
 * full-screen switch and the stored height, so those settings must be made before it.
 */
package com.ralderia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.view.dialog.listener.DialogCloseCallback;

/**
 * A dialog with a title bar, a content view and a row of buttons chosen by a bit mask: 1 cancel,
 * 2 skip, 16 replace, 32 copy, 64 move. A pressed button's flag goes to the DialogCallback.
 */
public class ContentDialog extends Dialog {
    /**
     * This array runs parallel to LABELS: entry i is the flag and label of the i-th possible
     * button. The row order is therefore replace, skip, copy, move, cancel, whatever the flag
     * values.
     */
    private static final long[] FLAGS = {16L, 2L, 32L, 64L, 1L};
    private static final int[] LABELS = {R.string.fm_paste_replace, R.string.fm_paste_skip, R.string.fx_string_copy,
            R.string.fm_move, R.string.fx_string_cancel};

    private final TextView titleView;
    private final FrameLayout contentLayout;
    private final LinearLayout buttonLayout;
    private DialogCallback callback;
    private DialogCloseCallback closeListener;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean fullScreen;

    public ContentDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        rootView.addView(titleView);
        contentLayout = new FrameLayout(context);
        // Height 0 with weight 1 lets the content take the space left between the title and the
        // buttons.
        rootView.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        buttonLayout = new LinearLayout(context);
        buttonLayout.setId(R.id.dlg_buttonview);
        rootView.addView(buttonLayout);
        // This calls Dialog's own setContentView, because this class's override only fills the
        // content frame.
        super.setContentView(rootView);
        // This is the single Dialog dismiss listener; setOnDismissListener is not overridden, so
        // calling it would replace this listener and neither callback would hear of the close.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismiss();
                }
                if (closeListener != null) {
                    closeListener.onDismiss();
                }
            }
        });
    }

    @Override
    public void setContentView(View view) {
        contentLayout.removeAllViews();
        // A view still attached to another parent must be detached first, or addView throws
        // IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentLayout.addView(view);
    }

    public void setDialogTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleText(String title) {
        setDialogTitle(title);
    }

    public void setTitleBarVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    /**
     * Window height in pixels, or -1 (match parent) / -2 (wrap content).
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Type 8 is the small message dialog: the window wraps its content.
     */
    public void setDialogType(int type) {
        // Other types leave the full-screen setting unchanged.
        if (type == 8) {
            fullScreen = false;
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Shows one button for each flag set in mask.
     */
    public void setButtonMask(long mask) {
        buttonLayout.removeAllViews();
        for (int i = 0; i < FLAGS.length; i++) {
            // Example: mask 17 (16|1) gives two buttons, Replace then Cancel; bits outside the
            // five flags are ignored.
            if ((mask & FLAGS[i]) == 0) {
                continue;
            }
            final long flag = FLAGS[i];
            Button button = new Button(getContext());
            button.setText(LABELS[i]);
            // The button is tagged with its boxed flag so setButtonEnabled can find it by tag.
            button.setTag(flag);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onButtonClick(flag);
                    }
                }
            });
            buttonLayout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setButtonFlags(long mask) {
        setButtonMask(mask);
    }

    public void setButtonEnabled(boolean enabled, long flag) {
        // The long is boxed to a Long, which equals the tag set in setButtonMask; if the current
        // mask has no button for the flag, nothing changes.
        View button = buttonLayout.findViewWithTag(flag);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void setActionListener(DialogCallback callback) {
        setCallback(callback);
    }

    public void setCloseListener(DialogCloseCallback listener) {
        this.closeListener = listener;
    }

    public void showDialog() {
        show();
        // Set after show, once the window exists. Full screen fills both directions; otherwise the
        // width wraps and the height is the stored value, which is wrap content unless setHeight
        // changed it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : height;
        getWindow().setAttributes(params);
    }
}
