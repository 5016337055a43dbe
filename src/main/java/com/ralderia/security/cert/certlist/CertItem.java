package com.ralderia.security.cert.certlist;

import com.ralderia.security.cert.CertInfo;

/**
 * One certificate in the certificate list: a .cer file or a PFX container, with what is known of
 * it (details, PFX password) and the user's choices (checked, permissions, signature type).
 */
public class CertItem {
    /** List label (the file name). */
    public String title;
    public String filePath;
    /** True for a plain certificate file (.cer); false for a PFX container. */
    public boolean fromFile;
    /** PFX password once the user typed a right one. */
    public String password;
    /** Key-store alias of the certificate. */
    public String alias;
    public CertInfo certInfo;
    public String subject;
    public String publisher;
    public String serialNumber;
    /** Permission bits granted to this recipient. */
    public int flags;
    public boolean checked;
    /** Signature appearance chosen in sign mode: 0 info, 1 last stamp, 2 the one before. */
    public int signType;
}
