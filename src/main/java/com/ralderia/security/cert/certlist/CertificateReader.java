/*
 * Reads X.509 certificate details into CertInfo objects, either from a plain certificate file or
 * from a password-protected PFX container opened through MCryptoPFXImpl. Both loaders and
 * extractCertInfo fill the CertInfo through readCertInfo, so every caller gets the same field
 * formats. loadFromPfx records each successful result by path in the unlocked map, and getCertInfo
 * reads it back later. Failures are printed and reported to the caller as a null or partly filled
 * CertInfo rather than thrown.
 */
package com.ralderia.security.cert.certlist;

import android.content.Context;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.security.cert.CERT_Error;
import com.ralderia.security.cert.CertInfo;
import com.ralderia.security.cert.CryptoContext;
import com.jrsys.mpki.MCryptoPFXImpl;
import com.jrsys.security.helper.cms.CertUtil;

import java.io.FileInputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CertificateReader
  implements CryptoContext
{
  private Context context;
  private List<String> items;
  private Map<String, String> properties;
  private List<String> names;
  private int type;
  private boolean initialized;
  /** Details of the PFX containers unlocked so far, by path. */
  private final Map<String, CertInfo> unlocked = new HashMap<String, CertInfo>();

  public CertificateReader()
  {
    this.context = AppInstance.getInstance().getContext();
  }

  private void log(Object message)
  {
  }

  /**
   * Fills every CertInfo field from one certificate; parsing errors from the library propagate to
   * the caller, which decides how to swallow them.
   */
  private void readCertInfo(java.security.cert.X509Certificate certificate, CertInfo certInfo)
    throws CertificateEncodingException, CertificateParsingException
  {
    certInfo.commonName = CertUtil.getCommonName(certificate);
    // BigInteger.toString(16) gives lowercase hex without leading zeros, e.g. serial 255 becomes
    // "ff"; PubkeyCryptoManager.matchesRecipient compares serials in exactly this form.
    certInfo.serialNumber = certificate.getSerialNumber().toString(16);
    certInfo.subject = certificate.getSubjectX500Principal().getName();
    certInfo.publisher = certificate.getIssuerX500Principal().getName();
    certInfo.email = CertUtil.getEmailFromCert(certificate);
    certInfo.startDate = ClickGuard.formatDate(certificate.getNotBefore());
    certInfo.expiringDate = ClickGuard.formatDate(certificate.getNotAfter());
    certInfo.issuerUniqueId = "";
    // Each bit is appended as the text "true" or "false", so an ID of {true, false} becomes
    // "truefalse"; with no ID the field stays empty.
    boolean[] id = certificate.getIssuerUniqueID();
    if (id != null)
      for (int idx = 0; idx < id.length; idx++) {
        certInfo.issuerUniqueId = (certInfo.issuerUniqueId + id[idx]);
      }
    // Validity is checked against the current time; a valid certificate leaves expired at its
    // existing value, and one not yet valid is explicitly marked not expired.
    try
    {
      certificate.checkValidity();
    }
    catch (CertificateExpiredException e) {
      certInfo.expired = true;
    } catch (CertificateNotYetValidException e) {
      certInfo.expired = false;
    }
    certInfo.placeholder = "XXXX";
    certInfo.keyUsage = certificate.getKeyUsage();
    if (certInfo.keyUsage != null) {
      String usage = "";
      for (int i = 0; i < certInfo.keyUsage.length; i++) {
        // Builds a bit string for the log only, e.g. {true, false, true} gives "1 0 1 ".
        usage = usage + (certInfo.keyUsage[i] != false ? 1 : 0) + " ";
      }
      log("keyUsage:" + usage);
    }
  }

  public CERT_Error init(int flags)
  {
    this.initialized = true;
    this.properties = new HashMap();
    this.names = new ArrayList();
    this.items = new ArrayList();
    this.type = flags;
    return CERT_Error.Success;
  }

  /**
   * Returns null when the file cannot be opened or is not X.509; the stream is closed in finally
   * whether or not parsing succeeded.
   */
  public CertInfo loadFromFile(String path)
  {
    FileInputStream inStream = null;
    CertInfo certInfo = null;
    try
    {
      inStream = new FileInputStream(path);
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      java.security.cert.X509Certificate userCerts = (java.security.cert.X509Certificate)cf.generateCertificate(inStream);
      certInfo = new CertInfo();
      readCertInfo(userCerts, certInfo);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    } finally {
      try {
        if (inStream != null)
          inStream.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    return certInfo;
  }

  /**
   * The second argument is the container password passed to login; the result is cached by path
   * only when reading succeeds.
   */
  public CertInfo loadFromPfx(String pfxPath, String property)
  {
    CertInfo certInfo = null;
    MCryptoPFXImpl mcrypto = null;
    try {
      mcrypto = new MCryptoPFXImpl(this.context, pfxPath);
      mcrypto.init("license-foxitreader.properties");
      mcrypto.login(property);

      java.security.cert.X509Certificate userCerts = mcrypto.getX509Certificate();
      certInfo = new CertInfo();
      readCertInfo(userCerts, certInfo);
      this.unlocked.put(pfxPath, certInfo);
    }
    catch (CertificateEncodingException e) {
      e.printStackTrace();
    }
    catch (CertificateParsingException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // logout and disconnect each have their own try, so a failing logout still lets disconnect
      // run.
      if (mcrypto != null) {
        try {
          mcrypto.logout();
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          mcrypto.disconnect();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    return certInfo;
  }

  /**
   * Details of a PFX container unlocked earlier (alias = its path), or null.
   */
  public CertInfo getCertInfo(String alias)
  {
    return this.unlocked.get(alias);
  }

  /**
   * Library errors are printed and swallowed, so certInfo may come back only partly filled.
   */
  public void extractCertInfo(java.security.cert.X509Certificate cert, CertInfo certInfo)
  {
    try
    {
      readCertInfo(cert, certInfo);
    } catch (CertificateEncodingException e) {
      e.printStackTrace();
    }
    catch (CertificateParsingException e) {
      e.printStackTrace();
    }
  }
}
