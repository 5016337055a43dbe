package com.jrsys.security.helper.cms;

import com.jrsys.mpki.MCrypto;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.KeyTransRecipientId;
import org.bouncycastle.cms.RecipientId;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;

/**
 * Stands in for the jrsys CMS helper's EnvelopedData (the library is not served), on Bouncy
 * Castle's bcpkix: encrypts data for recipient certificates (RSA key transport, AES-128-CBC
 * content), lists an envelope's recipients, and opens an envelope with a logged-in key store.
 */
public class EnvelopedData {
    /** The DER-encoded CMS EnvelopedData of data for the certificates. */
    public byte[] encrypt(byte[] data, X509Certificate[] recipients) throws Exception {
        CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
        for (X509Certificate certificate : recipients)
            generator.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(certificate));
        CMSEnvelopedData envelope = generator.generate(new CMSProcessableByteArray(data),
                new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).build());
        return envelope.getEncoded();
    }

    /** One entry per key-transport recipient of the envelope read from in. */
    public List<RecipientInfo> getRecipientInfo(InputStream in) throws Exception {
        List<RecipientInfo> list = new ArrayList<RecipientInfo>();
        for (RecipientInformation info : new CMSEnvelopedData(in).getRecipientInfos().getRecipients()) {
            RecipientId id = info.getRID();
            if (id instanceof KeyTransRecipientId && ((KeyTransRecipientId) id).getSerialNumber() != null)
                list.add(new RecipientInfo(((KeyTransRecipientId) id).getSerialNumber()));
        }
        return list;
    }

    /** The data of the envelope read from in, opened with the key store's key; null when it is no recipient. */
    public byte[] decrypt(InputStream in, MCrypto crypto) throws Exception {
        X509Certificate certificate = crypto.getX509Certificate();
        CMSEnvelopedData envelope = new CMSEnvelopedData(in);
        RecipientInformation info = envelope.getRecipientInfos().get(
                new KeyTransRecipientId(org.bouncycastle.asn1.x500.X500Name.getInstance(certificate.getIssuerX500Principal().getEncoded()),
                        certificate.getSerialNumber()));
        if (info == null) {
            for (RecipientInformation candidate : envelope.getRecipientInfos().getRecipients()) {
                RecipientId id = candidate.getRID();
                if (id instanceof KeyTransRecipientId
                        && certificate.getSerialNumber().equals(((KeyTransRecipientId) id).getSerialNumber()))
                    info = candidate;
            }
        }
        if (info == null)
            return null;
        try {
            return info.getContent(new JceKeyTransEnvelopedRecipient(crypto.getPrivateKey()));
        } catch (org.bouncycastle.cms.CMSException e) {
            throw new IOException("cannot open the envelope", e);
        }
    }
}
