/*
 * Serves external storage over HTTP and accepts uploads. A request without a body maps its decoded
 * URI to a path under the storage root. The reply is an HTML listing for a directory, the file
 * itself, or a not-found page; paths that resolve outside the root get the not-found page. A
 * request with a body is read as a multipart upload: the file name comes from the part headers and
 * the data is copied into the upload directory. A shared preference can turn listings off, in
 * which case a fixed page is sent instead.
 */
package com.ralderia.home.wifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

/**
 * Http server request handler
 */
class FileServerHandler implements HttpRequestHandler {
    /**
     * Storage root as text. Listing entries are made relative by cutting off its length plus one
     * separator.
     */
    private final static String storageRoot = "" + Environment.getExternalStorageDirectory();
    Context context = null;
    int port = 0;
    /**
     * Bytes read per call on the upload stream, and the size of both read buffers.
     */
    private static int bufferSize = 16384;
    private static final String uploadDir = Environment.getExternalStorageDirectory() + File.separator + "ExampleApp/Upload/";

    public FileServerHandler(Context context, int port) {
        this.context = context;
        this.port = port;
    }

    /**
     * Returns the index of the first CR LF CR LF, or -1 when there is none or it starts in the
     * last five bytes; the caller adds 4 to reach the data. For example, a blank line starting at
     * byte 120 gives 120, so the data starts at 124.
     */
    private int findHeaderEnd(final byte[] buf) {
        int i = 0;
        while (i < buf.length) {
            if (buf[i] == '\r' && buf[i+1] == '\n' && buf[i+2] == '\r' && buf[i+3] == '\n') {
                return i >= buf.length - 5 ? -1 : i; // found
            }
            i++;
        }
        return -1;
    }

    /**
     * True when file resolves, after canonicalization, to base or to something beneath it; any
     * IOException counts as outside. With base /sdcard, /sdcard/../etc resolves to /etc and is
     * rejected.
     */
    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator stops a sibling such as /sdcard2 from matching the prefix
            // /sdcard.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    // lets the listing writer reach the private buildDirListing
    static String dirListingOf(FileServerHandler handler, File dir) {
        return handler.buildDirListing(dir);
    }

    /* Html file format
     * %FOLDERLIST%     : String     A list of all dir items with html tags.
     * */
    private String buildDirListing(File dir) {
        // Each entry is the relative path, kind, date and size joined by NUL characters; the loop
        // splits it back into those four parts.
        ArrayList<String> currDir = listDirectory(dir);
        String content = NetworkUtils.readRawResource(context,R.raw.cloud_dirlisting);
        int count = 0;
        String tempFolderList = "";
        for (String aCurrDir : currDir) {
            String[] parts = aCurrDir.split("\0");
            // Rows alternate colors: the first (count 0) is white, the second gray, and so on.
            if (count++ % 2 == 1) {
                tempFolderList += "<tr bgcolor=\"#efefef\">";
            } else {
                tempFolderList += "<tr bgcolor=white>";
            }
            String encodedPath = TextUtils.htmlEncode(parts[0]);
            // The href URL-encodes the relative path and puts the slashes back so the hierarchy
            // survives; the visible text is the HTML-escaped last segment. For example, Docs/a
            // b.pdf links to /Docs/a+b.pdf and shows a b.pdf.
            tempFolderList += "<td style=\"padding-left: 20px;\"><a href='http://" + NetworkUtils.getLocalIpAddress(context) + ":" + port + "/" + java.net.URLEncoder.encode(parts[0]).replace("%2F", "/") + "'>" + encodedPath.substring(encodedPath.lastIndexOf("/") + 1, encodedPath.length()) + "</a><br></td>";
            tempFolderList += "<td align=\"center\">" + parts[1] + "</td>";
            tempFolderList += "<td align=\"center\">" + parts[2] + "</td>";
            tempFolderList += "<td align=\"center\">" + parts[3] + "</td>";
            tempFolderList += "</tr>";
        }
        content = content.replace("%FOLDERLIST%", tempFolderList);
        return content;
    }

