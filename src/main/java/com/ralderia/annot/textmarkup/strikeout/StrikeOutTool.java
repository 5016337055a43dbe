/*
 * Implements a strikeout markup tool. Touches select text on one page, the selection is grouped
 * into one rectangle per line and drawn as live strike lines, and on release it becomes a
 * strikeout annotation with quad points and an undo record, sent through the document's event
 * handler. Touch handling shares state through the selection object, currentPageIndex and the
 * active flag: a down event starts a selection, move events extend it and repaint the changed
 * area, and up or cancel creates the annotation. Edit-toolbar buttons built here, together with
 * the sibling listener classes, change the color, the opacity and the continuous flag.
 */
package com.ralderia.annot.textmarkup.strikeout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.annot.tm.common.TextMarkupDrawer;
import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.config.ItemTags;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ToolHandler;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_TextPage;
import com.ralderia.read.ReadController;
import com.ralderia.view.propertybar.ColorBar;
import com.ralderia.view.propertybar.PropertyListener;
import com.ralderia.doc.ToolChangeListener;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.bars.ToolbarCircleItem;
import com.ralderia.view.toolbar.bars.ToolbarImageItem;

import java.util.ArrayList;

class StrikeOutTool implements ToolHandler
{
	ReadController readView;
	ColorBar propertyBar;
	ITB_BaseItem strikeOutButton;

	boolean active;
	private Context context;

	ToolbarCircleItem colorButton;
	ToolbarImageItem continuousButton;
	ITB_BaseItem moreButton;

	/**
	 * Loaded from preferences each time the edit toolbar is rebuilt, and flipped by
	 * ContinuousCreateClickListener.
	 */
	boolean continuous;
	boolean dirty = false;
	private int currentPageIndex;
	private Paint paint;
	/**
	 * Holds the selection bbox from the previous repaint, so the next move can work out which area
	 * changed.
	 */
	private RectF dirtyRect;
	/**
	 * Scratch rectangle reused by computeDirtyRect; the value it returns may be this same object.
	 */
	private RectF tempRect;
	/**
	 * A copy of the palette whose first slot is replaced by the custom color before it is handed
	 * to the property bar.
	 */
	private int[] propertyValues = new int[ColorBar.COLORS.length];

	/**
	 * Both indices are either -1 (nothing hit yet) or char indices on the page at
	 * currentPageIndex; rectFs and lineRanges run in parallel, one entry per line.
	 */
	public SelectInfo selection;
	/**
	 * When set, its rectangles are drawn after the live selection in onDraw.
	 */
	DM_Annot selectedAnnot;
	private int color;
	/**
	 * Passed to Paint.setAlpha in setStyle, so it is expected to be in the range 0 to 255.
	 */
	private int opacity;

	protected String toolName;
	protected ArrayList<Integer> iconIds = new ArrayList<Integer>();

	private ToolChangeListener stateListener = new StrikeOutStateListener(this);
	private PropertyListener propertyBarListener;

	/**
	 * Needs the reader and its controller to exist already, because initToolbar adds a button to
	 * the annotation toolbar and registers the state listener.
	 */
	public StrikeOutTool()
	{
		this.context = AppInstance.getInstance().getContext();
		this.selection = new SelectInfo(this);
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.dirtyRect = new RectF();
		this.tempRect = new RectF();
		this.readView = AppInstance.getInstance().getReader();
		toolName = AppResource.getString("fx_string_strickout",
				R.string.fx_string_strickout);
		iconIds.add(AppResource.getIdentifier(AppResource.R2.drawable,
				"annot_tool_prompt_strikeout",
				R.drawable._30500_annot_tool_prompt_strikeout));
		initToolbar();
	}

	private void initToolbar()
	{
		// The color bar is shared with the reader's controller; this tool only fills it in when it
		// becomes current.
		propertyBar = AppInstance.getInstance().getReader().getController()
				.getColorBar();
		strikeOutButton = new ToolbarImageItem(AppInstance.getInstance()
				.getContext());
		strikeOutButton.setIconResource(AppResource.getIdentifier(
				AppResource.R2.drawable,
				"annot_sto_selector",
				R.drawable._30500_annot_sto_selector));
		strikeOutButton.setTag(ItemTags.TAG_STRIKEOUT);
		AppInstance.getInstance().getReader().getController()
				.getAnnotToolbar()
				.addItem(strikeOutButton, ITB_BaseBar.TB_Position.Position_CENTER);
		strikeOutButton.setItemClickListener(new ExitToolClickListener(this));
		// From here on, tool changes on the document reach this tool through stateListener.
		AppInstance.getInstance().getReader().getDocument()
				.registerToolChangeListener(stateListener);
	}

