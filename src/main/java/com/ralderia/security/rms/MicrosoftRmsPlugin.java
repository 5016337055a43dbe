/*
 * Connects rights-managed PDF files to the reader as both a document store and a permission
 * policy, all backed by one RmsManager. Numbered requests arrive through doAction. Each handler
 * unpacks AppParams slots, calls the manager, writes results to output slots and usually returns 0
 * for success or 1 for failure. putItem decrypts a protected file into a temp file, and
 * RmsUploadTask then attaches a descriptor. openDocument later reads that descriptor's sourceType
 * and targetType to copy or re-encrypt edits, and the Rms*Task callbacks finish the renames.
 * Permission checks decode a flags bitmask in which bit 0x1 grants everything, and in trial mode
 * draw overlays a notice on protected pages.
 */
package com.ralderia.security.rms;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.app.common.DocumentStore;
import com.ralderia.app.recent.RecentItem;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.FileUtil;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.PageView;
import com.ralderia.doc.PermissionPolicy;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.license.LicenseManager;
import com.ralderia.view.filebrowser.adapter.FileUtils;

import java.io.File;
import java.util.ArrayList;

// Plugin for documents protected with Microsoft RMS.

public class MicrosoftRmsPlugin implements DocumentStore, PermissionPolicy {

    /**
     * A single manager shared by every action handler, the draw path and the Rms*Task callbacks
     * through getRms(); refresh, release and a failed upload each clear part of its cached state.
     */
    private RmsManager rms = new RmsManager();

    /**
     * A one-entry menu list, resolved through AppResource by name, with the generated resource id
     * as the second argument.
     */
    private final int[] menuItemIds = new int[] { AppResource.getId(AppResource.R2.string, "menu_more_item_rms",
            com.Zaltero.Mobile.PDF.pad.R.string.menu_more_item_rms) };

    /**
     * The paint and text lines are built on the first drawWatermark call and reused afterwards; X,
     * Y and text size are in canvas units before drawWatermark scales them.
     */
    private Paint watermarkPaint = null;
    private ArrayList<String> watermarkLines = null;
    private float watermarkX = 100;
    private float watermarkY = 0;
    private float watermarkTextSize = 10;

    /**
     * Action 9. When input slot 0 is true, it only returns the manager's extension data in output
     * slot 0. Otherwise it builds an RmsRightExtension from output slots 1 to 6, substituting -1
     * for missing integers and false for a missing flag, and returns showUnsupportedExt's own code
     * instead of 0/1.
     */
    private int handleRightExtension(AppParams input, AppParams output) {
        if ((Boolean) input.getValue(0)) {
            Object obj = getRms().getExtensionData();
            output.setValue(0, obj);
            return 0;

        }

        RmsUtils.logDebug("rmsRightExtension " + output.getValue(1));
        // Integer.class.cast passes null through but throws ClassCastException when the slot holds
        // another type; the same holds for the String and Boolean slots below.
        Integer r1 = Integer.class.cast(output.getValue(1));
        if (r1 == null)
            r1 = Integer.valueOf(-1);
        RmsUtils.logDebug("rmsRightExtension " + output.getValue(2));
        Integer r2 = Integer.class.cast(output.getValue(2));
        if (r2 == null)
            r2 = Integer.valueOf(-1);
        RmsUtils.logDebug("rmsRightExtension " + output.getValue(3));
        String r3 = String.class.cast(output.getValue(3));
        RmsUtils.logDebug("rmsRightExtension " + output.getValue(4));
        String r4 = String.class.cast(output.getValue(4));
        RmsUtils.logDebug("rmsRightExtension " + output.getValue(5));
        String r5 = String.class.cast(output.getValue(5));
        RmsUtils.logDebug("rmsRightExtension " + output.getValue(6));
        Boolean r6 = Boolean.class.cast(output.getValue(6));
        if (r6 == null)
            r6 = Boolean.valueOf(false);

        RmsRightExtension rmsRightExtensionObj = new RmsRightExtension(r1, r2, r3, r4, r5, r6);

        return getRms().showUnsupportedExt(rmsRightExtensionObj);

    }

