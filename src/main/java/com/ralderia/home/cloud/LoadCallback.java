/*
 * Result callback whose two default methods forward to onResult, so an implementer needs to supply
 * only onResult.
 */
package com.ralderia.home.cloud;

public interface LoadCallback
{
    public void onResult(int result);

    default void onAuthorized(int result) {
        onResult(result);
    }

    default void onAuthResult(int result) {
        onResult(result);
    }
}
