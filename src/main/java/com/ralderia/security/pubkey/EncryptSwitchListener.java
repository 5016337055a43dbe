/*
 * Handles the certificate-encryption switch in the menu; turning it off does nothing. When it is
 * turned on, security types 1, 64, 32 and 256 get a confirmation dialog first. Types 268435456, 0
 * and 2 start encryption at once, and any other type is ignored.
 */
package com.ralderia.security.pubkey;

import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.iab.SwitchResultCallback;
import com.ralderia.view.dialog.AnnotInputDialog;

class EncryptSwitchListener
  implements SwitchResultCallback
{
  final CertMenuListener menuListener;

  EncryptSwitchListener(CertMenuListener menuListener)
  {
    this.menuListener = menuListener;
  }

  @Override
  public void onSwitchResult(boolean isOn)
  {
    if (isOn) {
      int type = this.menuListener.module.reader.getRenderer().getCurrentDocument().getSecurityType();
      if ((type == 1) || (type == 64) || (type == 32) || (type == 256))
      {
        // The dialog is stored on the module so the button listeners can reach it; OK receives the
        // current type, Cancel does not.
        this.menuListener.module.switchDialog = new AnnotInputDialog(this.menuListener.module.reader.getController().getActivity());
        this.menuListener.module.switchDialog.getInputView().setVisibility(View.GONE);
        this.menuListener.module.switchDialog.setTitle(this.menuListener.module.reader.getController().getActivity().getString(R.string.rv_doc_encrypt_standard_switch_title));

        this.menuListener.module.switchDialog.getContentView().setText(this.menuListener.module.reader.getController().getActivity().getString(R.string.rv_doc_encrypt_standard_switch_content));

        this.menuListener.module.switchDialog.getCancelButton().setOnClickListener(new StandardSwitchConfirmListener(this));
        this.menuListener.module.switchDialog.getOkButton().setOnClickListener(new SecurityTypeSwitchListener(this, type));

        this.menuListener.module.switchDialog.show();
      } else if ((type == 268435456) || (type == 0) || (type == 2))
      {
        // Goes straight to the certificate list through the permission handler, with no
        // confirmation.
        this.menuListener.module.permissionHandler.applyEncrypt();
      }
    }
  }
}