    /**
     * Action 1 opens a decryption stream: input slot 1 says whether this is the first call and
     * slot 2 carries the wrapper bytes. A positive result from beginStream is the handle that
     * actions 2 to 4 later take in input slot 1.
     */
    private int decryptData(AppParams input, AppParams output) {
        boolean first = ((Boolean) input.getValue(1)).booleanValue();
        byte[] wrapper = (byte[]) input.getValue(2);
        RmsDecryptOutput decryptOutput = new RmsDecryptOutput();
        int stream = getRms().beginStream(first, wrapper, decryptOutput);
        if (stream > 0) {
            output.setValue(1, decryptOutput.blockSize);
            output.setValue(2, decryptOutput.policyFlags);
            output.setValue(3, stream);
            // The serialized policy is returned only on the first call; later calls leave output
            // slot 4 untouched.
            if (first) {
                output.setValue(4, decryptOutput.serializedPolicy);
            }
            return 0;

        }
        // Zero or a negative result from beginStream counts as failure, and no output slot is
        // written.
        return 1;

    }

    /**
     * Draws the trial notice over the current page, sized relative to that page's view.
     */
    private void drawWatermark(Canvas canvas) {
        if (watermarkPaint == null) {

            watermarkPaint = new Paint();
            // setAlpha after setColor replaces the colour's opaque alpha with 128, so the text is
            // drawn about half transparent.
            watermarkPaint.setColor(0xffff0000);
            watermarkPaint.setAlpha(128);
            watermarkPaint.setTextSize(watermarkTextSize);
            watermarkPaint.setAntiAlias(true);

            watermarkLines = new ArrayList<String>();
            watermarkLines.add("This RMS protected document is displayed using");
            watermarkLines.add("the Examplesoft RMS Plug-in for Examplesoft Reader.");
            watermarkLines.add(" ");
            watermarkLines.add("To purchase the Examplesoft RMS Plug-in, Please contact Examplesoft by:");
            watermarkLines.add("1) Phone:+1-555-010-0199");
            watermarkLines.add("2) Email:sales@vendor.example");

        }

        // The save and restore pair keeps the scale and rotation from leaking into later drawing
        // on the same canvas.
        canvas.save();
        PageView pv = AppInstance.getInstance().getReader().getPageLoader()
                .getPageView(AppInstance.getInstance().getReader().getPageLoader().getCurrentPageIndex());
        // Dividing by the text size makes the drawn text about one thirtieth of the page: a view
        // 900 wide gives scaleX 900 / 30 / 10 = 3, so size 10 text ends up 30 pixels wide per
        // unit, which is 900 / 30.
        float scaleX = pv.getWidth() / 30.0f / watermarkTextSize;
        float scaleY = pv.getHeight() / 30.0f / watermarkTextSize;

        canvas.scale(scaleX, scaleY);
        // The 45 degree rotation turns about the canvas origin after scaling, so the lines run
        // diagonally.
        canvas.rotate(45);

        for (int i = 0; i < watermarkLines.size(); i++) {
            // Lines sit 1.5 text sizes apart, so with size 10 the six lines start at y 0, 15, 30,
            // 45, 60 and 75 before scaling.
            canvas.drawText(watermarkLines.get(i), watermarkX, watermarkY + i * watermarkTextSize * 1.5f,
                    watermarkPaint);
        }
        canvas.restore();
    }

    /**
     * Action 2 decrypts one block of the stream whose handle is in input slot 1 and puts the plain
     * bytes in output slot 1; a null result returns 1 and writes nothing.
     */
    private int getDecryptedBlock(AppParams input, AppParams output) {
        int first = ((Integer) input.getValue(1)).intValue();
        byte[] block = (byte[]) input.getValue(2);
        byte[] result = getRms().decryptStream(first, block);

        if (result != null) {
            output.setValue(1, result);
            return 0;
        }
        return 1;
    }

