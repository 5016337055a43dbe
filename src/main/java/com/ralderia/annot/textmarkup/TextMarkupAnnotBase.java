/*
 * Base for text markup annotation properties, where subclasses supply only a TextSelection that
 * provides the bounding box and contents. The other getters return fixed defaults, or a freshly
 * generated identifier and the current PDF date on each call.
 */
package com.ralderia.annot.textmarkup;

import com.ralderia.app.util.CommonUtil;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

public abstract class TextMarkupAnnotBase implements AnnotProperties {
	public abstract TextSelection getSelection();

	@Override
	public int getColor() {
		return 0;
	}

	@Override
	public DM_RectF getBBox() {
		// The box is converted from the selection's live bounds on every call, so it follows later
		// computeRects calls.
		return CommonUtil.toDMRectF(getSelection().getBounds());
	}

	@Override
	public String getNM() {
		// Calls generateUuid on every invocation instead of caching one name.
		return CommonUtil.generateUuid(null);
	}

	@Override
	public long getModifiedFlags() {
		return 72057590816702463L;
	}

	@Override
	public String getCreationDate() {
		// Both dates are computed at call time, so two reads may differ.
		return CommonUtil.nowPdfDate();
	}

	@Override
	public String getModifiedDate() {
		return CommonUtil.nowPdfDate();
	}

	@Override
	public int getFlags() {
		return 4;
	}

	@Override
	public String getContents() {
		return getSelection().getText();
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public String getAuthor() {
		return null;
	}

	@Override
	public float getLineWidth() {
		return 0f;
	}

	@Override
	public String getSubject() {
		return null;
	}

	@Override
	public String getIntent() {
		return null;
	}

	@Override
	public String getIconName() {
		return null;
	}

	@Override
	public String getFontName() {
		return null;
	}

	@Override
	public ArrayList<Float> getDashes() {
		return null;
	}

	
}
