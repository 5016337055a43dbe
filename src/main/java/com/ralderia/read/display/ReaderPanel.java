package com.ralderia.read.display;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.read.ReadController;
import com.ralderia.read.ReaderView;
import com.ralderia.view.toolbar.bars.ToolbarBarLayout;

/**
 * Reader module of the page bar: the page indicator ("5" "/12"), the go-to-page field (checked by
 * GotoPageTextWatcher) with its clear and go buttons, kept in step with the reader's top and
 * bottom bars; Back closes the reader. The page bar shows on a page change and hides 3 s after
 * the last one (handler message 200).
 */
public class ReaderPanel implements HomeTab
{
  /** Message that (re)starts the hide delay of the page bar. */
  static final int MSG_HIDE_DELAY = 200;
  static final int MSG_HIDE = 201;

  final Context context;
  final ReadController appInstance;
  final ReadController docManager;
  View topBar;
  View bottomBar;
  /** The page bar. */
  LinearLayout toolbar;
  TextView currentPageText;
  TextView pageCountText;
  EditText gotoInput;
  ImageView clearButton;
  Button gotoButton;
  /** Root of the activity window while the keyboard listener is attached. */
  View keyboardView;
  /** Set once the reader is closing, so Back and the document close act only once. */
  boolean exiting;
  InputMethodManager inputMethod;
  final PageChangeListener pageScroller = new PageChangeListener(this);
  final ReaderTouchListener pageListener = new ReaderTouchListener(this);
  final GestureHelper gestureHelper = new GestureHelper();
  final Handler handler = new Handler(Looper.getMainLooper())
  {
    @Override
    public void handleMessage(Message message)
    {
      if (message.what == MSG_HIDE_DELAY)
        gestureHelper.reset();
      else if (message.what == MSG_HIDE && gotoInput != null && !gotoInput.hasFocus())
        toolbar.setVisibility(View.INVISIBLE);
    }
  };

  /** Restarts the delay after which the page bar hides. */
  final class GestureHelper
  {
    void reset()
    {
      handler.removeMessages(MSG_HIDE);
      handler.sendEmptyMessageDelayed(MSG_HIDE, 3000);
    }
  }

  public ReaderPanel()
  {
    context = AppInstance.getInstance().getContext();
    appInstance = AppInstance.getInstance().getReader();
    docManager = appInstance;
  }

  @Override
  public String getName()
  {
    return "ReaderPanel";
  }

  @Override
  public boolean loadModule()
  {
    ReaderView readerView = appInstance.getReaderView();
    topBar = readerView.getTopBar();
    bottomBar = readerView.getBottomBar();
    keyboardView = readerView.getRootView();
    inputMethod = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

    toolbar = new LinearLayout(context);
    toolbar.setGravity(Gravity.CENTER_VERTICAL);
    toolbar.setOnClickListener(new ToolbarClickListener(this));
    currentPageText = new TextView(context);
    currentPageText.setVisibility(View.GONE);
    pageCountText = new TextView(context);
    pageCountText.setText("-");
    gotoInput = new EditText(context);
    gotoInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    gotoInput.setEms(4);
    gotoInput.addTextChangedListener(new GotoPageTextWatcher(this));
    clearButton = new ImageView(context);
    clearButton.setImageResource(R.drawable._30500_rd_sign_close_normal);
    clearButton.setVisibility(View.INVISIBLE);
    clearButton.setOnClickListener(new ClearInputClickListener(this));
    gotoButton = new Button(context);
    gotoButton.setText(R.string.rd_gotopage_go);
    gotoButton.setEnabled(false);
    gotoButton.setOnClickListener(v -> gotoPage());
    toolbar.addView(currentPageText);
    toolbar.addView(pageCountText);
    toolbar.addView(gotoInput);
    toolbar.addView(clearButton);
    toolbar.addView(gotoButton);
    ((ToolbarBarLayout) readerView.getBottomToolbar()).addCustomView(toolbar);

    appInstance.getDocViewer().registerListener(new DocumentStateListener(this));
    appInstance.getDocViewer().setZoomListener(new BarVisibilityListener(this));
    appInstance.addStateListener(new ActivityKeyListener(this));
    return true;
  }

  /** Goes to the page typed in the field (the watcher lets only 1..page count stay there). */
  void gotoPage()
  {
    String text = gotoInput.getText().toString();
    int slash = text.indexOf('/');
    if (slash >= 0)
      text = text.substring(0, slash);
    if (text.trim().length() == 0)
      return;
    appInstance.getDocViewer().scrollToPoint(Integer.parseInt(text.trim()) - 1, 0f, 0f, true);
    gotoInput.setText("");
    inputMethod.hideSoftInputFromWindow(gotoInput.getWindowToken(), 0);
  }

  /** A tap on the page bar shows the reader's bars when hidden and hides them when shown. */
  void toggleBars()
  {
    if (appInstance.getDocViewer().isTopBarVisible())
      new HideBarsClickListener(this).onClick(toolbar);
    else
      new ShowBarsClickListener(this).onClick(toolbar);
  }

  /** Fills the page bar for the current page before it shows again. */
  void prepareBars()
  {
    int page = appInstance.getDocViewer().getCurrentPageIndex();
    currentPageText.setText(String.valueOf(page + 1));
    pageCountText.setText("/" + appInstance.getDocViewer().getDocument().getPageCount());
  }

  /** Watches the keyboard of the reader's window while a document is open. */
  void attachKeyboardListener()
  {
    KeyboardUtil.addKeyboardListener(keyboardView, new EmptyReaderListener(this));
  }

  /** Leaves the reader: the same path as the controller's Back (asks to save a changed file). */
  void closeReader()
  {
    if (appInstance.getDocViewer().getDocument() != null)
      appInstance.refresh();
  }
}
