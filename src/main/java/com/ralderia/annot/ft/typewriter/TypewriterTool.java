/*
 * Runs the typewriter tool. A press on a page places an edit box, keyboard input goes into a
 * hidden 1x1 EditText, and onDraw renders the text live through a TextComposer. The down press
 * creates the composer and fixes the box origin, clamped so the minimum box fits the page. The
 * following up adds the editor and starts the cursor blinker. A tap with tag 100 or 101 outside
 * the box calls commitText, which builds an undo item and raises a document event whose
 * AddAnnotCallback adds the annotation. Helper classes in this package change these fields
 * directly, so text, editor, editing, activePage and the points are reset together.
 */
package com.ralderia.annot.ft.typewriter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralderia.annot.ft.common.TextComposer;
import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ToolHandler;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReadController;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

class TypewriterTool implements ToolHandler {
  /**
   * downPoint is the clamped press point. boxOrigin is that point after the renderer's
   * hitTestPoint conversion, and is where onDraw and commitText start from.
   */
  PointF downPoint = new PointF(0, 0);
  PointF boxOrigin = new PointF(0, 0);
  /**
   * Drag offset in document coordinates, set by SelectionListener or by a tap inside the box; (0,
   * 0) means none.
   */
  PointF dragOffset = new PointF(0, 0);
  /**
   * Page whose live box is drawn; -1 means no box yet, and a down press claims a page only while
   * it is -1.
   */
  public int activePage = -1;
  /**
   * Page of the latest placement, used by commitText. It can differ from activePage, because
   * activePage is not overwritten once set.
   */
  int pageIndex;

  /**
   * Box size reported by the composer through SelectionListener; zero until the first layout and
   * after teardown.
   */
  float boxWidth, boxHeight;

  int color;
  int opacity;
  String fontName;
  float fontSize;

  /**
   * Normalized editor text, mirrored by TypewriterTextWatcher.
   */
  String text;
  TextComposer composer;
  EditText editor;
  /**
   * true from the up event that adds the editor until teardown; while true, down presses do not
   * move the box.
   */
  boolean editing;
  /**
   * Set when an outside tap commits and queues a MoveAction, so that commitText runs the action
   * for empty text.
   */
  boolean committing;
  /**
   * Starts true. ToolCallback clears it when the keyboard hides, and outside taps alternate it.
   */
  boolean firstTap = true;
  boolean cursorAtEnd = false;

  /**
   * Annotation just added by AddAnnotCallback; onDraw keeps drawing it while set.
   */
  DM_Annot editingAnnot;
  private String displayName;
  private ArrayList<Integer> iconIds;

  ReadController readerModule;
  private Context context;
  AppInstance app;

  /**
   * Every collaborator comes from the AppInstance singleton, which must already hold a reader with
   * a page view. The document listener is registered once here.
   */
  public TypewriterTool() {
    readerModule = AppInstance.getInstance().getReader();
    context = AppInstance.getInstance().getContext();
    app = AppInstance.getInstance();
    initResources();
    AppInstance.getInstance().getReader().getPageView()
        .registerDocEventListener(new TypewriterDocListener(this));
  }

  /**
   * Run by commitText in place of closing the editor when the text is empty and committing and
   * firstTap are both true.
   */
  PendingAction pendingAction;
  private boolean skipCommit;
  private float pageWidth;
  private float pageHeight;

  private void setPendingAction(PendingAction pendingAction) {
    this.pendingAction = pendingAction;
  }

  /**
   * Pulls p left and up so the composer's minimum box for the current font still fits before the
   * right and bottom edges. For example, with a page width of 600, a minimum width of 40 and p.x
   * of 580, p.x becomes 560. The current page size of _pv is used for both the check and the
   * result.
   */
  void clampToPage(PageView _pv, PointF p) {
    // The composer must exist before this call; the down press creates it before the first call.
    // If the minimum width exceeds the page width, p.x becomes negative, because the left and top
    // edges are never clamped.
    if (_pv.getPageWidth() - p.x < composer.getMinWidth(_pv, fontName, fontSize)) {
      p.x = _pv.getPageWidth() - composer.getMinWidth(_pv, fontName, fontSize);
    }

    if (_pv.getPageHeight() - p.y < composer.getMinHeight(_pv, fontName, fontSize)) {
      p.y = _pv.getPageHeight() - composer.getMinHeight(_pv, fontName, fontSize);
    }
  }

