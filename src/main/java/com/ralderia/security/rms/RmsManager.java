/*
 * RmsManager connects a document reader's native layer to Microsoft rights-management policies. It
 * hands out integer keys for protected streams, records which policy each key uses, and encrypts
 * or decrypts byte blocks and whole files through a lazily built RMS_Flows. It also posts sign
 * events to the current document with result listeners, keeps per-document cache files under the
 * app cache directory, and shows progress and encrypt dialogs through the support fragment
 * manager. A caller opens a stream with beginStream, passes the returned key to encryptStream or
 * decryptStream, and ends it with releaseKey. cleanup drops the flows, map and task handler, so
 * the next call rebuilds them.
 */
package com.ralderia.security.rms;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.FileUtil;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.dialog.EncryptDialogCallback;
import com.ralderia.view.dialog.EncryptDialogFragment;
import com.ralderia.view.dialog.ProgressDialogFragment;
import com.ralderia.view.dialog.ProgressDialogListener;
import com.microsoft.aad.adal.Logger;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.internal.CryptoException;
import com.microsoft.rightsmanagement.policies.InternalUserPolicy;
import com.microsoft.rightsmanagement.streams.crypto.CryptoProviderFactory;
import com.microsoft.rightsmanagement.streams.crypto.interfaces.ICryptoProviderFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

public class RmsManager {
    /**
     * Maps each key returned by beginStream to the policy that was current at that moment; created
     * on first use by getPolicyMap and set back to null by cleanup.
     */
    private SparseArray<UserPolicy> policyMap;
    private RMS_Flows flows;
    private TaskCallback taskHandler;
    /**
     * Static, so shared by all managers: it goes up in nextKey and down in releaseKey, and cleanup
     * never resets it.
     */
    private static int instanceCount = 0;
    /**
     * Only ever increases, so a key is not handed out twice within the process unless the int
     * wraps around.
     */
    private static int keyCounter = 0;
    private EncryptDialogCallback encryptListener = new EncryptDialogListener(this);
    private ProgressDialogListener progressListener = new DialogDismissListener(this);
    private ActivityListener progressCallback = new RmsActivityResultListener(this);
    /**
     * Package-visible; refreshPolicy stores here the policy as it was before a reload starts.
     */
    UserPolicy lastPolicy;
    private DialogFragment progressDialog;

    public RmsManager() {
        // Turns off Android logging for both the ADAL logger and the rights-management UI logger.
        Logger.getInstance().setAndroidLogEnabled(false);
        com.microsoft.rightsmanagement.ui.utils.Logger.getInstance().setAndroidLogEnabled(false);
    }

    /**
     * Only an InternalUserPolicy exposes its publishing policy, so block size, policy flags and
     * serialized policy are filled only for that type; the block size comes from a crypto provider
     * built for the policy's crypto protocol. Returns false for null, for any other policy type,
     * or when a CryptoException is thrown.
     */
    private boolean fillDecryptInfo(RmsDecryptOutput param, UserPolicy policy) {
        if (policy != null && policy instanceof InternalUserPolicy) {
            try {
                ICryptoProviderFactory factory = new CryptoProviderFactory();
                param.blockSize = factory.create(((InternalUserPolicy) policy).getPublishingPolicy().getUsageRestrictions().getCryptoProtocol()).getBlockSize();
                param.policyFlags = RmsUtils.getPolicyFlags(policy);
                param.serializedPolicy = ((InternalUserPolicy) policy).getSerializedContentPolicy();
                return true;
            } catch (CryptoException e) {
                e.printStackTrace();
            }
            return false;
        }

        return false;
    }

    void log(final Object message) {
    }

