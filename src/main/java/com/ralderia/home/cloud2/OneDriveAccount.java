/*
 * Connects the app's cloud browser to OneDrive's REST API. A web view sign-in yields an
 * authorization code, which exchangeAuthCode trades for tokens; the public CloudAccount methods
 * then list, create, delete, rename, share, upload and download items. Each public operation reads
 * the access token from the entry's parentPath field. Uploads, downloads and any listing that gets
 * a 401 first trade the connector's refresh token for a new pair, write it back to the entry and
 * the cloudserver table, and then call a private HTTP helper. listFolder fills seven parallel
 * lists that listFiles turns into items, so the two must run in that order on the same instance.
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
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

// Result codes: 0 success, 1 no response from the server, 13 authorization rejected, 8 other failures.
public class OneDriveAccount implements HomeTab, CloudAccount {
	ProgressDialog progressDialog;
	LoadCallback listener;
	RelativeLayout container;
	/**
	 * Set by exchangeAuthCode and refreshAccessToken; after a refresh the public methods copy it
	 * into node.parentPath, and refreshToken into node.mimeType.
	 */
	String accessToken;
	String refreshToken;
	String userName;
	private String pendingToken = "";
	List<CloudEntry> items = new ArrayList<CloudEntry>();
	// OAuth client id
	private String clientId = "YOUR_CLIENT_ID";
	// OAuth client secret
	private String clientSecret = "YOUR_CLIENT_SECRET";

	// for listFolder
	private ArrayList<String> fileNames = new ArrayList<String>();
	/**
	 * Index i refers to the same entry across the four file lists, and likewise across the three
	 * folder lists; listFolder clears all seven before refilling them.
	 */
	private ArrayList<String> fileIds = new ArrayList<String>();
	private ArrayList<String> fileModifiedTimes = new ArrayList<String>();
	private ArrayList<String> fileSizes = new ArrayList<String>();
	private ArrayList<String> folderNames = new ArrayList<String>();
	private ArrayList<String> folderIds = new ArrayList<String>();
	private ArrayList<String> folderModifiedTimes = new ArrayList<String>();
	
	@Override
	public void showLoginView(View container, LoadCallback listener)
	{
		// The container is kept so that OneDriveAuthClient can clear it once the authorization
		// code arrives.
		this.container = (RelativeLayout) container;
		this.listener = listener;
		
		View view = View.inflate(AppInstance.getInstance().getContext(), R.layout.cloud_weblogin_layout, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Removing all cookies before the sign-in page loads keeps an earlier session's cookies
		// from being sent with it.
		CookieSyncManager.createInstance(AppInstance.getInstance().getContext()).startSync();
		CookieManager.getInstance().removeAllCookie();
		HM_ProgressWebView webView = (HM_ProgressWebView) view.findViewById(R.id.login_webview);
		webView.requestFocus();
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// OneDriveAuthClient checks each finished page for the redirect that carries the
		// authorization code.
		webView.setWebViewClient(new OneDriveAuthClient(this));
		// The redirect_uri here is the same one that exchangeAuthCode and refreshAccessToken send
		// to the token endpoint.
		webView.loadUrl(CloudUtil.serverUrl("OneDrive", "https://login.live.com/oauth20_authorize.srf?client_id=") + clientId + "&scope=wl.basic wl.offline_access wl.signin wl.skydrive wl.skydrive_update&response_type=code&redirect_uri=https://login.live.com/oauth20_desktop.srf");

		this.container.removeAllViews();
		this.container.addView(view);
	}
	
	/**
	 * Trades the authorization code for an access token and a refresh token and stores both in the
	 * fields, then fetches the /me profile to set userName. A null HTTP result gives 1, and a
	 * non-200 status or a body that is exactly "error" gives 8. A missing JSON key throws and also
	 * gives 8. The token fields may already be set when the profile request fails.
	 */
	int exchangeAuthCode(String authCode)
	{
		String str = "client_id=" + clientId + "&redirect_uri=https://login.live.com/oauth20_desktop.srf&client_secret=" + clientSecret + "&code=" + authCode + "&grant_type=authorization_code";
		Map<String, String> header = new HashMap<String, String>();
		header.put("Content-type", "application/x-www-form-urlencoded");
		HttpResult response = HttpUtil.postWithHeaders(CloudUtil.serverUrl("OneDrive", "https://login.live.com/oauth20_token.srf"), str, header);
		if(response == null)
			return 1;
		if (response.statusCode != 200)
			return 8;
		if (response.body.equals("error"))
			return 8;
		
		try {
			JSONObject json = (JSONObject) new JSONTokener(response.body).nextValue();
			if(json == null)
				return 8;
			
			// get access_token
			accessToken = json.getString("access_token");
			// get refresh_token
			refreshToken = json.getString("refresh_token");

			// get user name
			String userInfo = HttpUtil.get(CloudUtil.serverUrl("OneDrive", "https://apis.live.net/v5.0/me?access_token=") + accessToken);
			if(userInfo == null)
				return 1;
			json = (JSONObject) new JSONTokener(userInfo).nextValue();
			if(json == null)
				return 3;
			userName = json.getString("name");
		} catch (Exception e) {
			e.printStackTrace();
			return 8;
		}
		
		return 0;
	}

	/**
	 * Lists one folder into the parallel lists. The path "0" stands for the root: the root's own
	 * id is fetched from me/skydrive first and then listed like any folder id. A 401 returns 13 so
	 * that listFiles can refresh the token and retry.
	 */
	private int listFolder(String accessToken, String path)
	{
		String url;
		if(path.equals("0"))
		{
			HttpResult response = HttpUtil.getResult(CloudUtil.serverUrl("OneDrive", "https://apis.live.net/v5.0/me/skydrive?access_token=") + accessToken);
			if(response == null)
				return 1;
			if (response.statusCode == 401)
				return 13;
			// A root reply with no "id" key gives 2 before any parsing is tried.
			if (!response.body.contains("\"id\""))
				return 2;
			
			try{
				JSONObject json = (JSONObject) new JSONTokener(response.body).nextValue();
				if(json == null)
					return 8;
				
				// list the root folder by its id
				String primaryFolderName = json.getString("id");
				url = CloudUtil.serverUrl("OneDrive", "https://apis.live.net/v5.0/") + primaryFolderName + "/files?access_token=" + accessToken;
			} catch (Exception e) {
				e.printStackTrace();
				return 8;
			}
		}
		else
			url = CloudUtil.serverUrl("OneDrive", "https://apis.live.net/v5.0/") + path + "/files?access_token=" + accessToken;
		
		HttpResult response = HttpUtil.getResult(url);
		if(response == null)
			return 1;
		if(response.statusCode == 401)
			return 13;
		if(response.statusCode != 200)
			return 8;
		try {
			JSONObject json = (JSONObject) new JSONTokener(response.body).nextValue();
			if(json == null)
				return 8;
			JSONArray data = json.getJSONArray("data");
			if(data == null)
				return 3;
			// The lists are cleared only after the data array has been read, so a request that
			// fails before this point leaves the previous listing in place.
			folderIds.clear();
			folderNames.clear();
			folderModifiedTimes.clear();
			fileSizes.clear();
			fileIds.clear();
			fileNames.clear();
			fileModifiedTimes.clear();
			for (int i = 0; i < data.length(); i++) {
				String type = data.getJSONObject(i).getString("type");
				// Albums are treated as folders, and every other type goes to the file lists. A
				// missing size or updated_time key throws and gives 8.
				if (type.equals("folder") || type.equals("album")) {
					folderIds.add(data.getJSONObject(i).getString("id"));
					folderNames.add(data.getJSONObject(i).getString("name"));
					folderModifiedTimes.add(data.getJSONObject(i).getString("updated_time"));
				} else {
					fileIds.add(data.getJSONObject(i).getString("id"));
					fileNames.add(data.getJSONObject(i).getString("name"));
					fileModifiedTimes.add(data.getJSONObject(i).getString("updated_time"));
					fileSizes.add(data.getJSONObject(i).getString("size"));
				}
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 8;
		}
	}

	/**
	 * Renames by sending a PUT whose JSON body holds only the new name. A 200 gives 0, a 401 gives
	 * 13, and any other status or an exception gives 8. Like createFolder, it sends the token in a
	 * Bearer header rather than in the query string.
	 */
	public static int renameItem(String accessToken, String fileId, String newName) {
		HttpURLConnection conn;
		try {
			// JSONObject escapes quotes and other special characters in the name
			String json = new JSONObject().put("name", newName).toString();

			URL url = new URL(CloudUtil.serverUrl("OneDrive", "https://apis.live.net/v5.0/") + fileId);

			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("PUT");

			conn.setRequestProperty("Authorization", "Bearer " + accessToken);
			// The declared length is the byte count from getBytes(), the same call that produces
			// the bytes written below.
			conn.setRequestProperty("Content-Length", String.valueOf(json.getBytes().length));
			conn.setRequestProperty("Content-Type", "application/json");

			OutputStream os = conn.getOutputStream();
			os.write(json.getBytes());
			os.flush();
			os.close();

			int statusCode = conn.getResponseCode();
			if(statusCode == 401)
				return 13;
			if(statusCode != 200)
				return 8;
		} catch (Exception e) {
			e.printStackTrace();
			return 8;
		}
		return 0;
	}

	/**
	 * Streams a local file as a single multipart part into the folder id in path, where "0" maps
	 * to me/skydrive. Returns 6 when the local file is missing and 51 if removedTaskMark becomes 1
	 * between chunks. It returns 0 only for a 201 reply whose body mentions "source".
	 */
	private int uploadFile(String accessToken, String localPath, String path, String key)
	{
		String boundary = "aifudao7816510d1hq";
		String prefix = "--", end = "\r\n";
		StringBuilder sb = new StringBuilder();
		sb.append(prefix);
		sb.append(boundary);
		sb.append(end);
		String boundary_param = sb.toString();

		String destFileName = path.equals("0") ? "me/skydrive" : path;
		String userActionUrl = CloudUtil.serverUrl("OneDrive", "https://apis.live.net/v5.0/") + destFileName + "/files?access_token=" + accessToken + "&overwrite=ChooseNewName";
		File localFile = new File(localPath);
		if(!localFile.exists())
			return 6;
		try {
			byte[] data = null;

			StringBuilder sb1 = new StringBuilder();
			// The part header carries the local file's name as the uploaded name.
			sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + localFile.getName() + "\"" + end);
			sb1.append("Content-Type: application/octet-stream" + end + end);
			String paramsHeader = sb1.toString();

			URL url = new URL(userActionUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestMethod("POST");
			
			// The declared length must equal the bytes written below exactly, because fixed-length
			// streaming mode rejects any mismatch. The opening boundary line is 22 characters, and
			// the CRLF that ends the file part plus the closing boundary add 26 more. A 1000-byte file
			// therefore sends 1048 bytes plus the disposition header.
			int totalLen = boundary_param.length() + paramsHeader.getBytes().length + (int) localFile.length() + end.length() + ((prefix + boundary + prefix + end).length());
			// Fixed-length mode streams the body instead of buffering it, which is why totalLen
			// must match the bytes written.
			conn.setFixedLengthStreamingMode(totalLen);
			conn.setRequestProperty("Content-Length", "" + totalLen);
			conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);

			conn.setUseCaches(false);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			dos.write(boundary_param.getBytes());
			dos.flush();

			dos.write(paramsHeader.getBytes());

			// Each pass reopens the file, skips to curSize and reads up to 1024 bytes; a 2500-byte
			// file is read in passes of 1024, 1024 and 452.
			int curSize = 0;
			while(curSize < localFile.length())
			{
				DataInputStream fis = new DataInputStream(new FileInputStream(localFile));
				fis.skipBytes(curSize);
				data = new byte[1024];
				int len = 0;
				if ( (curSize + 1024) > localFile.length())
					len = fis.read(data, 0, (int) localFile.length() - curSize);
				else
					len = fis.read(data, 0, 1024);
				fis.close();
				// The shared removedTaskMark flag is checked before each chunk is written. When it
				// is 1, the stream is closed and 51 is returned without reading any response.
				if(CloudHomeModule.removedTaskMark == 1)
				{
					dos.flush();
					dos.close();
					return 51;
				}
				dos.write(data, 0, len);
				// notify the progress bar
				CloudTransferListener extent = (CloudTransferListener) AppInstance.getInstance().findPlugin("cloud");
				// Progress is the cumulative byte count, keyed by the transfer id passed in as
				// key.
				extent.updateProgress(String.valueOf(key), 0.0, 0.0, 0.0, curSize + len);
				dos.flush();
				curSize += len;
			}
			dos.write(end.getBytes());
			dos.write((prefix + boundary + prefix + end).getBytes());
			if(dos != null)
				dos.close();
			int statusCode = conn.getResponseCode();
			if(statusCode == 401)
				return 13;
			if(statusCode != 201)
				return 8;
			BufferedReader bufferReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuffer buffer = new StringBuffer();
			String text = null;
			while ((text = bufferReader.readLine()) != null)
				buffer.append(text);
			bufferReader.close();
			if(statusCode == 201)
			{
				if(!buffer.toString().contains("\"source\""))
					return 8;
			}
			else
				return 8;
		} catch (IOException e) {
			e.printStackTrace();
			return 8;
		}
		return 0;
	}

	/**
	 * Trades a refresh token for a new pair and replaces both fields. The reply is matched as text
	 * before parsing, and a null reply gives 1.
	 */
	private int refreshAccessToken(String refreshToken)
	{
		String response = HttpUtil.postBody(CloudUtil.serverUrl("OneDrive", "https://login.live.com/oauth20_token.srf"), "client_id=" + clientId + "&redirect_uri=https://login.live.com/oauth20_desktop.srf&client_secret=" + clientSecret
				+ "&refresh_token=" + refreshToken + "&grant_type=refresh_token");
		if(response == null)
			return 1;
		// The invalid_grant check runs first, so such a body gets 13 rather than the 8 given to
		// any body containing "error".
		if(response.contains("invalid_grant"))
			return 13;
		if(response.contains("error"))
			return 8;
		try {
			JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
			if(json == null)
				return 8;
			accessToken = json.getString("access_token");
			// get refresh_token
			this.refreshToken = json.getString("refresh_token");
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 8;
		}
	}

	/**
	 * Deletes the item whose id is path. Only a 204 reply counts as success and a 401 gives 13;
	 * any other status or an exception keeps the default 8.
	 */
	private int deleteItem(String accessToken, String path)
	{
		int resultCode = 8;
		String url = CloudUtil.serverUrl("OneDrive", "https://apis.live.net/v5.0/") + path + "?access_token=" + accessToken;
		try {
			HttpDelete delete = new HttpDelete(url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(delete);
			if(httpResponse.getStatusLine().getStatusCode() == 204)
				resultCode = 0;
			else if(httpResponse.getStatusLine().getStatusCode() == 401)
				resultCode = 13;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultCode;
	}
	
	/**
	 * Creates a folder by posting a JSON name to the folder id in path, where "0" means the root
	 * at me/skydrive. A 201 gives 0, a 401 gives 13, and anything else gives 8.
	 */
	private int createFolder(String accessToken, String path, String newFolderName)
	{
		int resultCode = 8;
		try {
			// JSONObject escapes quotes and other special characters in the name
			String json = new JSONObject().put("name", newFolderName).toString();

			URL url;
			if(path.equals("0"))
				url = new URL(CloudUtil.serverUrl("OneDrive", "https://apis.live.net/v5.0/me/skydrive"));
			else
				url = new URL(CloudUtil.serverUrl("OneDrive", "https://apis.live.net/v5.0/") + path);
			
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");

			conn.setRequestProperty("Authorization", "Bearer " + accessToken);
			conn.setRequestProperty("Content-Length", String.valueOf(json.getBytes().length));
			conn.setRequestProperty("Content-Type", "application/json");

			OutputStream os = conn.getOutputStream();
			os.write(json.getBytes());
			os.flush();
			os.close();

			int statusCode = conn.getResponseCode();
			if(statusCode == 401)
				return 13;
			if(statusCode == 201)
				return 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultCode;
	}
	
	/**
	 * Downloads the content of the item id in path to localPath. The status is checked before the
	 * local file is opened, so a 401 (which gives 13) or any other non-200 status (which gives 8)
	 * creates no file.
	 */
	private int downloadFile(String accessToken, String localPath, String path, String key)
	{
		String url = CloudUtil.serverUrl("OneDrive", "https://apis.live.net/v5.0/") + path + "/content?access_token=" + accessToken;
		try {
			URL url1 = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setUseCaches(false);
			
			int result = conn.getResponseCode();
			if(result == 401)
				return 13;
			if(result != 200)
				return 8;
			FileOutputStream fos = new FileOutputStream(localPath);
			BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
			byte[] buf = new byte[1024];
			int bytesRead;
			int bytesWritten = 0;
			while((bytesRead = bis.read(buf, 0, buf.length)) != -1)
			{
				// The flag is checked after each read. When it is 1, both streams are closed and
				// 51 is returned, leaving the partial file on disk.
				if(CloudHomeModule.removedTaskMark == 1)
				{
					fos.flush();
					fos.close();
					bis.close();
					return 51;
				}
				fos.write(buf, 0, bytesRead);

				// notify the progress bar
				bytesWritten += bytesRead;
				CloudTransferListener extent = (CloudTransferListener) AppInstance.getInstance().findPlugin("cloud");
				extent.updateProgress(String.valueOf(key), 0.0, 0.0, 0.0, bytesWritten);
			}
			if (fos != null)
				fos.close();
			if(bis != null)
				bis.close();
			
			// result is already 200 at this point, so a completed copy returns 0.
			if(result == 401)
				return 13;
			if(result == 200)
				return 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 8;
	}

	/**
	 * Requests a read-only share link and returns its "link" value. It returns null when the
	 * request fails, when the reply carries the expired-token message, or when parsing fails. It
	 * never refreshes the token.
	 */
	private String getSharedLink(String accessToken, String fileId)
	{
		String response = HttpUtil.get(CloudUtil.serverUrl("OneDrive", "https://apis.live.net/v5.0/") + fileId + "/shared_read_link?access_token=" + accessToken);
		if(response == null || response.contains("The access token that was provided has expired."))
			return null;
		try {
			JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
			if(json == null)
				return null;
			return json.getString("link");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean loadModule() {
		// Registers this account with the cloud plugin, the same object that the transfers use as
		// their progress listener.
		CloudTransferListener plugin = (CloudTransferListener) AppInstance.getInstance().findPlugin("cloud");
		plugin.addAccount(this);
		return true;
	}

	@Override
	public String getLocalRoot() {
		return CloudHomeModule.ONEDRIVE_PATH;
	}

	@Override
	public String getDisplayName() {
		return "OneDrive";
	}

	@Override
	public int getIcon(boolean isher) {
		return isher ? R.drawable.cloud_logo_1 : R.drawable.oneimage;
	}

	@Override
	public void open(FileItem item, CloudEntry node) {

	}

	@Override
	public String getName() {
		return "OneDrive";
	}

	Handler handler = new OneDriveAuthResultHandler(this);

	/**
	 * Takes the parent folder id from item.parentPath, a slash-separated chain of ids that ends in
	 * "/". For example, "/a1/b2/" loses its trailing slash and keeps what follows the last "/",
	 * giving "b2"; "/" maps to "0", the root. node.parentPath is passed as the access token.
	 */
	@Override
	public int createFolder(final CloudEntry node, final CloudFileItem item, final String name) {
		String parentId;
		if(item.parentPath.equals("/"))
			parentId = "0";
		else
		{
			String fileId = item.parentPath.substring(0, item.parentPath.length() - 1);
			parentId = fileId.substring(fileId.lastIndexOf("/") + 1, fileId.length());
		}
		int resultCode = createFolder(node.parentPath, parentId, name);
		return resultCode;
	}

	@Override
	public int deleteFiles(CloudEntry node, List<CloudFileItem> items) {
		int resultCode = -1;
		for (int i = 0; i < items.size(); ++i) {
			resultCode = deleteItem(node.parentPath, items.get(i).displayName2);
			if(resultCode != 0)
				break;
		}
		return resultCode;
	}

	/**
	 * Always refreshes the tokens before downloading, using the mimeType of the connector's login
	 * result as the refresh token. On success the new pair is stored on the node and in the
	 * cloudserver row matched by service name and user, and then the connector is logged out. A 13
	 * from the refresh is returned as is; any other failure becomes 8.
	 */
	@Override
	public int downloadFile(CloudEntry node, CloudFileItem item, String localPath, int id, CloudConnector connector) {
		int resultCode = 8;
		resultCode = refreshAccessToken(connector.login(getName(), node.fileName).mimeType);
		if(resultCode == 13)
			return resultCode;
		if(resultCode == 0)
		{
			node.parentPath = accessToken;
			node.mimeType = refreshToken;

			// put the new tokens into the database
			ContentValues values = new ContentValues();
			values.put("accesstoken", accessToken);
			values.put("refreshtoken", refreshToken);
			Cursor cursor = AppInstance.getInstance().getPreferences().query("cloudserver", null, "servername = ? AND user_id = ?",
					new String[] { getName(),  node.fileName}, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int id2 = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
				AppInstance.getInstance().getPreferences().update("cloudserver", values, "_id", new String[] { String.valueOf(id2) });
			}
			cursor.close();
			connector.logout();
		}
		else
			return 8;
		
		// The parent directory is created when it is missing, and an existing target is swapped
		// for the path that getUniqueFilePath returns.
		String localPath2 = localPath.substring(0, localPath.lastIndexOf("/"));
		File file = new File(localPath2);
		if(!file.exists())
			CloudUtil.createDirectory(localPath2);
		file = new File(localPath);
		if(file.exists())
			localPath = com.ralderia.app.util.FileUtil.getUniqueFilePath(localPath);
		// fileType holds the file size set by listFiles. When it exceeds the available space, the
		// download is skipped with 50.
		if(Integer.valueOf(item.fileType) > com.ralderia.app.util.FileUtil.getAvailableSpace())
			resultCode = 50;
		else
			resultCode = downloadFile(node.parentPath, localPath, item.displayName2, String.valueOf(id));

		return resultCode;
	}

	@Override
	public int listFiles(CloudEntry node, CloudFileItem parentItem, List<CloudFileItem> items, CloudConnector connector) {
		int resultCode = 8;
		String fileId = parentItem.parentPath;
		if(!fileId.equals("/"))
		{
			fileId = fileId.substring(0, fileId.length() - 1);
			fileId = fileId.substring(fileId.lastIndexOf("/") + 1, fileId.length());
		}
		else
			fileId = "0";
		// displayName2 holds an item's remote id; a root item without one gets "0" here.
		if(parentItem.displayName2 == null)
			parentItem.displayName2 = fileId;
		resultCode = listFolder(node.parentPath, fileId);
		if(resultCode == 13)
		{
			resultCode = refreshAccessToken(connector.login(getName(), node.fileName).mimeType);
			if(resultCode == 13)
				return resultCode;
			if(resultCode != 0)
				return 8;
			
			node.parentPath = accessToken;
			node.mimeType = refreshToken;
				
			// put the new tokens into the database
			ContentValues values = new ContentValues();
			values.put("accesstoken", accessToken);
			values.put("refreshtoken", refreshToken);
			Cursor cursor = AppInstance.getInstance().getPreferences().query("cloudserver", null, "servername = ? AND user_id = ?",
					new String[] { getName(), node.fileName }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
				AppInstance.getInstance().getPreferences().update("cloudserver", values, "_id", new String[] { String.valueOf(id) });
			}
			cursor.close();
			resultCode = listFolder(node.parentPath, fileId);
			connector.logout();
		}
		
		// Folders are added before files. Each item keeps its id in displayName2 and extends
		// parentPath with that id, so listFiles and createFolder can parse the chain again.
		if(resultCode == 0)
		{
			items.clear();
			if(resultCode == 0)
			{
				for (int i = 0; i < folderNames.size(); ++i) {
					CloudFileItem item = new CloudFileItem();
					// folder entry
					item.type = 4112;
					item.displayName = folderNames.get(i);
					item.displayName2 = folderIds.get(i);

					item.modifiedTime = CloudUtil.parseDate(folderModifiedTimes.get(i));
					item.dateText = CloudUtil.formatDate(folderModifiedTimes.get(i));
					item.path = parentItem.path + folderNames.get(i) + "/";
					// Folder chains end in "/", so "/" plus "b2" gives "/b2/"; the id extraction
					// above relies on this.
					item.parentPath = parentItem.parentPath + item.displayName2 + "/";
					item.remoteParent = parentItem.path;
					item.rootPath = parentItem.parentPath;
					items.add(item);
				}
				for (int i = 0; i < fileNames.size(); ++i) {
					CloudFileItem item = new CloudFileItem();
					// file entry
					item.type = 4097;
					item.displayName = fileNames.get(i);
					item.displayName2 = fileIds.get(i);

					item.modifiedTime = CloudUtil.parseDate(fileModifiedTimes.get(i));
					item.dateText = CloudUtil.formatDate(fileModifiedTimes.get(i));
					item.sizeText = CloudUtil.formatSize(fileSizes.get(i));
					// Sizes above Integer.MAX_VALUE are clamped, so 3000000000 becomes 2147483647
					// and the space check in downloadFile still gets a positive number.
					item.fileType = (int) Math.min(Long.parseLong(fileSizes.get(i)), Integer.MAX_VALUE);
					item.path = parentItem.path + fileNames.get(i);
					// File chains get no trailing slash.
					item.parentPath = parentItem.parentPath + item.displayName2;
					item.remoteParent = parentItem.path;
					item.rootPath = parentItem.parentPath;
					items.add(item);
				}
				resultCode = 0;
			}
		}
		else
			resultCode = 8;
		return resultCode;
	}

	@Override
	public int uploadFile(CloudEntry node, CloudFileItem item, String localPath, int id, CloudConnector connector) {
		int resultCode = 8;
		resultCode = refreshAccessToken(connector.login(getName(), node.fileName).mimeType);
		if(resultCode == 13)
			return resultCode;
		if(resultCode == 0)
		{
			node.parentPath = accessToken;
			node.mimeType = refreshToken;
			// put the new tokens into the database
			ContentValues values = new ContentValues();
			values.put("accesstoken", accessToken);
			values.put("refreshtoken", refreshToken);
			Cursor cursor = AppInstance.getInstance().getPreferences().query("cloudserver", null, "servername = ? AND user_id = ?",
					new String[] { getName(),  node.fileName}, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int id2 = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
				AppInstance.getInstance().getPreferences().update("cloudserver", values, "_id", new String[] { String.valueOf(id2) });
			}
			cursor.close();
			resultCode = uploadFile(node.parentPath, localPath, item.displayName2, String.valueOf(id));
		}
		else
			resultCode = 8;
		return resultCode;
	}

	/**
	 * Uses the stored access token without refreshing it, so an expired token comes back as 13.
	 */
	@Override
	public int renameFile(CloudEntry node, CloudFileItem item, String newName) {
		String fileId = item.displayName2;
		return renameItem(node.parentPath, fileId, newName);
	}

	@Override
	public String getSharedLink(CloudEntry node, CloudFileItem item)
	{
		return getSharedLink(node.parentPath, item.displayName2);
	}
}
