/*
 * Drives one reader session. The instance initializer builds the document model, host and view
 * through their factories. The class then opens and closes documents and passes the hosting
 * activity's lifecycle, key, menu and result events on to registered listeners; each dispatch
 * method acts only when the activity passed in is the one attached to readerView. Opening goes
 * openDocument → loadDocument, which either posts a FlowCompletion to the renderer when no recent
 * entry is set or, for the current descriptor, hands it to the host with an OpenDocCallback; a
 * confirmed password prompt leads back into loadDocument through finishOpen. The back key and
 * close actions go through refresh, which either offers a save choice or reaches finishDocument →
 * closeDocumentPath, where the host saves under the document key with a SaveDocCallback. Helper
 * classes such as PasswordCancelListener and ViewStateCallbacks read and write the package-visible
 * fields directly.
 */
package com.ralderia.read;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Toast;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.event.ActivityLifecycleListener;
import com.ralderia.app.event.ActivityListener;
import com.ralderia.app.event.ResumeListener;
import com.ralderia.app.event.StopListener;
import com.ralderia.app.recent.RecentItem;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.FileUtil;
import com.ralderia.doc.DocumentHost;
import com.ralderia.doc.DocumentHostFactory;
import com.ralderia.doc.DocumentModel;
import com.ralderia.doc.DocumentModelFactory;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.DocumentViewFactory;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.doc.ViewState;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DocInfo;
import com.ralderia.view.dialog.AnnotInputDialog;

import java.util.ArrayList;

public class DocumentController implements StopListener, ReadController {
    /**
     * Language of the locale when an activity was first created; dispatchResume compares the
     * current language against it to detect a change.
     */
    private String language;

    /*default*/ ProgressDialog progressDialog;

    /*default*/AlertDialog dialog;

    /*default*/Context context;

    /*default*/RecentItem docInfo;
    /**
     * Host that opens and saves documents by descriptor or key; getPageView returns it.
     */
    private DocumentHost docOpener;

    /*default*/DocumentView docHolder;
    /**
     * Document model returned by getDocument; its tool handler is cleared before a document is
     * closed.
     */
    private DocumentModel annotManager;

    /**
     * Current page mode, starting at 1. getPageCount returns this value, and setPageMode notifies
     * page listeners on every call.
     */
    private int pageMode;
    /*default*/ReaderView readerView;
    /*default*/ActivityListener listener;

    /*default*/String password;
    /*default*/boolean passwordError;
    /*default*/AnnotInputDialog passwordDialog;
    /*default*/ResumeListener callbacks;
    /*default*/DocumentDescriptor document;

    // listeners
    private ArrayList<ActivityLifecycleListener> docListeners;
    /**
     * Receive onPageModeChanged(old, new) from setPageMode, in registration order.
     */
    private ArrayList<PageChangeListener> pageListeners;
    /*default*/ArrayList<ActivityListener> activityListeners;

    // pre init
    {
        // Runs before the constructor body, so every field is ready as soon as the object exists;
        // the factories receive this controller while it is still being constructed.
        pageMode = 1;

        password = null;
        passwordError = false;
        passwordDialog = null;

        listener = new ReaderDispatcher(this);
        callbacks = new ViewStateCallbacks(this);

        docListeners = new ArrayList<ActivityLifecycleListener>();
        pageListeners = new ArrayList<PageChangeListener>();
        activityListeners = new ArrayList<ActivityListener>();

        // The context comes from the app singleton, which must therefore be set up before this
        // controller is created.
        context = AppInstance.getInstance().getContext();
        annotManager = DocumentModelFactory.create(this);
        docOpener = DocumentHostFactory.create(this);
        docHolder = DocumentViewFactory.create(this, context);
        // The second argument is true unless the page loader is in single mode.
        readerView = new ReaderView(context, AppInstance.getInstance().getPageLoader().isSingleMode() ? false : true);
        // Places the document view's container inside the reader view.
        readerView.setContainer(docHolder.getContainerView());
    }

