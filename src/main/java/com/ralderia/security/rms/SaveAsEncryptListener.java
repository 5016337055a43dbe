/*
 * Save-as callback used before encrypting. Cancelling restores the owner's lastPolicy into the
 * flows, and saving hands the chosen path to RmsManager.encryptAndSave in place of the null passed
 * when no dialog is needed.
 */
package com.ralderia.security.rms;

import com.ralderia.view.dialog.file.SaveAsCallback;

class SaveAsEncryptListener implements SaveAsCallback
{

    private final EncryptDialogListener parent;

    SaveAsEncryptListener(EncryptDialogListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onCancel()
    {
        parent.owner.log("UISaveAsDialog cancel");
        if (parent.owner.getFlows() != null)
        {
            parent.owner.getFlows().setPolicy(parent.owner.lastPolicy);
        }
    }

    @Override
    public void onSave(String newPath)
    {
        RmsManager.encryptAndSave(parent.owner, newPath);
    }
}
