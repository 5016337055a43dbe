package com.jrsys.security.helper.cms;

import java.math.BigInteger;

/**
 * Stands in for the jrsys CMS helper's recipient entry (the library is not served): the serial
 * number of the certificate an envelope was made for.
 */
public class RecipientInfo {
    private final BigInteger serialNumber;

    RecipientInfo(BigInteger serialNumber) {
        this.serialNumber = serialNumber;
    }

    public BigInteger getSerialNumber() {
        return serialNumber;
    }
}
