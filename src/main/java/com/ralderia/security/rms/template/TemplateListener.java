package com.ralderia.security.rms.template;

/**
 * RMS模板监听
 */
public interface TemplateListener {
	/**
	 * 获取模板
	 */
	public void loadTemplates(ResultCallback callback);
	
	/**
	 * 获取水印
	 */
	public void loadWatermarks(ResultCallback callback);
}
