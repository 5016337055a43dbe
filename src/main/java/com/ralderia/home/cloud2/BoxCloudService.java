/*
 * Connects the app's cloud browser to Box through its OAuth2 and REST endpoints: web login, token
 * exchange and refresh, folder listing, rename, folder creation, upload, download, delete and
 * shared links. The interface methods near the end adapt CloudEntry and CloudFileItem fields into
 * the private request helpers above them and map results to int codes. The caller's CloudEntry
 * carries the session: parentPath holds the access token, mimeType the refresh token and fileName
 * the user id. After each refresh the new tokens are written back to the entry and to the matching
 * "cloudserver" row. listFolder fills instance-wide parallel lists that uploadFile and listFiles
 * read right after the call.
 */
package com.ralderia.home.cloud2;

import android.annotation.TargetApi;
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
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.home.view.HM_ProgressWebView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BoxCloudService implements HomeTab,CloudAccount{

	@Override
	public boolean loadModule() {
		// Registers this account with the plugin found under "cloud", so it only appears once
		// loadModule has run.
		CloudTransferListener listener = (CloudTransferListener) AppInstance.getInstance().findPlugin("cloud");
		listener.addCloudAccount(this);
		return true;
	}

	@Override
	public String getName() {
		return "Box";
	}

	@Override
	public String getDisplayName() {
		return "Box";
	}

	@Override
	public String getLocalRoot() {
		return CloudHomeModule.BOX_PATH;
	}

	@Override
	public int getIcon(boolean bupload) {
		// The flag picks the "add" artwork for upload entry points and the plain Box icon
		// elsewhere.
		if(bupload)
			return R.drawable._30500_cloud_box_add;
		else
			return R.drawable._30500_cloud_box_icon;
	}

	@Override
	public String getSharedLink(CloudEntry cloudEntry, CloudFileItem fileItem) {
		// cloudEntry.parentPath holds the access token, and displayName2 holds the Box item id.
		// Type 4097 marks a file, so the link call targets the files endpoint; anything else goes
		// to the folders endpoint.
		return createSharedLink(cloudEntry.parentPath,fileItem.displayName2,fileItem.type==4097?1:0);
	}

	@Override
	public void showLoginView(View view, LoadCallback loginCallback) {
		// The callback is kept on the instance for the login flow, which finishes outside this
		// method.
		this.loginCallback = loginCallback;
		((RelativeLayout) view).removeAllViews();
		View contentView = View.inflate(AppInstance.getInstance().getContext(), R.layout._30500_cloud_weblogin, null);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		// All cookies are cleared before the page loads, so an earlier Box web session cannot sign
		// the user in again without a prompt.
		CookieSyncManager.createInstance(AppInstance.getInstance().getContext()).startSync();
		CookieManager.getInstance().removeAllCookie();
		final HM_ProgressWebView webView = (HM_ProgressWebView) contentView.findViewById(R.id.webview);
		webView.requestFocus();
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new DropboxPageClient(this,view));
		webView.loadUrl(getAuthorizeUrl());
		((RelativeLayout) view).addView(contentView);
		
	}

	/**
	 * Set only by showLoginView, so it is null until a login view has been shown.
	 */
	LoadCallback loginCallback;


	String displayName = "";
	/**
	 * Written by fetchAccessToken and refreshAccessToken. Callers copy these into the CloudEntry
	 * and the stored account row after a refresh succeeds.
	 */
	String accessToken;
	String refreshToken;
	String userName;
	private String clientId = "YOUR_BOX_CLIENT_ID";
	private String clientSecret = "YOUR_BOX_CLIENT_SECRET";
	/**
	 * Parallel lists that listFolder fills, one set for folders and one for files: index i in each
	 * list of a set describes the same entry. They are shared by the whole instance, so a second
	 * listing replaces the first.
	 */
	private ArrayList<String> folderNames = new ArrayList<String>();
	private ArrayList<String> folderDates = new ArrayList<String>();
	private ArrayList<String> folderIds = new ArrayList<String>();
	private ArrayList<String> fileNames = new ArrayList<String>();
	private ArrayList<String> fileIds = new ArrayList<String>();
	private ArrayList<String> fileDates = new ArrayList<String>();
	private ArrayList<String> fileSizes = new ArrayList<String>();
	ProgressDialog progressDialog;
	Handler handler = new ZalteroAuthResultHandler(this);


	/**
	 * Builds the authorization-code request: once the user approves, Box redirects to the
	 * localhost URI with a code that fetchAccessToken exchanges.
	 */
	public String getAuthorizeUrl() {
		return CloudUtil.serverUrl("Box", "https://www.boxenterprise.net/api/oauth2/authorize")
				+ "?response_type=code"
				+ "&client_id=" + clientId
				+ "&redirect_uri=" + "https://localhost:8080";
	}


	// Result codes: 0 ok, 1 no response, 2 no token returned, 8 error, 13 authorization rejected
	int fetchAccessToken(String authCode) {
		// Posts the form-encoded code grant. When the reply contains "access_token", both tokens
		// are stored and the result becomes that of loadUserName, so a good token with a failed
		// profile lookup still returns non-zero. A reply that parses to something other than a
		// JSON object throws ClassCastException and lands in the catch as 8.
		int result;
		String body = "grant_type=authorization_code"
				+ "&code=" + authCode
				+ "&client_id=" + clientId
				+ "&client_secret=" + clientSecret;

		String response = HttpUtil.postBody(CloudUtil.serverUrl("Box", "https://www.box.com/api/oauth2/token"), body);
		if (response == null)
			return 1;
		else {
			try {
				JSONTokener jsonTokener = new JSONTokener(response.toString());
				JSONObject jsonResponse = (JSONObject) jsonTokener.nextValue();
				if (jsonResponse != null)
				{
					if (response.contains("access_token")){
						accessToken = jsonResponse.getString("access_token");
						refreshToken = jsonResponse.getString("refresh_token");
						result = loadUserName(); 
					}
					else
						result = 2;
				}else
					result = 8;
			} catch (Exception e) {
				result = 8;
				e.printStackTrace();
			} 
		}
		return result;
	}
	/**
	 * Lists one folder by id ("0" is the root), following pages until total_count is reached.
	 * Example: with 250 entries, offsets 0, 100 and 200 are requested; after the third page the
	 * offset is 300 ≥ 250, so the loop stops. All seven lists are cleared first, so an error
	 * return can leave them holding only the pages read so far.
	 */
	private int listFolder(String accesstoken,String folderToList) {
		int result = 0;
		folderNames.clear();
		folderDates.clear();
		folderIds.clear();
		fileNames.clear();
		fileIds.clear();
		fileDates.clear();
		fileSizes.clear();
		int offset = 0;
		// The folder is read in pages of 100 entries
		while (true){
			// The fields parameter limits each entry to size, modification time, shared link and
			// name; id and type come back anyway and are read below.
			String requestUrl = CloudUtil.serverUrl("Box", "https://api.box.com/2.0/folders/") + folderToList + "/items?limit=100&offset="+offset+"&fields=size,modified_at,shared_link,name";
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Authorization", "Bearer " + accesstoken);
			try{
				HttpGet httpGet = new HttpGet(requestUrl);
				Set<String> keys = headers.keySet();
				for (String key : keys) {
					httpGet.setHeader(key, headers.get(key));
				}
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpResponse response = httpClient.execute(httpGet);
				// 401 becomes 13, the code callers treat as an expired token that needs a refresh;
				// any other non-200 status is 8.
				if (response.getStatusLine().getStatusCode() != 200) {

					if(response.getStatusLine().getStatusCode() == 401)
						return 13;
					return 8;
				}
				String result2 = EntityUtils.toString(response.getEntity());
				if (result2 == null)
					return 1;

				try {
					JSONTokener jsonTokener = new JSONTokener(result2);
					JSONObject jsonResponse = (JSONObject) jsonTokener.nextValue();
					if (jsonResponse == null)
						return 8;
					else {
						int total_count = jsonResponse.getInt("total_count");
						JSONArray Entries = jsonResponse.getJSONArray("entries");
						for(int k=0;k<Entries.length();k++){
							// Any entry whose type is not "file" goes into the folder lists.
							if(Entries.getJSONObject(k).getString("type").equals("file"))
							{
								fileIds.add(Entries.getJSONObject(k).getString("id"));
								fileNames.add(Entries.getJSONObject(k).getString("name"));
								fileSizes.add(Entries.getJSONObject(k).getString("size"));
								fileDates.add(Entries.getJSONObject(k).getString("modified_at"));
							}else{
								folderIds.add(Entries.getJSONObject(k).getString("id"));
								folderNames.add(Entries.getJSONObject(k).getString("name"));
								folderDates.add(Entries.getJSONObject(k).getString("modified_at"));
							}
						}
						offset += 100;
						if(total_count <= offset)
						{
							result = 0;
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					return 8;
				}
			} catch (Exception e) {
				// Network or request errors end the loop with 8 instead of retrying the page.
				result = 8;
				break;
			}
		}
		return result;

	}

	/**
	 * Renames by id with a PUT of {"name": ...}; JSONObject.quote escapes quotes and backslashes
	 * in the new name. Type 1 selects the files endpoint, any other value the folders endpoint,
	 * and only status 200 counts as success.
	 */
	private int renameRemote(String accesstoken,String fileToRename,String newName,int type){
		int result = 8;
		try {
			URL url = null;
			if (type==1)
				url = new URL(CloudUtil.serverUrl("Box", "https://api.box.com/2.0/files/")+fileToRename);
			else
				url = new URL(CloudUtil.serverUrl("Box", "https://api.box.com/2.0/folders/")+fileToRename);

			String json = "{\"name\": "+JSONObject.quote(newName)+"}";
			HttpURLConnection urlconnection = (HttpURLConnection)url.openConnection();
			urlconnection.setDoOutput(true);
			urlconnection.setRequestMethod("PUT");
			urlconnection.setRequestProperty("Authorization", "Bearer " + accesstoken);
			// Content-Length is counted in bytes from the same default-charset encoding written
			// below, so header and body stay in step.
			urlconnection.setRequestProperty("Content-Length", String.valueOf(json.getBytes().length));
			urlconnection.setRequestProperty("Content-Type", "application/json");
			OutputStream output = urlconnection.getOutputStream();
			output.write(json.getBytes());
			output.flush();
			output.close();
			int status = urlconnection.getResponseCode();
			if (status == 401)
				return 13;
			if(status==200)
				result = 0;
			else
				result = 8;
		} catch (Exception e) {
			result = 8;
			e.printStackTrace();
		} 
		return result;
	}



	/**
	 * Creates a folder under the given parent id. Success needs both a 201 and a body that
	 * mentions "folder"; a null HttpResult is 1, 401 is 13, and every other outcome is 2.
	 * remoteHash is not used.
	 */
	private int createRemoteFolder(String accesstoken,String remoteHash,String parentFolder,String folderName) {
		String body = "{\"name\":"+JSONObject.quote(folderName)+", \"parent\": {\"id\": \""+parentFolder+"\"}}";
		String url = CloudUtil.serverUrl("Box", "https://api.box.com/2.0/folders");
		Map<String, String> header = new HashMap<String, String>();
		header.put("Authorization", "Bearer " + accesstoken);
		HttpResult result = HttpUtil.postWithHeaders(url, body, header);
		if(result == null)
			return 1;
		else if(result.statusCode == 401)
			return 13;
		else if(result.statusCode == 201 && result.body!=null && result.body.contains("\"folder\""))
			return 0;
		else 
			return 2;
	}

	/**
	 * Streams the file content to savePath in 1024-byte reads and reports the running byte count
	 * to the cloud plugin after each write. The status is read before the body but only mapped to
	 * a code after the stream is drained.
	 */
	private int downloadRemote(String accesstoken,String remoteHash,String fileId,String savePath,String progressId){
		int result = 8;
		String url = CloudUtil.serverUrl("Box", "https://api.box.com/2.0/files/")+fileId+"/content";
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + accesstoken);
		try {
			URL requestUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection)requestUrl.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			Set<String> keys = headers.keySet();
			for (String key : keys) {
				String values = headers.get(key);
				connection.setRequestProperty(key, values);
			}
			int status = connection.getResponseCode();
			// The output file is created before any data is read, so an exception mid-stream
			// leaves a partial file at savePath.
			FileOutputStream output = new FileOutputStream(savePath);
			BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
			byte[] buffer = new byte[1024];
			int l, hasRead = 0;
			while ((l = in.read(buffer, 0, 1024)) != -1) {
				// 51: the transfer task was removed
				if(CloudHomeModule.removedTaskMark == 1){
					output.flush();
					output.close();
					return 51;
				}
				output.write(buffer, 0, l);
				hasRead += l;
				CloudTransferListener transferListener = (CloudTransferListener) 
						((AppInstance.getInstance().findPlugin("cloud")));
				// Only the last argument carries data: the cumulative bytes saved so far; the
				// three rate fields are passed as 0.0.
				transferListener.updateProgress(String.valueOf(progressId), 0.0, 0.0, 0.0, hasRead);
			}

			if(output != null) output.close();
			if(in != null) in.close();
			if (status == 401)
				return 13;
			if(status==200)
				result = 0;
			else
				result = 8;
		} catch (Exception e) {
			result = 8;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uploads one file as multipart/form-data with a parent_id field and a file part, streamed in
	 * fixed-length mode. Only status 201 is success; 401 is 13 and any other status or IOException
	 * is 8.
	 */
	@TargetApi(9)
	private int uploadRemote(String accesstoken,String remoteHash,String localPath,String fileName,String parentId,String progressId){
		String end = "\r\n";    
		String BOUNDARY = "aifudao7816510d1hq";
		String MULTIPART_FORM_DATA = "multipart/form-data";
		String PREFIX = "--";
		// Every part starts with "--" + BOUNDARY + CRLF; the footer adds "--" after the boundary
		// to close the body.
		String boundary = PREFIX + BOUNDARY + end;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + accesstoken);
		File file = new File(localPath);

		// 6: the local file is missing
		if (!file.exists())
			return 6;
		try {  
			StringBuilder children = new StringBuilder();
			children.append(boundary);
			children.append("Content-Disposition: form-data; name=\"parent_id\"\r\n");
			children.append("\r\n");
			children.append(parentId+"\r\n\r\n");
			children.append(boundary);
			children.append("Content-Disposition: form-data; name=\"filename\"; filename=\"" + fileName + "\"\r\n");   
			children.append("Content-Type: application/octet-stream\r\n"); 
			children.append("\r\n");
			StringBuilder footchildren = new StringBuilder();
			footchildren.append("\r\n");
			footchildren.append((boundary + PREFIX + end));
			URL uploadUrl = new URL(CloudUtil.serverUrl("Box", "https://upload.box.com/api/2.0/files/content"));
			HttpURLConnection connection = (HttpURLConnection)uploadUrl.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charsert", "UTF-8");
			final int chunkSize = 1024 * 128;
			// The fixed length must equal the exact number of bytes written below: header part +
			// file bytes + footer. Parts are measured in UTF-8 because that is how they are
			// written, and the file length is cast to int, so the total has to fit in an int.
			int totalLength = (int)file.length()+children.toString().getBytes(Charset.forName("UTF-8")).length+footchildren.toString().getBytes(Charset.forName("UTF-8")).length;
			connection.setFixedLengthStreamingMode(totalLength);
			Set<String> keys = headers.keySet();
			for (String key : keys) {
				String values = headers.get(key);
				connection.setRequestProperty(key, values);
			}
			// Set in addition to the fixed-length mode; both carry the same totalLength.
			connection.setRequestProperty("Content-Length", ""+totalLength);
			connection.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY);
			connection.setUseCaches(false);

			OutputStream output = connection.getOutputStream();
			output.flush();
			output.write(children.toString().getBytes(Charset.forName("UTF-8")));
			DataInputStream input = null;
			int hasRead = 0, l = 0;
			// Each pass opens the file again and skips the bytes already sent, then reads at most
			// chunkSize (128 KiB) or the remainder. Example: a 300000-byte file goes out as
			// 131072, 131072 and 37856 bytes.
			while(hasRead<file.length()){
				input = new DataInputStream(new FileInputStream(file));
				input.skipBytes(hasRead);
				byte[] buffer = new byte[chunkSize];
				if(hasRead+chunkSize>file.length()){
					int left =  (int)file.length()-hasRead;
					l =  input.read(buffer, 0, left);
				}else
					l =  input.read(buffer, 0, chunkSize);
				// 51: the transfer task was removed
				if(CloudHomeModule.removedTaskMark == 1){
					output.flush();
					output.close();
					return 51;
				}
				output.write(buffer,0,l);
				CloudTransferListener transferListener = (CloudTransferListener) 
						((AppInstance.getInstance().findPlugin("cloud")));
				// Reports the byte count including the chunk just written; hasRead itself is
				// advanced only after the flush.
				transferListener.updateProgress(String.valueOf(progressId), 0.0, 0.0, 0.0, hasRead+l);
				output.flush();
				hasRead+=l;
			}
			// The footer goes out last; the response code can be read only after the full declared
			// length has been written.
			output.write(footchildren.toString().getBytes(Charset.forName("UTF-8")));
			if (output != null) output.close();
			if (input != null) input.close();

			int status = connection.getResponseCode();
			if (status == 401)
				return 13;
			if(status==201)
				return 0;
			else
				return 8;

		} catch (IOException e) {  
			e.printStackTrace();
			return 8;
		}  

	}  


	/**
	 * Folders are deleted with recursive=true, so their contents go too; files are deleted by id.
	 * The result code is the one HttpUtil.deleteWithHeaders returns.
	 */
	private int deleteRemote(String accesstoken,String remoteHash,String deletePath,boolean  isFile){
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + accesstoken);
		String url = null;
		if(!isFile)
			url = CloudUtil.serverUrl("Box", "https://api.box.com/2.0/folders/")+deletePath+"?recursive=true";
		else
			url = CloudUtil.serverUrl("Box", "https://api.box.com/2.0/files/")+deletePath;
		return HttpUtil.deleteWithHeaders(url,headers);
	}

	/**
	 * Static and stateless: sets an open-access shared link on the item with a PUT, then reads
	 * shared_link.url from the 200 reply. A 401 or any other status gives null, and so does any
	 * exception, such as a non-200 reply whose body cannot be read.
	 */
	public static String createSharedLink(String accesstoken,String sharePath,int type){
		String sharedUrl = null;
		try {
			URL url = null;
			if (type==1)
				url = new URL(CloudUtil.serverUrl("Box", "https://api.box.com/2.0/files/")+sharePath);
			else
				url = new URL(CloudUtil.serverUrl("Box", "https://api.box.com/2.0/folders/")+sharePath);

			// "open" access makes the link reachable by anyone who has the URL.
			String json = "{\"shared_link\": {\"access\": \"open\"}}";
			HttpURLConnection urlconnection = (HttpURLConnection)url.openConnection();
			urlconnection.setDoOutput(true);
			urlconnection.setRequestMethod("PUT");
			urlconnection.setRequestProperty("Authorization", "Bearer " + accesstoken);
			urlconnection.setRequestProperty("Content-Length", String.valueOf(json.getBytes().length));
			urlconnection.setRequestProperty("Content-Type", "application/json");
			OutputStream output = urlconnection.getOutputStream();
			output.write(json.getBytes());
			output.flush();
			output.close();
			int status = urlconnection.getResponseCode();
			// The body is read before the status is checked, so it is already in tempStr when a
			// 200 is parsed.
			BufferedReader in = new BufferedReader(new InputStreamReader(urlconnection.getInputStream()));  
			String tempLine = null;  
			StringBuffer tempStr = new StringBuffer();  

			while((tempLine = in.readLine()) != null){  
				tempStr.append(tempLine);  
			}  
			if (status == 401)
				return null;
			if(status==200){
				JSONTokener jsonTokener = new JSONTokener(tempStr.toString());
				JSONObject jsonResponse = (JSONObject) jsonTokener.nextValue();
				jsonResponse = jsonResponse.getJSONObject("shared_link");
				if(jsonResponse.getString("url") != null)
					sharedUrl = jsonResponse.getString("url");
			}else
				sharedUrl = null;

		} catch (Exception e) {
			e.printStackTrace();
		} 
		return sharedUrl;
	}

	/**
	 * Exchanges the refresh token for a new pair and overwrites both fields. The literal "Refresh
	 * token has expired" text maps to 13, which callers pass up as a login failure; a reply
	 * without "access_token" is 2.
	 */
	private int refreshAccessToken(String refreshtoken) {
		int result;
		String body = "grant_type=refresh_token"
				+ "&refresh_token=" +refreshtoken
				+ "&client_id=" + clientId
				+ "&client_secret=" + clientSecret;
		String response = HttpUtil.postBody(CloudUtil.serverUrl("Box", "https://www.box.com/api/oauth2/token"), body);
		if (response == null)
			return 1;
		if (response.contains("Refresh token has expired"))
			return 13;
		else {
			try {
				JSONTokener jsonTokener = new JSONTokener(response.toString());
				JSONObject jsonResponse = (JSONObject) jsonTokener.nextValue();
				if (jsonResponse == null)
					result = 8;
				else{
					if (response.contains("access_token")){
						accessToken = jsonResponse.getString("access_token");
						refreshToken = jsonResponse.getString("refresh_token");
						result = 0; 
					}
					else
						result = 2;
				}

			} catch (Exception e) {
				result = 8;
				e.printStackTrace();
			} 
		}
		return result;
	}
	/**
	 * Looks up the signed-in user's name with the current accessToken field, so it must run after
	 * a token is stored. A reply containing "not_logged_in" is 13; a missing "name" key throws and
	 * gives 8.
	 */
	private int loadUserName() {
		int result;
		String requestUrl = CloudUtil.serverUrl("Box", "https://api.box.com/2.0/users/me");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + accessToken);
		String reponseStr = HttpUtil.getWithHeaders(requestUrl, headers);
		if (reponseStr == null)
			return 1;
		if (reponseStr.contains("not_logged_in"))
			return 13;
		try {
			JSONTokener jsonTokener = new JSONTokener(reponseStr);
			JSONObject jsonResponse = (JSONObject) jsonTokener.nextValue();
			if (jsonResponse == null) {
				result = 8;
			} else {
				if (jsonResponse != null) {
					userName = jsonResponse.getString("name");
					result = 0;
				} else
					result = 3;
			}
		} catch (Exception e) {
			result = 8;
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void open(FileItem fileItem, CloudEntry cloudEntry) {}

	/**
	 * cloudEntry.parentPath is the access token and displayName2 the item id; no refresh is tried
	 * here, so an expired token comes back as 13.
	 */
	@Override
	public int renameFile(CloudEntry cloudEntry, CloudFileItem fileItem,
			String newName) {
		return renameRemote(cloudEntry.parentPath,fileItem.displayName2,newName,fileItem.type==4097?1:0);

	}

	@Override
	public int downloadFile(CloudEntry cloudEntry, CloudFileItem fileItem,
			String localPath,int taskType,CloudConnector connector) {
		// Everything before the last "/" is the target directory, which is created if absent; an
		// existing file at localPath gets a unique path so nothing is overwritten.
		String target = localPath.substring(0,localPath.lastIndexOf("/"));
		if(!new File(target).exists())
			CloudUtil.createDirectory(target);
		if (new File(localPath).exists())
			localPath = FileUtil.getUniquePath(localPath);
		// 50: not enough free space for the file
		if(Integer.valueOf(fileItem.fileType) > FileUtil.getAvailableSpace())
			return 50;
		else{
		// A refresh is always done before downloading, using the refresh token kept in
		// cloudEntry.mimeType.
		int result = refreshAccessToken(cloudEntry.mimeType);
		if(result == 13)
			return result;
		if(result == 0){
			cloudEntry.parentPath = accessToken;
			cloudEntry.mimeType = refreshToken;
			ContentValues map = new ContentValues();
			map.put("accesstoken", accessToken);
			map.put("refreshtoken", refreshToken);
			// Only the row whose servername and user_id match is updated; if no row matches, the
			// new tokens live only in cloudEntry.
			Cursor cursor=AppInstance.getInstance().getPreferences().query("cloudserver", null, "servername = ? AND user_id = ?", new String[]{getServerName(),cloudEntry.fileName}, null, null, null);
			if (cursor.getCount()>0) {
				cursor.moveToFirst();
				String[] id = {String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("_id"))) };
				AppInstance.getInstance().getPreferences().update("cloudserver", map, "_id", id);	
			}
			cursor.close();
			// connector.logout() runs before the transfer starts.
			connector.logout();
			// taskType doubles as the progress id reported to the transfer listener.
			result =  downloadRemote(cloudEntry.parentPath,cloudEntry.remoteHash,fileItem.displayName2,localPath,String.valueOf(taskType));
		}
		else
			result = 8;
		return result;
		}
	}

	/**
	 * Derives the Box parent id from the id-path in fileItem.parentPath, whose last segment is the
	 * current folder's id. Example: "/0/123/456/" drops the trailing slash to "/0/123/456" and
	 * takes "456"; "/" alone maps to the root id "0".
	 */
	@Override
	public int createFolder(CloudEntry cloudEntry, CloudFileItem fileItem,
			String folderName) {
		String ori_parentId = fileItem.parentPath;
		String parentId = null;
		// The root folder has the id "0"
		if(!ori_parentId.equals("/")){  
			String tmp = ori_parentId.substring(0, ori_parentId.length() - 1);
			int last = tmp.lastIndexOf("/");
			parentId = tmp.substring(last+1, tmp.length());
		}else
			parentId = "0";
		return createRemoteFolder(cloudEntry.parentPath,cloudEntry.remoteHash,parentId,folderName);
	}

	/**
	 * Refreshes first, using the refresh token from the account that connector.login returns, then
	 * lists the destination folder (id in displayName2) to check for a name clash before
	 * uploading.
	 */
	@Override
	public int uploadFile(CloudEntry cloudEntry, CloudFileItem fileItem,
			String localPath, int taskType,CloudConnector connector) {
		String fileName = com.ralderia.app.util.FileUtil.getFileName(localPath);
		int result = refreshAccessToken(connector.login(getServerName(),cloudEntry.fileName).mimeType);
		if(result == 13)
			return result;
		else if(result == 0){
			cloudEntry.parentPath = accessToken;
			cloudEntry.mimeType = refreshToken;
			ContentValues map = new ContentValues();
			map.put("accesstoken", accessToken);
			map.put("refreshtoken", refreshToken);
			Cursor cursor=AppInstance.getInstance().getPreferences().query("cloudserver", null, "servername = ? AND user_id = ?", new String[]{getServerName(),cloudEntry.fileName}, null, null, null);
			if (cursor.getCount()>0) {
				cursor.moveToFirst();
				String[] id = {String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("_id"))) };
				AppInstance.getInstance().getPreferences().update("cloudserver", map, "_id", id);	
			}
			cursor.close();
			connector.logout();
			// listFolder fills fileNames, which the loop below scans right away; on a non-zero
			// result no upload is tried and that code is returned.
			result =  listFolder(cloudEntry.parentPath,fileItem.displayName2);
			if(result == 0){
				int i = 0;
				for (;i<fileNames.size();i++){
					if(fileName.contentEquals(fileNames.get(i)))
						break;
				}
				// A file with the same name exists remotely: upload under a new name
				if(i<fileNames.size()){
					// The new name comes from FileUtil.getUniquePath applied to the local path,
					// while the bytes are still read from localPath.
					String temp = FileUtil.getUniquePath(localPath);
					fileName  = com.ralderia.app.util.FileUtil.getFileName(temp);
					result = uploadRemote(cloudEntry.parentPath,cloudEntry.remoteHash,localPath,fileName,fileItem.displayName2,String.valueOf(taskType));
				}else
					result = uploadRemote(cloudEntry.parentPath,cloudEntry.remoteHash,localPath,fileName,fileItem.displayName2,String.valueOf(taskType));
			}
		}else
			result = 8;
		return result;
	}

	/**
	 * Lists the folder named by the last id in fileItem.parentPath and converts the raw lists into
	 * items, folders first, then files. A 401 triggers one token refresh and a single retry; if
	 * the retry fails too, the result is reported as 8.
	 */
	@Override	
	public int listFiles(CloudEntry cloudEntry, CloudFileItem fileItem,
			List<CloudFileItem> cloudFiles,CloudConnector connector) {
		String ori_parentId = fileItem.parentPath;
		int result;
		String parentId = null;
		// The root folder has the id "0"
		if(!ori_parentId.equals("/")){  
			String tmp = ori_parentId.substring(0, ori_parentId.length() - 1);
			int last = tmp.lastIndexOf("/");
			parentId = tmp.substring(last+1, tmp.length());
		}else
			parentId = "0";
		// Fills in the folder's own Box id when the caller has none, so later operations on this
		// item have an id to send.
		if (fileItem.displayName2 == null) {
			fileItem.displayName2 = parentId;
		}
		result = listFolder(cloudEntry.parentPath,parentId);
		if(result == 13){
			result = refreshAccessToken(cloudEntry.mimeType);
			if(result == 13)
				return result;
			else if(result == 0){
				cloudEntry.parentPath = accessToken;
				cloudEntry.mimeType = refreshToken;
				ContentValues map = new ContentValues();
				map.put("accesstoken", accessToken);
				map.put("refreshtoken", refreshToken);
				// Same token write-back as in downloadFile: the row for this server and user id
				// gets the new pair.
				Cursor cursor=AppInstance.getInstance().getPreferences().query("cloudserver", null, "servername = ? AND user_id = ?", new String[]{getServerName(),cloudEntry.fileName}, null, null, null);
				if (cursor.getCount()>0) {
					cursor.moveToFirst();
					String[] id = {String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("_id"))) };
					AppInstance.getInstance().getPreferences().update("cloudserver", map, "_id", id);	
				}
				cursor.close();
				result = listFolder(cloudEntry.parentPath,parentId);
				connector.logout();
			}else
				return 8;
		}
		if(result == 0){
			cloudFiles.clear();
			for (int i=0;i< folderNames.size();i++){
				CloudFileItem item = new CloudFileItem();
				// 4112: folder
				item.type = 4112;
				item.displayName = folderNames.get(i);
				item.displayName2 = folderIds.get(i);
				item.dateText = CloudUtil.formatDate(folderDates.get(i));
				// path grows by names and parentPath by ids. Folder entries end in "/" so
				// createFolder and listFiles can split off the last id; file entries do not.
				item.path = fileItem.path + folderNames.get(i) + "/";
				item.parentPath = fileItem.parentPath + item.displayName2 + "/";
				item.remoteParent = fileItem.path;
				item.rootPath = fileItem.parentPath;
				cloudFiles.add(item);
			}
			for (int i=0;i<this.fileNames.size();i++){
				CloudFileItem item = new CloudFileItem();
				// 4097: file
				item.type = 4097;
				item.displayName = fileNames.get(i);
				// CloudUtil.formatDate must return text in this pattern; if parsing fails the item
				// gets modifiedTime 0 but still has its dateText.
				SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					item.modifiedTime = sdf.parse(CloudUtil.formatDate(fileDates.get(i))).getTime();
				} catch (ParseException e) {
					item.modifiedTime = 0;
				}
				item.dateText = CloudUtil.formatDate(fileDates.get(i));
				item.sizeText = CloudUtil.formatFileSize(fileSizes.get(i));
				// fileType holds the size in bytes, capped at Integer.MAX_VALUE. downloadFile compares it against free space.
				item.fileType = (int) Math.min(Long.parseLong(fileSizes.get(i)), Integer.MAX_VALUE);
				item.displayName2 = fileIds.get(i);
				item.path = fileItem.path + fileNames.get(i);
				// A file's parentPath ends with its own id and no trailing slash.
				item.parentPath = fileItem.parentPath + item.displayName2;
				item.remoteParent = fileItem.path;
				item.rootPath = fileItem.parentPath;
				cloudFiles.add(item);
			}
		}else
			result = 8;
		return result;
	}


	/**
	 * Deletes in list order and stops at the first non-zero code, so items after a failure are
	 * left in place. An empty list returns -1 because no request is made.
	 */
	@Override
	public int deleteFiles(CloudEntry cloudEntry, List<CloudFileItem> delete_files) {
		int state = -1;    
		for(int i = 0;i< delete_files.size();i++){
			state = deleteRemote(cloudEntry.parentPath,cloudEntry.remoteHash,delete_files.get(i).displayName2,delete_files.get(i).type==4097);
			if(state!=0)
				break;
		}
		return state;
	}
}
