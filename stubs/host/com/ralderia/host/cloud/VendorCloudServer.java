/*
 * Sign-in returns one fixed session token. Later calls must carry it as the access_token query
 * value or in the session cookie; without it they get a 200 reply whose message is TOKEN_ERROR.
 * Uploads and downloads take two steps: a documents call returns an /s3/ URL, and that URL reads
 * or writes the file under the root. Reading positions are held in memory per document id.
 * get_pdf_streamV2 returns, as Base64, either the whole file or, for stream_type 1, the first
 * requested range clipped to the file's length.
 */
package com.ralderia.host.cloud;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the vendor's PDF cloud REST service (users, documents with signed transfer URLs,
 * reading positions, PDF byte-range streaming) on this machine. Documents are the files of a
 * local folder, their id is the file name (URL-encoded where an upload hands it out with its signed
 * URL, as both go into URL paths); one account (e-mail and password) is known; a
 * document can be given an open password, which stream requests must carry.
 */
public class VendorCloudServer extends HostServer {
    private final String email;
    private final String password;
    private final String token = "session-token";
    private final Map<String, String> docPasswords = new HashMap<>();
    private final Map<String, JSONObject> readingData = new HashMap<>();

    public VendorCloudServer(File root, String email, String password) throws IOException {
        super(root);
        this.email = email;
        this.password = password;
    }

    public void setDocumentPassword(String docId, String pdfPassword) {
        docPasswords.put(docId, pdfPassword);
    }

    public synchronized void setReadingPage(String docId, int page) throws Exception {
        JSONObject client = new JSONObject().put("zoom_mode", "100").put("page_rotate", "0")
                .put("client_name", "other").put("display_mode", "0");
        readingData.put(docId, new JSONObject().put("page_id", String.valueOf(page)).put("start_pos_x", "0")
                .put("start_pos_y", "0").put("updateTime", String.valueOf(System.currentTimeMillis()))
                .put("reading_client_data", client));
    }

    public synchronized int readingPage(String docId) {
        JSONObject data = readingData.get(docId);
        return data == null ? -1 : Integer.parseInt(data.optString("page_id", "-1"));
    }

    static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    @Override
    protected synchronized void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        boolean signedIn = token.equals(query.get("access_token"))
                || (cookie != null && cookie.contains("ZALTERO_SESSIONID=" + token));
        if (path.equals("/rest/users/accessToken")) {
            boolean ok = email.equals(query.get("email")) && password.equals(query.get("password"));
            json(ex, 200, new JSONObject().put("message", ok ? "SUCCESS" : "PASSWORD_ERROR").put("data", ok ? token : "").toString());
        } else if (path.startsWith("/s3/")) {
            File file = new File(root, path.substring(4));
            if (method.equals("PUT")) {
                Files.write(file.toPath(), body(ex));
                send(ex, 200, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
        } else if (!signedIn) {
            json(ex, 200, "{\"message\":\"TOKEN_ERROR\",\"msg\":\"TOKEN_ERROR\"}");
        } else if (path.equals("/rest/documents") && method.equals("GET")) {
            JSONArray list = new JSONArray();
            File[] files = root.listFiles();
            Arrays.sort(files);
            for (File f : files) {
                list.put(new JSONObject().put("doc_id", f.getName()).put("doc_hash", md5(Files.readAllBytes(f.toPath())))
                        .put("path", "/" + f.getName()).put("size", String.valueOf(f.length()))
                        .put("ctime", String.valueOf(f.lastModified())));
            }
            json(ex, 200, new JSONObject().put("message", "SUCCESS").put("data", list).toString());
        } else if (path.equals("/rest/documents/upload")) {
            JSONObject req = new JSONObject(new String(body(ex), StandardCharsets.UTF_8));
            String id = URLEncoder.encode(new File(req.getString("path")).getName(), "UTF-8").replace("+", "%20");
            json(ex, 200, new JSONObject().put("message", "SUCCESS").put("data",
                    new JSONObject().put("s3SignedUrl", baseUrl() + "/s3/" + id).put("id", id)).toString());
        } else if (path.startsWith("/rest/documents/") && path.endsWith("/downloadurl")) {
            String id = path.substring(16, path.length() - 12);
            json(ex, 200, new JSONObject().put("message", "SUCCESS").put("data",
                    new JSONObject().put("s3SignedUrl", baseUrl() + "/s3/" + id)).toString());
        } else if (path.startsWith("/rest/documents/")) {
            File file = new File(root, path.substring(16));
            if (method.equals("DELETE")) {
                file.delete();
            } else if (method.equals("PUT")) {
                JSONObject req = new JSONObject(new String(body(ex), StandardCharsets.UTF_8));
                if (req.has("name")) {
                    file.renameTo(new File(root, req.getString("name")));
                }
            }
            json(ex, 200, "{\"message\":\"SUCCESS\"}");
        } else if (path.equals("/rest/reading/download_reading_data")) {
            JSONObject req = new JSONObject(new String(body(ex), StandardCharsets.UTF_8));
            JSONObject data = readingData.get(req.getString("doc_id"));
            json(ex, 200, new JSONObject().put("msg", "SUCCESS").put("data", data == null ? JSONObject.NULL : data).toString());
        } else if (path.equals("/rest/reading/upload_reading_data")) {
            JSONObject req = new JSONObject(new String(body(ex), StandardCharsets.UTF_8));
            JSONObject data = req.getJSONObject("reading_data");
            data.put("updateTime", String.valueOf(System.currentTimeMillis()));
            readingData.put(req.getString("doc_id"), data);
            json(ex, 200, "{\"msg\":\"SUCCESS\"}");
        } else if (path.equals("/rest/reading/get_pdf_streamV2")) {
            JSONObject req = new JSONObject(new String(body(ex), StandardCharsets.UTF_8));
            String id = req.getString("doc_id");
            String needed = docPasswords.get(id);
            if (needed != null && !needed.equals(req.optString("doc_password", null))) {
                json(ex, 200, new JSONObject().put("ret", req.has("doc_password") ? "100001" : "100013")
                        .put("msg", "PASSWORD_REQUIRED").toString());
                return;
            }
            byte[] data = Files.readAllBytes(new File(root, id).toPath());
            if (req.getString("stream_type").equals("1")) {
                JSONObject range = req.getJSONArray("stream_request").getJSONObject(0);
                int offset = Math.min(range.getInt("stream_offset"), data.length);
                int size = Math.min(range.getInt("stream_size"), data.length - offset);
                data = Arrays.copyOfRange(data, offset, offset + size);
            }
            json(ex, 200, new JSONObject().put("ret", "0").put("msg", "SUCCESS").put("stream_list",
                    new JSONArray().put(new JSONObject().put("data", Base64.getEncoder().encodeToString(data)))).toString());
        } else {
            json(ex, 404, "{\"message\":\"NOT_FOUND\"}");
        }
    }
}
