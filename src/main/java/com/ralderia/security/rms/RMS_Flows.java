/*
 * Each asynchronous SDK call here stores its handle in control, so cancel() reaches only the most
 * recent one. Every step reports through reportStatus, which posts statuses to the renderer's
 * handler. Activity-based steps use request codes 1 (email), 2 (policy picker) and 3 (policy
 * viewer), and the hosting activity must pass its results to handleActivityResult so the matching
 * SDK class receives them. The byte methods clear succeeded, wait, and then read it, so a true
 * value can only come from the callback objects they create.
 */
package com.ralderia.security.rms;

import android.app.Activity;
import android.content.Intent;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.security.rms.template.TemplateManager;
import com.microsoft.rightsmanagement.CustomProtectedInputStream;
import com.microsoft.rightsmanagement.CustomProtectedOutputStream;
import com.microsoft.rightsmanagement.IAsyncControl;
import com.microsoft.rightsmanagement.PolicyDescriptor;
import com.microsoft.rightsmanagement.ProtectedFileOutputStream;
import com.microsoft.rightsmanagement.TemplateDescriptor;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.policies.InternalUserPolicy;
import com.microsoft.rightsmanagement.ui.CompletionCallback;
import com.microsoft.rightsmanagement.ui.ConsentActivity;
import com.microsoft.rightsmanagement.ui.EmailActivity;
import com.microsoft.rightsmanagement.ui.PolicyPickerActivity;
import com.microsoft.rightsmanagement.ui.UserPolicyViewerActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Runs the RMS protect and open flows: it resolves the user id, picks or creates a policy, and
 * wraps streams with protection. The blocking methods wait on a TaskLatch that a callback
 * object releases, so the calling thread stays blocked until that callback runs.
 */
class RMS_Flows
{
    /** Where a flow step stands; the progress listener shows, hides or reports on it. */
    enum TaskState
    {
        Starting, Running, Completed, Cancelled, Faulted
    }

    /** What a finished step did to the document, if anything. */
    enum Signal
    {
        None, Encrypted, Decrypted
    }

    private final int requestCode = 30800;

    /**
     * Policy read by writeProtectedFile; while it is null, encryptFile runs start() first. reset()
     * clears it.
     */
    UserPolicy policy;
    /**
     * Re-read from RmsUtils at the start of each flow; the template branch of createPolicy also
     * fills it when it is empty.
     */
    String userId;
    AdalAuthCallback context;
    /**
     * Each new SDK call overwrites this handle, so earlier calls can no longer be cancelled.
     */
    IAsyncControl control;
    FlowStatus status;
    /**
     * Cleared by encryptBytes and decryptBytes before they wait and read after it; no method here
     * sets it true.
     */
    boolean succeeded;
    TaskCallback listener;
    private Object lock = new Object();
    /**
     * Rights handed to the policy viewer. Each viewer call clears this set and refills it from the
     * policy, so the five starting values last only until the first viewer is shown.
     */
    private LinkedHashSet<String> userRights = new LinkedHashSet<String>(Arrays.asList("OWNER", "VIEW", "EDIT", "EXTRACT", "PRINT"));

    /**
     * Sends an activity result to the SDK class whose request code matches: 1 to EmailActivity, 2
     * to PolicyPickerActivity, 3 to UserPolicyViewerActivity and 4 to ConsentActivity. Any other
     * code, for example 5, is ignored.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 1:
                EmailActivity.onActivityResult(resultCode, data);
                break;
            case 2:
                PolicyPickerActivity.onActivityResult(resultCode, data);
                break;
            case 3:
                UserPolicyViewerActivity.onActivityResult(resultCode, data);
                break;
            case 4:
                ConsentActivity.onActivityResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    // Entry points for the callback classes, which cannot reach the private flow steps.
    static void runWriteProtectedFile(RMS_Flows flows, InputStream is, OutputStream os, BackgroundTask displayTask)
    {
        flows.writeProtectedFile(is, os, displayTask);
    }

    static void runCreatePolicy(RMS_Flows flows, Object selectedDescriptor, boolean showViewer, Runnable callback)
    {
        flows.createPolicy(selectedDescriptor, showViewer, callback);
    }

    static void runLoadTemplates(RMS_Flows flows, String tenantId, UserPolicy policy, boolean showViewer, Runnable callback)
    {
        flows.loadTemplates(tenantId, policy, showViewer, callback);
    }

    static void runShowPolicyPicker(RMS_Flows flows, List list, TemplateDescriptor selected, boolean showViewer, Runnable callback)
    {
        flows.showPolicyPicker(list, selected, showViewer, callback);
    }

    /**
     * Drops the policy, crypto context, async handle and user id, so the next getCryptoContext
     * builds a new AdalAuthCallback. listener and succeeded are left unchanged.
     */
    public void reset()
    {
        policy = null;
        context = null;
        control = null;
        userId = null;
    }

