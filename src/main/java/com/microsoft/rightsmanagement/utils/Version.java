package com.microsoft.rightsmanagement.utils;

/**
 * Holds SDK version
 */
public class Version {
    /**
     * SDK version name
     */
    public static final String name = "4.2";
}