	/**
	 * colorButton stays null until showToolbarItems has run, so a setStyle call made earlier
	 * changes only the paint.
	 */
	private void updateColorButton(int color)
	{
		if (colorButton != null)
		{
			colorButton.setColor(color);
		}
	}

	/**
	 * An empty dirtyRect makes the next computeDirtyRect call return only the current bbox.
	 */
	final void resetSelection()
	{
		selection.endIndex = -1;
		selection.startIndex = -1;
		selection.rectFs.clear();
		selection.bbox.setEmpty();
		dirtyRect.setEmpty();
	}

	/**
	 * Orders the two indices and reads every char between them inclusive. For example, with
	 * startIndex 3 and endIndex 7, endPos starts as 3 and startPos as 7, so the XOR swap makes
	 * them 3 and 7 and chars 3 to 7 are read. With startIndex 7 and endIndex 3, no swap is needed.
	 * Equal indices give a single char.
	 */
	private String getSelectedText(PageView pageView, SelectInfo selection)
	{
		int endPos = selection.startIndex;
		int startPos = selection.endIndex;

		if (endPos <= startPos)
		{
			startPos = startPos ^ endPos;
			endPos = startPos ^ endPos;
			startPos = startPos ^ endPos;
		}

		StringBuffer sb = new StringBuffer();
		for (int i = startPos; i <= endPos; i++)
		{
			char c = (char) pageView.getPage().getTextPage().getCharInfo(i).mUnicode;
			sb.append(c);
		}

		return sb.toString();
	}

	/**
	 * Expects rectFs and rectF in view and page coordinates respectively. The page is retained for
	 * the whole build and released after the event is dispatched.
	 */
	private void createStrikeOutAnnot(PageView pageView,
			ArrayList<RectF> rectFs, RectF rectF, SelectInfo selection,
			AnnotEventCallback callback)
	{
		DM_Page page = pageView.getPage();
		page.retain();

		// The annotation is stored with its red and blue channels swapped, while the live paint
		// uses color as it is.
		STO_Annot annot = new STO_Annot(page, "StrikeOut",
				new DM_RectF(rectF.left, rectF.top, rectF.right, rectF.bottom),
				CommonUtil.swapRedBlue(color));

		// The rectangles are copied before conversion, so the selection's view rectangles stay
		// usable for drawing.
		ArrayList<RectF> pvRectFs = new ArrayList<RectF>();
		for (int i = 0; i < rectFs.size(); i++)
		{
			RectF newRectF = new RectF();
			newRectF.set(rectFs.get(i));
			pvRectFs.add(newRectF);
			// to page rect
			pageView.viewToPageRect(pvRectFs.get(i));
		}

		annot.setRectFs(pvRectFs);

		String author = CommonUtil.getReviewTitle(AppInstance.getInstance()
				.getReader()
				.getRenderer().getCurrentDocument());
		String contents = getSelectedText(pageView, selection);
		String modifiedDate = CommonUtil.nowPdfDate();
		String nm = CommonUtil.generateUuid(null);

		annot.setNM(nm);
		annot.setFlags(4);
		annot.setAuthor(author);
		annot.setContents(contents);
		annot.setModifiedDate(modifiedDate);
		annot.setSubject("Strikeout");
		annot.setOpacity(opacity);

		// The undo item repeats every value set on the annotation, so that undo and redo can
		// rebuild the same strikeout.
		STO_AddUndoItem undoItem = new STO_AddUndoItem();
		undoItem.mType = "StrikeOut";
		undoItem.mColor = CommonUtil.swapRedBlue(color);
		undoItem.mOpacity = opacity;
		undoItem.mPageIndex = page.getPageIndex();
		undoItem.mAuthor = author;
		undoItem.mContents = contents;
		undoItem.mModifiedDate = modifiedDate;
		undoItem.mNM = nm;
		undoItem.mFlags = 4;
		undoItem.mSubject = annot.getSubject();
		undoItem.mBBox = new DM_RectF(rectF.left, rectF.top, rectF.right,
				rectF.bottom);
		undoItem.setRectFs(pvRectFs);
		undoItem.mRectCount = rectFs.size();
		// Quad points are added to both the undo item and the annotation, one set per line.
		addQuadPointsFromChars(pageView.getPage(), undoItem, annot, pvRectFs,
				selection);

		STO_AddEvent event = new STO_AddEvent(undoItem);
		DM_Document doc = AppInstance.getInstance().getReader().getRenderer().getCurrentDocument();
		// StrikeoutAddCallback receives the result of the add event together with the annotation,
		// the undo item and the bounding box.
		doc.handleJniEvent(2,
				"StrikeOut", event, new StrikeoutAddCallback(this,
						annot, doc, undoItem, rectF, callback));
		page.release();
	}