    /**
     * Without DWM data the event gets type 3 and carries the native name of the current document's
     * cache file; with DWM data it gets type 1 and no file name is needed.
     */
    private void sendSignEvent(final String outputFile) {
        DM_Event event = new RmsSignEvent(this, outputFile);
        String path = null;
        event.mPageIndex = -1;
        if (getDwmData() == null) {
            event.mType = 3;
            path = getTempFile(AppInstance.getInstance().getReader().getCurrentDocument().getDocumentInfo().filePath, false);
            RmsUtils.logDebug("path:" + path);
            // If no cache file can be produced, the method returns before anything is dispatched,
            // so no Starting status is reported.
            if (ClickGuard.isEmpty((CharSequence) path)) return;
            event.mNM = FileUtil.getNativeName(path);
        } else
            event.mType = 1;
            
        // Slot 10 flags whether an output path was given, and slot 11 holds the path itself, which
        // may be null.
        event.mDatas.setValue(10, outputFile != null);
        event.mDatas.setValue(11, outputFile);
        
        EncryptResultListener callback = new EncryptResultListener(this, outputFile);
        // The event goes to the current document through handleJniEvent, and EncryptResultListener
        // receives the result together with the output path.
        AppInstance.getInstance().getReader().getCurrentDocument().handleJniEvent(3, "MicrosoftRms", event, callback);
        getTaskHandler().onStatusChanged(new FlowStatus(RMS_Flows.TaskState.Starting, AppResource.getString("rv_sign_waiting", 2131493491), true));
    }

    /**
     * Static entry point that only forwards to sendSignEvent on the given manager.
     */
    static void encryptAndSave(RmsManager manager, String outputFile) { manager.sendSignEvent(outputFile); }

    /**
     * Same flow as sendSignEvent, but chosen by the document's source: a descriptor with
     * sourceType 2 gives type 4 and a cache file named after in (or after the current document
     * path when in is null); anything else gives type 2.
     */
    final void sendSignEventForDoc(final String in) {

        DM_Event event = new RmsDocSignEvent(this, in);

        DM_Document doc = AppInstance.getInstance().getReader().getCurrentDocument();
        DocumentDescriptor local = doc.getFileDescriptor();
        String path = null;
        if (local != null && local.sourceType == 2) {
            event.mType = 4;
            if (in != null) {
                path = getTempFile(in, false);
            } else
                path = getTempFile(AppInstance.getInstance().getReader().getCurrentDocument().getDocumentInfo().filePath, false);
            if (ClickGuard.isEmpty((CharSequence) path)) return;
            event.mNM = FileUtil.getNativeName(path);
        }else 
            event.mType = 2;
            
        event.mPageIndex = -1;
        event.mDatas.setValue(10, in != null);
        event.mDatas.setValue(11, in);

        DecryptResultListener callback = new DecryptResultListener(this);
        AppInstance.getInstance().getReader().getCurrentDocument().handleJniEvent(3, "MicrosoftRms", event, callback);
        getTaskHandler().onStatusChanged(new FlowStatus(RMS_Flows.TaskState.Starting, AppResource.getString("rv_sign_waiting", 2131493491), true));
    }

    private SparseArray<UserPolicy> getPolicyMap() {
        if (policyMap == null)
            policyMap = new SparseArray<UserPolicy>();
        return policyMap;
    }

    /**
     * On first use the flows object is created and wired to the task handler, which getTaskHandler
     * also creates if it does not exist yet.
     */
    final RMS_Flows getFlows() {
        if (flows == null) {
            flows = new RMS_Flows();
            flows.setTaskCallback(getTaskHandler());
        }
        return flows;
    }

    /**
     * Touches the usage tracker, counts one more open stream and returns a new key. Keys start at
     * 1, so they stay distinct from the -1 failure value.
     */
    private synchronized int nextKey() {
        RmsUsageTracker.getInstance().touch();
        ++instanceCount;
        return ++keyCounter;
    }

    final TaskCallback getTaskHandler() {
        if (taskHandler == null) {
            taskHandler = new FlowStateListener(this);
        }
        return taskHandler;
    }

