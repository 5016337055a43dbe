package com.ralderia.doc;

import android.graphics.Canvas;

import com.ralderia.app.common.BackgroundTask;

/**
 * A security handler's answer to what the user may do with a document; permissions are the
 * handler's own bits as the engine reported them for the document.
 */
public interface PermissionPolicy {
    /**
     * The security handler name the engine reports for documents it protects, such as "CPDFDrm".
     */
    String getName();

    /**
     * Draws the handler's marks (such as a watermark) over a page.
     */
    void draw(Canvas canvas);

    boolean isOwner(int permissions);

    boolean canAddAnnot(int permissions);

    boolean canAssemble(int permissions);

    boolean canCopy(int permissions);

    boolean canCopyForAssess(int permissions);

    boolean canFillForm(int permissions);

    boolean canModifyContents(int permissions);

    boolean canPrint(int permissions);

    boolean canPrintHighQuality(int permissions);

    boolean canSigning(int permissions);

    boolean canUpgradeToOwner();

    /**
     * Asks for owner rights; the task is told the outcome.
     */
    void upgradeToOwner(BackgroundTask<Void, Void, Void> task);

    // Other names callers use for the members above.
    default void unlock(BackgroundTask<Void, Void, Void> task) { upgradeToOwner(task); }
}