	/**
	 * For each line rectangle in page coordinates, the first char of that line supplies the
	 * text-space transform. Four corners are built in text space and mapped back to the page.
	 * Horizontal lines give top-left, top-right, bottom-left, bottom-right. Vertical lines give
	 * top-left, bottom-left, top-right, bottom-right. Rectangles with no matching line range are
	 * skipped.
	 */
	private void addQuadPointsFromChars(DM_Page dmPage,
			STO_AddUndoItem addUndoItem, STO_Annot annot,
			ArrayList<RectF> rectFs, SelectInfo selection)
	{

		for (int i = 0; i < rectFs.size(); i++)
		{
			if (i >= selection.lineRanges.size())
			{
				continue;
			}

			DM_TextPage.CharInfo firstCharInfo = dmPage.getTextPage()
					.getCharInfo(selection.lineRanges.get(i).start);
			RectF rectF = rectFs.get(i);
			// to text rect
			firstCharInfo.pageToTextRect(rectF);
			PointF first = new PointF();
			PointF second = new PointF();
			PointF third = new PointF();
			PointF four = new PointF();

			if (firstCharInfo.mTextObject.mVert)
			{
				first.x = rectF.left;
				first.y = rectF.top;
				second.x = rectF.left;
				second.y = rectF.bottom;
				third.x = rectF.right;
				third.y = rectF.top;
				four.x = rectF.right;
				four.y = rectF.bottom;
			} else
			{
				first.x = rectF.left;
				first.y = rectF.top;
				second.x = rectF.right;
				second.y = rectF.top;
				third.x = rectF.left;
				third.y = rectF.bottom;
				four.x = rectF.right;
				four.y = rectF.bottom;
			}

			firstCharInfo.textToPagePoint(first);
			firstCharInfo.textToPagePoint(second);
			firstCharInfo.textToPagePoint(third);
			firstCharInfo.textToPagePoint(four);

			addUndoItem.addQuadPoints(first, second, third, four);
			annot.addQuadPoints(first, second, third, four);
		}

	}

	/**
	 * Records the page that later move events and onDraw must match. If the touch misses every
	 * char, both indices stay -1 and extendSelection starts the range at the first char the finger
	 * reaches.
	 */
	private boolean beginSelection(PageView pageView, PointF point,
			SelectInfo selection)
	{
		if (selection == null)
		{
			return false;
		}
		currentPageIndex = pageView.getPageIndex();
		selection.rectFs.clear();
		selection.endIndex = -1;
		selection.startIndex = -1;
		int charIndex = pageView.getPage().getTextPage()
				.getCharIndexAtPoint(point, 1000f, 1000f);
		if (charIndex >= 0)
		{
			selection.endIndex = charIndex;
			selection.startIndex = charIndex;
		}
		return true;
	}

	/**
	 * Counts the corners that the previous and new rectangles share. For example, last (0,0,10,10)
	 * and new (0,0,20,10) share left-top and left-bottom, giving 2. Two corners are combined by
	 * union then intersection, three or four give last, and fewer give the union. An empty new
	 * rectangle returns last unchanged.
	 */
	private RectF computeDirtyRect(RectF lastRect, RectF newRect)
	{
		int cornerCount = 0;
		RectF dirtyRect = lastRect;
		if (!newRect.isEmpty())
		{
			if (lastRect.left == newRect.left && lastRect.top == newRect.top)
			{
				cornerCount++;
			}
			if (lastRect.right == newRect.right && lastRect.top == newRect.top)
			{
				cornerCount++;
			}
			if (lastRect.left == newRect.left && lastRect.bottom == newRect.bottom)
			{
				cornerCount++;
			}
			if (lastRect.right == newRect.right && lastRect.bottom == newRect.bottom)
			{
				cornerCount++;
			}

			tempRect.set(lastRect);
			if (cornerCount == 2)
			{
				tempRect.union(newRect);
				dirtyRect = new RectF();
				dirtyRect.set(tempRect);
				tempRect.intersect(newRect);
				dirtyRect.intersect(tempRect);
			} else if (cornerCount == 3 || cornerCount == 4)
			{
				dirtyRect = tempRect;
			} else
			{
				tempRect.union(newRect);
				dirtyRect = tempRect;
			}
		}
		return dirtyRect;
	}