    private HttpEntity buildEntity(String requestUri, HttpResponse response) {
        String path = storageRoot;
        // Decoding undoes the listing's encoding and turns + back into a space.
        requestUri = java.net.URLDecoder.decode(requestUri);
        HttpEntity entity = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

        // The bare root maps to the prefDirectory preference under the storage root, or to the
        // root itself when that preference is unset.
        if (requestUri.equalsIgnoreCase("/") || requestUri.length() <= 0)
            path += "/" + prefs.getString("prefDirectory", "");
        else
            path += requestUri;

        final File file = new File(path);
        // Anything that resolves outside the storage root, for instance through .. segments, falls
        // to the not-found branch.
        final boolean inRoot = isWithin(new File(storageRoot), file);

        // directory found
        if (inRoot && file.isDirectory()) {
            // The listing HTML is only built when the entity writes its content.
            entity = new EntityTemplate(new DirListingWriter(this, file));
            ((EntityTemplate) entity).setContentType("text/html");
        }
        // file found
        else if (inRoot && file.exists()) {
            String contentType = URLConnection.guessContentTypeFromName(file.getAbsolutePath());
            entity = new FileEntity(file, contentType);
            response.setHeader("Content-Type", contentType);
        }
        // 404 html notfound
        else {
            // If StringEntity throws, the method returns a null entity.
            String notfound = "";
            try {
                notfound = NetworkUtils.readRawResource(this.context,R.raw.cloud_notfound);
                entity = new StringEntity(notfound);
                response.setHeader("Content-Type", "text/html");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /*
     * Return dir element list
     */
    private ArrayList<String> listDirectory(File dir) {
        // Returns null for a missing or non-directory path, and an empty list when listFiles
        // itself returns null.
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        File[] dirs = dir.listFiles();
        ArrayList<File> dirList = new ArrayList<File>();
        ArrayList<String> dirsPlusInfo = new ArrayList<String>();
        String curr = "";
        String isDir = "";

        if (dirs != null) {
            for (File file : dirs) {
                curr = file.getName();
                if (!curr.startsWith(".")) {
                    dirList.add(file);
                }
            }
            Collections.sort(dirList);
            DateFormat sdf = DateFormat.getDateInstance();
            for (File file : dirList) {
                String path = file.getAbsolutePath();
                String size = "Folder";
                if (file.isFile()) {
                    isDir = "File";
                    String temp = String.valueOf(file.length());
                    size = FileUtil.formatFileSize(temp);
                } else {
                    isDir = "Folder";
                    File[] children = file.listFiles();
                    // A folder's size is its count of direct children, hidden ones included, or 0
                    // when it cannot be listed.
                    size = (children != null ? children.length : 0) + " Items";
                }
                String date = sdf.format(new Date(file.lastModified()));
                // Makes the path relative: with root /sdcard, /sdcard/Docs/a.pdf becomes
                // Docs/a.pdf.
                path = path.substring(storageRoot.length() + 1);
                // Fields are joined with NUL, which file names cannot contain, so buildDirListing
                // can split them without ambiguity.
                curr = path + "\0" + isDir + "\0" + date + "\0" + size;
                dirsPlusInfo.add(curr);
            }
        }
        return dirsPlusInfo;
    }

    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws IOException {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Listing stays on unless this preference is set to false; the key is read exactly as
        // spelled.
        boolean showDirListing = prefs.getBoolean("prefDirectotyListing", true);

        // Any request that carries a body is handled as a multipart upload.
        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            InputStream input = entity.getContent();
            long length =entity.getContentLength();

            byte[] buffer = new byte[bufferSize];
            byte[] b = new byte[bufferSize];

            // The first chunk holds the part headers. It is decoded to text for parsing, and the
            // raw bytes are kept for writing.
            int dataRead = input.read(buffer, 0, bufferSize);
            String text = new String(buffer, 0, dataRead - 1);

            // The first line is the boundary delimiter as sent; its length later sizes the closing
            // trailer.
            String boundary = text.substring(0, text.indexOf("\r\n"));
            int header_end = findHeaderEnd(buffer) + 4;

            // Cutting the text before Content-Type, or before the blank line, leaves the
            // filename's closing quote as the last quote.
            int typeIndex = text.indexOf("Content-Type:");
            if (typeIndex == -1)
                typeIndex = text.indexOf("\r\n\r\n");
            if (typeIndex != -1)
                text = text.substring(0, typeIndex);
            int fileNameStartIndex = 0, okForWindows = 0;
            // Moves from filename= through each later backslash, so the start ends at the last
            // backslash of a full client path, or at filename= when there is none.
            int  backSlash = text.indexOf("filename=");

            while ( backSlash != -1)
            {
                fileNameStartIndex = backSlash;
              backSlash = text.indexOf("\\", backSlash+1);
              okForWindows++;
            }

            // With no backslash, 9 skips filename= and 1 skips the opening quote; otherwise 1
            // skips the last backslash. Both filename="a.pdf" and filename="C:\x\a.pdf" yield
            // a.pdf.
            if (1 == okForWindows)
                fileNameStartIndex +=9;
            fileNameStartIndex +=1;

            int lastIndex = text.lastIndexOf("\"");
            String fileName = text.substring(fileNameStartIndex, lastIndex);
            String filePath = uploadDir + fileName;

            File dir = new File(uploadDir);
            if (!dir.exists ()){
                dir.mkdirs();
            }

            File file = new File(filePath);
            // An existing name is replaced by a path from FileUtil.getUniqueFilePath instead of
            // being overwritten.
            if (file.exists()) {
                String cloneFile = FileUtil.getUniqueFilePath(filePath);
                file = new File(cloneFile);
            }


            // Rejects names that resolve outside the upload directory, such as ../x, before
            // anything is written.
            if (!isWithin(dir, file)) {
                input.close();
                throw new IOException("Invalid file name: " + fileName);
            }

            OutputStream uploadFile;
            try {
            uploadFile = new FileOutputStream(file);
            try {
            boolean isFirstTime = true;
            while (dataRead != -1) {
                // length counts the body bytes not yet consumed, so it reaches 0 on the chunk that
                // ends the request.
                length -= dataRead;
                // On the final chunk, the trailing 2 + boundary + 4 bytes are dropped: CR LF, the
                // boundary, and the closing -- plus CR LF of a multipart body. The first chunk
                // also skips its headers.
                if ( 0 == length ) {

                    if ( isFirstTime ){
                        uploadFile.write(buffer, header_end, dataRead - header_end - 2 - boundary.length() - 4);
                    } else {
                        uploadFile.write(buffer, 0, dataRead - 2 - boundary.length() - 4);
                    }
                } else if ( length < 2 + boundary.length()+4 ) {

                    if ( true == isFirstTime ){
                        int extraRead = input.read(b, 0, bufferSize);
                        uploadFile.write(buffer, header_end, dataRead - header_end - 2 - (boundary.length() + 4) + extraRead);
                    } else {
                        int extraRead = input.read(b, 0, bufferSize);
                        uploadFile.write(buffer, 0, dataRead - 2 - (boundary.length() + 4) + extraRead);
                    }

                } else {
                    if ( true == isFirstTime ){
                        // A middle chunk is written whole, except for the headers when it is the
                        // first chunk.
                        uploadFile.write(buffer, header_end, dataRead - header_end);
                    } else {
                        uploadFile.write(buffer, 0, dataRead);
                    }
                }
                dataRead = input.read(buffer, 0, bufferSize);
                isFirstTime = false;
            }

            } finally {
            // The file stream and the request stream are both closed whether or not writing fails.
            uploadFile.close();
            }
            } finally {
            input.close();
            }

            HttpEntity body = null;
            // After an upload, the reply is the upload directory's listing, or the fixed page when
            // listing is off.
            if (showDirListing) {
                body = buildEntity("/ExampleApp/Upload/", response);
            }
            else {
                body = new EntityTemplate(new NoDirListingWriter(this));
                response.setHeader("Content-Type", "text/html");
            }

            response.setEntity(body);
        } else {
            // Requests without a body are served from their URI.
            String requestUri = request.getRequestLine().getUri();
            HttpEntity entity = null;

            if (showDirListing) {
                entity = buildEntity(requestUri, response);
            } else {
                entity = new EntityTemplate(new NoDirListingWriterCompat(this));
                response.setHeader("Content-Type", "text/html");
            }
            response.setEntity(entity);
        }
    }

}
