/*
 * Connects the app's document home to a cloud document service over HTTP. It signs users in or up,
 * lists, uploads, downloads, renames and deletes documents, and syncs each document's reading
 * position. A cloud document is named either by a local path under the cloud root or by a
 * semicolon request string whose fields are built in open(). putItem parses that name into the
 * current doc id, hash and server session, and getSchema and readBlock depend on those values.
 * getSchema fetches the document schema, learns the size and sets up a static page cache;
 * readBlock then serves byte ranges from 256 KiB pages kept in memory, in a temp file in the app
 * cache dir, or fetched from the server.
 */
package com.ralderia.home.cloud2;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.common.AppResult;
import com.ralderia.app.common.DocumentStore;
import com.ralderia.app.common.IAppFileAccess;
import com.ralderia.app.logger.Logger;
import com.ralderia.app.recent.RecentItem;
import com.ralderia.app.util.AppNativeUtil;
import com.ralderia.doc.DocumentDescriptor;
import com.ralderia.home.CryptoContext;
import com.ralderia.home.cloud.CloudAccount;
import com.ralderia.home.cloud.CloudConnector;
import com.ralderia.home.cloud.CloudEntry;
import com.ralderia.home.cloud.CloudFileItem;
import com.ralderia.home.cloud.CloudHomeModule;
import com.ralderia.home.cloud.CloudTransferListener;
import com.ralderia.home.cloud.CloudUtil;
import com.ralderia.home.cloud.LoadCallback;
import com.ralderia.home.view.HM_ProgressWebView;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One instance acts as home tab, file-access source for block reads, document store and cloud
 * account. Instance fields describe the document being opened, while the page cache and the file
 * listing are static and so shared by every instance.
 */
public class ZalteroCloud implements HomeTab, IAppFileAccess, DocumentStore, CloudAccount {

	ProgressDialog progressDialog = null;


	/**
	 * Receives putItem's result code as msg.what, including -1 when no stored server session
	 * matches the document.
	 */
	public Handler uiHandler = new SyncReadingHandler(this);

	Handler listHandler = new SyncResultHandler(this);

	private List<CloudEntry> accountList = new ArrayList<CloudEntry>();

	/**
	 * Filled by fetchFileList and read by the array helpers such as getFileNames, so those helpers
	 * reflect the most recent listing call.
	 */
	private static ArrayList<CloudDocInfo> docList;

	CloudEntry defaultAccount = new CloudEntry();
	boolean enabled = true;
	String lastErrorMessage;

	Handler progressHandler = new LoginResultHandler(this);


	Handler errorHandler = new LoginErrorHandler(this);

	LoadCallback hostPanel;
	private RelativeLayout container;
	private RelativeLayout signInView;
	EditText emailInput;
	EditText passwordInput;
	TextView signInErrorView;
	private RelativeLayout signUpView;
	TextView signUpErrorView;
	private LinearLayout webLoginView;
	/**
	 * Number of pageSize pages covering the document, rounded up by initPageCache.
	 */
	private static int pageCount;
	/**
	 * Page indexes currently held in pageData, in load order, at most maxRecentPages long;
	 * recordPageAccess evicts from its head.
	 */
	private static List<Integer> recentPages;
	/**
	 * Next free page slot in the temp file; it advances together with cachedPages.add, so a page's
	 * position in cachedPages equals its slot.
	 */
	private static int cacheWriteIndex = 0;
	private static int maxRecentPages = 8;
	/**
	 * Count of pages loaded into memory, compared against maxRecentPages to decide eviction.
	 */
	private static int cachedPageCount = 0;
	/**
	 * One entry per page index; null means the page is not in memory.
	 */
	private static Vector<byte[]> pageData;
	public static RandomAccessFile cacheFile;
	private static String cacheName = null;
	/**
	 * Page indexes written to the temp file, in slot order.
	 */
	public static ArrayList<Integer> cachedPages;
	private static int totalSize = 0;
	/**
	 * 262144 bytes; every offset-to-page calculation and every temp-file slot uses this size.
	 */
	private static int pageSize = 256 * 1024;

	/**
	 * Session id taken from the cloudserver preferences table in putItem and sent as the session
	 * cookie for history and stream requests.
	 */
	String serverDocId;
	private String currentFileHash;
	private String currentFileName;
	/**
	 * Server document id from field 3 of the request string; getSchema also uses it as the
	 * page-cache key.
	 */
	private String currentDocId;
	/**
	 * Set by getSchema; while it is 0, readBlock returns 0.
	 */
	private int fileSize;
	private String pdfPassword;

	/**
	 * Reuses the item's descriptor, or builds one holding the request path. The descriptor is
	 * routed to this class only for request strings with the cloud prefix. Null is returned when
	 * the item is null or has neither file access nor a document.
	 */
	@Override
	public DocumentDescriptor createDocument(String requestUrl, RecentItem item) {
		DocumentDescriptor doc = null;
		if (item != null) {
			if (item.getFileAccess() != null || item.getDocument() != null) {
				doc = item.getDocument();
				if (doc == null) {
					doc = new DocumentDescriptor();
					doc.path = requestUrl;
				}
				if (requestUrl.startsWith("1;Zaltero Cloud;")) {
					doc.handler = this;
				} else {
					doc.handler = null;
				}
			}
		}
		return doc;
	}

	/**
	 * Only the prefixed request form gets this instance as file access; local cloud paths and
	 * other ids return null.
	 */
	public IAppFileAccess getFileAccess(String requestUrl) {
		IAppFileAccess mFileAccess = null;
		if (requestUrl.startsWith("1;Zaltero Cloud;")) {
			mFileAccess = this;
		}
		return mFileAccess;
	}

	@Override
	public String getName() {
		return "Zaltero Cloud";
	}

