/*
 * Handles ink annotations for the shared annotation framework: it adds, modifies, deletes, moves
 * and paints them, and shows their toolbar and property bar. Each change is wrapped in an undo
 * item and packed into a DM_Event (101 add, 102 delete, 103 modify). The event goes to the
 * document model together with a callback that finishes the work. Edits use the inherited
 * editingAnnot, annotBackup and dirty: refreshAnnot commits a dirty edit as one modify, and
 * clearAnnot resets all three. Ink type 1 differs in its psi path, its fill painting and its
 * property-bar flags.
 */
package com.ralderia.annot.ink;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.BackgroundTask;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AbstractAnnotHandler;
import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;
import com.ralderia.doc.model.StylePanel;
import com.ralderia.view.propertybar.ColorBar;

import java.util.ArrayList;

class InkTool extends AbstractAnnotHandler {
	protected InkDrawTool inkSettings;
	protected InkUtil dataHelper;
	/**
	 * Subject written onto each annotation that createInkAnnot makes.
	 */
	protected String subjectName = "Pencil";
	/**
	 * Codes of the toolbar items for the current annotation, rebuilt by refreshToolbarItems each
	 * time the bar is shown.
	 */
	protected ArrayList<Integer> toolbarItems;

	public InkTool(InkDrawTool inkSettings, InkUtil dataHelper) {
		super("Ink");
		this.inkSettings = inkSettings;
		// Colour, opacity and width start from the ink settings; setAnnotEditing later overwrites
		// them from the annotation being edited.
		color = this.inkSettings.getColor();
		opacity = this.inkSettings.getOpacity();
		lineWidth = this.inkSettings.getLineWidth();
		this.dataHelper = dataHelper;

		toolbarItems = new ArrayList<Integer>();

		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * Changes every ink point in place: each point goes from PDF to page-view space, is mapped by
	 * the matrix, then goes back to PDF space.
	 */
	private void transformInkPoints(PageView pageView, IA_Annot annot,
			Matrix matrix) {
		// One reused two-element buffer, because Matrix.mapPoints works on float arrays.
		float[] tmp = new float[] { 0, 0 };
		ArrayList<ArrayList<PointF>> inkList = annot.getInkList();
		for (int i = 0; i < inkList.size(); i++) {
			for (int j = 0; j < inkList.get(i).size(); j++) {
				PointF pt = inkList.get(i).get(j);
				pageView.pdfToPageView(pt);
				tmp[0] = pt.x;
				tmp[1] = pt.y;
				matrix.mapPoints(tmp);
				pt.set(tmp[0], tmp[1]);
				pageView.pageViewToPdf(pt);
			}
		}
	}

	/**
	 * Same mapping for the psi path; when the path is null, nothing happens.
	 */
	private void transformPsiPoints(PageView pageView, IA_Annot annot,
			Matrix matrix) {
		float[] tmp = new float[] { 0, 0 };
		ArrayList<PointF> psiPoints = annot.getPsiPath();
		if (psiPoints != null) {
			for (int i = 0; i < psiPoints.size(); i++) {
				PointF pt = psiPoints.get(i);
				pageView.pdfToPageView(pt);
				tmp[0] = pt.x;
				tmp[1] = pt.y;
				matrix.mapPoints(tmp);
				pt.set(tmp[0], tmp[1]);
				pageView.pageViewToPdf(pt);
			}
		}
	}

	@Override
	public int getSortOrder(int pageIndex, AppParams params, AppParams valueChanged) {
		// Key 1 of params holds the rectangle. The sort runnable is queued on the UI thread, and
		// this returns 0 without waiting for it.
		RectF rect = (RectF) params
				.getValue(1);
		readManager.getMainFrame().getActivity().runOnUiThread(
				new InkSortRunnable(this, rect));
		return 0;
	}

	@Override
	public DM_Annot commitAnnotEvent(int pageIndex, DM_Annot annot,
			DM_Event event, boolean keepUndo,
			BackgroundTask<DM_Page, DM_Annot, Void> task) {
		// Returns annot at once; InkAddAnnotCallback gets the engine's answer later, together with
		// keepUndo and the task.
		docView.getDocModel().handleJniEvent(2,
				getType(), event,
				new InkAddAnnotCallback(this, task, annot,
						keepUndo));

		return annot;
	}

	protected DM_Annot createInkAnnot(int pageIndex, DM_RectF bbox, int color,
			int opacity, float width, int inkType,
			ArrayList<ArrayList<PointF>> inkPaths,
			ArrayList<ArrayList<Float>> pressureLists, boolean keepUndo,
			BackgroundTask<DM_Page, DM_Annot, Void> task) {
		IA_Annot annot = IA_Annot.create(docView.getDocModel(), null, bbox,
				color, opacity, width, inkType, inkPaths, pressureLists);
		annot.setFlags(4);
		annot.setSubject(subjectName);

		addInkAnnot(pageIndex, annot, 1,
				keepUndo, task);

		return annot;
	}

	@Override
	protected ArrayList<Path> createPaths(PageView pageView, DM_Annot annot) {
		return InkUtil.buildPaths(pageView, (IA_Annot) annot);
	}

	protected void addInkAnnot(int pageIndex, IA_Annot annot, int flags,
			boolean keepUndo, BackgroundTask<DM_Page, DM_Annot, Void> task) {
		// The undo item snapshots the annotation before the event is built; the engine reads the
		// values from that snapshot.
		DM_UndoItem undoItem = new IA_AddUndoItem(this);
		undoItem.mPageIndex = pageIndex;
		undoItem.setCurrentValue(annot);

		DM_Event event = new DM_Event(101);

		event.mPageIndex = pageIndex;
		event.mNM = annot.getNM();
		event.mUndoItem = undoItem;
		event.mUseOldValue = false;
		// The caller's flags go in mTag: createInkAnnot and addAnnotFromProperties pass 1, and
		// undoing a delete passes 0.
		event.mTag = flags;

		commitAnnotEvent(pageIndex, annot, event, keepUndo, task);
	}

	@Override
	public void addAnnotFromProperties(int pageIndex, AnnotProperties attr,
			boolean keepUndo, AnnotEventCallback callback) {
		// The type starts at 0. Of the ink data, this class's setProperties takes only the ink
		// list from attr.
		IA_Annot annot = new IA_Annot(null, 0);
		annot.setProperties(attr);

		addInkAnnot(pageIndex, annot, 1,
				keepUndo, new InkAddCallbackTask(this, callback));
	}
	
	@Override
	public void refreshPropertyBar(long flags) {
		DM_Annot annot = docView.getDocModel().getCurrentAnnot();
		if (annot == null || !(annot instanceof IA_Annot)) {
			return;
		}

		IA_Annot ink = (IA_Annot) annot;
		long showbar = getToolFlag();
		// Type 1 clears bit 4 of the bar flags; for example, a tool flag of 7 becomes 3.
		if (ink.getInkType() == 1) {
			showbar &= (~4L);
		}

		propertyBar.setPropertyChangeListener(this);
		fillPropertyBar(propertyBar);
		propertyBar.setVisibleFlags(showbar);

		RectF rect = annot.getBBox().toRectF();
		docView.isRectInPage(annot.getPage().getPageIndex(), rect);
		docView.pageViewToDisplay(annot.getPage().getPageIndex(), rect);
		propertyBar.show(rect, false);
	}

	/**
	 * Records oldAnnot as the undo state and annot as the new state, stamps a fresh modified date
	 * and sends a modify event that applies the new values.
	 */
	protected void modifyInkAnnot(DM_Annot annot, DM_Annot oldAnnot,
			boolean refresh, boolean keepUndo, AnnotEventCallback callback) {
		DM_UndoItem undoItem = new IA_ModifyUndoItem(this);
		undoItem.mPageIndex = annot.getPage().getPageIndex();
		undoItem.setOldValue(oldAnnot);
		undoItem.setCurrentValue(annot);
		undoItem.mModifiedDate = CommonUtil.nowPdfDate();
		dispatchModify(undoItem, false, refresh, keepUndo, callback);
	}

	@Override
	public void modifyAnnotProperties(DM_Annot annot, AnnotProperties attr,
			boolean keepUndo, AnnotEventCallback callback) {
		// Unlike modifyInkAnnot, the new state and the page index come from attr, so the ink list
		// is recorded only when attr marks it changed.
		IA_ModifyUndoItem undoItem = new IA_ModifyUndoItem(this);
		undoItem.mPageIndex = attr.getPageIndex();
		undoItem.setCurrentValue(attr);
		undoItem.setOldValue(annot);

		dispatchModify(undoItem, false, true, keepUndo, callback);
	}

	@Override
	public void setAnnotEditing(DM_Annot annot, boolean refresh) {
		// The annotation's colour goes through swapRedBlue and its opacity is turned into a
		// percentage before the base class starts editing.
		color = CommonUtil.swapRedBlue(annot.getColor());
		opacity = CommonUtil.alphaToPercent(annot.getOpacity());
		lineWidth = annot.getLineWidth();

		super.setAnnotEditing(annot, refresh);
	}

	@Override
	public void deleteAnnot(DM_Annot annot, boolean refresh,
			AnnotEventCallback callback) {
		// Only the old values are recorded, because undo rebuilds the annotation from them.
		DM_UndoItem undoItem = new IA_DeleteUndoItem(this);
		undoItem.mPageIndex = annot.getPage().getPageIndex();
		undoItem.setOldValue(annot);

		dispatchDelete(undoItem, refresh, callback);
	}

	protected void dispatchDelete(final DM_UndoItem undoItem,
			boolean keepUndo, AnnotEventCallback callback) {
		DM_Event event = new DM_Event(102);

		event.mPageIndex = undoItem.mPageIndex;
		event.mNM = undoItem.mNM;
		event.mUndoItem = undoItem;
		event.mUseOldValue = false;

		deleteByEvent(event, keepUndo,
				new InkSignCallback(this, callback));
	}

	/**
	 * useOldValue chooses which side of undoItem the engine applies; false applies the new
	 * values.
	 */
	protected void dispatchModify(final DM_UndoItem undoItem,
			final boolean useOldValue, boolean refresh, boolean keepUndo,
			AnnotEventCallback callback) {
		DM_Event event = new DM_Event(103);

		event.mPageIndex = undoItem.mPageIndex;
		event.mNM = undoItem.mNM;
		event.mUndoItem = undoItem;
		event.mUseOldValue = useOldValue;

		modifyByEvent(event, refresh, keepUndo,
				new InkDispatchCallback(this, callback));
	}

	@Override
	public void applyPaintStyle(PageView view, Paint paint, DM_Annot annot) {
		super.applyPaintStyle(view, paint, annot);

		paint.setStrokeCap(Paint.Cap.ROUND);
		// Type 1 annotations are painted filled; all others are painted as strokes.
		if (((IA_Annot) annot).getInkType() == 1) {
			paint.setStyle(Paint.Style.FILL);
		} else {
			paint.setStyle(Paint.Style.STROKE);
		}
	}

	@Override
	protected void transformPaths(PageView pageView, DM_Annot annot,
			Matrix matrix) {
		// The bounding box is mapped in page-view space and stored back in PDF space, and then the
		// points are moved to match.
		RectF rect = getViewRect(pageView, annot);
		matrix.mapRect(rect);
		pageView.pageViewToPdf(rect);
		annot.setBBox(CommonUtil.toDMRectF(rect));

		IA_Annot ink = (IA_Annot) annot;
		transformInkPoints(pageView, ink, matrix);
		// Only type 1 has a psi path to move.
		if (ink.getInkType() == 1) {
			transformPsiPoints(pageView, ink, matrix);
		}
	}

	@Override
	protected void fillPropertyBar(ColorBar colorBar) {
		// Copies the presets so the shared array is left as it is, then puts the saved custom ink
		// colour in the first slot, falling back to the first preset.
		int[] colors = new int[ColorBar.PRESET_COLORS.length];
		System.arraycopy(ColorBar.PRESET_COLORS, 0, colors, 0, colors.length);
		colors[0] = AnnotUtil.getAnnotIntOrDefault("INK",
				"CUSTOMCOLOR", ColorBar.PRESET_COLORS[0]);
		colorBar.setColors(colors);

		super.fillPropertyBar(colorBar);
	}

	@Override
	protected StylePanel getPropertyHelper() {
		return inkSettings;
	}

	@Override
	public void refreshAnnot(DM_Annot annot, boolean refresh) {
		// When the edit is not dirty, the base class refreshes. When it is dirty, the edit is
		// committed as one modify from annotBackup to editingAnnot with undo kept, and both bars
		// close.
		if (!dirty) {
			super.refreshAnnot(annot, refresh);
		} else {
			modifyInkAnnot(editingAnnot, annotBackup, refresh,
					true, new InkAnnotChangeListener(this));
			hidePropertyBar();
			dismissPropertyBar();
		}
	}

	@Override
	protected void clearAnnot() {
		annotBackup = null;
		editingAnnot = null;
		dirty = false;
	}

	@Override
	protected void showPropertyBar() {
		DM_Annot currentAnnot = docView.getDocModel().getCurrentAnnot();
		// Shows nothing unless the current annotation's type is Ink.
		if (currentAnnot == null
				|| !currentAnnot.getType().equals("Ink")) {
			return;
		}

		refreshToolbarItems();
		toolPanel.setMenuItems(toolbarItems);

		RectF rect = currentAnnot.getBBox().toRectF();

		docView.isRectInPage(currentAnnot.getPage().getPageIndex(), rect);
		docView.pageViewToDisplay(currentAnnot.getPage().getPageIndex(), rect);
		toolPanel.setAnchorRect(rect);
		toolPanel.setActionListener(new InkPropertyBarListener(this));
	}

	@Override
	protected void hidePropertyBar() {
		toolPanel.setActionListener(null);
		toolPanel.dismiss();
	}

	@Override
	protected long getToolFlag() {
		return dataHelper.getType();
	}

	protected void clearToolbarItems() {
		toolbarItems.clear();
	}

	protected void refreshToolbarItems() {
		DM_Annot annot = docView.getDocModel().getCurrentAnnot();
		// With no current annotation, the list keeps its previous contents.
		if (annot == null) {
			return;
		}

		// Items 6 and 2 need both a non-foreign author and permission to add annotations, item 4
		// needs only the permission, and item 3 is always listed. For example, a foreign author
		// with permission gets [3, 4].
		boolean foreignAuthor = CommonUtil.isForeignAuthor(
				docView.getDocModel(), annot);
		toolbarItems.clear();
		if (!foreignAuthor && docView.getDocModel().canAddAnnot()) {
			toolbarItems.add(6);
		}
		toolbarItems.add(3);
		if (docView.getDocModel().canAddAnnot()) {
			toolbarItems.add(4);
		}
		if (!foreignAuthor && docView.getDocModel().canAddAnnot()) {
			toolbarItems.add(2);
		}
	}
}