    /**
     * Action 3 mirrors action 2 but encrypts the block through the same stream handle.
     */
    private int getEncryptedBlock(AppParams input, AppParams output) {
        int first = ((Integer) input.getValue(1)).intValue();
        byte[] block = (byte[]) input.getValue(2);
        byte[] result = getRms().encryptStream(first, block);
        if (result != null) {
            output.setValue(1, result);
            return 0;
        }
        return 1;
    }

    /**
     * Action 4 releases the key held for the stream handle and passes releaseKey's result straight
     * back, not mapped to 0/1.
     */
    private int getFileState(AppParams input, AppParams output) {
        int first = ((Integer) input.getValue(1)).intValue();
        return getRms().releaseKey(first);
    }

    /**
     * Action 5 writes output slot 1 even when the bytes are null, so callers must check the return
     * code as well.
     */
    private int getSecretBytes(AppParams input, AppParams output) {
        int first = ((Integer) input.getValue(1)).intValue();
        byte[] result = getRms().loadWrapperBytes(first);
        output.setValue(1, result);
        return result != null ? 0 : 1;
    }

    /**
     * Action 6 follows action 5's pattern with the manager's DWM data; the input params are not
     * read.
     */
    private int getLicenseBytes(AppParams in, AppParams output) {

        byte[] result = getRms().getDwmData();
        output.setValue(1, result);
        return result != null ? 0 : 1;
    }

    /**
     * Action 10 shows the unsupported-extension message and always reports success.
     */
    private int showUnsupportedExtension() {
        AppInstance.getInstance().getPanelManager().show(
                AppResource.getString("rv_security_rms_ext_unsupport",
                        com.Zaltero.Mobile.PDF.pad.R.string.rv_security_rms_ext_unsupport));
        return 0;
    }

    /**
     * Actions 7 and 8 put the owner string and the issued-to string in output slot 1, returning 1
     * when the manager has none.
     */
    private int getTokenString(AppParams input, AppParams output) {
        String first = getRms().getOwner();
        output.setValue(1, first);
        return first != null ? 0 : 1;
    }

    private int getUserString(AppParams input, AppParams output) {
        String result = getRms().getIssuedTo();
        output.setValue(1, result);
        return result != null ? 0 : 1;
    }

    /**
     * Dispatches numbered requests. Any action outside 1 to 10 returns 1, the same code the
     * handlers use for failure.
     */
    public int doAction(int action, AppParams first, AppParams output) {
        switch (action) {
        case 1:
            return decryptData(first, output);

        case 2:
            return getDecryptedBlock(first, output);

        case 3:
            return getEncryptedBlock(first, output);

        case 4:
            return getFileState(first, output);

        case 5:
            return getSecretBytes(first, output);

        case 6:
            return getLicenseBytes(first, output);

        case 7:
            return getTokenString(first, output);

        case 8:
            return getUserString(first, output);

        case 9:
            return handleRightExtension(first, output);

        case 10:
            return showUnsupportedExtension();
        }
        return 1;
    }

    @Override
    public void upgradeToOwner(BackgroundTask<Void, Void, Void> task) {
        return;
    }

    @Override
    public String getName() {
        return "MicrosoftRms";
    }

    @Override
    public void draw(Canvas canvas) {
        // The notice is drawn only under a trial licence, and then only when the manager holds a
        // policy.
        if (!LicenseManager.isTrial()) {
            return;
        }
        if (getRms().hasPolicy()) {
            drawWatermark(canvas);
        }
    }

    /**
     * Forwards to the manager's per-document cleanup; refresh and release below call its full
     * cleanup and cache clearing instead.
     */
    public void onDocumentLoaded(DM_Document doc) {
        getRms().cleanupForDocument(doc);
        return ;
    }

    public void refresh() {
        getRms().cleanup();
        return ;
    }

    public void release() {
        getRms().clearCache();
        return ;
    }

