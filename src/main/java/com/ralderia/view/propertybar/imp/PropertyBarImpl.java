package com.ralderia.view.propertybar.imp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.view.propertybar.ToolItemClickListener;

/**
 * The more-tools picker: a popup next to a tool bar's "more" item with one button per annotation
 * tool that has registered for its slot (see ToolItemClickListener for the slots). A pick tells
 * that tool's listener and closes the popup (PropertyBarClickListener).
 */
public class PropertyBarImpl
{
    /** Slot, view id and label of each tool, in the picker's order. */
    private static final int[][] TOOLS = {
        {1, R.id.mt_iv_highlight, R.string.fx_string_highlight},
        {7, R.id.mt_iv_underline, R.string.fx_string_underline},
        {6, R.id.mt_iv_squiggly, R.string.fx_string_squiggly},
        {5, R.id.mt_iv_strikeout, R.string.fx_string_strickout},
        {8, R.id.mt_iv_insert, R.string.annot_text_insert},
        {9, R.id.mt_iv_replace, R.string.annotcore_tool_replace},
        {10, R.id.mt_iv_line, R.string.annot_tool_display_name_line},
        {3, R.id.mt_iv_squareness, R.string.annotcore_tool_square},
        {11, R.id.mt_iv_circle, R.string.annotcore_tool_circle},
        {12, R.id.mt_iv_arrow, R.string.annot_tool_display_name_arrow},
        {13, R.id.mt_iv_pencil, R.string.annot_tool_display_name_pencil},
        {14, R.id.mt_iv_eraser, R.string.annot_tool_display_name_eraser},
        {2, R.id.mt_iv_typewriter, R.string.annot_tool_display_name_typewrite},
        {15, R.id.mt_iv_callout, R.string.annot_tool_display_name_callout},
        {4, R.id.mt_iv_note, R.string.fx_string_note},
        {16, R.id.mt_iv_sign, R.string.annot_tool_display_name_sign},
    };

    private final Context context;
    /** The registered tools by slot. */
    final SparseArray<ToolItemClickListener> itemClickListeners = new SparseArray<ToolItemClickListener>();
    /** Told when the popup closes, if set. */
    PopupWindow.OnDismissListener dismissListener;
    private PopupWindow popup;
    private final RectF anchor = new RectF();
    /** The view the popup was last shown over. */
    private View popupParent;

    public PropertyBarImpl(Context context)
    {
        this.context = context;
    }

    /** The tool of slot tool (see ToolItemClickListener) is offered and told when picked. */
    public void setToolItemClickListener(int tool, ToolItemClickListener listener)
    {
        itemClickListeners.put(tool, listener);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener)
    {
        dismissListener = listener;
    }

    /** Shows the picker next to rect (screen pixels), e.g. the "more" item's visible rect. */
    public void show(RectF rect, boolean arrowVisible)
    {
        anchor.set(rect);
        if (popup == null)
        {
            popup = new PopupWindow(context);
            popup.setBackgroundDrawable(new ColorDrawable(Color.rgb(0xF0, 0xF0, 0xF0)));
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            popup.setOnDismissListener(new PropertyBarDismissListener(this));
        }
        popup.setContentView(buildContent());
        // Made before the reader had its activity, the popup shows over the reader's current one.
        Activity activity = context instanceof Activity ? (Activity) context
                : com.ralderia.app.AppInstance.getInstance().getReader().getMainFrame().getActivity();
        View parent = activity == null ? null : activity.getWindow().getDecorView();
        if (parent == null)
            return;
        popupParent = parent;
        if (popup.isShowing())
            update(rect);
        else
            popup.showAtLocation(parent, Gravity.LEFT | Gravity.BOTTOM, (int) anchor.left,
                    Math.max(0, parent.getHeight() - (int) anchor.top));
    }

    /** Moves a shown picker next to rect. */
    public void update(RectF rect)
    {
        anchor.set(rect);
        if (isShowing() && popupParent != null)
            popup.update((int) anchor.left, Math.max(0, popupParent.getHeight() - (int) anchor.top), -1, -1);
    }

    public boolean isShowing()
    {
        return popup != null && popup.isShowing();
    }

    public void dismiss()
    {
        if (isShowing())
            popup.dismiss();
    }

    private View buildContent()
    {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        PropertyBarClickListener clickListener = new PropertyBarClickListener(this);
        for (int[] tool : TOOLS)
        {
            if (itemClickListeners.get(tool[0]) == null)
                continue;
            Button button = new Button(context);
            button.setId(tool[1]);
            button.setText(tool[2]);
            button.setOnClickListener(clickListener);
            content.addView(button);
        }
        return content;
    }
}
