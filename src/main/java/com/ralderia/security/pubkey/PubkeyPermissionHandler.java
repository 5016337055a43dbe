/*
 * Acts as the document's permission policy for certificate-protected files. The engine calls
 * onAction while opening such a file to select a certificate, pass back the decrypted key block
 * and permissions, and run a post-open task. The can methods test standard PDF permission bits in
 * the flag, and share-review files are refused assembling, editing, form filling and signing.
 * canManageEncryption decides whether the user may add or remove certificate encryption. The
 * actual cryptography is done by a type-1 PubkeyCryptoManager that this class owns and delegates
 * to.
 */
package com.ralderia.security.pubkey;

import android.graphics.Canvas;
import android.os.Build;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.PermissionPolicy;
import com.ralderia.read.ReadController;

public class PubkeyPermissionHandler
  implements PermissionPolicy
{
  /** The security handler name the engine reports for certificate-protected documents. */
  static final String NAME = "PublicKey";

  ReadController reader = AppInstance.getInstance().getReader();
  private int[] certMenuIds = { AppResource.getIdentifier(AppResource.R2.string, "menu_more_item_cert", R.string.menu_more_item_cert) };

  private int[] allMenuIds = { AppResource.getIdentifier(AppResource.R2.string, "menu_more_item_cert", R.string.menu_more_item_cert), AppResource.getIdentifier(AppResource.R2.string, "menu_more_item_remove_encrytion", R.string.menu_more_item_remove_encrytion) };

  PubkeyCryptoManager cryptoManager = new PubkeyCryptoManager(1);

  /**
   * The engine's calls while it opens a certificate-protected document (what 0 to 2, others on
   * failure).
   */
  public int onAction(int what, AppParams input, AppParams output)
  {
    if (what == 0) {
      Logger.debug("pkdebug", "-- open & choosepfx --");

      // On SDK 8 and below the open step returns 1 without picking a certificate.
      if (Build.VERSION.SDK_INT <= 8) {
        return 1;
      }
      // May block while the user picks a certificate on the UI thread.
      this.cryptoManager.ensureCertSelected();
    } else if (what == 1) {
      Logger.debug("pkdebug", "-- pki back --");
      // Slot 1 gets the key block, or null when no stored certificate matches; slot 2 gets the
      // permissions, or -1 if nothing has been decrypted yet.
      this.cryptoManager.setEncrypted(true);
      byte[] buf = (byte[])input.getValue(1);
      byte[] dec = this.cryptoManager.decrypt2(buf);

      output.setValue(1, dec);
      Logger.debug("pkdebug", "@@@decrypt prm: set to jni: " + this.cryptoManager.getPermissions());
      output.setValue(2, Integer.valueOf(this.cryptoManager.getPermissions()));
    } else if (what == 2) {
      // The follow-up work runs later on the renderer's handler rather than inside this call.
      AppInstance.getInstance().getRenderer().getHandler().post(new PublicKeyPostTask(this));
    } else
    {
      Logger.debug("pkdebug", "@@@decrypt error from JNI");
      // Clearing the selection makes the next open ask for a certificate again.
      this.cryptoManager.clearSelectedCert();
    }

    return 0;
  }

  @Override
  public String getName()
  {
    return NAME;
  }

  @Override
  public void draw(Canvas canvas)
  {
  }

  @Override
  public void upgradeToOwner(BackgroundTask<Void, Void, Void> task)
  {
  }

  public void setCallback(PubkeyCallback callback) {
    this.cryptoManager.setCallback(callback);
  }

  @Override
  public boolean canAssemble(int flag) {
    if (this.reader.getRenderer().getCurrentDocument().isShareReviewFile()) {
      return false;
    }

    // 0x400 is the PDF permission bit for assembling the document.
    return (flag & 0x400) != 0;
  }

  @Override
  public boolean canCopyForAssess(int flag) {
    // 0x200 is the PDF bit for extracting content for accessibility.
    return (flag & 0x200) != 0;
  }

  @Override
  public boolean isOwner(int flag) {
    return (flag & 0x2) != 0;
  }

  public boolean canManageEncryption() {
    if (!AppInstance.getInstance().getPageState().isEnabled()) {
      return false;
    }

    if (this.reader.getRenderer().getCurrentDocument() == null) {
      return false;
    }

    if (this.reader.getRenderer().getCurrentDocument().haveXfaForm()) {
      return false;
    }

    if (this.reader.getRenderer().getCurrentDocument().isShareReviewFile()) {
      return false;
    }

    boolean isOwner = false;
    if (this.reader.getRenderer().getCurrentDocument().getSecurityHandler() != null) {
      int type = this.reader.getRenderer().getCurrentDocument().getSecurityType();
      // For security type 1, being able to upgrade to owner also counts as owner; every other case
      // needs isOwner itself.
      isOwner = (type == 1) ? ((this.reader.getRenderer().getCurrentDocument().isOwner()) || (this.reader.getRenderer().getCurrentDocument().canUpgradeToOwner())) : this.reader.getRenderer().getCurrentDocument().isOwner();
    }
    else
    {
      isOwner = this.reader.getRenderer().getCurrentDocument().isOwner();
    }

    if (!isOwner) {
      return false;
    }
    // An owner who cannot modify the file may still manage encryption if Save As is allowed.
    if (!this.reader.getRenderer().getCurrentDocument().canModifyFile()) {
      return this.reader.getRenderer().getCurrentDocument().canSaveAsFile();
    }
    return true;
  }

  @Override
  public boolean canModifyContents(int flag) {
    if (this.reader.getRenderer().getCurrentDocument().isShareReviewFile()) {
      return false;
    }

    // 0x8 is the PDF bit for modifying contents, and 0x20 below is the one for adding annotations.
    return (flag & 0x8) != 0;
  }

  @Override
  public boolean canAddAnnot(int flag) {
    return (flag & 0x20) != 0;
  }

  @Override
  public boolean canPrint(int flag) {
    // 0x4 permits printing, 0x10 copying, 0x100 form filling and 0x800 high-quality printing.
    return (flag & 0x4) != 0;
  }

  @Override
  public boolean canCopy(int flag) {
    return (flag & 0x10) != 0;
  }

  @Override
  public boolean canFillForm(int flag) {
    if (this.reader.getRenderer().getCurrentDocument().isShareReviewFile()) {
      return false;
    }

    return (flag & 0x100) != 0;
  }

  @Override
  public boolean canPrintHighQuality(int flag) {
    return (flag & 0x800) != 0;
  }

  @Override
  public boolean canSigning(int flag)
  {
    if (this.reader.getRenderer().getCurrentDocument().isShareReviewFile()) {
      return false;
    }

    // Signing is allowed when any of annotating, form filling or modifying is allowed.
    if (canAddAnnot(flag))
      return true;
    if (canFillForm(flag))
      return true;
    if (canModifyContents(flag)) {
      return true;
    }

    return false;
  }

  public void applyEncrypt()
  {
    if (this.reader.getRenderer().getCurrentDocument() != null) {
      // Any selected annotation is released before the encryption or removal flow starts.
      this.reader.getRenderer().getCurrentDocument().setCurrentAnnot(null, true);
    }

    this.cryptoManager.setUserCancelled(true);
    this.cryptoManager.startEncrypt();
  }

  public boolean isCertReady() {
    return this.cryptoManager.isEncrypted();
  }

  public void applyRemove() {
    if (this.reader.getRenderer().getCurrentDocument() != null) {
      this.reader.getRenderer().getCurrentDocument().setCurrentAnnot(null, true);
    }

    this.cryptoManager.setUserCancelled(false);
    this.cryptoManager.showRemoveDialog();
  }

  public void resetCertState() {
    this.cryptoManager.reset();
  }

  @Override
  public boolean canUpgradeToOwner() {
    return false;
  }
}