    @Override
    public void putItem(String path, RecentItem info) {

        String type = FileUtil.getExtension(path);
        if (!"PDF".equalsIgnoreCase(type)) {
            String rmsPath = getRms().getTempFile(path, true);
            if (ClickGuard.isEmpty(rmsPath)) {
                return;
            }
            try {
                getRms().decryptFile(path, rmsPath, new RmsUploadTask(this, rmsPath, path, info));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    @Override
    public void openDocument(boolean isExternal, String tempFileName, RecentItem info, DocumentDescriptor doc) {
        if (!isExternal) {
            AppInstance.getInstance().getIoManager().process(info);
            return;
        }
        if (doc == null) {
            AppInstance.getInstance().getIoManager().process(info);
            return;
        }
        String recovery = AppInstance.getInstance().getContext().getCacheDir() + "/pfile";
        File file = new File(recovery);
        if (!file.exists()) {
            AppInstance.getInstance().getIoManager().process(info);
            return;
        }
        // check if need to update rms file
        if (!doc.modified) {
            getRms().deleteCachedFile(doc);
            AppInstance.getInstance().getIoManager().process(info);
            return;
        }

        int cachedRef = doc.sourceType;
        int cachedType = doc.targetType;
        if (cachedRef == 1)
        {
            // For source 1 and target 1, the temp copy is copied over the item's path, unless it
            // is the file named by tempFileName or either path is null.
            if (cachedType == 1)
            {
                if (!tempFileName.equals(doc.tempPath) && doc.tempPath != null && info.getPath() != null) {
                    FileUtils.copyFile(new File(doc.tempPath), new File(info.getPath()));
                }
            } else if (cachedType == 2) {
                // For source 1 and target 2, the temp file is encrypted into a new unique path,
                // and RmsDownloadTask moves the result to a .ppdf name on success.
                try {

                    File dstFile = new File(FileUtil.getUniquePath(doc.tempPath));
                    dstFile.createNewFile();
                    getRms().encryptFile(doc.tempPath, dstFile.getPath(), new RmsDownloadTask(this, info, dstFile, doc));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else if (cachedRef == 2) {
            if (cachedType == 1) {
                // For source 2 and target 1, the decrypted copy is saved at the .pdf path that
                // changeExtension builds from the item path, or at a unique variant when that file
                // exists, and the file manager is repointed there.
                String srcFile = FileUtil.changeExtension(info.getPath(), ".pdf");
                File dstFile = new File(srcFile);
                if (dstFile.exists()) {
                    dstFile = new File(FileUtil.getUniquePath(srcFile));
                }
                if (FileUtils.copyFile(new File(doc.tempPath), dstFile)) {
                    com.ralderia.app.AppInstance.getInstance().getFileManager().updatePath(false, dstFile.getPath(),
                            info.getPath());
                    // The original is deleted only when the .pdf path differs from it, so a file
                    // already carrying that name survives.
                    if (!srcFile.equals(info.getPath())) {
                        FileUtils.deleteFile(info.getPath());
                    }
                    info.setPath(dstFile.getPath());
                    info.setName(dstFile.getName());
                    // Clearing the descriptor drops the decrypted state set by RmsUploadTask, and
                    // newPath records where the file moved.
                    info.setDocument(null);
                    doc.newPath = dstFile.getPath();
                }
            } else if (cachedType == 2) {
                // For source 2 and target 2, the document is re-encrypted into a unique temp path,
                // and RmsSaveTask copies the result to the .ppdf path.
                try {
                    File dstFile = new File(FileUtil.getUniquePath(doc.tempPath));
                    dstFile.createNewFile();
                    getRms().encryptFile(doc.tempPath, dstFile.getPath(), new RmsSaveTask(this, info, dstFile));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // delete cached rms
        getRms().deleteCachedFile(doc);
        AppInstance.getInstance().getIoManager().process(info);
    }

    public RmsManager getRms() {
        return rms;
    }

    public void reset() {
        return ;
    }

    /**
     * The flags argument is not read; only the manager's policy is refreshed.
     */
    public void flushRms(int flags) {
        getRms().refreshPolicy();
        return ;
    }

    /**
     * Bit 0x1 marks the owner and passes every flag check below. For example, flags 0x14 allow
     * canPrint (0x4) and canCopy (0x10) but not canAddAnnot (0x20).
     */
    @Override
    public boolean isOwner(int flags) {
        return ((flags & 1) != 0);
    }

    @Override
    public boolean canPrintHighQuality(int flags) {
        return (((flags & 1) != 0) || ((flags & 0x800) != 0));
    }

    @Override
    public boolean canPrint(int flags) {
        return (((flags & 1) != 0) || ((flags & 4) != 0));
    }

    @Override
    public boolean canCopy(int flags) {
        return (((flags & 1) != 0) || ((flags & 0x10) != 0));
    }

    @Override
    public boolean canCopyForAssess(int flags) {
        return (((flags & 1) != 0) || ((flags & 0x200) != 0));
    }

    @Override
    public boolean canAssemble(int flags) {
        // A shared-review document denies assembling whatever the flags say; the same rule holds
        // for form filling, content changes and signing.
        if (AppInstance.getInstance().getReader().getPageLoader().getDocument().isShareReviewFile())
            return false;

        return (((flags & 1) != 0) || ((flags & 0x400) != 0));
    }

    @Override
    public boolean canFillForm(int flags) {
        if (AppInstance.getInstance().getReader().getPageLoader().getDocument().isShareReviewFile())
            return false;
        return (((flags & 1) != 0) || ((flags & 0x100) != 0));
    }

    @Override
    public boolean canAddAnnot(int flags) {
        return (((flags & 1) != 0) || ((flags & 0x20) != 0));
    }

    @Override
    public boolean canModifyContents(int flags) {
        if (AppInstance.getInstance().getReader().getPageLoader().getDocument().isShareReviewFile())
            return false;
        return (((flags & 1) != 0) || ((flags & 8) != 0));
    }

    @Override
    public boolean canSigning(int flags) {
        if (AppInstance.getInstance().getReader().getPageLoader().getDocument().isShareReviewFile())
            return false;

        if (AppInstance.getInstance().getReader().getPageLoader().getDocument().canAddAnnot()
                || AppInstance.getInstance().getReader().getPageLoader().getDocument().canFillForm()
                || AppInstance.getInstance().getReader().getPageLoader().getDocument().canModifyContents()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean canUpgradeToOwner() {
        return false;
    }

    /**
     * Returns true only for a loaded document with no XFA form that is not a shared-review file,
     * with the page state available, a licence present, and the document either upgradable to
     * owner or already owner. The null check comes first so the later calls on the document cannot
     * hit null.
     */
    public boolean canUseRms() {
        boolean ret = false;
        if (AppInstance.getInstance().getReader().getPageLoader().getDocument() != null
                && !AppInstance.getInstance().getReader().getPageLoader().getDocument().haveXfaForm()
                && !AppInstance.getInstance().getReader().getPageLoader().getDocument().isShareReviewFile()
                && AppInstance.getInstance().getPageState().isAvailable()) {
            if (AppInstance.getInstance().getReader().getPageLoader().getDocument().canUpgradeToOwner()) {
                ret = LicenseManager.hasLicense(AppInstance.getInstance().getReader().getFrame().getActivity());
            } else if (AppInstance.getInstance().getReader().getPageLoader().getDocument().isOwner()) {
                ret = LicenseManager.hasLicense(AppInstance.getInstance().getReader().getFrame().getActivity());
            }
        }
        return ret;
    }

    @Override
    public boolean canHandle(String path) {
        String type = FileUtil.getExtension(path);
        return "PPDF".equalsIgnoreCase(type) || "PDF".equalsIgnoreCase(type);
    }

    @Override
    public DocumentDescriptor createDocument(String path, RecentItem info) {

        if (info == null || (info.getFileAccess() == null && info.getDocument() == null)) {
            return null;
        }

        DocumentDescriptor doc = info.getDocument();
        if (doc == null) {
            doc = new DocumentDescriptor();
            doc.path = path;

        }

        if (info.getFileAccess() != null) {
            doc.fileAccess = info.getFileAccess();
        }
        return doc;
    }

}
