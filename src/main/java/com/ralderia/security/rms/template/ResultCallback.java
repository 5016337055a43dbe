/*
 * One-method callback through which loaders and the RMS engine deliver results.
 */
package com.ralderia.security.rms.template;

/** 回调 */
public interface ResultCallback<T> {
	void onResult(T t);
}
