/*
 * Binds the item list that a FileListHost supplies to list rows, inflating a pad or phone layout
 * once per row view and caching its child views in a FileViewHolder. getView decides which parts
 * of a row show from the item's exact type value, the host's edit mode and which row currently has
 * its action panel open. selectHolder and resetSelection move that open panel between rows and set
 * or clear the host's paused flag. PDF rows ask FileBrowserHost for a thumbnail and show a
 * placeholder icon until one is returned, passing a callback object that is given this adapter.
 */
package com.ralderia.view.filebrowser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.view.filebrowser.ThumbnailCallback;

import java.util.List;

class FileListAdapter extends BaseFileAdapter {
    /**
     * The one row whose action panel is open, or null; because row views are reused, this holder
     * can end up bound to a different position, which getView checks on every rebind.
     */
    private FileViewHolder selectedHolder;
    /**
     * Handed to FileBrowserHost with each thumbnail request made while binding a PDF row, so a
     * thumbnail that isn't ready can be delivered later.
     */
    private ThumbnailCallback thumbnailCallback = new ThumbnailCallbackImpl(this);
    /**
     * Taken from the host in the constructor and used to inflate row layouts and load drawables.
     */
    private Context context;

    /**
     * Constructor.
     */
    protected FileListAdapter(FileListHost controller) {
        super(controller);
        context = controller.getContext();
    }

