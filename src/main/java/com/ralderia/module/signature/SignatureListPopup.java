/*
 * Full-height popup that lists signatures from SignatureStorage. The user can pick one, add or
 * edit one, or switch to select mode to check entries for deletion. The constructor builds it in
 * order: margins, toolbar, select-all row, add button, then items before the adapter. State is
 * shared at package level: the adapter and listeners read and write items, selectMode, bitmapCache
 * and source directly. After changing them they refresh the views through updateToolbarVisibility,
 * updateSelectAllState or adapter.notifyDataSetChanged. dismiss empties items and the cache, so
 * any entry data must be read before dismissing.
 */
package com.ralderia.module.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseBar.TB_Position;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.bars.ToolbarItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class SignatureListPopup extends PopupWindow {
    /**
     * These defaults are overwritten by loadMargins in the constructor. The adapter uses them as
     * row padding, and leftMargin also indents the select-all checkbox.
     */
    int leftMargin = 16;
    int rightMargin = 9;
    private ITB_BaseBar toolbar;
    private ITB_BaseItem titleItem;
    private ITB_BaseItem editItem;
    private ITB_BaseItem deleteItem;
    private ITB_BaseItem closeItem;
    private ITB_BaseItem backItem;
    SignatureSource source;
    /**
     * false means a tap picks a signature; true means rows show checkboxes for multi-selection.
     */
    boolean selectMode;
    CheckBox selectAllCheckBox;
    private View selectAllLayout;
    private View addButton;      //Add signature
    private ListView listView;
    /**
     * This is evaluated at field initialization, before the constructor body runs, so loadMargins
     * and the width calculation can use it.
     */
    private boolean padLayout = AppInstance.getInstance().getDisplay().isPad();

    /**
     * This list is filled by loadItems in storage order and emptied on dismiss; adapter positions
     * index straight into it.
     */
    List<SignatureEntry> items = new ArrayList<SignatureEntry>(); // signature list.
    /**
     * Previews are keyed by signature path. The references are weak so the garbage collector can
     * reclaim bitmaps; the adapter decodes again when a reference comes back empty.
     */
    Map<String, WeakReference<Bitmap>> bitmapCache = new HashMap<String, WeakReference<Bitmap>>();
    BaseAdapter adapter = new SignItemAdapter(this);

    SignatureListPopup(View content, SignatureSource source) {
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.source = source;
        // Width 0 lets the setWidth value below take effect, while the height follows the parent.
        setWindowLayoutMode(0, ViewGroup.LayoutParams.MATCH_PARENT);

        if (padLayout) {
            // On a pad the width is a fraction of the screen width. For example, landscape
            // 2000x1200 gives 0.338*2000=676 px, and portrait 1200x2000 gives 0.535*1200=642 px.
            setWidth((int) ((AppInstance.getInstance().getDisplay().getScreenWidth() > AppInstance.getInstance().getDisplay().getScreenHeight() ? 0.338f : 0.535f) * AppInstance.getInstance().getDisplay().getScreenWidth()));
        } else {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // PopupWindow needs a background drawable for outside touches to dismiss it; here that is
        // a translucent gray.
        setBackgroundDrawable(new ColorDrawable(0xBB888888));
        setAnimationStyle(R.style.View_Animation_RtoL);

        selectMode = false;
        // This must run before initToolbar and the select-all setup, which use leftMargin.
        loadMargins();
        initToolbar(content);

        selectAllCheckBox = (CheckBox) content.findViewById(R.id.rd_sign_selected_all_checkbox);
        LinearLayout.LayoutParams selectAllCheckBoxGroupLayoutParams = (LinearLayout.LayoutParams) selectAllCheckBox.getLayoutParams();
        selectAllCheckBoxGroupLayoutParams.leftMargin = leftMargin;
        selectAllCheckBox.setOnClickListener(new SelectAllCheckListener(this));

        selectAllLayout = content.findViewById(R.id.rd_sign_selected_all_layout);
        selectAllLayout.setOnClickListener(new SelectAllLayoutListener(this));

        addButton = content.findViewById(R.id.rd_sig_add);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new AddSignatureClickListener(this));

        listView = (ListView) content.findViewById(R.id.rd_sign_lv);
        // Items are loaded before setAdapter, so the first layout already sees every entry.
        loadItems();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SignItemClickListener(this));

        setContentView(content);
        // This needs the toolbar items, addButton, listView and items, so it can only run once all
        // of them are set.
        updateToolbarVisibility(selectMode);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Builds the header toolbar. Close, back and title go in the leading group; edit and delete go
     * in the trailing group. updateToolbarVisibility later shows back and delete only in select
     * mode, and edit and close only outside it.
     */
    private void initToolbar(View content) {
        Context context = AppInstance.getInstance().getContext();
        toolbar = new SignToolbar(context);
        toolbar.setBackgroundColorResource(AppResource.getIdentifier(AppResource.R2.color, "ux_bg_color_toolbar_colour", R.color.ux_bg_color_toolbar_colour));

        {
            titleItem = new ToolbarItem(context);
            titleItem.setText(AppResource.getString("rd_sign_list", R.string.rd_sign_list));
            titleItem.setTextColorResource(AppResource.getIdentifier(AppResource.R2.color, "ux_text_color_title_light", R.color.ux_text_color_title_light));
            // The title size resource is read in pixels and converted to dp for setTextSize.
            titleItem.setTextSize(AppInstance.getInstance().getDisplay().px2dp(AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getIdentifier(AppResource.R2.dimen, "ux_text_height_title", R.dimen.ux_text_height_title))));

            editItem = new ToolbarItem(context);
            editItem.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "hm_edit_selector", R.drawable._30500_hm_edit_selector));
            editItem.setOnClickListener(new EditClickListener(this));

            closeItem = new ToolbarItem(context);
            closeItem.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "rd_sign_close_selector", R.drawable._30500_rd_sign_close_selector));
            closeItem.setOnClickListener(new CloseClickListener(this));

            backItem = new ToolbarItem(context);
            backItem.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "cloud_back", R.drawable._30500_cloud_back));
            backItem.setOnClickListener(new BackClickListener(this));

            deleteItem = new ToolbarItem(context);
            deleteItem.setImageResource(AppResource.getIdentifier(AppResource.R2.drawable, "rd_sg_delete_selector", R.drawable._30500_rd_sg_delete_selector));
            // Delete stays disabled until updateSelectAllState or setAllChecked finds something
            // checked.
            deleteItem.setEnabled(false);
            deleteItem.setOnClickListener(new DeleteClickListener(this));

            toolbar.addItem(closeItem, TB_Position.Position_LT);
            toolbar.addItem(backItem, TB_Position.Position_LT);
            toolbar.addItem(titleItem, TB_Position.Position_LT);
            toolbar.addItem(editItem, TB_Position.Position_RB);
            toolbar.addItem(deleteItem, TB_Position.Position_RB);
        }

        RelativeLayout layout = (RelativeLayout) content.findViewById(R.id.rd_sign_top);
        // The toolbar view goes into the layout's top container, above the list.
        layout.addView(toolbar.getContentView());
    }

    /**
     * Positions the list below the header. In select mode the select-all row sits right under the
     * toolbar, is one list item high, and the list is pushed down by toolbar height plus one item
     * height. Otherwise the row is hidden and the list starts at toolbar height. Pad and phone use
     * separate dimension resources.
     */
    private void updateListMargin(boolean select) {
        if (select) {
            selectAllLayout.setVisibility(View.VISIBLE);
            if (padLayout) {
                RelativeLayout.LayoutParams listViewLp = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                listViewLp.topMargin = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getIdentifier(AppResource.R2.dimen, "ux_toolbar_height_pad", R.dimen.ux_toolbar_height_pad))
                        + AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getIdentifier(AppResource.R2.dimen, "ux_list_item_height_1l_pad", R.dimen.ux_list_item_height_1l_pad));
                selectAllLayout.getLayoutParams().height = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getIdentifier(AppResource.R2.dimen, "ux_list_item_height_1l_pad", R.dimen.ux_list_item_height_1l_pad));
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) selectAllLayout.getLayoutParams();
                lp.topMargin = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getIdentifier(AppResource.R2.dimen, "ux_toolbar_height_pad", R.dimen.ux_toolbar_height_pad));
            } else {
                RelativeLayout.LayoutParams listViewLp = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                listViewLp.topMargin = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getIdentifier(AppResource.R2.dimen, "ux_toolbar_height_phone", R.dimen.ux_toolbar_height_phone))
                        + AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getIdentifier(AppResource.R2.dimen, "ux_list_item_height_1l_phone", R.dimen.ux_list_item_height_1l_phone));
                selectAllLayout.getLayoutParams().height = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getIdentifier(AppResource.R2.dimen, "ux_list_item_height_1l_phone", R.dimen.ux_list_item_height_1l_phone));
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) selectAllLayout.getLayoutParams();
                lp.topMargin = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getIdentifier(AppResource.R2.dimen, "ux_toolbar_height_phone", R.dimen.ux_toolbar_height_phone));
            }
        } else {
            selectAllLayout.setVisibility(View.GONE);

            if (padLayout) {
                RelativeLayout.LayoutParams listViewLp = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                listViewLp.topMargin = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getIdentifier(AppResource.R2.dimen, "ux_toolbar_height_pad", R.dimen.ux_toolbar_height_pad));
            } else {
                RelativeLayout.LayoutParams listViewLp = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                listViewLp.topMargin = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getIdentifier(AppResource.R2.dimen, "ux_toolbar_height_phone", R.dimen.ux_toolbar_height_phone));
            }
        }
    }

    /**
     * Picks pad or phone horizontal margins; getDimension returns pixels, and the cast truncates
     * them.
     */
    private void loadMargins() {
        if (padLayout) {
            leftMargin = (int) AppInstance.getInstance().getContext().getResources().getDimension(R.dimen.ux_horz_left_margin_pad);
        } else {
            leftMargin = (int) AppInstance.getInstance().getContext().getResources().getDimension(R.dimen.ux_horz_left_margin_phone);
        }
        if (padLayout) {
            rightMargin = (int) AppInstance.getInstance().getContext().getResources().getDimension(R.dimen.ux_horz_right_margin_pad);
        } else {
            rightMargin = (int) AppInstance.getInstance().getContext().getResources().getDimension(R.dimen.ux_horz_right_margin_phone);
        }
    }

    /**
     * The parameter shadows the field; callers pass the mode they have just set.
     */
    void updateToolbarVisibility(boolean selectMode) {
        if (selectMode) {
            backItem.getView().setVisibility(View.VISIBLE);
            deleteItem.getView().setVisibility(View.VISIBLE);
            closeItem.getView().setVisibility(View.GONE);
            editItem.getView().setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            updateListMargin(selectMode);
        } else {
            backItem.getView().setVisibility(View.GONE);
            deleteItem.getView().setVisibility(View.GONE);
            // In normal mode the close button is hidden on a pad and shown on a phone.
            if (AppInstance.getInstance().getDisplay().isPad()) {
                closeItem.getView().setVisibility(View.GONE);
            } else {
                closeItem.getView().setVisibility(View.VISIBLE);
            }
            editItem.getView().setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            updateListMargin(selectMode);
        }
        // Edit is disabled when the list is empty, so select mode cannot be entered with nothing
        // to check.
        editItem.setEnabled(items.size() != 0);
    }

    /**
     * Recounts the checked entries. With 3 items and 2 checked, delete is enabled and select-all
     * is cleared. With 3 checked, both are on. With 0 checked, including an empty list, both are
     * off.
     */
    final void updateSelectAllState() {
        int count = 0;
        for (SignatureEntry item : items) {
            if (item.checked) {
                count++;
            }
        }
        if (count > 0) {
            deleteItem.setEnabled(true);
            if (count == items.size()) {
                selectAllCheckBox.setChecked(true);
            } else {
                selectAllCheckBox.setChecked(false);
            }
        } else {
            deleteItem.setEnabled(false);
            selectAllCheckBox.setChecked(false);
        }
    }

    /**
     * Sets every entry's flag and redraws all rows. The delete button then takes the requested
     * state directly, without recounting.
     */
    final void setAllChecked(boolean checked) {
        for (SignatureEntry item : items) {
            item.checked = checked;
        }
        adapter.notifyDataSetChanged();
        if (checked == false) {
            deleteItem.setEnabled(checked);
        } else {
            int i = 0;
            for (SignatureEntry item : items) {
                if (item.checked) {
                    i++;
                }
            }
            deleteItem.setEnabled(checked);
        }

    }

    /**
     * Appends one entry per stored path and does not clear existing items. The default is the
     * first element of the default list. For example, with default "b" and paths [a, b, c], only b
     * is marked.
     */
    void loadItems() {
        String defaultSignature = null;
        List<String> sigDefaultList = SignatureStorage.getDefaultList();
        if (sigDefaultList == null) {
            defaultSignature = null;
        } else {
            defaultSignature = sigDefaultList.get(0);
        }
        List<String> signList = SignatureStorage.getSignatureList();
        if (signList != null) {
            Iterator<String> it = signList.iterator();
            while (it.hasNext()) {
                String signature = it.next();
                SignatureEntry item = new SignatureEntry();
                if (signature.equals(defaultSignature)) {
                    item.isDefault = true;
                }
                item.path = signature;
                items.add(item);
            }
        }
    }

    /**
     * Fills the entry from the stored data map by key. Selecting, adding and editing rely on these
     * fields being loaded before the popup is dismissed.
     */
    void loadItemInfo(SignatureEntry item) {
        HashMap<String, Object> info = SignatureStorage.getSignatureData(item.path);
        item.bitmap = (Bitmap) info.get("bitmap");
        item.rect = (Rect) info.get("rect");
        item.color = (Integer) info.get("color");
        item.diameter = (Float) info.get("diameter");
    }

    /**
     * Decodes a preview scaled by dp2px(120) and dp2px(100) and caches a weak reference to it. On
     * OutOfMemoryError nothing is cached and null is returned, so the adapter shows an empty image
     * and tries again on the next bind.
     */
    Bitmap loadBitmap(SignatureEntry item) {
        Bitmap bitmap = null;
        try {
            bitmap = SignatureStorage.getSignatureBitmap(item.path, AppInstance.getInstance().getDisplay().dp2px(120.0f), AppInstance.getInstance().getDisplay().dp2px(100.0f));
            WeakReference<Bitmap> cache = new WeakReference<Bitmap>(bitmap);
            bitmapCache.put(item.path, cache);
        } catch (OutOfMemoryError e) {         // OutOfMemoryError will happen here if bitmap is too large.
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the weak references and the map drops this popup's hold on the previews.
        // Emptying items makes the adapter's count zero.
        for (WeakReference<Bitmap> cached : bitmapCache.values()) {
            cached.clear();
        }
        bitmapCache.clear();
        items.clear();
    }

}
