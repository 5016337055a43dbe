package com.ralderia.doc;

import com.ralderia.app.common.DocumentStore;
import com.ralderia.app.common.IAppFileAccess;

/**
 * Describes a document to open: where it is read from, how, and the state gathered for it while
 * it is open (security, save choice). key identifies the open document towards the engine and the
 * document host.
 */
public class DocumentDescriptor {
    /** The user discarded the changes on close. */
    public static final int SAVE_STATE_DISCARD = 1;
    /** The changes go to savePath instead of the file itself. */
    public static final int SAVE_STATE_SAVE_AS = 2;

    public String key;
    public String path;
    public String originalPath;
    public String sourcePath;
    public int sourceType;
    public int targetType;
    public String tempPath;
    public String newPath;
    public String savePath;
    public int saveState;
    public boolean writable;
    public boolean modified;
    public boolean dirty;
    /** Whether closing the document records it in the recent list; on unless turned off. */
    public boolean recordRecent = true;
    public int openMode;
    public String openParam;
    public int fileFormat;
    public int fileType;
    public String password;
    public IAppFileAccess fileAccess;
    public Object dataSource;
    public Object cloudFile;
    public Object protection;
    public DocumentStore handler;

    public int securityMode;
    public int securityKind;
    public int securityPermissions;
    public String securityName;

    public String pluginName;
    public int permissions;
    public int type;
    public int status;
    public String sourceId;
    public String provider;
    public int policyFlags;

    public String name;
    public String size;
    public String hash;
    public String docId;
    public String createTime;
}
