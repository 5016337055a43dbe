package com.ralderia.security.standard;

import com.ralderia.app.common.BackgroundTask;
import com.ralderia.doc.PermissionPolicy;
import com.ralderia.doc.model.DM_Document;

import android.graphics.Canvas;

/**
 * The permission handler of password security: whether the document's security may be changed,
 * the rights the PDF permission bits grant, and the owner-password step that upgrades a document
 * opened with the user password.
 */
class PasswordController implements PermissionPolicy {
    final PasswordState state;

    PasswordController(PasswordState state) {
        this.state = state;
        state.handler = this;
    }

    /**
     * True when a document is open whose file can be written or saved as a copy, which is what
     * adding or removing a password needs.
     */
    boolean check() {
        DM_Document doc = state.document();
        return doc != null && (doc.canModifyFile() || doc.canSaveAsFile());
    }

    @Override
    public String getName() {
        return PasswordEvent.HANDLER;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public boolean isOwner(int permissions) {
        DM_Document doc = state.document();
        return state.ownerPasswordValid || (doc != null && doc.isOwner());
    }

    @Override
    public boolean canAddAnnot(int permissions) {
        return (permissions & 0x20) != 0;
    }

    @Override
    public boolean canAssemble(int permissions) {
        return (permissions & 0x400) != 0;
    }

    @Override
    public boolean canCopy(int permissions) {
        return (permissions & 0x10) != 0;
    }

    @Override
    public boolean canCopyForAssess(int permissions) {
        return (permissions & 0x200) != 0;
    }

    @Override
    public boolean canFillForm(int permissions) {
        return (permissions & 0x100) != 0;
    }

    @Override
    public boolean canModifyContents(int permissions) {
        return (permissions & 0x8) != 0;
    }

    @Override
    public boolean canPrint(int permissions) {
        return (permissions & 0x4) != 0;
    }

    @Override
    public boolean canPrintHighQuality(int permissions) {
        return (permissions & 0x800) != 0;
    }

    @Override
    public boolean canSigning(int permissions) {
        return (permissions & 0x20) != 0;
    }

    @Override
    public boolean canUpgradeToOwner() {
        return true;
    }

    /** Asks for the owner password; the task hears of a valid one through PasswordCheckListener. */
    @Override
    public void upgradeToOwner(BackgroundTask<Void, Void, Void> task) {
        state.askOwnerPassword(new PasswordCheckListener(this, task));
    }
}