	/**
	 * Compares the current bbox with the one from the previous call, repaints the rounded-out
	 * result, then saves the current bbox for the next move. Only this.selection is read; the
	 * parameter is checked only for null.
	 */
	private void invalidateDirtyArea(PageView pageView, SelectInfo selection)
	{
		if (selection == null)
		{
			return;
		}

		RectF lastRect = new RectF();
		lastRect.set(this.selection.bbox);
		RectF dirtyRect = computeDirtyRect(lastRect, this.dirtyRect);
		Rect rect = new Rect();
		dirtyRect.roundOut(rect);
		pageView.invalidate(rect);
		this.dirtyRect.set(lastRect);
	}

	private boolean extendSelection(PageView pageView, PointF point,
			SelectInfo selection)
	{
		// Moves that wander onto another page are ignored, so a selection never spans pages.
		if (selection == null || currentPageIndex != pageView.getPageIndex())
		{
			return false;
		}
		int charIndex = pageView
				.getPage()
				.getTextPage()
				.getCharIndexAtPoint(point, 1000f,
						1000f);
		if (charIndex >= 0)
		{
			if (selection.startIndex < 0)
				selection.startIndex = charIndex;
			selection.endIndex = charIndex;
		}
		return true;
	}

	/**
	 * Rebuilds rectFs and lineRanges from scratch, in view coordinates. Char boxes on the same
	 * baseline are merged into one rectangle per line. A new line starts when originY changes on
	 * horizontal text, or originX on vertical text. For example, with chars 10 to 14 where 10 to
	 * 12 have originY 100 and 13 to 14 have originY 120, line [10,12] closes at index 13 and line
	 * [13,14] closes at the end. bbox grows to cover every closed line.
	 */
	public void updateSelectionRange(PageView pageView, SelectInfo selection)
	{
		if (selection == null)
		{
			return;
		}

		// Both indices being -1 means the touch never hit a char, so there is nothing to lay out.
		if (selection.startIndex == selection.endIndex && selection.startIndex == -1)
		{
			return;
		}

		int startIndex = 0, endIndex = 0;

		if (selection.startIndex < selection.endIndex)
		{
			startIndex = selection.startIndex;
			endIndex = selection.endIndex;
		} else
		{
			startIndex = selection.endIndex;
			endIndex = selection.startIndex;
		}
		selection.rectFs.clear();
		selection.lineRanges.clear();
		RectF selRectF = null;
		float lastOriginX = 0.0f;
		float lastOriginY = 0.0f;
		boolean lastVert = false;
		int currLineStartPos = startIndex;

		for (int index = startIndex; index <= endIndex; index++)
		{

			RectF rectF = new RectF();
			DM_TextPage.CharInfo charInfo = pageView.getPage()
					.getTextPage().getCharInfo(index);
			rectF.set(charInfo.mCharBox.toRectF());
			boolean isVert = charInfo.originalOnVerticalLine();
			float originX = charInfo.mOriginX;
			float originY = charInfo.mOriginY;

			// view rectF
			pageView.pageToViewRect(rectF);
			// The first char opens the first line; a one-char selection is closed here because the
			// loop body runs only once.
			if (index == startIndex)
			{
				selection.bbox.set(rectF);
				if (startIndex == endIndex)
				{
					selection.rectFs.add(rectF);
					LineRange lineRange = new LineRange(this);
					lineRange.start = startIndex;
					lineRange.end = endIndex;
					lineRange.isVert = isVert;
					selection.lineRanges.add(lineRange);
					expandRect(selection.bbox, rectF);
				}
				selRectF = rectF;
				lastOriginX = originX;
				lastOriginY = originY;
				lastVert = isVert;
				continue;
			}

			// a char with an empty box leaves the current line as it is
			if (rectF.left == rectF.right || rectF.top == rectF.bottom)
			{
				// If the last char has an empty box, the open line is closed without that char.
				if (index == endIndex)
				{
					selection.rectFs.add(selRectF);
					LineRange lineRange = new LineRange(this);
					lineRange.start = currLineStartPos;
					lineRange.end = endIndex;
					lineRange.isVert = lastVert;
					selection.lineRanges.add(lineRange);
					expandRect(selection.bbox, selRectF);
				}
				continue;
			}

			// a new line starts where the char origin leaves the current line
			if ((isVert && originX != lastOriginX) || (!isVert && originY != lastOriginY))
			{
				selection.rectFs.add(selRectF);
				LineRange lineRange = new LineRange(this);
				lineRange.start = currLineStartPos;
				lineRange.end = index - 1;
				lineRange.isVert = lastVert;
				selection.lineRanges.add(lineRange);
				expandRect(selection.bbox, selRectF);
				currLineStartPos = index;
				selRectF = rectF;
			} else
			{
				expandRect(selRectF, rectF);
			}
			// The last char also closes the line it belongs to, whether that line is new or
			// continued.
			if (index == endIndex)
			{
				expandRect(selRectF, rectF);
				selection.rectFs.add(selRectF);
				LineRange lineRange = new LineRange(this);
				lineRange.start = currLineStartPos;
				lineRange.end = endIndex;
				lineRange.isVert = isVert;
				selection.lineRanges.add(lineRange);
				expandRect(selection.bbox, selRectF);
			}
			lastOriginX = originX;
			lastOriginY = originY;
			lastVert = isVert;
		}

	}