    public void setTaskCallback(TaskCallback listener)
    {
        this.listener = listener;
    }

    public void reportStatus(FlowStatus status)
    {
        // Statuses with silent set to false are dropped here. The rest are posted, so
        // TaskStateRunnable runs on the renderer handler's thread rather than the caller's.
        if (status.silent)
        {
            AppInstance.getInstance().getRenderer().getHandler().post(new TaskStateRunnable(this, status));
        }
    }

    /**
     * Dispatches on the exact runtime class of the descriptor. An instance of a subclass of either
     * type falls through to the log-only branch, which reports nothing and never runs callback. A
     * null descriptor throws inside the try and ends as a Faulted status.
     */
    private void createPolicy(Object selectedDescriptor, boolean showViewer, Runnable callback)
    {
        try
        {
            PolicyCreationCallback listener = new PolicyCreationCallback(this, showViewer, callback);
            if (selectedDescriptor.getClass().equals(PolicyDescriptor.class))
            {
                reportStatus(new FlowStatus(RMS_Flows.TaskState.Starting, AppResource.getString("rv_sign_waiting", R.string.rv_sign_waiting), true));
                // This branch uses userId as it stands, while the template branch below first
                // fills an empty one; PolicyCreationCallback receives the result.
                control = UserPolicy.create((PolicyDescriptor) selectedDescriptor,
                                            userId,
                                            getCryptoContext(),
                                            0, listener);
            }
            else if (selectedDescriptor.getClass().equals(TemplateDescriptor.class))
            {
                reportStatus(new FlowStatus(RMS_Flows.TaskState.Starting, AppResource.getString("rv_sign_waiting", R.string.rv_sign_waiting), true));
                if (ClickGuard.isEmpty(userId))
                    userId = RmsUtils.getCurrentUserId();
                control = UserPolicy.create((TemplateDescriptor) selectedDescriptor, userId,
                                            getCryptoContext(),
                                            0, null, null, listener);
            }
            else
            {
                RmsUtils.logDebug("invalid selectedDescriptor");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            reportStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, ex.getLocalizedMessage(), true));
        }
    }

     /**
      * Fetches the tenant's templates, and TemplateListShowCallback receives the result. Anything
      * thrown before the request is queued, such as building the crypto context, is reported as
      * Faulted.
      */
     final void fetchTemplates(final String tenantId, final UserPolicy policy, final boolean showViewer, final Runnable callback)
    {
        try
        {
            TemplateListShowCallback listener = new TemplateListShowCallback(this, tenantId, policy, showViewer, callback);
            reportStatus(new FlowStatus(RMS_Flows.TaskState.Starting, AppResource.getString("rv_sign_waiting", R.string.rv_sign_waiting), true));
            // The returned handle replaces control, so cancel() now targets this fetch.
            control = TemplateDescriptor.getTemplates(tenantId, getCryptoContext(), listener);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            reportStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, ex.getLocalizedMessage(), true));
        }
    }

    /**
     * Reads the locally saved templates through TemplateManager and lets TemplateListCallback
     * continue. When resolveUserAndPolicy calls this, the tenantId argument holds the user id.
     * Nothing is caught here, so a throw reaches the caller.
     */
    private void loadTemplates(final String tenantId, final UserPolicy policy, final boolean showViewer, final Runnable callback)
    {
        reportStatus(new FlowStatus(RMS_Flows.TaskState.Starting, AppResource.getString("rms_template_load_saved_templates", R.string.rms_template_load_saved_templates), true));
        TemplateManager.getInstance().loadWatermarks(new TemplateListCallback(this, tenantId, policy, showViewer, callback));
    }

    private void showPolicyPicker(List<TemplateDescriptor> list, TemplateDescriptor selected, boolean showViewer, Runnable callback)
    {
        try
        {
            PolicyPickerCallback listener = new PolicyPickerCallback(this, callback, showViewer);
            Activity activity = AppInstance.getInstance().getReader().getMainFrame().getActivity();
            // Request code 2 is the one handleActivityResult routes to PolicyPickerActivity.
            PolicyPickerActivity.show(2, activity, list, selected, listener);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            reportStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, ex.getLocalizedMessage(), true));
        }
    }

    /**
     * Unlike the other steps, this posts no status and catches nothing; PolicyTemplateLoadCallback
     * receives the user id and policy.
     */
    final void loadPolicyTemplate(String userId, UserPolicy policy, boolean showViewer, Runnable callback)
    {
        TemplateManager tManager = TemplateManager.getInstance();
        PolicyTemplateLoadCallback loadCallback = new PolicyTemplateLoadCallback(this, policy, userId, showViewer, callback);
        tManager.loadTemplates(loadCallback);
    }

    // asks for the user's e-mail when no user ID is known, otherwise loads the saved templates
    private void resolveUserAndPolicy(boolean showViewer, Runnable callback)
    {
        // Reads the policy now, before any dialog opens, so the callbacks get the one in place
        // when the flow began.
        UserPolicy policy = this.policy;
        userId = RmsUtils.getCurrentUserId();
        // An empty id makes the flow ask for the e-mail first; a non-empty one goes straight to
        // the saved templates.
        if (ClickGuard.isEmpty(userId))
        {
            ProtectWithPolicyEmailCallback listener = new ProtectWithPolicyEmailCallback(this, policy, showViewer, callback);
            reportStatus(new FlowStatus(RMS_Flows.TaskState.Starting, "Getting user's email id", false));
            try
            {
                Activity activity = AppInstance.getInstance().getReader().getMainFrame().getActivity();
                EmailActivity.show(1, activity, listener, RmsUtils.getCurrentUserId());
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                reportStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, ex.getLocalizedMessage(), true));
            }
        }
        else
        {
            loadTemplates(userId, policy, showViewer, callback);
        }
    }

    /**
     * With a known user id, the callback's onSuccess runs right here, on this thread, before the
     * wait; otherwise EmailActivity supplies the id. If showing that activity throws, a Faulted
     * status is sent and the method returns without waiting.
     */
    public void openProtectedFile(FileInputStream fis, final FileOutputStream fos, final BackgroundTask<Integer, Void, Void> displayTask)
    {
        final TaskLatch flowCompletion = new TaskLatch();
        flowCompletion.reset();
        CompletionCallback<String> emailCallback = new ProtectedFileOpenCallback(this, flowCompletion, fos, displayTask, fis);
        userId = RmsUtils.getCurrentUserId();
        if (ClickGuard.isEmpty(userId))
        {
            reportStatus(new FlowStatus(RMS_Flows.TaskState.Starting, "Getting user's email id", false));
            try
            {
                Activity activity = AppInstance.getInstance().getReader().getMainFrame().getActivity();
                EmailActivity.show(1, activity, emailCallback, RmsUtils.getCurrentUserId());
                flowCompletion.await();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                reportStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, ex.getLocalizedMessage(), true));
            }
        }
        else
        {
            emailCallback.onSuccess(userId);
            flowCompletion.await();
        }
    }

    /**
     * Starts the protect flow and returns as soon as the e-mail dialog or the template load has
     * begun, without waiting for either.
     */
    public void start(boolean showViewer, Runnable callback)
    {
        resolveUserAndPolicy(showViewer, callback);
    }

    /**
     * Uses the same id-then-wait pattern as openProtectedFile, handing the bytes to
     * AcquirePolicyEmailCallback. Nothing is returned, so any result reaches this object only
     * through that callback.
     */
    public void acquireEmail(byte[] array)
    {
        final TaskLatch cond = new TaskLatch();
        cond.reset();

        CompletionCallback<String> listener = new AcquirePolicyEmailCallback(this, cond, array);
        userId = RmsUtils.getCurrentUserId();
        if (ClickGuard.isEmpty(userId))
        {
            reportStatus(new FlowStatus(RMS_Flows.TaskState.Starting, "Getting user's email id", false));
            try
            {
                Activity activity = AppInstance.getInstance().getReader().getMainFrame().getActivity();
                EmailActivity.show(1, activity, listener, RmsUtils.getCurrentUserId());
                cond.await();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                reportStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, ex.getLocalizedMessage(), true));
            }
        }
        else
        {
            listener.onSuccess(userId);
            cond.await();
        }
    }

    /**
     * Returns null in three cases: p is null (no status is sent), succeeded is still false after
     * the wait, or an exception was caught (a Faulted status is sent). Otherwise it returns
     * whatever CustomProtectedOutputStream wrote into bos while ProtectedStreamCallback held
     * buffer.
     */
    public byte[] encryptBytes(UserPolicy p, byte[] buffer)
    {
        byte[] byteArray = null;
        if (p != null)
        {
            final TaskLatch flowCompletion = new TaskLatch();
            flowCompletion.reset();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            succeeded = false;
            try
            {
                ProtectedStreamCallback listener = new ProtectedStreamCallback(this, buffer, flowCompletion);
                control = CustomProtectedOutputStream.create(bos, p, listener);
                flowCompletion.await();

                if (succeeded)
                {
                    RmsUtils.logDebug("syncEncryptStream length:" + bos.size());
                    try
                    {
                        bos.flush();
                        byteArray = bos.toByteArray();
                    }
                    finally
                    {
                        bos.close();
                    }
                }
            }
            catch (Exception ex)
            {
                flowCompletion.release();
                ex.printStackTrace();
                reportStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, ex.getLocalizedMessage(), true));
            }
        }
        return byteArray;
    }

    /**
     * Reverse of encryptBytes: ContentCopyCallback receives bos, and bos is read only after the
     * wait and only when succeeded is true. A non-null p with a null byteArray fails at
     * byteArray.length inside the try, so it ends as a Faulted status and a null result.
     */
    public byte[] decryptBytes(UserPolicy p, byte[] byteArray)
    {
        byte[] decryptBytes = null;
        if (p != null)
        {
            RmsUtils.logDebug("### decrypt start");
            // setup condition object
            final TaskLatch cond = new TaskLatch();
            cond.reset();
            succeeded = false;
            try
            {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ContentCopyCallback listener = new ContentCopyCallback(RMS_Flows.this, bos, cond);
                control = CustomProtectedInputStream.create(p, new ByteArrayInputStream(byteArray), byteArray.length, listener);
                cond.await();

                if (succeeded)
                {
                    RmsUtils.logDebug("syncDecryptStream length:" + bos.size());
                    try
                    {
                        bos.flush();
                        decryptBytes = bos.toByteArray();
                    }
                    finally
                    {
                        bos.close();
                    }
                }
            }
            catch (Exception ex)
            {
                cond.release();
                ex.printStackTrace();
                reportStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, ex.getLocalizedMessage(), true));
            }
        }
        return decryptBytes;
    }

    /**
     * With no policy, the protect flow starts with CopyTaskRunnable as its callback and this
     * method returns at once. With a policy, the protected write happens now and waits on its
     * latch.
     */
    public void encryptFile(FileInputStream fis, final FileOutputStream fos, final BackgroundTask<Void, Void, Void> displayTask)
    {
        if (policy == null)
        {
            start(false, new CopyTaskRunnable(this, fis, fos, displayTask));
        }
        else
    	{
    		writeProtectedFile(fis, fos, displayTask);
    	}
    }

    /**
     * Cancels only the latest stored handle; with none stored, nothing happens.
     */
    public void cancel()
    {
        if (control != null)
            control.cancel();
    }

    /**
     * Builds the AdalAuthCallback once and reuses it until reset() clears context. Its constructor
     * can throw the listed exceptions; the steps in this class that call it catch them and report
     * Faulted.
     */
    public AdalAuthCallback getCryptoContext() throws UnsupportedEncodingException, NoSuchAlgorithmException,
        InvalidKeySpecException
    {
        if (context == null)
            context = new AdalAuthCallback();
        return context;
    }

    public UserPolicy getPolicy()
    {
        return policy;
    }

    public void setPolicy(UserPolicy policy)
    {
        this.policy = policy;
    }
    
    /**
     * Wraps fos in a protected output stream under the policy field, passing ".pdf" as the
     * extension, and waits on the latch given to ProtectedOutputCallback together with is and
     * displayTask. If create throws, there is no wait: a Faulted status is sent and displayTask,
     * when present, is finished with false.
     */
    private void writeProtectedFile(InputStream is, OutputStream fos, BackgroundTask<Void, Void, Void> displayTask)
    {
        TaskLatch flowCompletion = new TaskLatch();
        flowCompletion.reset();
        ProtectedOutputCallback listener = new ProtectedOutputCallback(this, flowCompletion, displayTask, is);
        try
        {
            control = ProtectedFileOutputStream.create(fos, policy, ".pdf", listener);
            flowCompletion.await();
        }
        catch (Exception ex)
        {
            reportStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, ex.getLocalizedMessage(), true));
            if (displayTask != null)
                displayTask.finish(false, null, null, null);
        }
    }

    /**
     * Shows the current policy in UserPolicyViewerActivity, passing 1 when isIssuedToOwner() is
     * true and 0 otherwise. The cast requires an InternalUserPolicy; any other type throws
     * ClassCastException, which is caught and reported as Faulted. A null policy shows nothing and
     * reports nothing.
     */
    public void showPolicyViewer()
    {
        IntegerCompletionCallback callback = new IntegerCompletionCallback(this);
        try
        {
            UserPolicy policy = this.policy;
            if (policy != null)
            {
                Activity activity = AppInstance.getInstance().getReader().getMainFrame().getActivity();
                userRights.clear();
                userRights.addAll(((InternalUserPolicy)policy).getUserRights());
                int hideOwner = 0;
                if(policy.isIssuedToOwner()) {
                    hideOwner =1;
                }
                UserPolicyViewerActivity.show(3, activity, policy, userRights, hideOwner, callback);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            reportStatus(new FlowStatus(RMS_Flows.TaskState.Faulted, ex.getLocalizedMessage(), true));
        }
    }

    /**
     * Like showPolicyViewer but for a given policy. It always passes 0 for that flag and catches
     * nothing, so a null argument or a non-InternalUserPolicy one throws to the caller.
     */
    final void viewPolicy(UserPolicy selected)
    {
        IntegerCompletionCallback callback = new IntegerCompletionCallback(this);
        Activity activity = AppInstance.getInstance().getReader().getMainFrame().getActivity();
        userRights.clear();
        userRights.addAll(((InternalUserPolicy)selected).getUserRights());
        UserPolicyViewerActivity.show(3, activity, selected, userRights, 0, callback);
    }

    // Other names callers use for the members above.
    void postStatus(FlowStatus status) { reportStatus(status); }

    void updateTaskStatus(FlowStatus status) { reportStatus(status); }

    void showTemplates(List<TemplateDescriptor> list, TemplateDescriptor selected, boolean showViewer, Runnable callback) { showPolicyPicker(list, selected, showViewer, callback); }

    void requestTemplates(String tenantId, UserPolicy policy, boolean showViewer, Runnable callback) { fetchTemplates(tenantId, policy, showViewer, callback); }

    void loadPolicyTemplates(String userId, UserPolicy policy, boolean showViewer, Runnable callback) { loadPolicyTemplate(userId, policy, showViewer, callback); }

    void loadUserTemplates(String tenantId, UserPolicy policy, boolean showViewer, Runnable callback) { loadTemplates(tenantId, policy, showViewer, callback); }

    void showCustomPolicy(UserPolicy selected) { viewPolicy(selected); }

    /**
     * Writes protected output rather than a plain copy, because it is writeProtectedFile.
     */
    void copyTask(InputStream is, OutputStream os, BackgroundTask displayTask) { writeProtectedFile(is, os, displayTask); }

    static void onActivityResult(int requestCode, int resultCode, Intent data) { handleActivityResult(requestCode, resultCode, data); }

    void release() { reset(); }

    void loadPolicy(byte[] serializedPolicy) { acquireEmail(serializedPolicy); }

    byte[] decrypt(UserPolicy p, byte[] in) { return decryptBytes(p, in); }

    byte[] encrypt(UserPolicy p, byte[] in) { return encryptBytes(p, in); }

    /**
     * Waits just as openProtectedFile does, since it calls that method.
     */
    void decryptFile(FileInputStream fis, FileOutputStream fos, BackgroundTask<Integer, Void, Void> displayTask) { openProtectedFile(fis, fos, displayTask); }

    void refreshPolicy(boolean showViewer, Runnable callback) { start(showViewer, callback); }

    AdalAuthCallback getAuthCallback() throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException { return getCryptoContext(); }

            
}
