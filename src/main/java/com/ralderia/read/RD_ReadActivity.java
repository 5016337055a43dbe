/*
 * Hosts the shared reader in an activity. On create it loads the reader modules once per process,
 * wraps the reader's root view in a fresh RelativeLayout, and opens what the intent points at.
 * That can be a file, a content URI copied into the cache, or a URL downloaded into the account's
 * save directory, which ReadAsyncCallback and PostResultRunnable then open. Most lifecycle, key,
 * menu and configuration calls are passed to the DocumentController taken from AppInstance. A
 * stylus broadcast is sent on resume and on pause.
 */
package com.ralderia.read;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.plat.FxFragmentActivity;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.app.util.FileUtil;
import com.ralderia.app.util.ThemeUtil;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.module.splash.SplashScreen;
import com.ralderia.read.urldownload.UrlDownloadCallback;
import com.ralderia.read.urldownload.UrlDownloadManager;
import com.ralderia.startup.StartupHelper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RD_ReadActivity extends FxFragmentActivity
{
  /**
   * Static, so it is shared by all instances of this activity. It is replaced on each create, and
   * PostResultRunnable uses it to remove the download view.
   */
  static RelativeLayout mainLayout;
  /**
   * One intent is reused for both stylus broadcasts: the action is set again and the package extra
   * is overwritten each time.
   */
  Intent stylusIntent = new Intent();
  /**
   * Assigned in handleCreate from the app's reader. The other handlers use it without a null
   * check.
   */
  DocumentController readManager;
  /**
   * The download view while it is in mainLayout, and null otherwise.
   */
  View contentView;
  /**
   * Created in handleCreate, so each activity instance has its own download helper.
   */
  private UrlDownloadCallback contentHelper;

  /**
   * Only VIEW intents are resolved. A file URI gives its path, and any other scheme is copied into
   * the cache. When that yields null, or the action is different, the filePath string extra is
   * returned, which may itself be null.
   */
  protected static String getPathFromIntent(Context context, Intent intent)
  {
    String path;
    if ("android.intent.action.VIEW".equals(intent.getAction()))
    {
      Uri uri = intent.getData();
      if (uri.getScheme().equals("file"))
      {
        path = uri.getPath();
      }
      else
      {
        try
        {
          ContentResolver resolver = context.getContentResolver();
          // Two single-column projections are tried in order. The first one the provider answers
          // with a usable column supplies the display name.
          String[][] columns = { { "_display_name" }, { "filename" } };
          String displayName = null;
          for (int i = 0; i < columns.length; i++)
          {
            try
            {
              // If the query or the read throws, for example getString on an empty cursor, the
              // cursor is still closed and the next projection is tried.
              Cursor cursor = resolver.query(uri, columns[i], null, null, null);
              if (cursor != null)
              {
                try
                {
                  cursor.moveToFirst();
                  int columnIndex = cursor.getColumnIndex(columns[i][0]);
                  if (columnIndex >= 0)
                  {
                    displayName = cursor.getString(columnIndex);
                    // break leaves the loop from inside the try, and the finally still closes the
                    // cursor.
                    break;
                  }
                }
                finally
                {
                  cursor.close();
                }
              }
            }
            catch (Exception e)
            {
            }
          }
          // getName drops any directory part, so a display name of a/b/report.pdf gives
          // report.pdf. When no name is found, a random UUID plus .pdf is used.
          String fileName = displayName == null ? CommonUtil.generateUuid(null) + ".pdf" : new File(displayName).getName();
          // keep the copy inside the cache folder
          if (fileName.length() == 0 || ".".equals(fileName) || "..".equals(fileName))
            fileName = CommonUtil.generateUuid(null) + ".pdf";
          // Any failure opening or copying is caught below. That leaves path null, so the filePath
          // extra is used.
          ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "r");
          try
          {
            path = copyDescriptorToCache(context, descriptor.getFileDescriptor(), fileName);
          }
          finally
          {
            descriptor.close();
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          path = null;
        }
      }
    }
    else
    {
      path = null;
    }
    return path == null ? intent.getStringExtra("filePath") : path;
  }

  /**
   * Copies the descriptor into cacheDir/contentfile/fileName and returns the absolute path. It
   * returns null when the folder is not a directory afterwards or when an IOException occurs.
   */
  private static String copyDescriptorToCache(Context context, FileDescriptor descriptor, String fileName)
  {
    String cacheDir = context.getCacheDir().getPath() + "/contentfile";
    File cacheFolder = new File(cacheDir);
    // An existing folder is first passed to FileUtil.delete, then mkdirs creates it if it is
    // missing.
    if (cacheFolder.exists())
      FileUtil.delete(cacheFolder, false);
    cacheFolder.mkdirs();
    File target;
    if ((cacheFolder.exists()) && (cacheFolder.isDirectory()))
    {
      String targetPath = cacheDir + "/" + fileName;
      target = new File(targetPath);
    }
    else
    {
      target = null;
    }
    if (target != null)
    {
      try
      {
        if (target.exists())
          target.delete();
        target.createNewFile();
        FileInputStream input = new FileInputStream(descriptor);
        try
        {
          FileOutputStream output = new FileOutputStream(target);
          try
          {
            // Reads in 8 KB chunks until read returns 0 or less. For example, a 20,000-byte file
            // is read as 8192, 8192 and 3616 bytes, then -1 ends the loop.
            byte[] buffer = new byte[8192];
            while (true)
            {
              int read = input.read(buffer);
              if (read <= 0)
                break;
              output.write(buffer, 0, read);
            }
            output.flush();
          }
          finally
          {
            // The output stream is closed before the input stream, each in its own finally, so
            // both are closed even when a write fails.
            output.close();
          }
        }
        finally
        {
          input.close();
        }
        return target.getAbsolutePath();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }

  @Override
  protected void handlePause()
  {
    super.handlePause();
    // turn the stylus off while paused
    this.stylusIntent.setAction("com.nvidia.intent.action.ENABLE_STYLUS");
    // Pause sends an empty package extra, while resume sends this app's package name.
    this.stylusIntent.putExtra("package", "");
    sendBroadcast(this.stylusIntent);
    this.readManager.dispatchPause(this);
  }

  @Override
  protected void handleActivityResult(int requestCode, int resultCode, Intent intent)
  {
    super.handleActivityResult(requestCode, resultCode, intent);
    // The controller gets each result after the base class has handled it.
    this.readManager.dispatchActivityResult(this, requestCode, resultCode, intent);
  }

  @Override
  protected void handleNewIntent(Intent intent)
  {
    super.handleNewIntent(intent);
    // The reader is shared, so a new intent is handled only when the reader view's activity is
    // this instance. Otherwise the intent is dropped.
    if (this.readManager.getReaderView().getActivity() == this)
      handleIntent(intent);
  }

  @Override
  protected void handleCreate(Bundle bundle)
  {
    super.handleCreate(bundle);
    // The theme is set before setContentView below, so the content added afterwards uses it.
    setTheme(R.style.Theme_Read_White);
    ThemeUtil.setNeedsMenuKeyFlag(this);
    // Install time is written only when none is stored, as year-month-day hours:minutes:seconds in
    // the default locale.
    if (!AppInstance.getInstance().getStatisticTracker().hasInstallTime())
      AppInstance.getInstance().getStatisticTracker().setInstallTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
    new SplashScreen(this).showSplashIfFirstOpen();
    // Cast: the app's reader must be a DocumentController, or this throws ClassCastException.
    this.readManager = ((DocumentController)AppInstance.getInstance().getReader());
    // Reader modules: created and loaded once per process, like the reader they join. Each
    // puts its buttons, menu items and panel tabs on the reader (owner readertools; others add
    // their modules here).
    if (AppInstance.getInstance().findPlugin("SearchModule") == null)
    {
      // The findPlugin check on SearchModule guards this whole block. If SearchModule were not
      // added here, every module would be loaded again on each create. Each module is added as a
      // plugin before its loadModule call.
      com.ralderia.read.search.SearchModule searchModule = new com.ralderia.read.search.SearchModule(); AppInstance.getInstance().addPlugin(searchModule); searchModule.loadModule();
      com.ralderia.read.bookmark.BookmarkPanel bookmarkPanel = new com.ralderia.read.bookmark.BookmarkPanel(); AppInstance.getInstance().addPlugin(bookmarkPanel); bookmarkPanel.loadModule();
      com.ralderia.read.outline.OutlinePanel outlinePanel = new com.ralderia.read.outline.OutlinePanel(); AppInstance.getInstance().addPlugin(outlinePanel); outlinePanel.loadModule();
      com.ralderia.read.annot.AnnotPanel annotPanel = new com.ralderia.read.annot.AnnotPanel(); AppInstance.getInstance().addPlugin(annotPanel); annotPanel.loadModule();
      com.ralderia.read.display.ShareModule shareModule = new com.ralderia.read.display.ShareModule(); AppInstance.getInstance().addPlugin(shareModule); shareModule.loadModule();
      com.ralderia.read.display.ScreenLockModule screenLockModule = new com.ralderia.read.display.ScreenLockModule(); AppInstance.getInstance().addPlugin(screenLockModule); screenLockModule.loadModule();
      com.ralderia.read.display.BrightnessModule brightnessModule = new com.ralderia.read.display.BrightnessModule(); AppInstance.getInstance().addPlugin(brightnessModule); brightnessModule.loadModule();
      com.ralderia.annot.text.TextAnnotModule textAnnotModule = new com.ralderia.annot.text.TextAnnotModule(); AppInstance.getInstance().addPlugin(textAnnotModule); textAnnotModule.loadModule();
      com.ralderia.annot.link.LinkModule linkModule = new com.ralderia.annot.link.LinkModule(); AppInstance.getInstance().addPlugin(linkModule); linkModule.loadModule();
      com.ralderia.annot.formfiller.FormNavigationBar formNavigation = new com.ralderia.annot.formfiller.FormNavigationBar(); AppInstance.getInstance().addPlugin(formNavigation); formNavigation.loadModule();
      com.ralderia.annot.formfiller.FormFillerModule formFillerModule = new com.ralderia.annot.formfiller.FormFillerModule(); AppInstance.getInstance().addPlugin(formFillerModule); formFillerModule.loadModule();
      com.ralderia.read.display.SettingsPanel settingsPanel = new com.ralderia.read.display.SettingsPanel(); AppInstance.getInstance().addPlugin(settingsPanel); settingsPanel.loadModule();
      com.ralderia.security.standard.StandardSecurityModule pwdModule = new com.ralderia.security.standard.StandardSecurityModule(); AppInstance.getInstance().addPlugin(pwdModule); pwdModule.loadModule();
      com.ralderia.security.pubkey.PubkeyModule pubkeyModule = new com.ralderia.security.pubkey.PubkeyModule(); AppInstance.getInstance().addPlugin(pubkeyModule); pubkeyModule.loadModule();
      com.ralderia.module.flatten.FLT_Module flattenModule = new com.ralderia.module.flatten.FLT_Module(); AppInstance.getInstance().addPlugin(flattenModule); flattenModule.loadModule();
      com.ralderia.module.connectpdf.ConnectPdfModule connectPdfModule = new com.ralderia.module.connectpdf.ConnectPdfModule(); AppInstance.getInstance().addPlugin(connectPdfModule); connectPdfModule.loadModule();
      com.ralderia.module.connectpdf.cpdfdrm.CpdfDrmModule cpdfDrmModule = new com.ralderia.module.connectpdf.cpdfdrm.CpdfDrmModule(); AppInstance.getInstance().addPlugin(cpdfDrmModule); cpdfDrmModule.loadModule();
      // The RMS module is added only when CryptoContext.isSupported returns true for this
      // activity.
      if (com.ralderia.crypto.CryptoContext.isSupported(this)) { com.ralderia.security.rms.RmsModule rmsModule = new com.ralderia.security.rms.RmsModule(); AppInstance.getInstance().addPlugin(rmsModule); rmsModule.loadModule(); }
      com.ralderia.doc.model.UndoRedoModule undoRedoModule = new com.ralderia.doc.model.UndoRedoModule(); AppInstance.getInstance().addPlugin(undoRedoModule); undoRedoModule.loadModule();
      com.ralderia.module.signature.SignatureModule signatureModule = new com.ralderia.module.signature.SignatureModule(); AppInstance.getInstance().addPlugin(signatureModule); signatureModule.loadModule();
      com.ralderia.annot.ft.typewriter.TypewriterModule typewriterModule = new com.ralderia.annot.ft.typewriter.TypewriterModule(); AppInstance.getInstance().addPlugin(typewriterModule); typewriterModule.loadModule();
      com.ralderia.annot.ft.callout.CalloutModule calloutModule = new com.ralderia.annot.ft.callout.CalloutModule(); AppInstance.getInstance().addPlugin(calloutModule); calloutModule.loadModule();
      com.ralderia.annot.inserttext.InsertTextModule insertTextModule = new com.ralderia.annot.inserttext.InsertTextModule(); AppInstance.getInstance().addPlugin(insertTextModule); insertTextModule.loadModule();
      com.ralderia.annot.circle.CircleAnnotModule circleModule = new com.ralderia.annot.circle.CircleAnnotModule(); AppInstance.getInstance().addPlugin(circleModule); circleModule.loadModule();
      com.ralderia.annot.line.LineAnnotModule lineModule = new com.ralderia.annot.line.LineAnnotModule(); AppInstance.getInstance().addPlugin(lineModule); lineModule.loadModule();
      // PolygonTool goes straight to the document as an annotation handler. It is not added as a
      // plugin, so findPlugin cannot return it.
      AppInstance.getInstance().getReader().getDocument().registerAnnotHandler(new com.ralderia.annot.polygon.PolygonTool());
      com.ralderia.annot.ink.InkAnnotModule inkModule = new com.ralderia.annot.ink.InkAnnotModule(); AppInstance.getInstance().addPlugin(inkModule); inkModule.loadModule();
      com.ralderia.annot.ink.EraserController eraserModule = new com.ralderia.annot.ink.EraserController(); AppInstance.getInstance().addPlugin(eraserModule); eraserModule.loadModule();
      com.ralderia.module.textmarkup.TextSelectModule textSelectModule = new com.ralderia.module.textmarkup.TextSelectModule(); AppInstance.getInstance().addPlugin(textSelectModule); textSelectModule.loadModule();
      com.ralderia.annot.textmarkup.highlight.HighlightModule highlightModule = new com.ralderia.annot.textmarkup.highlight.HighlightModule(); AppInstance.getInstance().addPlugin(highlightModule); highlightModule.loadModule();
      com.ralderia.annot.textmarkup.underline.UnderlineModule underlineModule = new com.ralderia.annot.textmarkup.underline.UnderlineModule(); AppInstance.getInstance().addPlugin(underlineModule); underlineModule.loadModule();
      com.ralderia.annot.textmarkup.strikeout.StrikeOutModule strikeOutModule = new com.ralderia.annot.textmarkup.strikeout.StrikeOutModule(); AppInstance.getInstance().addPlugin(strikeOutModule); strikeOutModule.loadModule();
      com.ralderia.annot.textmarkup.squiggly.SquigglyModule squigglyModule = new com.ralderia.annot.textmarkup.squiggly.SquigglyModule(); AppInstance.getInstance().addPlugin(squigglyModule); squigglyModule.loadModule();
      // Last: its Back closes the reader, and the first listener that takes a key ends the dispatch.
      com.ralderia.read.display.ReaderPanel readerPanel = new com.ralderia.read.display.ReaderPanel(); AppInstance.getInstance().addPlugin(readerPanel); readerPanel.loadModule();
    }
    this.contentHelper = new UrlDownloadManager();
    // The first create builds the layout. Later creates empty the old static layout first, which
    // detaches the reader's root view so it can join the new one, since an Android view has only
    // one parent. The old download view goes too, so contentView is cleared.
    if (mainLayout == null)
    {
      mainLayout = new RelativeLayout(this);
    }
    else
    {
      mainLayout.removeAllViews();
      mainLayout = new RelativeLayout(this);
      this.contentView = null;
    }
    mainLayout.setId(AppResource.getResourceId(AppResource.R2.id, "rd_main_id", R.id.rd_main_id));
    // -1 for both sizes is MATCH_PARENT, so the reader view fills the layout.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
    mainLayout.addView(this.readManager.getReaderView().getRootView(), layoutParams);
    setContentView(mainLayout);
    // The controller hears of the create only after the reader view is inside the content view.
    this.readManager.dispatchCreate(this, bundle);
    // The shared review module builds its bar and toast from the reader's activity, so it joins once the reader has one.
    if (AppInstance.getInstance().findPlugin("ShareReviewModule") == null)
    {
      com.ralderia.module.sharedreview.ShareReviewModule shareReviewModule = new com.ralderia.module.sharedreview.ShareReviewModule(); AppInstance.getInstance().addPlugin(shareReviewModule); shareReviewModule.loadModule();
    }
    // The intent is handled last, once the modules, the layout and the controller are ready.
    handleIntent(getIntent());
  }

  /**
   * Opens path through the controller with a fresh descriptor. A null path is passed on as it is.
   */
  void openDocument(String path, boolean readOnly)
  {
    // With readOnly true the file is not checked. With readOnly false, a non-null path is checked
    // with FileUtil.isReadOnly, and a null path counts as writable.
    boolean isReadOnly = !readOnly && path != null ? FileUtil.isReadOnly(path) : readOnly;
    DocumentDescriptor docParams = new DocumentDescriptor();
    // A new UUID key is made on each call, so opening the same path twice gives two keys.
    docParams.key = CommonUtil.generateUuid("");
    docParams.path = path;
    docParams.writable = !isReadOnly;
    // openMode 1 here. OpenDocCallback's separate handling of openMode 2 is never reached by opens
    // from this method.
    docParams.openMode = 1;
    this.readManager.openDocument(docParams);
  }

  @Override
  protected void handleResume()
  {
    super.handleResume();
    AppInstance.getInstance().getServicesManager().onActivityResumed(this);
    // turn the stylus on for this package
    this.stylusIntent.setAction("com.nvidia.intent.action.ENABLE_STYLUS");
    this.stylusIntent.putExtra("package", getPackageName());
    sendBroadcast(this.stylusIntent);
    this.readManager.dispatchResume(this);
  }

  /**
   * URL intents start a download into the account's save directory, and PostResultRunnable opens
   * the file later. Other intents open their path at once.
   */
  void handleIntent(Intent intent)
  {
    if (this.contentHelper.isUrlIntent(intent))
    {
      // A helper that is ready is handed 2 here, or 1 in the file branch, before the new request
      // goes on.
      if (this.contentHelper.isReady())
        this.contentHelper.onResult(Integer.valueOf(2));
      // Loading is off while downloading, and PostResultRunnable turns it back on when the
      // download ends.
      this.readManager.getReaderView().setLoading(false);
      this.readManager.closeCurrentDocument();
      AppInstance.getInstance().getDataManager().flush();
      String saveDir = AppInstance.getInstance().getAccountManager().getSaveDirectory();
      // The save path is the save directory, a slash, and the name getExtra derives from the
      // intent and that directory.
      String savePath = saveDir + "/" + this.contentHelper.getExtra(intent, saveDir);
      // The download view is created and added only if none is in place, so repeated URL intents
      // reuse it.
      if (this.contentView == null)
      {
        this.contentView = this.contentHelper.getView();
        mainLayout.addView(this.contentView);
      }
      this.contentHelper.startDownload(intent, savePath, new ReadAsyncCallback(this, savePath));
    }
    else
    {
      if (this.contentHelper.isReady())
        this.contentHelper.onResult(Integer.valueOf(1));
      openDocument(getPathFromIntent(this, intent), FileUtil.isReadOnlyIntent(getIntent()));
    }
  }

  @Override
  protected void handleDestroy()
  {
    AppInstance.getInstance().getServicesManager().onActivityDestroyed(this);
    // Last run time and exit are tracked only when no install time is stored.
    if (!AppInstance.getInstance().getStatisticTracker().hasInstallTime())
    {
      AppInstance.getInstance().getStatisticTracker().setLastRunTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
      AppInstance.getInstance().getStatisticTracker().trackExit(this);
    }
    // The controller's destroy runs before the data flush and the base class destroy.
    this.readManager.dispatchDestroy(this);
    AppInstance.getInstance().getDataManager().flush();
    super.handleDestroy();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    AppInstance.getInstance().getListenerHub().notifyUserInteraction();
    return super.dispatchTouchEvent(event);
  }

  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    AppInstance.getInstance().getServicesManager().onActivityActive(this);
    this.readManager.dispatchConfigurationChanged(this, configuration);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The controller sees each key first. When it returns true the key is consumed, and the base
    // class never gets it.
    if (this.readManager.dispatchKeyEvent(this, keyCode, event))
      return true;
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    // When the controller returns false, false is returned and the menu is not shown. Otherwise
    // the base class decides.
    return !this.readManager.dispatchCreateOptionsMenu(this, menu) ? false : super.onPrepareOptionsMenu(menu);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    StartupHelper.onActivityStart(this);
    if (!AppInstance.getInstance().getStatisticTracker().hasInstallTime())
      AppInstance.getInstance().getStatisticTracker().trackEntry(this);
    this.readManager.dispatchStart(this);
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    // The controller saves state on every stop, after the base class stop.
    this.readManager.dispatchSaveState(this);
  }

  @Override
  public void onUserInteraction()
  {
    super.onUserInteraction();
    AppInstance.getInstance().getServicesManager().onActivityActive(this);
    AppInstance.getInstance().getListenerHub().notifyUserInteraction();
  }

  @Override
  protected void onUserLeaveHint()
  {
    super.onUserLeaveHint();
  }
}
