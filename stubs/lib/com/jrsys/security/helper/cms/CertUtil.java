package com.jrsys.security.helper.cms;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

/**
 * Stands in for the jrsys CMS helper's certificate reader (the library is not served), on Bouncy
 * Castle: the subject's common name and e-mail address.
 */
public final class CertUtil {
    private CertUtil() {
    }

    public static String getCommonName(X509Certificate certificate) {
        return subjectValue(certificate, BCStyle.CN);
    }

    /** The subject's e-mail attribute, else the first e-mail (rfc822Name) alternative name, else null. */
    public static String getEmailFromCert(X509Certificate certificate) throws CertificateParsingException {
        String email = subjectValue(certificate, BCStyle.EmailAddress);
        if (email != null)
            return email;
        Collection<List<?>> names = certificate.getSubjectAlternativeNames();
        if (names != null) {
            for (List<?> name : names) {
                if (Integer.valueOf(1).equals(name.get(0)))
                    return (String) name.get(1);
            }
        }
        return null;
    }

    private static String subjectValue(X509Certificate certificate, org.bouncycastle.asn1.ASN1ObjectIdentifier type) {
        X500Name subject = X500Name.getInstance(certificate.getSubjectX500Principal().getEncoded());
        RDN[] rdns = subject.getRDNs(type);
        if (rdns.length == 0)
            return null;
        ASN1Encodable value = rdns[0].getFirst().getValue();
        return IETFUtils.valueToString(value);
    }
}
