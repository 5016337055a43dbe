package com.ralderia.security.cert;

/**
 * What the certificate list shows of one certificate: names, serial number (lowercase hex),
 * validity dates as display text, e-mail, key usage bits and whether it has expired.
 */
public class CertInfo {
    public String commonName;
    /** Lowercase hex without leading zeros; recipients are matched by it. */
    public String serialNumber;
    public String subject;
    /** The issuer's name. */
    public String publisher;
    public String email;
    public String startDate;
    public String expiringDate;
    public String issuerUniqueId;
    public boolean expired;
    public String placeholder;
    /** X.509 key usage bits (index 3 = data encipherment), or null when the certificate has none. */
    public boolean[] keyUsage;
}