	/**
	 * Restores the reading position saved on the server into the item's page state when it is
	 * newer than the local last-open time, then posts the result code to uiHandler. A local cloud
	 * path gives docId from the path and a hash of the file. A request string split on ';' gives
	 * the account (field 2), doc id (3), hash (4) and encoded name (5).
	 */
	@Override
	public void putItem(final String requestId, RecentItem item) {

		CloudDocInfo historyItem = new CloudDocInfo(this);

		// Stays -1 when the id is not a cloud document or no session row matches, so no history is
		// fetched.
		int errorCode = -1;
		item.setFileAccess(getFileAccess(requestId));

		if (isCloudPath(requestId)
				|| requestId
						.startsWith("1;Zaltero Cloud;")) {
			new ResultHolder(this);
			String docId = null;
			if (isCloudPath(requestId)) {
				// docId is cut from the path and ends before the last slash, so the file name
				// itself is excluded.
				docId = requestId.substring(
						requestId.indexOf("Zaltero/Zaltero cloud/") + 18,
						requestId.lastIndexOf("/"));
				currentFileHash = fileDigest(new File(requestId), "MD5");
				currentFileName = requestId.substring(requestId
								.lastIndexOf("/") + 1);
			}else {
				String[] temp = requestId.split(";");
				docId = temp[2];
				currentFileName = URLDecoder.decode(temp[5]);
				currentFileHash = temp[4];
				currentDocId = temp[3];
			}

			int i = 0;
			String serverId = null;
			Cursor c;
			// In the cloudserver rows, column 1 is compared with the display name and column 4
			// with docId; column 2 of the first row matching both becomes the session id.
			c = AppInstance.getInstance().getPreferences().query("cloudserver", null, null, null, null, null, null);
			int count = c.getCount();
			for (; i < count; i++) {
				c.moveToPosition(i);
				if (c.getString(1).equals(getDisplayName())
						&& c.getString(4).equals(docId)) {
					serverId = c.getString(2);
					break;
				}
			}
			c.close();
			serverDocId = serverId;
			// i equals count only when the loop ran to the end without finding a match.
			if (i != count) {
				errorCode = getReadingHistory(serverDocId, historyItem,
						currentDocId);
			}
		}
		Message msg;
		if (errorCode == 0) {
			// Holds the compareDateStrings result: 1 means the server time is later, -1 earlier, 0
			// equal and 2 unparseable. An empty local time or an empty server time is treated as
			// 1.
			int compareTime = -1;
			if (item.getLastOpenTime().equals("")) {
				compareTime = 1;
			} else {
				if (historyItem.updateTime.length() > 0) {
					compareTime = compareDateStrings(CloudUtil.formatTime(Long
							.valueOf(historyItem.updateTime)), item
							.getLastOpenTime());
				} else {
					compareTime = 1;
				}
			}
			if (compareTime == 2) {
				// the times could not be compared, nothing is reported
				return;
			} else if (compareTime == 1) {
				// Only the server-is-later case overwrites the page state; -1 and 0 leave it
				// untouched and still post errorCode 0.
				if (historyItem.updateTime.length() > 0) {
					item.setLastOpenTime(CloudUtil.formatTime(Long
							.valueOf(historyItem.updateTime)));
				}
				// The page number is stored in scrollY, and an empty pageId gives page 0.
				int pageNum = 0;
				if (historyItem.pageId.length() > 0) {
					pageNum = Integer
							.valueOf(historyItem.pageId);
				}
				item.getPageState().scrollY = pageNum;

				int displayMode = 0;
				if (historyItem.displayMode.length() > 0) {
					displayMode = Integer
							.valueOf(historyItem.displayMode);
				}
				// Display mode 3 restores a text-zoom layout. zoom_mode is a percentage, so "150"
				// becomes textZoom 1.5.
				if (displayMode == 3) {
					item.getPageState().viewX = parseIntField(historyItem.startX);
					item.getPageState().viewY = parseIntValue(historyItem.startY);
					item.getPageState().textZoom = (float)parseScale(historyItem.zoomMode) / 100;
					item.getPageState().zoomMode = 2;
					item.getPageState().layoutMode = 3;
					item.getPageState().rotation = parseIntOr(historyItem.pageRotate);
				} else {
					item.getPageState().viewX = parseIntField(historyItem.startX);
					item.getPageState().viewY = parseIntValue(historyItem.startY);
					// A saved zoom is restored as a custom scale only above 100 percent: "150"
					// gives 1.5. "100" falls back to fit-page at scale 1.0, and so does an empty
					// value, which parses to 1 and becomes 0.01.
					if (parseScale(historyItem.zoomMode)/100 > 1) {
						Logger.info("history", "customize " + parseScale(historyItem.zoomMode)/100);
						item.getPageState().scale = (float)parseScale(historyItem.zoomMode)/100;
						item.getPageState().zoomMode = 2;
						item.getPageState().viewMode = 3;
					} else {
						Logger.info("history", "fitpage");
						item.getPageState().zoomMode = 1;
						item.getPageState().scale = 1.0f;
					}
					item.getPageState().rotation = parseIntOr(historyItem.pageRotate);
				}
			}
			msg = new Message();
			msg.what = errorCode;
			uiHandler.sendMessage(msg);
		} else {
			msg = new Message();
			msg.what = errorCode;
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * An empty string maps to 0; anything else must be a plain integer, or Integer.valueOf throws.
	 */
	private int parseIntOr(String value) {
		int valueInt = 0;
		if (value.length() > 0) {
			valueInt = Integer.valueOf(value);
		}
		return valueInt;
	}

	/**
	 * An empty string gives 1, which callers divide by 100, so a missing zoom becomes 0.01 and
	 * selects fit-page.
	 */
	private double parseScale(String scaleInput) {
		double scale = 1;
		if (scaleInput.length() > 0) {
			scale = Double.valueOf(scaleInput);
		}
		return scale;
	}

	/**
	 * Truncates at the first '.', so "12.7" gives 12 and "-3.5" gives -3; an empty string gives 0.
	 */
	private int parseIntValue(String startYInput) {
		int offset = 0;
		if (!startYInput.equals("")) {
			if (startYInput.contains(".")) {
				offset = Integer.valueOf(startYInput.substring(0,
						startYInput.indexOf(".")));
			} else {
				offset = Integer.valueOf(startYInput);
			}
		}
		return offset;
	}

	/**
	 * Same truncation as parseIntValue, applied to the x position.
	 */
	private int parseIntField(String startXInput) {
		int offset = 0;
		if (!startXInput.equals("")) {
			if (startXInput.contains(".")) {
				offset = Integer.valueOf(startXInput.substring(0,
						startXInput.indexOf(".")));
			} else {
				offset = Integer.valueOf(startXInput);
			}
		}
		return offset;
	}


	/**
	 * Resets the static page cache for a new document key and size. A call with the key already
	 * cached does nothing, so loaded pages stay. The page count rounds up: 600000 bytes is 2 full
	 * pages of 262144 plus a remainder, so 3 pages.
	 */
	public static void initPageCache(String hash, int size) {
		if (cacheName == null) {
			cacheName = hash;
			totalSize = size;
			cachedPageCount = 0;
			cacheWriteIndex = 0;
			recentPages = new ArrayList<Integer>(maxRecentPages);
			pageCount = totalSize / pageSize;
			if (pageCount * pageSize < totalSize) {
				pageCount++;
			}
			// Every index gets a null placeholder so that pageData.set(index, ...) in loadPage
			// stays in range.
			pageData = new Vector<byte[]>();
			for (int i = 0; i < pageCount; i++) {
				pageData.add(i, null);
			}
			cachedPages = new ArrayList<Integer>();
			File dataFile = new File(AppInstance.getInstance().getContext()
					.getCacheDir().getAbsolutePath()
					+ cacheName + ".temp");
			// Any temp file left under the new key is deleted, so slot numbering starts empty.
			if (dataFile.exists()) {
				dataFile.delete();
			}

		} else if (!cacheName.equals(hash)) {
			// Switching documents drops the in-memory pages, the recent list and the slot list;
			// only the new key's temp file is deleted below.
			cachedPages.clear();
			cacheName = hash;
			totalSize = size;
			pageData.clear();
			recentPages.clear();
			cachedPageCount = 0;
			cacheWriteIndex = 0;
			pageCount = totalSize / pageSize;
			if (totalSize % pageSize != 0) {
				pageCount++;
			}
			pageData = new Vector<byte[]>(pageCount);
			for (int i = 0; i < pageCount; i++) {
				pageData.add(i, null);
			}
			File dataFile = new File(AppInstance.getInstance().getContext()
					.getCacheDir().getAbsolutePath()
					+ cacheName + ".temp");
			if (dataFile.exists()) {
				dataFile.delete();
			}
		}
	}

	/**
	 * Maps a byte offset to its page index, giving the same result as index / pageSize. Offset
	 * 262143 gives 262144 % 262144 == 0, so 1 - 1 = 0; offset 262144 gives 262145 / 262144 = 1.
	 */
	private static int pageIndexFor(int index) {
		return ((index + 1) % pageSize == 0) ? ((index + 1) / pageSize - 1)
				: ((index + 1) / pageSize);
	}

	/**
	 * On success the entry's parentPath holds the access token that later calls send.
	 */
	int loginAccount(CloudEntry entry, String email, String password) {
		int result = fetchAccessToken(entry, email, password);
		return result;
	}

	/**
	 * Replaces docList with the server's documents and stores their count in result.result. A
	 * TOKEN_ERROR message gives 13; a non-200 status, any other message or an exception gives 8;
	 * otherwise the result is 0. docList is reset before the request, so after a failure it may
	 * hold none or only some entries.
	 */
	int fetchFileList(String accessToken, ResultHolder result) {
		docList = new ArrayList<CloudDocInfo>();
		try {
			URL url = new URL(CloudUtil.serverUrl("Zaltero Cloud", "https://platform.pdfcloud.example/rest/documents?access_token=")
					+ accessToken + "&&&&");

			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(50000);
			connection.setReadTimeout(50000);
			int responseCode = connection.getResponseCode();
			Logger.info("getFileList", "code " + responseCode);
			if (responseCode != HttpURLConnection.HTTP_OK) {
				return 8;
			}
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			JSONObject json = (JSONObject) new JSONTokener(sb.toString())
					.nextValue();
			if (json.getString("message").equals("TOKEN_ERROR")) {
				return 13;
			}
			if (!json.getString("message").equals("SUCCESS")) {
				return 8;
			}
			JSONArray jsonArray = json.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				CloudDocInfo doc = new CloudDocInfo(this);
				JSONObject js = jsonArray.getJSONObject(i);
				doc.hash = js.getString("doc_hash");
				doc.name = com.ralderia.app.util.FileUtil.getFileName(js.getString("path"));
				// A name without a pdf extension gets ".pdf" appended, so "report" is listed as
				// "report.pdf".
				if (!com.ralderia.app.util.FileUtil.getExtension(doc.name).equalsIgnoreCase("pdf")) {
					doc.name = doc.name + ".pdf";
				}
				doc.size = js.getString("size");
				doc.docId = js.getString("doc_id");
				doc.createTime = js.getString("ctime");
				docList.add(doc);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 8;
		}

		result.result = docList.size();
		return 0;
	}

	/**
	 * Posts the doc id under the session cookie and copies the saved reading state into userData.
	 * Only a 200 reply is parsed. A null data field sets every field to empty, and putItem reads
	 * empty fields as defaults. A msg other than SUCCESS, or an exception, gives 8.
	 */
	private int getReadingHistory(String sessionId, CloudDocInfo userData,
			String docId) {
		int resultCode;
		try {
			JSONObject json = new JSONObject();
			json.put("doc_id", docId);
			URL url = new URL(
					CloudUtil.serverUrl("Zaltero Cloud", "https://platform.pdfcloud.example/rest/reading/download_reading_data"));
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Cookie", "ZALTERO_SESSIONID="
					+ sessionId);
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Content-Length",
					String.valueOf(json.toString().getBytes().length));
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setUseCaches(false);
			OutputStream out = connection.getOutputStream();
			out.write(json.toString().getBytes());
			out.flush();
			out.close();
			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				String line;
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				StringBuffer sb = new StringBuffer();
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				JSONObject object = (JSONObject) new JSONTokener(sb.toString())
						.nextValue();
				if (!object.getString("msg").equals("SUCCESS")) {
					return 8;
				}
				if (object.isNull("data")) {
					userData.updateTime = "";
					userData.displayMode = "";
					userData.pageId = "";
					userData.extra = "";
					userData.pageRotate = "";
					userData.zoomMode = "";
					userData.startX = "";
					userData.startY = "";
				} else {
					// The keys page_id, start_pos_x, start_pos_y and reading_client_data match
					// what uploadReadingData writes; updateTime is not sent by uploadReadingData
					// and comes from the server.
					JSONObject data = object.getJSONObject("data");
					userData.updateTime = data.getString("updateTime");
					userData.pageId = data.getString("page_id");
					userData.startX = data.getString("start_pos_x");
					userData.startY = data.getString("start_pos_y");
					JSONObject jClientData = data.getJSONObject("reading_client_data");
					userData.zoomMode = jClientData.getString("zoom_mode");
					Logger.info("history", "history: scale form server "+userData.zoomMode);
					userData.pageRotate = jClientData.getString("page_rotate");
					userData.clientName = jClientData.getString("client_name");
					// display_mode is taken only from entries written under the client name that
					// uploadReadingData sends. Other clients get "0", which sends putItem down the
					// non-text-zoom branch.
					if (jClientData.getString("client_name").equals("Zaltero Moblie PDF For Android")) {
						userData.displayMode = jClientData
								.getString("display_mode");
					} else {
						userData.displayMode = "0";
					}
				}
			}
			resultCode = 0;
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = 8;
		}
		return resultCode;
	}

	/**
	 * Parses both strings as yyyy-MM-dd HH:mm:ss. Returns 1 if date1 is later, -1 if earlier and 0
	 * if equal; 2 means either string failed to parse.
	 */
	public static int compareDateStrings(String date1, String date2) {
		int dateResult = 2;
		Date focusDate;
		Date fileDate;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			focusDate = format.parse(date1);
			fileDate = format.parse(date2);
			long t = focusDate.getTime() - fileDate.getTime();
			if (t > 0) {
				dateResult = 1;
			} else if (t < 0) {
				dateResult = -1;
			} else {
				dateResult = 0;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateResult;
	}

	/**
	 * Uploads in three requests. A JSON POST with name and size returns a signed URL and a
	 * document id, the file bytes are PUT to that URL, and a PUT on the document then sets
	 * docState to Uploaded. Returns 0 only when that last reply says SUCCESS, 51 when the transfer
	 * is cancelled midway, and 8 otherwise.
	 */
	private int uploadFile(String sourcePath, String accessToken, int processId) {
		int resultCode = 8;

		String fileName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1);
		File file = new File(sourcePath);
		try {

			JSONObject json = new JSONObject();
			json.put("path", fileName);
			json.put("ondup", "duplicate");
			json.put("size", file.length());
			String jString = json.toString();
			URL url = new URL(
					CloudUtil.serverUrl("Zaltero Cloud", "https://platform.pdfcloud.example/rest/documents/upload?access_token=")
							+ accessToken + "&");
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Content-Length",
					String.valueOf(jString.getBytes().length));
			connection.setRequestProperty("Zaltero-App-Name", "c9");
			connection.setConnectTimeout(5000);
			connection.setUseCaches(false);
			OutputStream os = connection.getOutputStream();
			os.write(jString.getBytes());
			os.flush();
			os.close();
			String s3SignedURL = null;
			String id = null;
			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				StringBuffer sb = new StringBuffer();
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				JSONObject object = (JSONObject) new JSONTokener(sb.toString())
						.nextValue();
				if (object.getString("message").equals("SUCCESS")) {
					JSONObject object1 = object.getJSONObject("data");
					s3SignedURL = object1.getString("s3SignedUrl");
					id = object1.getString("id");
				}
			}
			// Without a signed URL, from a non-200 or non-SUCCESS reply, no bytes are sent.
			if (s3SignedURL == null) {
				return 8;
			}
			HttpURLConnection connection1 = (HttpURLConnection) new URL(
					s3SignedURL).openConnection();
			connection1.setDoOutput(true);
			// Fixed-length streaming sends the body as it is written instead of buffering the
			// whole file; the length is cast to int here.
			connection1.setFixedLengthStreamingMode((int) file.length());
			connection1.setRequestProperty("Content-Length", "" + file.length());
			connection1.setRequestProperty("Content-Type",
					"application/octet-stream");
			connection1.setRequestProperty("Zaltero-App-Name", "c9");
			connection1.setRequestMethod("PUT");
			connection1.setConnectTimeout(10000);
			OutputStream out = connection1.getOutputStream();
			DataInputStream din = new DataInputStream(new FileInputStream(file));
			try {
				long total = file.length();
				long cur = 0l;
				// Reads 32 KiB per pass; cur is the running byte total given to the transfer
				// listener as progress.
				while (cur < total) {
					// the transfer was cancelled
					if (CloudHomeModule.removedTaskMark == 1) {
						return 51;
					}
					int BUFFER_SIZE = 1024 * 32;
					byte[] buffer = new byte[BUFFER_SIZE];
					int len = din.read(buffer, 0, BUFFER_SIZE);
					cur += len;
					out.write(buffer, 0, len);
					out.flush();
					((CloudTransferListener) AppInstance.getInstance()
							.findPlugin("cloud")).onProgress(
							String.valueOf(processId), 0.0, 0.0, 0.0, cur);
				}
				out.close();
				din.close();
			} finally {
				closeQuietly(din);
				closeQuietly(out);
			}
			// The docState update is sent only after a 200 for the byte upload.
			if (connection1.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (id != null) {
					JSONObject json1 = new JSONObject();
					json1.put("docState", "Uploaded");

					URL url1 = new URL(
							CloudUtil.serverUrl("Zaltero Cloud", "https://platform.pdfcloud.example:443/rest/documents/") + id + "?access_token="
									+ accessToken + "&");
					HttpURLConnection connection2 = (HttpURLConnection) url1
							.openConnection();
					connection2.setRequestMethod("PUT");
					connection2.setDoOutput(true);
					connection2.setDoInput(true);
					connection2.setRequestProperty("Content-Type",
							"application/json");
					connection2.setRequestProperty("Content-Length",
							String.valueOf(json1.toString().getBytes().length));
					connection2.setConnectTimeout(5000);
					connection2.setUseCaches(false);
					OutputStream os1 = connection2.getOutputStream();
					os1.write(json1.toString().getBytes());
					os1.flush();
					os1.close();
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						BufferedReader reader1 = new BufferedReader(
								new InputStreamReader(
										connection2.getInputStream()));
						StringBuffer sb11 = new StringBuffer();
						String line1;
						while ((line1 = reader1.readLine()) != null) {
							sb11.append(line1);
						}
						JSONObject object2 = (JSONObject) new JSONTokener(
								sb11.toString()).nextValue();
						if (object2.getString("message").equals("SUCCESS")) {
							resultCode = 0;
						}
					}
				} else {
					resultCode = 8;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = 8;
		}
		return resultCode;
	}

	/**
	 * Saves the reading position for docId under the session cookie. The client name written here
	 * is the one getReadingHistory checks before it accepts display_mode. Returns 0 only for a 200
	 * reply with msg SUCCESS.
	 */
	public static int uploadReadingData(String sessionId, String docId,
			int pageNum, int offsetX, int offsetY, float scale,
			int displayMode, String pageRotate) {
		int resultCode = 8;
		try {
			JSONObject json = new JSONObject();
			JSONObject readingData = new JSONObject();
			JSONObject clientData = new JSONObject();
			clientData.put("client_name", "Zaltero Moblie PDF For Android");
			clientData.put("page_rotate", pageRotate);
			clientData.put("display_mode", displayMode);
			// Non-negative scales are stored as percentages: 1.5 becomes 150.0, which putItem
			// divides back to 1.5. Negative values are sent unchanged.
			if(scale < 0) {
				Logger.info("history", "set scale " + scale);
				clientData.put("zoom_mode", scale);
			} else {
				Logger.info("history", "set scale " + 100*scale);
				clientData.put("zoom_mode", 100*scale);
			}
			readingData.put("page_id", pageNum);
			readingData.put("start_pos_x", offsetX);
			readingData.put("start_pos_y", offsetY);
			readingData.put("reading_client_data", clientData);

			json.put("doc_id", docId);
			json.put("reading_data", readingData);

			URL url = new URL(CloudUtil.serverUrl("Zaltero Cloud", "https://platform.pdfcloud.example/rest/reading/upload_reading_data"));
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Cookie", "ZALTERO_SESSIONID="
					+ sessionId);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Content-Length",
					String.valueOf(json.toString().getBytes().length));
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setUseCaches(false);
			OutputStream os = connection.getOutputStream();
			os.write(json.toString().getBytes());
			os.flush();
			os.close();
			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				String line = null;
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				StringBuffer sb = new StringBuffer();
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				JSONObject object = (JSONObject) new JSONTokener(sb.toString())
						.nextValue();
				if (object.getString("msg").equals("SUCCESS")) {
					resultCode = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = 8;
		}
		return resultCode;
	}

	/**
	 * Asks the server for a signed download URL, then streams that URL into targetPath 1 KiB at a
	 * time and reports cumulative bytes to the transfer listener. Returns 0 after the whole body
	 * is written, 51 if cancelled (the partial file stays on disk), and 8 otherwise.
	 */
	private int downloadFile(String docId, String targetPath,
			String accessToken, int processId) {
		int resultCode = 8;
		try {
			URL url = new URL(CloudUtil.serverUrl("Zaltero Cloud", "https://platform.pdfcloud.example/rest/documents/") + docId
					+ "/downloadurl?access_token=" + accessToken + "&");
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);

			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				String line = null;
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				StringBuffer sb = new StringBuffer();
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				JSONObject object = (JSONObject) new JSONTokener(sb.toString())
						.nextValue();
				if (object.getString("message").equals("SUCCESS")) {
					JSONObject data = object.getJSONObject("data");
					String downloadUrl = data.getString("s3SignedUrl");
					HttpURLConnection connection1 = (HttpURLConnection) new URL(
							downloadUrl).openConnection();
					connection1.setRequestMethod("GET");

					connection1.setDoInput(true);
					connection1.setConnectTimeout(10000);

					connection1.setUseCaches(false);
					FileOutputStream fos = null;
					BufferedInputStream bis = null;
					if (connection1.getResponseCode() == HttpURLConnection.HTTP_OK) {
						byte[] buffer = new byte[1024];
						int len = 0;
						try {
							fos = new FileOutputStream(targetPath);
							bis = new BufferedInputStream(
									connection1.getInputStream());
							double length = 0.0;
							while ((len = bis.read(buffer, 0, buffer.length)) != -1) {
								// the transfer was cancelled
								if (CloudHomeModule.removedTaskMark == 1) {
									fos.flush();
									fos.close();
									resultCode = 51;
									return resultCode;
								}
								fos.write(buffer, 0, len);
								length += len;
								((CloudTransferListener) AppInstance.getInstance()
										.findPlugin("cloud"))
										.onProgress(String.valueOf(processId), 0.0,
												0.0, 0.0, length);
							}
							resultCode = 0;

							if (fos != null) {
								fos.close();
							}
							if (bis != null) {
								bis.close();
							}
						} finally {
							closeQuietly(fos);
							closeQuietly(bis);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = 8;
		}
		return resultCode;
	}


	/**
	 * Hashes the file with the named MessageDigest algorithm and returns lowercase hex. Returns
	 * null when the path is not a regular file or reading it fails.
	 */
	public static String fileDigest(File file, String digestType) {
		String mDigestResult;
		mDigestResult = null;
		if (file.isFile()) {
			MessageDigest digest = null;
			byte[] buffer = new byte[1024];
			int len;
			try {
				digest = MessageDigest.getInstance(digestType);
				FileInputStream in = new FileInputStream(file);
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				return mDigestResult;
			}
			mDigestResult = toHexString(digest.digest(), 0,
					digest.digest().length);
		}
		return mDigestResult;
	}

	/**
	 * Lowercase hex digits indexed by nibble value.
	 */
	public static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e','f' };

	/**
	 * Appends two hex characters per byte for b[pos] through b[pos + length - 1].
	 */
	public static String toHexString(byte[] b, int pos, int length) {
		StringBuffer sb = new StringBuffer(length * 2);
		for (int i = pos, n = pos + length; i < n; i++)
			appendHexByte(b[i], sb);
		return sb.toString();
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Masking before the shift keeps negative bytes in range: byte -1 gives high (0xf0 >> 4) = 15
	 * and low 15, so "ff"; byte 0x3f gives "3f".
	 */
	public static void appendHexByte(byte b, StringBuffer sb) {
		int high = (b & 0xf0) >> 4;
		int low = (b & 0xf);
		char ch1 = hexDigits[high];
		char ch2 = hexDigits[low];
		sb.append(ch1);
		sb.append(ch2);
	}

	/**
	 * Returns bytes offset through offset + length - 1, assembled from cached pages. Returns null
	 * if docId is not the current cache key or a needed page cannot be loaded. Example: offset
	 * 262000 and length 300 give end 262299, on pages 0 and 1. Page 0 supplies bytes
	 * 262000..262143 (144 bytes) and page 1 supplies 0..155 (156 bytes), 300 in total.
	 */
	public static byte[] getPdfBytesRange(String docId,
			String sessionId, String hash, final int offset,
			final int length, String password) {
		final int end = offset + length - 1;
		int startPageNum = pageIndexFor(offset);
		int endPageNum = pageIndexFor(end);

		byte[] data = null;
		// The cache must already be set up for this docId by initPageCache, which getSchema calls.
		if (cacheName.equals(docId)) {
			if (startPageNum == endPageNum) {
				byte[] temp = loadPage(docId, sessionId,
						hash, startPageNum, password);
				if (temp != null) {
					data = sliceBytes(temp, offset - startPageNum * pageSize,
							end - startPageNum * pageSize);
				}
			} else if (endPageNum - startPageNum == 1) {
				byte[] startData = loadPage(docId, sessionId,
						hash, startPageNum, password);
				byte[] lastData = loadPage(docId, sessionId,
						hash, endPageNum, password);
				if (startData != null && lastData != null) {
					byte[] start = sliceBytes(startData, offset
							- startPageNum * pageSize, -1);
					byte[] end1 = sliceBytes(lastData, -1, end - endPageNum
							* pageSize);
					data = new byte[start.length + end1.length];
					System.arraycopy(start, 0, data, 0, start.length);
					System.arraycopy(end1, 0, data, start.length, end1.length);
				}
			} else {
				data = null;
				byte[] startData = loadPage(docId, sessionId,
						hash, startPageNum, password);
				byte[] lastData = loadPage(docId, sessionId,
						hash, endPageNum, password);
				if (startData != null && lastData != null) {
					byte[] start = sliceBytes(startData, offset - startPageNum
							* pageSize, -1);
					byte[] end1 = sliceBytes(lastData, -1, end - endPageNum
							* pageSize);
					data = new byte[start.length + end1.length
							+ (endPageNum - startPageNum - 1) * pageSize];
					System.arraycopy(start, 0, data, 0, start.length);
					int sizeCopied = start.length;
					for (int i = 0; i < endPageNum - startPageNum - 1;) {
						byte[] temp = loadPage(docId, sessionId,
								hash, startPageNum + 1 + i,
								password);
						// A middle page that fails to load abandons the whole read.
						if (temp == null) {
							return null;
						}
						System.arraycopy(temp, 0, data, sizeCopied, pageSize);
						i++;
						sizeCopied += pageSize;
					}
					System.arraycopy(end1, 0, data, sizeCopied, end1.length);
				}
			}
		}
		return data;
	}

	/**
	 * Requests document data by type. "0" asks for the schema with empty offset and size; any type
	 * containing '1' asks for size bytes at position. On success the first stream_list entry's
	 * base64 data is decoded and returned. The listed ret codes produce the marker array for type
	 * "0" and null for type "1". Non-200 replies and exceptions also give null.
	 */
	public static byte[] fetchPdfStream(String sessionId, String docId,
			String hash, int size, int position, String type,
			String password) {
		int responseCode;
		Logger.info("getPdfStream", "start");
		byte[] iByte = null;
		try {
			JSONObject json = new JSONObject();
			json.put("doc_id", docId);
			json.put("doc_hash", hash);
			json.put("stream_type", type);
			// The password field is sent only when one is given.
			if (password != null)
				json.put("doc_password", password);
			JSONArray jSteamArray = new JSONArray();
			JSONObject jSteam = new JSONObject();
			if(type.contains("1")) {
				jSteam.put("stream_offset", position);
				jSteam.put("stream_size", size);
			} else {
				jSteam.put("stream_offset", "");
				jSteam.put("stream_size", "");
			}
			jSteamArray.put(jSteam);
			json.put("stream_request", jSteamArray);
			URL url = new URL(
					CloudUtil.serverUrl("Zaltero Cloud", "https://platform.pdfcloud.example/rest/reading/get_pdf_streamV2"));
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Cookie", "ZALTERO_SESSIONID="
					+ sessionId);

			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Content-Length",
					String.valueOf(json.toString().getBytes().length));

			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(50000);
			connection.setUseCaches(false);
			OutputStream out = connection.getOutputStream();
			out.write(json.toString().getBytes());
			out.flush();
			out.close();
			responseCode = connection.getResponseCode();
			// The body is read before the status is checked, so a non-200 reply whose input stream
			// throws ends in the catch and returns null.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			if (responseCode == HttpURLConnection.HTTP_OK) {
				JSONObject jsonObject = (JSONObject) new JSONTokener(
						sb.toString()).nextValue();
				Logger.info("getPdfStream", sb.toString());
				if (type.equals("0") && (jsonObject.getString("ret").contains("100013") || jsonObject.getString("ret").contains("100001"))) {
					// the bytes of "password" mark a document that needs a password
					iByte = new byte[] { 112, 97, 115, 115, 119, 111, 114, 100 };
				} else if (type.equals("1") && (jsonObject.getString("ret").contains("100013") || jsonObject.getString("ret").contains("100001"))) {
					iByte = null;
				} else if (jsonObject.get("msg").equals("SUCCESS")) {
					JSONArray jData = jsonObject.getJSONArray("stream_list");
					JSONObject datas = jData.getJSONObject(0);
					String vpdate = datas.getString("data");
					iByte = Base64.decode(vpdate, Base64.DEFAULT);
				} else {
					iByte = null;
				}
			}
		} catch (Exception e) {
			iByte = null;
			e.printStackTrace();
		}
		return iByte;
	}

	/**
	 * Copies an inclusive range out of one page; from = -1 means start at byte 0, and to = -1
	 * means run through the last byte. Examples: (src, 10, 19) gives 10 bytes, (src, -1, 155)
	 * gives 156, and (src, 262000, -1) on a full page gives 144. Returns null when the range
	 * exceeds the source, when an open-ended range is taken from a page not exactly pageSize long,
	 * or when both ends are -1.
	 */
	private static byte[] sliceBytes(byte[] source, int from,
			int to) {
		byte[] result = null;
		if (from != -1 && to != -1) {
			result = new byte[to - from + 1];
			if (to - from + 1 > source.length
					|| to > source.length)
				result = null;
			else
				System.arraycopy(source, from, result, 0,
						to - from + 1);
		}
		if (from == -1 && to != -1) {
			result = new byte[to + 1];
			if (to + 1 > source.length)
				result = null;
			else
				System.arraycopy(source, 0, result, 0,
						to + 1);
		}
		if (from != -1 && to == -1) {
			result = new byte[source.length - from];
			if (pageSize != source.length)
				result = null;
			else
				System.arraycopy(source, from, result, 0,
						source.length - from);
		}
		return result;
	}

	private static boolean isPageCached(int index) {
		return cachedPages.contains(index);
	}

	/**
	 * Besides starting with the local cloud root, the path needs a '/' when searched from 19
	 * characters past the start of the cloud folder marker.
	 */
	public static boolean isCloudPath(String filePath) {
		if (filePath.startsWith(CloudHomeModule.ZALTERO_CLOUD_PATH)) {
			int index = filePath.indexOf("/", filePath.indexOf("Zaltero/Zaltero cloud/") + 19);
			if (index != -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Field 5 of the request string is the URL-encoded file name written by open().
	 */
	private String decodeFileNameField(String encodedInfo) {
		return URLDecoder.decode(encodedInfo.split(";")[5]);
	}

	/**
	 * The slot is the page's position in cachedPages, so slot n starts at byte n * pageSize of the
	 * temp file.
	 */
	private static byte[] readCachedPage(int index) {
		int num = cachedPages.indexOf(index);
		byte[] result = new byte[pageSize];

		try {
			cacheFile = new RandomAccessFile(AppInstance.getInstance()
					.getContext().getCacheDir().getAbsolutePath()
					+ cacheName + ".temp", "r");
			cacheFile.seek(num * pageSize);
			cacheFile.read(result);
			cacheFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	private String normalizePath(String path) {
		return path;
	}

	/**
	 * Returns page index from memory, else from the temp file, else from the server with stream
	 * type "1" at offset index * pageSize. A fetched page is kept in memory, appended to the temp
	 * file when free space exceeds one page, and recorded for eviction. An index past the last
	 * page gives null.
	 */
	private static byte[] loadPage(String docId, String sessionId,
			String hash, int index, String password) {
		byte[] page;
		if (index >= pageData.size()) {
			page = null;
		} else {
			if (pageData.get(index) == null) {
				if (isPageCached(index)) {
					return readCachedPage(index);
				}
				int startPos = pageSize * index;
				page = fetchPdfStream(sessionId, docId, hash,
						pageSize, startPos, "1", password);
				if (page == null) {
					return null;
				} else {
					pageData.set(index, page);
					// An I/O failure here leaves the page out of cachedPages, but the page is
					// still kept in memory and returned.
					try {
						if (com.ralderia.app.util.FileUtil.getAvailableSpace() > pageSize) {
								cacheFile = new RandomAccessFile(AppInstance
										.getInstance().getContext()
										.getCacheDir().getAbsolutePath()
										+ cacheName + ".temp", "rw");
								cacheFile.seek(cacheWriteIndex * pageSize);
								cacheFile.write(page);
								cacheWriteIndex++;
								cacheFile.close();
								cachedPages.add(index);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					cachedPageCount++;
					recordPageAccess(index);
				}
			} else {
				page = pageData.get(index);
			}
		}
		return page;
	}

	/**
	 * Sends the email and password URL-encoded in the query string. On a SUCCESS message it stores
	 * the returned token in account.parentPath and the email in account.fileName, and returns 0.
	 * PASSWORD_ERROR gives 15; other messages, a non-200 status or an exception give 8.
	 */
	private int fetchAccessToken(CloudEntry account, String email, String password) {
		int result = 8;
		try {
			URL url = new URL(CloudUtil.serverUrl("Zaltero Cloud", "https://platform.pdfcloud.example/rest/users/accessToken?email=")
					+ URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"));

			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				StringBuffer sb = new StringBuffer();
				String line;
				while((line = reader.readLine()) != null) {
					sb.append(line);
				}
				JSONTokener jsonTokener = new JSONTokener(sb.toString());
				JSONObject jResponse = (JSONObject)jsonTokener.nextValue();
				if (jResponse.getString("message").equals("PASSWORD_ERROR")) {
					result = 15;
				} else if (jResponse.getString("message").equals("SUCCESS")) {
					// parentPath is then passed as the access token by the listing, upload,
					// download, rename and delete calls.
					account.parentPath = jResponse.getString("data");
					account.fileName = email;
					result = 0;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = 8;
		}
		return result;
	}

	/**
	 * Posts a user record holding the email and password, with empty or zero defaults for the
	 * other profile fields. On SUCCESS the email and password go into the cache store under the
	 * keys showSignInView reads, so the sign-in form comes up prefilled. Any other message is kept
	 * in lastErrorMessage. Returns 0 on success and 8 otherwise.
	 */
	int registerAccount(String email, String password) {
		int result = 8;
		try {


			JSONObject json = new JSONObject();
			json.put("status", 0);
			json.put("locale", "");
			json.put("password", password);
			json.put("id", new JSONObject());
			json.put("role", 0);
			json.put("createTime", "");
			json.put("updateTime", "");
			json.put("delFlag", 0);
			json.put("creator", "");
			json.put("updator", "");
			json.put("email", email);
			json.put("guestid", "");
			json.put("lastAccessTime", "");
			json.put("resetPasswordTimestamp", 0);
			json.put("username", "");
			json.put("country", 0);
			json.put("firstname", "");
			json.put("middlename", "");
			json.put("lastname", "");
			json.put("phone", "");
			json.put("gender", 0);
			json.put("city", 0);
			json.put("province", 0);
			json.put("picture", "");
			json.put("locked", 0);
			json.put("lastAccessIP", "");
			json.put("activeTimestamp", 0);
			json.put("userCompanyName", "");
			String jString = json.toString();

			URL url = new URL(CloudUtil.serverUrl("Zaltero Cloud", "https://platform.pdfcloud.example/rest/users"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Content-Length", String.valueOf(jString.getBytes().length));
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			OutputStream os = connection.getOutputStream();
			os.write(jString.getBytes());
			os.flush();
			os.close();
			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				StringBuffer sb = new StringBuffer();
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				JSONObject jsonObject = (JSONObject)new JSONTokener(sb.toString()).nextValue();
				if (jsonObject.getString("message").equals("SUCCESS")) {
					AppInstance.getInstance().getCacheStore().put(CryptoContext.getPrefName(), CryptoContext.EMAIL_KEY, email);
					AppInstance.getInstance().getCacheStore().put(CryptoContext.getDefault(), email, password);
					result = 0;

				} else {
					lastErrorMessage = jsonObject.getString("message");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Tracks memory pages in load order and frees the oldest once more than maxRecentPages are
	 * loaded. With a limit of 8, the first 8 loads fill recentPages. The 9th load raises
	 * cachedPageCount to 9, so the page at recentPages[0] is nulled in pageData and the count
	 * drops back to 8. The list then shifts left and the new index takes the last slot, so memory
	 * stays at 8 pages; an evicted page can still come from the temp file.
	 */
	private static void recordPageAccess(int index) {
		if (cachedPageCount > maxRecentPages) {
			int first = recentPages.get(0);

			pageData.set(first, null);
			cachedPageCount--;
			int i = 0;
			while (i < maxRecentPages - 1) {
				recentPages.set(i, recentPages.get(i + 1));
				++i;
			}
			recentPages.set(maxRecentPages - 1, index);
		} else {
			recentPages.add(index);
		}
	}

	/**
	 * Requires the cloud flag in CryptoContext plus either the prefixed request form or a local
	 * cloud path.
	 */
	@Override
	public boolean canHandle(String requestId) {
		if (CryptoContext.cloudEnabled && (requestId.startsWith("1;Zaltero Cloud;")
				|| isCloudPath(requestId))) {
			return true;
		}
		return false;
	}

	@Override
	public boolean canRead() {
		return false;
	}

	@Override
	public boolean canWrite() {
		return false;
	}

	@Override
	public String getLocalRoot() {
		return CloudHomeModule.ZALTERO_CLOUD_PATH;
	}

	@Override
	public void flush() {
	}

	@Override
	public int getIcon(boolean addIcon) {
		int iResourceId;
		if (addIcon) {
			iResourceId = R.drawable._30500_cloud_foxitcloud_add;
			return iResourceId;
		}
		iResourceId = R.drawable._30500_cloud_foxitcloud_icon;
		return iResourceId;
	}

	@Override
	public String getDisplayName() {
		return "Zaltero Cloud";
	}

	/**
	 * Stores the container whose content showSignInView, showSignUpView and showWebLoginView
	 * replace; it must be a RelativeLayout.
	 */
	@Override
	public void showLoginView(View container, LoadCallback hostPanel) {
		this.hostPanel = hostPanel;
		this.container = (RelativeLayout) container;
		showSignInView();
	}

	/**
	 * Opens the local copy when it exists and its MD5 matches the item's lastModified, where
	 * listFiles puts the server hash. Otherwise it builds the request string. After splitting on
	 * ';', fields 2 to 6 are the account email, doc id, hash, URL-encoded name and size in bytes
	 * from fileType.
	 */
	@Override
	public void open(FileItem fileItem, CloudEntry account) {
		String pathName = CloudHomeModule.ZALTERO_CLOUD_PATH + account.fileName + "/" + fileItem.displayName;
		File file = new File(pathName);
		String dHash = fileDigest(file, "MD5");
		// file.exists() is checked first, so a missing file never reaches the equalsIgnoreCase
		// call on the digest.
		if(file.exists() && dHash.equalsIgnoreCase(((CloudFileItem)fileItem).lastModified)) {
			currentFileHash = dHash;
			currentFileName = fileItem.displayName;
			AppInstance.getInstance().getHomeModule().openFile(pathName);
		} else {
			String requestUrl = "1;Zaltero Cloud;"
					+ account.fileName + ";"
					+ ((CloudFileItem)fileItem).displayName2 + ";"
					+ ((CloudFileItem)fileItem).lastModified + ";"
					+ URLEncoder.encode(((CloudFileItem)fileItem).displayName) + ";"
					+ ((CloudFileItem)fileItem).fileType;

			AppInstance.getInstance().getHomeModule().openFile(requestUrl);
		}
	}

	/**
	 * Does nothing and reports 0.
	 */
	@Override
	public int createFolder(CloudEntry account, CloudFileItem fileItem, String name) {
		int errorCode = 0;
		return errorCode;
	}

	/**
	 * Deletes each item by doc id with the account token and keeps going after a failure; returns
	 * 8 if any deletion failed, else 0.
	 */
	@Override
	public int deleteFiles(CloudEntry account, List<CloudFileItem> items) {
		String itemArr[] = new String[items.size()];
		int result = 0;
		for (int i = 0; i < items.size(); i++) {
			itemArr[i] = items.get(i).displayName2;
			if (deleteDocument(account.parentPath, items.get(i).displayName2) != 0) {
				result = 8;
			}
		}
		return result;
	}

	@Override
	public int uploadFile(CloudEntry account, CloudFileItem fileItem,
			String sourcePath, int processId, CloudConnector connector) {
		return uploadFile(sourcePath, account.parentPath, processId);
	}

	@Override
	public String getSharedLink(CloudEntry account, CloudFileItem fileItem) {
		return null;
	}

	/**
	 * Fetches the listing and turns docList into CloudFileItems under folder. An error of 13 is
	 * passed through unchanged and other failures become 8. An empty listing clears items and
	 * returns 0.
	 */
	@Override
	public int listFiles(CloudEntry account, CloudFileItem folder,
			List<CloudFileItem> items, CloudConnector connector) {
		int errCode;
		ResultHolder result = new ResultHolder(this);

		errCode = fetchFileList(account.parentPath, result);
		if (errCode == 13) {
			return errCode;
		}
		if (errCode == 0) {
			items.clear();
			if (result.result == 0) {
				return errCode;
			}
			// All five arrays are built from the same docList, so index i refers to one document
			// in each of them.
			String[] fileNames = getFileNames();
			String[] fileTime = getModifiedTimes();
			String[] docSizeInGB = getFileSizes();
			String[] docIds = getDocIds();
			String[] docHashes = getDocHashes();

			for (int i = 0; i < fileNames.length; i++) {
				CloudFileItem fileItem = new CloudFileItem();
				fileItem.type = 69633;
				fileItem.displayName = fileNames[i];
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					fileItem.modifiedTime = (format.parse(fileTime[i])).getTime();
				} catch (ParseException e) {
					fileItem.modifiedTime = 0;
				}
				fileItem.dateText = fileTime[i];
				fileItem.sizeText = CloudUtil.formatFileSize(docSizeInGB[i]);
				// fileType holds the size in bytes, clamped to Integer.MAX_VALUE; open() and
				// downloadFile read it back as the size.
				fileItem.fileType = (int) Math.min(Long.parseLong(docSizeInGB[i]), Integer.MAX_VALUE);
				// displayName2 carries the server doc id, and lastModified carries the document
				// hash rather than a time.
				fileItem.displayName2 = docIds[i];
				fileItem.lastModified = docHashes[i];
				fileItem.path = folder.path + fileNames[i];
				fileItem.path = folder.path + fileNames[i];
				fileItem.parentPath = folder.path;
				fileItem.remoteParent = folder.path;
				items.add(fileItem);
			}
		} else {
			errCode = 8;
		}
		return errCode;
	}

	@Override
	public int renameFile(CloudEntry account, CloudFileItem fileItem, String newName) {
		int resultCode;
		resultCode = renameDocument(account, fileItem, newName);
		return resultCode;
	}

	/**
	 * Creates the target folder if needed and picks a unique name when the target already exists.
	 * Returns 50 without downloading when the item's size exceeds the free space.
	 */
	@Override
	public int downloadFile(CloudEntry account, CloudFileItem fileItem, String targetPath,
			int processId, CloudConnector connector) {
		int resultCode;
		String dir = targetPath.substring(0, targetPath.lastIndexOf("/"));
		if(!new File(dir).exists()) {
			CloudUtil.createDirectory(dir);
		}

		if (new File(targetPath).exists()) {
			targetPath = com.ralderia.app.util.FileUtil.getUniqueFilePath(targetPath);
		}

		if (Integer.valueOf(fileItem.fileType) > com.ralderia.app.util.FileUtil.getFreeSpace()) {
			resultCode = 50;
		} else {
			resultCode = downloadFile(fileItem.displayName2, targetPath, account.parentPath, processId);
		}
		return resultCode;
	}


	/**
	 * Requests buffer.length bytes from offset through the page cache. Returns 0 before getSchema
	 * has set fileSize or when the range cannot be assembled; otherwise returns the length of the
	 * bytes obtained.
	 */
	@Override
	public int readBlock(int offset, byte[] buffer, int start, int length) {
		int readSize = 0;
		if (fileSize != 0) {
			byte[] source = null;
			source = getPdfBytesRange(currentDocId, serverDocId,
					currentFileHash, offset, buffer.length, pdfPassword);
			// A result longer than the buffer is rejected; otherwise length bytes are copied from
			// it into the buffer at start.
			if (source != null && source.length <= buffer.length) {
				System.arraycopy(source, 0, buffer, start, length);
				readSize = source.length;
			} else {
				readSize = 0;
			}
		} else {
			readSize = 0;
		}
		return readSize;
	}

	@Override
	public int writeBlock(int offset, byte[] buffer, int start, int length) {
		int result = 0;
		return result;
	}

	@Override
	public int getSize() {
		return fileSize;
	}

	/**
	 * Must run after putItem has set the session, doc id and hash. Fetches the schema with type
	 * "0": null gives 200, the marker array from fetchPdfStream gives 5, and otherwise the native
	 * helper reads the document size from the schema bytes. A positive size sets up the page cache
	 * keyed by currentDocId and returns the schema through outFileBuffer; a size of 0 or less
	 * gives 200.
	 */
	@Override
	public int getSchema(AppResult outFileBuffer, String password) {
		int errCode = 0;
		// Kept so that later page fetches in readBlock send the same password.
		pdfPassword = password;
		byte[] result = null;
		result = fetchPdfStream(serverDocId, currentDocId, currentFileHash, 0, 0, "0", pdfPassword);
		if (result == null) {
			errCode = 200;
			fileSize = 0;
		} else {
			// the server answered with the "password" marker
			if (result[0] == 112 && result[1] == 97 && result[2] == 115 && result[3] == 115
					&& result[4] == 119 && result[5] == 111 && result[6] == 114 && result[7] == 100) {
				errCode = 5;
			} else {
				AppNativeUtil nativeUtil = new AppNativeUtil();
				fileSize = nativeUtil.getFileSizeFromSchema(result);
				if (fileSize <= 0) {
					errCode = 200;
				} else {
					ZalteroCloud.initPageCache(currentDocId, fileSize);
					outFileBuffer.mResult = result;
				}
			}
		}
		return errCode;
	}

	/**
	 * Shows a non-cancellable progress dialog and hands the open to CloudFileOpenTask on the
	 * renderer. For request strings it also sets the recent item's size text from field 6, its
	 * name from field 5 and its path to the string itself. The item is then saved.
	 */
	@Override
	public void openDocument(boolean docCreated, final String requestId,
			RecentItem recentItem, DocumentDescriptor fd2) {

			progressDialog = new ProgressDialog(AppInstance.getInstance()
					.getHomeModule().getActivity());
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			progressDialog.setMessage(AppInstance.getInstance().getContext()
					.getString(R.string.cloud_sync));
			progressDialog.show();
			AppInstance
					.getInstance()
					.getRenderer()
					.execute(new CloudFileOpenTask(this, requestId, recentItem),
							true);
			if (requestId.startsWith("1;Zaltero Cloud;")) {
				recentItem.setFileSize(extractDisplayName(requestId));
				recentItem.setName(decodeFileNameField(requestId));
				recentItem.setPath(normalizePath(requestId));
			}
			AppInstance.getInstance().getIoManager().save(recentItem);
	}

	/**
	 * Registers this instance as a listener of the "cloud" plugin and with the stats manager.
	 */
	@Override
	public boolean loadModule() {
		((CloudTransferListener) AppInstance.getInstance().findPlugin(
				"cloud")).addListener(this);
		AppInstance.getInstance().getStatsManager().register(this);
		return true;
	}

	/**
	 * Formats field 6 of the request string, the size in bytes, as size text.
	 */
	private String extractDisplayName(String path) {
		return CloudUtil.formatFileSize(path.split(";")[6]);
	}


	/**
	 * Inflates the tablet or phone sign-in layout and prefills it from the cache store: the saved
	 * email first, then the password stored under that email. showLoginView must have set
	 * container first.
	 */
	final void showSignInView() {
		if (AppInstance.getInstance().getPageLoader().isTablet()) {
			signInView = (RelativeLayout) View.inflate(AppInstance.getInstance().getContext(),
				R.layout._30700_cloud_signin_pad, null);
		} else {
			signInView = (RelativeLayout) View.inflate(AppInstance.getInstance().getContext(),
				R.layout._30700_cloud_signin_phone, null);
		}
		emailInput = (EditText) signInView.findViewById(R.id.zaltero_cloud_email_input);
		passwordInput = (EditText) signInView.findViewById(R.id.zaltero_cloud_password_input);
		signInErrorView = (TextView) signInView.findViewById(R.id.zaltero_cloud_password_err);
		String email = AppInstance.getInstance().getCacheStore().get(CryptoContext.getPrefName(), CryptoContext.EMAIL_KEY, null);
		String password = null;
		if (email != null) {
			emailInput.setText(email);
			password = AppInstance.getInstance().getCacheStore().get(CryptoContext.getDefault(), email, null);
		}
		if (password != null) {
			passwordInput.setText(password);
		}
		TextView loginBtn = (TextView) signInView.findViewById(R.id.zaltero_cloud_signin_btn);
		loginBtn.setOnClickListener(new LoginButtonListener(this));
		ImageView rememberMeCb = (ImageView) signInView.findViewById(R.id.zaltero_cloud_remember_me_image);
		rememberMeCb.setOnClickListener(new RememberMeToggleListener(this, rememberMeCb));
		TextView rememberMeText = (TextView) signInView.findViewById(R.id.zaltero_cloud_remember_me);
		rememberMeText.setOnClickListener(new RememberMeToggleAltListener(this, rememberMeCb));
		TextView signUpText = (TextView) signInView.findViewById(R.id.zaltero_cloud_sign_up);
		signUpText.setOnClickListener(new PrimaryActionListener(this));
		TextView forgetPwdText = (TextView) signInView.findViewById(R.id.zaltero_cloud_forgot_password);
		forgetPwdText.setOnClickListener(new SignInListener(this));
		container.removeAllViews();
		container.addView(signInView);
	}

	/**
	 * Follows the same pattern with the sign-up layout; emailInput and passwordInput are rebound
	 * to this layout's fields, replacing the sign-in ones.
	 */
	final void showSignUpView() {
		if (AppInstance.getInstance().getPageLoader().isTablet()) {
			signUpView = (RelativeLayout) View.inflate(AppInstance.getInstance().getContext(),
				R.layout._30700_cloud_signup_pad, null);
		} else {
			signUpView = (RelativeLayout) View.inflate(AppInstance.getInstance().getContext(),
				R.layout._30700_cloud_signup_phone, null);
		}
		emailInput = (EditText) signUpView.findViewById(R.id.zaltero_cloud_email_input);
		passwordInput = (EditText) signUpView.findViewById(R.id.zaltero_cloud_password_input);
		signUpErrorView = (TextView) signUpView.findViewById(R.id.zaltero_cloud_password_err);
		TextView v = (TextView) signUpView.findViewById(R.id.zaltero_cloud_forgot_password);
		v.setOnClickListener(new SignInAltListener(this));
		ImageView img = (ImageView) signUpView.findViewById(R.id.zaltero_cloud_password_eye);
		img.setOnTouchListener(new PasswordVisibilityTouchListener(this));
		TextView loginBtn = (TextView) signUpView.findViewById(R.id.zaltero_cloud_signin_btn);
		loginBtn.setOnClickListener(new LoginClickListener(this));
		TextView signUpText = (TextView) signUpView.findViewById(R.id.zaltero_cloud_sign_up);
		signUpText.setOnClickListener(new SyncClickListener(this));
		container.removeAllViews();
		container.addView(signUpView);
	}

	/**
	 * Loads the service's forgotten-password page in a web view inside the container.
	 */
	final void showWebLoginView() {
		webLoginView = (LinearLayout) View.inflate(AppInstance.getInstance().getContext(),
				R.layout._30500_cloud_weblogin, null);
		HM_ProgressWebView webView = (HM_ProgressWebView) webLoginView.findViewById(R.id.webview);
		webView.loadUrl(CloudUtil.serverUrl("Zaltero Cloud", "https://www.pdfcloud.example/site/forgetpassword"));
		container.removeAllViews();
		container.addView(webLoginView);
	}

	/**
	 * Acts only when some view in the activity has focus, because its window token is needed to
	 * hide the keyboard.
	 */
	final void hideKeyboard() {
		if(AppInstance.getInstance().getHomeModule().getActivity().getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) AppInstance.getInstance().getHomeModule().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(AppInstance.getInstance().getHomeModule().getActivity().getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Like the other array helpers below, reads docList as it was last filled by fetchFileList.
	 */
	final String[] getFileNames(){
		String fileNames[];
		fileNames = new String[docList.size()];
		for(int i = 0; i < docList.size(); i++) {
			fileNames[i] = docList.get(i).name;
		}
		return fileNames;
	}

	/**
	 * Each createTime is parsed as a long and formatted by CloudUtil.formatTime; listFiles parses
	 * the result back with yyyy-MM-dd HH:mm:ss.
	 */
	private String[] getModifiedTimes() {
		String times[];
		times = new String[docList.size()];
		for(int i = 0; i < docList.size(); i++) {
			times[i] = CloudUtil
					.formatTime(Long.valueOf(docList.get(i).createTime));
		}
		return times;
	}

	private String[] getFileSizes() {
		String sizes[];
		sizes = new String[docList.size()];
		for(int i = 0; i < docList.size(); i++) {
			sizes[i] = docList.get(i).size;
		}
		return sizes;
	}

	final String[] getDocIds() {
		String sizes[];
		sizes = new String[docList.size()];
		for(int i = 0; i < docList.size(); i++) {
			sizes[i] = docList.get(i).docId;
		}
		return sizes;
	}

	final String[] getDocHashes() {
		String sizes[];
		sizes = new String[docList.size()];
		for(int i = 0; i < docList.size(); i++) {
			sizes[i] = docList.get(i).hash;
		}
		return sizes;
	}

	/**
	 * PUTs the new name to the document addressed by its doc id, using the token in
	 * account.parentPath. Returns 0 only for a 200 reply whose message is SUCCESS, else 8.
	 */
	private int renameDocument(CloudEntry account, CloudFileItem fileItem,
			String newName) {
		int resultCode = 8;
		try {
			JSONObject json = new JSONObject();
			json.put("name", newName);
			URL url = new URL(CloudUtil.serverUrl("Zaltero Cloud", "https://platform.pdfcloud.example/rest/documents/") + fileItem.displayName2
					+ "?access_token=" + account.parentPath + "&");
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("PUT");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Content-Length",
					String.valueOf(json.toString().getBytes().length));
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setUseCaches(false);

			OutputStream out = connection.getOutputStream();
			out.write(json.toString().getBytes());
			out.flush();
			out.close();

			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				JSONObject jsonObject = (JSONObject) new JSONTokener(
						sb.toString()).nextValue();
				if (jsonObject.getString("message").equals("SUCCESS")) {
					resultCode = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = 8;
		}
		return resultCode;
	}

	/**
	 * Sends DELETE for docId with the access token; returns 0 only for a 200 reply whose message
	 * is SUCCESS, else 8.
	 */
	private int deleteDocument(String accessToken, String docId) {
		int resultCode = 8;
		try {
			URL url = new URL(CloudUtil.serverUrl("Zaltero Cloud", "https://platform.pdfcloud.example/rest/documents/") + docId
					+ "?access_token=" + accessToken + "&");
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("DELETE");
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);

			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				JSONObject jsonObject = (JSONObject) new JSONTokener(
						sb.toString()).nextValue();
				if (jsonObject.getString("message").equals("SUCCESS")) {
					resultCode = 0;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			resultCode = 8;
		}
		return resultCode;
	}
}