    /**
     * Removing a key that is not in the map changes nothing in the map, but the open-stream count
     * is still decremented; the returned value is that count after the decrement.
     */
    public int releaseKey(int key) {
        log("### end RMS key = " + key);
        getPolicyMap().remove(key);
        return --instanceCount;
    }

    /**
     * @return return RMS key if it succeeded or -1 if it failed.
     */
    public int beginStream(boolean encrypt, byte[] policy, RmsDecryptOutput info) {
        log("### begin RMS is encrypt:" + encrypt);
        // The key is taken before it is known whether the call succeeds, so both counters advance
        // even when -1 is returned.
        int key = nextKey();
        // For decryption the supplied policy bytes are loaded into flows first; for encryption
        // whatever policy flows already holds is used.
        if (!encrypt)
            getFlows().loadPolicy(policy);
        if (fillDecryptInfo(info, getFlows().getPolicy())) {
            // Storing the policy under the key lets later stream calls keep using it even if flows
            // loads a different policy afterwards.
            getPolicyMap().put(key, getFlows().getPolicy());
            log("### begin RMS end succeed!");
        } else {
            log("### begin RMS end failed!");
            key = -1;
        }
        return key;
    }

    /**
     * Shows the unsupported-extension toast and always reports -1.
     */
    public int showUnsupportedExt(RmsRightExtension info) {
        AppInstance.getInstance().getToastManager().show(AppResource.getString("rv_security_rms_ext_unsupport", 2131493435));
        return -1;
    }

