/*
 * Connects the app's cloud browser to Google Drive through the Drive v2 REST API and Google's
 * OAuth2 token endpoint. Sign-in shows a web view on the Google auth page, and exchangeAuthCode
 * trades the returned code for an access token, a refresh token and a user name. The public
 * CloudAccount methods read the access token from account.parentPath and a Drive file or folder id
 * from an item's displayName2, then call private helpers that send the HTTP requests and map each
 * reply to an int status: 0 on success, 13 on a 401 or rejected credentials, and mostly 8
 * otherwise. Before uploads and downloads, and after a 401 while listing, the access token is
 * refreshed, copied into account.parentPath and saved in the cloudserver table. The private
 * listFiles fills shared parallel lists that the public listFiles turns into CloudFileItem
 * entries.
 */
package com.ralderia.home.cloud2;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.AppInstance;
import com.ralderia.app.HomeTab;
import com.ralderia.app.util.FileUtil;
import com.ralderia.home.cloud.CloudAccount;
import com.ralderia.home.cloud.CloudConnector;
import com.ralderia.home.cloud.CloudEntry;
import com.ralderia.home.cloud.CloudFileItem;
import com.ralderia.home.cloud.CloudHomeModule;
import com.ralderia.home.cloud.CloudTransferListener;
import com.ralderia.home.cloud.CloudUtil;
import com.ralderia.home.cloud.LoadCallback;
import com.ralderia.home.http.HttpResult;
import com.ralderia.home.http.HttpUtil;
import com.ralderia.home.view.HM_ProgressWebView;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GoogleDriveCloud implements HomeTab,CloudAccount {

	/**
	 * clientId and clientSecret are sent in the sign-in URL, in the code exchange and in every
	 * token refresh.
	 */
	private String clientId = "YOUR_GOOGLE_CLIENT_ID";
	private String clientSecret = "YOUR_GOOGLE_CLIENT_SECRET";
	/**
	 * Holds the login view; showLoginView replaces all of its children.
	 */
	RelativeLayout container;
	String rootPath = "";
	LoadCallback callback;
	/**
	 * Set by exchangeAuthCode and refreshAccessToken; after a refresh, callers copy it into
	 * account.parentPath, which is where the request helpers read the token from.
	 */
	String accessToken;
	/**
	 * Only exchangeAuthCode sets this; refreshes use account.mimeType, or the mimeType of the
	 * entry returned by mgr.login, as the refresh token instead.
	 */
	String refreshToken;
	Handler handler = new AuthHandler(this);

	List<CloudEntry> accounts = new ArrayList<CloudEntry>();
	ProgressDialog progressDialog;

	/**
	 * Builds the sign-in screen from the web login layout and shows it in the given container,
	 * which must be a RelativeLayout because of the cast. The callback is kept in a field.
	 */
	@Override
	public void showLoginView(View container, LoadCallback callback) {
		this.container = (RelativeLayout)container;
		this.callback = callback;

		View view = View.inflate(AppInstance.getInstance().getContext(), R.layout._30500_cloud_weblogin, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		// All cookies are cleared before the auth page loads, so an earlier Google session in the
		// web view is not reused and the user signs in again. The sync manager is created and
		// started before the cookie store is changed.
		CookieSyncManager.createInstance(AppInstance.getInstance().getContext())
				.startSync();
		CookieManager.getInstance().removeAllCookie();
		HM_ProgressWebView webView = (HM_ProgressWebView)view.findViewById(R.id.webview);
		webView.requestFocus();
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AuthWebViewClient(this));
		// Asks for an authorization code with offline access, so the token reply also carries a
		// refresh token. The redirect target is localhost:8080, and the client id is appended last
		// because the URL ends with the client_id parameter.
		webView.loadUrl(CloudUtil.serverUrl("Google Drive", "https://accounts.google.com/o/oauth2/auth?scope=https%3A%2F%2Fdocs.google.com%2Ffeeds%2F+https%3A%2F%2Fwww.googleapis.com%2Fauth%2Fdrive+https%3A%2F%2Fwww.googleapis.com%2Fauth%2Fdrive.file+https%3A%2F%2Fapps-apis.google.com%2Fa%2Ffeeds%2Fuser%2F+https%3A%2F%2Fwww.googleapis.com%2Fauth%2Fuserinfo.email+https%3A%2F%2Fwww.googleapis.com%2Fauth%2Fuserinfo.profile&access_type=offline&redirect_uri=http://localhost:8080&response_type=code&client_id=") + clientId);
		this.container.removeAllViews();
		this.container.addView(view);
	}

	/**
	 * Uses account.parentPath as the bearer token and item.displayName2 as the Drive file id.
	 * Returns 0 on HTTP 200, 13 on 401, and 8 on any other reply or exception.
	 */
	@Override
	public int renameFile(CloudEntry account, CloudFileItem item, String newName) {
		return renameFile(account.parentPath, item.displayName2, newName);
	}

	@Override
	public void open(FileItem file,CloudEntry account) {
	}

	/**
	 * Registers this server with the "cloud" plugin, which must be a CloudTransferListener. Always
	 * reports success.
	 */
	@Override
	public boolean loadModule() {
		((CloudTransferListener)AppInstance.getInstance().findPlugin("cloud")).addServer(this);
		return true;
	}

	@Override
	public int getIcon(boolean bigIcon) {
		return bigIcon ? R.drawable._30500_cloud_googledrive_add : R.drawable._30500_cloud_googledrive_icon;
	}

	@Override
	public String getLocalRoot() {
		return CloudHomeModule.GOOGLE_DRIVE_PATH;
	}

	@Override
	public String getName() {
		return "Google Drive";
	}

	/**
	 * First grants public read permission, then returns item.owner, which listFiles filled with
	 * the file's alternateLink. Any non-zero status from shareFile gives null.
	 */
	@Override
	public String getSharedLink(CloudEntry account, CloudFileItem item) {
		int r = shareFile(account.parentPath, item.displayName2);
		if (r == 0)
			return item.owner;
		else
			return null;
	}

	@Override
	public String getDisplayName() {
		return "Google Drive";
	}

	/**
	 * Sets the title and parent of an existing Drive file with a metadata PUT. Only the last path
	 * segment of localFilePath becomes the title, so "/sdcard/docs/a.pdf" gives "a.pdf". A
	 * parentId of "0" is sent as Drive's "root" alias.
	 */
	private int moveFile(String accessToken, String fileId, String parentId, String localFilePath) {
		int statusCode = 1;
		localFilePath = localFilePath.substring(localFilePath.lastIndexOf("/") + 1, localFilePath.length());
		try {
			URL url = new URL(CloudUtil.serverUrl("Google Drive", "https://www.googleapis.com/drive/v2/files/") + fileId);
			// JSONObject.quote escapes quotes and backslashes in the name, so the JSON body stays
			// valid.
			String postContent = "{\"title\": " + JSONObject.quote(localFilePath) + ",\"parents\": [{\"id\":\"" + (parentId.equals("0") ? "root" : parentId) + "\"}]}";
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("PUT");
			conn.setRequestProperty("Authorization", "Bearer " + accessToken);
			conn.setRequestProperty("Content-Length", String.valueOf(postContent.getBytes().length));
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream os = conn.getOutputStream();

			os.write(postContent.getBytes());
			os.flush();
			os.close();

			// The status is read before the body is drained. 401 gives 13, 200 gives 0, and any
			// other status or exception gives 8.
			int responseCode= conn.getResponseCode();
			if (responseCode == 401)
				return 13;
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			StringBuffer response = new StringBuffer();
			String result = "";
			while ((result = rd.readLine()) != null) {
				response.append(result);
			}
			if (responseCode == 401)
				return 13;
			if (responseCode == 200)
				return 0;
			return 8;
		} catch (Exception e) {
			statusCode = 8;
			e.printStackTrace();
		}
		return statusCode;
	}

	/**
	 * Sends the raw file bytes as a media upload with the caller's content type. The body length
	 * is fixed to the file size, and both timeouts are 20 seconds. Returns 51 if the transfer is
	 * cancelled, 13 on 401, and otherwise the result of the follow-up moveFile call or 8.
	 */
	private int uploadFile(String accessToken, String localPath, String parentId, String contentType, String fileName) {
		File file = new File(localPath);
		int statusCode = 1;
		try {
			HttpURLConnection conn = (HttpURLConnection)new URL(CloudUtil.serverUrl("Google Drive", "https://www.googleapis.com/upload/drive/v2/files?uploadType=media")).openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			conn.setRequestMethod("POST");
			conn.setFixedLengthStreamingMode((int)file.length());
			int startPos = 0;

			conn.setRequestProperty("Content-Length", file.length() + "");
			conn.setRequestProperty("Content-Type", contentType);
			conn.setRequestProperty("Authorization", "Bearer " + accessToken);

			conn.setUseCaches(false);
			DataOutputStream dos = null;

			OutputStream os = conn.getOutputStream();
			dos = new DataOutputStream(os);

			// On each pass the file is reopened, the first startPos bytes are skipped, and up to
			// 1024 bytes are read. A 2500-byte file takes three passes of 1024, 1024 and 452
			// bytes.
			while (startPos < file.length()) {
				DataInputStream freader = new DataInputStream(new FileInputStream(file));
				freader.skipBytes(startPos);
				byte[] buffer = new byte[1024];
				int length = 0;
				if (startPos + 1024 > file.length())
					length = freader.read(buffer, 0, (int)file.length() - startPos);
				else
					length = freader.read(buffer, 0, 1024);
				freader.close();

				// CloudHomeModule.removedTaskMark is checked before each chunk. When it is 1, the
				// stream is closed and 51 is returned without reading the server reply.
				if (CloudHomeModule.removedTaskMark == 1) {
					dos.flush();
					dos.close();
					return 51;
				}
				// Writes the chunk, then reports the running total startPos+length to the cloud
				// plugin under fileName. The public uploadFile passes the task id as fileName, so
				// the totals for a 2500-byte file are 1024, 2048 and 2500.
				if (dos!=null){
					dos.write(buffer, 0, length);
				}
				((CloudTransferListener)AppInstance.getInstance().findPlugin("cloud")).onDownloadProgress(String.valueOf(fileName), 0d, 0d, 0d, startPos+length);
				dos.flush();
				startPos += length;
				if (freader!=null){
					freader.close();
				}
			}
			if (dos!=null){
				dos.close();
			}
			int responseCode= conn.getResponseCode();
			if (responseCode == 401)
				return 13;
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			StringBuffer response = new StringBuffer();
			String result = "";
			while ((result = rd.readLine()) != null) {
				response.append(result);
			}
			if (responseCode == 401)
				return 13;
			// Success needs both HTTP 200 and a body containing "id". The new file's id is then
			// passed to moveFile, whose status becomes the result.
			if (responseCode == 200) {
				if (response.toString().contains("id")) {
					JSONObject responseObject = (JSONObject)new JSONTokener(response.toString()).nextValue();
					if (responseObject == null)
						return 8;
					// The uploaded file is created without a title or parent; set them afterwards
					statusCode = moveFile(accessToken, responseObject.getString("id"), parentId, localPath);
				} else
					return 8;
			} else
				return 8;
		} catch (Exception e) {
			statusCode = 8;
			e.printStackTrace();
		}
		return statusCode;
	}

	/**
	 * Works in two steps. It first fetches the file's metadata with the token in the query string,
	 * then streams the content to localPath. No response gives 1, a metadata 401 gives 13, and
	 * unparsable metadata gives 3.
	 */
	private int downloadFile(String accessToken, String localPath, String fileId, String fileName) {
		String downloadUrl = CloudUtil.serverUrl("Google Drive", "https://www.googleapis.com/drive/v2/files/") + fileId + "?access_token=" + accessToken;
		HttpResult response = HttpUtil.getResult(downloadUrl);
		if (response == null)
			return 1;
		else if (response.statusCode == 401)
			return 13;
		try {
			JSONObject responseObject = (JSONObject)new JSONTokener(response.body).nextValue();
			if (responseObject == null)
				return 3;
			// Ordinary files give a direct downloadUrl.
			if (responseObject.has("downloadUrl")) {
				downloadUrl = responseObject.getString("downloadUrl");
			} else {
				// Native Google documents have no download URL, only export links
				String contentType = responseObject.getString("mimeType");
				// Looks through the exportLinks entries for a key equal to the file's own
				// mimeType, and the last match wins. If nothing matches, downloadUrl stays null
				// and the method ends with 8.
				JSONArray linksArray = responseObject.getJSONArray("exportLinks");
				downloadUrl = null;
				for (int i = 0; i < linksArray.length(); i++) {
					if (linksArray.getJSONObject(i).has(contentType))
						downloadUrl = linksArray.getJSONObject(i).getString(contentType);
				}
			}
			if (downloadUrl != null) {
				HttpURLConnection conn = (HttpURLConnection)new URL(downloadUrl).openConnection();
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Authorization", "Bearer " + accessToken);
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(10 * 1000);
				conn.setUseCaches(false);
				// The content status is read before the body, but the body is written to disk
				// either way; only a 200 turns into 0.
				int responseCode = conn.getResponseCode();
				BufferedInputStream ins = null;
				ins = new BufferedInputStream(conn.getInputStream());
				// FileOutputStream replaces any file at localPath; the public downloadFile moves
				// to a unique path first when the target already exists.
				FileOutputStream fos = new FileOutputStream(localPath);
				byte[] buffer = new byte[1024];
				int length = -1;
				int fileSize = 0;
				while ((length = ins.read(buffer, 0, 1024)) != -1) {
					// Cancellation is checked after each read of up to 1024 bytes. When
					// removedTaskMark is 1, both streams are closed and 51 is returned.
					if (CloudHomeModule.removedTaskMark == 1) {
						fos.flush();
						fos.close();
						ins.close();
						return 51;
					}
					fos.write(buffer, 0, length);
					// fileSize is the byte total so far and is reported as progress under
					// fileName, which is the task id string.
					fileSize += length;

					((CloudTransferListener)AppInstance.getInstance().findPlugin("cloud")).onDownloadProgress(String.valueOf(fileName), 0d, 0d, 0d, fileSize);
				}
				if (fos!=null){
					fos.close();
				}
				if (ins!=null){
					ins.close();
				}
				return responseCode == 200 ? 0 : 8;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 8;
		}
		return 8;
	}
	
	/**
	 * Parallel lists: index i in folderNames, folderIds, folderDates and folderLinks describes one
	 * folder, and the file lists line up the same way, sizes included. Each run of the private
	 * listFiles replaces their contents.
	 */
	private ArrayList<String> folderNames = new ArrayList<String>();
	private ArrayList<String> folderIds = new ArrayList<String>();
	private ArrayList<String> folderDates = new ArrayList<String>();

	private ArrayList<String> fileNames = new ArrayList<String>();
	private ArrayList<String> fileIds = new ArrayList<String>();
	private ArrayList<String> fileDates = new ArrayList<String>();
	private ArrayList<String> fileSizes = new ArrayList<String>();
	private ArrayList<String> fileLinks = new ArrayList<String>();
	private ArrayList<String> folderLinks = new ArrayList<String>();
	
	// Collects the children of folderId into the lists above, following nextLink pages
	private int listFiles(String accessToken, String folderId) {
		// local stays true until the first page parses, so the lists are cleared once per listing
		// and later pages append to them.
		boolean local = true;
		String nextLink = null;
		while (true) {
			String url;
			// The first page queries untrashed children of the folder, and folder id "0" is
			// replaced by Drive's "root" alias. Only the fixed parts of the query are URL-encoded.
			// Later pages reuse the server's nextLink with the token appended.
			if (nextLink == null) {
				if (folderId.equals("0"))
					url = CloudUtil.serverUrl("Google Drive", "https://www.googleapis.com/drive/v2/files?access_token=") + accessToken + "&q=" + URLEncoder.encode("trashed=false and '") + "root" + URLEncoder.encode("' in parents");
				else
					url = CloudUtil.serverUrl("Google Drive", "https://www.googleapis.com/drive/v2/files?access_token=") + accessToken + "&q=" + URLEncoder.encode("trashed=false and '") + folderId + URLEncoder.encode("' in parents");
			} else
				url = nextLink + "&access_token=" + accessToken;

			String response = null;
			DefaultHttpClient client = new DefaultHttpClient();
			try {

				HttpGet get = new HttpGet(url);
				HttpResponse res = client.execute(get);
				response = EntityUtils.toString(res.getEntity());
			} catch (Exception e) {
				e.printStackTrace();
				return 8;
			} finally {
				// The HTTP client is shut down after every page, whether the request succeeded or
				// not.
				client.getConnectionManager().shutdown();
			}
			if (null == response)
				return 1;
			// The HTTP status is not checked here, so an expired token is recognised from the body
			// text. Returning 13 makes the public listFiles refresh the token and retry.
			if(response.contains("Invalid Credentials")){
				return 13;
			}
			try {
				JSONObject responseObject = (JSONObject)new JSONTokener(response).nextValue();
				if (responseObject == null)
					return 8;
				// A reply without nextLink is the last page, and the loop returns 0 once that page
				// is processed.
				if (!responseObject.has("nextLink"))
					nextLink = null;
				else
					nextLink = responseObject.getString("nextLink");
				JSONArray array = responseObject.getJSONArray("items");
				if (array == null)
					return 3;
				if (local) {
					folderNames.clear();
					folderIds.clear();
					folderDates.clear();
					folderLinks.clear();

					fileNames.clear();
					fileIds.clear();
					fileDates.clear();
					fileLinks.clear();
					fileSizes.clear();
					local = false;
				}
				for (int i = 0; i < array.length(); i++) {
					if (array.getJSONObject(i).has("parents")) {
						if (array.getJSONObject(i).getJSONArray("parents").length() > 0) {
							JSONObject parentsObj = array.getJSONObject(i).getJSONArray("parents").getJSONObject(0);
							// Only the first parent of each item is checked. A root parent maps to
							// "0" so that it matches the "0" id used for the root folder. Items
							// without parents, or whose first parent differs from folderId, are
							// skipped.
							String parentId = parentsObj.getString("isRoot").equals("false") ? parentsObj.getString("id") : "0";
							if (folderId.equals(parentId)) {
								// Items with the Drive folder mime type go to the folder lists;
								// everything else goes to the file lists.
								if (array.getJSONObject(i).getString("mimeType").equals("application/vnd.google-apps.folder")) {
									folderNames.add(array.getJSONObject(i).getString("title"));
									folderIds.add(array.getJSONObject(i).getString("id"));
									folderDates.add(array.getJSONObject(i).getString("modifiedDate"));
									folderLinks.add(array.getJSONObject(i).getString("alternateLink"));
								} else {
									fileNames.add(array.getJSONObject(i).getString("title"));
									fileIds.add(array.getJSONObject(i).getString("id"));
									fileDates.add(array.getJSONObject(i).getString("modifiedDate"));
									fileLinks.add(array.getJSONObject(i).getString("alternateLink"));
									// Sizes are kept as strings and later parsed as numbers, so
									// a missing fileSize defaults to "0" to keep that parse
									// valid.
									if (array.getJSONObject(i).has("fileSize"))
										fileSizes.add(array.getJSONObject(i).getString("fileSize"));
									else
										fileSizes.add("0");
								}
							}
						}
					}
				}
				if (nextLink == null)
					return 0;
			} catch (Exception e) {
				e.printStackTrace();
				return 8;
			}
		}
	} 

	/**
	 * Sends a DELETE with the token in the query string and no extra headers, and returns
	 * HttpUtil.deleteWithHeaders' status unchanged.
	 */
	private int deleteFile(String accessToken, String fileId) {
		return HttpUtil.deleteWithHeaders(CloudUtil.serverUrl("Google Drive", "https://www.googleapis.com/drive/v2/files/") + fileId + "?access_token=" + accessToken, null);
	}

	/**
	 * Creates a folder by POSTing metadata with the Drive folder mime type. A parent id of "0"
	 * becomes "root". HTTP 200 gives 0, 401 gives 13, and any other status or exception gives 8.
	 */
	private int createFolder(String accessToken, String parentResourceId, String folderName) {
		int statusCode = 1;
		try {
			HttpURLConnection conn = (HttpURLConnection)new URL(CloudUtil.serverUrl("Google Drive", "https://www.googleapis.com/drive/v2/files")).openConnection();
			String postContent = "{\"title\": " + JSONObject.quote(folderName) + ",\"parents\": [{\"id\":\"" + (parentResourceId.equals("0") ? "root" : parentResourceId) + "\"}],\"mimeType\": \"application/vnd.google-apps.folder\"}";
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Authorization", "Bearer " + accessToken);
			conn.setRequestProperty("Content-Length", String.valueOf(postContent.getBytes().length));
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream os = conn.getOutputStream();

			os.write(postContent.getBytes());
			os.flush();
			os.close();

			statusCode = conn.getResponseCode();
			if (statusCode == 401)
				return 13;
			if (statusCode == 200)
				statusCode = 0;
			else
				statusCode = 8;
		} catch (Exception e) {
			statusCode = 8;
			e.printStackTrace();
		}
		return statusCode;
	}

	// Makes the file readable by anyone with the link
	private int shareFile(String accessToken, String fileId) {
		// The reply body is drained before the status is mapped: 200 gives 0, 401 gives 13, and
		// anything else gives 8.
		String postContent = "{\"role\": \"reader\", \"type\":\"anyone\", \"value\":\"me\"}";
		int statusCode = 1;
		try {
			HttpURLConnection conn = (HttpURLConnection)new URL(CloudUtil.serverUrl("Google Drive", "https://www.googleapis.com/drive/v2/files/") + fileId + "/permissions").openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Authorization", "Bearer " + accessToken);
			conn.setRequestProperty("Content-Length", String.valueOf(postContent.getBytes().length));
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream os = conn.getOutputStream();

			os.write(postContent.getBytes());
			os.flush();
			os.close();
			statusCode = conn.getResponseCode();
			if (statusCode == 401)
				return 13;
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			StringBuffer response = new StringBuffer();
			String r = "";

			while ((r = rd.readLine()) != null) {
				response.append(r);
			}
			if (statusCode == 401)
				return 13;
			if (statusCode == 200)
				statusCode = 0;
			else
				statusCode = 8;

		} catch (Exception e) {
			statusCode = 8;
			e.printStackTrace();
		}
		return statusCode;
	}

	/**
	 * Set by exchangeAuthCode from the profile's name, or its email when no name is given.
	 */
	String userName;
	/**
	 * Finishes sign-in. It posts the authorization code for tokens, stores accessToken and
	 * refreshToken, then fetches the user profile with the new token. No reply gives 1, any body
	 * containing "error" gives 8, and parse failures give 8.
	 */
	int exchangeAuthCode(String code) {
		String postContent = "code=" + code + "&client_id=" + clientId + "&client_secret=" + clientSecret + "&redirect_uri=http://localhost:8080&grant_type=authorization_code";
		String response = HttpUtil.postBody(CloudUtil.serverUrl("Google Drive", "https://accounts.google.com/o/oauth2/token"), postContent);
		if (response == null)
			return 1;
		else if (response.contains("error"))
			return 8;
		int statusCode = 1;
		try {
			JSONObject responseObject = (JSONObject)new JSONTokener(response).nextValue();
			if (responseObject == null)
				return 8;
			accessToken = responseObject.getString("access_token");
			// org.json's getString throws when a key is missing, so a reply without refresh_token
			// ends in the catch with status 8.
			refreshToken = responseObject.getString("refresh_token");
			if (accessToken == null || refreshToken == null)
				return 3;
			// The profile request reuses the token just received.
			response = HttpUtil.get(CloudUtil.serverUrl("Google Drive", "https://www.googleapis.com/oauth2/v1/userinfo?access_token=") + accessToken);
			if (response == null)
				return 1;
			else if (response.contains("error"))
				return 8;
			responseObject = (JSONObject)new JSONTokener(response).nextValue();
			if (responseObject == null)
				return 3;

			// The raw body is checked for a "name" key; without one, the email becomes the user
			// name.
			if (response.contains("\"name\""))
				userName = responseObject.getString("name");
			else
				userName = responseObject.getString("email");
			statusCode = 0;
		} catch (Exception e) {
			statusCode = 8;
			e.printStackTrace();
		}
		return statusCode;
	}
	
	/**
	 * Takes the parent's Drive id from the last segment of parent.parentPath. "/a1/b2/" loses its
	 * trailing slash to become "/a1/b2" and yields "b2", while "/" means the root id "0". This
	 * depends on folder parentPaths ending with "/".
	 */
	@Override
	public int createFolder(CloudEntry account, CloudFileItem parent, String newFolderName) {
		String path;
		if (parent.parentPath.equals("/")) {
			path = "0";
		} else {
			String str = parent.parentPath.substring(0, parent.parentPath.length() - 1);
			path = str.substring(str.lastIndexOf("/") + 1, str.length());
		}
		int statusCode = createFolder(account.parentPath, path, newFolderName);
		return statusCode;
	}

	/**
	 * Lists one folder. The folder id comes from parent.parentPath in the same way as in
	 * createFolder, the Drive children are fetched, and CloudFileItems are built from the parallel
	 * lists. A 13 triggers one token refresh and one retry.
	 */
	@Override
	public int listFiles(CloudEntry account, CloudFileItem parent, List<CloudFileItem> entries, CloudConnector mgr) {
		String parentId;
		String parentPath = parent.parentPath;
		if (!parentPath.equals("/")) {
			String str = parentPath.substring(0, parentPath.length() - 1);
			parentId = str.substring(str.lastIndexOf("/") + 1, str.length());
		} else {
			parentId = "0";
		}
		// Records the folder's id on the parent item when it has none, so an upload into this
		// folder, which uses currentItem.displayName2 as the parent id, sends "0" or the folder
		// id.
		if(parent.displayName2 == null) {
			parent.displayName2 = parentId;
		}

		int statusCode = listFiles(account.parentPath, parentId);
		if (statusCode == 13) {
			// A refresh that fails with 13 is passed on; any other failure becomes 8.
			statusCode = refreshAccessToken(account.mimeType);
			if (statusCode == 13)
				return 13;
			else if (statusCode != 0)
				return 8;
			account.parentPath = accessToken;
			ContentValues values1 = new ContentValues();
			values1.put("accesstoken", accessToken);
			// Saves the new token in the first cloudserver row matching this server name and
			// user_id account.fileName. If no row matches, only account.parentPath is updated.
			Cursor c1 = AppInstance.getInstance().getPreferences().query("cloudserver", null, "servername = ? AND user_id = ?", new String[] {
				this.getName(), account.fileName
			}, null, null, null);
			if (c1.getCount() > 0) {
				c1.moveToFirst();
				int _id = c1.getInt(c1.getColumnIndexOrThrow("_id"));
				AppInstance.getInstance().getPreferences().update("cloudserver", values1, "_id", new String[] {
					String.valueOf(_id)
				});
			}
			c1.close();
			statusCode = listFiles(account.parentPath, parentId);
			mgr.logout();
		}
		// entries is cleared only after a successful listing, so on failure the caller's list is
		// untouched and 8 is returned.
		if (statusCode == 0) {
			entries.clear();
		} else {
			return 8;
		}
		if (statusCode == 0) {
			for (int i = 0; i < folderNames.size(); i++) {
				CloudFileItem item = new CloudFileItem();
				item.type = 4112;
				item.displayName = folderNames.get(i);
				item.displayName2 = folderIds.get(i);
				item.dateText = CloudUtil.formatDate(folderDates.get(i));
				item.modifiedTime = CloudUtil.parseDate(folderDates.get(i));
				item.owner = folderLinks.get(i);
				// path is built from display names and parentPath from Drive ids. A folder's
				// parentPath ends with "/": under "/" a folder with id "x9" gets "/x9/", which
				// later id parsing relies on.
				item.path = parent.path + folderNames.get(i) + "/";
				item.parentPath = parent.parentPath + item.displayName2 + "/";
				item.remoteParent = parent.path;
				item.rootPath = parent.parentPath;
				// Names containing "/" are left out, because path and parentPath are split on "/".
				if (!folderNames.get(i).contains("/")) {
					entries.add(item);
				}
			}
			
			for (int i = 0; i < fileNames.size(); i++) {
				CloudFileItem item = new CloudFileItem();
				item.type = 4097;
				item.displayName = fileNames.get(i);
				item.displayName2 = fileIds.get(i);

				item.dateText = CloudUtil.formatDate(fileDates.get(i));
				item.modifiedTime = CloudUtil.parseDate(fileDates.get(i));
				item.owner = fileLinks.get(i);

				// The size string is parsed as a long below, which is why listFiles stores "0"
				// when Drive gives no size.
				item.sizeText = CloudUtil.formatFileSize(fileSizes.get(i));
				// fileType holds the size in bytes, capped at Integer.MAX_VALUE. uploadEntry compares it against free space.
				item.fileType = (int)Math.min(Long.parseLong(fileSizes.get(i)), Integer.MAX_VALUE);
				item.path = parent.path + fileNames.get(i);
				// A file's parentPath ends in its own id without a trailing slash.
				item.parentPath = parent.parentPath + item.displayName2;
				item.remoteParent = parent.path;
				item.rootPath = parent.parentPath;
				if (!fileNames.get(i).contains("/")) {
					entries.add(item);
				}
			}
		}
		return 0;
	}

	@Override
	public int deleteFiles(CloudEntry account, List<CloudFileItem> entries) {
		int statusCode = -1;
		for (int i = 0; i < entries.size(); i++) {
			statusCode = deleteFile(account.parentPath, entries.get(i).displayName2);
			if (statusCode != 0)
				return statusCode;
		}
		return statusCode;
	}

	/**
	 * Always refreshes the token first, using the mimeType of the entry returned by mgr.login as
	 * the refresh token. It saves the new token, works out a content type from the file extension,
	 * and uploads into the folder whose id is currentItem.displayName2.
	 */
	@Override
	public int uploadFile(CloudEntry account, CloudFileItem currentItem, String filePath, int taskId, CloudConnector mgr) {
		int statusCode = refreshAccessToken(mgr.login(getName(), account.fileName).mimeType);
		if (statusCode == 13)
			return 13;
		if (statusCode == 0) {
			account.parentPath = accessToken;
			ContentValues values = new ContentValues();
			values.put("accesstoken", accessToken);
			Cursor c = AppInstance.getInstance().getPreferences().query("cloudserver", null, "servername = ? AND user_id = ?", new String[] {
				this.getName(), account.fileName
			}, null, null, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				String _id = String.valueOf(c.getInt(c.getColumnIndexOrThrow("_id")));
				AppInstance.getInstance().getPreferences().update("cloudserver", values, "_id", new String[] {
					_id
				});
			}
			c.close();
			// The extension comes after the last dot of the file name, so "/sdcard/report.v2.pdf"
			// gives "pdf". A name without a dot passes null to CloudUtil.getMimeType.
			String str1 = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
			String fileType = null;
	        if(str1.indexOf(".") != -1){
	        	fileType = str1.substring(str1.lastIndexOf(".") + 1, str1.length());
	        }
			fileType = CloudUtil.getMimeType(fileType);
			// The task id string is passed as the name under which upload progress is reported.
			statusCode = uploadFile(account.parentPath, filePath, currentItem.displayName2, fileType, String.valueOf(taskId));
		} else
			return 8;
		return statusCode;
	}

	@Override
	public int downloadFile(CloudEntry account, CloudFileItem entry, String filePath, int taskId, CloudConnector mgr) {
		String str = filePath.substring(0, filePath.lastIndexOf("/"));
		File f = new File(str);
		if(!f.exists()){
			CloudUtil.createDirectory(str);
		}
		
		// account.mimeType is used as the refresh token. 13 is passed on and any other failure
		// becomes 8.
		int statusCode = refreshAccessToken(account.mimeType);
		if (statusCode == 13)
			return 13;
		if (statusCode == 0) {
			account.parentPath = accessToken;
			ContentValues values = new ContentValues();
			values.put("accesstoken", accessToken);
			Cursor c = AppInstance.getInstance().getPreferences().query("cloudserver", null, "servername = ? AND user_id = ?", new String[] {
				this.getName(), account.fileName
			}, null, null, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				int _id = c.getInt(c.getColumnIndexOrThrow("_id"));
				AppInstance.getInstance().getPreferences().update("cloudserver", values, "_id", new String[] {
					String.valueOf(_id)
				});
			}
			c.close();
		} else
			return 8;
		statusCode = 0;
		if (statusCode == 0) {
			// An existing local file is kept, and the download goes to the path returned by
			// FileUtil.getUniqueFilePath.
			if (new File(filePath).exists()) {
				filePath = FileUtil.getUniqueFilePath(filePath);
			}
			
			// entry.fileType holds the byte size set by listFiles. When it exceeds free space, 50
			// is returned before any network transfer.
			if (Integer.valueOf(entry.fileType) > FileUtil.getFreeSpace()) {
				statusCode = 50;
				return statusCode;
			}
			statusCode = downloadFile(account.parentPath, filePath, entry.displayName2, String.valueOf(taskId));
		}
		return statusCode;
	}

	/**
	 * Renames with a metadata PUT that only sets the title. 200 gives 0, 401 gives 13, and any
	 * other status or exception gives 8.
	 */
	private int renameFile(String accessToken, String fileId, String title) {
		int statusCode = 1;
		try {
			URL url = new URL(CloudUtil.serverUrl("Google Drive", "https://www.googleapis.com/drive/v2/files/") + fileId);
			String postContent = "{\"title\": " + JSONObject.quote(title) + "}";
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("PUT");
			conn.setRequestProperty("Authorization", "Bearer " + accessToken);
			conn.setRequestProperty("Content-Length", String.valueOf(postContent.getBytes().length));
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream os = conn.getOutputStream();

			os.write(postContent.getBytes());
			os.flush();
			os.close();

			statusCode = conn.getResponseCode();
			if (statusCode == 401)
				return 13;
			if (statusCode == 200)
				statusCode = 0;
			else
				statusCode = 8;
		} catch (Exception e) {
			statusCode = 8;
			e.printStackTrace();
		}
		return statusCode;
	}


	/**
	 * The argument is the refresh token. No reply gives 1, and a body containing "error" gives 13,
	 * so callers treat a failed refresh like an expired session. On success only the accessToken
	 * field changes; callers copy it into the account and the database.
	 */
	private int refreshAccessToken(String refreshToken) {
		String postContent = "client_id=" + clientId + "&client_secret=" + clientSecret + "&refresh_token=" + refreshToken + "&grant_type=refresh_token";
		String response = HttpUtil.postBody(CloudUtil.serverUrl("Google Drive", "https://accounts.google.com/o/oauth2/token"), postContent);
		if (response == null)
			return 1;
		else if (response.contains("error")){
			return 13;
		}
		int statusCode = 1;
		try {
			JSONObject responseObject = (JSONObject)new JSONTokener(response).nextValue();
			if (responseObject == null)
				return 8;
			accessToken = responseObject.getString("access_token");
			if (accessToken == null)
				return 3;
			statusCode = 0;
		} catch (Exception e) {
			statusCode = 8;
			e.printStackTrace();
		}
		return statusCode;
	}
}
