package com.jrsys.mpki;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * Stands in for the jrsys mobile PKI library's PKCS#12 (.pfx) session (the library is not
 * served), on the JDK's PKCS12 KeyStore: login opens the file with the password and takes its
 * first private-key entry.
 */
public class MCryptoPFXImpl implements MCrypto {
    private final String path;
    private X509Certificate certificate;
    private PrivateKey privateKey;

    public MCryptoPFXImpl(Context context, String pfxPath) {
        this.path = pfxPath;
    }

    @Override
    public void init(String propertiesName) {
    }

    @Override
    public void login(String password) throws MCryptoException {
        char[] pwd = password == null ? new char[0] : password.toCharArray();
        try (InputStream in = new FileInputStream(path)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, pwd);
            for (Enumeration<String> aliases = store.aliases(); aliases.hasMoreElements();) {
                String alias = aliases.nextElement();
                if (store.isKeyEntry(alias)) {
                    Key key = store.getKey(alias, pwd);
                    if (key instanceof PrivateKey) {
                        privateKey = (PrivateKey) key;
                        certificate = (X509Certificate) store.getCertificate(alias);
                        return;
                    }
                }
            }
            throw new MCryptoException("no private key in " + path, null);
        } catch (MCryptoException e) {
            throw e;
        } catch (Exception e) {
            throw new MCryptoException("cannot open " + path, e);
        }
    }

    @Override
    public X509Certificate getX509Certificate() throws MCryptoException {
        if (certificate == null)
            throw new MCryptoException("not logged in", null);
        return certificate;
    }

    @Override
    public PrivateKey getPrivateKey() throws MCryptoException {
        if (privateKey == null)
            throw new MCryptoException("not logged in", null);
        return privateKey;
    }

    @Override
    public void logout() {
        privateKey = null;
        certificate = null;
    }

    @Override
    public void disconnect() {
        logout();
    }
}
