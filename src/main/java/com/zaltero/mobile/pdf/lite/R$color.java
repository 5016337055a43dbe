/*
 * Gives each color resource a named integer identifier that code passes wherever a color resource
 * ID is expected. The eighty-two values form one unbroken run starting at 2131230720 and rising by
 * one per name. The plain color names come first in alphabetical order. The eight names ending in
 * selector follow white and continue the same count.
 */
package com.zaltero.mobile.pdf.lite;

/**
 * All fields are compile-time int constants, so their values are copied into every class that uses
 * them, and a renumbered ID needs those users rebuilt to match.
 */
public final class R$color {
	/**
	 * An ID follows from its position in the list. For example, white is the seventy-fourth name,
	 * so its value is 2131230720 plus 73, giving 2131230793, and dlg_bt_text_selector then takes
	 * 2131230794. Nothing in a value tells a selector from a plain color, so only the name
	 * separates them. Night variants are separate IDs beside their day names, such as
	 * ux_bg_color_docviewer 2131230747 and ux_bg_color_docviewer_night 2131230748, so switching
	 * means choosing a different constant.
	 */
	public static final int black = 2131230720, black_disabled = 2131230721, black_weak_protection = 2131230722,
			charcoal_grey = 2131230723, dark_black = 2131230724, dark_grey = 2131230725,
			fx_color_shadow_solid = 2131230726, fx_color_shadow_solid_line = 2131230727, gray = 2131230728,
			light_black = 2131230729, light_gray = 2131230730, light_yellow = 2131230731, line_color = 2131230732,
			mediumblue = 2131230733, overlayed = 2131230734, red = 2131230735, royal_blue = 2131230736,
			rv_form_navigation_bg = 2131230737, rv_form_navigation_line = 2131230738,
			rv_form_navigation_text_disable = 2131230739, rv_form_navigation_text_enable = 2131230740,
			title_background = 2131230741, unselectable_text_color = 2131230742, ux_bg_color_all_pdf_path = 2131230743,
			ux_bg_color_body_light = 2131230744, ux_bg_color_dialog_button_disabled = 2131230745,
			ux_bg_color_dialog_button_pressed = 2131230746, ux_bg_color_docviewer = 2131230747,
			ux_bg_color_docviewer_night = 2131230748, ux_bg_color_list_item_pressed = 2131230749,
			ux_bg_color_menu_gray = 2131230750, ux_bg_color_menu_light = 2131230751,
			ux_bg_color_navbar_item_pressed = 2131230752, ux_bg_color_page_night = 2131230753,
			ux_bg_color_text_night = 2131230754, ux_bg_color_toolbar_colour = 2131230755,
			ux_bg_color_toolbar_light = 2131230756, ux_color_annotation_page_item = 2131230757,
			ux_color_black = 2131230758, ux_color_current_pageindex_background = 2131230759,
			ux_color_dark = 2131230760, ux_color_dialog_cutting_line = 2131230761,
			ux_color_mask_background = 2131230762, ux_color_pb_color_bg_border = 2131230763, ux_color_red = 2131230764,
			ux_color_seperator_dark = 2131230765, ux_color_seperator_gray = 2131230766,
			ux_color_seperator_menu_gray = 2131230767, ux_color_shadow_color = 2131230768,
			ux_color_splashscreen_link_color = 2131230769, ux_color_splashscreen_pic_background = 2131230770,
			ux_color_splashscreen_start_color = 2131230771, ux_color_toolbar_border_line = 2131230772,
			ux_color_translucent = 2131230773, ux_color_white = 2131230774, ux_color_yellow = 2131230775,
			ux_text_color_all_pdf_path = 2131230776, ux_text_color_body1_gray = 2131230777,
			ux_text_color_body2_dark = 2131230778, ux_text_color_body2_gray = 2131230779,
			ux_text_color_button_colour = 2131230780, ux_text_color_button_dark = 2131230781,
			ux_text_color_button_disable = 2131230782, ux_text_color_button_light = 2131230783,
			ux_text_color_button_pressed = 2131230784, ux_text_color_menu_dark = 2131230785,
			ux_text_color_menu_light = 2131230786, ux_text_color_rms_cru_template = 2131230787,
			ux_text_color_subhead_colour = 2131230788, ux_text_color_subhead_dark = 2131230789,
			ux_text_color_title_dark = 2131230790, ux_text_color_title_light = 2131230791,
			ux_text_color_toolbar_dark = 2131230792, white = 2131230793, dlg_bt_text_selector = 2131230794,
			hm_back_color_selector = 2131230795, hm_bottom_bar_text_color_selector = 2131230796,
			hm_clear_color_selector = 2131230797, hm_pathclt_parent_selector = 2131230798,
			rd_menu_item_text_color_selector = 2131230799, rd_search_cancel_color_selector = 2131230800,
			tb_item_text_color_selector = 2131230801;
}