	private void expandRect(RectF expandedRect, RectF newRect)
	{
		if (newRect.left < expandedRect.left)
		{
			expandedRect.left = newRect.left;
		}
		if (newRect.right > expandedRect.right)
		{
			expandedRect.right = newRect.right;
		}
		if (newRect.bottom > expandedRect.bottom)
		{
			expandedRect.bottom = newRect.bottom;
		}
		if (newRect.top < expandedRect.top)
		{
			expandedRect.top = newRect.top;
		}
	}

	/**
	 * A null rectangle completes the callback at once with success; otherwise the page rectangle
	 * is mapped to view pixels, rounded outward so no partial pixel is missed, and refreshed, and
	 * RefreshCallback receives the caller's callback.
	 */
	void requestRegionRender(PageView pageView, RectF rectF,
			AnnotEventCallback callback)
	{
		if (rectF == null)
		{
			if (callback != null)
			{
				callback.onResult(null, true, null);
			}
			return;
		}
		RectF newRect = new RectF();
		newRect.set(rectF);
		// to view rect
		pageView.pageToViewRect(newRect);

		Rect inval = new Rect();
		newRect.roundOut(inval);

		pageView.refresh(inval, true, false,
				new RefreshCallback(this, callback));
	}

	/**
	 * Builds the annotation without a page, filling it from props; the undo item copies its
	 * values, quad points and rectangles. The add event is then dispatched like a touch-created
	 * strikeout, with PropertiesAddCallback receiving clear and the caller's callback.
	 */
	public void addAnnotFromProperties(int pageIndex, boolean clear,
			AnnotProperties props, ArrayList<RectF> rectFs, DM_RectF dmRect,
			SelectInfo selection, AnnotEventCallback callback)
	{
		STO_Annot annot = new STO_Annot(null, "StrikeOut", dmRect, props.getColor());
		annot.setProperties(props);
		STO_AddUndoItem undoItem = new STO_AddUndoItem();
		undoItem.setCurrentValue(annot);
		undoItem.mPageIndex = props.getPageIndex();

		undoItem.setQuadPoints(annot.getQuadPoints());
		undoItem.setRectFs(annot.getRectFs());
		STO_AddEvent event = new STO_AddEvent(undoItem);
		DM_Document document = AppInstance.getInstance().getReader().getRenderer().getCurrentDocument();
		document.handleJniEvent(2,
				"StrikeOut", event,
				new PropertiesAddCallback(this, annot, document,
						clear, undoItem, dmRect, callback));
	}

	/**
	 * Works on this.selection's line rectangles and bbox; an empty selection returns false without
	 * creating anything. active is cleared so onTouchEvent ignores further touches until active is
	 * set again, which onActivate does.
	 */
	public boolean createAnnotFromSelection(PageView pageView, SelectInfo selection,
			AnnotEventCallback callback)
	{
		if (selection == null)
			return false;
		if (this.selection.rectFs.size() == 0)
			return false;
		RectF rectF = new RectF();
		rectF.set(this.selection.bbox);

		// to page rectF
		pageView.viewToPageRect(rectF);

		active = false;
		createStrikeOutAnnot(pageView, this.selection.rectFs, rectF, selection, callback);
		return true;
	}

