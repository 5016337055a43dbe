/*
 * Encrypts and decrypts the open document for certificate recipients. fillEncryptEvent loads each
 * chosen recipient certificate and wraps a 24-byte key block in a CMS envelope per recipient. It
 * also writes a 16-byte SHA-1 header and the envelopes into the event's data slots. decrypt2 finds
 * a stored CertItem whose serial number matches a recipient, unlocks its PFX and decrypts the key
 * block. It then reads the permissions from bytes 20 to 23. The selected certificate, candidate
 * list, encrypted flag and permissions are shared between these paths, and reset clears them.
 */
package com.ralderia.security.pubkey;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.read.ReadController;
import com.ralderia.security.cert.CertInfo;
import com.ralderia.security.cert.certlist.CertItem;
import com.ralderia.security.cert.certlist.CertListController;
import com.ralderia.security.cert.certlist.CertificateReader;
import com.ralderia.security.standard.PasswordDialog;
import com.ralderia.view.dialog.AnnotInputDialog;
import com.jrsys.mpki.MCrypto;
import com.jrsys.mpki.MCryptoException;
import com.jrsys.mpki.MCryptoPFXImpl;
import com.jrsys.security.helper.cms.EnvelopedData;
import com.jrsys.security.helper.cms.RecipientInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PubkeyCryptoManager
{
  /**
   * -1 means no key block has been decrypted yet; reset restores it.
   */
  private int permissions = -1;

  private boolean userCancelled = false;

  CertListController certListController;
  private CertificateReader certReader;
  CertItem selectedCert;
  boolean encrypted;
  private int type;
  ReadController reader = AppInstance.getInstance().getReader();

  List<CertItem> certItems = null;

  PasswordDialog passwordDialog;
  PubkeyCallback callback;

  public PubkeyCryptoManager(int type)
  {
    this.type = type;
    this.encrypted = false;

    // Only type 1 builds the certificate reader and list controller; with any other type they stay
    // null, so startEncrypt and fillEncryptEvent need type 1.
    if (type == 1) {
      this.certReader = new CertificateReader();
      this.certReader.init(4);
      this.certListController = new CertListController(this.certReader);
    }
  }

  /**
   * Prefers the first PFX-backed item and otherwise falls back to the first item; an empty list
   * throws.
   */
  CertItem findPreferredCert(ArrayList<CertItem> certs)
  {
    for (CertItem c : certs) {
      if (!c.fromFile) {
        return c;
      }
    }
    return certs.get(0);
  }

  /**
   * Slot layout: 3 holds the header, 4 the recipient count, 5 the given index, and 6 onward one
   * envelope per recipient in list order; for example, two recipients fill slots 6 and 7.
   */
  void fillEncryptEvent(List<CertItem> authCerts, DM_Event event, int index) {
    try {
      int numCertList = authCerts.size();

      List<X509Certificate> normalCerts = new ArrayList<X509Certificate>();
      CertificateFactory cf = CertificateFactory.getInstance("X.509");

      for (CertItem cItem : authCerts) {
        X509Certificate cert;
        // PFX-backed items are unlocked with their stored password to get the certificate; file
        // items are parsed directly as X.509.
        if (!cItem.fromFile) {
          MCrypto reader = new MCryptoPFXImpl(this.reader.getController().getActivity(), cItem.filePath);
          reader.init("license-foxitreader.properties");
          reader.login(cItem.password);
          cert = reader.getX509Certificate();

          normalCerts.add(cert);

          reader.logout();
          reader.disconnect();
        } else {
          cert = (X509Certificate)cf.generateCertificate(new FileInputStream(new File(cItem.filePath)));

          normalCerts.add(cert);
        }

        // Only the first item's details are filled, from the first certificate on the first pass;
        // later passes skip this.
        if (authCerts.get(0).certInfo == null) {
          authCerts.get(0).certInfo = new CertInfo();
          this.certReader.extractCertInfo(cert, authCerts.get(0).certInfo);
        }

      }

      EnvelopedData ev = new EnvelopedData();
      // One random seed is shared by every recipient, while each envelope carries that recipient's
      // own permission flags.
      byte[] randomSeed = generateSeed();

      List<byte[]> data = new ArrayList<byte[]>();

      int i = 0;
      for (X509Certificate cert : normalCerts)
      {
        byte[] keyBlock = buildKeyBlock(true, randomSeed, authCerts.get(i).flags);
        byte[] encoded = ev.encrypt(keyBlock, new X509Certificate[] { cert });

        data.add(encoded);

        i++;
      }

      // The header digests the seed followed by all envelopes in order, without the trailing count
      // block.
      byte[] header = computeHash(randomSeed, data, false);
      event.mDatas.setValue(3, header);
      event.mDatas.setValue(5, Integer.valueOf(index));
      event.mDatas.setValue(4, Integer.valueOf(numCertList));

      int j = 6;
      for (byte[] dataItem : data) {
        byte[] dataB = dataItem;
        event.mDatas.setValue(j, dataB);
        j++;
      }
    }
    catch (MCryptoException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Compares serial numbers in CertificateReader's hex form. item.certInfo must already be filled.
   */
  private boolean matchesRecipient(CertItem item, List<RecipientInfo> recipients) {
    Iterator<RecipientInfo> itr = recipients.iterator();
    while (itr.hasNext()) {
      RecipientInfo info = itr.next();

      String data = info.getSerialNumber().toString(16);
      if (item.certInfo.serialNumber.equals(data))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Packs perms big-endian. With includePermission the layout is seed bytes 0 to 19 then perms in
   * 20 to 23, and the last byte has its low bit forced on. Both low bits are forced when perms is
   * -4, so 0xFC becomes 0xFF. Example: perms 0x0F3C gives 00 00 0F 3D. Otherwise perms come first,
   * then the seed. The seed must have at least 20 bytes.
   */
  private byte[] buildKeyBlock(boolean includePermission, byte[] randomSeed, long perms)
  {
    byte[] permBytes = new byte[4];
    byte[] key = new byte[24];

    permBytes[0] = (byte)(int)(perms >> 24 & 0xFF);
    permBytes[1] = (byte)(int)(perms >> 16 & 0xFF);
    permBytes[2] = (byte)(int)(perms >> 8 & 0xFF);
    permBytes[3] = (byte)(int)(perms & 0xFF);

    if (includePermission) {
      System.arraycopy(randomSeed, 0, key, 0, 20);

      key[20] = permBytes[0];
      key[21] = permBytes[1];
      key[22] = permBytes[2];

      if (perms == -4L)
        key[23] = (byte)(permBytes[3] | 0x3);
      else
        key[23] = (byte)(permBytes[3] | 0x1);
    }
    else {
      System.arraycopy(permBytes, 0, key, 0, 4);
      System.arraycopy(randomSeed, 0, key, 4, 20);
    }

    return key;
  }

  /**
   * Concatenates the seed, every block and optionally four 0xFF bytes, hashes them with SHA-1 and
   * keeps the first 16 bytes. Example: a 20-byte seed and envelopes of 300 and 250 bytes give a
   * 570-byte input. If hashing fails, 16 zero bytes are returned.
   */
  private byte[] computeHash(byte[] seed, List<byte[]> data, boolean includeParamCount) {
    int dlen = 0;
    byte[] hash = new byte[16];
    byte[] numBlock = { -1, -1, -1, -1 };

    com.jrsys.security.helper.cms.Digester cd = new com.jrsys.security.helper.cms.Digester();

    byte[] combBlock = null;
    for (byte[] block : data)
    {
      dlen += block.length;
    }

    if (includeParamCount)
    {
      combBlock = new byte[seed.length + dlen + numBlock.length];
    }
    else
    {
      combBlock = new byte[seed.length + dlen];
    }

    System.arraycopy(seed, 0, combBlock, 0, seed.length);
    int off = seed.length;
    for (byte[] blockItem : data) {
      System.arraycopy(blockItem, 0, combBlock, off, blockItem.length);
      off += blockItem.length;
    }

    if (includeParamCount) {
      System.arraycopy(numBlock, 0, combBlock, off, numBlock.length);
    }

    try
    {
      System.arraycopy(cd.sha1(combBlock), 0, hash, 0, 16);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return hash;
  }

  /**
   * Reads bytes 20 to 23 of the key block big-endian, matching the layout buildKeyBlock uses when
   * permissions are included.
   */
  private int parsePermissions(byte[] bKey) {
    byte[] permBytes = new byte[4];
    System.arraycopy(bKey, 20, permBytes, 0, 4);

    int rv = 0;
    for (int i = 0; i < 4; i++) {
      int flag = permBytes[i];
      // The XOR clears the bits added by sign extension, so byte 0xFC read as -4 becomes 252;
      // bytes 00 00 0F 3D give 0x0F3D.
      if (flag < 0) flag ^= 0xFFFFFF00;
      rv |= flag << 24 - 8 * i;
    }
    return rv;
  }

  /**
   * Blocks the calling thread until CertPickTask, run on the UI thread, counts the latch down; an
   * interrupt ends the wait early.
   */
  private void pickCert()
  {
    CountDownLatch signal = new CountDownLatch(1);
    this.userCancelled = false;

    this.reader.getController().getActivity().runOnUiThread(new CertPickTask(this, signal));
    try
    {
      signal.await();
    }
    catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  private byte[] generateSeed()
  {
    byte[] seed = new byte[20];
    new SecureRandom().nextBytes(seed);
    return seed;
  }

  public int getPermissions()
  {
    return this.permissions;
  }

  public void setCallback(PubkeyCallback callback) {
    this.callback = callback;
  }

  public void setEncrypted(boolean isEncrypted) {
    this.encrypted = isEncrypted;
  }

  public byte[] decrypt2(byte[] cipherText) {
    try {
      EnvelopedData ed = new EnvelopedData();
      List ril = ed.getRecipientInfo(new ByteArrayInputStream(cipherText));

      // A PFX-backed selection replaces the whole candidate list, so only that certificate is
      // tried.
      if ((this.selectedCert != null) && (!this.selectedCert.fromFile)) {
        if (this.certItems == null) {
          this.certItems = new ArrayList();
        }
        this.certItems.clear();
        this.certItems.add(this.selectedCert);
      }

      if (this.certItems == null)
      {
        return null;
      }

      String path = "";
      String pwd = "";
      // The loop does not stop at the first match, so the last matching item supplies the path and
      // password and becomes the selection.
      for (CertItem c : this.certItems) {
        if (matchesRecipient(c, ril)) {
          path = c.filePath;
          pwd = c.password;

          this.selectedCert = c;
        }

      }

      // Returns null when no candidate's serial number appears among the recipients.
      if (path.equals(""))
      {
        return null;
      }

      MCrypto reader = new MCryptoPFXImpl(this.reader.getController().getActivity(), path);
      reader.init("license-foxitreader.properties");
      reader.login(pwd);
      EnvelopedData rv = new EnvelopedData();

      byte[] keyBlock = rv.decrypt(new ByteArrayInputStream(cipherText), reader);
      // Permissions change only when decryption yields a key block.
      if (keyBlock != null) {
        this.permissions = parsePermissions(keyBlock);
      }

      reader.logout();
      reader.disconnect();

      return keyBlock;
    } catch (MCryptoException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }return null;
  }

  public void setUserCancelled(boolean cancelled) {
    this.userCancelled = cancelled;
  }

  public boolean isEncrypted() {
    return this.encrypted;
  }

  public void startEncrypt() {
    this.certListController.showCertList(false, new PubkeyEncryptCallback(this));
  }

  /**
   * Besides the toast, this marks the document encrypted and clears its modified flag and undo
   * history.
   */
  public void onEncryptSucceeded() {
    AppInstance.getInstance().getPanelManager().showToast(AppResource.getIdentifier(AppResource.R2.drawable, "rv_password_check_right", R.drawable._30500_rv_password_check_right), AppResource.getIdentifier(AppResource.R2.string, "rv_security_cert_encryptsuccesss", R.string.rv_security_cert_encryptsuccess));
    this.encrypted = true;

    this.reader.getRenderer().getCurrentDocument().setModified(false);
    this.reader.getRenderer().getCurrentDocument().clearUndoRedo();
  }

  public void showRemoveDialog() {
    Logger.debug("pkdebug", "remove===============");

    // Type 2 marks this as a removal event; the OK listener receives both the dialog and the
    // event.
    final DM_Event event = new RemoveEncryptionEvent(this);
    event.mType = 2;
    final AnnotInputDialog dialog = new AnnotInputDialog(this.reader.getController().getActivity());
    dialog.setTitle(AppInstance.getInstance().getContext().getString(R.string.rv_doc_encrpty_standard_remove));

    dialog.getContentView().setText(AppInstance.getInstance().getContext().getString(R.string.rv_doc_encrpty_cert_removepassword_confirm));

    dialog.getInputView().setVisibility(View.GONE);

    dialog.getOkButton().setOnClickListener(new RemoveEncryptConfirmListener(this, dialog, event));

    dialog.getCancelButton().setOnClickListener(new RemoveEncryptCancelListener(this, dialog));

    dialog.show();
  }

  public void ensureCertSelected()
  {
    // A missing or file-based selection makes the user pick again, because decrypt2 only pins a
    // PFX-backed selection.
    if ((this.selectedCert == null) || (this.selectedCert.fromFile))
      pickCert();
  }

  public void clearSelectedCert()
  {
    this.selectedCert = null;
  }

  public void reset() {
    this.encrypted = false;
    this.selectedCert = null;
    this.certItems = null;
    this.permissions = -1;
  }
}
