/*
 * Connects the app's cloud browser to the Dropbox v1 HTTP API, signing each request with OAuth 1.0
 * HMAC-SHA1 from the consumer key and secret plus a token and token secret. Login goes through
 * requestToken, then fetchAccessToken, which also loads the account's uid and display name. The
 * CloudAccount methods take the token from CloudEntry.parentPath and the secret from
 * CloudEntry.remoteHash, then call private helpers that build the signature base string and send
 * the request. listDirectory fills five parallel lists that listFiles reads straight after. An
 * upload sends 128 KiB PUT chunks through putChunk and then commits them with commitChunk;
 * downloads stream to a local file and report progress to the "cloud" plugin.
 */
package com.ralderia.home.cloud2;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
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
import com.ralderia.home.http.OAuthUtil;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DropboxService implements HomeTab, CloudAccount {
	/**
	 * Set by requestToken() and then used with requestTokenSecret to sign the access-token request
	 * in fetchAccessToken().
	 */
	String requestToken;
	String accessToken;
	private String requestTokenSecret;
	String accessTokenSecret;
	private String userId;
	String displayName;
	String pathPrefix = "";
	List<CloudEntry> tasks = new ArrayList<CloudEntry>();
	private String consumerKey = "YOUR_DROPBOX_APP_KEY";
	private String consumerSecret = "YOUR_DROPBOX_APP_SECRET";
	/**
	 * Parallel lists, replaced by each parsed listDirectory reply. Index i of folderNames matches
	 * folderModified, and index i of fileNames matches fileSizes and fileModified.
	 */
	private ArrayList<String> folderNames = new ArrayList<String>();
	private ArrayList<String> folderModified = new ArrayList<String>();
	private ArrayList<String> fileNames = new ArrayList<String>();
	private ArrayList<String> fileModified = new ArrayList<String>();
	private ArrayList<String> fileSizes = new ArrayList<String>();

	LoadCallback callback;
	RelativeLayout layout;

	Handler progressHandler = new DropboxUrlHandler(this);
	Handler resultHandler = new DropboxAuthResultHandler(this);
	ProgressDialog progressDialog;

	/**
	 * Lists one remote folder and returns 0 on success, 1 with no response, 13 on HTTP 401, 2 on
	 * another status, 3 for a null JSON value and 8 on a parse failure. The path is appended raw
	 * to the metadata URL, so callers pass it already percent-encoded.
	 */
	private int listDirectory(String token, String tokenSecret, String path) {
		String requestUrl = CloudUtil.serverUrl("Dropbox", "https://api.dropbox.com/1/metadata/dropbox") + path;
		int retCode = 0;
		String nonce = OAuthUtil.generateNonce();
		String timestamp = OAuthUtil.generateTimestamp();

		// OAuth requires the base string's parameters in sorted order, so root=dropbox comes after
		// the oauth_ ones. The URL and the parameter string are each percent-encoded once more, as
		// the base string format requires.
		String baseString = "GET&" + URLEncoder.encode(requestUrl) + "&" + URLEncoder.encode("oauth_consumer_key=" + consumerKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + timestamp + "&oauth_token=" + token + "&oauth_version=1.0&root=dropbox");
		String signature = OAuthUtil.sign(baseString, consumerSecret + "&" + tokenSecret);
		signature = URLEncoder.encode(signature);

		@SuppressWarnings("deprecation")
		String httpUrl = requestUrl + "?" + "oauth_consumer_key=" + consumerKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + timestamp + "&oauth_token=" + token + "&oauth_version=1.0&oauth_signature=" +signature + "&root=dropbox";
		HttpResult httpResult = HttpUtil.getResult(httpUrl);
		if (httpResult == null) {
			retCode = 1;
		} else if (httpResult.statusCode == 401) {
			retCode = 13;
		} else if (httpResult.statusCode != 200) {
			retCode = 2;
		} else {
			try {
				JSONTokener json2 = new JSONTokener(httpResult.body);
				JSONObject jo1 = (JSONObject) json2.nextValue();
				if (jo1 == null) {
					return 3;
				}
				// The lists are cleared only once a JSON object has parsed, so an unreachable
				// server or a non-200 reply leaves the last listing in place.
				fileNames.clear();
				fileSizes.clear();
				fileModified.clear();
				folderNames.clear();
				folderModified.clear();
				JSONArray itemArray = jo1.getJSONArray("contents");
				for (int i = 0; i < itemArray.length(); i++) {
					if (!itemArray.getJSONObject(i).getBoolean("is_dir")) {
						String str = itemArray.getJSONObject(i).getString("path");
						// Keeps only the last path segment, so "/docs/Report.pdf" gives
						// "Report.pdf" and a folder "/docs/old" gives "old".
						String title = str.substring(str.lastIndexOf("/") + 1, str.length());
						fileNames.add(title);
						fileSizes.add(itemArray.getJSONObject(i).getString("bytes"));
						fileModified.add(itemArray.getJSONObject(i).getString("modified"));
					} else {
						String str = itemArray.getJSONObject(i).getString("path");
						String title = str.substring(str.lastIndexOf("/") + 1, str.length());
						folderNames.add(title);
						folderModified.add(itemArray.getJSONObject(i).getString("modified"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				retCode = 8;
			}
		}
		return retCode;
	}

	@SuppressWarnings("deprecation")
	private int moveFile(String token, String tokenSecret, String fromPath, String toPath) {
		int retCode = 0;
		String nonce = OAuthUtil.generateNonce();
		String timestamp = OAuthUtil.generateTimestamp();
		String paramUrl = CloudUtil.serverUrl("Dropbox", "https://api.dropbox.com/1/fileops/move");
		paramUrl = URLEncoder.encode(paramUrl);

		String encodedFromPath = URLEncoder.encode(fromPath);
		// URLEncoder writes a space as '+', but OAuth percent-encoding needs "%20". For example
		// "My Doc.pdf" becomes "My+Doc.pdf" and then "My%20Doc.pdf".
		encodedFromPath = encodedFromPath.replace("+", "%20");

		String encodedToPath = URLEncoder.encode(toPath);
		encodedToPath = encodedToPath.replace("+", "%20");

		// from_path sorts before the oauth_ parameters and to_path sorts after root. The paths end
		// up encoded twice in the base string: once as values and once as part of the whole
		// parameter string.
		String baseString = "POST&" + paramUrl + "&" + URLEncoder.encode("from_path=" + encodedFromPath + "&oauth_consumer_key=" + consumerKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + timestamp + "&oauth_token=" + token + "&oauth_version=1.0&root=dropbox&to_path=" + encodedToPath);
		String signature = OAuthUtil.sign(baseString, consumerSecret + "&" + tokenSecret);
		signature = URLEncoder.encode(signature);

		// the request body carries the paths form-encoded
		String request1 = "oauth_consumer_key=" + consumerKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + timestamp + "&oauth_token=" + token + "&oauth_version=1.0&oauth_signature=" +signature + "&root=dropbox&to_path=" + encodedToPath;
		// Putting from_path first keeps the body in the same parameter order as the signed string.
		String request2 = "from_path=" + encodedFromPath + "&" + request1;
		String url = CloudUtil.serverUrl("Dropbox", "https://api.dropbox.com/1/fileops/move");
		HttpResult httpResult = HttpUtil.post(url, request2, null);

		if (httpResult == null) {
			retCode = 1;
		} else if (httpResult.statusCode == 401) {
			retCode = 13;
		} else if (httpResult.statusCode != 200) {
			retCode = 8;
		} else {
			if (httpResult.body.contains("Access token is disabled")) {
				retCode = 13;
			} else if (httpResult.body.contains("error")) {
				retCode = 2;
			}
		}

		return retCode;
	}

	/**
	 * Uploads the local file at path into the remote folder name, which the caller has already
	 * encoded. It opens a chunked upload, loops until the server's offset reaches the file length,
	 * then commits under the file's own last path segment.
	 */
	private int uploadFile(String token, String tokenSecret, String path, String name, String handle) {
		File file = new File(path);
		int fileLength = (int) file.length();
		int cursor = 0;
		String title = path.substring(path.lastIndexOf("/") + 1, path.length());

		String requestPath = CloudUtil.serverUrl("Dropbox", "https://api-content.dropbox.com/1/chunked_upload");
		// The commit URL is the fixed base, then the encoded folder, then the encoded file name.
		// For example the folder "docs/" and the file "a b.pdf" give ".../dropbox/docs/a%20b.pdf".
		String nextRequestPath = CloudUtil.serverUrl("Dropbox", "https://api-content.dropbox.com/1/commit_chunked_upload/dropbox") + name + URLEncoder.encode(title).replace("+", "%20");

		String nonce = OAuthUtil.generateNonce();
		String timestamp = OAuthUtil.generateTimestamp();

		// The first chunk carries no offset or upload_id, so only overwrite=false follows the
		// oauth_ parameters.
		String baseString1 = "PUT&" + URLEncoder.encode(requestPath) + "&" + URLEncoder.encode("oauth_consumer_key=" + consumerKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + timestamp + "&oauth_token=" + token + "&oauth_version=1.0&overwrite=false");
		String signature1 = OAuthUtil.sign(baseString1, consumerSecret + "&" + tokenSecret);
		URLEncoder.encode(signature1);

		// putChunk returns either the server's JSON or a short code string. A code such as "13" or
		// "8" parses as a number, so the JSONObject cast throws and the catch below returns 8.
		String response = putChunk(token, path, cursor, requestPath, nonce, timestamp, signature1, null, handle);
		JSONObject jo1;
		try {
			JSONTokener json = new JSONTokener(response);
			jo1 = (JSONObject) json.nextValue();
			if (jo1 == null) {
				return 3;
			}
			// keep sending chunks until the server's offset reaches the file length
			while (jo1 != null && jo1.has("upload_id") && jo1.has("offset")) {
				String uploadId = jo1.getString("upload_id");
				cursor = jo1.getInt("offset");
				// For a 300000-byte file the offsets go 131072, 262144 and then 300000, and the
				// loop stops at 300000 without sending another PUT.
				if (cursor == fileLength) {
					break;
				}
				// This encoded copy of the URL is used only in the base string. putChunk gets the
				// plain URL so it can build the request.
				requestPath = URLEncoder.encode(CloudUtil.serverUrl("Dropbox", "https://api-content.dropbox.com/1/chunked_upload"));
				nonce = OAuthUtil.generateNonce();
				timestamp = OAuthUtil.generateTimestamp();
				// In sorted order, offset comes right after oauth_version and upload_id comes
				// last.
				String baseString = "PUT&" + requestPath + "&" + URLEncoder.encode("oauth_consumer_key=" + consumerKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + timestamp + "&oauth_token=" + token + "&oauth_version=1.0&offset=" + cursor + "&overwrite=false&upload_id=" + uploadId);
				String signature = OAuthUtil.sign(baseString, consumerSecret + "&" + tokenSecret);
				URLEncoder.encode(signature);
				response = putChunk(token, path, cursor, CloudUtil.serverUrl("Dropbox", "https://api-content.dropbox.com/1/chunked_upload"), nonce, timestamp, signature, uploadId, handle);
				JSONTokener json2 = new JSONTokener(response);
				jo1 = (JSONObject) json2.nextValue();
				if (jo1 == null) {
					return 3;
				}
			}

			// all bytes are on the server: commit the upload
			if (jo1 != null && jo1.has("upload_id") && jo1.has("offset")) {
				String uploadId = jo1.getString("upload_id");
				cursor = jo1.getInt("offset");
				nonce = OAuthUtil.generateNonce();
				timestamp = OAuthUtil.generateTimestamp();

				String baseString2 = "POST&" + URLEncoder.encode(nextRequestPath) + "&" + URLEncoder.encode("oauth_consumer_key=" + consumerKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + timestamp + "&oauth_token=" + token + "&oauth_version=1.0&overwrite=false&upload_id=" + uploadId);
				String signature2 = OAuthUtil.sign(baseString2, consumerSecret + "&" + tokenSecret);
				URLEncoder.encode(signature2);

				// commitChunk answers "0", "6", "8" or "13", and the answer is returned as the
				// method's numeric code.
				return Integer.parseInt(commitChunk(token, path, cursor, nextRequestPath, nonce, timestamp, signature2, uploadId, handle));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 8;
		}

		// Reached when the last reply has no upload_id or offset.
		return 0;
	}

	@SuppressWarnings("resource")
	private String putChunk(String token, String path, int cursor, String url, String nonce, String timestamp, String signature, String uploadId, String handle) {
		String retMsg= "";
		File file = new File(path);
		if (!file.exists()) {
			retMsg = "6";
		} else {
			try {
				URL url2;
				// The opening chunk (cursor 0) has no session yet. Later chunks name the upload_id
				// and the offset the server reported.
				if (cursor == 0) {
					url2 = new URL(url + "?" + "oauth_consumer_key=" + consumerKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + timestamp + "&oauth_token=" + token + "&oauth_version=1.0&oauth_signature=" +URLEncoder.encode(signature) + "&overwrite=false");
				} else {
					url2 = new URL(url + "?" + "oauth_consumer_key=" + consumerKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + timestamp + "&oauth_token=" + token + "&oauth_version=1.0&oauth_signature=" +URLEncoder.encode(signature) + "&offset=" + cursor + "&overwrite=false&upload_id=" + uploadId);
				}
				HttpURLConnection con = (HttpURLConnection)url2.openConnection();
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setConnectTimeout(10000);
				con.setReadTimeout(10000);
				con.setRequestMethod("PUT");
				// each request sends at most one 128 KiB chunk
				if (cursor + 131072 > file.length()) {
					con.setRequestProperty("Content-Length", (int) file.length() - cursor + "");
				} else {
					con.setRequestProperty("Content-Length", 131072 + "");
				}

				con.setRequestProperty("Content-Type", CloudUtil.getMimeType(com.ralderia.app.util.FileUtil.getExtension(path)));
				con.setUseCaches(false);
				OutputStream outputstream = con.getOutputStream();
				DataOutputStream dos = new DataOutputStream(outputstream);

				DataInputStream dis = new DataInputStream(new FileInputStream(file));
				// skipBytes moves the file stream to the server's offset so the chunk continues
				// where the last one ended.
				dis.skipBytes(cursor);
				byte[] buf = new byte[131072];
				int length = -1;
				// With 300000 bytes and cursor 262144, 262144 + 131072 is past the end, so only
				// the 37856 remaining bytes are read. This matches the Content-Length set above.
				if (cursor + 131072 > file.length()) {
					length = dis.read(buf, 0, (int) file.length() - cursor);
				} else {
					length = dis.read(buf, 0, 131072);
				}
				dis.close();

				// The shared removedTaskMark flag is checked after the read and before any bytes
				// are written. A cancelled task then sends nothing and returns "51".
				if (CloudHomeModule.removedTaskMark == 1) {
					dos.flush();
					dos.close();
					return "51";
				}

				dos.write(buf, 0, length);
				dos.flush();

				if (dos != null) {
					dos.close();
				}
				if (dis!= null) {
					dis.close();
				}

				((CloudTransferListener) AppInstance.getInstance().findPlugin("cloud")).onDownloadProgress(handle, 0, 0, 0, cursor + length);
				int ret = con.getResponseCode();
				if (ret == 401) {
					return "13";
				}

				// HttpURLConnection.getInputStream throws for status 400 and above, so those
				// replies reach the catch and return "8".
				BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
				StringBuffer sb = new StringBuffer();
				String tmp = "";
				while ((tmp = reader.readLine()) != null) {
					sb.append(tmp);
				}

				if (ret == 401) {
					retMsg = "13";
				} else if (ret != 200) {
					retMsg = "8";
				} else {
					retMsg = sb.toString();
				}
			} catch (IOException e) {
				e.printStackTrace();
				retMsg = "8";
			}
		}
		return retMsg;
	}

	/**
	 * Closes the chunked session by sending a POST with no body, with every parameter in the query
	 * string. It returns "0" on 200, "13" on 401, "6" if the local file is missing and "8"
	 * otherwise.
	 */
	private String commitChunk(String token, String path, int cursor, String url, String nonce, String timestamp, String signature, String uploadId, String handle) {
		String retMsg= "";
		File file = new File(path);
		if (!file.exists()) {
			retMsg = "6";
		} else {
			try {
				URL url2;
				url2 = new URL(url + "?" + "oauth_consumer_key=" + consumerKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + timestamp + "&oauth_token=" + token + "&oauth_version=1.0&oauth_signature=" +URLEncoder.encode(signature) + "&overwrite=false&upload_id=" + uploadId);
				HttpURLConnection conn = (HttpURLConnection)url2.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);  
				conn.setUseCaches(false);
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");  
				conn.setRequestProperty("Content-Type", CloudUtil.getMimeType(com.ralderia.app.util.FileUtil.getExtension(path)));
				int ret = conn.getResponseCode();
				if (ret == 401) {
					return "13";
				}

				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuffer sb = new StringBuffer();
				String tmp = "";
				while ((tmp = reader.readLine()) != null) {
					sb.append(tmp);
				}

				if (ret == 401) {
					retMsg = "13";
				} else if (ret != 200) {
					retMsg = "8";
				} else {
					retMsg = "0";
				}
			} catch (IOException e) {
				e.printStackTrace();
				retMsg = "8";
			}
		}
		return retMsg;
	}

	@SuppressWarnings("deprecation")
	private int createFolder(String token, String tokenSecret, String path) {
		int retCode = 0;
		String nonce = OAuthUtil.generateNonce();
		String timestamp = OAuthUtil.generateTimestamp();
		String requestPath = CloudUtil.serverUrl("Dropbox", "https://api.dropbox.com/1/fileops/create_folder");
		String encodedPath = URLEncoder.encode(path).replace("+", "%20");
		requestPath = URLEncoder.encode(requestPath);

		// The folder path is made absolute. The base string carries "%2F" plus the encoded path,
		// and the body sends "/" plus the form-encoded path.
		String baseString = "POST&" + requestPath + "&" + URLEncoder.encode("oauth_consumer_key=" + consumerKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + timestamp + "&oauth_token=" + token + "&oauth_version=1.0&path=%2F" + encodedPath + "&root=dropbox");
		String signature = OAuthUtil.sign(baseString, consumerSecret + "&" + tokenSecret);
		signature = URLEncoder.encode(signature);
		String requestUrl = "oauth_consumer_key=" + consumerKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + timestamp + "&oauth_token=" + token + "&oauth_version=1.0&oauth_signature=" +signature + "&path=/" + encodedPath + "&root=dropbox";

		requestPath = CloudUtil.serverUrl("Dropbox", "https://api.dropbox.com/1/fileops/create_folder");
		HttpResult httpResult = HttpUtil.post(requestPath, requestUrl, null);

		if (httpResult == null) {
			retCode = 1;
		} else if (httpResult.statusCode == 401) {
			retCode = 13;
		} else if (httpResult.statusCode != 200) {
			retCode = 2;
		} else {
			if (httpResult.body.contains("Access token is disabled")) {
				retCode = 13;
			} else if (httpResult.body.contains("error")) {
				retCode = 2;
			}
		}

		return retCode;
	}

	/**
	 * Streams one remote file into localPath in 1 KiB reads. It returns 13 on 401, 51 if cancelled
	 * and 8 on an exception or a non-200 status.
	 */
	private int downloadFile(String token, String tokenSecret, String localPath, String requestPath, String handle) {
		// Encodes the path and then puts the slashes back, so the folder segments stay in the URL.
		// For example "docs/My File.pdf" becomes "docs%2FMy+File.pdf" and then
		// "docs/My%20File.pdf".
		requestPath = CloudUtil.serverUrl("Dropbox", "https://api-content.dropbox.com/1/files/dropbox/") + URLEncoder.encode(requestPath).replace("+", "%20").replace("%2F", "/");
		int retCode = 0;
		String nonce = OAuthUtil.generateNonce();
		String timestamp = OAuthUtil.generateTimestamp();

		// The base string encodes the whole content URL once more, so its "%20" becomes "%2520".
		String baseString = "GET&" + URLEncoder.encode(requestPath) + "&" + URLEncoder.encode("oauth_consumer_key=" + consumerKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + timestamp + "&oauth_token=" + token + "&oauth_version=1.0");
		String signature = OAuthUtil.sign(baseString, consumerSecret + "&" + tokenSecret);
		signature = URLEncoder.encode(signature);
		String requestUrl = "oauth_consumer_key=" + consumerKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + timestamp + "&oauth_token=" + token + "&oauth_version=1.0&oauth_signature=" +signature;

		InputStream is = null;
		FileOutputStream fos = null;
		try {
			requestPath += "?" + requestUrl;

			URL url = new URL(requestPath);
			double totalRead = 0;
			int read = 0;

			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			con.setDoInput(true);
			con.setRequestMethod("GET");

			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);

			int ret = con.getResponseCode();
			// Returns before any local file is opened, so a rejected token leaves nothing on disk.
			if (ret == 401) {
				return 13;
			}
			is = new BufferedInputStream(con.getInputStream());
			fos = new FileOutputStream(localPath);
			byte[] buf = new byte[1024];

			while ((read = is.read(buf, 0, 1024)) != -1) {
				// The cancel flag is checked before each 1 KiB write. A cancelled download keeps
				// the bytes already written and returns 51.
				if (CloudHomeModule.removedTaskMark == 1) {
					fos.flush();
					fos.close();
					return 51;
				}
				fos.write(buf, 0, read);
				totalRead += read;
				((CloudTransferListener) AppInstance.getInstance().findPlugin("cloud")).onDownloadProgress(String.valueOf(handle), 0, 0, 0, totalRead);
			}

			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}

			if (ret == 401) {
				retCode = 13;
			} else if (ret != 200) {
				retCode = 8;
			}
		} catch (Exception e) {
			e.printStackTrace();
			retCode = 8;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return retCode;
	}

	@SuppressWarnings("deprecation")
	private int deleteFile(String token, String tokenSecret, String path) {
		int retCode = 0;
		String nonce = OAuthUtil.generateNonce();
		String timestamp = OAuthUtil.generateTimestamp();
		String requestPath = CloudUtil.serverUrl("Dropbox", "https://api.dropbox.com/1/fileops/delete");
		requestPath = URLEncoder.encode(requestPath);
		String encodedPath = URLEncoder.encode(path).replace("+", "%20");

		String baseString = "POST&" + requestPath + "&" + URLEncoder.encode("oauth_consumer_key=" + consumerKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + timestamp + "&oauth_token=" + token + "&oauth_version=1.0&path=" + encodedPath + "&root=dropbox");
		String signature = OAuthUtil.sign(baseString, consumerSecret + "&" + tokenSecret);
		signature = URLEncoder.encode(signature);
		String requestUrl = "oauth_consumer_key=" + consumerKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + timestamp + "&oauth_token=" + token + "&oauth_version=1.0&oauth_signature=" +signature + "&path=" + encodedPath + "&root=dropbox";

		requestPath = CloudUtil.serverUrl("Dropbox", "https://api.dropbox.com/1/fileops/delete");
		HttpResult httpResult = HttpUtil.post(requestPath, requestUrl, null);

		if (httpResult == null) {
			retCode = 1;
		} else if (httpResult.statusCode == 401) {
			retCode = 13;
		} else if (httpResult.statusCode != 200) {
			retCode = 8;
		} else {
			if (httpResult.body.contains("Access token is disabled")) {
				retCode = 13;
			} else if (httpResult.body.contains("error")) {
				retCode = 2;
			}
		}

		return retCode;
	}

	/**
	 * Asks the shares endpoint for a public link to an already-encoded path, signing through
	 * OAuthUtil.buildTokenQuery. It returns the "url" field of the JSON reply, or null on any
	 * failure.
	 */
	private String requestShareUrl(String token, String tokenSecret, String path) {
		String requestPath = CloudUtil.serverUrl("Dropbox", "https://api.dropbox.com/1/shares/dropbox") + path;
		HttpResult result = HttpUtil.post(requestPath, OAuthUtil.buildTokenQuery(requestPath, consumerKey, consumerSecret, token, tokenSecret), null);
		String url = null;
		if (result == null) {
			url = null;
		} else if (result.statusCode == 401) {
			url = null;
		} else if (result.statusCode != 200) {
			url = null;
		} else if (result.body.contains("Access token is disabled")) {
			url = null;
		} else if (result.body.contains("error")) {
			url = null;
		} else {
			try {
				JSONTokener json = new JSONTokener(result.body);
				JSONObject jo = (JSONObject) json.nextValue();
				if (jo == null) {
					return null;
				}
				url = jo.getString("url");
			} catch (Exception e) {
				e.printStackTrace();
				url = null;
			}
		}
		return url;
	}

	/**
	 * Gets an unauthorised request token. It returns 1 with no reply, 2 if the reply mentions
	 * "error", 8 if either field is missing and 0 after storing both values.
	 */
	final int requestToken() {
		int retCode = 0;
		String url = CloudUtil.serverUrl("Dropbox", "https://api.dropbox.com/1/oauth/request_token");
		String result = HttpUtil.getText(url + "?" + OAuthUtil.buildConsumerQuery(url, consumerKey, consumerSecret));

		if (result == null) {
			retCode = 1;
		} else if (result.contains("error")) {
			retCode = 2;
		} else if (result.contains("oauth_token=")&&result.contains("oauth_token_secret=")) {
			// The reply is form-encoded and cut at fixed offsets. 12 is the length of
			// "oauth_token=", and 16 characters are taken after it; the secret also takes 16
			// characters after the 19-character "oauth_token_secret=".
			requestToken = result.substring(result.indexOf("oauth_token=") + 12, result
					.indexOf("oauth_token=") + 28);
			requestTokenSecret = result.substring(result.indexOf("oauth_token_secret=") + 19,
					result.indexOf("oauth_token_secret=") + 35);
		} else {
			retCode = 8;
		}

		return retCode;
	}

	/**
	 * Exchanges the request token for an access token, then reads account info. retCode starts at
	 * 1, so a null first reply returns 1. It returns 2 if a reply mentions "error", 8 on a bad
	 * account reply and 0 once uid and display_name are stored.
	 */
	final int fetchAccessToken() {
		int retCode = 1;
		String url = CloudUtil.serverUrl("Dropbox", "https://api.dropbox.com/1/oauth/access_token");
		String result = HttpUtil.getText(url + "?" + OAuthUtil.buildTokenQuery(url,
				consumerKey, consumerSecret, requestToken,
				requestTokenSecret));

		if (result != null) {
			if (result.contains("error")) {
				retCode = 2;
			} else {
				if (result.contains("oauth_token=") && result.contains("oauth_token_secret=") && result.contains("uid=")) {
					// Fixed offsets again: 16 characters of token, and 15 characters of secret
					// (from offset 19 to 34).
					accessToken = result.substring(result.indexOf("oauth_token=") + 12, result
							.indexOf("oauth_token=") + 28);
					accessTokenSecret = result.substring(result
							.indexOf("oauth_token_secret=") + 19, result
							.indexOf("oauth_token_secret=") + 34);
				}

				String infoUrl = CloudUtil.serverUrl("Dropbox", "https://api.dropbox.com/1/account/info");
				String requestUrl = URLEncoder.encode(infoUrl);

				String nonce = OAuthUtil.generateNonce();
				String timestamp = OAuthUtil.generateTimestamp();

				// The account request is signed with the new access token and its secret instead
				// of the request pair.
				String baseString = "GET&" + requestUrl + "&" + URLEncoder.encode("oauth_consumer_key=" + consumerKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + timestamp + "&oauth_token=" + accessToken + "&oauth_version=1.0");
				String signature = OAuthUtil.sign(baseString, consumerSecret + "&" + accessTokenSecret);
				signature = URLEncoder.encode(signature);
				String requestUrl2 = "oauth_consumer_key=" + consumerKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + timestamp + "&oauth_token=" + accessToken + "&oauth_version=1.0&oauth_signature=" +signature;
				result = HttpUtil.getContent(infoUrl + "?" + requestUrl2);
				if (result != null) {
					if (result.contains("error")) {
						retCode = 2;
					} else {
						try {
							JSONTokener json = new JSONTokener(result);
							JSONObject jo = (JSONObject) json.nextValue();

							if (jo == null) {
								return 8;
							}
							// getString throws when a key is absent, so a reply missing uid or
							// display_name ends in the catch with 8.
							userId = jo.getString("uid");
							displayName = jo.getString("display_name");
							if (userId == null || displayName == null) {
								retCode = 8;
							} else {
								retCode = 0;
							}

						} catch(Exception e) {
							e.printStackTrace();
							retCode = 8;
						}
					}

				}
			}
		}
		return retCode;
	}

	@Override
	public boolean loadModule() {
		CloudTransferListener listener = (CloudTransferListener) AppInstance.getInstance().findPlugin("cloud");
		listener.addAccount(this);
		return true;
	}


	@Override
	public String getDisplayName() {
		return "DropBox";
	}


	@Override
	public String getLocalRoot() {
		return CloudHomeModule.DROPBOX_PATH;
	}


	@Override
	public void open(FileItem item, CloudEntry aCloudEntry) {
	}


	@Override
	public void showLoginView(View view, LoadCallback callback) {
		this.callback = callback;
		layout = (RelativeLayout)view;
		progressDialog = new ProgressDialog(AppInstance.getInstance().getHomeModule().getContext());
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(false);
		progressDialog.setMessage(AppInstance.getInstance().getContext().getString(R.string.cloud_getauthaddr));
		progressDialog.show();
		AppInstance.getInstance().getRenderer().addListener(new FetchDropboxStatusTask(this), false);
	}


	@Override
	public int listFiles(CloudEntry aCloudEntry, CloudFileItem parent, List<CloudFileItem> outItems, CloudConnector aCloudDisk) {
		int retCode = 0;
		retCode = listDirectory(aCloudEntry.parentPath, aCloudEntry.remoteHash, parent.parentPath);
		if (retCode == 0) {
			outItems.clear();
			if (retCode == 0) {
				for (int i = 0; i < folderNames.size(); i++) {
					CloudFileItem newItem = new CloudFileItem();
					newItem.type = 4112;
					newItem.displayName = folderNames.get(i);
					// path keeps readable names with "/" for display and later requests.
					// parentPath holds the percent-encoded remote path that listDirectory and the
					// share request append to URLs.
					newItem.path = parent.path + folderNames.get(i) + "/";
					newItem.dateText = CloudUtil.formatDate(folderModified.get(i));
					newItem.modifiedTime = CloudUtil.parseDate(folderModified.get(i));
					newItem.parentPath = parent.parentPath + URLEncoder.encode(folderNames.get(i)).replace("+", "%20") + "/";
					newItem.remoteParent = parent.path;
					newItem.rootPath = parent.parentPath;
					outItems.add(newItem);
				}

				for (int i = 0; i < fileNames.size(); i++) {
					CloudFileItem newItem2 = new CloudFileItem();
					newItem2.type = 4097;
					newItem2.displayName = fileNames.get(i);
					newItem2.dateText = CloudUtil.formatDate(fileModified.get(i));
					newItem2.modifiedTime = CloudUtil.parseDate(fileModified.get(i));
					newItem2.sizeText = CloudUtil.formatSize(fileSizes.get(i));
					// fileType holds the byte size, capped at Integer.MAX_VALUE. For example
					// "5000000000" is stored as 2147483647. The download size check reads it back.
					newItem2.fileType = (int) Math.min(Long.parseLong(fileSizes.get(i)), Integer.MAX_VALUE);
					newItem2.path = parent.path + fileNames.get(i);
					newItem2.parentPath = parent.parentPath + URLEncoder.encode(fileNames.get(i)).replace("+", "%20");
					newItem2.remoteParent = parent.path;
					newItem2.rootPath = parent.parentPath;
					outItems.add(newItem2);
				}
			}
		} else if (retCode != 13) {
			retCode = 8;
		}
		return retCode;
	}


	@Override
	public int getIcon(boolean add) {
		int id = R.drawable._30500_cloud_dropbox_icon;
		if(add)
			id = R.drawable._30500_cloud_dropbox_add;
		return id;
	}


	@Override
	public String getName() {
		return "Dropbox";
	}


	@Override
	public int renameFile(CloudEntry aCloudEntry, CloudFileItem root, String dest) {
		return moveFile(aCloudEntry.parentPath, aCloudEntry.remoteHash, root.path, root.remoteParent + dest);
	}


	@Override
	public int downloadFile(CloudEntry aCloudEntry, CloudFileItem newItem, String path, int featureHandle, CloudConnector aCloudDisk) {
		String parent = path.substring(0, path.lastIndexOf("/"));
		File filePath = new File(parent);
		if (!filePath.exists()) {
			CloudUtil.createDirectory(parent);
		}
		File uploadFile = new File(path);
		if (uploadFile.exists()) {
			path = com.ralderia.app.util.FileUtil.getUniquePath(path);
		}
		String destDir = newItem.path.substring(1);
		if (Integer.valueOf(newItem.fileType) > com.ralderia.app.util.FileUtil.getAvailableSpace()) {
			return 50;
		} else {
			return downloadFile(aCloudEntry.parentPath, aCloudEntry.remoteHash, path, destDir, String.valueOf(featureHandle));
		}
	}


	@Override
	public int deleteFiles(CloudEntry aCloudEntry, List<CloudFileItem> list) {
		int retCode = -1;
		for (int i = 0; i < list.size(); i++){
			retCode = deleteFile(aCloudEntry.parentPath, aCloudEntry.remoteHash, list.get(i).path);
			if (retCode != 0) {
				break;
			}
		}
		return retCode;
	}


	@Override
	public String getSharedLink(CloudEntry aCloudEntry, CloudFileItem item) {
		return requestShareUrl(aCloudEntry.parentPath, aCloudEntry.remoteHash, item.parentPath);
	}


	@Override
	public int uploadFile(CloudEntry aCloudEntry, CloudFileItem item, String savePath, int featureHandle, CloudConnector aCloudDisk) {
		String src = URLEncoder.encode(item.path).replace("+", "%20").replace("%2F", "/");
		return uploadFile(aCloudEntry.parentPath, aCloudEntry.remoteHash, savePath, src, String.valueOf(featureHandle));
	}


	@Override
	public int createFolder(CloudEntry aCloudEntry, CloudFileItem item, String fileName) {
		return createFolder(aCloudEntry.parentPath, aCloudEntry.remoteHash, item.path + fileName);
	}
}
