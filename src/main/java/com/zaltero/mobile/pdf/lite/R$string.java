/*
 * Holds the int IDs that Android resource lookups such as Context.getString take, one field per
 * string resource; the localized text itself lives in the resource table packaged with the app,
 * not here. The class has no methods and no mutable state, so there is no call order to follow:
 * code reads a constant and hands it to the platform, which resolves it for the current locale and
 * configuration. Every value follows the Android 0xPPTTEEEE layout, with package byte 0x7f, type
 * byte 0x0c shared by all fields here, and a 16-bit entry index in the low half.
 */
package com.zaltero.mobile.pdf.lite;

/**
 * Declared final so it cannot be subclassed. With no declared constructor it still gets Java's
 * implicit public no-argument constructor, but an instance carries no state, so code reads the
 * fields statically as R$string.name. The dollar sign is an ordinary identifier character in Java
 * source, so the type name must be written exactly as shown.
 */
public final class R$string {
    /**
     * Entry index 0x0000, the lowest ID here: 0x7f0c0000 is 2131492864 in decimal, which is the
     * form it takes when an int is logged or printed. Each field is a static final int set by a
     * constant expression, so Java inlines the value into every class that reads it, and those
     * classes keep the old number until they are recompiled. Each value must also match the
     * packaged resource table, or a lookup resolves another entry or throws
     * Resources.NotFoundException. None of these values is 0, which Android treats as no resource.
     */
    public static final int accept                                                = 0x7f0c0000;
    /**
     * Entry indexes climb by exactly one per field in declaration order, with no gaps. The low 16
     * bits therefore give a field's zero-based position: action_more is 0x0001, the second field.
     * Because the fields are compile-time constants, any of them can serve as a case label in a
     * switch statement.
     */
    public static final int action_more                                           = 0x7f0c0001;
    public static final int ad_hoc_policy_description_string                      = 0x7f0c0002;
    public static final int ad_hoc_policy_name_string                             = 0x7f0c0003;
    public static final int adrms                                                 = 0x7f0c0004;
    /**
     * The annot_ entries form one contiguous run from 0x7f0c0005 to 0x7f0c0017, 19 IDs in all.
     * Inside it, the annot_tool_display_name_ subset begins at 0x000f, entry 15 counting from
     * zero, and ends at 0x0017, entry 23.
     */
    public static final int annot_colorpicker_title                               = 0x7f0c0005;
    public static final int annot_continue_create                                 = 0x7f0c0006;
    public static final int annot_single_create                                   = 0x7f0c0007;
    public static final int annot_text_comment                                    = 0x7f0c0008;
    public static final int annot_text_help                                       = 0x7f0c0009;
    public static final int annot_text_insert                                     = 0x7f0c000a;
    public static final int annot_text_key                                        = 0x7f0c000b;
    public static final int annot_text_newparagraph                               = 0x7f0c000c;
    public static final int annot_text_note                                       = 0x7f0c000d;
    public static final int annot_text_paragraph                                  = 0x7f0c000e;
    /**
     * The annot_tool_display_name_ entries run from arrow at 0x000f to typewrite at 0x0017. Their
     * order here follows the names, not any order of tools on screen, so a tool list must name
     * each constant rather than step through the IDs.
     */
    public static final int annot_tool_display_name_arrow                         = 0x7f0c000f;
    public static final int annot_tool_display_name_callout                       = 0x7f0c0010;
    public static final int annot_tool_display_name_circle                        = 0x7f0c0011;
    public static final int annot_tool_display_name_eraser                        = 0x7f0c0012;
    public static final int annot_tool_display_name_line                          = 0x7f0c0013;
    public static final int annot_tool_display_name_pencil                        = 0x7f0c0014;
    public static final int annot_tool_display_name_sign                          = 0x7f0c0015;
    public static final int annot_tool_display_name_square                        = 0x7f0c0016;
    public static final int annot_tool_display_name_typewrite                     = 0x7f0c0017;
    /**
     * app_loading at 0x0018 (24) and app_name at 0x0019 (25) are separate resources. Holding
     * either ID gives no access to the other's text, because each lookup resolves exactly one
     * entry index.
     */
    public static final int app_loading                                           = 0x7f0c0018;
    public static final int app_name                                              = 0x7f0c0019;
    public static final int apply                                                 = 0x7f0c001a;
    /**
     * Names ending in _string, like this one at 0x001b (27), are plain string IDs like every other
     * field. The suffix changes nothing in how Resources resolves them.
     */
    public static final int auth_failed_with_token_error_string                   = 0x7f0c001b;
    public static final int broker_processing                                     = 0x7f0c001c;
    /**
     * cancel (0x001d, entry 29) and fx_string_cancel (0x00e4, entry 228) are distinct entries and
     * may carry different text in a given locale. Moving a button from one constant to the other
     * changes which translation it shows.
     */
    public static final int cancel                                                = 0x7f0c001d;
    public static final int close_string                                          = 0x7f0c001e;
    /**
     * The cloud_ prefix spans 80 consecutive IDs, 0x7f0c001f through 0x7f0c006e. Its first six
     * entries, the cloud_access_ names at 0x001f to 0x0024, come before the operation strings,
     * which begin with cloud_add_server at 0x0025.
     */
    public static final int cloud_access_box                                      = 0x7f0c001f;
    public static final int cloud_access_dropbox                                  = 0x7f0c0020;
    public static final int cloud_access_foxitcloud                               = 0x7f0c0021;
    public static final int cloud_access_googledrive                              = 0x7f0c0022;
    public static final int cloud_access_kuaipan                                  = 0x7f0c0023;
    public static final int cloud_access_skydrive                                 = 0x7f0c0024;
    /**
     * cloud_add_server is 0x0025 (37) and cloud_adddownloadtask is 0x0026 (38). Names that differ
     * by one letter still map to unrelated resources, so a typo that compiles selects different
     * text rather than failing.
     */
    public static final int cloud_add_server                                      = 0x7f0c0025;
    public static final int cloud_adddownloadtask                                 = 0x7f0c0026;
    public static final int cloud_auth_back_tips                                  = 0x7f0c0027;
    public static final int cloud_confirmauth                                     = 0x7f0c0028;
    public static final int cloud_confirmauthfailed                               = 0x7f0c0029;
    public static final int cloud_confirmauthsuccess                              = 0x7f0c002a;
    /**
     * An action label and its outcome messages are separate entries, and no fixed offset links
     * them. cloud_create (0x002b) to cloud_createsuccess (0x002e) is a gap of 3, while
     * cloud_delete (0x002f) to cloud_deletesuccess (0x0033) is a gap of 4. Each outcome ID has to
     * be named directly.
     */
    public static final int cloud_create                                          = 0x7f0c002b;
    public static final int cloud_createfailed                                    = 0x7f0c002c;
    public static final int cloud_createfolder_tv                                 = 0x7f0c002d;
    public static final int cloud_createsuccess                                   = 0x7f0c002e;
    /**
     * cloud_delete_tips (0x0030) and cloud_delete_tv (0x0031) sit between the delete label and its
     * failed/success pair. This is why the delete gap is larger than the create gap.
     */
    public static final int cloud_delete                                          = 0x7f0c002f;
    public static final int cloud_delete_tips                                     = 0x7f0c0030;
    public static final int cloud_delete_tv                                       = 0x7f0c0031;
    public static final int cloud_deletefailed                                    = 0x7f0c0032;
    public static final int cloud_deletesuccess                                   = 0x7f0c0033;
    public static final int cloud_download_notask                                 = 0x7f0c0034;
    /**
     * cloud_download_tips (0x0035) and cloud_download_title (0x0036) are separate from
     * cloud_toolbar_download at 0x0065. A download label and a download title are different
     * lookups.
     */
    public static final int cloud_download_tips                                   = 0x7f0c0035;
    public static final int cloud_download_title                                  = 0x7f0c0036;
    public static final int cloud_downloadtaskfinishfaild                         = 0x7f0c0037;
    public static final int cloud_downloadtaskfinishsuccess                       = 0x7f0c0038;
    public static final int cloud_exit_tips                                       = 0x7f0c0039;
    public static final int cloud_exit_title                                      = 0x7f0c003a;
    public static final int cloud_file_no_exist                                   = 0x7f0c003b;
    public static final int cloud_foxitcloud_forgot_password                      = 0x7f0c003c;
    public static final int cloud_foxitcloud_new_here                             = 0x7f0c003d;
    public static final int cloud_foxitcloud_password_err                         = 0x7f0c003e;
    public static final int cloud_foxitcloud_remember_me                          = 0x7f0c003f;
    public static final int cloud_foxitcloud_signin                               = 0x7f0c0040;
    public static final int cloud_foxitcloud_signin_tips                          = 0x7f0c0041;
    public static final int cloud_foxitcloud_signinlink_tips                      = 0x7f0c0042;
    public static final int cloud_foxitcloud_signup                               = 0x7f0c0043;
    public static final int cloud_foxitcloud_signup_tips                          = 0x7f0c0044;
    public static final int cloud_foxitcloud_tips_content                         = 0x7f0c0045;
    public static final int cloud_foxitcloud_tips_ok                              = 0x7f0c0046;
    public static final int cloud_foxitcloud_tips_title                           = 0x7f0c0047;
    public static final int cloud_foxitcloud_wait                                 = 0x7f0c0048;
    /**
     * cloud_getauthaddr (0x0049) and cloud_getauthaddrfailed (0x004a) are adjacent. Adjacency of a
     * label and its failure entry here follows from the names, not from any pairing rule in this
     * class.
     */
    public static final int cloud_getauthaddr                                     = 0x7f0c0049;
    public static final int cloud_getauthaddrfailed                               = 0x7f0c004a;
    public static final int cloud_login                                           = 0x7f0c004b;
    public static final int cloud_loginfailed                                     = 0x7f0c004c;
    public static final int cloud_mem_full                                        = 0x7f0c004d;
    public static final int cloud_modeltitle                                      = 0x7f0c004e;
    public static final int cloud_networkmange_title                              = 0x7f0c004f;
    /**
     * cloud_no_server (0x0050, entry 80) and cloud_no_server1 (0x0051, entry 81) are two distinct
     * resources despite the shared stem. The trailing 1 is part of the name, not an index, and
     * neither ID stands in for the other.
     */
    public static final int cloud_no_server                                       = 0x7f0c0050;
    public static final int cloud_no_server1                                      = 0x7f0c0051;
    public static final int cloud_notask                                          = 0x7f0c0052;
    public static final int cloud_refresh                                         = 0x7f0c0053;
    public static final int cloud_refreshfailed                                   = 0x7f0c0054;
    public static final int cloud_rename                                          = 0x7f0c0055;
    public static final int cloud_renamefailed                                    = 0x7f0c0056;
    public static final int cloud_renamesuccess                                   = 0x7f0c0057;
    public static final int cloud_reoath                                          = 0x7f0c0058;
    public static final int cloud_secrity_tip_title                               = 0x7f0c0059;
    public static final int cloud_secrity_tips_content                            = 0x7f0c005a;
    public static final int cloud_share                                           = 0x7f0c005b;
    public static final int cloud_share_clip                                      = 0x7f0c005c;
    public static final int cloud_share_mail                                      = 0x7f0c005d;
    public static final int cloud_sharefailed                                     = 0x7f0c005e;
    public static final int cloud_sharesuccess                                    = 0x7f0c005f;
    /**
     * cloud_sync, cloud_syncfailed and cloud_syncsuccess are 0x0060 to 0x0062.
     * cloud_toolbar_more_sync is far off at 0x0066, so the toolbar label and the sync outcome
     * strings are separate lookups.
     */
    public static final int cloud_sync                                            = 0x7f0c0060;
    public static final int cloud_syncfailed                                      = 0x7f0c0061;
    public static final int cloud_syncsuccess                                     = 0x7f0c0062;
    public static final int cloud_synreadingfailed                                = 0x7f0c0063;
    public static final int cloud_synreadingsuccess                               = 0x7f0c0064;
    public static final int cloud_toolbar_download                                = 0x7f0c0065;
    public static final int cloud_toolbar_more_sync                               = 0x7f0c0066;
    public static final int cloud_toolbar_more_upload                             = 0x7f0c0067;
    public static final int cloud_toolbar_share                                   = 0x7f0c0068;
    public static final int cloud_upload_notask                                   = 0x7f0c0069;
    public static final int cloud_upload_tasklist                                 = 0x7f0c006a;
    public static final int cloud_uploadfile_title                                = 0x7f0c006b;
    public static final int cloud_uploadtaskfinishfaild                           = 0x7f0c006c;
    public static final int cloud_uploadtaskfinishsuccess                         = 0x7f0c006d;
    /**
     * cloud_weblogin_ok at 0x006e (110) closes the cloud_ run. Any string resource added to the
     * table changes the indexes of every entry after its position in the next build, which is why
     * callers read these constants instead of storing raw numbers.
     */
    public static final int cloud_weblogin_ok                                     = 0x7f0c006e;
    /**
     * co_author (0x006f) and co_owner (0x0070) follow directly after the cloud_ run. Other role
     * names, such as viewer at 0x02c2, sit far away, so a list of roles must name each constant.
     */
    public static final int co_author                                             = 0x7f0c006f;
    public static final int co_owner                                              = 0x7f0c0070;
    public static final int comment_description_string                            = 0x7f0c0071;
    public static final int communication_error_string                            = 0x7f0c0072;
    /**
     * The four connected_pdf_menu_ entries occupy 0x0073 through 0x0076 (115 to 118), covering
     * access_tracking, drm_encrypt, group and update_docid.
     */
    public static final int connected_pdf_menu_access_tracking                    = 0x7f0c0073;
    public static final int connected_pdf_menu_drm_encrypt                        = 0x7f0c0074;
    public static final int connected_pdf_menu_group                              = 0x7f0c0075;
    public static final int connected_pdf_menu_update_docid                       = 0x7f0c0076;
    public static final int continue_button_text                                  = 0x7f0c0077;
    public static final int custom_permissions                                    = 0x7f0c0078;
    /**
     * The customer_experience_data_consent_dialog_ entries take five consecutive IDs. They are
     * header 0x0079, message 0x007a, and the negative, neutral and positive button texts at
     * 0x007b, 0x007c and 0x007d. Their order here is by name, so each button text must be chosen
     * by its constant.
     */
    public static final int customer_experience_data_consent_dialog_header        = 0x7f0c0079;
    public static final int customer_experience_data_consent_dialog_message       = 0x7f0c007a;
    public static final int customer_experience_data_consent_dialog_negative_button_txt = 0x7f0c007b;
    public static final int customer_experience_data_consent_dialog_neutral_button_txt = 0x7f0c007c;
    public static final int customer_experience_data_consent_dialog_positive_button_txt = 0x7f0c007d;
    /**
     * device_error_string is 0x007e (126). Error texts are spread across the table under several
     * naming patterns rather than collected in one range; general_error_string is 0x0105, for
     * example.
     */
    public static final int device_error_string                                   = 0x7f0c007e;
    public static final int document_tracking_consent_message                     = 0x7f0c007f;
    public static final int dont_show_again_checkbox_text                         = 0x7f0c0080;
    /**
     * edit (0x0081), fx_string_edit (0x00ea) and rd_bar_edit (0x0144) are three independent
     * resources. Choosing among them decides which text appears, even where the words may match.
     */
    public static final int edit                                                  = 0x7f0c0081;
    /**
     * edit_description_string (0x0082) is one of several entries ending in _description_string,
     * alongside comment_ (0x0071), export_ (0x008d), extract_ (0x008e), forward_ (0x00dd), print_
     * (0x013d), reply_ (0x0152), reply_all_ (0x0151), owner_ (0x0137) and view_ (0x02c1). They are
     * scattered by name rather than grouped.
     */
    public static final int edit_description_string                                = 0x7f0c0082;
    public static final int edit_permissions                                      = 0x7f0c0083;
    public static final int email_hint_text                                       = 0x7f0c0084;
    public static final int email_instruction_text                                = 0x7f0c0085;
    /**
     * The error_ run covers seven IDs, 0x0086 through 0x008c. The last of them is error_unknow at
     * 0x008c (140), named exactly as shown, so references must use that spelling.
     */
    public static final int error_invalid_email_address_string                    = 0x7f0c0086;
    public static final int error_report_message                                  = 0x7f0c0087;
    public static final int error_report_reporting_string                         = 0x7f0c0088;
    public static final int error_reporting_consent_cancel_button_string          = 0x7f0c0089;
    public static final int error_reporting_consent_ok_button_string              = 0x7f0c008a;
    public static final int error_reporting_consent_request_string                = 0x7f0c008b;
    public static final int error_unknow                                          = 0x7f0c008c;
    public static final int export_description_string                             = 0x7f0c008d;
    public static final int extract_description_string                            = 0x7f0c008e;
    /**
     * The fm_ prefix holds 65 consecutive IDs, 0x008f through 0x00cf (143 to 207).
     * rv_fm_channel_advs_ entries are not part of this run: their rv_ prefix places them at 0x01d3
     * onward.
     */
    public static final int fm_annot_author_inform                                = 0x7f0c008f;
    public static final int fm_annot_author_name                                  = 0x7f0c0090;
    public static final int fm_annot_copy                                         = 0x7f0c0091;
    public static final int fm_annot_docu_damaged                                 = 0x7f0c0092;
    public static final int fm_annotlist_label                                    = 0x7f0c0093;
    public static final int fm_anntlist_author                                    = 0x7f0c0094;
    public static final int fm_choose_folder                                      = 0x7f0c0095;
    /**
     * fm_copy (0x0096), fm_annot_copy (0x0091) and fx_string_copy (0x00e8) are separate resources.
     * fm_copying (0x0099) is a fourth, distinct from the plain fm_copy label.
     */
    public static final int fm_copy                                               = 0x7f0c0096;
    public static final int fm_copy_child_error                                   = 0x7f0c0097;
    public static final int fm_copy_self_error                                    = 0x7f0c0098;
    public static final int fm_copying                                            = 0x7f0c0099;
    public static final int fm_deleting                                           = 0x7f0c009a;
    public static final int fm_favorite                                           = 0x7f0c009b;
    public static final int fm_file_exist                                         = 0x7f0c009c;
    public static final int fm_file_type                                          = 0x7f0c009d;
    public static final int fm_floder_exist                                       = 0x7f0c009e;
    public static final int fm_folder_name                                        = 0x7f0c009f;
    public static final int fm_help                                               = 0x7f0c00a0;
    /**
     * The fm_history_ entries run from 0x00a1 to 0x00ab, 11 IDs. Their property labels, such as
     * file_name at 0x00a3 and file_size at 0x00a5, follow name order, not the order a details
     * screen might show them in.
     */
    public static final int fm_history_file_create_time                           = 0x7f0c00a1;
    public static final int fm_history_file_last_modify_time                      = 0x7f0c00a2;
    public static final int fm_history_file_name                                  = 0x7f0c00a3;
    public static final int fm_history_file_path                                  = 0x7f0c00a4;
    public static final int fm_history_file_size                                  = 0x7f0c00a5;
    public static final int fm_history_label                                      = 0x7f0c00a6;
    public static final int fm_history_no_record                                  = 0x7f0c00a7;
    public static final int fm_history_pdf_author                                 = 0x7f0c00a8;
    public static final int fm_history_pdf_subject                                = 0x7f0c00a9;
    public static final int fm_history_prop                                       = 0x7f0c00aa;
    public static final int fm_history_select_behind                              = 0x7f0c00ab;
    public static final int fm_list_all_pdf                                       = 0x7f0c00ac;
    public static final int fm_local                                              = 0x7f0c00ad;
    /**
     * fm_menu_sort (0x00ae), fm_menu_tasklist (0x00af) and fm_menu_wifi (0x00b0) are adjacent. The
     * wifi screen's own texts are the fm_wifi_ entries at 0x00ca to 0x00cf.
     */
    public static final int fm_menu_sort                                          = 0x7f0c00ae;
    public static final int fm_menu_tasklist                                      = 0x7f0c00af;
    public static final int fm_menu_wifi                                          = 0x7f0c00b0;
    public static final int fm_move                                               = 0x7f0c00b1;
    public static final int fm_moving                                             = 0x7f0c00b2;
    public static final int fm_new_folder                                         = 0x7f0c00b3;
    public static final int fm_no_app_share                                       = 0x7f0c00b4;
    public static final int fm_no_sdcard                                          = 0x7f0c00b5;
    /**
     * The four fm_paste_ entries run from 0x00b6 to 0x00b9: apply_all, is_replace, replace, then
     * skip.
     */
    public static final int fm_paste_apply_all                                    = 0x7f0c00b6;
    public static final int fm_paste_is_replace                                   = 0x7f0c00b7;
    public static final int fm_paste_replace                                      = 0x7f0c00b8;
    public static final int fm_paste_skip                                         = 0x7f0c00b9;
    public static final int fm_processing                                         = 0x7f0c00ba;
    public static final int fm_rename                                             = 0x7f0c00bb;
    public static final int fm_sdcard_unmounted                                   = 0x7f0c00bc;
    public static final int fm_search                                             = 0x7f0c00bd;
    public static final int fm_select_all                                         = 0x7f0c00be;
    public static final int fm_selected                                           = 0x7f0c00bf;
    public static final int fm_show_normal                                        = 0x7f0c00c0;
    public static final int fm_show_only_favorite_files                           = 0x7f0c00c1;
    public static final int fm_show_only_pdf_files                                = 0x7f0c00c2;
    /**
     * The six fm_sort_by_ entries alternate plain and _descend from 0x00c3 to 0x00c8. Each
     * _descend ID is its plain counterpart plus one in this build (name 0x00c3 and 0x00c4, time
     * 0x00c7 and 0x00c8), but code that relies on that arithmetic breaks once a resource is
     * inserted between them. The hm_sort_ trio at 0x0114 to 0x0116 is a separate set.
     */
    public static final int fm_sort_by_name                                       = 0x7f0c00c3;
    public static final int fm_sort_by_name_descend                               = 0x7f0c00c4;
    public static final int fm_sort_by_size                                       = 0x7f0c00c5;
    public static final int fm_sort_by_size_descend                               = 0x7f0c00c6;
    public static final int fm_sort_by_time                                       = 0x7f0c00c7;
    public static final int fm_sort_by_time_descend                               = 0x7f0c00c8;
    public static final int fm_unselect_all                                       = 0x7f0c00c9;
    /**
     * The fm_wifi_ entries take six IDs, 0x00ca through 0x00cf, and fm_wifi_title at 0x00cf is the
     * last fm_ entry.
     */
    public static final int fm_wifi_disconnecttips                                = 0x7f0c00ca;
    public static final int fm_wifi_info                                          = 0x7f0c00cb;
    public static final int fm_wifi_notrunning                                    = 0x7f0c00cc;
    public static final int fm_wifi_start_caption                                 = 0x7f0c00cd;
    public static final int fm_wifi_stop_caption                                  = 0x7f0c00ce;
    public static final int fm_wifi_title                                         = 0x7f0c00cf;
    /**
     * The formfiller_ run has 13 IDs, 0x00d0 through 0x00dc (208 to 220).
     */
    public static final int formfiller_export_error                               = 0x7f0c00d0;
    public static final int formfiller_export_title                               = 0x7f0c00d1;
    public static final int formfiller_import_title                               = 0x7f0c00d2;
    public static final int formfiller_jsafnumber_keystroke                       = 0x7f0c00d3;
    public static final int formfiller_jsalert                                    = 0x7f0c00d4;
    public static final int formfiller_jsparam_toolong                            = 0x7f0c00d5;
    public static final int formfiller_jsparsedate                                = 0x7f0c00d6;
    /**
     * formfiller_jsrange1, 2 and 3 are 0x00d7, 0x00d8 and 0x00d9 (215 to 217). The digits are part
     * of each name, and the IDs only happen to be consecutive, so choosing one by adding a number
     * to jsrange1 ties code to the current table layout.
     */
    public static final int formfiller_jsrange1                                   = 0x7f0c00d7;
    public static final int formfiller_jsrange2                                   = 0x7f0c00d8;
    public static final int formfiller_jsrange3                                   = 0x7f0c00d9;
    public static final int formfiller_navigation_clear                           = 0x7f0c00da;
    public static final int formfiller_navigation_finish                          = 0x7f0c00db;
    public static final int formfiller_warning_required                           = 0x7f0c00dc;
    public static final int forward_description_string                            = 0x7f0c00dd;
    /**
     * fromfiller_warning_undefined (0x00de, 222) is spelled with a fromfiller prefix, so it falls
     * outside the formfiller_ run; forward_description_string at 0x00dd separates them. A search
     * on formfiller_ alone misses it.
     */
    public static final int fromfiller_warning_undefined                          = 0x7f0c00de;
    /**
     * The fx_ prefix spans 38 IDs, 0x00df through 0x0104 (223 to 260). It begins with fx_am_style,
     * and every entry after it uses the fx_string_ stem.
     */
    public static final int fx_am_style                                           = 0x7f0c00df;
    public static final int fx_string_about                                       = 0x7f0c00e0;
    public static final int fx_string_allowed                                     = 0x7f0c00e1;
    public static final int fx_string_border                                      = 0x7f0c00e2;
    public static final int fx_string_bright                                      = 0x7f0c00e3;
    public static final int fx_string_cancel                                      = 0x7f0c00e4;
    public static final int fx_string_close                                       = 0x7f0c00e5;
    public static final int fx_string_color                                       = 0x7f0c00e6;
    public static final int fx_string_comment                                     = 0x7f0c00e7;
    public static final int fx_string_copy                                        = 0x7f0c00e8;
    public static final int fx_string_delete                                      = 0x7f0c00e9;
    public static final int fx_string_edit                                        = 0x7f0c00ea;
    public static final int fx_string_filereplace_warning                         = 0x7f0c00eb;
    public static final int fx_string_fontname                                    = 0x7f0c00ec;
    public static final int fx_string_fontsize                                    = 0x7f0c00ed;
    /**
     * This fx_string_ entry at 0x00ee (238) sits between fontsize (0x00ed) and highlight (0x00ef).
     * The IDs follow declaration order, which is not strictly alphabetical here, so no lookup may
     * assume name-sorted IDs.
     */
    public static final int fx_string_zaltero_mobile_pdf                            = 0x7f0c00ee;
    public static final int fx_string_highlight                                   = 0x7f0c00ef;
    public static final int fx_string_icontype                                    = 0x7f0c00f0;
    public static final int fx_string_inserttext                                  = 0x7f0c00f1;
    public static final int fx_string_linewidth                                   = 0x7f0c00f2;
    /**
     * fx_string_no (0x00f3) and fx_string_yes (0x0104) are far apart, and yes is the last fx_
     * entry. A yes/no pair cannot be formed by an offset from either one.
     */
    public static final int fx_string_no                                          = 0x7f0c00f3;
    public static final int fx_string_notallowed                                  = 0x7f0c00f4;
    public static final int fx_string_note                                        = 0x7f0c00f5;
    /**
     * fx_string_ok (0x00f6, 246) and the plain ok (0x0135, 309) are independent resources and may
     * hold different text per locale.
     */
    public static final int fx_string_ok                                          = 0x7f0c00f6;
    public static final int fx_string_opacity                                     = 0x7f0c00f7;
    public static final int fx_string_rename                                      = 0x7f0c00f8;
    public static final int fx_string_replacetext                                 = 0x7f0c00f9;
    public static final int fx_string_reply                                       = 0x7f0c00fa;
    /**
     * fx_string_save, fx_string_saveas and fx_string_saving are 0x00fb to 0x00fd. rv_back_save
     * (0x018b) and rv_back_saveas (0x018c) are separate entries with their own text.
     */
    public static final int fx_string_save                                        = 0x7f0c00fb;
    public static final int fx_string_saveas                                      = 0x7f0c00fc;
    public static final int fx_string_saving                                      = 0x7f0c00fd;
    public static final int fx_string_setting                                     = 0x7f0c00fe;
    public static final int fx_string_share                                       = 0x7f0c00ff;
    public static final int fx_string_signature                                   = 0x7f0c0100;
    public static final int fx_string_squiggly                                    = 0x7f0c0101;
    public static final int fx_string_strickout                                   = 0x7f0c0102;
    public static final int fx_string_underline                                   = 0x7f0c0103;
    public static final int fx_string_yes                                         = 0x7f0c0104;
    /**
     * general_error_string (0x0105, 261) comes before granted_by_string (0x0106, 262), with
     * nothing in between.
     */
    public static final int general_error_string                                  = 0x7f0c0105;
    public static final int granted_by_string                                     = 0x7f0c0106;
    /**
     * help_hyperlink (0x0107, 263) stores only the ID of a string resource. Whatever address the
     * text holds comes from the resource lookup, not from this int. learn_more_uri (0x0120) and
     * privacy_hyperlink (0x013e) follow the same rule.
     */
    public static final int help_hyperlink                                        = 0x7f0c0107;
    /**
     * The hm_ prefix covers 15 IDs, 0x0108 through 0x0116 (264 to 278).
     */
    public static final int hm_back                                               = 0x7f0c0108;
    public static final int hm_clear                                              = 0x7f0c0109;
    public static final int hm_copy_failed                                        = 0x7f0c010a;
    public static final int hm_copy_to                                            = 0x7f0c010b;
    public static final int hm_document                                           = 0x7f0c010c;
    /**
     * hm_help_version (0x010d) is a string resource ID like its neighbours. The number here is a
     * table index, not any release number shown to the user.
     */
    public static final int hm_help_version                                       = 0x7f0c010d;
    public static final int hm_move_failed                                        = 0x7f0c010e;
    public static final int hm_move_to                                            = 0x7f0c010f;
    public static final int hm_no_favor_file                                      = 0x7f0c0110;
    public static final int hm_quick_guide                                        = 0x7f0c0111;
    public static final int hm_quick_guide_sub                                    = 0x7f0c0112;
    public static final int hm_recent                                             = 0x7f0c0113;
    /**
     * hm_sort_date, hm_sort_name and hm_sort_size are 0x0114 to 0x0116. Unlike fm_sort_by_, they
     * have no _descend companions.
     */
    public static final int hm_sort_date                                          = 0x7f0c0114;
    public static final int hm_sort_name                                          = 0x7f0c0115;
    public static final int hm_sort_size                                          = 0x7f0c0116;
    /**
     * The five http_auth_dialog_ entries occupy 0x0117 through 0x011b. In name order they are
     * cancel, login, password, title, then username.
     */
    public static final int http_auth_dialog_cancel                               = 0x7f0c0117;
    public static final int http_auth_dialog_login                                = 0x7f0c0118;
    public static final int http_auth_dialog_password                             = 0x7f0c0119;
    public static final int http_auth_dialog_title                                = 0x7f0c011a;
    public static final int http_auth_dialog_username                             = 0x7f0c011b;
    /**
     * Four invalid_ entries fill 0x011c through 0x011f (284 to 287), each ending in _error_string.
     */
    public static final int invalid_certificate_error_string                      = 0x7f0c011c;
    public static final int invalid_dns_lookup_error_string                       = 0x7f0c011d;
    public static final int invalid_parameter_error_string                        = 0x7f0c011e;
    public static final int invalid_pl_error_string                               = 0x7f0c011f;
    public static final int learn_more_uri                                        = 0x7f0c0120;
    /**
     * The menu_more_ entries take nine IDs, 0x0121 through 0x0129: two group_ names (form and
     * protect) at 0x0121 and 0x0122, then seven item_ names from cert at 0x0123 to rms at 0x0129.
     */
    public static final int menu_more_group_form                                  = 0x7f0c0121;
    public static final int menu_more_group_protect                               = 0x7f0c0122;
    public static final int menu_more_item_cert                                   = 0x7f0c0123;
    public static final int menu_more_item_export                                 = 0x7f0c0124;
    public static final int menu_more_item_import                                 = 0x7f0c0125;
    public static final int menu_more_item_print                                  = 0x7f0c0126;
    public static final int menu_more_item_remove_encrytion                       = 0x7f0c0127;
    public static final int menu_more_item_reset                                  = 0x7f0c0128;
    public static final int menu_more_item_rms                                    = 0x7f0c0129;
    /**
     * ml_system_light is 0x012a (298). The three mt_ entries that follow, drawing, others and
     * text_markup, are 0x012b to 0x012d.
     */
    public static final int ml_system_light                                       = 0x7f0c012a;
    public static final int mt_drawing                                            = 0x7f0c012b;
    public static final int mt_others                                             = 0x7f0c012c;
    public static final int mt_text_markup                                        = 0x7f0c012d;
    /**
     * The no_ entries run from 0x012e to 0x0134, seven IDs. no_consumption_rights_contact_email
     * and _url at 0x012e and 0x012f parallel the user_rights_expired_contact_ pair at 0x02bd and
     * 0x02be, yet each pair is looked up separately.
     */
    public static final int no_consumption_rights_contact_email_error_string      = 0x7f0c012e;
    public static final int no_consumption_rights_contact_url_error_string        = 0x7f0c012f;
    public static final int no_consumption_rights_content_revoked_error_string    = 0x7f0c0130;
    public static final int no_permissions_policy_name_string                     = 0x7f0c0131;
    public static final int no_protection_policy_name_string                      = 0x7f0c0132;
    public static final int no_protection_policy_name_string_description          = 0x7f0c0133;
    public static final int no_publishing_rights_error_string                     = 0x7f0c0134;
    /**
     * ok is entry 0x0135 (309), which is 2131493173 in decimal: 2131492864 for the shared
     * 0x7f0c0000 high half plus 309.
     */
    public static final int ok                                                    = 0x7f0c0135;
    public static final int on_prem_servers_not_supported_error_string            = 0x7f0c0136;
    public static final int owner_description_string                              = 0x7f0c0137;
    /**
     * pb_fill_tab (0x0138) and pb_type_tab (0x0139) are the only pb_ entries.
     */
    public static final int pb_fill_tab                                           = 0x7f0c0138;
    public static final int pb_type_tab                                           = 0x7f0c0139;
    /**
     * permissions (0x013a) is one of several permission labels, alongside custom_permissions
     * (0x0078), edit_permissions (0x0083), rv_rms_user_permissions (0x0207) and your_permissions
     * (0x02ca). Each is its own resource.
     */
    public static final int permissions                                           = 0x7f0c013a;
    public static final int policy_viewer_non_owner_content                       = 0x7f0c013b;
    public static final int policy_viewer_owner_content                           = 0x7f0c013c;
    public static final int print_description_string                              = 0x7f0c013d;
    public static final int privacy_hyperlink                                     = 0x7f0c013e;
    /**
     * protect (0x013f), protected_content (0x0140) and protection (0x0141) are three consecutive
     * but unrelated lookups.
     */
    public static final int protect                                               = 0x7f0c013f;
    public static final int protected_content                                     = 0x7f0c0140;
    public static final int protection                                            = 0x7f0c0141;
    /**
     * The rd_ prefix holds 12 IDs, 0x0142 through 0x014d (322 to 333).
     */
    public static final int rd_am_item_add_sign                                   = 0x7f0c0142;
    public static final int rd_am_item_copy_text                                  = 0x7f0c0143;
    public static final int rd_bar_edit                                           = 0x7f0c0144;
    public static final int rd_bar_panel                                          = 0x7f0c0145;
    public static final int rd_bar_setting                                        = 0x7f0c0146;
    public static final int rd_comment_reply_list                                 = 0x7f0c0147;
    /**
     * rd_gotopage_toolbar_go (0x0148) is separate from the rv_gotopage_ entries at 0x01de and
     * 0x01df.
     */
    public static final int rd_gotopage_toolbar_go                                = 0x7f0c0148;
    public static final int rd_menu_file                                          = 0x7f0c0149;
    public static final int rd_panel_clear_bookmarks                              = 0x7f0c014a;
    public static final int rd_panel_clear_comment                                = 0x7f0c014b;
    public static final int rd_reflow_topbar_title                                = 0x7f0c014c;
    /**
     * rd_sign_list (0x014d, 333) and rv_sign_list (0x026e, 622) differ by one letter of prefix but
     * resolve to different resources.
     */
    public static final int rd_sign_list                                          = 0x7f0c014d;
    public static final int rd_snapshot_screencapture                             = 0x7f0c014e;
    /**
     * recent_clear_tips (0x014f) and remove (0x0150) follow the rd_ run directly.
     */
    public static final int recent_clear_tips                                     = 0x7f0c014f;
    public static final int remove                                                = 0x7f0c0150;
    public static final int reply_all_description_string                          = 0x7f0c0151;
    public static final int reply_description_string                              = 0x7f0c0152;
    public static final int report                                                = 0x7f0c0153;
    public static final int requires_internet_but_offline_only_error_string       = 0x7f0c0154;
    public static final int rest_service_not_enabled_error_string                 = 0x7f0c0155;
    public static final int reviewer                                              = 0x7f0c0156;
    /**
     * The rms_ prefix spans 49 IDs, 0x0157 through 0x0187. Its first 32 entries, 0x0157 to 0x0176,
     * share the rms_create_template_ stem.
     */
    public static final int rms_create_template_add_user_anyone                   = 0x7f0c0157;
    public static final int rms_create_template_add_user_dialog_prompt            = 0x7f0c0158;
    public static final int rms_create_template_add_user_dialog_title             = 0x7f0c0159;
    public static final int rms_create_template_change_description               = 0x7f0c015a;
    public static final int rms_create_template_change_name                       = 0x7f0c015b;
    public static final int rms_create_template_full_control_name                 = 0x7f0c015c;
    /**
     * The more_options_permissions_ entries run from 0x015d to 0x0166. Their _name and
     * _description pairs are adjacent but ordered description first: comment_description 0x015e
     * comes before comment_name 0x015f. So a name's description is its ID minus one, not plus one.
     */
    public static final int rms_create_template_more_options_permissions          = 0x7f0c015d;
    public static final int rms_create_template_more_options_permissions_comment_description = 0x7f0c015e;
    public static final int rms_create_template_more_options_permissions_comment_name = 0x7f0c015f;
    public static final int rms_create_template_more_options_permissions_copy_description = 0x7f0c0160;
    public static final int rms_create_template_more_options_permissions_copy_name = 0x7f0c0161;
    /**
     * The date (0x0162), expires (0x0163) and time (0x0166) entries are split apart by the print_
     * pair at 0x0164 and 0x0165, so related fields of one picker are not contiguous.
     */
    public static final int rms_create_template_more_options_permissions_date     = 0x7f0c0162;
    public static final int rms_create_template_more_options_permissions_expires  = 0x7f0c0163;
    public static final int rms_create_template_more_options_permissions_print_description = 0x7f0c0164;
    public static final int rms_create_template_more_options_permissions_print_name = 0x7f0c0165;
    public static final int rms_create_template_more_options_permissions_time     = 0x7f0c0166;
    public static final int rms_create_template_more_options_set_time             = 0x7f0c0167;
    /**
     * rms_create_template_more_options_settings and its subentries run from 0x0168 to 0x016e,
     * seven IDs. As above, each _description precedes its _name.
     */
    public static final int rms_create_template_more_options_settings             = 0x7f0c0168;
    public static final int rms_create_template_more_options_settings_add_watermark_description = 0x7f0c0169;
    public static final int rms_create_template_more_options_settings_add_watermark_name = 0x7f0c016a;
    public static final int rms_create_template_more_options_settings_authenticated = 0x7f0c016b;
    public static final int rms_create_template_more_options_settings_requst_additional = 0x7f0c016c;
    public static final int rms_create_template_more_options_settings_security_watermark_description = 0x7f0c016d;
    public static final int rms_create_template_more_options_settings_security_watermark_name = 0x7f0c016e;
    public static final int rms_create_template_read_description                  = 0x7f0c016f;
    public static final int rms_create_template_read_name                         = 0x7f0c0170;
    public static final int rms_create_template_save_as_description               = 0x7f0c0171;
    public static final int rms_create_template_save_as_name                      = 0x7f0c0172;
    public static final int rms_create_template_save_as_title                     = 0x7f0c0173;
    public static final int rms_create_template_tab_add_users                     = 0x7f0c0174;
    public static final int rms_create_template_tab_more_options                  = 0x7f0c0175;
    public static final int rms_create_template_title                             = 0x7f0c0176;
    /**
     * rms_day (0x0177), rms_month (0x0179) and rms_year (0x0187) are far from contiguous.
     * rms_logo_content_description sits between day and month, and the picker and week entries sit
     * before year.
     */
    public static final int rms_day                                               = 0x7f0c0177;
    public static final int rms_logo_content_description                          = 0x7f0c0178;
    public static final int rms_month                                             = 0x7f0c0179;
    public static final int rms_picker_template_list_custom_title                 = 0x7f0c017a;
    public static final int rms_picker_template_list_item_info                    = 0x7f0c017b;
    public static final int rms_picker_template_list_office_title                 = 0x7f0c017c;
    public static final int rms_picker_template_title                             = 0x7f0c017d;
    public static final int rms_template_create_edit_name_description             = 0x7f0c017e;
    public static final int rms_template_load_saved_templates                     = 0x7f0c017f;
    /**
     * The seven rms_week_ entries fill 0x0180 to 0x0186 in name order: friday, monday, saturday,
     * sunday, thursday, tuesday, wednesday. Adding a weekday number to 0x0180 therefore gives the
     * wrong day, and each day must be mapped to its constant explicitly.
     */
    public static final int rms_week_friday                                       = 0x7f0c0180;
    public static final int rms_week_monday                                       = 0x7f0c0181;
    public static final int rms_week_saturday                                     = 0x7f0c0182;
    public static final int rms_week_sunday                                       = 0x7f0c0183;
    public static final int rms_week_thursday                                     = 0x7f0c0184;
    public static final int rms_week_tuesday                                      = 0x7f0c0185;
    public static final int rms_week_wednesday                                    = 0x7f0c0186;
    public static final int rms_year                                              = 0x7f0c0187;
    /**
     * The rv_ prefix is the largest block, 248 IDs from 0x0188 to 0x027f (392 to 639).
     */
    public static final int rv_ad_defurl                                          = 0x7f0c0188;
    public static final int rv_adbg_text                                          = 0x7f0c0189;
    public static final int rv_back_discard_modify                                = 0x7f0c018a;
    public static final int rv_back_save                                          = 0x7f0c018b;
    public static final int rv_back_saveas                                        = 0x7f0c018c;
    /**
     * rv_billing_purchase_failed (0x018d) and rv_billing_unsupport (0x018e) are the only billing
     * entries.
     */
    public static final int rv_billing_purchase_failed                            = 0x7f0c018d;
    public static final int rv_billing_unsupport                                  = 0x7f0c018e;
    public static final int rv_certlist_note                                      = 0x7f0c018f;
    public static final int rv_certlist_note_searching                            = 0x7f0c0190;
    /**
     * rv_decrypt_dialog_description and _title are 0x0191 and 0x0192. The matching
     * rv_encrypt_dialog_ pair is far off at 0x01cd and 0x01ce, separated by name order.
     */
    public static final int rv_decrypt_dialog_description                         = 0x7f0c0191;
    public static final int rv_decrypt_dialog_title                               = 0x7f0c0192;
    /**
     * This 20-entry run, 0x0193 to 0x01a6, mixes the prefixes rv_doc_encrpty_ and rv_doc_encrypt_.
     * A search on one spelling finds only part of it, and references must use each name exactly as
     * declared.
     */
    public static final int rv_doc_encrpty_cert_removepassword_confirm            = 0x7f0c0193;
    public static final int rv_doc_encrpty_standard                               = 0x7f0c0194;
    public static final int rv_doc_encrpty_standard_bottom_tip1                   = 0x7f0c0195;
    public static final int rv_doc_encrpty_standard_bottom_tip2                   = 0x7f0c0196;
    public static final int rv_doc_encrpty_standard_create                        = 0x7f0c0197;
    public static final int rv_doc_encrpty_standard_encrpty_faild                 = 0x7f0c0198;
    public static final int rv_doc_encrpty_standard_encrpty_success               = 0x7f0c0199;
    public static final int rv_doc_encrpty_standard_must_input                    = 0x7f0c019a;
    public static final int rv_doc_encrpty_standard_openfile                      = 0x7f0c019b;
    public static final int rv_doc_encrpty_standard_owner_permisson               = 0x7f0c019c;
    public static final int rv_doc_encrpty_standard_ownerpassword_failed          = 0x7f0c019d;
    public static final int rv_doc_encrpty_standard_ownerpassword_title           = 0x7f0c019e;
    public static final int rv_doc_encrpty_standard_password                      = 0x7f0c019f;
    public static final int rv_doc_encrpty_standard_remove                        = 0x7f0c01a0;
    public static final int rv_doc_encrpty_standard_removepassword_confirm        = 0x7f0c01a1;
    public static final int rv_doc_encrpty_standard_same_password                 = 0x7f0c01a2;
    public static final int rv_doc_encrpty_standard_top_title                     = 0x7f0c01a3;
    public static final int rv_doc_encrypt_standard_ownerpassword_content         = 0x7f0c01a4;
    public static final int rv_doc_encrypt_standard_switch_content                = 0x7f0c01a5;
    public static final int rv_doc_encrypt_standard_switch_title                  = 0x7f0c01a6;
    /**
     * The rv_doc_info_ entries take 21 IDs, 0x01a7 to 0x01bb. The permission labels within them
     * are 0x01aa to 0x01b3, ten IDs, and the security labels are 0x01b4 to 0x01b8, five.
     */
    public static final int rv_doc_info                                           = 0x7f0c01a7;
    public static final int rv_doc_info_fileinfo                                  = 0x7f0c01a8;
    public static final int rv_doc_info_fileinfo_content                          = 0x7f0c01a9;
    public static final int rv_doc_info_permission                                = 0x7f0c01aa;
    public static final int rv_doc_info_permission_annotform                      = 0x7f0c01ab;
    public static final int rv_doc_info_permission_assemble                       = 0x7f0c01ac;
    public static final int rv_doc_info_permission_extract                        = 0x7f0c01ad;
    public static final int rv_doc_info_permission_extractaccess                  = 0x7f0c01ae;
    public static final int rv_doc_info_permission_fillform                       = 0x7f0c01af;
    public static final int rv_doc_info_permission_modify                         = 0x7f0c01b0;
    public static final int rv_doc_info_permission_print                          = 0x7f0c01b1;
    public static final int rv_doc_info_permission_signing                        = 0x7f0c01b2;
    public static final int rv_doc_info_permission_summary                        = 0x7f0c01b3;
    public static final int rv_doc_info_security                                  = 0x7f0c01b4;
    public static final int rv_doc_info_security_no                               = 0x7f0c01b5;
    public static final int rv_doc_info_security_pubkey                           = 0x7f0c01b6;
    public static final int rv_doc_info_security_rms                              = 0x7f0c01b7;
    public static final int rv_doc_info_security_standard                         = 0x7f0c01b8;
    public static final int rv_doc_info_sharereview                               = 0x7f0c01b9;
    public static final int rv_doc_info_sharereview_closed                        = 0x7f0c01ba;
    public static final int rv_doc_info_tracker_content_value                     = 0x7f0c01bb;
    /**
     * rv_docinfo_sharereviewd_receiveddate (0x01bc) drops the underscore between doc and info, so
     * it sits just after the rv_doc_info_ run rather than inside it.
     */
    public static final int rv_docinfo_sharereviewd_receiveddate                  = 0x7f0c01bc;
    /**
     * rv_document_closing, _loading and _open_failed are 0x01bd to 0x01bf (445 to 447).
     */
    public static final int rv_document_closing                                   = 0x7f0c01bd;
    public static final int rv_document_loading                                   = 0x7f0c01be;
    public static final int rv_document_open_failed                               = 0x7f0c01bf;
    /**
     * The rv_email… entries form a 13-ID run from 0x01c0 to 0x01cc. Its mergedlg_ trio sits at
     * 0x01c8 to 0x01ca.
     */
    public static final int rv_emailreview_copyfile_faild                         = 0x7f0c01c0;
    public static final int rv_emailreview_export_faild                           = 0x7f0c01c1;
    public static final int rv_emailreview_filebrowser_title                      = 0x7f0c01c2;
    public static final int rv_emailreview_identitydlg_content                    = 0x7f0c01c3;
    public static final int rv_emailreview_import_failed                          = 0x7f0c01c4;
    public static final int rv_emailreview_import_successfully                    = 0x7f0c01c5;
    public static final int rv_emailreview_mastorfile_notfound                    = 0x7f0c01c6;
    public static final int rv_emailreview_mastorfile_recorded                    = 0x7f0c01c7;
    public static final int rv_emailreview_mergedlg_content                       = 0x7f0c01c8;
    public static final int rv_emailreview_mergedlg_openbutton                    = 0x7f0c01c9;
    public static final int rv_emailreview_mergedlg_title                         = 0x7f0c01ca;
    public static final int rv_emailreview_noannotationtosend                     = 0x7f0c01cb;
    public static final int rv_emailreview_warningdlg_title                       = 0x7f0c01cc;
    public static final int rv_encrypt_dialog_description                         = 0x7f0c01cd;
    public static final int rv_encrypt_dialog_title                               = 0x7f0c01ce;
    /**
     * rv_exportannots_processing (0x01cf) is one of several progress texts. fm_processing
     * (0x00ba), rv_flatten_processing (0x01d0) and rv_rms_processing (0x01fa) are separate
     * resources.
     */
    public static final int rv_exportannots_processing                            = 0x7f0c01cf;
    /**
     * rv_flatten_processing, _prompt and _title occupy 0x01d0 to 0x01d2. rv_string_flatten at
     * 0x027a is a fourth, unrelated lookup.
     */
    public static final int rv_flatten_processing                                 = 0x7f0c01d0;
    public static final int rv_flatten_prompt                                     = 0x7f0c01d1;
    public static final int rv_flatten_title                                      = 0x7f0c01d2;
    /**
     * The rv_fm_channel_advs_ entries span ten IDs, 0x01d3 to 0x01dc. The six download_ outcomes
     * run from begin at 0x01d5 to success at 0x01da.
     */
    public static final int rv_fm_channel_advs                                    = 0x7f0c01d3;
    public static final int rv_fm_channel_advs_dialog_message                     = 0x7f0c01d4;
    public static final int rv_fm_channel_advs_download_begin                     = 0x7f0c01d5;
    public static final int rv_fm_channel_advs_download_failed                    = 0x7f0c01d6;
    public static final int rv_fm_channel_advs_download_file_exist                = 0x7f0c01d7;
    public static final int rv_fm_channel_advs_download_nonetwork                 = 0x7f0c01d8;
    public static final int rv_fm_channel_advs_download_nosdcard                  = 0x7f0c01d9;
    public static final int rv_fm_channel_advs_download_success                   = 0x7f0c01da;
    public static final int rv_fm_channel_advs_emptyurl                           = 0x7f0c01db;
    public static final int rv_fm_channel_advs_tag_title                          = 0x7f0c01dc;
    public static final int rv_foxitcloudreview_docinfo_offline                   = 0x7f0c01dd;
    /**
     * rv_gotopage_close (0x01de) and rv_gotopage_error_toast (0x01df) are the rv_ gotopage
     * entries.
     */
    public static final int rv_gotopage_close                                     = 0x7f0c01de;
    public static final int rv_gotopage_error_toast                               = 0x7f0c01df;
    /**
     * The six rv_license_info_ entries take 0x01e0 to 0x01e5 (480 to 485). The four error_
     * variants are info, network, numlimit and unknown.
     */
    public static final int rv_license_info_avtivating                            = 0x7f0c01e0;
    public static final int rv_license_info_error_info                            = 0x7f0c01e1;
    public static final int rv_license_info_error_network                         = 0x7f0c01e2;
    public static final int rv_license_info_error_numlimit                        = 0x7f0c01e3;
    public static final int rv_license_info_error_unknown                         = 0x7f0c01e4;
    public static final int rv_license_info_trial_expired                         = 0x7f0c01e5;
    /**
     * rv_page_present_ has four entries, 0x01e6 to 0x01e9: continuous, pad, single, thumbnail.
     */
    public static final int rv_page_present_continuous                            = 0x7f0c01e6;
    public static final int rv_page_present_pad                                   = 0x7f0c01e7;
    public static final int rv_page_present_single                                 = 0x7f0c01e8;
    public static final int rv_page_present_thumbnail                             = 0x7f0c01e9;
    /**
     * The rv_panel_ prefix covers 14 IDs, 0x01ea to 0x01f7. The annot_ subset is 0x01ea to 0x01ef
     * and the bookmark_ subset is 0x01f0 to 0x01f4.
     */
    public static final int rv_panel_annot_delete_tips                            = 0x7f0c01ea;
    public static final int rv_panel_annot_deleting                               = 0x7f0c01eb;
    public static final int rv_panel_annot_item_pagenum                           = 0x7f0c01ec;
    public static final int rv_panel_annot_loading_start                          = 0x7f0c01ed;
    public static final int rv_panel_annot_noinformation                          = 0x7f0c01ee;
    public static final int rv_panel_annot_title                                  = 0x7f0c01ef;
    public static final int rv_panel_bookmark_page                                = 0x7f0c01f0;
    public static final int rv_panel_bookmark_selected                            = 0x7f0c01f1;
    public static final int rv_panel_bookmark_tips_limited                        = 0x7f0c01f2;
    public static final int rv_panel_bookmark_tips_noinfo                         = 0x7f0c01f3;
    public static final int rv_panel_bookmark_title                               = 0x7f0c01f4;
    public static final int rv_panel_outline_noinfo                               = 0x7f0c01f5;
    /**
     * rv_panel_pad_search_hint (0x01f6), rv_search_hint (0x020f) and fm_search (0x00bd) are three
     * distinct search-related texts.
     */
    public static final int rv_panel_pad_search_hint                              = 0x7f0c01f6;
    public static final int rv_panel_phone_top_outline                            = 0x7f0c01f7;
    /**
     * rv_password_dialog_title (0x01f8) is separate from rv_tips_passworld (0x027b) and
     * rv_tips_passworld_error (0x027c), which keep that spelling and must be referenced as
     * declared.
     */
    public static final int rv_password_dialog_title                              = 0x7f0c01f8;
    /**
     * The rv_rms_ entries fill 16 IDs, 0x01f9 to 0x0208. Within them the ten rv_rms_right_ labels
     * run from comment at 0x01fb to view at 0x0204.
     */
    public static final int rv_rms_cannt_modify                                   = 0x7f0c01f9;
    public static final int rv_rms_processing                                     = 0x7f0c01fa;
    public static final int rv_rms_right_comment                                  = 0x7f0c01fb;
    public static final int rv_rms_right_copy                                     = 0x7f0c01fc;
    public static final int rv_rms_right_extract                                  = 0x7f0c01fd;
    public static final int rv_rms_right_fill_form                                = 0x7f0c01fe;
    public static final int rv_rms_right_javascript                               = 0x7f0c01ff;
    public static final int rv_rms_right_modify                                   = 0x7f0c0200;
    public static final int rv_rms_right_pages_bookmarks                          = 0x7f0c0201;
    /**
     * rv_rms_right_print_high (0x0202) and rv_rms_right_print_low (0x0203) are separate labels.
     * Showing both print levels needs both lookups.
     */
    public static final int rv_rms_right_print_high                               = 0x7f0c0202;
    public static final int rv_rms_right_print_low                                = 0x7f0c0203;
    public static final int rv_rms_right_view                                     = 0x7f0c0204;
    public static final int rv_rms_unknow_exception                               = 0x7f0c0205;
    public static final int rv_rms_unsupport                                      = 0x7f0c0206;
    public static final int rv_rms_user_permissions                               = 0x7f0c0207;
    public static final int rv_rms_xform                                          = 0x7f0c0208;
    /**
     * rv_savedoc_error is 0x0209 (521).
     */
    public static final int rv_savedoc_error                                      = 0x7f0c0209;
    /**
     * The four rv_screen_rotation_pad entries run from 0x020a to 0x020d: the base label, then
     * auto, landscape and portrait.
     */
    public static final int rv_screen_rotation_pad                                = 0x7f0c020a;
    public static final int rv_screen_rotation_pad_auto                           = 0x7f0c020b;
    public static final int rv_screen_rotation_pad_landscape                      = 0x7f0c020c;
    public static final int rv_screen_rotation_pad_portrait                       = 0x7f0c020d;
    /**
     * rv_search_find_number (0x020e), rv_search_hint (0x020f) and rv_search_page_number (0x0210)
     * are three consecutive entries.
     */
    public static final int rv_search_find_number                                 = 0x7f0c020e;
    public static final int rv_search_hint                                        = 0x7f0c020f;
    public static final int rv_search_page_number                                 = 0x7f0c0210;
    /**
     * The rv_security_ prefix covers 49 IDs, 0x0211 to 0x0241. Its cerlist_ entries come first at
     * 0x0211 to 0x0215.
     */
    public static final int rv_security_cerlist_inputpasswd                       = 0x7f0c0211;
    public static final int rv_security_cerlist_invalidpasswd                     = 0x7f0c0212;
    public static final int rv_security_cerlist_nocerificatefile                  = 0x7f0c0213;
    public static final int rv_security_cerlist_outdate                           = 0x7f0c0214;
    public static final int rv_security_cerlist_pubkey_invalidtype                = 0x7f0c0215;
    public static final int rv_security_cert_encryptsuccess                       = 0x7f0c0216;
    public static final int rv_security_cert_removedencryption                    = 0x7f0c0217;
    public static final int rv_security_certfrompfx_failed                        = 0x7f0c0218;
    /**
     * The rv_security_dsg_ entries take 27 IDs, 0x0219 to 0x0233, with names in mixed case such as
     * addSig. Java and the resource names are case-sensitive, so these must be written with the
     * exact capitals shown.
     */
    public static final int rv_security_dsg_addSig                                = 0x7f0c0219;
    public static final int rv_security_dsg_cert_emailAddress                     = 0x7f0c021a;
    public static final int rv_security_dsg_cert_publisher                        = 0x7f0c021b;
    public static final int rv_security_dsg_cert_serialNumber                     = 0x7f0c021c;
    public static final int rv_security_dsg_cert_signedTime                       = 0x7f0c021d;
    /**
     * rv_security_dsg_cert_status (0x021e) is followed by nine status_ variants from 0x021f to
     * 0x0227. Their order is by name, so mapping a status code to text needs an explicit table
     * rather than an offset from 0x021e.
     */
    public static final int rv_security_dsg_cert_status                           = 0x7f0c021e;
    public static final int rv_security_dsg_cert_status_connotSign                = 0x7f0c021f;
    public static final int rv_security_dsg_cert_status_discontinuedCA            = 0x7f0c0220;
    public static final int rv_security_dsg_cert_status_expired                   = 0x7f0c0221;
    public static final int rv_security_dsg_cert_status_formatError               = 0x7f0c0222;
    public static final int rv_security_dsg_cert_status_norm                      = 0x7f0c0223;
    public static final int rv_security_dsg_cert_status_signValuesNotLegal        = 0x7f0c0224;
    public static final int rv_security_dsg_cert_status_stoped                    = 0x7f0c0225;
    public static final int rv_security_dsg_cert_status_unknown                   = 0x7f0c0226;
    public static final int rv_security_dsg_cert_status_withoutCA                 = 0x7f0c0227;
    public static final int rv_security_dsg_cert_validityEnds                     = 0x7f0c0228;
    public static final int rv_security_dsg_cert_validityStarts                   = 0x7f0c0229;
    /**
     * rv_security_dsg_template_date, _email and _signedby are 0x022a to 0x022c.
     */
    public static final int rv_security_dsg_template_date                         = 0x7f0c022a;
    public static final int rv_security_dsg_template_email                        = 0x7f0c022b;
    public static final int rv_security_dsg_template_signedby                     = 0x7f0c022c;
    public static final int rv_security_dsg_title                                 = 0x7f0c022d;
    /**
     * The six rv_security_dsg_verify entries run from 0x022e to 0x0233: the base label, then
     * error, invalid, perm, title and valid.
     */
    public static final int rv_security_dsg_verify                                = 0x7f0c022e;
    public static final int rv_security_dsg_verify_error                          = 0x7f0c022f;
    public static final int rv_security_dsg_verify_invalid                        = 0x7f0c0230;
    public static final int rv_security_dsg_verify_perm                           = 0x7f0c0231;
    public static final int rv_security_dsg_verify_title                          = 0x7f0c0232;
    public static final int rv_security_dsg_verify_valid                          = 0x7f0c0233;
    /**
     * rv_security_information_clist_ holds six IDs, 0x0234 to 0x0239, ending with the title at
     * 0x0239.
     */
    public static final int rv_security_information_clist_email                   = 0x7f0c0234;
    public static final int rv_security_information_clist_expiringdate            = 0x7f0c0235;
    public static final int rv_security_information_clist_publisher               = 0x7f0c0236;
    public static final int rv_security_information_clist_serialnumber            = 0x7f0c0237;
    public static final int rv_security_information_clist_startdate               = 0x7f0c0238;
    public static final int rv_security_information_clist_title                   = 0x7f0c0239;
    /**
     * The last eight rv_security_ entries, 0x023a to 0x0241, carry the rms_ stem. Six of them are
     * extension_error_ variants from 0x023c to 0x0241.
     */
    public static final int rv_security_rms_doc_unsupport                         = 0x7f0c023a;
    public static final int rv_security_rms_ext_unsupport                         = 0x7f0c023b;
    public static final int rv_security_rms_extension_error_content_revocation    = 0x7f0c023c;
    public static final int rv_security_rms_extension_error_ip                    = 0x7f0c023d;
    public static final int rv_security_rms_extension_error_open_times            = 0x7f0c023e;
    public static final int rv_security_rms_extension_error_other                 = 0x7f0c023f;
    public static final int rv_security_rms_extension_error_prints_times          = 0x7f0c0240;
    public static final int rv_security_rms_extension_error_user_revocation       = 0x7f0c0241;
    /**
     * From 0x0242 through 0x0268 runs a block of 39 entries sharing one long rv_share… prefix. Its
     * docinfo_ entries begin at 0x0243.
     */
    public static final int rv_sharereview_checkcommentspopup                     = 0x7f0c0242;
    public static final int rv_sharereview_docinfo_deaddate                       = 0x7f0c0243;
    public static final int rv_sharereview_docinfo_docname                        = 0x7f0c0244;
    public static final int rv_sharereview_docinfo_emails                         = 0x7f0c0245;
    public static final int rv_sharereview_docinfo_list_history                   = 0x7f0c0246;
    public static final int rv_sharereview_docinfo_list_identity                  = 0x7f0c0247;
    public static final int rv_sharereview_docinfo_list_name                      = 0x7f0c0248;
    public static final int rv_sharereview_docinfo_list_publisher                 = 0x7f0c0249;
    public static final int rv_sharereview_docinfo_nodeadline                     = 0x7f0c024a;
    public static final int rv_sharereview_docinfo_reviewers                      = 0x7f0c024b;
    public static final int rv_sharereview_docinfo_reviewstatus                   = 0x7f0c024c;
    public static final int rv_sharereview_docinfo_status_active                  = 0x7f0c024d;
    public static final int rv_sharereview_docinfo_status_over                    = 0x7f0c024e;
    public static final int rv_sharereview_docinfo_title                          = 0x7f0c024f;
    /**
     * Its identity_ entries take nine IDs, 0x0250 to 0x0258. The email_short (0x0252) and
     * name_short (0x0254) variants are separate resources from their full forms at 0x0251 and
     * 0x0253.
     */
    public static final int rv_sharereview_identity_dgtitle                       = 0x7f0c0250;
    public static final int rv_sharereview_identity_email                         = 0x7f0c0251;
    public static final int rv_sharereview_identity_email_short                   = 0x7f0c0252;
    public static final int rv_sharereview_identity_name                          = 0x7f0c0253;
    public static final int rv_sharereview_identity_name_short                    = 0x7f0c0254;
    public static final int rv_sharereview_identity_orgname                       = 0x7f0c0255;
    public static final int rv_sharereview_identity_orgunit                       = 0x7f0c0256;
    public static final int rv_sharereview_identity_setting_explain               = 0x7f0c0257;
    public static final int rv_sharereview_identity_title                          = 0x7f0c0258;
    public static final int rv_sharereview_ipdatepopup_nonew                      = 0x7f0c0259;
    public static final int rv_sharereview_offlinepopup                           = 0x7f0c025a;
    public static final int rv_sharereview_offlinepopup_content                   = 0x7f0c025b;
    public static final int rv_sharereview_publicpopup                            = 0x7f0c025c;
    public static final int rv_sharereview_sr_dgtitle                             = 0x7f0c025d;
    public static final int rv_sharereview_sr_passwd                              = 0x7f0c025e;
    public static final int rv_sharereview_sr_server                              = 0x7f0c025f;
    public static final int rv_sharereview_sr_user                                = 0x7f0c0260;
    /**
     * Five toast_ entries within this block occupy 0x0261 to 0x0265, and the three updatepopup_
     * ones follow at 0x0266 to 0x0268.
     */
    public static final int rv_sharereview_toast_connectedfailed                  = 0x7f0c0261;
    public static final int rv_sharereview_toast_connectedsuccessfully            = 0x7f0c0262;
    public static final int rv_sharereview_toast_emailstring                      = 0x7f0c0263;
    public static final int rv_sharereview_toast_internetdisable                   = 0x7f0c0264;
    public static final int rv_sharereview_toast_neterror                         = 0x7f0c0265;
    public static final int rv_sharereview_updatepopup_add                        = 0x7f0c0266;
    public static final int rv_sharereview_updatepopup_del                        = 0x7f0c0267;
    public static final int rv_sharereview_updatepopup_modify                     = 0x7f0c0268;
    /**
     * The rv_sign_ entries span 11 IDs, 0x0269 to 0x0273, including rv_sign_list at 0x026e.
     */
    public static final int rv_sign_create                                        = 0x7f0c0269;
    public static final int rv_sign_description                                   = 0x7f0c026a;
    public static final int rv_sign_dialog_description                            = 0x7f0c026b;
    public static final int rv_sign_dialog_title                                  = 0x7f0c026c;
    public static final int rv_sign_dont_save                                     = 0x7f0c026d;
    public static final int rv_sign_list                                          = 0x7f0c026e;
    public static final int rv_sign_model                                         = 0x7f0c026f;
    public static final int rv_sign_recent                                        = 0x7f0c0270;
    public static final int rv_sign_save                                          = 0x7f0c0271;
    public static final int rv_sign_user_list                                     = 0x7f0c0272;
    public static final int rv_sign_waiting                                       = 0x7f0c0273;
    /**
     * rv_statistic_ has six entries, 0x0274 to 0x0279. dialog_agree (0x0274) and dialog_disagree
     * (0x0276) are split by dialog_allow (0x0275).
     */
    public static final int rv_statistic_dialog_agree                             = 0x7f0c0274;
    public static final int rv_statistic_dialog_allow                             = 0x7f0c0275;
    public static final int rv_statistic_dialog_disagree                          = 0x7f0c0276;
    public static final int rv_statistic_dialog_message                           = 0x7f0c0277;
    public static final int rv_statistic_dialog_title                             = 0x7f0c0278;
    public static final int rv_statistic_setting_title                            = 0x7f0c0279;
    public static final int rv_string_flatten                                     = 0x7f0c027a;
    public static final int rv_tips_passworld                                     = 0x7f0c027b;
    public static final int rv_tips_passworld_error                               = 0x7f0c027c;
    /**
     * rv_url_dialog_title (0x027d), rv_urldialog_title (0x027e) and rv_urldialog_title_ko (0x027f)
     * are three separate resources whose names differ only by an underscore or a suffix. The last
     * of them closes the rv_ block at entry 639.
     */
    public static final int rv_url_dialog_title                                   = 0x7f0c027d;
    public static final int rv_urldialog_title                                    = 0x7f0c027e;
    public static final int rv_urldialog_title_ko                                 = 0x7f0c027f;
    /**
     * sdk_error is 0x0280, entry 640, and sdk_ver follows at 0x0281.
     */
    public static final int sdk_error                                             = 0x7f0c0280;
    public static final int sdk_ver                                               = 0x7f0c0281;
    /**
     * select_template_title (0x0282) and select_templates (0x0283) differ from
     * rms_picker_template_title (0x017d). All three are independent lookups.
     */
    public static final int select_template_title                                 = 0x7f0c0282;
    public static final int select_templates                                      = 0x7f0c0283;
    /**
     * service_not_available_error_string (0x0284) and service_url_consent_messsage (0x0285) are
     * adjacent; the second keeps its triple-s spelling.
     */
    public static final int service_not_available_error_string                    = 0x7f0c0284;
    public static final int service_url_consent_messsage                          = 0x7f0c0285;
    /**
     * The setting prefix covers 42 IDs, 0x0286 to 0x02af, starting with the bare setting entry.
     */
    public static final int setting                                               = 0x7f0c0286;
    /**
     * Most setting_ titles are directly followed by a _description entry, as with
     * setting_keep_scale 0x028d and its description 0x028e. Exceptions break any plus-one rule:
     * page_flipping has off and on descriptions at 0x0290 and 0x0291, page_mode has two at 0x0293
     * and 0x0294, and the tracker title at 0x02ab comes after its description at 0x02aa.
     */
    public static final int setting_annot_tool_remember                           = 0x7f0c0287;
    public static final int setting_annot_tool_remember_description               = 0x7f0c0288;
    public static final int setting_highlight_form                                = 0x7f0c0289;
    public static final int setting_highlight_form_description                    = 0x7f0c028a;
    public static final int setting_highlight_links                               = 0x7f0c028b;
    public static final int setting_highlight_links_description                   = 0x7f0c028c;
    public static final int setting_keep_scale                                    = 0x7f0c028d;
    public static final int setting_keep_scale_description                        = 0x7f0c028e;
    public static final int setting_page_flipping_by_touch_border                 = 0x7f0c028f;
    public static final int setting_page_flipping_by_touch_border_off_description = 0x7f0c0290;
    public static final int setting_page_flipping_by_touch_border_on_description  = 0x7f0c0291;
    public static final int setting_page_mode                                     = 0x7f0c0292;
    public static final int setting_page_mode_description_continue_page           = 0x7f0c0293;
    public static final int setting_page_mode_description_single_page             = 0x7f0c0294;
    /**
     * setting_pdf_view (0x0295) has no description entry. setting_psi and its description follow
     * at 0x0296 and 0x0297.
     */
    public static final int setting_pdf_view                                      = 0x7f0c0295;
    public static final int setting_psi                                           = 0x7f0c0296;
    public static final int setting_psi_description                               = 0x7f0c0297;
    public static final int setting_remember_document_screen                      = 0x7f0c0298;
    public static final int setting_remember_document_screen_description          = 0x7f0c0299;
    public static final int setting_remember_last_position                        = 0x7f0c029a;
    public static final int setting_remember_last_position_description            = 0x7f0c029b;
    /**
     * The setting_rms_ entries fill ten IDs, 0x029c to 0x02a5. The users_delete_dialog_ message
     * and title sit at 0x02a1 and 0x02a2.
     */
    public static final int setting_rms_label                                     = 0x7f0c029c;
    public static final int setting_rms_users                                     = 0x7f0c029d;
    public static final int setting_rms_users_add                                 = 0x7f0c029e;
    public static final int setting_rms_users_add_exist                           = 0x7f0c029f;
    public static final int setting_rms_users_add_failed                          = 0x7f0c02a0;
    public static final int setting_rms_users_delete_dialog_message               = 0x7f0c02a1;
    public static final int setting_rms_users_delete_dialog_title                 = 0x7f0c02a2;
    public static final int setting_rms_users_description                         = 0x7f0c02a3;
    public static final int setting_rms_users_select                              = 0x7f0c02a4;
    public static final int setting_rms_users_title                               = 0x7f0c02a5;
    /**
     * setting_screen_hold and setting_screen_timeout each pair with a description: 0x02a6 and
     * 0x02a7, then 0x02a8 and 0x02a9.
     */
    public static final int setting_screen_hold                                   = 0x7f0c02a6;
    public static final int setting_screen_hold_description                       = 0x7f0c02a7;
    public static final int setting_screen_timeout                                = 0x7f0c02a8;
    public static final int setting_screen_timeout_description                    = 0x7f0c02a9;
    public static final int setting_sharereview_tracker_description               = 0x7f0c02aa;
    public static final int setting_sharereview_tracker_title                      = 0x7f0c02ab;
    /**
     * The four setting_tracker_ entries, done, edit, joined and nojoined, occupy 0x02ac to 0x02af
     * and close the setting run.
     */
    public static final int setting_tracker_done                                  = 0x7f0c02ac;
    public static final int setting_tracker_edit                                  = 0x7f0c02ad;
    public static final int setting_tracker_joined                                = 0x7f0c02ae;
    public static final int setting_tracker_nojoined                              = 0x7f0c02af;
    /**
     * The nine splash_vp_item_ entries, 0x02b0 to 0x02b8, sort first, then last, then second. The
     * second page's texts at 0x02b7 and 0x02b8 therefore come after the last page's at 0x02b2 to
     * 0x02b6, so page order must not be inferred from the IDs.
     */
    public static final int splash_vp_item_first_content                          = 0x7f0c02b0;
    public static final int splash_vp_item_first_title                            = 0x7f0c02b1;
    public static final int splash_vp_item_last_button                            = 0x7f0c02b2;
    public static final int splash_vp_item_last_check                             = 0x7f0c02b3;
    public static final int splash_vp_item_last_content                           = 0x7f0c02b4;
    public static final int splash_vp_item_last_terms_of_service                  = 0x7f0c02b5;
    public static final int splash_vp_item_last_title                             = 0x7f0c02b6;
    public static final int splash_vp_item_second_content                         = 0x7f0c02b7;
    public static final int splash_vp_item_second_title                           = 0x7f0c02b8;
    /**
     * unsupported_sdk_version_error_string is 0x02b9 (697).
     */
    public static final int unsupported_sdk_version_error_string                  = 0x7f0c02b9;
    /**
     * url_download_item_download_fail (0x02ba) and use_rights_string (0x02bb) are adjacent but
     * unrelated entries.
     */
    public static final int url_download_item_download_fail                       = 0x7f0c02ba;
    public static final int use_rights_string                                     = 0x7f0c02bb;
    /**
     * user_cancelled_error_string is 0x02bc. The user_rights_expired_contact_ email and url
     * entries follow at 0x02bd and 0x02be.
     */
    public static final int user_cancelled_error_string                           = 0x7f0c02bc;
    public static final int user_rights_expired_contact_email_error_string        = 0x7f0c02bd;
    public static final int user_rights_expired_contact_url_error_string          = 0x7f0c02be;
    /**
     * version_code (0x02bf) and version_name (0x02c0) are string resource IDs like every other
     * field. The ints here are table positions, and any number or name they stand for comes only
     * from the lookup.
     */
    public static final int version_code                                          = 0x7f0c02bf;
    public static final int version_name                                          = 0x7f0c02c0;
    /**
     * view_description_string (0x02c1) and viewer (0x02c2) are distinct lookups.
     */
    public static final int view_description_string                               = 0x7f0c02c1;
    public static final int viewer                                                = 0x7f0c02c2;
    /**
     * The seven wg_offline_ entries run from 0x02c3 to 0x02c9 (707 to 713).
     */
    public static final int wg_offline_branding_managed_by                        = 0x7f0c02c3;
    public static final int wg_offline_cancel                                     = 0x7f0c02c4;
    public static final int wg_offline_get_the_app                                = 0x7f0c02c5;
    public static final int wg_offline_go_back                                    = 0x7f0c02c6;
    public static final int wg_offline_policy_required_message                    = 0x7f0c02c7;
    public static final int wg_offline_ssp_install_play_store_not_enabled_message = 0x7f0c02c8;
    public static final int wg_offline_ssp_install_required_message               = 0x7f0c02c9;
    /**
     * your_permissions is the final entry at 0x02ca, index 714, so the class declares 715
     * constants. In decimal it is 2131493578, the highest value here.
     */
    public static final int your_permissions                                      = 0x7f0c02ca;
}
