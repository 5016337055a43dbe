/*
 * Holds a flat table of public static final int constants, each bound to a hexadecimal literal,
 * with no methods and no mutable state, so nothing here depends on call order. Every initializer
 * is a constant expression, which makes each field a compile-time constant. Java copies the number
 * into any class that reads it and accepts it as a switch case label, so a changed value reaches
 * those readers only after they are recompiled too. Every value shares the high half 0x7f0a and
 * differs only in its low sixteen bits, from 0x0000 up to 0x03da. The declarations follow the
 * names, largely alphabetically, while the values follow their own grouping, so neighbours in the
 * list are often far apart in value.
 */
package com.zaltero.mobile.pdf.lite;

/**
 * The class is final, so no subclass can add or hide constants. With no constructor declared, Java
 * supplies a public no-argument one, yet an instance would carry nothing, because every field is
 * static.
 */
public final class R$id {

   /**
    * The four names that begin with a capital letter sort ahead of the lowercase ones in character
    * order. That is why they open the list, even though their values, 0x7f0a0347 to 0x7f0a03c1,
    * lie in the upper part of the range used here.
    */
   public static final int LinearLayout1 = 0x7f0a03c1;
   /**
    * TextViewForPb, TextViewForFileName and TextViewForReload hold the consecutive values
    * 0x7f0a0347, 0x7f0a0348 and 0x7f0a0349, directly above progressBar at 0x7f0a0346, so the list
    * order of these three differs from their value order.
    */
   public static final int TextViewForFileName = 0x7f0a0348;
   public static final int TextViewForPb = 0x7f0a0347;
   public static final int TextViewForReload = 0x7f0a0349;
   /**
    * acceptAndCancelContainer at 0x7f0a03a1 is followed in value by cancelConsentButton at
    * 0x7f0a03a2 and only then by acceptConsentButton at 0x7f0a03a3, so by value the cancel
    * constant comes before the accept one, the reverse of their places in this list.
    */
   public static final int acceptAndCancelContainer = 0x7f0a03a1;
   public static final int acceptConsentButton = 0x7f0a03a3;
   /**
    * access_tracking_webview at 0x7f0a0344 sits just below urldownload_backarrows at 0x7f0a0345
    * and progressBar at 0x7f0a0346.
    */
   public static final int access_tracking_webview = 0x7f0a0344;
   /**
    * The add_ grid uses a stride of three: for row r and column c, add_r_c holds 0x7f0a00bd + 3 ×
    * (4 × (r − 1) + (c − 1)). For example, add_2_1 is 0x7f0a00bd + 3 × 4 = 0x7f0a00c9, and the
    * last cell, add_2_4, reaches 0x7f0a00bd + 21 = 0x7f0a00d2.
    */
   public static final int add_1_1 = 0x7f0a00bd;
   public static final int add_1_2 = 0x7f0a00c0;
   public static final int add_1_3 = 0x7f0a00c3;
   public static final int add_1_4 = 0x7f0a00c6;
   public static final int add_2_1 = 0x7f0a00c9;
   public static final int add_2_2 = 0x7f0a00cc;
   public static final int add_2_3 = 0x7f0a00cf;
   public static final int add_2_4 = 0x7f0a00d2;
   /**
    * Each add_image_r_c is exactly one more than the add_r_c of the same cell, so add_image_1_1 is
    * 0x7f0a00be and add_image_2_4 is 0x7f0a00d3.
    */
   public static final int add_image_1_1 = 0x7f0a00be;
   public static final int add_image_1_2 = 0x7f0a00c1;
   public static final int add_image_1_3 = 0x7f0a00c4;
   public static final int add_image_1_4 = 0x7f0a00c7;
   public static final int add_image_2_1 = 0x7f0a00ca;
   public static final int add_image_2_2 = 0x7f0a00cd;
   public static final int add_image_2_3 = 0x7f0a00d0;
   public static final int add_image_2_4 = 0x7f0a00d3;
   /**
    * Each add_text_r_c is two more than the add_r_c of its cell and closes that cell's triple.
    * add_text_2_4 at 0x7f0a00d4 is the top of the grid, and cloud_add_list takes the next value,
    * 0x7f0a00d5.
    */
   public static final int add_text_1_1 = 0x7f0a00bf;
   public static final int add_text_1_2 = 0x7f0a00c2;
   public static final int add_text_1_3 = 0x7f0a00c5;
   public static final int add_text_1_4 = 0x7f0a00c8;
   public static final int add_text_2_1 = 0x7f0a00cb;
   public static final int add_text_2_2 = 0x7f0a00ce;
   public static final int add_text_2_3 = 0x7f0a00d1;
   public static final int add_text_2_4 = 0x7f0a00d4;
   /**
    * The values from annot_continue_create_toast_tv at 0x7f0a009b through annot_reply_contents_tv
    * at 0x7f0a00a4 do not follow name order. annot_reply_author_tv, annot_reply_date_tv and
    * annot_reply_contents_tv take 0x7f0a00a2, 0x7f0a00a3 and 0x7f0a00a4, although contents sorts
    * before date.
    */
   public static final int annot_continue_create_toast_tv = 0x7f0a009b;
   /**
    * annot_iv_reply_icon at 0x7f0a00a0 falls between annot_reply_expand_iv at 0x7f0a009f and
    * annot_reply_mid_layout at 0x7f0a00a1.
    */
   public static final int annot_iv_reply_icon = 0x7f0a00a0;
   /**
    * This constant holds the lowest value in the class, 0x7f0a0000. From here up to
    * unl_top_bar_id_1 at 0x7f0a0090, the values rise one by one in the alphabetical order of the
    * names that own them. So annot_pad_menu_viewflow, annot_pad_tool_color and
    * annot_pad_tool_fontname take 0x7f0a0000, 0x7f0a0001 and 0x7f0a0002. Names outside that low
    * block are skipped, which is how annot_pad_tool_triangle at 0x7f0a0007 is followed in value by
    * annot_redo_button at 0x7f0a0008.
    */
   public static final int annot_pad_menu_viewflow = 0x7f0a0000;
   public static final int annot_pad_tool_color = 0x7f0a0001;
   public static final int annot_pad_tool_fontname = 0x7f0a0002;
   public static final int annot_pad_tool_fontsize = 0x7f0a0003;
   public static final int annot_pad_tool_icontype = 0x7f0a0004;
   public static final int annot_pad_tool_linewidth = 0x7f0a0005;
   public static final int annot_pad_tool_opacity = 0x7f0a0006;
   public static final int annot_pad_tool_triangle = 0x7f0a0007;
   /**
    * annot_redo_button at 0x7f0a0008 and annot_undo_button at 0x7f0a000b are three apart, because
    * annot_test_test and annot_toolbar_tag sort between them and take 0x7f0a0009 and 0x7f0a000a.
    */
   public static final int annot_redo_button = 0x7f0a0008;
   public static final int annot_reply_author_tv = 0x7f0a00a2;
   /**
    * annot_reply_top at 0x7f0a00af opens a run that annot_reply_back, annot_reply_list_title,
    * annot_reply_clear, annot_reply_list_ll_content and annot_reply_list continue through
    * 0x7f0a00b4. top_ll_shadow then takes 0x7f0a00b5.
    */
   public static final int annot_reply_back = 0x7f0a00b0;
   public static final int annot_reply_clear = 0x7f0a00b2;
   public static final int annot_reply_contents_tv = 0x7f0a00a4;
   public static final int annot_reply_date_tv = 0x7f0a00a3;
   public static final int annot_reply_expand_iv = 0x7f0a009f;
   public static final int annot_reply_list = 0x7f0a00b4;
   public static final int annot_reply_list_ll_content = 0x7f0a00b3;
   public static final int annot_reply_list_rl = 0x7f0a009d;
   public static final int annot_reply_list_title = 0x7f0a00b1;
   public static final int annot_reply_mid_layout = 0x7f0a00a1;
   public static final int annot_reply_top = 0x7f0a00af;
   public static final int annot_reply_top_layout = 0x7f0a009c;
   public static final int annot_test_test = 0x7f0a0009;
   /**
    * annot_text_title, annot_text_et, annot_text_dialog_ok and annot_text_dialog_cancel hold
    * 0x7f0a00b7 to 0x7f0a00ba in that order, with ok one below cancel. rd_note_dialog_edit_cancel
    * and rd_note_dialog_edit_ok further down reverse that, at 0x7f0a01dc and 0x7f0a01dd.
    */
   public static final int annot_text_dialog_cancel = 0x7f0a00ba;
   public static final int annot_text_dialog_ok = 0x7f0a00b9;
   public static final int annot_text_et = 0x7f0a00b8;
   public static final int annot_text_title = 0x7f0a00b7;
   /**
    * Java lets two such fields hold the same number without complaint. A single switch whose case
    * labels name two fields of equal value does not compile, though, so a duplicate here would
    * surface only where both meet in one switch.
    */
   public static final int annot_toolbar_tag = 0x7f0a000a;
   public static final int annot_undo_button = 0x7f0a000b;
   /**
    * annotation_freetext_fontname_layout and annotation_freetext_fontsize_layout take 0x7f0a000c
    * and 0x7f0a000d. They follow annot_undo_button at 0x7f0a000b because annot_ sorts before
    * annotation_: the underscore comes before the letter a.
    */
   public static final int annotation_freetext_fontname_layout = 0x7f0a000c;
   public static final int annotation_freetext_fontsize_layout = 0x7f0a000d;
   /**
    * app_starting_vp at 0x7f0a0333 sits one below app_starting_ll_dots at 0x7f0a0334, the opposite
    * of their order in this list. The fifteen constants declared right after footer take the next
    * values, 0x7f0a0335 through 0x7f0a0343.
    */
   public static final int app_starting_ll_dots = 0x7f0a0334;
   public static final int app_starting_vp = 0x7f0a0333;
   /**
    * bottomToTop, leftToRight, rightToLeft and topToBottom hold 0x7f0a0097 to 0x7f0a009a in that
    * order. Just below them, mini, normal, left, right, down and up take 0x7f0a0091 through
    * 0x7f0a0096, a block whose order matches neither the names nor this list.
    */
   public static final int bottomToTop = 0x7f0a0097;
   /**
    * The values from rd_search_ll_top at 0x7f0a01e2 to bottom_ll_shadow at 0x7f0a01f1 form one
    * unbroken block. Near its end, bottom_iv_prev, search_list_result_select, bottom_iv_result and
    * bottom_iv_next run 0x7f0a01ed, 0x7f0a01ee, 0x7f0a01ef and 0x7f0a01f0.
    */
   public static final int bottom_iv_next = 0x7f0a01f0;
   public static final int bottom_iv_prev = 0x7f0a01ed;
   public static final int bottom_iv_result = 0x7f0a01ef;
   public static final int bottom_ll_shadow = 0x7f0a01f1;
   /**
    * bottom_toolbar at 0x7f0a00d7 starts a run that filebrowser, file_path, selecte_all_view,
    * divider and file_list continue up to 0x7f0a00dc. It sits just above layout at 0x7f0a00d6.
    */
   public static final int bottom_toolbar = 0x7f0a00d7;
   /**
    * button_layout at 0x7f0a00f3 lies between networkimg at 0x7f0a00f2 and networkdelete at
    * 0x7f0a00f4, so the network constants do not form an unbroken range. progress_layout at
    * 0x7f0a00f6 breaks them again.
    */
   public static final int button_layout = 0x7f0a00f3;
   public static final int cancelConsentButton = 0x7f0a03a2;
   public static final int center_lv_result_list = 0x7f0a01eb;
   public static final int center_tv_total_number = 0x7f0a01ea;
   public static final int checkboxContainer = 0x7f0a03a7;
   /**
    * cloud_add_list at 0x7f0a00d5 is the first value past the add_ grid.
    */
   public static final int cloud_add_list = 0x7f0a00d5;
   /**
    * The three com_microsoft_aad_adal_ constants are webView1 at 0x7f0a03b3, editDummyText at
    * 0x7f0a03b4 and progressBar at 0x7f0a03b5. They come right after the
    * customer_experience_data_consent_dialog_ block ends at 0x7f0a03b2 and right before
    * email_page_container at 0x7f0a03b6. Their suffixes repeat names used elsewhere, webView1 at
    * 0x7f0a039b and progressBar at 0x7f0a0346, but each pair holds different values.
    */
   public static final int com_microsoft_aad_adal_editDummyText = 0x7f0a03b4;
   public static final int com_microsoft_aad_adal_progressBar = 0x7f0a03b5;
   public static final int com_microsoft_aad_adal_webView1 = 0x7f0a03b3;
   /**
    * From consent_container at 0x7f0a039c to helpHyperLinkTextView at 0x7f0a03ab, the values run
    * without a gap across sixteen constants. The run includes both transparent parts, the accept
    * and cancel buttons, notificationContainer, the two consent message text views, both
    * checkbox-related entries and both hyperlink views.
    */
   public static final int consent_base_container = 0x7f0a039d;
   public static final int consent_container = 0x7f0a039c;
   public static final int consent_fragment = 0x7f0a03a0;
   /**
    * container at 0x7f0a013e sits between drawer_layout at 0x7f0a013d and navigation_drawer at
    * 0x7f0a013f, and contentview and toptoolbar follow at 0x7f0a0140 and 0x7f0a0141.
    */
   public static final int container = 0x7f0a013e;
   public static final int contentview = 0x7f0a0140;
   /**
    * The seven customer_experience_data_consent_dialog_ constants occupy 0x7f0a03ac to 0x7f0a03b2.
    * The positive, negative and neutral buttons come last, in that value order.
    */
   public static final int customer_experience_data_consent_dialog_button_layout = 0x7f0a03af;
   public static final int customer_experience_data_consent_dialog_fragment_container = 0x7f0a03ac;
   public static final int customer_experience_data_consent_dialog_header = 0x7f0a03ad;
   public static final int customer_experience_data_consent_dialog_message_text_view = 0x7f0a03ae;
   public static final int customer_experience_data_consent_dialog_negative_button = 0x7f0a03b1;
   public static final int customer_experience_data_consent_dialog_neutral_button = 0x7f0a03b2;
   public static final int customer_experience_data_consent_dialog_positive_button = 0x7f0a03b0;
   /**
    * divider at 0x7f0a00db is neither item_divider at 0x7f0a00e0 nor menu_more_item_divider at
    * 0x7f0a032d; a shared word in a name does not mean a shared value.
    */
   public static final int divider = 0x7f0a00db;
   /**
    * The dlg_ values run dlg_root 0x7f0a0108, dlg_buttonview 0x7f0a0109, dlg_contentview_root
    * 0x7f0a010a, dlg_top_title_line_blue 0x7f0a010b, dlg_contentview 0x7f0a010c and dlg_top_title
    * 0x7f0a010d. fx_common_content takes the next value, 0x7f0a010e.
    */
   public static final int dlg_buttonview = 0x7f0a0109;
   public static final int dlg_contentview = 0x7f0a010c;
   public static final int dlg_contentview_root = 0x7f0a010a;
   public static final int dlg_root = 0x7f0a0108;
   public static final int dlg_top_title = 0x7f0a010d;
   public static final int dlg_top_title_line_blue = 0x7f0a010b;
   public static final int document_tracking_consent_message_text_view = 0x7f0a03a6;
   public static final int dont_show_again_checkbox = 0x7f0a03a9;
   /**
    * down at 0x7f0a0095 and up at 0x7f0a0096 are adjacent in value though far apart in this list.
    */
   public static final int down = 0x7f0a0095;
   /**
    * download_rl, download_notask, download_sv and download_list take 0x7f0a00e9 to 0x7f0a00ec in
    * that order. The upload_ constants at 0x7f0a00ed to 0x7f0a00f0 run rl, sv, list, notask
    * instead, so notask is rl plus one on the download side but rl plus three on the upload side.
    */
   public static final int download_list = 0x7f0a00ec;
   public static final int download_notask = 0x7f0a00ea;
   public static final int download_rl = 0x7f0a00e9;
   public static final int download_sv = 0x7f0a00eb;
   /**
    * drawer_layout at 0x7f0a013d is the first value of a run that container, navigation_drawer,
    * contentview and toptoolbar continue up to 0x7f0a0141.
    */
   public static final int drawer_layout = 0x7f0a013d;
   /**
    * editPassword at 0x7f0a03c3 is one above editUserName at 0x7f0a03c2, which is one above
    * LinearLayout1 at 0x7f0a03c1. template_descriptor_picker_container takes the next value,
    * 0x7f0a03c4.
    */
   public static final int editPassword = 0x7f0a03c3;
   public static final int editUserName = 0x7f0a03c2;
   /**
    * edit_btn_container and edit_btn_policy_viewer take 0x7f0a03d6 and 0x7f0a03d7, just past
    * policy_viewer_owner_txt_view at 0x7f0a03d5.
    */
   public static final int edit_btn_container = 0x7f0a03d6;
   public static final int edit_btn_policy_viewer = 0x7f0a03d7;
   /**
    * emailContinueButton at 0x7f0a03c0 closes an unbroken run that starts at email_page_container,
    * 0x7f0a03b6. The run holds the page base container, email_fragment, its title, the icon at
    * 0x7f0a03ba, rmsLogoImageView, emailIntructionAndErrorTextContainer, errorTextView,
    * emailInstructionTextView and userMailEditText.
    */
   public static final int emailContinueButton = 0x7f0a03c0;
   public static final int emailInstructionTextView = 0x7f0a03be;
   public static final int emailIntructionAndErrorTextContainer = 0x7f0a03bc;
   public static final int email_fragment = 0x7f0a03b8;
   public static final int email_fragment_title = 0x7f0a03b9;
   public static final int email_page_base_container = 0x7f0a03b7;
   public static final int email_page_container = 0x7f0a03b6;
   public static final int errorTextView = 0x7f0a03bd;
   /**
    * et_browser_url at 0x7f0a0122 begins a run of eight values that ends at iv_browser_newpage,
    * 0x7f0a0129. wv_browser, declared last in the class, sits inside it at 0x7f0a0124, between
    * iv_browser_go and iv_browser_back.
    */
   public static final int et_browser_url = 0x7f0a0122;
   /**
    * fab_expand_menu_button and fab_label take 0x7f0a000e and 0x7f0a000f in the low alphabetical
    * block.
    */
   public static final int fab_expand_menu_button = 0x7f0a000e;
   public static final int fab_label = 0x7f0a000f;
   /**
    * fb_item_checkbox at 0x7f0a0114 lies in the second fb_item_ run, which goes from
    * fb_item_search_layout at 0x7f0a010f to fb_item_delete_layout at 0x7f0a011e. The first run,
    * fb_item_common_layout at 0x7f0a0100 to fb_item_delete at 0x7f0a0107, also holds
    * fm_item_icon_layout at 0x7f0a0102.
    */
   public static final int fb_item_checkbox = 0x7f0a0114;
   public static final int fb_item_common_layout = 0x7f0a0100;
   public static final int fb_item_date = 0x7f0a0105;
   /**
    * fb_item_delete at 0x7f0a0107 lies far below fb_item_delete_layout at 0x7f0a011e. By contrast,
    * favorite, rename and share each sit one above their _layout constants; for example,
    * fb_item_rename_layout is 0x7f0a0119 and fb_item_rename is 0x7f0a011a.
    */
   public static final int fb_item_delete = 0x7f0a0107;
   public static final int fb_item_delete_layout = 0x7f0a011e;
   public static final int fb_item_favor = 0x7f0a0113;
   public static final int fb_item_favorite = 0x7f0a0118;
   public static final int fb_item_favorite_layout = 0x7f0a0117;
   public static final int fb_item_favorite_little = 0x7f0a0115;
   public static final int fb_item_filecount = 0x7f0a0112;
   public static final int fb_item_func = 0x7f0a0101;
   public static final int fb_item_func_layout = 0x7f0a0106;
   public static final int fb_item_icon = 0x7f0a0103;
   public static final int fb_item_more_layout = 0x7f0a0111;
   public static final int fb_item_name = 0x7f0a0104;
   public static final int fb_item_rename = 0x7f0a011a;
   public static final int fb_item_rename_layout = 0x7f0a0119;
   public static final int fb_item_search_layout = 0x7f0a010f;
   public static final int fb_item_search_path = 0x7f0a0110;
   public static final int fb_item_share = 0x7f0a011c;
   public static final int fb_item_share_layout = 0x7f0a011b;
   public static final int fb_item_share_text = 0x7f0a011d;
   public static final int fb_item_size = 0x7f0a0116;
   /**
    * The sixteen fb_local_item_ constants fill 0x7f0a0010 to 0x7f0a001f exactly in name order, so
    * fb_local_item_copy is 0x7f0a0010 and fb_local_item_toggle is 0x7f0a001f.
    * fb_local_view_bottom, fb_local_view_searching and fb_local_view_top continue at 0x7f0a0020 to
    * 0x7f0a0022.
    */
   public static final int fb_local_item_copy = 0x7f0a0010;
   public static final int fb_local_item_delete = 0x7f0a0011;
   public static final int fb_local_item_edit = 0x7f0a0012;
   public static final int fb_local_item_edit_counter = 0x7f0a0013;
   public static final int fb_local_item_edit_finish = 0x7f0a0014;
   public static final int fb_local_item_edit_sort = 0x7f0a0015;
   public static final int fb_local_item_favorite = 0x7f0a0016;
   public static final int fb_local_item_mode = 0x7f0a0017;
   public static final int fb_local_item_more = 0x7f0a0018;
   public static final int fb_local_item_move = 0x7f0a0019;
   public static final int fb_local_item_navigate = 0x7f0a001a;
   public static final int fb_local_item_new_folder = 0x7f0a001b;
   public static final int fb_local_item_rename = 0x7f0a001c;
   public static final int fb_local_item_search = 0x7f0a001d;
   public static final int fb_local_item_share = 0x7f0a001e;
   public static final int fb_local_item_toggle = 0x7f0a001f;
   public static final int fb_local_view_bottom = 0x7f0a0020;
   public static final int fb_local_view_searching = 0x7f0a0021;
   public static final int fb_local_view_top = 0x7f0a0022;
   /**
    * file_list at 0x7f0a00dc is followed by lfm_search_background, lfm_searchfile_list_ListView,
    * select_file_path, item_divider and select_file_file_browser at 0x7f0a00dd through 0x7f0a00e1.
    */
   public static final int file_list = 0x7f0a00dc;
   public static final int file_path = 0x7f0a00d9;
   public static final int filebrowser = 0x7f0a00d8;
   /**
    * fm_about_rl, fm_title and fm_webview_about hold the consecutive values 0x7f0a011f, 0x7f0a0120
    * and 0x7f0a0121.
    */
   public static final int fm_about_rl = 0x7f0a011f;
   /**
    * fm_bottom_toolbar at 0x7f0a012e follows fm_main and fm_title_top at 0x7f0a012c and
    * 0x7f0a012d. It leads fm_flowview, fm_pager, fm_share_listview, fm_share_app_icon and
    * fm_share_app_name up to 0x7f0a0133, and fx_dialog_title then takes 0x7f0a0134.
    */
   public static final int fm_bottom_toolbar = 0x7f0a012e;
   public static final int fm_dialog_title_rename = 0x7f0a00b6;
   /**
    * fm_filepath at 0x7f0a0023 starts the fm_ part of the low block. The fm_item_ constants there
    * run in name order from fm_item_back_view at 0x7f0a0024 to fm_item_type_image at 0x7f0a002f.
    */
   public static final int fm_filepath = 0x7f0a0023;
   public static final int fm_flowview = 0x7f0a012f;
   public static final int fm_item_back_view = 0x7f0a0024;
   public static final int fm_item_checkbox = 0x7f0a0025;
   public static final int fm_item_child_file_count_layout = 0x7f0a0026;
   public static final int fm_item_child_file_count_text = 0x7f0a0027;
   public static final int fm_item_file_cannot_change = 0x7f0a0028;
   public static final int fm_item_filename = 0x7f0a0029;
   public static final int fm_item_filesize = 0x7f0a002a;
   public static final int fm_item_filetime = 0x7f0a002b;
   /**
    * fm_item_icon_layout is the one fm_item_ constant outside the low block: it holds 0x7f0a0102
    * among the fb_item_ values. That is why fm_item_filetime at 0x7f0a002b is followed directly by
    * fm_item_main at 0x7f0a002c.
    */
   public static final int fm_item_icon_layout = 0x7f0a0102;
   public static final int fm_item_main = 0x7f0a002c;
   public static final int fm_item_progressbar = 0x7f0a002d;
   public static final int fm_item_star = 0x7f0a002e;
   public static final int fm_item_type_image = 0x7f0a002f;
   public static final int fm_listview_item = 0x7f0a0030;
   public static final int fm_main = 0x7f0a012c;
   /**
    * fm_main_listview, fm_main_notify_view, fm_search_item_path, fm_toolbar_left_layout and
    * fm_toolbar_top_layout take 0x7f0a0031 to 0x7f0a0035. fm_main itself is not among them; it
    * holds 0x7f0a012c.
    */
   public static final int fm_main_listview = 0x7f0a0031;
   public static final int fm_main_notify_view = 0x7f0a0032;
   public static final int fm_pager = 0x7f0a0130;
   /**
    * fm_paste_apply_all at 0x7f0a012b sits right above lfm_paste_dialogtext at 0x7f0a012a.
    */
   public static final int fm_paste_apply_all = 0x7f0a012b;
   public static final int fm_search_item_path = 0x7f0a0033;
   public static final int fm_share_app_icon = 0x7f0a0132;
   public static final int fm_share_app_name = 0x7f0a0133;
   public static final int fm_share_listview = 0x7f0a0131;
   public static final int fm_title = 0x7f0a0120;
   public static final int fm_title_top = 0x7f0a012d;
   public static final int fm_toolbar_left_layout = 0x7f0a0034;
   public static final int fm_toolbar_top_layout = 0x7f0a0035;
   public static final int fm_webview_about = 0x7f0a0121;
   /**
    * footer at 0x7f0a03ca sits between template_fragment at 0x7f0a03c9 and
    * protect_btn_template_picker_layout at 0x7f0a03cb. The fifteen constants declared after it in
    * the list hold far lower values.
    */
   public static final int footer = 0x7f0a03ca;
   /**
    * The fifteen constants declared from here fill the unbroken range 0x7f0a0335 to 0x7f0a0343,
    * but not in list order. For example, the _signin_layout and _signin_btn entries take
    * 0x7f0a033c and 0x7f0a033d, while _password_eye, declared mid-group, takes the top value,
    * 0x7f0a0343.
    */
   public static final int zaltero_cloud_email = 0x7f0a0337;
   public static final int zaltero_cloud_email_input = 0x7f0a0338;
   public static final int zaltero_cloud_forgot_password = 0x7f0a0340;
   public static final int zaltero_cloud_password = 0x7f0a0339;
   public static final int zaltero_cloud_password_err = 0x7f0a033b;
   public static final int zaltero_cloud_password_eye = 0x7f0a0343;
   public static final int zaltero_cloud_password_image = 0x7f0a0342;
   public static final int zaltero_cloud_password_input = 0x7f0a033a;
   /**
    * The _remember_me and _remember_me_image pair takes 0x7f0a033e and 0x7f0a033f.
    * _forgot_password follows at 0x7f0a0340 and _sign_up at 0x7f0a0341.
    */
   public static final int zaltero_cloud_remember_me = 0x7f0a033e;
   public static final int zaltero_cloud_remember_me_image = 0x7f0a033f;
   public static final int zaltero_cloud_sign_up = 0x7f0a0341;
   public static final int zaltero_cloud_signin = 0x7f0a0335;
   public static final int zaltero_cloud_signin_btn = 0x7f0a033d;
   public static final int zaltero_cloud_signin_layout = 0x7f0a033c;
   public static final int zaltero_cloud_signin_tips = 0x7f0a0336;
   public static final int zaltero_icon = 0x7f0a03ba;
   /**
    * fx_common_content at 0x7f0a010e lies apart from the fx_dialog_ run at 0x7f0a0134 to
    * 0x7f0a013c, directly after dlg_top_title.
    */
   public static final int fx_common_content = 0x7f0a010e;
   public static final int fx_dialog_button_cutting_line = 0x7f0a013c;
   /**
    * Within fx_dialog_, the values run title, imageview, textview, yes, no, ok, cancel, edittext,
    * button_cutting_line, so fx_dialog_yes is 0x7f0a0137 and fx_dialog_cancel is 0x7f0a013a.
    */
   public static final int fx_dialog_cancel = 0x7f0a013a;
   public static final int fx_dialog_edittext = 0x7f0a013b;
   public static final int fx_dialog_imageview = 0x7f0a0135;
   public static final int fx_dialog_no = 0x7f0a0138;
   public static final int fx_dialog_ok = 0x7f0a0139;
   public static final int fx_dialog_textview = 0x7f0a0136;
   public static final int fx_dialog_title = 0x7f0a0134;
   public static final int fx_dialog_yes = 0x7f0a0137;
   /**
    * helpHyperLinkTextView at 0x7f0a03ab is the last of the sixteen-value consent run, and
    * customer_experience_data_consent_dialog_fragment_container follows at 0x7f0a03ac.
    */
   public static final int helpHyperLinkTextView = 0x7f0a03ab;
   /**
    * hm_all_select_checkbox, hm_popup_item_image and hm_popup_view_text take 0x7f0a0036 to
    * 0x7f0a0038 in the low block. hm_help_guide, hm_help_about and the three hm_search_ constants
    * sit much higher, from 0x7f0a0142 to 0x7f0a0147, with text_version at 0x7f0a0144 between them.
    */
   public static final int hm_all_select_checkbox = 0x7f0a0036;
   public static final int hm_help_about = 0x7f0a0143;
   public static final int hm_help_guide = 0x7f0a0142;
   public static final int hm_popup_item_image = 0x7f0a0037;
   public static final int hm_popup_view_text = 0x7f0a0038;
   public static final int hm_search_back_iv = 0x7f0a0145;
   public static final int hm_search_clear_iv = 0x7f0a0147;
   public static final int hm_search_edit = 0x7f0a0146;
   /**
    * icon_box at 0x7f0a0039 and keyboard_util at 0x7f0a003a continue the low alphabetical block
    * after the hm_ entries.
    */
   public static final int icon_box = 0x7f0a0039;
   /**
    * image at 0x7f0a00bb and text at 0x7f0a00bc sit right below the first add_ grid cell at
    * 0x7f0a00bd.
    */
   public static final int image = 0x7f0a00bb;
   /**
    * imagelayout, info_btn_layout, username_layout and webview take 0x7f0a00fc to 0x7f0a00ff,
    * right after networkpath at 0x7f0a00fb. fb_item_common_layout follows at 0x7f0a0100.
    */
   public static final int imagelayout = 0x7f0a00fc;
   public static final int info_btn_layout = 0x7f0a00fd;
   public static final int item_divider = 0x7f0a00e0;
   /**
    * In value, the browser image constants run back 0x7f0a0125, forward 0x7f0a0126, refresh
    * 0x7f0a0127, home 0x7f0a0128 and newpage 0x7f0a0129. iv_browser_go stands apart at 0x7f0a0123.
    */
   public static final int iv_browser_back = 0x7f0a0125;
   public static final int iv_browser_forward = 0x7f0a0126;
   public static final int iv_browser_go = 0x7f0a0123;
   public static final int iv_browser_home = 0x7f0a0128;
   public static final int iv_browser_newpage = 0x7f0a0129;
   public static final int iv_browser_refresh = 0x7f0a0127;
   public static final int keyboard_util = 0x7f0a003a;
   /**
    * layout at 0x7f0a00d6 sits between cloud_add_list at 0x7f0a00d5 and bottom_toolbar at
    * 0x7f0a00d7.
    */
   public static final int layout = 0x7f0a00d6;
   public static final int left = 0x7f0a0093;
   public static final int leftToRight = 0x7f0a0098;
   /**
    * left_transparent_part at 0x7f0a039e and right_transparent_part at 0x7f0a039f lie in the
    * consent run. template_descriptor_picker_transparent_part at 0x7f0a03c6 and
    * user_policy_viewer_transparent_part at 0x7f0a03cd share the suffix but not the range.
    */
   public static final int left_transparent_part = 0x7f0a039e;
   public static final int lfm_paste_dialogtext = 0x7f0a012a;
   public static final int lfm_search_background = 0x7f0a00dd;
   public static final int lfm_searchfile_list_ListView = 0x7f0a00de;
   /**
    * lfm_toprightview_tag_1 and lfm_toprightview_tag_2 hold 0x7f0a003b and 0x7f0a003c, and
    * lockerbtn_left and lockerbtn_up follow at 0x7f0a003d and 0x7f0a003e.
    */
   public static final int lfm_toprightview_tag_1 = 0x7f0a003b;
   public static final int lfm_toprightview_tag_2 = 0x7f0a003c;
   /**
    * line at 0x7f0a0148 and load_image at 0x7f0a0149 come straight after hm_search_clear_iv at
    * 0x7f0a0147, and ml_tv_singlepage takes 0x7f0a014a next.
    */
   public static final int line = 0x7f0a0148;
   /**
    * list_layout at 0x7f0a03d4 sits inside the policy viewer run, between
    * policy_viewer_policy_decription_txt_view at 0x7f0a03d3 and policy_viewer_owner_txt_view at
    * 0x7f0a03d5.
    */
   public static final int list_layout = 0x7f0a03d4;
   public static final int load_image = 0x7f0a0149;
   public static final int lockerbtn_left = 0x7f0a003d;
   public static final int lockerbtn_up = 0x7f0a003e;
   /**
    * main_layout at 0x7f0a00f1 is one above upload_notask at 0x7f0a00f0 and one below networkimg
    * at 0x7f0a00f2.
    */
   public static final int main_layout = 0x7f0a00f1;
   /**
    * The nine menu_more_ constants fill 0x7f0a0325 to 0x7f0a032d in the order content_ly,
    * title_ly, group_title_ly, group_title, group_content_ly, item_ly, item_bt, item_tv,
    * item_divider. wifiip follows at 0x7f0a032e.
    */
   public static final int menu_more_content_ly = 0x7f0a0325;
   public static final int menu_more_group_content_ly = 0x7f0a0329;
   public static final int menu_more_group_title = 0x7f0a0328;
   public static final int menu_more_group_title_ly = 0x7f0a0327;
   public static final int menu_more_item_bt = 0x7f0a032b;
   public static final int menu_more_item_divider = 0x7f0a032d;
   public static final int menu_more_item_ly = 0x7f0a032a;
   public static final int menu_more_item_tv = 0x7f0a032c;
   public static final int menu_more_title_ly = 0x7f0a0326;
   /**
    * mini at 0x7f0a0091 opens the six-value block that follows the end of the low alphabetical
    * range at 0x7f0a0090.
    */
   public static final int mini = 0x7f0a0091;
   /**
    * The ml_ constants without tablet in their names run from ml_tv_singlepage at 0x7f0a014a to
    * ml_iv_setlockscreen at 0x7f0a0153. The order is singlepage, conpage, thumbs, syslight,
    * light_small, sb_light, light_big, daynight, setreflow, setlockscreen, so the sb_light value,
    * 0x7f0a014f, lies between the small and big light icons.
    */
   public static final int ml_iv_daynight = 0x7f0a0151;
   public static final int ml_iv_light_big = 0x7f0a0150;
   public static final int ml_iv_light_small = 0x7f0a014e;
   public static final int ml_iv_setlockscreen = 0x7f0a0153;
   public static final int ml_iv_setreflow = 0x7f0a0152;
   public static final int ml_iv_syslight = 0x7f0a014d;
   public static final int ml_sb_light = 0x7f0a014f;
   /**
    * The ml_tablet_ constants follow at 0x7f0a0154 to 0x7f0a015e. Unlike the set above, the reflow
    * and lockscreen entries at 0x7f0a0158 and 0x7f0a0159 come before the light controls, and
    * daynight is last at 0x7f0a015e. sb_light again sits between light_small and light_big.
    */
   public static final int ml_tablet_hsv_all = 0x7f0a0154;
   public static final int ml_tablet_iv_conpage = 0x7f0a0156;
   public static final int ml_tablet_iv_daynight = 0x7f0a015e;
   public static final int ml_tablet_iv_light_big = 0x7f0a015d;
   public static final int ml_tablet_iv_light_small = 0x7f0a015b;
   public static final int ml_tablet_iv_lockscreen = 0x7f0a0159;
   public static final int ml_tablet_iv_reflow = 0x7f0a0158;
   public static final int ml_tablet_iv_singlepage = 0x7f0a0155;
   public static final int ml_tablet_iv_syslight = 0x7f0a015a;
   public static final int ml_tablet_iv_thumbs = 0x7f0a0157;
   public static final int ml_tablet_sb_light = 0x7f0a015c;
   public static final int ml_tv_conpage = 0x7f0a014b;
   public static final int ml_tv_singlepage = 0x7f0a014a;
   public static final int ml_tv_thumbs = 0x7f0a014c;
   /**
    * The mt_ values start with mt_ll_content at 0x7f0a015f and end with mt_iv_arrow_bottom at
    * 0x7f0a0175. Typewriter, callout, note and sign each have an iv and tv pair with the tv one
    * above the iv; for example, mt_iv_note is 0x7f0a0170 and mt_tv_note is 0x7f0a0171.
    */
   public static final int mt_iv_arrow = 0x7f0a0169;
   public static final int mt_iv_arrow_bottom = 0x7f0a0175;
   public static final int mt_iv_callout = 0x7f0a016e;
   public static final int mt_iv_circle = 0x7f0a0168;
   public static final int mt_iv_eraser = 0x7f0a016b;
   public static final int mt_iv_highlight = 0x7f0a0160;
   public static final int mt_iv_insert = 0x7f0a0164;
   public static final int mt_iv_line = 0x7f0a0166;
   public static final int mt_iv_note = 0x7f0a0170;
   public static final int mt_iv_pencil = 0x7f0a016a;
   public static final int mt_iv_replace = 0x7f0a0165;
   public static final int mt_iv_sign = 0x7f0a0172;
   public static final int mt_iv_squareness = 0x7f0a0167;
   public static final int mt_iv_squiggly = 0x7f0a0162;
   public static final int mt_iv_strikeout = 0x7f0a0163;
   public static final int mt_iv_typewriter = 0x7f0a016c;
   public static final int mt_iv_underline = 0x7f0a0161;
   /**
    * mt_ll_arrow at 0x7f0a0174 comes after mt_tv_sign at 0x7f0a0173, far from mt_iv_arrow at
    * 0x7f0a0169.
    */
   public static final int mt_ll_arrow = 0x7f0a0174;
   public static final int mt_ll_content = 0x7f0a015f;
   public static final int mt_tv_callout = 0x7f0a016f;
   public static final int mt_tv_note = 0x7f0a0171;
   public static final int mt_tv_sign = 0x7f0a0173;
   public static final int mt_tv_typewriter = 0x7f0a016d;
   public static final int navigation_drawer = 0x7f0a013f;
   /**
    * The network constants run networkdelete 0x7f0a00f4, networkstartstop 0x7f0a00f5,
    * networkprogressbar 0x7f0a00f7, networkfilesize 0x7f0a00f8, networkfilename 0x7f0a00f9,
    * networkusername 0x7f0a00fa and networkpath 0x7f0a00fb. progress_layout at 0x7f0a00f6 sits
    * between startstop and progressbar.
    */
   public static final int networkdelete = 0x7f0a00f4;
   public static final int networkfilename = 0x7f0a00f9;
   public static final int networkfilesize = 0x7f0a00f8;
   public static final int networkimg = 0x7f0a00f2;
   public static final int networkpath = 0x7f0a00fb;
   public static final int networkprogressbar = 0x7f0a00f7;
   public static final int networkstartstop = 0x7f0a00f5;
   public static final int networkusername = 0x7f0a00fa;
   public static final int normal = 0x7f0a0092;
   public static final int notificationContainer = 0x7f0a03a4;
   /**
    * offline_logo_textView at 0x7f0a03da holds the highest value in the class. It follows
    * rights_item_image_view at 0x7f0a03d8 and right_text_view at 0x7f0a03d9.
    */
   public static final int offline_logo_textView = 0x7f0a03da;
   /**
    * panel_annot_top_normal at 0x7f0a018b, panel_annot_top_close_iv at 0x7f0a018c,
    * rv_panel_annot_title at 0x7f0a018d and panel_annot_top_clear_tv at 0x7f0a018e form one run.
    * panel_bookmark_content_root follows at 0x7f0a018f.
    */
   public static final int panel_annot_top_clear_tv = 0x7f0a018e;
   public static final int panel_annot_top_close_iv = 0x7f0a018c;
   public static final int panel_annot_top_normal = 0x7f0a018b;
   /**
    * The panel_bookmark_ values are not contiguous: panel_content_framelayout at 0x7f0a0190 and
    * panel_nobookmark_tv at 0x7f0a0192 split them. The list view at 0x7f0a0191 precedes rl_top,
    * title, close and clear at 0x7f0a0193 to 0x7f0a0196.
    */
   public static final int panel_bookmark_clear = 0x7f0a0196;
   public static final int panel_bookmark_close = 0x7f0a0195;
   public static final int panel_bookmark_content_root = 0x7f0a018f;
   public static final int panel_bookmark_lv = 0x7f0a0191;
   public static final int panel_bookmark_rl_top = 0x7f0a0193;
   public static final int panel_bookmark_title = 0x7f0a0194;
   /**
    * panel_content_framelayout at 0x7f0a0190 sits with the bookmark values. panel_content_layout
    * at 0x7f0a01e0 and panel_content_viewpager at 0x7f0a01e1 follow panel_topbar_layout and
    * panel_tabbar_layout at 0x7f0a01de and 0x7f0a01df.
    */
   public static final int panel_content_framelayout = 0x7f0a0190;
   public static final int panel_content_layout = 0x7f0a01e0;
   public static final int panel_content_viewpager = 0x7f0a01e1;
   public static final int panel_nobookmark_tv = 0x7f0a0192;
   /**
    * panel_outline_topbar, its title and its close constant hold 0x7f0a0197 to 0x7f0a0199, with
    * the title one below the close even though the close is declared first.
    */
   public static final int panel_outline_topbar = 0x7f0a0197;
   public static final int panel_outline_topbar_close = 0x7f0a0199;
   public static final int panel_outline_topbar_title = 0x7f0a0198;
   public static final int panel_tabbar_layout = 0x7f0a01df;
   public static final int panel_topbar_layout = 0x7f0a01de;
   /**
    * The pb_ block spans 0x7f0a019a to 0x7f0a01ba without a gap. It includes sb_lineWidth at
    * 0x7f0a01af, whose name lacks the pb_ prefix, between pb_tv_lineWidth_size at 0x7f0a01ae and
    * pb_tv_opacityTitle at 0x7f0a01b0.
    */
   public static final int pb_font_select_title = 0x7f0a01a8;
   public static final int pb_img_lineWidth_mypic = 0x7f0a01ad;
   /**
    * Font rows pair a text view with a selection icon one above it: pb_tv_fontItem 0x7f0a01a3 with
    * pb_iv_fontItem_selected 0x7f0a01a4, then pb_tv_fontSizeItem 0x7f0a01a5 with
    * pb_iv_fontSizeItem_selected 0x7f0a01a6.
    */
   public static final int pb_iv_fontItem_selected = 0x7f0a01a4;
   public static final int pb_iv_fontSizeItem_selected = 0x7f0a01a6;
   public static final int pb_iv_fontstyle_back = 0x7f0a01a7;
   public static final int pb_iv_title_shadow = 0x7f0a01b7;
   public static final int pb_iv_typePic = 0x7f0a01b8;
   public static final int pb_ll_borderStyle = 0x7f0a01ab;
   public static final int pb_ll_colors_dots = 0x7f0a019d;
   public static final int pb_ll_colors_root = 0x7f0a019b;
   public static final int pb_ll_colors_viewpager = 0x7f0a019c;
   public static final int pb_ll_content = 0x7f0a01b5;
   public static final int pb_ll_fontStyle = 0x7f0a01a0;
   public static final int pb_ll_opacity = 0x7f0a01b1;
   public static final int pb_ll_tabContents = 0x7f0a01b6;
   public static final int pb_ll_title_checks = 0x7f0a01b4;
   public static final int pb_ll_titles = 0x7f0a01b3;
   public static final int pb_ll_top = 0x7f0a01b2;
   public static final int pb_lv_font = 0x7f0a01a9;
   public static final int pb_separator_iv = 0x7f0a019e;
   public static final int pb_tv_borderStyleTitle = 0x7f0a01aa;
   public static final int pb_tv_colorTitle = 0x7f0a019a;
   public static final int pb_tv_font = 0x7f0a01a1;
   public static final int pb_tv_fontItem = 0x7f0a01a3;
   public static final int pb_tv_fontSize = 0x7f0a01a2;
   public static final int pb_tv_fontSizeItem = 0x7f0a01a5;
   public static final int pb_tv_fontStyleTitle = 0x7f0a019f;
   public static final int pb_tv_lineWidthTitle = 0x7f0a01ac;
   public static final int pb_tv_lineWidth_size = 0x7f0a01ae;
   public static final int pb_tv_opacityTitle = 0x7f0a01b0;
   public static final int pb_tv_typeName = 0x7f0a01b9;
   public static final int pb_tv_type_tag = 0x7f0a01ba;
   /**
    * permission_header at 0x7f0a03c8 sits between template_picker_fragment_container at 0x7f0a03c7
    * and template_fragment at 0x7f0a03c9.
    */
   public static final int permission_header = 0x7f0a03c8;
   /**
    * The policy_viewer_ constants take 0x7f0a03d0 to 0x7f0a03d5 in the order main_container,
    * main_title_top, policy name, policy description, then list_layout, then owner.
    * scroll_view_policy_viewer_container is one below them, at 0x7f0a03cf.
    */
   public static final int policy_viewer_main_container = 0x7f0a03d0;
   public static final int policy_viewer_main_title_top = 0x7f0a03d1;
   public static final int policy_viewer_owner_txt_view = 0x7f0a03d5;
   public static final int policy_viewer_policy_decription_txt_view = 0x7f0a03d3;
   public static final int policy_viewer_policy_name_txt_view = 0x7f0a03d2;
   public static final int privacyAndHelpContainer = 0x7f0a03a8;
   public static final int privacyHyperLinkTextView = 0x7f0a03aa;
   /**
    * progressBar at 0x7f0a0346 and progress_layout at 0x7f0a00f6 hold unrelated values, as do
    * wait_progress_bar at 0x7f0a025f and networkprogressbar at 0x7f0a00f7.
    */
   public static final int progressBar = 0x7f0a0346;
   public static final int progress_layout = 0x7f0a00f6;
   public static final int protect_btn_template_picker_layout = 0x7f0a03cb;
   /**
    * The rd_annot_item_ comment and delete entries follow an ll, icon, tv pattern one apart.
    * rd_annot_item_ll_comment is 0x7f0a00a9, rd_annot_item_comment 0x7f0a00aa and
    * rd_annot_item_tv_comment 0x7f0a00ab, and the delete trio fills 0x7f0a00ac to 0x7f0a00ae.
    */
   public static final int rd_annot_item_comment = 0x7f0a00aa;
   public static final int rd_annot_item_delete = 0x7f0a00ad;
   public static final int rd_annot_item_ll_comment = 0x7f0a00a9;
   public static final int rd_annot_item_ll_delete = 0x7f0a00ac;
   /**
    * The reply entries break that pattern. rd_annot_item_tv_reply sits low at 0x7f0a00a8, while
    * rd_annot_item_ll_reply and rd_annot_item_reply are at 0x7f0a0189 and 0x7f0a018a, next to
    * rd_annot_item_moreview at 0x7f0a0188.
    */
   public static final int rd_annot_item_ll_reply = 0x7f0a0189;
   public static final int rd_annot_item_moreview = 0x7f0a0188;
   public static final int rd_annot_item_reply = 0x7f0a018a;
   public static final int rd_annot_item_tv_comment = 0x7f0a00ab;
   public static final int rd_annot_item_tv_delete = 0x7f0a00ae;
   public static final int rd_annot_item_tv_reply = 0x7f0a00a8;
   /**
    * rd_annot_relist_item_moreview, rd_annot_relist_item_ll_reply and rd_annot_relist_item_reply
    * take 0x7f0a00a5 to 0x7f0a00a7. rd_annot_relist_item_more stands apart at 0x7f0a009e.
    */
   public static final int rd_annot_relist_item_ll_reply = 0x7f0a00a6;
   public static final int rd_annot_relist_item_more = 0x7f0a009e;
   public static final int rd_annot_relist_item_moreview = 0x7f0a00a5;
   public static final int rd_annot_relist_item_reply = 0x7f0a00a7;
   /**
    * The rd_bookmark_item_ block spans 0x7f0a01bb to 0x7f0a01c5 and contains rd_panel_item_more at
    * 0x7f0a01be. Rename and delete use the same ll, icon, tv sequence: ll_rename 0x7f0a01c0 to
    * tv_rename 0x7f0a01c2, and ll_delete 0x7f0a01c3 to tv_delete 0x7f0a01c5.
    */
   public static final int rd_bookmark_item_content = 0x7f0a01bb;
   public static final int rd_bookmark_item_content_edit = 0x7f0a01bc;
   public static final int rd_bookmark_item_date = 0x7f0a01bd;
   public static final int rd_bookmark_item_delete = 0x7f0a01c4;
   public static final int rd_bookmark_item_ll_delete = 0x7f0a01c3;
   public static final int rd_bookmark_item_ll_rename = 0x7f0a01c0;
   public static final int rd_bookmark_item_moreView = 0x7f0a01bf;
   public static final int rd_bookmark_item_rename = 0x7f0a01c1;
   public static final int rd_bookmark_item_tv_delete = 0x7f0a01c5;
   public static final int rd_bookmark_item_tv_rename = 0x7f0a01c2;
   /**
    * rv_gotopage_relativeLayout at 0x7f0a01c6 starts the rd_gotopage_ values, which run to
    * rd_gotopage_toast_tv at 0x7f0a01cf. Despite its rv_ prefix, rv_gotopage_layout_main at
    * 0x7f0a01cb falls inside this run.
    */
   public static final int rd_gotopage_edit_clear = 0x7f0a01cd;
   public static final int rd_gotopage_index_et = 0x7f0a01cc;
   public static final int rd_gotopage_open_root_layout = 0x7f0a01ca;
   public static final int rd_gotopage_pagenumber = 0x7f0a01c7;
   public static final int rd_gotopage_pagenumber_current = 0x7f0a01c8;
   public static final int rd_gotopage_pagenumber_total = 0x7f0a01c9;
   public static final int rd_gotopage_toast_tv = 0x7f0a01cf;
   public static final int rd_gotopage_togo_iv = 0x7f0a01ce;
   /**
    * rd_hide_animation_tag at 0x7f0a003f and rd_show_animation_tag at 0x7f0a0044 are five apart,
    * because rd_jumppage_next, rd_jumppage_previous, rd_main_id and rd_panel_tab_item sort between
    * them and take the four values in between.
    */
   public static final int rd_hide_animation_tag = 0x7f0a003f;
   public static final int rd_jumppage_next = 0x7f0a0040;
   public static final int rd_jumppage_previous = 0x7f0a0041;
   public static final int rd_main_id = 0x7f0a0042;
   /**
    * rd_note_dialog_edit_title, rd_note_dialog_edit, rd_note_dialog_edit_cancel and
    * rd_note_dialog_edit_ok run 0x7f0a01da to 0x7f0a01dd. They come right after read_mask_ly at
    * 0x7f0a01d9 and before panel_topbar_layout at 0x7f0a01de.
    */
   public static final int rd_note_dialog_edit = 0x7f0a01db;
   public static final int rd_note_dialog_edit_cancel = 0x7f0a01dc;
   public static final int rd_note_dialog_edit_ok = 0x7f0a01dd;
   public static final int rd_note_dialog_edit_title = 0x7f0a01da;
   /**
    * rd_panel_annot_item_more at 0x7f0a0186 lies inside the rv_panel_annot_item_ run, between the
    * date text at 0x7f0a0185 and the contents text at 0x7f0a0187.
    */
   public static final int rd_panel_annot_item_more = 0x7f0a0186;
   public static final int rd_panel_item_more = 0x7f0a01be;
   /**
    * rd_panel_rl_main at 0x7f0a017d also sits in that run, after rv_panel_annot_item_page_count_tv
    * at 0x7f0a017c and before rv_panel_annot_item_main_layout at 0x7f0a017e.
    */
   public static final int rd_panel_rl_main = 0x7f0a017d;
   public static final int rd_panel_tab_item = 0x7f0a0043;
   /**
    * The rd_screen_lock_ values are listview 0x7f0a0385, textview 0x7f0a0386 and imageview
    * 0x7f0a0387, an order different from their declarations here. starting_vp_item_ll_root takes
    * 0x7f0a0388 next.
    */
   public static final int rd_screen_lock_imageview = 0x7f0a0387;
   public static final int rd_screen_lock_listview = 0x7f0a0385;
   public static final int rd_screen_lock_textview = 0x7f0a0386;
   /**
    * rd_search_center_left at 0x7f0a01e8 and rd_search_center_right at 0x7f0a01e9 follow
    * rd_search_ll_center at 0x7f0a01e7 and precede center_tv_total_number at 0x7f0a01ea.
    */
   public static final int rd_search_center_left = 0x7f0a01e8;
   public static final int rd_search_center_right = 0x7f0a01e9;
   /**
    * rd_search_content_rl at 0x7f0a0264 tops a run that starts at rd_search_item_content_ll,
    * 0x7f0a0260, and holds search_content_tv, search_page_tv and search_curpage_count.
    * rv_security_cerlist follows at 0x7f0a0265.
    */
   public static final int rd_search_content_rl = 0x7f0a0264;
   public static final int rd_search_item_content_ll = 0x7f0a0260;
   public static final int rd_search_ll_bottom = 0x7f0a01ec;
   public static final int rd_search_ll_center = 0x7f0a01e7;
   public static final int rd_search_ll_top = 0x7f0a01e2;
   public static final int rd_show_animation_tag = 0x7f0a0044;
   /**
    * The rd_sign_ constants and rd_sig_add fill 0x7f0a01f2 to 0x7f0a01fa in the order item_cb,
    * item_selected, edit_info, item_iv, selected_all_layout, selected_all_checkbox, lv,
    * rd_sig_add, top. thumbnailist takes 0x7f0a01fb.
    */
   public static final int rd_sig_add = 0x7f0a01f9;
   public static final int rd_sign_edit_info = 0x7f0a01f4;
   public static final int rd_sign_item_cb = 0x7f0a01f2;
   public static final int rd_sign_item_iv = 0x7f0a01f5;
   public static final int rd_sign_item_selected = 0x7f0a01f3;
   public static final int rd_sign_lv = 0x7f0a01f8;
   public static final int rd_sign_selected_all_checkbox = 0x7f0a01f7;
   public static final int rd_sign_selected_all_layout = 0x7f0a01f6;
   public static final int rd_sign_top = 0x7f0a01fa;
   public static final int rd_viewmode_dialog_title = 0x7f0a01fc;
   /**
    * The read_ layout constants run from read_docview_ly at 0x7f0a01d0 through read_top_bar_ly,
    * read_annot_done_bar_ly, read_tool_set_bar_ly, read_tool_icon, read_tool_name_tv,
    * read_edit_bar_ly, read_bottom_bar_ly and read_sharereview_bar_ly, up to read_mask_ly at
    * 0x7f0a01d9.
    */
   public static final int read_annot_done_bar_ly = 0x7f0a01d2;
   public static final int read_bottom_bar_ly = 0x7f0a01d7;
   public static final int read_docview_ly = 0x7f0a01d0;
   public static final int read_edit_bar_ly = 0x7f0a01d6;
   public static final int read_mask_ly = 0x7f0a01d9;
   /**
    * read_screen_capture does not join that run: it sits at 0x7f0a039a, between
    * template_description at 0x7f0a0399 and webView1 at 0x7f0a039b.
    */
   public static final int read_screen_capture = 0x7f0a039a;
   public static final int read_sharereview_bar_ly = 0x7f0a01d8;
   public static final int read_tool_icon = 0x7f0a01d4;
   public static final int read_tool_name_tv = 0x7f0a01d5;
   public static final int read_tool_set_bar_ly = 0x7f0a01d3;
   public static final int read_top_bar_ly = 0x7f0a01d1;
   public static final int right = 0x7f0a0094;
   public static final int rightToLeft = 0x7f0a0099;
   public static final int right_text_view = 0x7f0a03d9;
   public static final int right_transparent_part = 0x7f0a039f;
   /**
    * rights_item_image_view at 0x7f0a03d8 and right_text_view at 0x7f0a03d9 follow
    * edit_btn_policy_viewer at 0x7f0a03d7.
    */
   public static final int rights_item_image_view = 0x7f0a03d8;
   /**
    * rmsLogoImageView at 0x7f0a03bb belongs by value to the email run, not to the rms_ groups
    * below.
    */
   public static final int rmsLogoImageView = 0x7f0a03bb;
   /**
    * The rms_create_template_ block fills 0x7f0a034a to 0x7f0a0369. The add-users child and group
    * entries come first, then the adduser list view at 0x7f0a0353, the more_options child and
    * group entries, and the more_options list view at 0x7f0a0360. The tab entries follow, and
    * shadow at 0x7f0a0368 and content_layout at 0x7f0a0369 close the block.
    */
   public static final int rms_create_template_add_users_child_close = 0x7f0a034a;
   public static final int rms_create_template_add_users_child_email = 0x7f0a034b;
   public static final int rms_create_template_add_users_group_anyone = 0x7f0a034d;
   public static final int rms_create_template_add_users_group_description = 0x7f0a0351;
   public static final int rms_create_template_add_users_group_divide = 0x7f0a034e;
   public static final int rms_create_template_add_users_group_name = 0x7f0a0350;
   public static final int rms_create_template_add_users_group_textlayout = 0x7f0a034f;
   /**
    * Each tab keeps its tab, textview and underline together. rms_create_template_add_users_tab
    * runs from 0x7f0a0362 to its underline at 0x7f0a0364, and
    * rms_create_template_tab_more_options_tab from 0x7f0a0365 to its underline at 0x7f0a0367.
    * rms_create_template_tab_layout comes just before them, at 0x7f0a0361.
    */
   public static final int rms_create_template_add_users_tab = 0x7f0a0362;
   public static final int rms_create_template_add_users_textview = 0x7f0a0363;
   public static final int rms_create_template_add_users_underline = 0x7f0a0364;
   public static final int rms_create_template_adduser_child_cutting_line = 0x7f0a034c;
   public static final int rms_create_template_adduser_group_underline = 0x7f0a0352;
   public static final int rms_create_template_adduser_listview = 0x7f0a0353;
   public static final int rms_create_template_content_layout = 0x7f0a0369;
   public static final int rms_create_template_more_options_child_arrow = 0x7f0a0354;
   public static final int rms_create_template_more_options_child_cutting_line = 0x7f0a0359;
   public static final int rms_create_template_more_options_child_description = 0x7f0a0358;
   public static final int rms_create_template_more_options_child_name = 0x7f0a0357;
   public static final int rms_create_template_more_options_child_textlayout = 0x7f0a0356;
   public static final int rms_create_template_more_options_child_watermark_name = 0x7f0a0355;
   public static final int rms_create_template_more_options_group_description = 0x7f0a035e;
   public static final int rms_create_template_more_options_group_name = 0x7f0a035d;
   public static final int rms_create_template_more_options_group_switch = 0x7f0a035a;
   public static final int rms_create_template_more_options_group_textlayout = 0x7f0a035c;
   public static final int rms_create_template_more_options_group_title = 0x7f0a035b;
   public static final int rms_create_template_more_options_group_underline = 0x7f0a035f;
   public static final int rms_create_template_more_options_listview = 0x7f0a0360;
   public static final int rms_create_template_shadow = 0x7f0a0368;
   public static final int rms_create_template_tab_layout = 0x7f0a0361;
   public static final int rms_create_template_tab_more_options_tab = 0x7f0a0365;
   public static final int rms_create_template_tab_more_options_textview = 0x7f0a0366;
   public static final int rms_create_template_tab_more_options_underline = 0x7f0a0367;
   public static final int rms_date_dialog_button_cutting_line = 0x7f0a036e;
   public static final int rms_date_dialog_cancel = 0x7f0a036d;
   public static final int rms_date_dialog_ok = 0x7f0a036f;
   public static final int rms_date_dialog_title = 0x7f0a036a;
   public static final int rms_date_picker = 0x7f0a036b;
   /**
    * The save-as dialog pairs each text view with the edit text one above it: the name pair at
    * 0x7f0a0370 and 0x7f0a0371, and the description pair at 0x7f0a0372 and 0x7f0a0373. Cancel at
    * 0x7f0a0374 and ok at 0x7f0a0375 follow.
    */
   public static final int rms_dialog_save_as_cancel = 0x7f0a0374;
   public static final int rms_dialog_save_as_edittext_description = 0x7f0a0373;
   public static final int rms_dialog_save_as_edittext_name = 0x7f0a0371;
   public static final int rms_dialog_save_as_ok = 0x7f0a0375;
   public static final int rms_dialog_save_as_textview_description = 0x7f0a0372;
   public static final int rms_dialog_save_as_textview_name = 0x7f0a0370;
   /**
    * The rms_picker_template_ constants fill 0x7f0a0376 to 0x7f0a0384, with the list view last.
    * Edit, delete and biginfo each have a _layout one below them; for example, the edit layout is
    * 0x7f0a037c and edit is 0x7f0a037d. rms_picker_template_menu_layout at 0x7f0a037b is instead
    * one above rms_picker_template_menu_item.
    */
   public static final int rms_picker_template_info = 0x7f0a0379;
   public static final int rms_picker_template_item = 0x7f0a0376;
   public static final int rms_picker_template_item_biginfo = 0x7f0a0381;
   public static final int rms_picker_template_item_biginfo_layout = 0x7f0a0380;
   public static final int rms_picker_template_item_cutting_line = 0x7f0a0383;
   public static final int rms_picker_template_item_delete = 0x7f0a037f;
   public static final int rms_picker_template_item_delete_layout = 0x7f0a037e;
   public static final int rms_picker_template_item_description = 0x7f0a0382;
   public static final int rms_picker_template_item_edit = 0x7f0a037d;
   public static final int rms_picker_template_item_edit_layout = 0x7f0a037c;
   public static final int rms_picker_template_item_name = 0x7f0a0378;
   public static final int rms_picker_template_item_name_rootlayout = 0x7f0a0377;
   public static final int rms_picker_template_listview = 0x7f0a0384;
   public static final int rms_picker_template_menu_item = 0x7f0a037a;
   public static final int rms_picker_template_menu_layout = 0x7f0a037b;
   /**
    * rms_policy_label at 0x7f0a0045 is the only rms_ constant in the low alphabetical block.
    */
   public static final int rms_policy_label = 0x7f0a0045;
   public static final int rms_time_picker = 0x7f0a036c;
   /**
    * rv_bookmark_insert and rv_bookmark_insert_reflow take 0x7f0a0046 and 0x7f0a0047, just ahead
    * of the rv_function_module_ run.
    */
   public static final int rv_bookmark_insert = 0x7f0a0046;
   public static final int rv_bookmark_insert_reflow = 0x7f0a0047;
   /**
    * The file-info rows use triples, one apart, of a table_row_ constant, a label and a _value:
    * table_row_file_name 0x7f0a01ff, rv_doc_info_fileinfo_name 0x7f0a0200, its value 0x7f0a0201.
    * Each later row starts three higher. So the fifth row, subject, begins at 0x7f0a01ff + 4 × 3 =
    * 0x7f0a020b, and moddate ends at 0x7f0a0213.
    */
   public static final int rv_doc_info_fileinfo_author = 0x7f0a0209;
   public static final int rv_doc_info_fileinfo_author_value = 0x7f0a020a;
   public static final int rv_doc_info_fileinfo_createdate = 0x7f0a020f;
   public static final int rv_doc_info_fileinfo_createdate_value = 0x7f0a0210;
   public static final int rv_doc_info_fileinfo_moddate = 0x7f0a0212;
   public static final int rv_doc_info_fileinfo_moddate_value = 0x7f0a0213;
   public static final int rv_doc_info_fileinfo_name = 0x7f0a0200;
   public static final int rv_doc_info_fileinfo_name_value = 0x7f0a0201;
   public static final int rv_doc_info_fileinfo_path = 0x7f0a0203;
   public static final int rv_doc_info_fileinfo_path_value = 0x7f0a0204;
   public static final int rv_doc_info_fileinfo_size = 0x7f0a0206;
   public static final int rv_doc_info_fileinfo_size_value = 0x7f0a0207;
   public static final int rv_doc_info_fileinfo_subject = 0x7f0a020c;
   public static final int rv_doc_info_fileinfo_subject_value = 0x7f0a020d;
   /**
    * rv_doc_info_fileinfo_title at 0x7f0a01fe is one above rv_doc_info_root_ll at 0x7f0a01fd and
    * one below the first table row.
    */
   public static final int rv_doc_info_fileinfo_title = 0x7f0a01fe;
   /**
    * The permission rows repeat the triple pattern as _rl, _of and the plain name across eight
    * rows, ending at 0x7f0a0235. Print holds 0x7f0a021e to 0x7f0a0220, and fillform, annotform,
    * assemble, modify, extractaccess, extract and signing follow in turn. So modify starts at
    * 0x7f0a021e + 4 × 3 = 0x7f0a022a. The print row's _rl value belongs to
    * rv_doc_info_permisson_print_rl.
    */
   public static final int rv_doc_info_permission_annotform = 0x7f0a0226;
   public static final int rv_doc_info_permission_annotform_of = 0x7f0a0225;
   public static final int rv_doc_info_permission_annotform_rl = 0x7f0a0224;
   public static final int rv_doc_info_permission_assemble = 0x7f0a0229;
   public static final int rv_doc_info_permission_assemble_of = 0x7f0a0228;
   public static final int rv_doc_info_permission_assemble_rl = 0x7f0a0227;
   public static final int rv_doc_info_permission_extract = 0x7f0a0232;
   public static final int rv_doc_info_permission_extract_of = 0x7f0a0231;
   public static final int rv_doc_info_permission_extract_rl = 0x7f0a0230;
   public static final int rv_doc_info_permission_extractaccess = 0x7f0a022f;
   public static final int rv_doc_info_permission_extractaccess_of = 0x7f0a022e;
   public static final int rv_doc_info_permission_extractaccess_rl = 0x7f0a022d;
   public static final int rv_doc_info_permission_fillform = 0x7f0a0223;
   public static final int rv_doc_info_permission_fillform_of = 0x7f0a0222;
   public static final int rv_doc_info_permission_fillform_rl = 0x7f0a0221;
   public static final int rv_doc_info_permission_modify = 0x7f0a022c;
   public static final int rv_doc_info_permission_modify_of = 0x7f0a022b;
   public static final int rv_doc_info_permission_modify_rl = 0x7f0a022a;
   public static final int rv_doc_info_permission_print = 0x7f0a0220;
   public static final int rv_doc_info_permission_print_of = 0x7f0a021f;
   public static final int rv_doc_info_permission_signing = 0x7f0a0235;
   public static final int rv_doc_info_permission_signing_of = 0x7f0a0234;
   public static final int rv_doc_info_permission_signing_rl = 0x7f0a0233;
   /**
    * rv_doc_info_permission_title at 0x7f0a021d comes just before the rows. Below it,
    * rv_doc_info_security with its title, detail and content takes 0x7f0a0214 to 0x7f0a0217. The
    * tracker, its title, rv_doc_info_track_gotoiv, its content and its divide take 0x7f0a0218 to
    * 0x7f0a021c.
    */
   public static final int rv_doc_info_permission_title = 0x7f0a021d;
   public static final int rv_doc_info_permisson_print_rl = 0x7f0a021e;
   public static final int rv_doc_info_root_ll = 0x7f0a01fd;
   public static final int rv_doc_info_security = 0x7f0a0214;
   public static final int rv_doc_info_security_content = 0x7f0a0217;
   public static final int rv_doc_info_security_detail = 0x7f0a0216;
   public static final int rv_doc_info_security_title = 0x7f0a0215;
   public static final int rv_doc_info_track_gotoiv = 0x7f0a021a;
   public static final int rv_doc_info_tracker = 0x7f0a0218;
   public static final int rv_doc_info_tracker_content = 0x7f0a021b;
   public static final int rv_doc_info_tracker_divide = 0x7f0a021c;
   public static final int rv_doc_info_tracker_title = 0x7f0a0219;
   /**
    * rv_document_password at 0x7f0a0255 sits between rv_tips at 0x7f0a0254 and tips at 0x7f0a0256,
    * with rv_document_password_ly below at 0x7f0a0253. settinglist_s and settinglist follow at
    * 0x7f0a0257 and 0x7f0a0258.
    */
   public static final int rv_document_password = 0x7f0a0255;
   public static final int rv_document_password_ly = 0x7f0a0253;
   /**
    * The rv_emailreview_ block starts at rv_emailreview_fbdlg_title_tv, 0x7f0a0236. The ok button
    * at 0x7f0a0238 is one below cancel at 0x7f0a0239, and backpath at 0x7f0a023b sits between
    * list_ly and list.
    */
   public static final int rv_emailreview_backpath = 0x7f0a023b;
   public static final int rv_emailreview_fbdlg_button_ly = 0x7f0a0237;
   public static final int rv_emailreview_fbdlg_cancel_bt = 0x7f0a0239;
   public static final int rv_emailreview_fbdlg_list = 0x7f0a023c;
   public static final int rv_emailreview_fbdlg_list_ly = 0x7f0a023a;
   public static final int rv_emailreview_fbdlg_ok_bt = 0x7f0a0238;
   public static final int rv_emailreview_fbdlg_title_tv = 0x7f0a0236;
   /**
    * In the identity part, each label is followed by its edit text: textView_1 at 0x7f0a023f then
    * editText_name at 0x7f0a0240, and textView2 at 0x7f0a0241 then editText_email at 0x7f0a0242.
    */
   public static final int rv_emailreview_identity_content_tv = 0x7f0a023e;
   public static final int rv_emailreview_identity_editText_email = 0x7f0a0242;
   public static final int rv_emailreview_identity_editText_name = 0x7f0a0240;
   public static final int rv_emailreview_identity_ly = 0x7f0a023d;
   public static final int rv_emailreview_identity_textView2 = 0x7f0a0241;
   public static final int rv_emailreview_identity_textView_1 = 0x7f0a023f;
   /**
    * rv_emailreview_mastordlg_title_tv at 0x7f0a0243 and rv_emailreview_mastor_content_tv at
    * 0x7f0a0244 precede the merge and send dialog pairs, which end at 0x7f0a0248.
    */
   public static final int rv_emailreview_mastor_content_tv = 0x7f0a0244;
   public static final int rv_emailreview_mastordlg_title_tv = 0x7f0a0243;
   public static final int rv_emailreview_mergedlg_contents_tv = 0x7f0a0246;
   public static final int rv_emailreview_mergedlg_ly = 0x7f0a0245;
   public static final int rv_emailreview_send_content_tv = 0x7f0a0248;
   public static final int rv_emailreview_senddlg_title_tv = 0x7f0a0247;
   /**
    * The rv_er_tool_ icons run send 0x7f0a0249, merge 0x7f0a024a, track 0x7f0a024b, which is not
    * the order of their declarations.
    */
   public static final int rv_er_tool_merge_iv = 0x7f0a024a;
   public static final int rv_er_tool_send_iv = 0x7f0a0249;
   public static final int rv_er_tool_track_iv = 0x7f0a024b;
   /**
    * rv_form_navigation_layout at 0x7f0a024c leads rv_form_pre, rv_form_next, rv_form_finish and
    * rv_form_clear at 0x7f0a024d to 0x7f0a0250.
    */
   public static final int rv_form_clear = 0x7f0a0250;
   public static final int rv_form_finish = 0x7f0a024f;
   public static final int rv_form_navigation_layout = 0x7f0a024c;
   public static final int rv_form_next = 0x7f0a024e;
   public static final int rv_form_pre = 0x7f0a024d;
   /**
    * The thirty-two rv_function_module_ constants fill 0x7f0a0048 to 0x7f0a0067 in name order,
    * from the plain annotation entry to viewmode. rv_layout_root follows at 0x7f0a0068.
    */
   public static final int rv_function_module_annotation = 0x7f0a0048;
   public static final int rv_function_module_annotation_arrow = 0x7f0a0049;
   public static final int rv_function_module_annotation_callout = 0x7f0a004a;
   public static final int rv_function_module_annotation_circle = 0x7f0a004b;
   public static final int rv_function_module_annotation_freetext = 0x7f0a004c;
   public static final int rv_function_module_annotation_ink = 0x7f0a004d;
   public static final int rv_function_module_annotation_ink_eraser = 0x7f0a004e;
   public static final int rv_function_module_annotation_line = 0x7f0a004f;
   public static final int rv_function_module_annotation_polygon = 0x7f0a0050;
   public static final int rv_function_module_annotation_polyline = 0x7f0a0051;
   public static final int rv_function_module_annotation_sign = 0x7f0a0052;
   public static final int rv_function_module_annotation_square = 0x7f0a0053;
   public static final int rv_function_module_annotation_text = 0x7f0a0054;
   public static final int rv_function_module_annotation_tma = 0x7f0a0055;
   public static final int rv_function_module_annotback = 0x7f0a0056;
   public static final int rv_function_module_arrow_left = 0x7f0a0057;
   public static final int rv_function_module_arrow_right = 0x7f0a0058;
   public static final int rv_function_module_book_mark = 0x7f0a0059;
   public static final int rv_function_module_brightness = 0x7f0a005a;
   public static final int rv_function_module_encryption = 0x7f0a005b;
   public static final int rv_function_module_homeback = 0x7f0a005c;
   public static final int rv_function_module_pagenumber = 0x7f0a005d;
   public static final int rv_function_module_plaintext = 0x7f0a005e;
   public static final int rv_function_module_reflowback = 0x7f0a005f;
   public static final int rv_function_module_rms = 0x7f0a0060;
   public static final int rv_function_module_screen_lock = 0x7f0a0061;
   public static final int rv_function_module_scroll = 0x7f0a0062;
   public static final int rv_function_module_seach = 0x7f0a0063;
   public static final int rv_function_module_separatorline = 0x7f0a0064;
   public static final int rv_function_module_separatorline2 = 0x7f0a0065;
   public static final int rv_function_module_share = 0x7f0a0066;
   public static final int rv_function_module_viewmode = 0x7f0a0067;
   /**
    * rv_gotopage_layout_main at 0x7f0a01cb lies between rd_gotopage_open_root_layout at 0x7f0a01ca
    * and rd_gotopage_index_et at 0x7f0a01cc.
    */
   public static final int rv_gotopage_layout_main = 0x7f0a01cb;
   public static final int rv_gotopage_relativeLayout = 0x7f0a01c6;
   public static final int rv_layout_root = 0x7f0a0068;
   /**
    * rv_pad_reflow_ takes 0x7f0a0069 to 0x7f0a006d in the order next, pic, previous, zoomin,
    * zoomout. rv_reflow_ repeats that shape ten values higher, at 0x7f0a0073 to 0x7f0a0077, with
    * left and right in the places of next and previous.
    */
   public static final int rv_pad_reflow_next = 0x7f0a0069;
   public static final int rv_pad_reflow_pic = 0x7f0a006a;
   public static final int rv_pad_reflow_previous = 0x7f0a006b;
   public static final int rv_pad_reflow_zoomin = 0x7f0a006c;
   public static final int rv_pad_reflow_zoomout = 0x7f0a006d;
   /**
    * The rv_panel_annot_ values start at rv_panel_annot_searching, 0x7f0a0176, and run to the item
    * contents text at 0x7f0a0187. The page layout, page text and page count text at 0x7f0a017a to
    * 0x7f0a017c come before the main, top and icon layouts.
    */
   public static final int rv_panel_annot_item_author_tv = 0x7f0a0184;
   public static final int rv_panel_annot_item_contents_tv = 0x7f0a0187;
   public static final int rv_panel_annot_item_date_tv = 0x7f0a0185;
   public static final int rv_panel_annot_item_icon_iv = 0x7f0a0181;
   public static final int rv_panel_annot_item_icon_layout = 0x7f0a0180;
   public static final int rv_panel_annot_item_icon_red = 0x7f0a0182;
   public static final int rv_panel_annot_item_main_layout = 0x7f0a017e;
   public static final int rv_panel_annot_item_mid_layout = 0x7f0a0183;
   public static final int rv_panel_annot_item_page_count_tv = 0x7f0a017c;
   public static final int rv_panel_annot_item_page_layout = 0x7f0a017a;
   public static final int rv_panel_annot_item_page_tv = 0x7f0a017b;
   public static final int rv_panel_annot_item_top_layout = 0x7f0a017f;
   public static final int rv_panel_annot_list = 0x7f0a0178;
   public static final int rv_panel_annot_noinfo = 0x7f0a0179;
   public static final int rv_panel_annot_notify = 0x7f0a0177;
   public static final int rv_panel_annot_searching = 0x7f0a0176;
   /**
    * rv_panel_annot_title at 0x7f0a018d sits among the panel_annot_top_ constants rather than next
    * to the rest of the rv_panel_annot_ run.
    */
   public static final int rv_panel_annot_title = 0x7f0a018d;
   /**
    * rv_panel_bookmark_title through rv_panel_top_divide take 0x7f0a006e to 0x7f0a0072 in the low
    * block, between the two reflow runs.
    */
   public static final int rv_panel_bookmark_title = 0x7f0a006e;
   public static final int rv_panel_pad_search_toplayout = 0x7f0a006f;
   public static final int rv_panel_pad_tag = 0x7f0a0070;
   public static final int rv_panel_phone_tag = 0x7f0a0071;
   public static final int rv_panel_top_divide = 0x7f0a0072;
   /**
    * rv_password_item_divide, textview, imagebutton and edittext run 0x7f0a0259 to 0x7f0a025c. The
    * password toast icon and contents follow at 0x7f0a025d and 0x7f0a025e.
    */
   public static final int rv_password_item_divide = 0x7f0a0259;
   public static final int rv_password_item_edittext = 0x7f0a025c;
   public static final int rv_password_item_imagebutton = 0x7f0a025b;
   public static final int rv_password_item_textview = 0x7f0a025a;
   public static final int rv_password_toast_contents = 0x7f0a025e;
   public static final int rv_password_toast_icon = 0x7f0a025d;
   public static final int rv_reflow_left = 0x7f0a0073;
   public static final int rv_reflow_pic = 0x7f0a0074;
   public static final int rv_reflow_right = 0x7f0a0075;
   public static final int rv_reflow_zoomin = 0x7f0a0076;
   public static final int rv_reflow_zoomout = 0x7f0a0077;
   /**
    * rv_security_cerlist at 0x7f0a0265 starts a run through 0x7f0a0275. The three sigshape options
    * each use a layout, radio and image triple one apart: info at 0x7f0a026d to 0x7f0a026f, last1
    * at 0x7f0a0270 to 0x7f0a0272 and last2 at 0x7f0a0273 to 0x7f0a0275.
    */
   public static final int rv_security_cerlist = 0x7f0a0265;
   public static final int rv_security_cerlist_item_cb = 0x7f0a0269;
   public static final int rv_security_cerlist_item_info_iv = 0x7f0a026a;
   public static final int rv_security_cerlist_item_ly = 0x7f0a0268;
   public static final int rv_security_cerlist_item_sigshape = 0x7f0a026c;
   public static final int rv_security_cerlist_item_sigshape_info_iv = 0x7f0a026f;
   public static final int rv_security_cerlist_item_sigshape_info_rb = 0x7f0a026e;
   public static final int rv_security_cerlist_item_sigshape_infolayout = 0x7f0a026d;
   public static final int rv_security_cerlist_item_sigshape_last1_iv = 0x7f0a0272;
   public static final int rv_security_cerlist_item_sigshape_last1_rb = 0x7f0a0271;
   public static final int rv_security_cerlist_item_sigshape_last1layout = 0x7f0a0270;
   public static final int rv_security_cerlist_item_sigshape_last2_iv = 0x7f0a0275;
   public static final int rv_security_cerlist_item_sigshape_last2_rb = 0x7f0a0274;
   public static final int rv_security_cerlist_item_sigshape_last2layout = 0x7f0a0273;
   public static final int rv_security_cerlist_item_tv = 0x7f0a026b;
   public static final int rv_security_cerlist_listtitle_tv = 0x7f0a0266;
   public static final int rv_security_cerlist_lv = 0x7f0a0267;
   /**
    * rv_security_dsg_verify_title and rv_security_dsg_verify_result take 0x7f0a0276 and
    * 0x7f0a0277, right after the last sigshape image.
    */
   public static final int rv_security_dsg_verify_result = 0x7f0a0277;
   public static final int rv_security_dsg_verify_title = 0x7f0a0276;
   /**
    * The rv_security_information_ values start with tab_ly at 0x7f0a0278. Next come the prm
    * layout, title and line, then the detail layout, title and line, then select_title at
    * 0x7f0a027f, listp and listc. The clist name and value and the plist checkview and name run up
    * to 0x7f0a0285.
    */
   public static final int rv_security_information_clist_name = 0x7f0a0282;
   public static final int rv_security_information_clist_value = 0x7f0a0283;
   public static final int rv_security_information_detail_ly = 0x7f0a027c;
   public static final int rv_security_information_detailline = 0x7f0a027e;
   public static final int rv_security_information_detailtitle = 0x7f0a027d;
   public static final int rv_security_information_listc = 0x7f0a0281;
   public static final int rv_security_information_listp = 0x7f0a0280;
   public static final int rv_security_information_plist_checkview = 0x7f0a0284;
   public static final int rv_security_information_plist_name = 0x7f0a0285;
   public static final int rv_security_information_prm_ly = 0x7f0a0279;
   public static final int rv_security_information_prmline = 0x7f0a027b;
   public static final int rv_security_information_prmtitle = 0x7f0a027a;
   public static final int rv_security_information_tab_ly = 0x7f0a0278;
   /**
    * The rv_sharereview_docinfo_ constants fill 0x7f0a028a to 0x7f0a0299. Each line layout sits
    * one below the label and value it precedes, so rv_sharereview_docinfo_line1_ly at 0x7f0a028b
    * comes before docname_tv at 0x7f0a028c and docname_value at 0x7f0a028d.
    */
   public static final int rv_sharereview_docinfo_deaddate_divider = 0x7f0a0294;
   public static final int rv_sharereview_docinfo_deaddate_tv = 0x7f0a0292;
   public static final int rv_sharereview_docinfo_deaddate_value = 0x7f0a0293;
   public static final int rv_sharereview_docinfo_deadline_ly = 0x7f0a0291;
   public static final int rv_sharereview_docinfo_docname_tv = 0x7f0a028c;
   public static final int rv_sharereview_docinfo_docname_value = 0x7f0a028d;
   public static final int rv_sharereview_docinfo_filetag_tv = 0x7f0a028a;
   public static final int rv_sharereview_docinfo_line1_ly = 0x7f0a028b;
   public static final int rv_sharereview_docinfo_line2_ly = 0x7f0a028e;
   public static final int rv_sharereview_docinfo_line4_ly = 0x7f0a0295;
   public static final int rv_sharereview_docinfo_lv = 0x7f0a0299;
   public static final int rv_sharereview_docinfo_received_value = 0x7f0a0290;
   public static final int rv_sharereview_docinfo_receiveddate_tv = 0x7f0a028f;
   public static final int rv_sharereview_docinfo_reviewers_tv = 0x7f0a0298;
   public static final int rv_sharereview_docinfo_status_tv = 0x7f0a0296;
   public static final int rv_sharereview_docinfo_status_value = 0x7f0a0297;
   /**
    * The rv_sharereview_doclist_ block runs from the email line layout at 0x7f0a029a to the
    * history divider at 0x7f0a02a7, and rv_sharereview_identity_ly comes next at 0x7f0a02a8.
    */
   public static final int rv_sharereview_doclist_duty_tv = 0x7f0a02a2;
   public static final int rv_sharereview_doclist_duty_value = 0x7f0a02a3;
   public static final int rv_sharereview_doclist_email = 0x7f0a029c;
   public static final int rv_sharereview_doclist_emailline_ly = 0x7f0a029a;
   public static final int rv_sharereview_doclist_ext_ly = 0x7f0a029d;
   public static final int rv_sharereview_doclist_history_divider = 0x7f0a02a7;
   public static final int rv_sharereview_doclist_history_ly = 0x7f0a02a4;
   public static final int rv_sharereview_doclist_history_tv = 0x7f0a02a5;
   public static final int rv_sharereview_doclist_history_value = 0x7f0a02a6;
   public static final int rv_sharereview_doclist_identity_value = 0x7f0a029b;
   public static final int rv_sharereview_doclist_jobline_ly = 0x7f0a02a1;
   public static final int rv_sharereview_doclist_name_tv = 0x7f0a029f;
   public static final int rv_sharereview_doclist_name_value = 0x7f0a02a0;
   public static final int rv_sharereview_doclist_nameline_ly = 0x7f0a029e;
   public static final int rv_sharereview_identity_ly = 0x7f0a02a8;
   /**
    * After rv_sharereview_sr_ly at 0x7f0a02b3, each text view sits one below its edit text:
    * textView1 0x7f0a02b4 with server 0x7f0a02b5, textView2 0x7f0a02b6 with user 0x7f0a02b7, and
    * textView3 0x7f0a02b8 with passwd 0x7f0a02b9.
    */
   public static final int rv_sharereview_sr_editText_passwd = 0x7f0a02b9;
   public static final int rv_sharereview_sr_editText_server = 0x7f0a02b5;
   public static final int rv_sharereview_sr_editText_user = 0x7f0a02b7;
   public static final int rv_sharereview_sr_ly = 0x7f0a02b3;
   public static final int rv_sharereview_sr_textView1 = 0x7f0a02b4;
   public static final int rv_sharereview_sr_textView2 = 0x7f0a02b6;
   public static final int rv_sharereview_sr_textView3 = 0x7f0a02b8;
   /**
    * The toast trio is ordered icon 0x7f0a02ba, title 0x7f0a02bb, contents 0x7f0a02bc, and
    * setting_pdf_view takes the next value, 0x7f0a02bd.
    */
   public static final int rv_sharereview_toast_contents = 0x7f0a02bc;
   public static final int rv_sharereview_toast_icon = 0x7f0a02ba;
   public static final int rv_sharereview_toast_title = 0x7f0a02bb;
   /**
    * The rv_shareview_identity_ constants alternate label and field from 0x7f0a02a9 to 0x7f0a02b2,
    * so each editText value is its label's value plus one; for example, textView5 is 0x7f0a02b1
    * and editText_email is 0x7f0a02b2.
    */
   public static final int rv_shareview_identity_editText_email = 0x7f0a02b2;
   public static final int rv_shareview_identity_editText_name = 0x7f0a02aa;
   public static final int rv_shareview_identity_editText_oname = 0x7f0a02ae;
   public static final int rv_shareview_identity_editText_ounit = 0x7f0a02b0;
   public static final int rv_shareview_identity_editText_title = 0x7f0a02ac;
   public static final int rv_shareview_identity_textView3 = 0x7f0a02ad;
   public static final int rv_shareview_identity_textView4 = 0x7f0a02af;
   public static final int rv_shareview_identity_textView5 = 0x7f0a02b1;
   public static final int rv_shareview_identity_textView_1 = 0x7f0a02a9;
   public static final int rv_shareview_identity_textView_2 = 0x7f0a02ab;
   /**
    * The rv_sr_tool_ values run check 0x7f0a031f, status_ly 0x7f0a0320, status_iv 0x7f0a0321,
    * count_tv 0x7f0a0322, publish 0x7f0a0323 and online 0x7f0a0324. menu_more_content_ly takes
    * 0x7f0a0325 next.
    */
   public static final int rv_sr_tool_check_iv = 0x7f0a031f;
   public static final int rv_sr_tool_count_tv = 0x7f0a0322;
   public static final int rv_sr_tool_online_iv = 0x7f0a0324;
   public static final int rv_sr_tool_publish_iv = 0x7f0a0323;
   public static final int rv_sr_tool_status_iv = 0x7f0a0321;
   public static final int rv_sr_tool_status_ly = 0x7f0a0320;
   public static final int rv_tips = 0x7f0a0254;
   public static final int rv_toolbar_tag = 0x7f0a0078;
   /**
    * The rv_track_docinfo_ values fill 0x7f0a030f to 0x7f0a0319 in the same label-then-value
    * pattern as the sharereview docinfo fields, without the line layouts.
    * setting_docinfo_deadline_ly at 0x7f0a0314 sits inside the run, between the received value and
    * the deaddate label.
    */
   public static final int rv_track_docinfo_deaddate_tv = 0x7f0a0315;
   public static final int rv_track_docinfo_deaddate_value = 0x7f0a0316;
   public static final int rv_track_docinfo_docname_tv = 0x7f0a0310;
   public static final int rv_track_docinfo_docname_value = 0x7f0a0311;
   public static final int rv_track_docinfo_filetag_tv = 0x7f0a030f;
   public static final int rv_track_docinfo_received_value = 0x7f0a0313;
   public static final int rv_track_docinfo_receiveddate_tv = 0x7f0a0312;
   public static final int rv_track_docinfo_reviewers_tv = 0x7f0a0319;
   public static final int rv_track_docinfo_status_tv = 0x7f0a0317;
   public static final int rv_track_docinfo_status_value = 0x7f0a0318;
   /**
    * sb_lineWidth at 0x7f0a01af belongs by value to the pb_ block; there is no separate sb_ range.
    */
   public static final int sb_lineWidth = 0x7f0a01af;
   /**
    * scroll_view_policy_viewer_container at 0x7f0a03cf sits right after
    * user_policy_viewer_container at 0x7f0a03ce and before policy_viewer_main_container at
    * 0x7f0a03d0.
    */
   public static final int scroll_view_policy_viewer_container = 0x7f0a03cf;
   /**
    * The ten sd_ constants in the low block fill 0x7f0a0079 to 0x7f0a0082, from sd_annot_toplayout
    * to sd_sliding_content. sd_outline_layout_ll and sd_outline_layout_more sit apart, at
    * 0x7f0a0251 and 0x7f0a0252.
    */
   public static final int sd_annot_toplayout = 0x7f0a0079;
   public static final int sd_annotpanel = 0x7f0a007a;
   public static final int sd_content_bottom = 0x7f0a007b;
   public static final int sd_outline = 0x7f0a007c;
   public static final int sd_outline_chapter = 0x7f0a007d;
   public static final int sd_outline_layout_ll = 0x7f0a0251;
   public static final int sd_outline_layout_more = 0x7f0a0252;
   public static final int sd_outline_lv = 0x7f0a007e;
   public static final int sd_outline_more = 0x7f0a007f;
   public static final int sd_outline_reading = 0x7f0a0080;
   public static final int sd_sliding = 0x7f0a0081;
   public static final int sd_sliding_content = 0x7f0a0082;
   public static final int search_content_tv = 0x7f0a0261;
   public static final int search_curpage_count = 0x7f0a0263;
   public static final int search_list_result_select = 0x7f0a01ee;
   public static final int search_page_tv = 0x7f0a0262;
   /**
    * select_file_path at 0x7f0a00df and select_file_file_browser at 0x7f0a00e1 straddle
    * item_divider at 0x7f0a00e0.
    */
   public static final int select_file_file_browser = 0x7f0a00e1;
   public static final int select_file_path = 0x7f0a00df;
   public static final int select_title = 0x7f0a027f;
   /**
    * selecte_all_view at 0x7f0a00da sits between file_path at 0x7f0a00d9 and divider at
    * 0x7f0a00db.
    */
   public static final int selecte_all_view = 0x7f0a00da;
   /**
    * service_url_consent_messsage_text_view at 0x7f0a03a5 and
    * document_tracking_consent_message_text_view at 0x7f0a03a6 both lie in the consent run.
    */
   public static final int service_url_consent_messsage_text_view = 0x7f0a03a5;
   /**
    * The setting_ block begins at setting_pdf_view, 0x7f0a02bd. In several option pairs the
    * description or layout constant is one below the control. For example,
    * setting_page_mode_description is 0x7f0a02c7 and setting_page_mode 0x7f0a02c8;
    * setting_screen_timeout_layout is 0x7f0a02c4 and setting_screen_timeout 0x7f0a02c5.
    */
   public static final int setting_annot_author = 0x7f0a02ce;
   public static final int setting_annot_author_layout = 0x7f0a02cd;
   public static final int setting_annot_llayout = 0x7f0a02cc;
   /**
    * setting_annotlist at 0x7f0a02cb comes before setting_annot_llayout at 0x7f0a02cc, so the
    * control-first order is used here while the author pair at 0x7f0a02cd and 0x7f0a02ce is
    * layout-first.
    */
   public static final int setting_annotlist = 0x7f0a02cb;
   /**
    * setting_data_statistic at 0x7f0a02df comes before its llayout at 0x7f0a02e0, and
    * setting_data_statistic_track follows at 0x7f0a02e1.
    */
   public static final int setting_data_statistic = 0x7f0a02df;
   public static final int setting_data_statistic_llayout = 0x7f0a02e0;
   public static final int setting_data_statistic_track = 0x7f0a02e1;
   public static final int setting_docinfo_deadline_ly = 0x7f0a0314;
   public static final int setting_edit_toolbar = 0x7f0a02d2;
   public static final int setting_highlight_form = 0x7f0a02c0;
   public static final int setting_highlight_link = 0x7f0a02c1;
   public static final int setting_keep_scale = 0x7f0a02c2;
   public static final int setting_page_flipping_by_touch_border = 0x7f0a02ca;
   public static final int setting_page_flipping_by_touch_border_description = 0x7f0a02c9;
   public static final int setting_page_mode = 0x7f0a02c8;
   public static final int setting_page_mode_description = 0x7f0a02c7;
   public static final int setting_pdf_view = 0x7f0a02bd;
   public static final int setting_psi = 0x7f0a02d1;
   public static final int setting_psi_description = 0x7f0a02d0;
   public static final int setting_psi_layout = 0x7f0a02cf;
   public static final int setting_remember_document_screen = 0x7f0a02c6;
   public static final int setting_remember_last_pos = 0x7f0a02bf;
   /**
    * setting_rms_user_layout at 0x7f0a02d5 and setting_rms_user at 0x7f0a02d7 are two apart,
    * because setting_rms_goto takes 0x7f0a02d6.
    */
   public static final int setting_rms_credential = 0x7f0a02d4;
   public static final int setting_rms_goto = 0x7f0a02d6;
   public static final int setting_rms_layout = 0x7f0a02d3;
   public static final int setting_rms_notify_layout = 0x7f0a02d8;
   public static final int setting_rms_user = 0x7f0a02d7;
   public static final int setting_rms_user_layout = 0x7f0a02d5;
   /**
    * The setting_rms_users_ constants fill 0x7f0a02e2 to 0x7f0a02ec. The top layout comes first,
    * then back, edit, done, delete, label and the list view, then the list item checkbox, icon and
    * text.
    */
   public static final int setting_rms_users_back_iv = 0x7f0a02e3;
   public static final int setting_rms_users_back_tv = 0x7f0a02e4;
   public static final int setting_rms_users_delete_iv = 0x7f0a02e7;
   public static final int setting_rms_users_done_tv = 0x7f0a02e6;
   public static final int setting_rms_users_edit_tv = 0x7f0a02e5;
   public static final int setting_rms_users_item_cb = 0x7f0a02ea;
   public static final int setting_rms_users_item_iv = 0x7f0a02eb;
   public static final int setting_rms_users_item_tv = 0x7f0a02ec;
   public static final int setting_rms_users_label_tv = 0x7f0a02e8;
   public static final int setting_rms_users_lv = 0x7f0a02e9;
   public static final int setting_rms_users_top_layout = 0x7f0a02e2;
   public static final int setting_screen_hold = 0x7f0a02c3;
   public static final int setting_screen_timeout = 0x7f0a02c5;
   public static final int setting_screen_timeout_layout = 0x7f0a02c4;
   /**
    * setting_sharedreview at 0x7f0a02d9 precedes setting_sharedreview_llayout at 0x7f0a02da. After
    * the identity layout and description, setting_tracker_llayout at 0x7f0a02dd and
    * setting_sharereview_track_gotoiv at 0x7f0a02de continue the run.
    */
   public static final int setting_sharedreview = 0x7f0a02d9;
   public static final int setting_sharedreview_identity_description = 0x7f0a02dc;
   public static final int setting_sharedreview_identity_layout = 0x7f0a02db;
   public static final int setting_sharedreview_llayout = 0x7f0a02da;
   public static final int setting_sharereview_track_gotoiv = 0x7f0a02de;
   /**
    * setting_track_title_delete at 0x7f0a030b follows the tracker title back, edit and done
    * constants at 0x7f0a0308 to 0x7f0a030a and precedes setting_tracker_view_ly at 0x7f0a030c.
    */
   public static final int setting_track_title_delete = 0x7f0a030b;
   /**
    * setting_tracker_title at 0x7f0a0306 and setting_tracker_back at 0x7f0a0307 open the tracker
    * run right after time_cancel at 0x7f0a0305. setting_tracker_list at 0x7f0a030e is followed by
    * rv_track_docinfo_filetag_tv.
    */
   public static final int setting_tracker_back = 0x7f0a0307;
   public static final int setting_tracker_list = 0x7f0a030e;
   /**
    * The tracker list item constants run ly 0x7f0a031a, checkbox 0x7f0a031b, file_ly 0x7f0a031c,
    * name 0x7f0a031d and path 0x7f0a031e, just after rv_track_docinfo_reviewers_tv at 0x7f0a0319.
    */
   public static final int setting_tracker_listitem_checkbox = 0x7f0a031b;
   public static final int setting_tracker_listitem_file_ly = 0x7f0a031c;
   public static final int setting_tracker_listitem_ly = 0x7f0a031a;
   public static final int setting_tracker_listitem_name = 0x7f0a031d;
   public static final int setting_tracker_listitem_path = 0x7f0a031e;
   public static final int setting_tracker_llayout = 0x7f0a02dd;
   public static final int setting_tracker_title = 0x7f0a0306;
   public static final int setting_tracker_title_back = 0x7f0a0308;
   public static final int setting_tracker_title_done = 0x7f0a030a;
   public static final int setting_tracker_title_edit = 0x7f0a0309;
   public static final int setting_tracker_view = 0x7f0a030d;
   public static final int setting_tracker_view_ly = 0x7f0a030c;
   public static final int setting_view_llayout = 0x7f0a02be;
   public static final int settinglist = 0x7f0a0258;
   public static final int settinglist_s = 0x7f0a0257;
   /**
    * shadow at 0x7f0a00e8 follows tasklist_download_btn_line at 0x7f0a00e7 and precedes
    * download_rl at 0x7f0a00e9.
    */
   public static final int shadow = 0x7f0a00e8;
   /**
    * sig_create_back, sig_create_delete, sig_create_property and sig_create_save take 0x7f0a0083
    * to 0x7f0a0086 in the low block. sig_create_canvas, sig_create_top_bar_layout,
    * sig_create_mask_layout and sig_create_right_bar_layout sit far higher, at 0x7f0a0286 to
    * 0x7f0a0289.
    */
   public static final int sig_create_back = 0x7f0a0083;
   public static final int sig_create_canvas = 0x7f0a0286;
   public static final int sig_create_delete = 0x7f0a0084;
   public static final int sig_create_mask_layout = 0x7f0a0288;
   public static final int sig_create_property = 0x7f0a0085;
   public static final int sig_create_right_bar_layout = 0x7f0a0289;
   public static final int sig_create_save = 0x7f0a0086;
   public static final int sig_create_top_bar_layout = 0x7f0a0287;
   /**
    * sqg_top_bar_id_1 at 0x7f0a0087 and sto_top_bar_id_1 at 0x7f0a0088 sit between the low
    * sig_create_ entries and the tma_ run.
    */
   public static final int sqg_top_bar_id_1 = 0x7f0a0087;
   /**
    * The starting_vp_item_ constants fill 0x7f0a0388 to 0x7f0a0396, starting with ll_root,
    * ll_part1, first_pic and ll_part2, so first_pic lies between the two part layouts. The last_
    * entries run topall, pic, title and content, then the check layout, icon and text, then the in
    * layout and text.
    */
   public static final int starting_vp_item_first_content = 0x7f0a038d;
   public static final int starting_vp_item_first_pic = 0x7f0a038a;
   public static final int starting_vp_item_first_title = 0x7f0a038c;
   public static final int starting_vp_item_last_content = 0x7f0a0391;
   public static final int starting_vp_item_last_iv_check = 0x7f0a0393;
   public static final int starting_vp_item_last_ll_check = 0x7f0a0392;
   public static final int starting_vp_item_last_ll_in = 0x7f0a0395;
   public static final int starting_vp_item_last_pic = 0x7f0a038f;
   public static final int starting_vp_item_last_title = 0x7f0a0390;
   public static final int starting_vp_item_last_topall = 0x7f0a038e;
   public static final int starting_vp_item_last_tv_check = 0x7f0a0394;
   public static final int starting_vp_item_last_tv_in = 0x7f0a0396;
   public static final int starting_vp_item_ll_part1 = 0x7f0a0389;
   public static final int starting_vp_item_ll_part2 = 0x7f0a038b;
   public static final int starting_vp_item_ll_root = 0x7f0a0388;
   public static final int sto_top_bar_id_1 = 0x7f0a0088;
   /**
    * Each table_row_ constant takes the value just below its rv_doc_info_fileinfo_ label; for
    * instance, table_row_file_author is 0x7f0a0208 and rv_doc_info_fileinfo_author is 0x7f0a0209.
    */
   public static final int table_row_create_date = 0x7f0a020e;
   public static final int table_row_file_author = 0x7f0a0208;
   public static final int table_row_file_name = 0x7f0a01ff;
   public static final int table_row_file_path = 0x7f0a0202;
   public static final int table_row_file_size = 0x7f0a0205;
   public static final int table_row_file_subject = 0x7f0a020b;
   public static final int table_row_modify_date = 0x7f0a0211;
   /**
    * The tasklist_ buttons take 0x7f0a00e2 to 0x7f0a00e4 in the order plain, upload, download.
    * Their _line constants repeat that order at 0x7f0a00e5 to 0x7f0a00e7, so each line value is
    * its button's value plus three.
    */
   public static final int tasklist_btn = 0x7f0a00e2;
   public static final int tasklist_btn_line = 0x7f0a00e5;
   public static final int tasklist_download_btn = 0x7f0a00e4;
   public static final int tasklist_download_btn_line = 0x7f0a00e7;
   public static final int tasklist_upload_btn = 0x7f0a00e3;
   public static final int tasklist_upload_btn_line = 0x7f0a00e6;
   /**
    * template_item_container, template_name and template_description take 0x7f0a0397 to
    * 0x7f0a0399, just past the last starting_vp_item_ value.
    */
   public static final int template_description = 0x7f0a0399;
   /**
    * The template descriptor picker container is one below its base container, at 0x7f0a03c4 and
    * 0x7f0a03c5, as in the consent and email runs. By contrast, user_policy_viewer_base_container
    * at 0x7f0a03cc comes before user_policy_viewer_container at 0x7f0a03ce.
    */
   public static final int template_descriptor_picker_base_container = 0x7f0a03c5;
   public static final int template_descriptor_picker_container = 0x7f0a03c4;
   public static final int template_descriptor_picker_transparent_part = 0x7f0a03c6;
   public static final int template_fragment = 0x7f0a03c9;
   public static final int template_item_container = 0x7f0a0397;
   public static final int template_name = 0x7f0a0398;
   public static final int template_picker_fragment_container = 0x7f0a03c7;
   /**
    * text at 0x7f0a00bc is one below add_1_1 and shares no value with the add_text_ grid.
    */
   public static final int text = 0x7f0a00bc;
   /**
    * text_version at 0x7f0a0144 sits between hm_help_about at 0x7f0a0143 and hm_search_back_iv at
    * 0x7f0a0145.
    */
   public static final int text_version = 0x7f0a0144;
   /**
    * thumbnailist at 0x7f0a01fb sits between rd_sign_top at 0x7f0a01fa and
    * rd_viewmode_dialog_title at 0x7f0a01fc.
    */
   public static final int thumbnailist = 0x7f0a01fb;
   /**
    * Each time option is a triple of layout, text and radio one apart, with a stride of three
    * between options, so time_layout_n is 0x7f0a02ed + 3 × (n − 1). For n = 8 that gives
    * 0x7f0a02ed + 21 = 0x7f0a0302, with time_8 at 0x7f0a0303 and time_radio_8 at 0x7f0a0304.
    */
   public static final int time_1 = 0x7f0a02ee;
   public static final int time_2 = 0x7f0a02f1;
   public static final int time_3 = 0x7f0a02f4;
   public static final int time_4 = 0x7f0a02f7;
   public static final int time_5 = 0x7f0a02fa;
   public static final int time_6 = 0x7f0a02fd;
   public static final int time_7 = 0x7f0a0300;
   public static final int time_8 = 0x7f0a0303;
   /**
    * time_cancel at 0x7f0a0305 takes the value right after time_radio_8, and setting_tracker_title
    * follows at 0x7f0a0306.
    */
   public static final int time_cancel = 0x7f0a0305;
   /**
    * time_layout_1 at 0x7f0a02ed is one above setting_rms_users_item_tv at 0x7f0a02ec and opens
    * the time triples.
    */
   public static final int time_layout_1 = 0x7f0a02ed;
   public static final int time_layout_2 = 0x7f0a02f0;
   public static final int time_layout_3 = 0x7f0a02f3;
   public static final int time_layout_4 = 0x7f0a02f6;
   public static final int time_layout_5 = 0x7f0a02f9;
   public static final int time_layout_6 = 0x7f0a02fc;
   public static final int time_layout_7 = 0x7f0a02ff;
   public static final int time_layout_8 = 0x7f0a0302;
   /**
    * time_radio_1 at 0x7f0a02ef is the last value of the first triple, and time_layout_2 at
    * 0x7f0a02f0 starts the next one.
    */
   public static final int time_radio_1 = 0x7f0a02ef;
   public static final int time_radio_2 = 0x7f0a02f2;
   public static final int time_radio_3 = 0x7f0a02f5;
   public static final int time_radio_4 = 0x7f0a02f8;
   public static final int time_radio_5 = 0x7f0a02fb;
   public static final int time_radio_6 = 0x7f0a02fe;
   public static final int time_radio_7 = 0x7f0a0301;
   public static final int time_radio_8 = 0x7f0a0304;
   /**
    * tips at 0x7f0a0256 and rv_tips at 0x7f0a0254 are distinct values with rv_document_password
    * between them.
    */
   public static final int tips = 0x7f0a0256;
   /**
    * The tma_toolbar_id_ constants hold 0x7f0a0089 to 0x7f0a008d in the numeric order of their
    * suffixes, and tma_top_bar_id_1 follows at 0x7f0a008e.
    */
   public static final int tma_toolbar_id_1 = 0x7f0a0089;
   public static final int tma_toolbar_id_2 = 0x7f0a008a;
   public static final int tma_toolbar_id_3 = 0x7f0a008b;
   public static final int tma_toolbar_id_4 = 0x7f0a008c;
   public static final int tma_toolbar_id_5 = 0x7f0a008d;
   public static final int tma_top_bar_id_1 = 0x7f0a008e;
   /**
    * topToBottom at 0x7f0a009a is the last of the run that bottomToTop starts, and it sits just
    * below annot_continue_create_toast_tv at 0x7f0a009b.
    */
   public static final int topToBottom = 0x7f0a009a;
   /**
    * top_ll_left 0x7f0a01e3, top_et_content 0x7f0a01e4, top_iv_clear 0x7f0a01e5 and top_bt_cancel
    * 0x7f0a01e6 follow rd_search_ll_top at 0x7f0a01e2 in that order, which is not their list
    * order.
    */
   public static final int top_bt_cancel = 0x7f0a01e6;
   public static final int top_et_content = 0x7f0a01e4;
   public static final int top_iv_clear = 0x7f0a01e5;
   public static final int top_ll_left = 0x7f0a01e3;
   /**
    * top_ll_shadow at 0x7f0a00b5 and bottom_ll_shadow at 0x7f0a01f1 are far apart, and neither
    * equals shadow at 0x7f0a00e8.
    */
   public static final int top_ll_shadow = 0x7f0a00b5;
   /**
    * toptoolbar at 0x7f0a0141 ends the drawer run, and hm_help_guide takes 0x7f0a0142.
    */
   public static final int toptoolbar = 0x7f0a0141;
   /**
    * tv_outline at 0x7f0a008f sorts just before unl_top_bar_id_1 and takes the second-to-last
    * value of the low alphabetical block.
    */
   public static final int tv_outline = 0x7f0a008f;
   /**
    * unl_top_bar_id_1 at 0x7f0a0090 is the top of the low alphabetical block; mini at 0x7f0a0091
    * begins the next, unsorted one.
    */
   public static final int unl_top_bar_id_1 = 0x7f0a0090;
   public static final int up = 0x7f0a0096;
   /**
    * upload_list at 0x7f0a00ef is one above upload_sv at 0x7f0a00ee and one below upload_notask at
    * 0x7f0a00f0.
    */
   public static final int upload_list = 0x7f0a00ef;
   public static final int upload_notask = 0x7f0a00f0;
   public static final int upload_rl = 0x7f0a00ed;
   public static final int upload_sv = 0x7f0a00ee;
   /**
    * urldownload_backarrows at 0x7f0a0345 lies between access_tracking_webview at 0x7f0a0344 and
    * progressBar at 0x7f0a0346.
    */
   public static final int urldownload_backarrows = 0x7f0a0345;
   /**
    * userMailEditText at 0x7f0a03bf is one below emailContinueButton at 0x7f0a03c0.
    */
   public static final int userMailEditText = 0x7f0a03bf;
   /**
    * The user_policy_viewer_ constants put the base container first at 0x7f0a03cc, then the
    * transparent part at 0x7f0a03cd and the container at 0x7f0a03ce.
    */
   public static final int user_policy_viewer_base_container = 0x7f0a03cc;
   public static final int user_policy_viewer_container = 0x7f0a03ce;
   public static final int user_policy_viewer_transparent_part = 0x7f0a03cd;
   /**
    * username_layout at 0x7f0a00fe is one below webview at 0x7f0a00ff and holds a different value
    * from networkusername at 0x7f0a00fa.
    */
   public static final int username_layout = 0x7f0a00fe;
   /**
    * wait_progress_bar at 0x7f0a025f sits between rv_password_toast_contents at 0x7f0a025e and
    * rd_search_item_content_ll at 0x7f0a0260.
    */
   public static final int wait_progress_bar = 0x7f0a025f;
   /**
    * webView1 at 0x7f0a039b and webview at 0x7f0a00ff differ only in letter case and a digit, yet
    * Java treats them as separate names because identifiers are case-sensitive, and they hold
    * different values.
    */
   public static final int webView1 = 0x7f0a039b;
   public static final int webview = 0x7f0a00ff;
   /**
    * The wifi constants run wifiip 0x7f0a032e, wifill 0x7f0a032f, wifi_signal 0x7f0a0330,
    * wifibtnStartStop 0x7f0a0331 and wifiinfo 0x7f0a0332, and app_starting_vp follows at
    * 0x7f0a0333.
    */
   public static final int wifi_signal = 0x7f0a0330;
   public static final int wifibtnStartStop = 0x7f0a0331;
   public static final int wifiinfo = 0x7f0a0332;
   public static final int wifiip = 0x7f0a032e;
   public static final int wifill = 0x7f0a032f;
   /**
    * wv_browser, the final entry in the list, holds 0x7f0a0124 inside the browser run, so the last
    * declaration is far from the largest value.
    */
   public static final int wv_browser = 0x7f0a0124;
}
