/*
 * Declares the JNI bridge to a native document engine. Every method here is native, so its body
 * comes from a native library loaded at runtime, and calling one without that library throws
 * UnsatisfiedLinkError. Most calls name an open document by a fileId string and return an int, and
 * many take objects that the caller creates, such as StringBuffer, ArrayList, PointF, Matrix,
 * DM_RectF and AppParams.
 */
package com.ralderia.doc.nativ;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.IAppFileAccess;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;
import java.util.HashMap;

public class DN_Core {
    public static final int ALERT_CANCEL = 2;
    public static final int ALERT_OK = 1;
    /**
     * Apart from UNKNOWN, the four DRAWPAGE values are distinct powers of two, so each uses its
     * own bit and they can be OR-ed together without overlap.
     */
    public static final int DRAWPAGE_BACKIMAGE = 2;
    public static final int DRAWPAGE_DRAWING = 1;
    public static final int DRAWPAGE_PATCH = 4;
    public static final int DRAWPAGE_THUMBNAIL = 8;
    public static final int DRAWPAGE_UNKNOWN = -1;
    public static final int PATCH_SIZE = 512;

    public native int buildAdTree(String str, HashMap<Object, Object> hashMap);

    /**
     * This call and the cache-removal calls take a fileId string of the same kind that
     * openDocument receives as its own fileId parameter.
     */
    public native int closeDocument(String fileId);

    public native int drawPage(String fileId, int pageIndex, Bitmap bitmap, Rect bounds, Point offset, int i2, int drawFor, int flags);

    public native int drawReflowPage(String fileId, int pageIndex, int reflowStart, int reflowEnd, Bitmap bitmap, Rect bounds, Point offset, int i4, int flags);

    public native int getContentText(String fileId, int pageIndex, StringBuffer text);

    public native int getDocumentInfo(String fileId, ArrayList<String> fieldList);

    public native int getDocumentProperties(String fileId, AppParams params);

    public native int getJsScript(String fileId, String scriptName, AppParams params);

    public native int getOutlineInfo(String fileId, DM_Document.OutlineItem outlineItem);

    public native int getPageContentMargin(String fileId, int pageIndex, DM_RectF margin);

    public native int getPageSize(String fileId, int pageIndex, PointF pageSize, PointF pageOffset, Matrix matrix);

    public native int getReflowPageSize(String fileId, int pageIndex, int reflowWidth, int reflowHeight, PointF pageSize, PointF pageOffset, Matrix matrix);

    public native int handleJniEvent(int eventType, String eventName, DM_Event event);

    public native int loadPage(String fileId, int pageIndex, DM_Page page);

    public native int oomTest();

    /**
     * Receives the file path, a password, an IAppFileAccess and an IDN_AppProvider, plus several
     * unnamed strings that are passed straight to native code.
     */
    public native int openDocument(int fileFormat, String password, String str2, String path, IAppFileAccess fileAccess, String openParam, String fileId, String openMode, String str7, String str8, String str9, IDN_AppProvider appProvider);

    public native void removeAllCaches(String fileId);

    public native void removeDirtyCaches(String fileId, int pageIndex, RectF dirtyRect);

    public native void removeNotNeededCaches(String fileId, int pageIndex);

    public native int saveDocument(String fileId, String filePath, boolean z);

    public native int searchPage(String fileId, int pageIndex, String keyword, ArrayList<DM_Document.SearchResult> results);

    public native int setCurrentAnnot(String fileId, int pageIndex, int annotIndex);

    public native int testTest(int i, AppParams appParams, AppParams appParams2);

    /**
     * The util file calls name a file by a long handle, and the block calls move length bytes
     * between the file at offset and the buffer, beginning at index start.
     */
    public native int utilFileGetSize(long fileHandle);

    public native int utilFileReadBlock(long fileHandle, int offset, byte[] buffer, int start, int length);

    public native int utilFileWriteBlock(long fileHandle, int offset, byte[] buffer, int start, int length);
}
