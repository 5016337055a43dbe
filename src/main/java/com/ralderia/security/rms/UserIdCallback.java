package com.ralderia.security.rms;

/*
 * A callback interface that is called after the user id has been obtained.
 */
public interface UserIdCallback {
	/*
	 * Receives the obtained user id.
	 */
	void onUserId(String userId);
}