    /**
     * Maps the flag to VISIBLE or GONE, so hidden views take no space; INVISIBLE, which keeps the
     * space, is only ever set directly on the checkbox.
     */
    private void setVisible(View view, boolean isVisible) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * getFileIconRes returns -1 for a .pdf name: its thumbnail is requested and, while none is
     * returned, the generic PDF icon stands in; every other name gets its fixed icon resource.
     */
    private void setIconForFile(ImageView imageView, String path) {
        int iconRes = getFileIconRes(path);
        if (iconRes == -1) {
            Bitmap image = FileBrowserHost.getInstance().getThumbnail(path, thumbnailCallback);
            if (image == null) {
                imageView.setImageResource(R.drawable._30500_fb_file_pdf);
            } else {
                // The framed background is added only when a real bitmap is shown; getView clears
                // the background before each bind so a reused row doesn't keep it.
                imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable._9_30500_fb_file_pdf_bg));
                imageView.setImageBitmap(image);
            }

        } else {
            imageView.setImageResource(iconRes);
        }
    }

    /**
     * Closes the panel on the row that had it and opens it on holder, so at most one panel is open
     * at a time, then marks the host paused until resetSelection clears it.
     */
    void selectHolder(FileViewHolder holder) {
        if (selectedHolder != null) {
            selectedHolder.funcLayout.setVisibility(View.GONE);
            selectedHolder.funcIcon.setVisibility(View.VISIBLE);
        }

        holder.funcLayout.setVisibility(View.VISIBLE);
        holder.funcIcon.setVisibility(View.GONE);
        selectedHolder = holder;
        controller.setPaused(true);
    }

    /**
     * Gets the FileItem at the index.
     * @param index The index of the item.
     * @return The item, or null if it can't be read.
     */
    public FileItem getFileItem(int index) {
        // Any failure while reading, such as an index past the end or a null list, is caught and
        // logged, and null comes back; ItemClickHandler ignores a click when it gets null.
        FileItem item = null;
        try {
            List<FileItem> list = controller.getItems();
            item = list.get(index);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return item;
    }

    /**
     * Closes the open panel, if there is one, and clears the host's paused flag; getView calls
     * this when a reused view that held the panel is rebound.
     */
    @Override
    public void resetSelection() {
        if (selectedHolder != null) {
            selectedHolder.funcLayout.setVisibility(View.GONE);
            selectedHolder.funcIcon.setVisibility(View.VISIBLE);
        }

        selectedHolder = null;
        controller.setPaused(false);
    }

    /**
     * loadThumbnail
     *
     * @param path     document path.
     * @param callback the callback for the document thumbnail loaded.
     */
    public void loadThumbnail(String path, ThumbnailCallback callback) {
        // Passes the caller's callback straight to FileBrowserHost, whereas setIconForFile uses
        // getThumbnail with the adapter's own callback.
        FileBrowserHost host = FileBrowserHost.getInstance();
        host.loadThumbnail(path, callback);
    }

    @Override
    public int getCount() {
        // A null item list counts as empty, so the list shows no rows instead of failing.
        List<FileItem> list = controller.getItems();
        return (list == null ? 0 : list.size());
    }

    @Override
    public Object getItem(int position) {
        return getFileItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the list directly instead of through getFileItem, so a bad position throws here,
        // and a null entry is turned into an explicit NullPointerException.
        FileItem item = controller.getItems().get(position);
        if (item == null) {
            throw new NullPointerException("item == null");
        }

        FileViewHolder holder;
        // New row view: inflate the layout for the device kind, look each child up once, and
        // attach to each clickable child a tag object holding this adapter, the child and the
        // row's position.
        if (convertView == null) {
            holder = new FileViewHolder();

            // Both layouts must define every id looked up below, since each findViewById result is
            // used directly.
            if (AppInstance.getInstance().getPageLoader().isPad())
                convertView = View.inflate(context, R.layout._30500_fb_file_item_pad, null);
            else
                convertView = View.inflate(context, R.layout._30500_fb_file_item_phone, null);


            holder.searchLayout = convertView.findViewById(R.id.fb_item_search_layout);
            holder.searchPathText = (TextView) convertView.findViewById(R.id.fb_item_search_path);

            holder.commonLayout = convertView.findViewById(R.id.fb_item_common_layout);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.fb_item_checkbox);
            holder.icon = (ImageView) convertView.findViewById(R.id.fb_item_icon);
            holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.fb_item_favor);
            holder.nameText = (TextView) convertView.findViewById(R.id.fb_item_name);
            holder.dateText = (TextView) convertView.findViewById(R.id.fb_item_date);
            holder.sizeText = (TextView) convertView.findViewById(R.id.fb_item_size);
            holder.funcIcon = (ImageView) convertView.findViewById(R.id.fb_item_func);
            holder.funcLayout = convertView.findViewById(R.id.fb_item_func_layout);

            holder.favoriteLayout = convertView.findViewById(R.id.fb_item_favorite_layout);
            holder.renameLayout = convertView.findViewById(R.id.fb_item_rename_layout);
            holder.shareLayout = convertView.findViewById(R.id.fb_item_share_layout);
            holder.deleteLayout = convertView.findViewById(R.id.fb_item_delete_layout);
            holder.funcFavoriteIcon = (ImageView) convertView.findViewById(R.id.fb_item_favorite);
            holder.favoriteSmallIcon = (ImageView) convertView.findViewById(R.id.fb_item_favorite_little);
            holder.fileCountText = (TextView) convertView.findViewById(R.id.fb_item_filecount);

            // Each tag stores the position at creation; because the view is later reused for other
            // positions, the reuse branch below updates all seven positions on every rebind, or a
            // tap would act on the wrong item.
            holder.favoriteIcon.setTag(new FavoriteButtonTag(this, holder.favoriteIcon, position));
            holder.favoriteLayout.setTag(new FavoriteLayoutTag(this, holder.favoriteLayout, position));
            holder.renameLayout.setTag(new RenameTag(this, holder.renameLayout, position));
            holder.shareLayout.setTag(new ShareTag(this, holder.shareLayout, position));
            holder.deleteLayout.setTag(new DeleteTag(this, holder.deleteLayout, position));
            // The function icon's tag is the only one that also receives the holder itself.
            holder.funcIcon.setTag(new FuncTag(this, holder.funcIcon, position, holder));
            holder.checkBox.setTag(new CheckBoxHolder(this, holder.checkBox, position));
            // The holder rides on the row view so the reuse branch gets it back without new
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder) convertView.getTag();

            // Every tag is cast to ItemViewHolder, so each tag class must be an ItemViewHolder
            // with setPosition.
            ItemViewHolder.class.cast(holder.favoriteIcon.getTag()).setPosition(position);
            ItemViewHolder.class.cast(holder.favoriteLayout.getTag()).setPosition(position);
            ItemViewHolder.class.cast(holder.renameLayout.getTag()).setPosition(position);
            ItemViewHolder.class.cast(holder.shareLayout.getTag()).setPosition(position);
            ItemViewHolder.class.cast(holder.deleteLayout.getTag()).setPosition(position);
            ItemViewHolder.class.cast(holder.funcIcon.getTag()).setPosition(position);
            ItemViewHolder.class.cast(holder.checkBox.getTag()).setPosition(position);

            // This reused view had the open panel but is about to show another item, so the panel
            // is closed and the host unpaused; otherwise the panel would follow the view to a
            // different row.
            if (holder == selectedHolder) {
                resetSelection();
            }
        }

        // In edit mode the favorite icon appears only for type values 1 and 257, and the checkbox
        // for every type except 256, ticked from item.selected; outside edit mode both are hidden,
        // though some switch branches below override this.
        if (controller.isEditMode()) {
            if (item.type == 1 || item.type == 257) {
                setVisible(holder.favoriteIcon, true);
                if (item.favorite) {
                    holder.favoriteIcon.setImageResource(R.drawable._30500_fb_favorite_edit);
                } else {
                    holder.favoriteIcon.setImageResource(R.drawable._30500_fb_unfavorite);
                }
            } else {
                setVisible(holder.favoriteIcon, false);
            }

            if (item.type != 256) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(item.selected);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        } else {
            setVisible(holder.favoriteIcon, false);
            holder.checkBox.setVisibility(View.GONE);
        }

        // Cleared on every bind because setIconForFile only sets a background when a PDF bitmap is
        // shown, and a reused row may still carry the previous one.
        holder.icon.setBackgroundDrawable(null);

        // Outside edit mode exactly one of the two is true: the panel shows on the selected row
        // and the function icon on every other row; in edit mode both are false.
        boolean showFuncIcon = !controller.isEditMode() && selectedHolder != holder;
        boolean showFuncLayout = !controller.isEditMode() && selectedHolder == holder;
        // Dispatches on the exact type value, not its bits, so any value without a case falls to
        // default and is shown as a file with favorite and share actions. Views a branch doesn't
        // set keep the state left by the row view's previous item.
        switch (item.type) {
            // Type 0 shows a folder icon with its child count and never the function icon or
            // panel, whatever the edit mode.
            case 0:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);

                setVisible(holder.sizeText, false);
                setVisible(holder.funcIcon, false);
                setVisible(holder.funcLayout, false);
                setVisible(holder.favoriteSmallIcon, false);

                setVisible(holder.fileCountText, true);
                holder.fileCountText.setText(item.childCount + "");

                holder.icon.setImageResource(R.drawable._30500_fb_file_dir);
                break;

            // Type 16 also shows a folder with its count but offers the function icon or panel,
            // with the favorite and share actions hidden.
            case 16:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);

                setVisible(holder.sizeText, false);
                setVisible(holder.funcIcon, showFuncIcon);
                setVisible(holder.funcLayout, showFuncLayout);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.favoriteSmallIcon, false);

                setVisible(holder.fileCountText, true);
                holder.fileCountText.setText(item.childCount + "");

                holder.icon.setImageResource(R.drawable._30500_fb_file_dir);
                break;

            // Type 256 swaps the common row layout for the search layout, which shows only the
            // item's path, or empty text when the path is null.
            case 256:
                setVisible(holder.searchLayout, true);
                setVisible(holder.commonLayout, false);
                setVisible(holder.favoriteSmallIcon, false);

                holder.searchPathText.setText(item.path == null ? "" : item.path);
                setVisible(holder.fileCountText, false);
                break;

            // Type 257 is, besides default, the only type whose panel shows the favorite action;
            // its image and the small favorite marker both follow item.favorite.
            case 257:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);

                setVisible(holder.sizeText, true);
                setVisible(holder.funcIcon, showFuncIcon);
                setVisible(holder.funcLayout, showFuncLayout);
                setIconForFile(holder.icon, item.path);

                setVisible(holder.favoriteLayout, true);
                setVisible(holder.shareLayout, true);
                if (item.favorite) {
                    holder.funcFavoriteIcon.setImageResource(R.drawable._30500_fb_func_favorite);
                } else {
                    holder.funcFavoriteIcon.setImageResource(R.drawable._30500_fb_func_unfavorite);
                }

                setVisible(holder.favoriteSmallIcon, item.favorite);
                setVisible(holder.fileCountText, false);
                break;

            // Type 4097 shows a file row with size and a share action but no favorite action.
            case 4097:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);

                setVisible(holder.sizeText, true);
                setVisible(holder.funcIcon, showFuncIcon);
                setVisible(holder.funcLayout, showFuncLayout);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, true);
                setVisible(holder.favoriteSmallIcon, false);
                setVisible(holder.fileCountText, false);

                setIconForFile(holder.icon, item.path);
                break;

            // Type 4112 shows a folder icon with share but, unlike types 0 and 16, no child count.
            case 4112:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);

                setVisible(holder.sizeText, false);
                setVisible(holder.funcIcon, showFuncIcon);
                setVisible(holder.funcLayout, showFuncLayout);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, true);
                setVisible(holder.favoriteSmallIcon, false);
                setVisible(holder.fileCountText, false);

                holder.icon.setImageResource(R.drawable._30500_fb_file_dir);
                break;

            // Type 65537 forces the checkbox visible even outside edit mode, since this runs after
            // the edit-mode block; its ticked state is only set in edit mode.
            case 65537:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);

                setVisible(holder.sizeText, true);
                setVisible(holder.funcIcon, showFuncIcon);
                setVisible(holder.funcLayout, showFuncLayout);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.favoriteSmallIcon, false);
                setVisible(holder.fileCountText, false);
                holder.checkBox.setVisibility(View.VISIBLE);

                setIconForFile(holder.icon, item.path);
                break;

            // Type 65552 makes the checkbox INVISIBLE in every mode while keeping its space;
            // ItemClickHandler also skips selection for this type in edit mode.
            case 65552:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);

                setVisible(holder.sizeText, false);
                setVisible(holder.funcIcon, showFuncIcon);
                setVisible(holder.funcLayout, showFuncLayout);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.favoriteSmallIcon, false);

                setVisible(holder.fileCountText, true);
                holder.fileCountText.setText(item.childCount + "");
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.icon.setImageResource(R.drawable._30500_fb_file_dir);
                break;

            // Type 69633 shows a file row with size but no favorite or share action; 69648 below
            // does the same with a folder icon and no size or count.
            case 69633:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);

                setVisible(holder.sizeText, true);
                setVisible(holder.funcIcon, showFuncIcon);
                setVisible(holder.funcLayout, showFuncLayout);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.favoriteSmallIcon, false);
                setVisible(holder.fileCountText, false);

                setIconForFile(holder.icon, item.path);
                break;

            case 69648:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);

                setVisible(holder.sizeText, false);
                setVisible(holder.funcIcon, showFuncIcon);
                setVisible(holder.funcLayout, showFuncLayout);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.favoriteSmallIcon, false);
                setVisible(holder.fileCountText, false);
                holder.icon.setImageResource(R.drawable._30500_fb_file_dir);
                break;

            // Types 1048577 and 1048592 never show the function icon or panel, so their rows offer
            // no row actions in any mode.
            case 1048577:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);

                setVisible(holder.sizeText, true);
                setVisible(holder.funcIcon, false);
                setVisible(holder.funcLayout, false);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.fileCountText, false);
                setVisible(holder.favoriteSmallIcon, false);

                setIconForFile(holder.icon, item.path);
                break;

            case 1048592:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);

                setVisible(holder.sizeText, false);
                setVisible(holder.funcIcon, false);
                setVisible(holder.funcLayout, false);
                setVisible(holder.favoriteSmallIcon, false);

                setVisible(holder.fileCountText, true);
                holder.fileCountText.setText(item.childCount + "");

                holder.icon.setImageResource(R.drawable._30500_fb_file_dir);
                break;

            // Type 16777473 is the only branch that sets renameLayout, hiding it together with the
            // favorite and share actions.
            case 16777473:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);

                setVisible(holder.sizeText, true);
                setVisible(holder.funcIcon, showFuncIcon);
                setVisible(holder.funcLayout, showFuncLayout);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.renameLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.favoriteSmallIcon, false);
                setVisible(holder.fileCountText, false);

                setIconForFile(holder.icon, item.path);
                break;

            // Type 16781313 shows a file row without row actions; it is also the one type whose
            // name gets the keyword colouring after the switch.
            case 16781313:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);

                setVisible(holder.sizeText, true);
                setVisible(holder.funcIcon, false);
                setVisible(holder.funcLayout, false);
                setVisible(holder.favoriteSmallIcon, false);

                setVisible(holder.fileCountText, false);

                setIconForFile(holder.icon, item.path);
                break;

            // Type 16842753 always shows the favorite icon with the edit-mode favorite image,
            // regardless of edit mode or item.favorite, while the small marker does follow
            // item.favorite.
            case 16842753:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);

                setVisible(holder.sizeText, true);
                setVisible(holder.funcIcon, false);
                setVisible(holder.funcLayout, false);
                setIconForFile(holder.icon, item.path);
                setVisible(holder.favoriteIcon, true);

                setVisible(holder.favoriteSmallIcon, item.favorite);
                setVisible(holder.fileCountText, false);
                holder.favoriteIcon.setImageResource(R.drawable._30500_fb_favorite_edit);
                break;

            default:
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);

                setVisible(holder.sizeText, true);
                setVisible(holder.funcIcon, showFuncIcon);
                setVisible(holder.funcLayout, showFuncLayout);

                setVisible(holder.favoriteLayout, true);
                // The panel's favorite action shows the filled or empty image according to
                // item.favorite, as in the 257 branch.
                if (item.favorite) {
                    holder.funcFavoriteIcon.setImageResource(R.drawable._30500_fb_func_favorite);
                } else {
                    holder.funcFavoriteIcon.setImageResource(R.drawable._30500_fb_func_unfavorite);
                }

                setVisible(holder.favoriteSmallIcon, item.favorite);
                setVisible(holder.shareLayout, true);
                setVisible(holder.fileCountText, false);

                setIconForFile(holder.icon, item.path);
                break;
        }

        // A null display name becomes empty text, which also keeps the lower-casing below from
        // failing.
        String filePath = item.displayName == null ? "" : item.displayName;
        // Search results get the keyword highlighted in the name.
        if (item.type == 16781313) {
            CharSequence oldstrText = holder.nameText.getText();
            String temSearchText = filePath.toLowerCase();
            SpannableStringBuilder builder;
            // The TextView's current text is reused as the builder when it already is a
            // SpannableStringBuilder, after its spans and characters are cleared, so a rebound row
            // never keeps the previous item's colouring; otherwise a fresh builder is made.
            if (oldstrText == null || !(oldstrText instanceof SpannableStringBuilder)) {
                builder = new SpannableStringBuilder(filePath);
            } else {
                builder = (SpannableStringBuilder) oldstrText;
                builder.clearSpans();
                builder.clear();
                builder.append(filePath);
            }

            String temKeyWords = item.searchKeyword;
            if (temKeyWords != null && temKeyWords.length() > 0) {
                // The lower-cased name is searched for the keyword exactly as stored, and only the
                // first match is coloured; a negative start index searches from 0. For name
                // Report.pdf and keyword port, report.pdf matches at 2 and characters 2 to 6 are
                // coloured.
                int startPosition = temSearchText.indexOf(temKeyWords, -1);

                if (startPosition != -1) {
                    // SPAN_EXCLUSIVE_INCLUSIVE lets the colour extend over text inserted at the
                    // span's end but not at its start.
                    builder.setSpan(
                            new ForegroundColorSpan(AppInstance.getInstance().getContext().getResources().getColor(R.color.ux_bg_color_toolbar_colour)),
                            startPosition, startPosition + temKeyWords.length(),
                            SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }

            holder.nameText.setText(builder);
        } else {
            holder.nameText.setText(filePath);
        }


        // Null size and date texts are shown as empty so a reused row doesn't keep the previous
        // item's values.
        holder.sizeText.setText(item.sizeText == null ? "" : item.sizeText);
        holder.dateText.setText(item.dateText == null ? "" : item.dateText);

        return convertView;
    }
}
