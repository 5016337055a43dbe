/*
 * Maps each style and theme resource to a named integer identifier. The thirty-two values climb by
 * one from 2131558400 in name order, with capitalised names ahead of lowercase ones, so AppTheme
 * gets a lower ID than fx_app_theme.
 */
package com.zaltero.mobile.pdf.lite;

public final class R$style {
	/**
	 * For example, AppTheme is third in the list, so its value is 2131558400 plus 2, which is
	 * 2131558402.
	 */
	public static final int ActionBarCharcoal = 2131558400, AppBaseTheme = 2131558401, AppTheme = 2131558402,
			Charcoal = 2131558403, Overlay = 2131558404, PB_PopupAnimation = 2131558405,
			Theme_Main_White = 2131558406, Theme_Pic_Bg = 2131558407, Theme_Read_White = 2131558408,
			TitleTextStyle = 2131558409, View_Animation_BtoT = 2131558410, View_Animation_LtoR = 2131558411,
			View_Animation_RtoL = 2131558412, View_Animation_TtoB = 2131558413,
			fm_history_prop_linearlayout = 2131558414, fm_history_prop_textview = 2131558415,
			fx_act_full_style = 2131558416, fx_act_no_title_bar_style = 2131558417, fx_app_theme = 2131558418,
			fx_close = 2131558419, fx_dialog_text_edit_title_style = 2131558420, fx_dialog_title_style = 2131558421,
			fx_title_style = 2131558422, hm_popup_animator = 2131558423, menu_labels_style = 2131558424,
			rd_dialog_fullscreen_style = 2131558425, rms_actionbar_charcoal = 2131558426, rms_charcoal = 2131558427,
			rms_invisible = 2131558428, rms_title_style = 2131558429, rv_dialog_style = 2131558430,
			setting_timeout_dialog_style = 2131558431;
}