  /**
   * Each lookup passes a resource name together with a compiled id; the tool gets one icon.
   */
  private void initResources() {
    displayName = AppResource.getString("annot_tool_display_name_typewrite",
        com.Zaltero.Mobile.PDF.pad.R.string.annot_tool_display_name_typewrite);

    iconIds = new ArrayList<Integer>();
    iconIds.add(AppResource.getResourceId(AppResource.R2.drawable, "annot_toll_prompt_typwriter",
        com.Zaltero.Mobile.PDF.pad.R.drawable._30500_annot_toll_prompt_typwriter));
  }

  /**
   * Non-empty text: converts the box to page space, composes its lines into an undo item and
   * raises the add event, whose AddAnnotCallback inserts the annotation. Empty text: either runs
   * pendingAction or closes the editor. Then, for the last page or when pageMode is 1, it may drop
   * the composer's bottom offset and scroll back to the box.
   */
  private void commitText() {
    if (text != null && text.length() > 0) {
      DM_Page _page = readerModule.getRenderer().getDocument().getPage(pageIndex);
      // retain is paired with the release after the event is raised.
      _page.retain();

      PointF leftTop = new PointF(boxOrigin.x, boxOrigin.y);
      // leftTop goes through isPointInPage. _rect keeps that box, while textRect is further
      // converted by hitTestRect and becomes the annotation bounds and undo BBox.
      readerModule.getRenderer().isPointInPage(pageIndex, leftTop);

      DM_RectF _rect = new DM_RectF(leftTop.x, leftTop.y, leftTop.x + boxWidth,
          leftTop.y + boxHeight);
      RectF textRect =
          new RectF(leftTop.x, leftTop.y, leftTop.x + boxWidth, leftTop.y + boxHeight);
      readerModule.getRenderer().hitTestRect(pageIndex, textRect);

      // This local shadows the field: the field keeps the typed string, and the local is its bytes
      // decoded as UTF-8. If the decode throws, the content is empty.
      String text;
      try {
        text = new String(this.text.getBytes(), "UTF-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        text = "";
      }

      TW_AddUndoItem undoItem = new TW_AddUndoItem();

      // A fresh NM ties this undo item to the annotation that AddAnnotCallback creates.
      undoItem.mNM = CommonUtil.createNM(null);
      undoItem.mPageIndex = _page.getPageIndex();
      undoItem.mColor = CommonUtil.convertColor(color);
      undoItem.mOpacity = CommonUtil.convertOpacity(opacity);
      undoItem.mContents = text;
      undoItem.mFont = fontName;
      undoItem.mFontSize = fontSize;
      undoItem.mAuthor = CommonUtil.getAuthor(readerModule.getRenderer().getDocument());
      undoItem.mBBox = new DM_RectF(textRect.left, textRect.top, textRect.right, textRect.bottom);
      undoItem.mModifiedDate = CommonUtil.currentDate();
      undoItem.mCreationDate = CommonUtil.currentDate();

      PageView _pv = readerModule.getRenderer().getPageView(undoItem.mPageIndex);
      RectF _r = undoItem.mBBox.toRectF();
      // The BBox is converted through the page view once more before composing; mComposedText
      // holds the resulting lines and mTextLineCount their count.
      _pv.hitTestRect(_r);
      undoItem.mComposedText = composer.composeText(_pv, _r, text, fontName, fontSize);
      undoItem.mTextLineCount = undoItem.mComposedText.size();
      TW_AddAnnotEvent _event = new TW_AddAnnotEvent(undoItem);
      _event.mPageIndex = _page.getPageIndex();
      readerModule.getRenderer().getDocument().handleJniEvent(2,
          "FreeTextTypewriter", _event, new AddAnnotCallback(this, _page, textRect, undoItem, _rect));
      _page.release();
    } else {
      // An outside tap on an empty box reopens the box at the tap instead of closing the editor.
      // activePage is cleared first so that finish claims the tapped page.
      if (committing && firstTap && pendingAction != null) {
        activePage = -1;
        pendingAction.finish();
      } else {
        // Closing path: hides the keyboard, removes the view and stops the blinker; text and
        // points stay as they are.
        ClickGuard.hideKeyboard(editor);
        readerModule.getController().getRootLayout().removeView(editor);
        editor = null;
        editing = false;
        composer.getCursorBlinker().removeCallbacks(composer.getCursorBlinker());
      }

      PageView _pv = readerModule.getRenderer().getPageView(pageIndex);
      readerModule.getRenderer().removePage(0);
      if (_pv != null
          && (_pv.getPageIndex() == readerModule.getRenderer().getDocument().getPageCount() - 1
              || readerModule.getRenderer().getViewState().pageMode == 1)) {
        PointF pageBR = new PointF(_pv.getPageWidth(), _pv.getPageHeight());
        readerModule.getRenderer().isPointVisible(_pv.getPageIndex(), pageBR);
        // Example: display height 1000, page bottom at 900 and bottom offset 50 give 1000 - 850 =
        // 150 > 0, so the offset is dropped and the view scrolls back to the box.
        if (app.getPageLoader().getDisplayHeight() - (pageBR.y - composer.getBottomOffset()) > 0) {
          readerModule.getRenderer().removePage(0);
          composer.setBottomOffset(0);
          PointF leftTop = new PointF(boxOrigin.x, boxOrigin.y);
          readerModule.getRenderer().isPointInPage(_pv.getPageIndex(), leftTop);
          readerModule.getRenderer().scrollToPoint(_pv.getPageIndex(),
              composer.getScrollPoint(_pv, leftTop.x, leftTop.y).x,
              composer.getScrollPoint(_pv, leftTop.x, leftTop.y).y, false);
        }
      }

    }
  }


  /**
   * The same string keys the sync preference checked when a tap lands outside the box.
   */
  @Override
  public String getType() {
    return "FreeTextTypewriterTool";
  }

  /**
   * Each activation starts with no active page and firstTap true, and registers the keyboard
   * listener that onDeactivate removes.
   */
  @Override
  public void onActivate() {
    activePage = -1;
    firstTap = true;
    skipCommit = false;
    KeyboardUtil.registerKeyboardListener(readerModule.getController().getRootLayout(),
        new ToolCallback(this));
  }

  /**
   * Leaving the tool commits any open box unless skipCommit is set. committing is cleared first,
   * so an empty box closes the editor instead of running a queued MoveAction.
   */
  @Override
  public void onDeactivate() {
    if (editor != null) {
      committing = false;
      if (!skipCommit) {
        commitText();
      }
    }
    KeyboardUtil.unregisterKeyboardListener(readerModule.getController().getRootLayout());
    firstTap = true;
  }

  @Override
  public int execute(int _viewWidth, AppParams _params, AppParams _params1) {
    return 0;
  }

  @Override
  public boolean onTouch(DocumentView _dv, MotionEvent _motionEvent, int _tag,
      PointF _point) {
    return false;
  }

  /**
   * Returns whether the tool consumed the event. On a damaged page every event is consumed, and a
   * down press also shows a message and drops the tool.
   */
  @Override
  public boolean onTouchEvent(PageView _pv, MotionEvent _motionEvent, int _tag, PointF _point) {
    if (_pv.getPage().isDamaged()) {
      if (_tag == 0) {
        ClickGuard.showDamagedMessage(context);
        readerModule.getDocument().setCurrentToolHandler(null);
      }
      return true;
    }

    // The page is retained for the switch and released just before returning; the damaged-page
    // path returns before retaining.
    _pv.getPage().retain();
    _pv.toDocPoint(new PointF(_point.x, _point.y));

    boolean hasHandled = false;

    float xInPage = _point.x;
    float yInPage = _point.y;

    switch (_tag) {
      // down
      case 0:
        // A box is placed only while no editor session is running, and each placement replaces the
        // composer with a new one.
        if (readerModule.getDocument().getCurrentToolHandler() == this && !editing) {
          composer = new TextComposer();
          pageWidth = _pv.getPageWidth();
          pageHeight = _pv.getPageHeight();

          downPoint.set(xInPage, yInPage);
          clampToPage(_pv, downPoint);
          boxOrigin.set(downPoint.x, downPoint.y);
          readerModule.getRenderer().hitTestPoint(_pv.getPageIndex(), boxOrigin);
          if (activePage == -1) {
            activePage = _pv.getPageIndex();
          }
          pageIndex = _pv.getPageIndex();
          hasHandled = true;
        }
        break;
      // up
      case 1:
        // The up after a placement adds the hidden 1x1 EditText that receives keyboard input; the
        // editor == null check stops a second one being added.
        if (readerModule.getDocument().getCurrentToolHandler() == this && editor == null) {
          editor = new EditText(context);
          editor.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
          editor.addTextChangedListener(new TypewriterTextWatcher(this, _pv));
          composer.setCallback(new SelectionListener(this, _pv));
          readerModule.getController().getRootLayout().addView(editor);
          readerModule.getRenderer().invalidate(null);

          ClickGuard.showKeyboard(editor);
          // The blinker first runs after 500 ms; each teardown path stops it with removeCallbacks.
          composer.getCursorBlinker().postDelayed(composer.getCursorBlinker(), 500);
          editing = true;
        }
        // Every up resets firstTap, even when no editor was created.
        firstTap = true;
        break;
      // move
      case 2:
        hasHandled = true;
        break;
      // cancel
      case 3:
        // Cancel drops the press point and drag offset but keeps the editor and text.
        downPoint.set(0, 0);
        dragOffset.set(0, 0);
        firstTap = true;
        hasHandled = true;
        break;
      case 100:
      case 101:
        if (readerModule.getDocument().getCurrentToolHandler() == this && editor != null) {
          // The hit box starts at downPoint with the composer's reported size. Example: downPoint
          // (100, 200) and a 150x40 box accept taps with x from 100 up to 250 and y from 200 up to
          // 240.
          RectF _tempRect =
              new RectF(downPoint.x, downPoint.y, downPoint.x + boxWidth, downPoint.y + boxHeight);
          if (_tempRect.contains(xInPage, yInPage)) {
            PointF _pt = new PointF(xInPage, yInPage);
            _pv.toDocPoint(_pt);
            dragOffset.set(_pt.x, _pt.y);
            // A tap inside the box moves the cursor there and redraws it; the event ends without
            // any commit.
            composer.locateCursor();
            _pv.invalidate(CommonUtil.toRect(_tempRect));

            ClickGuard.showKeyboard(editor);
            hasHandled = true;
            break;
          } else if (!AppInstance.getInstance().getSyncManager().getBooleanPrefOrDefault(getType(), false)) {
            readerModule.getDocument().setCurrentToolHandler(null);
            readerModule.setPageMode(4);
          }

          // firstTap false means the keyboard was hidden or the previous outside tap already
          // committed. In that case this tap commits and queues a MoveAction, so an empty box
          // reopens at the tap.
          if (!firstTap) {
            firstTap = true;
            committing = true;
            setPendingAction(new MoveAction(this, _point, _pv));
            commitText();
            hasHandled = true;
            break;
          } else {
            // First outside tap: commitText is skipped when the tool was just dropped above.
            firstTap = false;
            if (readerModule.getDocument().getCurrentToolHandler() == this) {
              commitText();
            }

            hasHandled = true;
            break;
          }
        }
        break;
      default:
        break;
    }
    _pv.getPage().release();
    return hasHandled;
  }

  /**
   * Two passes share one composer: the live box on activePage is drawn from the tool fields, and
   * editingAnnot is drawn from its own stored style with the cursor at index 0.
   */
  @Override
  public void onDraw(PageView _pv, Canvas _canvas) {
    _canvas.save();

    if (activePage == _pv.getPageIndex() && editor != null) {
      PointF newP = new PointF(boxOrigin.x, boxOrigin.y);
      readerModule.getRenderer().isPointInPage(_pv.getPageIndex(), newP);

      PointF dragPoi = new PointF(dragOffset.x, dragOffset.y);
      // A zero offset is passed on unconverted, so it stays (0, 0).
      if (dragPoi.x != 0 || dragPoi.y != 0) {
        readerModule.getRenderer().isPointInPage(_pv.getPageIndex(), dragPoi);
      }

      composer.setText(_pv, text, true);
      composer.setOrigin(newP);
      composer.setDragOffset(dragPoi);
      // The maximum size is the space from the origin to the right and bottom page edges.
      composer.setMaxSize(_pv.getPageWidth() - newP.x, _pv.getPageHeight() - newP.y);
      composer.setColorAndOpacity(color, CommonUtil.convertOpacity(opacity));
      composer.setFont(fontName, fontSize);
      // cursorAtEnd, set by SelectionListener, puts the composer cursor one past the editor's
      // selection end.
      if (cursorAtEnd) {
        composer.setCursorIndex(editor.getSelectionEnd() + 1);
      } else {
        composer.setCursorIndex(editor.getSelectionEnd());
      }
      composer.compose();
      composer.draw(_canvas);
    }

    if (editingAnnot != null && editingAnnot.getPage().getPageIndex() == _pv.getPageIndex()) {
      TW_Annot annot = (TW_Annot) editingAnnot;
      RectF _r = annot.getBBox().toRectF();
      _pv.hitTestRect(_r);
      composer.setText(_pv, annot.getContents(), true);
      composer.setOrigin(new PointF(_r.left, _r.top));
      composer.setDragOffset(new PointF(0, 0));
      composer.setMaxSize(_pv.getPageWidth() - _r.left, _pv.getPageHeight() - _r.top);
      composer.setColorAndOpacity(CommonUtil.convertColor(annot.getColor()), annot.getOpacity());
      composer.setFont(annot.getFont(), annot.getFontSize());
      composer.setCursorIndex(0);

      composer.compose();
      composer.draw(_canvas);
    }

    _canvas.restore();
  }

  @Override
  public void onDraw(DocumentView _dv, Canvas _canvas) {

  }

  public String getDisplayName() {
    return displayName;
  }

  public ArrayList<Integer> getIconIds() {
    return iconIds;
  }

  /**
   * Each style setter stores the value for the next compose and invalidates the box area on
   * activePage; the redraw is skipped when no page view exists for activePage.
   */
  public void setColor(int _color) {
    this.color = _color;
    PageView _pv = readerModule.getRenderer().getPageView(activePage);
    if (_pv != null) {
      PointF leftTop = new PointF(boxOrigin.x, boxOrigin.y);
      _pv.hitTestPoint(leftTop);

      RectF _rect = new RectF(leftTop.x, leftTop.y, leftTop.x + boxWidth, leftTop.y + boxHeight);
      _pv.invalidate(new Rect((int) _rect.left, (int) _rect.top, (int) _rect.right,
          (int) _rect.bottom));
    }
  }

  public void setOpacity(int _opacity) {
    this.opacity = _opacity;

    PageView _pv = readerModule.getRenderer().getPageView(activePage);
    if (_pv != null) {
      PointF leftTop = new PointF(boxOrigin.x, boxOrigin.y);
      _pv.hitTestPoint(leftTop);

      RectF _rect = new RectF(leftTop.x, leftTop.y, leftTop.x + boxWidth, leftTop.y + boxHeight);
      _pv.invalidate(new Rect((int) _rect.left, (int) _rect.top, (int) _rect.right,
          (int) _rect.bottom));
    }
  }

  public void setFontSize(float fontSize) {
    this.fontSize = fontSize;

    PageView _pv = readerModule.getRenderer().getPageView(activePage);
    if (_pv != null) {
      PointF leftTop = new PointF(boxOrigin.x, boxOrigin.y);
      _pv.hitTestPoint(leftTop);
      clampToPage(_pv, leftTop);
      PointF newP = new PointF(leftTop.x, leftTop.y);
      _pv.toDocPoint(newP);
      boxOrigin.x = newP.x;
      boxOrigin.y = newP.y;

      RectF _rect = new RectF(leftTop.x, leftTop.y, leftTop.x + boxWidth, leftTop.y + boxHeight);
      _pv.invalidate(new Rect((int) _rect.left, (int) _rect.top, (int) _rect.right,
          (int) _rect.bottom));
    }
  }

  public void setFontName(String fontName) {
    this.fontName = fontName;

    PageView _pv = readerModule.getRenderer().getPageView(activePage);
    if (_pv != null) {
      PointF leftTop = new PointF(boxOrigin.x, boxOrigin.y);
      _pv.hitTestPoint(leftTop);
      RectF _rect = new RectF(leftTop.x, leftTop.y, leftTop.x + boxWidth, leftTop.y + boxHeight);
      _pv.invalidate(new Rect((int) _rect.left, (int) _rect.top, (int) _rect.right,
          (int) _rect.bottom));
    }
  }
}
