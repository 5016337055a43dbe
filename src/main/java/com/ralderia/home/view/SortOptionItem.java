/*
 * Toolbar tab for one sort option that keeps two separate states. The sort-selected flag is
 * persisted under the given preference key and swaps the item id between the selected and
 * unselected values passed in. The checked flag only shows or hides the inherited check image. The
 * constructor loads the stored flag and applies it again through select or deselect, each of which
 * writes it back.
 */
package com.ralderia.home.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.recent.AppSettings;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AppResource.R2;
import com.ralderia.view.toolbar.bars.ToolbarItem;

/**
 * Sort by tab item.
 */
class SortOptionItem extends ToolbarItem {
    private boolean checked;
    private int selectedValue;
    private int unselectedValue;
    private String prefKey;
    private boolean sortSelected;

    public SortOptionItem(Context context, final String tag, int selectedValue, int unselectedValue, String preferenceKey){
        super(context, tag, unselectedValue, 10);

        selectedTextColor = AppInstance.getInstance().getContext().getResources().getColor(AppResource.getResourceId(AppResource.R2.color,"home_sort_select" ,R.color.ux_text_color_subhead_colour));
        normalTextColor = Color.BLACK;
        this.selectedValue = selectedValue;
        this.unselectedValue = unselectedValue;

        prefKey = preferenceKey;
        // With no stored value the default is false, so the item starts deselected and that false
        // is saved.
        sortSelected = loadPref(prefKey);

        //first time will check if sortedKey is stored.
        if(sortSelected){
            select();
        }else
            deselect();
        setTextSize(18f);
    }

    private void savePref(String key, boolean value) {
        AppInstance.getInstance().getCacheStore().putBoolean(AppSettings.settingsName, key,value);

    }

    private boolean loadPref(String key) {
        return AppInstance.getInstance().getCacheStore().getBoolean(AppSettings.settingsName, key,false);
    }

    public void select()
    {
        // The flag is also written to the cache store, where the next constructor with the same
        // key reads it back.
        setItemId(selectedValue);
        sortSelected = true;
        savePref(prefKey, true);
    }

    @Override
    public void setChecked(boolean isSelected){
        super.setChecked(isSelected);
        checked = isSelected;
        if (this.checked){
            //set checked image
            imageView.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the image's space, so the text does not shift when the check mark
            // toggles.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public void deselect(){
        setItemId(unselectedValue);
        sortSelected = false;
        savePref(prefKey,false);
    }

    /**
     * Pads the inherited item layout instead of this view, and does nothing while that layout is
     * still null.
     */
    public void setPadding (int left, int top, int right, int bottom){
        if(itemLayout !=null){
            itemLayout.setPadding(left,top,right,bottom);
        }
    }

    public boolean isSortSelected(){
        return sortSelected;
    }
    public boolean isChecked(){
        return checked;
    }
}