    // Returns the path of the cache file for the given document, creating it if needed
    public String getTempFile(String input, boolean overwrite) {
        String result = null;
        // All cache files share the "pfile" directory inside the app cache directory.
        String path1 = AppInstance.getInstance().getApplicationContext().getCacheDir() + "/pfile";
        File dir = new File(path1);
        if (dir.exists() && overwrite) {
        }
        dir.mkdirs();
        if (dir.exists()) {
            // The file name comes from FileUtil.getCacheName(input). An existing file is returned
            // as it is unless overwrite is set; in that case it is deleted and created again.
            File f = new File(dir, FileUtil.getCacheName(input));
            if (f.exists() && overwrite) {
                f.delete();
            } else if (f.exists()) {
                return f.getPath();
            }
            // Returns null when the directory cannot be created, when createNewFile returns false,
            // or when it throws.
            try {
                if (f.createNewFile()) {
                    result = f.getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public byte[] decryptStream(int key, byte[] in) {
        log("### decrypt stream key = " + key);
        RmsUsageTracker.getInstance().touch();
        // The policy is looked up by key; a key that was never issued or was already released
        // gives a null policy.
        return getFlows().decrypt(getPolicyMap().get(key), in);
    }

    public byte[] encryptStream(int key, byte[] in) {
        log("### encrypt stream key = " + key);
        RmsUsageTracker.getInstance().touch();
        return getFlows().encrypt(getPolicyMap().get(key), in);
    }

    /**
     * Opens both files before handing them to flows. If the output cannot be opened, the input is
     * closed before the exception is rethrown; any failure reaches the callback as
     * onFinished(false, ...).
     */
    public void encryptFile(String input, String output, BackgroundTask<Void, Void, Void> callback) {
        try {
            FileInputStream in = new FileInputStream(input);
            FileOutputStream out;
            try {
                out = new FileOutputStream(output);
            } catch (Exception e) {
                in.close();
                throw e;
            }
            getFlows().encryptFile(in, out, callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onFinished(false, null, null, null);
        }
    }

    /**
     * Same structure as encryptFile, with decryptFile on flows and an Integer-typed callback.
     */
    public void decryptFile(String input, String output, BackgroundTask<Integer, Void, Void> callback) {
        try {
            FileInputStream in = new FileInputStream(input);
            FileOutputStream out;
            try {
                out = new FileOutputStream(output);
            } catch (Exception e) {
                in.close();
                throw e;
            }
            getFlows().decryptFile(in, out, callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onFinished(false, null, null, null);
        }
    }

    /**
     * Returns the value of the first encrypted app-data entry whose trimmed key starts with
     * "FXRMSExtension_", as bytes in the platform default charset. If several keys match, the
     * map's iteration order decides which one is returned.
     */
    public byte[] getExtensionData() {
        UserPolicy policy = getFlows().getPolicy();
        if (policy == null)
            return null;
        Map<String, String> data = policy.getEncryptedAppData();
        if (data != null && data.keySet() != null)
            for (String key : data.keySet()) {
                if (key.trim().startsWith("FXRMSExtension_"))
                    return data.get(key).getBytes();
            }
        return null;
    }

    /**
     * Same lookup with the "FXRMSDWM-" prefix; sendSignEvent uses a null result here to choose
     * event type 3 over type 1.
     */
    public byte[] getDwmData() {
        UserPolicy policy = getFlows().getPolicy();
        if (policy == null)
            return null;
        Map<String, String> data = policy.getEncryptedAppData();
        if (data != null && data.keySet() != null)
            for (String key : data.keySet()) {
                if (key.trim().startsWith("FXRMSDWM-"))
                    return data.get(key).getBytes();
            }
        return null;
    }

    public byte[] loadWrapperBytes(int id) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Reads the "rms_wrapper" asset fully in 8 KB chunks. Both streams are closed in the
            // finally block, and any exception gives null.
            InputStream fs = AppInstance.getInstance().getApplicationContext().getAssets().open("rms_wrapper");
            try {
                byte[] buffer = new byte[8192];

                while (true) {
                    int len = fs.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    os.write(buffer, 0, len);
                }
                os.flush();
                return os.toByteArray();
            } finally {
                fs.close();
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Owner and issued-to values both come from the policy currently held by flows and are null
     * when there is none.
     */
    public String getOwner() {
        UserPolicy policy = getFlows().getPolicy();
        if (policy == null)
            return null;
        return policy.getOwner();
    }

    public String getIssuedTo() {
        UserPolicy policy = getFlows().getPolicy();
        if (policy == null)
            return null;
        return policy.getIssuedTo();
    }

    public boolean hasPolicy() {
        return getFlows().getPolicy() != null;
    }

    public void refreshPolicy() {
        // The previous policy is saved before flows is asked to reload it with
        // PolicyReloadRunnable as the callback.
        lastPolicy = getFlows().getPolicy();
        getFlows().refreshPolicy(false, new PolicyReloadRunnable(this));
    }
    
    /**
     * Releases flows and empties the key map; clearing the task handler means the next getFlows
     * builds new flows with a new handler. The static key and open-stream counters are left
     * unchanged.
     */
    public void cleanup() { 
            log("### RMS cleanup");
            if (policyMap != null) {
                policyMap.clear();
                policyMap = null;
            }
            if (flows != null) {
                flows.release();
                flows = null;
            }
            taskHandler = null;
    }
    
    /**
     * Does the same as cleanup and also deletes this document's cache file, so doc must not be
     * null.
     */
    public void cleanupForDocument(DM_Document doc) {
        log("### RMS cleanup");
        if (policyMap != null) {
            policyMap.clear();
            policyMap = null;
        }
        if (flows != null) {
            flows.release();
            flows = null;
        }
        this.deleteDocumentCache(doc);
        taskHandler = null;
}

    // Clears the rms cache directory
    public void clearCache() {
        // Deletes the contents of the shared pfile directory, including cache files of other
        // documents.
        String path1 = AppInstance.getInstance().getApplicationContext().getCacheDir() + "/pfile";
        File dir = new File(path1);
        if (dir.exists()) {
            FileUtil.deleteDir(dir, false);
        }
    }

    /**
     * Desc: 删除文件缓存
     *          1.只清除需要处理的rms文件（本身共用一个缓存目录）
     *          2.清除文件并不影响内存中的policy
     * @param fileDescriptor 需要清除的文件
     */
    public void deleteCachedFile(DocumentDescriptor fileDescriptor) {
        // Deletes only the cache file derived from the descriptor's path; a null descriptor or
        // null path does nothing. Policies already loaded in memory are not affected.
        String path1 = AppInstance.getInstance().getApplicationContext().getCacheDir() + "/pfile";
        File dir = new File(path1);
        if (dir.exists()) {
            File f = null;

            if (dir.exists() && fileDescriptor != null && fileDescriptor.path != null) {
                f = new File(dir, FileUtil.getCacheName(fileDescriptor.path));
            }

            if(f != null && f.exists()) {
                f.delete();
            }
        }
    }
    
    /**
     * Desc: 删除文件缓存
     *          1.只清除需要处理的rms文件（本身共用一个缓存目录）
     *          2.清除文件并不影响内存中的policy
     * @param doc 需要清除的文件
     */
    public void deleteDocumentCache(DM_Document doc) {
        String path1 = AppInstance.getInstance().getApplicationContext().getCacheDir() + "/pfile";
        File dir = new File(path1);
        if (dir.exists()) {
            File f = null;

            // doc is dereferenced here, so it must not be null; a null descriptor or path leaves
            // every file in place.
            if (dir.exists() && doc.getFileDescriptor() != null && doc.getFileDescriptor().path != null) {
                f = new File(dir, FileUtil.getCacheName(doc.getFileDescriptor().path));
            }

            if(f != null && f.exists()) {
                f.delete();
            }
        }
    }
    
    /**
     * @return listener
     */
    public ActivityListener getProgressCallback() {
        return progressCallback;
    }
    
    /**
     * Desc: 显示等待窗口
     */
    public void showProgressDialog(String info) {
        // Any earlier progress fragment is removed in the same transaction, so at most one
        // fragment with this tag is shown. The fragment is also kept in progressDialog, so
        // dismissProgress can still reach it if the asynchronous commit has not attached it yet.
        FragmentActivity activity = (FragmentActivity) AppInstance.getInstance().getMainFrame().getActivity();
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("TAG_FRAGMENT_PROGRESS");
            if (prev != null) {
                transaction.remove(prev);
            }
            // Create and show the dialog.
            ProgressDialogFragment f = ProgressDialogFragment.newInstance(info, false);
            f.setListener(progressListener);
            transaction.add(f, "TAG_FRAGMENT_PROGRESS");
            transaction.commit();
            progressDialog = f;
        }
    }
    
    /**
     * Desc: 关闭等待窗口
     */
    public void dismissProgress() {
        FragmentActivity activity = (FragmentActivity) AppInstance.getInstance().getMainFrame().getActivity();
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            
            // Dismisses the fragment found by tag and falls back to the stored reference. When
            // there is no activity nothing is dismissed and the reference is kept.
            ProgressDialogFragment f = (ProgressDialogFragment) fm.findFragmentByTag("TAG_FRAGMENT_PROGRESS");
            if (f != null) 
                AppInstance.getInstance().getDialogManager().dismiss(f);
            else if (progressDialog != null)
                AppInstance.getInstance().getDialogManager().dismiss(progressDialog);
            
            progressDialog = null;
        }                
    }
    
    /**
     * Follows the same replace-then-add pattern as showProgressDialog under its own tag, with
     * encryptListener attached and no reference kept.
     */
    public void showEncryptDialog(boolean encrypt) {
        FragmentActivity activity = (FragmentActivity) AppInstance.getInstance().getMainFrame().getActivity();
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("TAG_FRAGMENT_ENCRYPT");
            if (prev != null) {
                transaction.remove(prev);
            }
            // Create and show the dialog.
            EncryptDialogFragment f = EncryptDialogFragment.newInstance(encrypt);
            f.setListener(encryptListener);
            transaction.add(f, "TAG_FRAGMENT_ENCRYPT");
            transaction.commit();
        }    
    }
}