	/**
	 * Called on every tool change. The button is enabled only when a document is open and allows
	 * adding annotations. Entering the tool refreshes the color bar and rebuilds the edit toolbar.
	 */
	public void onStateChanged(ToolHandler pre, ToolHandler cur)
	{
		if (readView.getRenderer().getCurrentDocument() != null
				&& readView.getRenderer().getCurrentDocument().canAddAnnot())
		{
			strikeOutButton.setEnable(true);
		} else
		{
			strikeOutButton.setEnable(false);
		}

		if (readView.getDocument().getCurrentToolHandler() == this)
		{ // entering
			strikeOutButton.setSelected(true);

			updatePropertyBar();
			showToolbarItems();
		} else
		{ // exiting
			strikeOutButton.setSelected(false);
		}
	}

	/**
	 * The listener is handed to the color bar in updatePropertyBar, so it must be set before the
	 * tool is entered.
	 */
	void setPropertyListener(PropertyListener listener)
	{
		this.propertyBarListener = listener;
	}

	/**
	 * Clears the edit toolbar, then adds the more, color, confirm and continuous buttons in that
	 * order. The continuous flag is reloaded from preferences on every entry.
	 */
	private void showToolbarItems()
	{
		readView.getController().getEditToolbar().removeAllItems();
		moreButton = new StrikeOutBoundsListener(this, AppInstance
				.getInstance().getContext());
		moreButton.setTag(ItemTags.TAG_MORE);
		moreButton.setIconResource(AppResource.getIdentifier(
				AppResource.R2.drawable,
				"mt_more_selector",
				R.drawable._30500_mt_more_selector));
		moreButton.setItemClickListener(new StrikeOutClickListener(this));

		ToolbarImageItem confirmBtn = new ToolbarImageItem(context);
		confirmBtn.setTag(ItemTags.TAG_OK);
		confirmBtn.setIconResource(AppResource.getIdentifier(
				AppResource.R2.drawable,
				"rd_annot_create_ok_selector",
				R.drawable._30500_rd_annot_create_ok_selector));
		confirmBtn.setItemClickListener(new ConfirmClickListener(this));

		colorButton = new StrikeOutUpdateListener(this,
				AppInstance.getInstance().getContext());
		colorButton.setTag(ItemTags.TAG_COLOR);

		colorButton.setColor(color);

		final Rect rectF = new Rect();
		colorButton.setItemClickListener(new RectScrollClickListener(this, rectF));

		continuousButton = new ToolbarImageItem(context);
		continuousButton.setTag(ItemTags.TAG_CONTINUOUS);
		continuous = AppInstance.getInstance().getSyncManager()
						.getBooleanPrefOrDefault(getType(), false);
		if (continuous)
		{
			continuousButton.setIconResource(AppResource.getIdentifier(
					AppResource.R2.drawable, "rd_annot_create_continuously_true_selector",
					R.drawable._30500_rd_annot_create_continuously_true_selector));
		} else 
		{
			continuousButton.setIconResource(AppResource.getIdentifier(
					AppResource.R2.drawable, "rd_annot_create_continuously_false_selector",
					R.drawable._30500_rd_annot_create_continuously_false_selector));
		}
		continuousButton.setItemClickListener(new ContinuousCreateClickListener(this));

		readView.getController().getEditToolbar()
				.addItem(moreButton, ITB_BaseBar.TB_Position.Position_CENTER);
		readView.getController().getEditToolbar()
				.addItem(colorButton, ITB_BaseBar.TB_Position.Position_CENTER);
		readView.getController().getEditToolbar()
				.addItem(confirmBtn, ITB_BaseBar.TB_Position.Position_CENTER);
		readView.getController().getEditToolbar()
				.addItem(continuousButton, ITB_BaseBar.TB_Position.Position_CENTER);

	}

	/**
	 * Property 1L receives the color and property 2L the opacity converted to a percentage.
	 */
	private void updatePropertyBar()
	{
		System.arraycopy(ColorBar.COLORS, 0, propertyValues,
				0, propertyValues.length);
		propertyValues[0] = getColorValue();
		propertyBar.setColors(propertyValues);
		propertyBar.setProperty(1L, color);
		propertyBar.setProperty(2L, CommonUtil.alphaToPercent(opacity));
		propertyBar.setPropertyMask(3L);
		propertyBar.setPropertyChangeListener(propertyBarListener);
	}

