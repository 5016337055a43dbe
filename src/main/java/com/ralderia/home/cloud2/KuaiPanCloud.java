/*
 * Connects the app's cloud file browser to one cloud storage service through its OAuth 1.0 HTTP
 * API. It covers the login token exchange, folder listing, folder creation, upload, download,
 * move, delete and share links. The public interface methods pass the CloudEntry's parentPath and
 * remoteHash fields as the access token and token secret to private methods. Each private method
 * builds a signed request, sends it and turns the reply into an int status, 0 meaning success.
 * listDirectory fills five shared lists that uploadFile and listFiles read right after calling it.
 * Transfers poll CloudHomeModule.removedTaskMark to stop early and report progress to the "cloud"
 * plugin.
 */
package com.ralderia.home.cloud2;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.ralderia.home.http.HttpUtil;
import com.ralderia.home.http.OAuthUtil;
import com.ralderia.view.filebrowser.adapter.FileItem;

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
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class KuaiPanCloud implements HomeTab, CloudAccount {

    /**
     * The consumer key is sent as oauth_consumer_key and the consumer secret is the first half of
     * every HMAC-SHA1 signing key, so both take part in every request below.
     */
    String consumerKey = "YOUR_CONSUMER_KEY";
    String consumerSecret = "YOUR_CONSUMER_SECRET";

    RelativeLayout container;
    /**
     * requestToken and verifier are the inputs to requestAccessToken; accessToken, tokenSecret and
     * userId are what it stores on success.
     */
    String requestToken;
    String verifier;
    String accessToken;
    String tokenSecret;
    private String userId;
    String userName;
    List<CloudEntry> fileItems = new ArrayList<CloudEntry>();
    ProgressDialog progressDialog;
    LoadCallback callback;

    /**
     * Lists one remote folder and spreads its entries over the shared lists: files go to
     * fileNames, fileModifyTimes and fileSizes at matching indexes, and everything else goes to
     * folderNames and folderModifyTimes. path is appended to the URL unchanged, so callers must
     * pass it already percent-encoded. Returns 1 when there is no reply, 13 when the reply
     * mentions an expired authorization, 3 when there is no JSON object, and 8 on any parse or
     * cast failure. The lists are cleared only after the reply has parsed, so a failed call leaves
     * the previous listing in place.
     */
    private int listDirectory(String accessToken, String tokenSecret, String path) {
        OAuthUtil oa;
        String url = CloudUtil.serverUrl("KuaiPan", "http://openapi.kuaipan.cn/1/metadata/kuaipan") + path;
        URLEncoder.encode(url);
        oa = new OAuthUtil();
        String param = oa.buildSignatureWithToken(url, consumerKey, consumerSecret, accessToken, tokenSecret);
        param = url + "?" + param;

        param = HttpUtil.postEmpty(param);
        int resultCode = -1;
        if (param == null)
            return 1;
        if (param.indexOf("authorization expired") != -1){
            return 13;

        }
        try {
            JSONTokener jsonTokener = new JSONTokener(param);
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();

            if (jsonObject == null) {
                return 3;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("files");
            if (jsonArray == null) {
                return 3;
            }
            // All five lists are cleared together so their indexes stay aligned; the next loop
            // relies on that when it appends to them in step.
            fileNames.clear();
            fileModifyTimes.clear();
            fileSizes.clear();
            folderNames.clear();
            folderModifyTimes.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Any entry whose type is not exactly "file" is treated as a folder.
                if (jsonArray.getJSONObject(i).getString("type").equals("file")) {
                    fileNames.add(jsonArray.getJSONObject(i).getString("name"));
                    fileModifyTimes.add(jsonArray.getJSONObject(i).getString("modify_time"));
                    fileSizes.add(jsonArray.getJSONObject(i).getString("size"));
                } else {
                    folderNames.add(jsonArray.getJSONObject(i).getString("name"));
                    folderModifyTimes.add(jsonArray.getJSONObject(i).getString("modify_time"));
                }
            }
            resultCode = 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }

        return resultCode;
    }

    /**
     * Moves or renames a remote item by sending both paths in one signed request. Returns 0 only
     * when the reply contains the exact text {"msg":"ok"}, 1 when there is no reply, 13 when the
     * authorization has expired, and 2 for any other reply.
     */
    private int moveFile(String accessToken, String tokenSecret, String path, String toPath) {
        String p = URLEncoder.encode(path);
        // URLEncoder writes a space as '+', but OAuth percent-encoding needs "%20"; a path such as
        // "my file" must be signed as "my%20file" or the server computes a different signature.
        p = p.replace("+", "%20");
        String toP = URLEncoder.encode(toPath);
        toP = toP.replace("+", "%20");
        String nonce = OAuthUtil.generateNonce();
        String timestamp = OAuthUtil.generateTimestamp();
        String url = CloudUtil.serverUrl("KuaiPan", "http://openapi.kuaipan.cn/1/fileops/move");
        // The OAuth base string is METHOD&encoded-URL&encoded-parameters, with the parameters
        // sorted by name. That is why from_path comes first and to_path last here. The
        // already-encoded paths get encoded a second time as part of the whole parameter string.
        String signatureBaseString = "POST&" + URLEncoder.encode(url) + "&"
                + URLEncoder.encode("from_path=" + p + "&" + "oauth_consumer_key=" + consumerKey + "&" + "oauth_nonce=" + nonce
                + "&" + "oauth_signature_method=HMAC-SHA1" + "&" + "oauth_timestamp=" + timestamp + "&" + "oauth_token="
                + accessToken + "&" + "oauth_version=1.0" + "&" + "root=kuaipan" + "&" + "to_path=" + toP);
        // The signing key is consumerSecret + "&" + tokenSecret. The Base64 signature is
        // URL-encoded again because it can contain '+', '/' and '='.
        String signature = URLEncoder.encode(OAuthUtil.hmacSha1Base64(signatureBaseString, consumerSecret + "&"
                + tokenSecret));
        // The query sent carries the same parameters as the base string, plus oauth_signature.
        // Their order in the query does not matter, but each value must match the signed one byte
        // for byte.
        String param = "oauth_signature=" + signature + "&" + "from_path=" + p + "&" + "oauth_consumer_key="
                + consumerKey + "&" + "oauth_nonce=" + nonce + "&" + "oauth_signature_method=HMAC-SHA1" + "&"
                + "oauth_timestamp=" + timestamp + "&" + "oauth_token=" + accessToken + "&" + "oauth_version=1.0" + "&"
                + "root=kuaipan" + "&" + "to_path=" + toP;
        url = CloudUtil.serverUrl("KuaiPan", "http://openapi.kuaipan.cn/1/fileops/move");
        param = HttpUtil.postEmpty(url + "?" + param);
        if (param == null)
            return 1;
        if (param.contains("authorization expired")) {
            return 13;
        }
        if (param.contains("{\"msg\":\"ok\"}"))// success
        {
            return 0;
        }
        return 2;
    }

    /**
     * Uploads in two steps. A signed GET asks for an upload host, and the reply's "url" with
     * "1/fileops/upload_file" appended becomes the target. The file is then streamed as a single
     * multipart/form-data part. Returns 1, 3, 8 or 2 if the first step fails, 6 if the local file
     * is missing, 51 when cancelled mid-transfer, 13 on HTTP 401, and 0 only for HTTP 200 with
     * "file_id" in the body; everything else returns 8.
     */
    private int uploadFile(String accessToken, String tokenSecret, String localPath, String remotePath, String taskId) {
        String url = CloudUtil.serverUrl("KuaiPan", "http://api-content.dfs.kuaipan.cn/1/fileops/upload_locate");
        StringBuilder localBuilder = new StringBuilder();
        // lineStart is the opening boundary line of the multipart body, the boundary preceded by
        // "--" and followed by CRLF.
        localBuilder.append("--").append("aifudao7816510d1hq").append("\r\n");
        String lineStart = localBuilder.toString();
        String urls = HttpUtil.get(url + "?" + OAuthUtil.buildSignatureWithToken(url, consumerKey, consumerSecret, accessToken, tokenSecret));
        if (urls == null) {
            return 1;
        }

        String resultUrl = null;
        try {
            JSONTokener jsonTokener = new JSONTokener(urls);
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            if (jsonObject == null) {
                return 3;
            }
            // A reply whose "stat" is not "OK" ends the upload with 8 before any file data is
            // read.
            if (!jsonObject.getString("stat").equals("OK")) {
                return 8;
            }
            resultUrl = jsonObject.getString("url");
            resultUrl += "1/fileops/upload_file";
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }

        // overwrite=False is signed and sent with the path, and percentEncode is used for the path
        // here instead of the URLEncoder-plus-replace approach of the other methods.
        String p = OAuthUtil.percentEncode(remotePath);
        String nonce = OAuthUtil.generateNonce();
        String timestamp = OAuthUtil.generateTimestamp();
        String signatureBaseString = "POST&" + URLEncoder.encode(resultUrl) + "&"
                + OAuthUtil.percentEncode("oauth_consumer_key=" + consumerKey + "&" + "oauth_nonce=" + nonce + "&"
                + "oauth_signature_method=HMAC-SHA1" + "&" + "oauth_timestamp=" + timestamp + "&" + "oauth_token="
                + accessToken + "&" + "oauth_version=1.0" + "&" + "overwrite=False" + "&" + "path=" + p + "&"
                + "root=kuaipan");
        String signature = URLEncoder.encode(OAuthUtil.hmacSha1Base64(signatureBaseString, consumerSecret + "&"
                + tokenSecret));
        String param = "oauth_signature=" + signature + "&" + "oauth_consumer_key=" + consumerKey + "&" + "oauth_nonce="
                + nonce + "&" + "oauth_signature_method=HMAC-SHA1" + "&" + "oauth_timestamp=" + timestamp + "&"
                + "oauth_token=" + accessToken + "&" + "oauth_version=1.0" + "&" + "overwrite=False" + "&" + "path="
                + p + "&" + "root=kuaipan";
        url = resultUrl + "?" + param;
        param = null;
        File file = new File(localPath);
        if (!file.exists())
            return 6;

        OutputStream out = null;
        HttpURLConnection conn = null;
        try {

            StringBuilder sb = new StringBuilder();
            // Part headers end with a blank line (two CRLFs); after that blank line the raw file
            // bytes start.
            sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
            sb.append("Content-Type: application/octet-stream\r\n\r\n");

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            int contentLength = (int) file.length() + sb.toString().getBytes().length
                    + "\r\n".length()
                    + (new StringBuilder()).append("--").append("aifudao7816510d1hq").append("--\r\n").toString()
                    .length() + lineStart.length();
            // Fixed-length mode streams the body instead of buffering it all in memory. The int
            // cast means files of 2 GiB or more do not fit this length.
            conn.setFixedLengthStreamingMode(contentLength);
            conn.setRequestProperty("Content-Length", contentLength + "");
            conn.setRequestProperty("Content-Type", (new StringBuilder()).append("multipart/form-data")
                    .append(";boundary=").append("aifudao7816510d1hq").toString());
            conn.setUseCaches(false);
            out = conn.getOutputStream();
            DataOutputStream dataOut = new DataOutputStream(out);
            // Boundary and header go straight to out while file data goes through dataOut, which
            // wraps the same stream, so everything reaches the server in one ordered body.
            out.write(lineStart.getBytes());
            out.flush();
            out.write(sb.toString().getBytes());

            int readsize = 0;
            int size = (int) file.length();
            DataInputStream datain = null;
            // Reads the file in chunks of up to 128 KiB (131072 bytes), reopening it and skipping
            // readsize bytes on every pass. For a 300000-byte file the passes read 131072, 131072
            // and then the remaining 37856 bytes.
            while (readsize < file.length()) {
                if (datain != null)
                    datain.close();
                datain = new DataInputStream(new FileInputStream(file));
                datain.skipBytes(readsize);
                byte[] data = new byte[1024 * 128];
                if (readsize + 1024 * 128 > file.length()) {
                    int nSize = (int) file.length() - readsize;
                    size = datain.read(data, 0, nSize);
                } else {
                    size = datain.read(data, 0, 1024 * 128);
                }
                readsize += size;
                // Cancellation is checked after each chunk is read but before it is sent, so a
                // cancelled upload never sends a complete body and returns 51.
                if (CloudHomeModule.removedTaskMark == 1) {
                    datain.close();
                    dataOut.flush();
                    dataOut.close();
                    conn.disconnect();
                    return 51;
                }
                dataOut.write(data, 0, size);

                CloudTransferListener ct = (CloudTransferListener) AppInstance.getInstance().findPlugin("cloud");
                // The listener receives the cumulative byte count as its last argument; the other
                // three arguments are always 0 here.
                ct.onDownloadProgress(String.valueOf(taskId), 0, 0, 0, readsize);
                dataOut.flush();
            }
            // The closing CRLF and the "--boundary--" terminator complete the body; the length
            // computed above already counts both.
            out.write("\r\n".getBytes());
            out.write(((new StringBuilder()).append("--").append("aifudao7816510d1hq").append("--\r\n").toString())
                    .getBytes());

            if (dataOut != null)
                dataOut.close();
            if (datain != null)
                datain.close();

            // getResponseCode is called only after the whole body is written and the stream
            // closed, since with fixed-length streaming the request is not complete until then.
            int code = conn.getResponseCode();
            if (code == 401) {
                conn.disconnect();
                return 13;
            }
            String rspStr = null;
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuffer result = new StringBuffer();
            while ((rspStr = reader.readLine()) != null) {
                result.append(rspStr);
            }
            reader.close();
            conn.disconnect();
            if (code == 200) {
                if (result.toString().contains("file_id")) {
                    return 0;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (conn != null)
                conn.disconnect();
            return 8;
        }
        return 8;
    }

    /**
     * Creates a remote folder with a signed GET. Returns 0 when the reply contains "file_id", 1
     * when there is no reply, 13 when the authorization has expired and 2 otherwise.
     */
    private int createFolder(String accessToken, String tokenSecret, String path) {
        String nonce = OAuthUtil.generateNonce();
        String timestamp = OAuthUtil.generateTimestamp();
        String folder = URLEncoder.encode(path);
        folder = folder.replace("+", "%20");
        String url = CloudUtil.serverUrl("KuaiPan", "http://openapi.kuaipan.cn/1/fileops/create_folder");
        // The base string starts with "GET" to match the GET used to send this request; a method
        // mismatch invalidates the signature.
        String signatureBaseString = "GET&" + URLEncoder.encode(url) + "&"
                + URLEncoder.encode("oauth_consumer_key=" + consumerKey + "&" + "oauth_nonce=" + nonce + "&"
                        + "oauth_signature_method=HMAC-SHA1" + "&" + "oauth_timestamp=" + timestamp + "&" + "oauth_token="
                        + accessToken + "&" + "oauth_version=1.0" + "&" + "path=" + folder + "&" + "root=kuaipan");
        String signature = URLEncoder.encode(OAuthUtil.hmacSha1Base64(signatureBaseString, consumerSecret + "&"
                + tokenSecret));
        String param = "oauth_signature=" + signature + "&" + "oauth_consumer_key=" + consumerKey + "&" + "oauth_nonce="
                + nonce + "&" + "oauth_signature_method=HMAC-SHA1" + "&" + "oauth_timestamp=" + timestamp + "&"
                + "oauth_token=" + accessToken + "&" + "oauth_version=1.0" + "&" + "root=kuaipan" + "&" + "path="
                + folder;

        url = CloudUtil.serverUrl("KuaiPan", "http://openapi.kuaipan.cn/1/fileops/create_folder");
        url += "?" + param;
        param = HttpUtil.get(url);

        if (param == null) {
            return 1;
        }
        if (param.contains("authorization expired")) {
            return 13;
        }

        if (param.contains("file_id"))
            return 0;
        return 2;
    }

    /**
     * Downloads a remote file to localPath with a signed GET, following redirects. Returns 0 only
     * if at least one byte was written; a non-200 status, an I/O error or an empty body all give
     * 8, and cancellation gives 51.
     */
    private int downloadFile(String accessToken, String tokenSecret, String localPath, String remotePath, String taskId) {
        String url = CloudUtil.serverUrl("KuaiPan", "http://api-content.dfs.kuaipan.cn/1/fileops/download_file");
        String nonce = OAuthUtil.generateNonce();
        String timestamp = OAuthUtil.generateTimestamp();
        String fileName = URLEncoder.encode(remotePath);
        fileName = fileName.replace("+", "%20");
        url = CloudUtil.serverUrl("KuaiPan", "http://api-content.dfs.kuaipan.cn/1/fileops/download_file");
        String signatureBaseString = "GET&" + URLEncoder.encode(url) + "&"
                + URLEncoder.encode("oauth_consumer_key=" + consumerKey + "&" + "oauth_nonce=" + nonce + "&"
                + "oauth_signature_method=HMAC-SHA1" + "&" + "oauth_timestamp=" + timestamp + "&" + "oauth_token="
                + accessToken + "&" + "oauth_version=1.0" + "&" + "path=" + fileName + "&" + "root=kuaipan");
        String signature = URLEncoder.encode(OAuthUtil.hmacSha1Base64(signatureBaseString, consumerSecret + "&"
                + tokenSecret));
        String param = "oauth_signature=" + signature + "&" + "oauth_consumer_key=" + consumerKey + "&" + "oauth_nonce="
                + nonce + "&" + "oauth_signature_method=HMAC-SHA1" + "&" + "oauth_timestamp=" + timestamp + "&"
                + "oauth_token=" + accessToken + "&" + "oauth_version=1.0" + "&" + "path=" + fileName + "&"
                + "root=kuaipan";
        url += "?" + param;
        DefaultHttpClient client = null;
        FileOutputStream o = null;
        double totalSize = 0;
        try {
            client = new DefaultHttpClient();
            client.getParams().setParameter("http.protocol.handle-redirects", Boolean.TRUE);
            client.getParams().setParameter("http.protocol.content-charset", "UTF-8");
            client.getParams().setParameter("http.protocol.element-charset", "UTF-8");

            HttpGet get = new HttpGet(url);

            HttpResponse response = client.execute(get);
            // 判断服务器响应状态码 为200 表示成功 否则异常
            if (response.getStatusLine().getStatusCode() == 200) {
                InputStream stream = response.getEntity().getContent();
                // The local file is created only after a 200 status, so a failed request leaves no
                // empty file behind.
                o = new FileOutputStream(localPath);
                byte[] temp = new byte[1024];
                int size = 0;

                // Copies in 1 KiB steps, checking for cancellation before each write. After
                // cancelling, the bytes written so far remain in the local file.
                while ((size = stream.read(temp, 0, temp.length)) != -1) {
                    if (CloudHomeModule.removedTaskMark == 1) {
                        o.flush();
                        o.close();
                        get.abort();
                        return 51;
                    }
                    o.write(temp, 0, size);
                    // totalSize is cumulative, so for a 2500-byte file the listener sees 1024,
                    // 2048 and then 2500 if the stream returns full buffers.
                    totalSize += size;
                    CloudTransferListener ct = (CloudTransferListener) AppInstance.getInstance().findPlugin("cloud");
                    ct.onDownloadProgress(String.valueOf(taskId), 0, 0, 0, totalSize);
                }

                if (stream != null)
                    stream.close();

                if (o != null)
                    o.close();
            } else {
                return 8;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 8;
        } finally {
            // The finally block closes the output stream again and shuts down the client's
            // connection manager on every path, including the early return on cancellation.
            if (o != null) {
                try {
                    o.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (client != null)
                client.getConnectionManager().shutdown();
        }
        return (totalSize > 0) ? 0 : 8;
    }

    /**
     * Deletes one remote item with a signed GET. Returns 0 when the reply contains "msg":"ok", 1
     * when there is no reply, 13 when the authorization has expired and 2 otherwise.
     */
    private int deleteFile(String accessToken, String tokenSecret, String path) {
        String p = URLEncoder.encode(path);
        p = p.replace("+", "%20");
        String nonce = OAuthUtil.generateNonce();
        String timestamp = OAuthUtil.generateTimestamp();
        String url = CloudUtil.serverUrl("KuaiPan", "http://openapi.kuaipan.cn/1/fileops/delete");
        String signatureBaseString = "GET&" + URLEncoder.encode(url) + "&"
                + URLEncoder.encode("oauth_consumer_key=" + consumerKey + "&" + "oauth_nonce=" + nonce + "&"
                + "oauth_signature_method=HMAC-SHA1" + "&" + "oauth_timestamp=" + timestamp + "&" + "oauth_token="
                + accessToken + "&" + "oauth_version=1.0" + "&" + "path=" + p + "&" + "root=kuaipan");
        String signature = URLEncoder.encode(OAuthUtil.hmacSha1Base64(signatureBaseString, consumerSecret + "&"
                + tokenSecret));
        String param = "oauth_signature=" + signature + "&" + "oauth_consumer_key=" + consumerKey + "&" + "oauth_nonce="
                + nonce + "&" + "oauth_signature_method=HMAC-SHA1" + "&" + "oauth_timestamp=" + timestamp + "&"
                + "oauth_token=" + accessToken + "&" + "oauth_version=1.0" + "&" + "root=kuaipan" + "&" + "path=" + p;
        url = CloudUtil.serverUrl("KuaiPan", "http://openapi.kuaipan.cn/1/fileops/delete");
        param = HttpUtil.get(url + "?" + param);

        if (param == null)
            return 1;
        if (param.contains("authorization expired")) {
            return 13;
        }
        if (param.contains("\"msg\":\"ok\"")) {
            return 0;
        }
        return 2;
    }

    /**
     * Asks for a share link for path, which is appended to the URL unchanged and so must already
     * be encoded. Returns the reply's "url" value, or null when there is no reply, the
     * authorization has expired or the JSON cannot be read.
     */
    private String fetchShareUrl(String accessToken, String tokenSecret, String path) {
        String signatureString = CloudUtil.serverUrl("KuaiPan", "http://openapi.kuaipan.cn/1/shares/kuaipan") + path;
        String url = CloudUtil.serverUrl("KuaiPan", "http://openapi.kuaipan.cn/1/shares/kuaipan") + path;
        String param = HttpUtil.get(url + "?" + OAuthUtil.buildSignatureWithToken(signatureString, consumerKey, consumerSecret, accessToken, tokenSecret));

        if (param == null)
            return null;
        if (param.contains("authorization expired")) {
            return null;
        }
        try {
            JSONTokener jsonTokener = new JSONTokener(param);
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            if (jsonObject == null) {
                return null;
            }
            return jsonObject.getString("url");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Exchanges requestToken for an access token, passing verifier in the token-secret slot of the
     * signature. On success it stores accessToken, tokenSecret and userId, then loads the user
     * name. It returns 0 only if both steps succeed and 8 for any failure, including a "bad
     * verifier" reply.
     */
    final int requestAccessToken() {
        OAuthUtil oAuthUtil = new OAuthUtil();
        String url = CloudUtil.serverUrl("KuaiPan", "https://openapi.kuaipan.cn/open/accessToken");
        String urlString = oAuthUtil.buildSignatureWithToken(url, consumerKey, consumerSecret, requestToken, verifier);
        String param = HttpUtil.postEmpty(url + "?" + urlString);
        if (param == null)
            return 8;
        else if (param.indexOf("bad verifier") != -1)
            return 8;
        try {
            JSONTokener jsonTokener = new JSONTokener(param);
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            if (jsonObject == null)
                return 8;
            // The tokens are stored before loadAccountInfo runs because that method signs with
            // these fields; if it then fails, the stored tokens stay set even though 8 is
            // returned.
            this.accessToken = jsonObject.getString("oauth_token");
            this.tokenSecret = jsonObject.getString("oauth_token_secret");
            this.userId = jsonObject.getString("user_id");
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
        return loadAccountInfo() == 0 ? 0 : 8;
    }

    /**
     * Fetches the account details signed with the stored tokens and saves "user_name" into
     * userName. Returns 0 on success, 14 when the authorization has expired and 8 otherwise.
     */
    private int loadAccountInfo() {
        OAuthUtil oAuthUtil = new OAuthUtil();
        String url = CloudUtil.serverUrl("KuaiPan", "http://openapi.kuaipan.cn/1/account_info");
        String urlString = oAuthUtil
                .buildSignatureWithToken(url, consumerKey, consumerSecret, accessToken, tokenSecret);
        String param = HttpUtil.postEmpty(url + "?" + urlString);
        if (param == null)
            return 8;
        else if (param.indexOf("authorization expired") != -1)
            return 14;
        try {
            JSONTokener jsonTokener = new JSONTokener(param);
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            if (jsonObject == null)
                return 8;
            userName = jsonObject.getString("user_name");
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
        return 0;
    }

    /**
     * These lists hold only the most recent listDirectory result; a second call replaces the first
     * listing, so readers must use them right after the call that filled them.
     */
    private ArrayList<String> folderNames = new ArrayList<String>();
    private ArrayList<String> folderModifyTimes = new ArrayList<String>();
    private ArrayList<String> fileNames = new ArrayList<String>();
    private ArrayList<String> fileModifyTimes = new ArrayList<String>();
    private ArrayList<String> fileSizes = new ArrayList<String>();
    Handler loginHandler = new KuaiPanLoginHandler(this);
    Handler fallbackHandler = new AuthResultHandler(this);

    /**
     * parentFileItem.path is the readable remote folder path ending in "/", so the name is
     * appended directly.
     */
    @Override
    public int createFolder(CloudEntry entry, CloudFileItem parentFileItem, String name) {
        return createFolder(entry.parentPath, entry.remoteHash, parentFileItem.path + name);
    }

    /**
     * Uploads localPath into parentFileItem's folder under the local file name. If the folder
     * listing shows a file with that name, the name of FileUtil.getUniqueFilePath(localPath) is
     * used instead. If the listing fails, the original name is used. parentFileItem.path is
     * overwritten with the full remote path of the new file.
     */
    @Override
    public int uploadFile(CloudEntry entry, CloudFileItem parentFileItem, String localPath, int taskId, CloudConnector connector) {
        // With no '/' in localPath, lastIndexOf returns -1 and the whole string becomes the name.
        String remotePath = localPath.substring(localPath.lastIndexOf("/") + 1, localPath.length());
        String p = URLEncoder.encode(parentFileItem.path);
        p = p.replace("+", "%20");
        if (listDirectory(entry.parentPath, entry.remoteHash, p) == 0) {
            if (fileNames.size() != 0) {
                int i = 0;
                for (; i < fileNames.size(); i++) {
                    if (remotePath.equals(fileNames.get(i))) {
                        break;
                    }
                }
                if (i < fileNames.size()) {
                    String changed = com.ralderia.app.util.FileUtil.getUniqueFilePath(localPath);
                    remotePath = changed.substring(changed.lastIndexOf("/") + 1, changed.length());

                }
            }
        }
        parentFileItem.path = parentFileItem.path + remotePath;
        return uploadFile(entry.parentPath, entry.remoteHash, localPath, parentFileItem.path, String.valueOf(taskId));
    }

    /**
     * Lists parentFileItem's folder into subList, folders first and then files, replacing its old
     * contents only when the listing succeeds; otherwise returns 8 and leaves subList alone. Each
     * child's parentPath is the percent-encoded remote path, used for API calls, and its path is
     * the readable one. Both its rootPath and remoteParent point back to the parent.
     */
    @Override
    public int listFiles(CloudEntry entry, CloudFileItem parentFileItem, List<CloudFileItem> subList, CloudConnector n) {
        if (listDirectory(entry.parentPath, entry.remoteHash, parentFileItem.parentPath) == 0) {
            subList.clear();
            for (int j = 0; j < folderNames.size(); j++) {
                CloudFileItem tmpParentFileItem = new CloudFileItem();
                tmpParentFileItem.type = 4112;
                tmpParentFileItem.displayName = folderNames.get(j);
                // Times are parsed in the device's default time zone; a time that fails to parse
                // gives modifiedTime 0, while dateText keeps the server's text either way.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = formatter.parse(folderModifyTimes.get(j));
                    tmpParentFileItem.modifiedTime = date.getTime();
                } catch (ParseException e) {
                    tmpParentFileItem.modifiedTime = 0;
                }
                tmpParentFileItem.dateText = folderModifyTimes.get(j);

                // Folder children get a trailing "/" on both paths so that their own children can
                // be appended directly; for a parent with path "/a/" and a folder "b c", path
                // becomes "/a/b c/" and parentPath gains "b%20c/".
                tmpParentFileItem.parentPath = parentFileItem.parentPath
                        + URLEncoder.encode(folderNames.get(j)).replace("+", "%20") + "/";
                tmpParentFileItem.path = parentFileItem.path + folderNames.get(j) + "/";
                tmpParentFileItem.remoteParent = parentFileItem.path;
                tmpParentFileItem.rootPath = parentFileItem.parentPath;
                subList.add(tmpParentFileItem);
            }
            for (int j = 0; j < fileNames.size(); j++) {
                CloudFileItem tmpParentFileItem = new CloudFileItem();
                tmpParentFileItem.type = 4097;
                tmpParentFileItem.displayName = fileNames.get(j);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = formatter.parse(fileModifyTimes.get(j));
                    tmpParentFileItem.modifiedTime = date.getTime();
                } catch (ParseException e) {
                    tmpParentFileItem.modifiedTime = 0;
                }
                tmpParentFileItem.dateText = fileModifyTimes.get(j);
                tmpParentFileItem.parentPath = parentFileItem.parentPath
                        + URLEncoder.encode(fileNames.get(j)).replace("+", "%20");
                tmpParentFileItem.path = parentFileItem.path + fileNames.get(j);
                tmpParentFileItem.sizeText = CloudUtil.formatSize(fileSizes.get(j));
                // fileType carries the file size, capped at Integer.MAX_VALUE; downloadFile
                // compares it against free storage.
                tmpParentFileItem.fileType = (int) Math.min(Long.parseLong(fileSizes.get(j)), Integer.MAX_VALUE);
                tmpParentFileItem.remoteParent = parentFileItem.path;
                tmpParentFileItem.rootPath = parentFileItem.parentPath;
                subList.add(tmpParentFileItem);
            }
        } else {
            return 8;
        }
        return 0;
    }

    /**
     * Deletes items one at a time and stops at the first nonzero result, returning that code.
     * Items deleted before the failure stay deleted. An empty list returns -1.
     */
    @Override
    public int deleteFiles(CloudEntry entry, List<CloudFileItem> fileItems) {
        int flag = -1;
        for (int i = 0; i < fileItems.size(); i++) {
            flag = deleteFile(entry.parentPath, entry.remoteHash, fileItems.get(i).path);
            if (flag != 0) {
                break;
            }
        }
        return flag;
    }

    @Override
    public int getIcon(boolean isLargeIcon) {
        return isLargeIcon ? com.Zaltero.Mobile.PDF.pad.R.drawable._30500_cloud_kuaipan_add : com.Zaltero.Mobile.PDF.pad.R.drawable._30500_cloud_kuaipan_icon;
    }

    @Override
    public String getName() {
        return "KuaiPan";
    }

    @Override
    public String getSharedLink(CloudEntry entry, CloudFileItem item) {
        return fetchShareUrl(entry.parentPath, entry.remoteHash, item.parentPath);
    }

    /**
     * Keeps the callback and container for the login flow, shows a progress dialog that cannot be
     * cancelled, and posts a RequestTokenTask to the renderer to start it.
     */
    @Override
    public void showLoginView(View view, LoadCallback callback) {
        this.callback = callback;
        container = (RelativeLayout) view;
        progressDialog = new ProgressDialog(AppInstance.getInstance().getHomeModule().getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(AppInstance.getInstance().getContext().getString(com.Zaltero.Mobile.PDF.pad.R.string.cloud_getauthaddr));
        progressDialog.show();
        AppInstance.getInstance().getRenderer().post(new RequestTokenTask(this), false);
    }

    @Override
    public void open(FileItem item, CloudEntry entry) {
    }

    @Override
    public int renameFile(CloudEntry entry, CloudFileItem item, String text) {
        return moveFile(entry.parentPath, entry.remoteHash, item.path, item.remoteParent + text);
    }

    /**
     * Prepares localPath before downloading. It creates the parent directory if needed and
     * switches to a unique path if the file already exists. It returns 50 when the item's size,
     * held in fileType, is larger than the available storage reported by FileUtil.
     */
    @Override
    public int downloadFile(CloudEntry entry, CloudFileItem item, String localPath, int id, CloudConnector connector) {
        String path = localPath.substring(0, localPath.lastIndexOf("/"));
        if (!new File(path).exists()) {
            CloudUtil.createDirectory(path);
        }
        File f = new File(localPath);
        if (f.exists()) {
            localPath = com.ralderia.app.util.FileUtil.getUniqueFilePath(localPath);
        }
        if (Integer.valueOf(item.fileType) > com.ralderia.app.util.FileUtil.getAvailableStorageSize()) {
            return 50;
        }

        int flag = downloadFile(entry.parentPath, entry.remoteHash, localPath, item.path, String.valueOf(id));
        return flag;
    }

    /**
     * Registers this account with the "cloud" plugin; it always reports success.
     */
    @Override
    public boolean loadModule() {
        ((CloudTransferListener) AppInstance.getInstance().findPlugin("cloud")).addServer(this);
        return true;
    }

    public String getTitle() {
        return "KuaiPan";
    }

    @Override
    public String getLocalRoot() {
        return CloudHomeModule.KUAIPAN_PATH;
    }
}
