/*
 * Names the two kinds of policy choice: a custom policy or a template.
 */
package com.ralderia.security.rms.template;

/**
 * 策略选择结果，有两种类型：一种是自定义策略，另一种是策略模板
 */
public class RMS_PolicyPickerResult {
	/**
	 * 策略选择结果类型
	 */
	public enum PolicyPickerResultType {
		Custom, // 自定义策略
		Template; // 策略模板
	}
}