	/**
	 * A stored value of 0 is treated as no custom color and falls back to the first palette entry.
	 */
	public int getColorValue()
	{
		int color = AnnotUtil.getAnnotInt("Strikeout", "CUSTOMCOLOR");
		return color == 0 ? ColorBar.COLORS[0] : color;
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
	}

	@Override
	public void onActivate()
	{
		active = true;
		resetSelection();
		if (!AppInstance.getInstance().getPageLoader().isPad())
		{
		}
	}

	@Override
	public void onDeactivate()
	{
	}

	/**
	 * Only while this tool is current does the back key clear the current tool handler and report
	 * the key as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isHandle = false;
		if (AppInstance.getInstance().getReader().getDocument()
				.getCurrentToolHandler() == this)
		{

			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				AppInstance.getInstance().getReader().getDocument()
						.setCurrentToolHandler(null);
				isHandle = true;
			}
		}
		return isHandle;
	}

	@Override
	public boolean onTouchEvent(PageView pageView, MotionEvent e,
			int action, PointF point)
	{
		// A down event on a damaged page shows a message and leaves the tool instead of starting a
		// selection.
		if (pageView.getPage().isDamaged() && action == MotionEvent.ACTION_DOWN)
		{
			ClickGuard.showDamagedMessage(context);
			AppInstance.getInstance().getReader().getDocument()
					.setCurrentToolHandler(null);
		} else
		{
			if (active)
			{
				// The point is converted in place, so beginSelection and extendSelection receive
				// page coordinates.
				pageView.viewToPagePoint(point);
				switch (action)
				{
					case MotionEvent.ACTION_DOWN:
						beginSelection(pageView, point, selection);
						break;

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						createAnnotFromSelection(pageView, selection, null);
						break;

					case MotionEvent.ACTION_MOVE:
						extendSelection(pageView, point, selection);
						updateSelectionRange(pageView, selection);
						invalidateDirtyArea(pageView, selection);
						break;
				}
			}
		}
		// Every event is reported as consumed, even when the tool is inactive.
		return true;
	}

	@Override
	public boolean onTouch(DocumentView documentView,
			MotionEvent motionEvent, int i, PointF pointF)
	{
		return false;
	}

	@Override
	public void onDraw(DocumentView docView, Canvas canvas)
	{
	}

	/**
	 * Draws only on the page where the selection began. Each line rectangle that meets the clip
	 * area is mapped through its line's first char into text space, and a line is drawn through
	 * its middle: from left to right at half height for horizontal text, from top to bottom at
	 * half width for vertical text. The points are then mapped back to page and view coordinates.
	 */
	@Override
	public void onDraw(PageView pageView, Canvas canvas)
	{
		if (currentPageIndex != pageView.getPageIndex())
		{
			return;
		}

		Rect clipBounds = canvas.getClipBounds();
		PointF startPoint = new PointF();
		PointF endPoint = new PointF();
		RectF lastRectF = new RectF();

		int index = 0;
		for (RectF rectF : selection.rectFs)
		{
			Rect rect = new Rect();
			rectF.round(rect);
			if (rect.intersect(clipBounds))
			{
				RectF newRectF = new RectF();
				newRectF.set(rectF);
				if (index < selection.lineRanges.size())
				{
					DM_TextPage.CharInfo charInfo = pageView
							.getPage().getTextPage()
							.getCharInfo(selection.lineRanges.get(index).start);
					boolean isVert = charInfo.mTextObject.mVert;
					// to page rectF
					pageView.viewToPageRect(newRectF);
					lastRectF.set(newRectF);
					// to text rect
					charInfo.pageToTextRect(newRectF);
					// When the rectangle's top minus bottom is larger than its width, the paint
					// width comes from the horizontal extent; otherwise it comes from the vertical
					// extent.
					if (lastRectF.top - lastRectF.bottom > lastRectF.right - lastRectF.left)
					{
						TextMarkupDrawer.setPaintWidth(AppInstance.getInstance().getReader().getRenderer(), pageView, paint,
								lastRectF.right, lastRectF.left);
					} else
					{
						TextMarkupDrawer.setPaintWidth(AppInstance.getInstance().getReader().getRenderer(), pageView, paint,
								lastRectF.top, lastRectF.bottom);
					}
					if (isVert)
					{
						startPoint.x = newRectF.right
								- (newRectF.right - newRectF.left) / 2.0f;
						startPoint.y = newRectF.top;

						endPoint.x = startPoint.x;
						endPoint.y = newRectF.bottom;
					} else
					{
						startPoint.x = newRectF.left;
						startPoint.y = newRectF.bottom
								- (newRectF.bottom - newRectF.top) / 2.0f;

						endPoint.x = newRectF.right;
						endPoint.y = startPoint.y;
					}
					// to page point
					charInfo.textToPagePoint(startPoint);
					charInfo.textToPagePoint(endPoint);
					// to view point
					pageView.pageToViewPoint(startPoint);
					pageView.pageToViewPoint(endPoint);
					canvas.save();
					canvas.drawLine(startPoint.x, startPoint.y, endPoint.x,
							endPoint.y, paint);
					canvas.restore();
				}
			}
			index++;
		}

		// The loop below continues with index where the first loop stopped, so the annotation's
		// rectangles look up line ranges after the selection's own lines.
		if (selectedAnnot == null)
			return;

		for (RectF rectF : ((STO_Annot) selectedAnnot).getRectFs())
		{
			RectF newRectF = new RectF();
			// view rectF
			newRectF.set(rectF);
			pageView.pageToViewRect(newRectF);
			Rect rect = new Rect();
			newRectF.round(rect);
			if (rect.intersect(clipBounds))
			{
				if (index < selection.lineRanges.size())
				{
					DM_TextPage.CharInfo charInfo = pageView
							.getPage().getTextPage()
							.getCharInfo(selection.lineRanges.get(index).start);
					boolean isVert = charInfo.mTextObject.mVert;
					// to page rect
					pageView.viewToPageRect(newRectF);
					lastRectF.set(newRectF);
					charInfo.pageToTextRect(newRectF);
					if (lastRectF.top - lastRectF.bottom > lastRectF.right - lastRectF.left)
					{
						TextMarkupDrawer.setPaintWidth(AppInstance.getInstance().getReader().getRenderer(), pageView, paint,
								lastRectF.right, lastRectF.left);
					} else
					{
						TextMarkupDrawer.setPaintWidth(AppInstance.getInstance().getReader().getRenderer(), pageView, paint,
								lastRectF.top, lastRectF.bottom);
					}
					if (isVert)
					{
						startPoint.x = newRectF.right
								- (newRectF.right - newRectF.left) / 2.0f;
						startPoint.y = newRectF.top;

						endPoint.x = startPoint.x;
						endPoint.y = newRectF.bottom;
					} else
					{
						startPoint.x = newRectF.left;
						startPoint.y = newRectF.bottom
								- (newRectF.bottom - newRectF.top) / 2.0f;

						endPoint.x = newRectF.right;
						endPoint.y = startPoint.y;
					}
					// to page point
					charInfo.textToPagePoint(startPoint);
					charInfo.textToPagePoint(endPoint);
					// to view point
					pageView.pageToViewPoint(startPoint);
					pageView.pageToViewPoint(endPoint);
					canvas.save();
					canvas.drawLine(startPoint.x, startPoint.y, endPoint.x,
							endPoint.y, paint);
					canvas.restore();
				}
			}
			index++;
		}
	}

	public boolean isOtherToolActive()
	{
		return AppInstance.getInstance().getReader().getDocument()
				.getCurrentToolHandler() != this;
	}

	public void updateButtonState()
	{
		DM_Document doc = AppInstance.getInstance().getReader().getRenderer().getCurrentDocument();
		if (doc != null && doc.canAddAnnot())
		{
			strikeOutButton.setEnable(true);
		} else
		{
			strikeOutButton.setEnable(false);
		}
	}

	@Override
	public String getTitle()
	{
		return toolName;
	}

	@Override
	public String getType()
	{
		return "StrikeOut";
	}

	@Override
	public int execute(int eventType, AppParams params, AppParams result)
	{
		return 0;
	}

	public ArrayList<Integer> getIcons()
	{
		return iconIds;
	}

	/**
	 * setAlpha must follow setColor, because Paint.setColor also replaces the alpha with the
	 * color's own alpha channel.
	 */
	public void setStyle(int color, int opacity) 
	{
		this.color = color;
		this.opacity = opacity;
		paint.setColor(this.color);
		paint.setAlpha(this.opacity);

		updateColorButton(color);
	}
}