    /**
     * Builds a recent entry for the path with a fresh view state that carries the default layout
     * mode.
     */
    RecentItem createDocInfo(String filePath) {
        RecentItem docInfo = new RecentItem(filePath);
        docInfo.setPageState(createViewState());
        return docInfo;
    }

    /**
     * Shows the password prompt for a document. The page and position are passed into the
     * callbacks so the document can be reopened at the same place. The message depends on
     * passwordError, so a repeated prompt can say the previous password was wrong.
     */
    final void showPasswordDialog(DocumentDescriptor document, int page, int position) {
        String title = AppResource.getString("rv_password_dialog_title", R.string.rv_password_dialog_title);
        String msg = passwordError ?
                AppResource.getString("rv_tips_passworld_error", R.string.rv_tips_passworld_error) :
                AppResource.getString("rv_tips_passworld", R.string.rv_tips_passworld);

        // Only one prompt exists at a time: a prompt that is still showing is dismissed before a
        // new one replaces the field.
        if (passwordDialog != null && passwordDialog.getDialog().isShowing()) {
            passwordDialog.dismiss();
        }

        passwordDialog = new AnnotInputDialog(readerView.getActivity());
        // the tag records whether the dialog was cancelled
        passwordDialog.getMessageView().setTag(Boolean.valueOf(false));
        // Touching outside does not close the prompt, so it ends only through its buttons, keys or
        // cancel.
        passwordDialog.getDialog().setCanceledOnTouchOutside(false);
        passwordDialog.setTitle(title);
        passwordDialog.getMessageView().setText(msg);
        passwordDialog.getInputView().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_CLASS_TEXT);
        AppInstance.getInstance().getDataManager().showDialog(passwordDialog.getDialog(), new DismissOpenCallback(this, document, page, position));
        ClickGuard.guard(passwordDialog.getInputView());
        passwordDialog.getCancelButton().setOnClickListener(new CancelClickListener(this, document));
        passwordDialog.getOkButton().setOnClickListener(new ImportFdfClickListener(this, document, page, position));
        passwordDialog.getInputView().setOnKeyListener(new InkSignCallback(this, document));
        passwordDialog.getDialog().setOnKeyListener(new DialogKeyListener(this));
        // Cancel sets the message-view tag to true and reopens the document. Dismiss reopens only
        // while the tag is still false, so a cancel that is followed by a dismiss reopens once,
        // not twice.
        passwordDialog.setOnCancelListener(new PasswordCancelListener(this, document, page, position));
        passwordDialog.getDialog().setOnDismissListener(new PasswordDismissListener(this, document, page, position));
    }

    /**
     * Only a positive default layout mode from the sync manager is copied; zero or a negative
     * value leaves the ViewState's own default in place.
     */
    private ViewState createViewState() {
        ViewState viewState = new ViewState();
        int layoutMode = AppInstance.getInstance().getSyncManager().getDefaultLayoutMode();

        if (layoutMode > 0) {
            viewState.layoutMode = layoutMode;
        }

        return viewState;
    }

    /**
     * With a current document, the close goes through closeDocumentPath using its key; with none,
     * the attached activity, if there is one, is finished directly.
     */
    final void finishDocument() {
        if (document != null) {
            closeDocumentPath(document.key);
        } else if (readerView.getActivity() != null) {
            readerView.getActivity().finish();
        }
    }

    /**
     * Returns 9 when no activity is attached and 0 otherwise, whether or not loading actually
     * starts.
     */
    public int openDocument(DocumentDescriptor doc) {
        int result = 0;

        if (readerView.getActivity() == null) {
            result = 9;
        } else if (document == null || !document.path.equals(doc.path)) {
            if (document != null) {
                closeCurrentDocument();
            }

            document = doc;
            loadDocument(document);
        }

        return result;
    }

    /**
     * Registers this controller as the hub's stop listener so onStop runs, and registers
     * ViewStateCallbacks so that a resume clears the selected annotation.
     */
    @Override
    public void release() {
        readerView.releaseView();
        AppInstance.getInstance().getListenerHub().addStopListener(this);
        AppInstance.getInstance().getListenerHub().addResumeListener(callbacks);
    }

    @Override
    public void setPageMode(int newMode) {
        // Pending hub actions are dropped before any listener sees the new mode.
        AppInstance.getInstance().getListenerHub().clearPendingActions();
        int oldMode = pageMode;
        pageMode = newMode;

        // Listeners are notified even when the mode is unchanged; ViewVisibilityUpdater uses old
        // == new to decide whether hidden views animate out.
        for (PageChangeListener listener : pageListeners) {
            listener.onPageModeChanged(oldMode, newMode);
        }
    }

    public void dispatchStart(Activity activity) {
        if (readerView.getActivity() == activity) {
            for (ActivityLifecycleListener listener : docListeners) {
                listener.onStart(activity);
            }
        }
    }

    protected void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (readerView.getActivity() == activity) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void dispatchConfigurationChanged(Activity activity, Configuration config) {
        if (readerView.getActivity() == activity) {
            listener.onConfigurationChanged2(activity, config);
        }
    }

    /**
     * Attaches mainFrame as the reader's activity. When a different activity was already attached,
     * the doc listeners first get onResume for the new one; after that every listener gets
     * onCreate.
     */
    public void dispatchCreate(Activity mainFrame, Bundle savedInstanceState) {
        if (readerView.getActivity() != null &&
                readerView.getActivity() != mainFrame) {
            for (ActivityLifecycleListener listener : docListeners) {
                listener.onResume(mainFrame);
            }
        }

        // Captured only once; later language changes are detected in dispatchResume.
        if (language == null) {
            language = mainFrame.getResources().getConfiguration().locale.getLanguage();
        }

        readerView.setActivity(mainFrame);

        for (ActivityLifecycleListener listener : docListeners) {
            listener.onCreate(mainFrame, savedInstanceState);
        }
    }

    /**
     * Ends an open that could not go on as it was. After the password dialog was confirmed (code
     * 5 outside open mode 2, which never asks for one) the document is opened again with the typed
     * password; any other failure closes the reader.
     */
    void finishOpen(DocumentDescriptor document, int code, int extra) {
        if (code == 5 && document.openMode != 2 && passwordDialog != null) {
            document.password = passwordDialog.getInputView().getText().toString();
            loadDocument(document);
            return;
        }

        // State is cleared only when the failed descriptor is the current one; the attached
        // activity is finished in either case.
        if (this.document == document) {
            this.document = null;
            docInfo = null;
        }
        if (readerView.getActivity() != null) {
            readerView.getActivity().finish();
        }
    }

    /**
     * Finishes the activity and asks the listener hub to open the document again at the given page
     * and position. The recent entry is cleared first, so the next loadDocument goes through
     * FlowCompletion.
     */
    public void reopenDocument(DocumentDescriptor document, int page, int position) {
        if (readerView.getActivity() != null) {
            readerView.getActivity().finish();
        }

        docInfo = null;
        AppInstance.getInstance().getListenerHub().openDocument(document, page, position);
    }

    /**
     * Saves and closes the document with the given key. A closing spinner is shown only when the
     * key belongs to the current document, and a new spinner is created only while an activity is
     * attached. The save request, mode reset and view clearing run for any key.
     */
    void closeDocumentPath(String key) {
        if (document != null && document.key.equals(key)) {
            if (progressDialog == null && readerView.getActivity() != null) {
                progressDialog = new ProgressDialog(readerView.getActivity());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
            }

            if (progressDialog != null) {
                progressDialog.setMessage(
                        AppResource.getString("rv_document_closing", R.string.rv_document_closing));
                AppInstance.getInstance().getDataManager().showDialog(progressDialog, null);
            }
        }

        // The view state is read before resetToDefaultMode and clearState run, so SaveDocCallback
        // receives the layout as the user left it.
        ViewState viewState = docHolder.getViewState();
        docOpener.saveDocument(key, new SaveDocCallback(this, key, viewState));
        resetToDefaultMode();
        readerView.clearState();
    }

    /**
     * Activity listeners get the key first. An unconsumed back press with repeat count 0 runs
     * refresh, so holding the back key does not start the close repeatedly.
     */
    public boolean dispatchKeyEvent(Activity mainFrame, int keyCode, final KeyEvent event) {
        if (readerView.getActivity() == mainFrame) {
            if (listener.onKeyDown(mainFrame, keyCode, event)) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                refresh();
                return true;
            }
        }

        return false;
    }

    /**
     * True only when the activity matches, a document is open, and every activity listener and the
     * hub agree in onBeforeClose.
     */
    public boolean dispatchCreateOptionsMenu(Activity mainFrame, Menu menu) {
        return (this.readerView.getActivity() == mainFrame && docHolder.getDocument() != null && this.listener.onBeforeClose(mainFrame));
    }

    @Override
    public boolean addStateListener(ActivityListener l) {
        activityListeners.add(l);
        return true;
    }

    @Override
    public boolean addToolHandler(ActivityLifecycleListener handler) {
        docListeners.add(handler);
        return true;
    }

    @Override
    public boolean addDocListener(PageChangeListener listener) {
        pageListeners.add(listener);
        return true;
    }

    @Override
    public ReaderUi getMainFrame() {
        return readerView;
    }

    /**
     * Shows an unknown-error toast and finishes the document; the page argument is not read.
     */
    @Override
    public void setPageIndex(int page) {
        Toast.makeText(context,
                AppResource.getString("error_unknow", R.string.error_unknow),
                Toast.LENGTH_LONG).show();
        finishDocument();
    }

    public void dispatchPause(Activity mainFrame) {
        if (readerView.getActivity() == mainFrame) {
            for (ActivityLifecycleListener listener : docListeners) {
                listener.onPause(mainFrame);
            }
        }
    }

    /*default*/void loadDocument(DocumentDescriptor descriptor) {
        // Clears the reader view before any new content is loaded.
        readerView.resetView();

        // The spinner is created once and reused for later loads and closes.
        if (progressDialog == null &&
                readerView.getActivity() != null) {
            progressDialog = new ProgressDialog(readerView.getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
        }

        // The loading message is shown only for the current descriptor, and only if the spinner is
        // not already showing.
        if (descriptor == document &&
                !progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.setMessage(AppResource.getString("rv_document_loading", R.string.rv_document_loading));
            }

            AppInstance.getInstance().getDataManager().showDialog(progressDialog, null);
        }

        // Without a recent entry, the load is posted to the renderer as a FlowCompletion instead
        // of being opened here. With an entry, only the current descriptor is opened; any other
        // descriptor does nothing.
        if (docInfo == null) {
            FlowCompletion action = new FlowCompletion(this, descriptor);
            AppInstance.getInstance().getRenderer().post(action, false);
        } else if (descriptor == document) {
            resetPageState();
            // A store's document (a cloud stream id) is read through the file access its store gave the recent entry.
            if (docInfo.getFileAccess() != null) descriptor.fileAccess = docInfo.getFileAccess();

            // A document with no path has no entry to restore from, so the recent entry is dropped
            // and the defaults below apply.
            if (document.path == null) {
                docInfo = null;
            }

            ViewState viewState = createViewState();

            // The saved view state replaces the default only when the sync manager allows
            // restoring and an entry is still set.
            if (AppInstance.getInstance().getSyncManager().shouldRestoreState() && docInfo != null) {
                viewState = docInfo.getPageState();
            }

            // Layout mode 3 maps to page mode 2, and every other layout maps to page mode 1.
            // Example: a restored layoutMode of 3 → setPageMode(2), and listeners see (1, 2)
            // because resetPageState already set mode 1.
            if (viewState.layoutMode == 3) {
                setPageMode(2);
            } else {
                setPageMode(1);
            }

            // The host opens the descriptor, and OpenDocCallback receives the chosen view state.
            docOpener.openDocument(descriptor, new OpenDocCallback(this, descriptor, viewState));
        }
    }

    @Override
    public boolean removeStateListener(ActivityListener listener) {
        activityListeners.remove(listener);
        return true;
    }

    @Override
    public boolean removeDocListener(PageChangeListener listener) {
        pageListeners.remove(listener);
        return true;
    }

    /**
     * Pauses the reader view only when all of these hold: the shown document is the current
     * descriptor, no spinner is visible, nothing is animating or scrolling, and the document
     * screen is up. Pending hub actions are cleared in both branches.
     */
    @Override
    public void onStop() {
        if (docHolder.getDocument() != null &&
                document != null && document == docHolder.getDocument().getFileDescriptor() &&
                (progressDialog == null || !progressDialog.isShowing()) &&
                !readerView.isAnimating() && !readerView.getScroller().isRunning() &&
                readerView.isDocumentScreen()
        ) {
            readerView.pauseView();
            AppInstance.getInstance().getListenerHub().clearPendingActions();
        } else {
            AppInstance.getInstance().getListenerHub().clearPendingActions();
        }
    }

    /**
     * Resumes the view and the doc listeners. If the locale language differs from the stored one,
     * the new language is stored and onActivityPaused is sent through the dispatcher. The stored
     * language must already have been set by dispatchCreate.
     */
    public void dispatchResume(Activity mainFrame) {
        if (readerView.getActivity() == mainFrame) {
            readerView.onResumeView();

            for (ActivityLifecycleListener listener : docListeners) {
                listener.onResume(mainFrame);
            }

            String language = mainFrame.getResources().getConfiguration().locale.getLanguage();

            if (!this.language.equals(language)) {
                this.language = language;
                this.listener.onActivityPaused(mainFrame);
            }
        }
    }

    @Override
    public DocumentModel getDocument() {
        return annotManager;
    }

    /**
     * Doc listeners get onStop first. The open document is then saved to the recent list, with its
     * metadata and current view state, when it has document info and its descriptor asks to be
     * recorded.
     */
    protected void dispatchSaveState(Activity mainFrame) {
        if (readerView.getActivity() == mainFrame) {
            for (ActivityLifecycleListener listener : docListeners) {
                listener.onStop(mainFrame);
            }

            // record the open document in the recent list
            if (docHolder.getDocument() != null) {
                DocInfo docInfo = docHolder.getDocument().getDocumentInfo();

                if (docInfo != null &&
                        docHolder.getDocument().getFileDescriptor().recordRecent) {
                    RecentItem recentItem = new RecentItem(
                            docHolder.getDocument().getFileDescriptor().path, docInfo.title,
                            docInfo.author, docInfo.subject, docInfo.keywords, docHolder.getViewState());
                    AppInstance.getInstance().getIoManager().saveRecent(false, recentItem, recentItem.getDocument());
                }
            }
        }
    }

    @Override
    public DocumentHost getPageView() {
        return docOpener;
    }

    /**
     * The activity is detached before closing, so the close does not create a new spinner, because
     * one is only created while an activity is attached.
     */
    protected void dispatchDestroy(Activity mainFrame) {
        if (readerView.getActivity() == mainFrame) {
            for (ActivityLifecycleListener listener : docListeners) {
                listener.onDestroy(mainFrame);
            }

            readerView.setActivity(null);

            if (document != null) {
                closeCurrentDocument();
            }

            finishDocument();
        }
    }

    @Override
    public DocumentView getRenderer() {
        return docHolder;
    }

    @Override
    public int getPageCount() {
        return pageMode;
    }

    /**
     * Backs out of the document: clears the tool handler and the selected annotation, then decides
     * how to close.
     */
    @Override
    public void refresh() {
        if (annotManager.getDocument() != null) {
            annotManager.setToolHandler(null);
        }

        if (docHolder.getDocument() != null && docHolder.getDocument().getCurrentAnnot() != null) {
            docHolder.getDocument().setCurrentAnnot(null, true);
        }

        if (document != null && readerView.getActivity() != null) {
            if (docHolder.getDocument() != null && docHolder.getDocument().isModified()) {
                // read is true when the file cannot be modified in place; save is true when it
                // cannot be saved as another file.
                boolean read = !docHolder.getDocument().canModifyFile();
                boolean save = !docHolder.getDocument().canSaveAsFile();

                // When neither saving path is possible, or the page state disallows saving, the
                // changes are dropped and the document closes.
                if ((read && save) ||
                        !AppInstance.getInstance().getPageState().isSaveAllowed()) {
                    docHolder.getDocument().setModified(false);
                    docHolder.getDocument().getFileDescriptor().saveState = DocumentDescriptor.SAVE_STATE_DISCARD;
                    finishDocument();
                } else if (docHolder.getDocument().isShareReviewFile() && !docHolder.getDocument().canAddAnnot()) {
                    docHolder.getDocument().setModified(false);
                    docHolder.getDocument().getFileDescriptor().saveState = DocumentDescriptor.SAVE_STATE_DISCARD;
                    finishDocument();
                } else {
                    // Captured in locals so that DocumentBase works on this document and model
                    // even if the fields change while the dialog is open.
                    final DocumentDescriptor document = this.document;
                    final DM_Document doc = docHolder.getDocument();
                    AlertDialog.Builder builder = new AlertDialog.Builder(readerView.getActivity());
                    // A read-only file gets two choices, save as and discard; a writable file gets
                    // three, save, save as and discard. DocumentBase receives read so it can tell
                    // the two lists apart.
                    String[] items = read ? new String[]{
                            AppResource.getString("rv_back_saveas", R.string.rv_back_saveas),
                            AppResource.getString("rv_back_discard_modify", R.string.rv_back_discard_modify)} :
                            new String[]{AppResource.getString("rv_back_save", R.string.rv_back_save),
                            AppResource.getString("rv_back_saveas", R.string.rv_back_saveas),
                            AppResource.getString("rv_back_discard_modify", R.string.rv_back_discard_modify),};

                    builder.setItems(items, new DocumentBase(this, read, doc, document));

                    dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            } else {
                // An unmodified document is marked for discard before finishing.
                if (docHolder.getDocument() != null) {
                    docHolder.getDocument().getFileDescriptor().saveState = DocumentDescriptor.SAVE_STATE_DISCARD;
                }
                finishDocument();
            }
        } else {
            // With no current document or no attached activity, the session finishes directly.
            finishDocument();
        }
    }

    /*default*/void resetToDefaultMode() {
        // Drops the recent entry and returns to page mode 1, which notifies the page listeners.
        docInfo = null;
        setPageMode(1);
    }

    /*default*/void resetPageState() {
        // Unlike resetToDefaultMode, this sets mode 1 without notifying any listener.
        readerView.resetView();
        pageMode = 1;
    }

    /*default*/void closeCurrentDocument() {
        // Local copy, so the close uses the descriptor that was current on entry.
        DocumentDescriptor document = this.document;

        if (document != null) {
            DM_Document doc = docHolder.getDocument();

            // A document that is open and modified, cannot be written in place but can be saved
            // as, matches the current key, and is not already marked save-as is redirected to a
            // save-as. The target is a unique file named after the original, in a folder under the
            // storage root.
            if (doc != null && doc.isOpened() &&
                    doc.isModified() && !doc.canModifyFile() &&
                    doc.canSaveAsFile() && doc.getFileDescriptor().key.equals(document.key) &&
                    document.saveState != DocumentDescriptor.SAVE_STATE_SAVE_AS) {
                String folder = FileUtil.getStorageRoot() + "/ExampleSoft";
                String fullPath = FileUtil.getUniquePath(folder + "/" + FileUtil.getFileName(document.path));
                doc.getFileDescriptor().saveState = DocumentDescriptor.SAVE_STATE_SAVE_AS;
                doc.getFileDescriptor().savePath = fullPath;
            }

            // The tool handler and the selected annotation are cleared before the save, as in
            // refresh.
            if (annotManager.getDocument() != null) {
                annotManager.setToolHandler(null);
            }

            if (docHolder.getDocument() != null && docHolder.getDocument().getCurrentAnnot() != null) {
                docHolder.getDocument().setCurrentAnnot(null, true);
            }

            closeDocumentPath(document.key);
        }
    }

    /**
     * All setup happens in the instance initializer, which runs before this body.
     */
    public DocumentController() {
    }
}
