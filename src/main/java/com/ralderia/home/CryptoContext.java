package com.ralderia.home;

/**
 * Names of the CacheStore groups and keys the home pages keep their state under (list mode,
 * cloud tasks, cloud sign-in), and whether the vendor cloud page is switched on.
 */
public class CryptoContext {
    public static final String SERVER_KEY = "server";
    public static final String EMAIL_KEY = "email";
    public static boolean cloudEnabled = false;

    /** Group of the local file page's state. */
    public static String getPreferenceName() {
        return "home";
    }

    /** Group of the cloud transfer-task flags. */
    public static String getTaskPrefName() {
        return "cloudtask";
    }

    /** Group of the cloud page's switches. */
    public static String getCloudPrefName() {
        return "cloud";
    }

    /** Group of the vendor cloud's remembered e-mail. */
    public static String getPrefName() {
        return "cloudaccount";
    }

    /** Group of the remembered vendor cloud passwords, keyed by e-mail. */
    public static String getDefault() {
        return "cloudpassword";
    }

    /** Group of the account that last needed signing in again. */
    public static String getTableName() {
        return "cloudserver";
    }
}
