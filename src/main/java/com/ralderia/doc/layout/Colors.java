package com.ralderia.doc.layout;

import android.graphics.Point;

import com.ralderia.related.RelatedDocument;
import com.ralderia.related.RelatedFile;

import java.util.ArrayList;

/**
 * Static settings shared by the layout engine: page sizes, page colours and rendering switches.
 */
class Colors {
	/** Fit size of an A4 page on this display; computed by the first PageLayoutBuilder. */
	static Point defaultPageSize = null;
	/** Size of the low-resolution whole-page bitmap: A4 proportions at one tile's width. */
	static Point pageSize = new Point(512, 724);

	/** Page colours; NightModeListener switches them between day and night. */
	static int pageBackgroundColor = 0xFFFFFFFF;
	static int pageTextColor = 0xFF000000;
	/** Fill of a page area with nothing rendered yet. */
	static int blankColor = 0xFFFFFFFF;

	/** Skip rendering tiles while the view moves. */
	static boolean MEMORY_FRIENDLY = false;
	static boolean fastRender = false;
	/** True when the runtime reports a single processor. */
	static boolean singleCore = false;
	/** Draw overlays and take touches on a separate DocCanvasView over the pages. */
	static boolean companionEnabled = false;

	/** Documents and files opened along with the current one; closed with it. */
	static ArrayList<RelatedDocument> relatedDocuments = new ArrayList<RelatedDocument>();
	static ArrayList<RelatedFile> relatedFiles = new ArrayList<RelatedFile>();
}
