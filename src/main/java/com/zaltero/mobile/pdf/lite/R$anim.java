/*
 * Holds named integer identifiers for animation resources, so code can refer to each animation by
 * name. The nineteen values run consecutively from 2130968576, rising by one in alphabetical name
 * order.
 */
package com.zaltero.mobile.pdf.lite;

public final class R$anim {
	/**
	 * These are static final int constants, so Java copies each value into any class that reads
	 * it; a changed ID only takes effect once those classes are recompiled.
	 */
	public static final int hm_popup_hidden = 2130968576;
	public static final int hm_popup_show = 2130968577;
	public static final int hm_searching = 2130968578;
	public static final int mt_anim_r2l_hidden = 2130968579;
	public static final int mt_anim_r2l_show = 2130968580;
	public static final int pb_anim_b2t_hidden = 2130968581;
	public static final int pb_anim_b2t_show = 2130968582;
	public static final int rms_item_down = 2130968583;
	public static final int rv_sg_fade = 2130968584;
	public static final int view_anim_btot_hide = 2130968585;
	public static final int view_anim_btot_show = 2130968586;
	public static final int view_anim_ltor_hide = 2130968587;
	public static final int view_anim_ltor_show = 2130968588;
	public static final int view_anim_rtol_hide = 2130968589;
	public static final int view_anim_rtol_show = 2130968590;
	public static final int view_anim_ttob_hide = 2130968591;
	public static final int view_anim_ttob_show = 2130968592;
	public static final int view_anim_visible_hide = 2130968593;
	public static final int view_anim_visible_show = 2130968594;
}
