/*
 * Implements the page tool that places, moves and resizes a signature image on one page. A first
 * touch-down calls beginSign, which reuses the last cached signature or opens SignFragment; either
 * way the result reaches mCallBack, which fills mSignBitmap and mSignRect and sets mStartSign.
 * After that, touch-downs on the same page hit-test eight handles or the body to resize or move
 * the signature. onDraw(PageView) paints fill, bitmap, border and handles, and the property bar is
 * anchored to mWorkRect. The helper listener classes read and write this class's package-private
 * fields directly, and onDeactivate resets everything and recycles the bitmap.
 */
package com.ralderia.module.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickGuard;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ToolHandler;
import com.ralderia.view.dialog.AnnotInputDialog;
import com.ralderia.view.propertybar.PropertyBar;
import com.ralderia.view.propertybar.PropertyBarListener;

import java.util.ArrayList;
import java.util.HashMap;

// ============================================================================
// SignatureToolHandler
// ============================================================================
public class SignatureToolHandler implements ToolHandler {
	/**
	 * Translucent fill painted inside the frame under the signature; HANDLE_COLOR is used for both
	 * the border and the handle outlines.
	 */
	private static final int FILL_COLOR = 0x523BC1FD;
	private static final int HANDLE_COLOR = 0xFF3D97FC;
	Bitmap mSignBitmap = null;
	private Paint mPaint;
	Rect mSrcRect = new Rect();
	RectF mFrameRect;
	private Matrix mMatrix;
	private PointF mLastPoint;
	private int mToolbarHeight;

	private Paint mHandlePaint;
	/**
	 * Index 0 to 7 of the handle grabbed on touch-down, in getHandlePoints order, or -1 when none
	 * is grabbed.
	 */
	private int mCurrentCtr = -1;
	private float mStrokeWidth = 1.0f;
	private float mHandleStrokeWidth = 4.0f;
	private float mHandleRadius = 5.0f;
	/**
	 * Half the side of the square touch area around each handle in findHandleAt, so a handle is
	 * hit within 20 units of it in both x and y.
	 */
	private float mMinHandleRzLen = 20.0f;

	private static final int DM_UNKNOWN = -1;
	private static final int DM_MOVE = 0;
	private static final int DM_RESIZE = 1;
	private int mDragMode = DM_UNKNOWN;// 0:move 1:resize

	private PaintFlagsDrawFilter mDrawFilter;

	/**
	 * mSignRect is the placed signature in page view pixels. mWorkRect and mTempRect are scratch
	 * copies of it, passed through the document view before hit tests, drawing and anchoring the
	 * property bar.
	 */
	RectF mSignRect = new RectF();
	RectF mWorkRect = new RectF();
	RectF mTempRect = new RectF();
	int mCurrentPageIndex = -1;
	/**
	 * Property bar item ids 12, 13 and 15, handled by SignPropertyListener.
	 */
	ArrayList<Integer> mItems;
	private ArrayList<Integer> mIcons;
	PropertyBar mPropertyBar;
	private boolean mFromInk;
	AnnotInputDialog mDlg;
	private SignFragment mInkSignFragment;
	/**
	 * Set once a signature bitmap is placed; from then on a touch-down hit-tests the signature
	 * instead of starting a new placement.
	 */
	boolean mStartSign = false;
	/** Set while a stamp is being applied. */
	boolean isBusy;
	PointF mDownPoint;
	/**
	 * While true, onTouchEvent consumes every event without acting on it.
	 */
	boolean mMoveingAnnot = false;
	private boolean mDraging = false;
	private String mName;
	private Context mContext;

	public SignatureToolHandler() {
		mContext = AppInstance.getInstance().getContext();
		initLabels();
		initPaints();
	}

	private void initLabels() {
		mName = AppResource.getString("annot_tool_display_name_sign",
				R.string.annot_tool_display_name_sign);
		mIcons = new ArrayList<Integer>();
		mIcons.add(AppResource.getResId(AppResource.R2.drawable,
				"annot_toll_prompt_sign", R.drawable._30500_annot_toll_prompt_sign));
	}

	private void initPaints() {

		mLastPoint = new PointF();
		mPaint = new Paint();

		mPaint.setPathEffect(AnnotUtil.createDashPathEffect());
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);

		mDrawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		mMatrix = new Matrix();
		mFrameRect = new RectF();
		mTempRect = new RectF();
		mWorkRect = new RectF();
		mSrcRect = new Rect();
		mHandlePaint = new Paint();
		mPaint2 = new Paint();
		mPaint2.setAntiAlias(true);
		mPaint2.setFilterBitmap(true);
		mPropertyBar = AppInstance.getInstance().getReader().getReaderView()
				.getPropertyBar();

		mItems = new ArrayList<Integer>();
		mItems.add(0, 12);
		mItems.add(1, 13);
		mItems.add(2, 15);

		// The radius is 5 dp converted to pixels, so handles scale with screen density.
		mHandleRadius = getResourceId(5);

		if(!AppInstance.getInstance().getPageLoader().isPad()) {
			mToolbarHeight = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getResId(AppResource.R2.dimen,
					"ux_toolbar_height_phone", R.dimen.ux_toolbar_height_phone));
		}
		else {
			mToolbarHeight = AppInstance.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getResId(AppResource.R2.dimen,
					"ux_toolbar_height_pad", R.dimen.ux_toolbar_height_pad));
		}
	}

	/**
	 * Returns dp converted to pixels by the page loader's dpToPx. It supplies the 150 dp signature
	 * size and the handle radius.
	 */
	int getResourceId(int dp) {
		return AppInstance.getInstance().getPageLoader().dpToPx(dp);
	}

	@Override
	public String getType() {
		return "SignatureTool";
	}

	/**
	 * Does nothing when ClickGuard reports a block. The touch point is copied because mDownPoint
	 * later centres a first placement.
	 */
	public void beginSign(int pageIndex, PointF startPoint, boolean inkSign) {
		if (ClickGuard.isBlocked()) {
			return;
		}

		mCurrentPageIndex = pageIndex;
		mDownPoint = new PointF(startPoint.x, startPoint.y);
		showSignature(1, inkSign);
	}

	// from == 1: reuse the last saved signature when one is available
	private void showSignature(int from, boolean inkSign) {
		mFromInk = inkSign;
		if (1 == from) {
			// The cached map is read by the keys rect, bitmap and color. Only when both rect and
			// bitmap are present is the editor skipped; the signature is then applied directly
			// with fitPage false.
			HashMap<String, Object> json = SignatureCache.getLastSignData();
			if (json != null) {
				Rect rect = (Rect) json.get("rect");
				Bitmap bitmap = (Bitmap) json.get("bitmap");
				if (rect != null && bitmap != null) {
					mCallBack
							.onBitmapReady(false, bitmap, rect, (Integer) json
									.get("color"));
					return;
				}
			}
		}
		FragmentActivity act = (FragmentActivity) AppInstance
				.getInstance().getReader().getMainFrame().getActivity();
		// The fragment is looked up by its tag before a new one is created, so an instance already
		// held by the fragment manager is reused rather than duplicated.
		if (mInkSignFragment == null) {
			mInkSignFragment = (SignFragment) act.getSupportFragmentManager()
					.findFragmentByTag("InkSignFragment");
		}

		if (mInkSignFragment == null) {
			mInkSignFragment = new SignFragment();
		}
		mInkSignFragment.setCallback(mCallBack);

		// An already added fragment is simply shown. Otherwise it is added over the main view with
		// a back stack entry, so popBackStack in closeFragment and onDeactivate removes it again.
		if (mInkSignFragment.isAdded()) {
			act.getSupportFragmentManager().beginTransaction()
					.show(mInkSignFragment).commit();
		} else {
			act.getSupportFragmentManager().beginTransaction()
					.add(R.id.rd_main_id, mInkSignFragment, "InkSignFragment")
					.addToBackStack(null).commit();
		}
	}

	@Override
	public int execute(int type, AppParams params1, AppParams params2) {
		return 0;
	}

	// keeps the property bar aligned with the signature while it is visible
	@Override
	public void onDraw(DocumentView docViewer, Canvas canvas) {
		if (mStartSign) {
			mWorkRect.set(mSignRect);
			if (docViewer.isRectInPage(mCurrentPageIndex, mWorkRect)
					&& docViewer.isRectVisible(mCurrentPageIndex, mWorkRect))
				mPropertyBar.updateAnchorRect(mWorkRect);
			return;
		}
	}

	@Override
	public void onDraw(PageView pageView, Canvas canvas) {
		// Draws only on the signature's page and only once a bitmap exists. It also skips drawing
		// if the rect is empty after isRectInPage.
		if (mCurrentPageIndex != pageView.getPageIndex())
			return;
		if (mSignBitmap == null)
			return;

		mTempRect.set(mSignRect);

		AppInstance.getInstance()
				.getReader()
				.getDocumentView()
				.isRectInPage(mCurrentPageIndex,
						mTempRect);
		if (mTempRect.isEmpty())
			return;

		canvas.setDrawFilter(mDrawFilter);
		mFrameRect.set(mTempRect);
		mFrameRect.inset(-HANDLER_SIZE * 0.5f, -HANDLER_SIZE * 0.5f);

		// Fill goes first, then the bitmap, then border and handles on top, so the handles stay
		// visible over the image.
		canvas.save();
		drawFill(canvas, mFrameRect);
		mPaint2.setColor(Color.BLACK);
		canvas.drawBitmap(mSignBitmap, mSrcRect, mTempRect, mPaint2);
		drawBorder(canvas, mFrameRect, HANDLE_COLOR, HANDLER_SIZE);
		drawHandles(canvas, mFrameRect, HANDLE_COLOR, HANDLER_SIZE);
		canvas.restore();
	}

	void log(String message) {
		Logger.debug("SG_ToolHandler", message);
	}

	@Override
	public boolean onTouch(DocumentView docViewer, MotionEvent e,
			int type, PointF taPointF) {
		return false;
	}

	private Paint mPaint2;

	@Override
	public boolean onTouchEvent(PageView pageView, MotionEvent e, int type,
			PointF ptPagePoint) {

		// On a damaged page, a touch-down shows a message and drops the tool instead of placing
		// anything.
		if (pageView.getPage() != null && pageView.getPage().isDamaged()) {
			if (type == MotionEvent.ACTION_DOWN) {
				ClickGuard.showDamagedMessage(AppInstance.getInstance().getContext());

				AppInstance
						.getInstance()
						.getReader()
						.getToolManager()
						.setToolHandler(null);
				return true;
			}
		}

		log("1 onTouchEvent:");

		if (mMoveingAnnot)
			return true;
		log("2 onTouchEvent:");
		float ptX = ptPagePoint.x;
		float ptY = ptPagePoint.y;
		float deltaX = 0, deltaY = 0;
		switch (type) {
		case MotionEvent.ACTION_DOWN:
			// The first touch-down starts a placement. Later touch-downs on another page return
			// false, so the event is left unconsumed.
			if (!mStartSign) {
				beginSign(pageView.getPageIndex(), ptPagePoint, false);
				log("point down x:" + ptPagePoint.x + " y:" + ptPagePoint.y);
				return true;
			} else {
				if (mCurrentPageIndex != pageView.getPageIndex()) {
					log("point 3 down x:" + ptPagePoint.x + " y:"
							+ ptPagePoint.y);
					return false;
				}
				log("point1 x:" + ptPagePoint.x + " y:" + ptPagePoint.y);
				AppInstance
						.getInstance()
						.getReader()
						.getDocumentView()
						.isPointVisible(pageView.getPageIndex(),
								ptPagePoint);
				mWorkRect.set(mSignRect);
				AppInstance
						.getInstance()
						.getReader()
						.getDocumentView()
						.isRectInPage(mCurrentPageIndex,
								mWorkRect);

				// Handles are tested before the body, so a touch near a corner resizes even though
				// it also falls inside the rect.
				mCurrentCtr = findHandleAt(mWorkRect, ptX, ptY, HANDLER_SIZE);
				log("CurrentCtr:" + mCurrentCtr);
				if (mCurrentCtr != -1) {
					log("1 CurrentCtr:" + mCurrentCtr);
					mDragMode = DM_RESIZE;
					mDraging = true;
					mLastPoint.set(ptX, ptY);
					mPropertyBar.hide();
					return true;
				} else if (mWorkRect.contains(ptX, ptY)) {
					log("2 CurrentCtr:" + mCurrentCtr);
					mDragMode = DM_MOVE;
					mDraging = true;
					mLastPoint.set(ptX, ptY);
					mPropertyBar.hide();
					return true;
				}

				log("point 3 down x:" + ptPagePoint.x + " y:" + ptPagePoint.y);
				return false;
			}
		case MotionEvent.ACTION_MOVE:
			if (!mDraging)
				return false;

			// A move event with no change in position is ignored but still consumed.
			if (ptX != mLastPoint.x || ptY != mLastPoint.y) {
				mWorkRect.set(mSignRect);
				AppInstance
						.getInstance()
						.getReader()
						.getDocumentView()
						.isRectInPage(mCurrentPageIndex,
								mWorkRect);
				switch (mDragMode) {
				case DM_MOVE: {
					deltaX = ptX - mLastPoint.x;
					deltaY = ptY - mLastPoint.y;
					mWorkRect.offset(deltaX, deltaY);
					// keep the signature and its handles inside the page
					float minLength = 3 + (HANDLER_SIZE / 2.0f + mHandleRadius);
					float maxRight, minLeft, maxBottom, minTop;
					maxRight = pageView.getWidth() - minLength;
					minLeft = minLength;
					maxBottom = pageView.getHeight() - minLength;
					minTop = minLength;
					float cx = 0, cy = 0;
					if (mWorkRect.left < minLeft) {
						cx = -mWorkRect.left + minLeft;
					}
					if (mWorkRect.top < minTop) {
						cy = -mWorkRect.top + minTop;
					}

					if (mWorkRect.right > maxRight) {
						cx = pageView.getWidth() - mWorkRect.right - minLength;
					}
					if (mWorkRect.bottom > maxBottom) {
						cy = pageView.getHeight() - mWorkRect.bottom
								- minLength;
					}

					mWorkRect.offset(cx, cy);

					// After the clamped rect is stored, mWorkRect is shifted back to the old
					// position and united with the new one. The invalidated area therefore covers
					// both positions plus the margin.
					mSignRect.set(mWorkRect);
					mWorkRect.offset(-(deltaX + cx), -(deltaY + cy));
					mWorkRect.union(mSignRect);
					mWorkRect.inset(-minLength, -minLength);
					AppInstance
							.getInstance()
							.getReader()
							.getDocumentView()
							.hitTestRect(mCurrentPageIndex, mSignRect);
					pageView.invalidateRect(CommonUtil.toRect(mWorkRect));

					// mLastPoint moves by the applied offset, including the clamp, so the next
					// delta is measured from where the rect actually ended up.
					mLastPoint.offset(deltaX + cx, deltaY + cy);
				}
					break;
				case DM_RESIZE: {
					boolean notMin = false;
					deltaX = ptX - mLastPoint.x;
					deltaY = ptY - mLastPoint.y;
					// Minimum size guard: when a move would bring the width under 30, a shrinking
					// x move is dropped. Left handles 0, 6 and 7 shrink with a positive deltaX,
					// right handles 2, 3 and 4 with a negative one. Example: width 40, handle 7
					// and deltaX 15 give 25, which is under 30, so deltaX becomes 0. Handles 1 and
					// 5 leave x unscaled.
					if (mWorkRect.width() - Math.abs(deltaX) < 30) {
						switch (mCurrentCtr) {
						case 0:
						case 6:
						case 7:
							if (deltaX > 0) {
								notMin = true;
							}
							break;
						case 1:
							break;
						case 5:
							break;
						case 2:
						case 3:
						case 4:
							if (deltaX < 0) {
								notMin = true;
							}
							break;
						default:
							notMin = false;
							break;
						}

						if (notMin)
							deltaX = 0;
					}

					// Same guard for height: top handles 0, 1 and 2 shrink with a positive deltaY,
					// bottom handles 4, 5 and 6 with a negative one.
					if (mWorkRect.height() - Math.abs(deltaY) < 30) {
						notMin = false;
						switch (mCurrentCtr) {
						case 0:
						case 1:
						case 2:
							if (deltaY > 0) {
								notMin = true;
							}
							break;
						case 4:
						case 5:
						case 6:
							if (deltaY < 0) {
								notMin = true;
							}
							break;
						default:
							notMin = false;
							break;
						}

						if (notMin)
							deltaY = 0;
					}

					// mTempRect keeps the pre-resize bounds, so the invalidated area covers both
					// the old and the new rect.
					mTempRect.set(mWorkRect);
					scaleByHandle(mMatrix, mCurrentCtr, mWorkRect, deltaX,
							deltaY);
					mMatrix.mapRect(mWorkRect);
					float minLength = HANDLER_SIZE / 2.0f + mHandleRadius + 3;
					// clampRect pins the dragged edges inside the margin, and its correction is
					// added to mLastPoint for the same reason as in the move branch.
					PointF cp = clampRect(pageView, mWorkRect, minLength);
					mLastPoint.offset(deltaX + cp.x, deltaY + cp.y);
					mSignRect.set(mWorkRect);
					AppInstance
							.getInstance()
							.getReader()
							.getDocumentView()
							.hitTestRect(mCurrentPageIndex,
									mSignRect);
					mTempRect.union(mWorkRect);
					mTempRect.inset(-minLength, -minLength);

					pageView.invalidateRect(CommonUtil.toRect(mTempRect));
				}
					break;
				default:
					return false;
				}
			}

			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// After a drag, the property bar that was hidden on touch-down is re-anchored to the
			// final rect. Drag state is reset on every up or cancel event, whether or not a drag
			// happened.
			if (mDraging) {
				mWorkRect.set(mSignRect);
				AppInstance
						.getInstance()
						.getReader()
						.getDocumentView()
						.isRectInPage(mCurrentPageIndex,
								mWorkRect);
				AppInstance
						.getInstance()
						.getReader()
						.getDocumentView()
						.isRectVisible(mCurrentPageIndex,
								mWorkRect);
				mPropertyBar.setAnchorRect(mWorkRect);
			}
			mDraging = false;
			mLastPoint.set(0f, 0f);
			mDragMode = DM_UNKNOWN;
			mCurrentCtr = -1;

		}
			break;
		default:
			break;
		}

		return false;
	}

	/**
	 * Inflates the rect by half targetLen, matching the frame onDraw paints, then tests the touch
	 * against a square of mMinHandleRzLen on each side of every handle point; the first match in
	 * index order wins. Example: handle 0 at (10, 10) is hit anywhere from (-10, -10) to (30, 30).
	 * mTempRect is overwritten as scratch.
	 */
	private int findHandleAt(RectF rect, float x, float y, float targetLen) {
		int ctr = -1;
		RectF orign = new RectF();
		orign.set(rect);
		orign.inset(-targetLen * 0.5f, -targetLen * 0.5f);
		float[] points = getHandlePoints(orign);
		for (int i = 0; i < points.length / 2; i++) {
			mTempRect.set(points[i * 2], points[i * 2 + 1], points[i * 2],
					points[i * 2 + 1]);
			mTempRect.inset(-mMinHandleRzLen, -mMinHandleRzLen);
			if (mTempRect.contains(x, y)) {
				ctr = i;
				break;
			}
		}
		return ctr;
	}

	/**
	 * Clamps only the edges that the grabbed handle moves, keeping them minLen from the page
	 * view's borders, and returns the correction (kx, ky) that was applied. Example: handle 0 with
	 * left 5 and minLen 15 sets left to 15 and kx to 10.
	 */
	private PointF clampRect(PageView viewer, RectF rf, float minLen) {
		float kx = 0, ky = 0;
		switch (mCurrentCtr) {

		case 0: {
			if (rf.left < minLen) {
				kx = -rf.left + minLen;
				rf.left = minLen;
			}
			if (rf.top < minLen) {
				ky = -rf.top + minLen;
				rf.top = minLen;

			}
		}
			break;
		case 1: {
			if (rf.top < minLen) {
				ky = -rf.top + minLen;
				rf.top = minLen;
			}
		}
			break;
		case 2: {
			if (rf.top < minLen) {
				ky = -rf.top + minLen;
				rf.top = minLen;
			}

			if (rf.right > viewer.getWidth() - minLen) {
				kx = viewer.getWidth() - rf.right - minLen;
				rf.right = viewer.getWidth() - minLen;
			}
		}
			break;
		case 3: {
			if (rf.right > viewer.getWidth() - minLen) {
				kx = viewer.getWidth() - rf.right - minLen;
				rf.right = viewer.getWidth() - minLen;
			}
		}

			break;
		case 4: {
			if (rf.right > viewer.getWidth() - minLen) {
				kx = viewer.getWidth() - rf.right - minLen;
				rf.right = viewer.getWidth() - minLen;
			}

			if (rf.bottom > viewer.getHeight() - minLen) {
				ky = viewer.getHeight() - rf.bottom - minLen;
				rf.bottom = viewer.getHeight() - minLen;
			}
		}
			break;
		case 5: {
			if (rf.bottom > viewer.getHeight() - minLen) {
				ky = viewer.getHeight() - rf.bottom - minLen;
				rf.bottom = viewer.getHeight() - minLen;
			}
		}
			break;
		case 6: {
			if (rf.left < minLen) {
				kx = -rf.left + minLen;
				rf.left = minLen;
			}
			if (rf.bottom > viewer.getHeight() - minLen) {
				ky = viewer.getHeight() - rf.bottom - minLen;
				rf.bottom = viewer.getHeight() - minLen;
			}
		}
			break;
		case 7: {
			if (rf.left < minLen) {
				kx = -rf.left + minLen;
				rf.left = minLen;
			}
		}
			break;
		}
		return new PointF(kx, ky);
	}

	/**
	 * Each activation starts with no placement and no current page.
	 */
	@Override
	public void onActivate() {
		mStartSign = false;
		mMoveingAnnot = false;
		mCurrentPageIndex = -1;
	}

	/**
	 * Pops the editor fragment if it is showing and hides the bar. It then clears the rect and
	 * bitmap, so onDraw paints nothing until a new placement.
	 */
	@Override
	public void onDeactivate() {
		mStartSign = false;
		mMoveingAnnot = false;
		if (mInkSignFragment != null && mInkSignFragment.isShowing()) {
			try {
				((FragmentActivity) AppInstance.getInstance().getReader()
						.getMainFrame().getActivity())
						.getSupportFragmentManager().popBackStack();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		mPropertyBar.hide();
		mSignRect.setEmpty();
		if (mSignBitmap != null && !mSignBitmap.isRecycled())
			mSignBitmap.recycle();
		mSignBitmap = null;
	}

	/**
	 * Shared callback handed to SignFragment, the signature popup and the cache path; it writes
	 * each result back into this handler.
	 */
	SignatureSource mCallBack = new BitmapSignCallback(this);

	boolean isBusy() {
		return isBusy;
	}

	/**
	 * Always reports the back press as handled, after closing the editor through the callback.
	 */
	public boolean onBackPressed() {
		mCallBack.closeFragment();
		return true;
	}

	/**
	 * Returns false when no signature is placed. The dialog is rebuilt when absent or when its
	 * dialog has no owner activity, and the OK listener is reattached on every call.
	 */
	public boolean showSignDialog() {
		if (mSignBitmap == null) {
			return false;
		}

		mPropertyBar.hide();
		if (mDlg == null || mDlg.getDialog().getOwnerActivity() == null) {
			mDlg = new AnnotInputDialog(AppInstance.getInstance().getReader()
					.getMainFrame().getActivity());
			mDlg.getCancelButton().setOnClickListener(new SignDialogClickListener(this));
			mDlg.setOnCancelListener(new SignDialogListener(this));

			mDlg.getDescriptionView().setText(R.string.rv_sign_dialog_description);
			mDlg.setTitle(R.string.rv_sign_dialog_title);
			mDlg.getSubtitleView().setVisibility(View.GONE);
		}
		mDlg.getOkButton().setOnClickListener(new SignStartListener(this));

		mDlg.show();

		return true;
	}

	/**
	 * Opens the signature popup, anchored at mWorkRect when a signature is already placed.
	 */
	public void startInkSign() {
		mPropertyBar.hide();
		if (mSignBitmap == null) {
			SignaturePopupLauncher.show(mCallBack);
		} else {
			SignaturePopupLauncher.showWithRect(mCallBack,
					mWorkRect);
		}
	}

	static final int HANDLER_SIZE = 5;

	private void drawFill(Canvas canvas, RectF rect) {
		mPaint2.setColor(FILL_COLOR);
		canvas.drawRect(rect, mPaint2);
	}

	private void drawBorder(Canvas canvas, RectF rect, int color, float lineWidth) {
		mPaint.setColor(color);
		mPaint.setStrokeWidth(mStrokeWidth);
		canvas.drawRect(rect, mPaint);
	}

	/**
	 * Builds a scale about the handle opposite the grabbed one (index plus or minus 4), so the
	 * grabbed handle follows (tx, ty) while its opposite stays fixed. Each factor is the new span
	 * over the old span. Example: bounds from x 0 to 100, with handle 3 dragged by tx 20, give sx
	 * = 120 / 100 = 1.2. Middle handles scale one axis only; on the other axis the unused factor's
	 * span is zero.
	 */
	private void scaleByHandle(Matrix matrix, int type, RectF bounds,
			float tx, float ty) {

		matrix.reset();
		float[] reference = getHandlePoints(bounds);
		float rx = reference[type * 2];
		float ry = reference[type * 2 + 1];
		float px = 0, py = 0;
		if (type < 4 && type >= 0) {
			px = reference[type * 2 + 8];
			py = reference[type * 2 + 9];
		} else if (type >= 4) {
			px = reference[type * 2 - 8];
			py = reference[type * 2 - 7];
		}

		float sx = (rx + tx - px) / (rx - px);
		float sy = (ry + ty - py) / (ry - py);
		switch (type) {
		case 0:
			matrix.postScale(sx, sy, px, py);
			break;
		case 1:
			matrix.postScale(1, sy, px, py);
			break;
		case 2:
			matrix.postScale(sx, sy, px, py);
			break;
		case 3:
			matrix.postScale(sx, 1, px, py);
			break;
		case 4:
			matrix.postScale(sx, sy, px, py);
			break;
		case 5:
			matrix.postScale(1, sy, px, py);
			break;
		case 6:
			matrix.postScale(sx, sy, px, py);
			break;
		case 7:
			matrix.postScale(sx, 1, px, py);
			break;
		}
	}

	/**
	 * Returns eight handle points as x, y pairs, clockwise from the top-left. Corners sit at
	 * indices 0, 2, 4 and 6 and edge midpoints at 1, 3, 5 and 7, so indices i and i + 4 are
	 * opposite each other.
	 */
	private float[] getHandlePoints(RectF rect) {

		float lf = rect.left;
		float tp = rect.top;
		float rt = rect.right;
		float bt = rect.bottom;
		return new float[] { lf, tp, (lf + rt) / 2.0f, tp, rt, tp, rt,
				(tp + bt) / 2.0f, rt, bt, (rt + lf) / 2.0f, bt, lf, bt, lf,
				(tp + bt) / 2.0f };
	}

	/**
	 * Each handle is a white filled circle with an outline in the given color drawn over it.
	 */
	private void drawHandles(Canvas canvas, RectF rect, int color, float lineWidth) {

		float[] points = getHandlePoints(rect);

		mHandlePaint.setStrokeWidth(mHandleStrokeWidth);
		for (int i = 0; i < points.length; i += 2) {

			mHandlePaint.setColor(Color.WHITE);
			mHandlePaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(points[i], points[i + 1], mHandleRadius,
					mHandlePaint);

			mHandlePaint.setColor(color);
			mHandlePaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(points[i], points[i + 1], mHandleRadius,
					mHandlePaint);
		}
	}

	PropertyBarListener mPropertyListener = new SignPropertyListener(this);

	public String getDisplayName() {
		return mName;
	}

	public void refreshFragment() {
		if (mInkSignFragment != null && mInkSignFragment.isAdded()) {
			mInkSignFragment.refresh();
		}
	}
	public ArrayList<Integer> getIconIds() {
		return mIcons;
	}

	public void onPause() {
		if(mSignBitmap != null) {
			mPropertyBar.hide();
		}
	}
	
	/**
	 * Re-anchors the bar only while this is the active tool and a signature is placed.
	 */
	public void refreshPropertyBar() {
		if(AppInstance.getInstance().getReader().getToolManager().getToolHandler() == this) {
			if(mSignBitmap != null) {
				if(mWorkRect != null) {
				  mPropertyBar.setAnchorRect(mWorkRect);
				}
			}
		}
	}
	
}
