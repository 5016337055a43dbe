/*
 * Serves Google Drive v2 calls from a local folder, but it keeps no expiry on tokens and stores no
 * permissions.
 */
package com.ralderia.host.cloud;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the Google Drive v2 service and its OAuth 2 pages on this machine: sign-in (the
 * authorize page redirects at once with a code), tokens, user info, and the files of a local
 * folder ("root" is that folder, other items get numeric ids as first seen): listing, metadata
 * and content, new folder, title/parent change, delete, media upload and link sharing.
 */
public class GoogleDriveServer extends HostServer {
    private final String userName;
    private final Map<String, File> items = new HashMap<>();
    private final Set<String> accessTokens = new HashSet<>();
    private final Set<String> refreshTokens = new HashSet<>();
    private final Set<String> codes = new HashSet<>();
    private int nextId = 2000;

    public GoogleDriveServer(File root, String userName) throws IOException {
        super(root);
        this.userName = userName;
        items.put("root", root);
    }

    private String idOf(File file) {
        for (Map.Entry<String, File> e : items.entrySet()) {
            if (e.getValue().equals(file)) {
                return e.getKey();
            }
        }
        String id = String.valueOf(nextId++);
        items.put(id, file);
        return id;
    }

    private static String token(HttpExchange ex, Map<String, String> query) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null ? auth.replace("Bearer ", "") : query.get("access_token");
    }

    private File parentOf(JSONObject req) throws Exception {
        String id = req.getJSONArray("parents").getJSONObject(0).getString("id");
        File parent = items.get(id);
        if (parent == null || !parent.isDirectory()) {
            throw new IllegalArgumentException("no folder " + id);
        }
        return parent;
    }

    private JSONObject describe(File file) throws Exception {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String id = idOf(file);
        File folder = file.getParentFile();
        JSONObject o = new JSONObject().put("id", id).put("title", file.getName())
                .put("mimeType", file.isDirectory() ? "application/vnd.google-apps.folder" : "application/octet-stream")
                .put("modifiedDate", iso.format(new Date(file.lastModified())))
                .put("alternateLink", baseUrl() + "/open/" + id);
        if (!file.equals(root)) {
            o.put("parents", new JSONArray().put(new JSONObject().put("id", idOf(folder)).put("isRoot", folder.equals(root))));
        }
        if (file.isFile()) {
            o.put("fileSize", String.valueOf(file.length()));
            o.put("downloadUrl", baseUrl() + "/drive/v2/files/" + id + "?alt=media");
        }
        return o;
    }

    @Override
    protected synchronized void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        String[] parts = path.split("/");
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        if (path.equals("/o/oauth2/auth")) {
            String code = "code" + (nextId++);
            codes.add(code);
            redirect(ex, query.get("redirect_uri") + "?code=" + code);
        } else if (path.equals("/o/oauth2/token")) {
            Map<String, String> f = form(new String(body(ex), StandardCharsets.UTF_8));
            boolean ok = "authorization_code".equals(f.get("grant_type")) ? codes.remove(f.get("code"))
                    : refreshTokens.contains(f.get("refresh_token"));
            if (!ok) {
                // A failed grant answers with status 200 here, while Google answers a failed token
                // request with 400.
                json(ex, 200, "{\"error\":\"invalid_grant\"}");
                return;
            }
            String access = "g" + (nextId++);
            accessTokens.add(access);
            // The answer has no expires_in field, which Google sends with every access token.
            JSONObject answer = new JSONObject().put("access_token", access).put("token_type", "Bearer");
            if ("authorization_code".equals(f.get("grant_type"))) {
                String refresh = "gr" + (nextId++);
                refreshTokens.add(refresh);
                answer.put("refresh_token", refresh);
            }
            json(ex, 200, answer.toString());
        } else if (!accessTokens.contains(token(ex, query))) {
            json(ex, 401, "{\"error\":{\"code\":401,\"message\":\"Invalid Credentials\"}}");
        } else if (path.equals("/oauth2/v1/userinfo")) {
            // The email is a fixed value for every user.
            json(ex, 200, new JSONObject().put("name", userName).put("email", "drive@example.com").toString());
        } else if (path.equals("/drive/v2/files") && method.equals("GET")) {
            // Only a "'id' in parents" query is read. Any other query, or none, gives an empty
            // list, whereas Drive lists every file that matches.
            Matcher m = Pattern.compile("'([^']*)' in parents").matcher(query.getOrDefault("q", ""));
            File folder = m.find() ? items.get(m.group(1)) : null;
            JSONArray list = new JSONArray();
            File[] children = folder == null ? new File[0] : folder.listFiles();
            Arrays.sort(children);
            for (File child : children) {
                list.put(describe(child));
            }
            json(ex, 200, new JSONObject().put("kind", "drive#fileList").put("items", list).toString());
        } else if (path.equals("/drive/v2/files") && method.equals("POST")) {
            JSONObject req = new JSONObject(new String(body(ex), StandardCharsets.UTF_8));
            File folder = new File(parentOf(req), req.getString("title"));
            // An existing folder of that title gives 400 here, though Drive allows several items
            // with the same title in one folder.
            if (!"application/vnd.google-apps.folder".equals(req.optString("mimeType")) || !folder.mkdir()) {
                json(ex, 400, "{\"error\":{\"code\":400,\"message\":\"Bad Request\"}}");
                return;
            }
            json(ex, 200, describe(folder).toString());
        } else if (path.equals("/upload/drive/v2/files") && method.equals("POST")) {
            // A media upload makes an untitled file in the root; its title and parent come later.
            File file = new File(root, "Untitled");
            for (int i = 1; file.exists(); i++) {
                file = new File(root, "Untitled (" + i + ")");
            }
            Files.write(file.toPath(), body(ex));
            json(ex, 200, describe(file).toString());
        } else if (path.startsWith("/drive/v2/files/") && parts.length == 5 && items.containsKey(parts[4])) {
            File item = items.get(parts[4]);
            if (method.equals("GET") && "media".equals(query.get("alt"))) {
                send(ex, 200, "application/octet-stream", Files.readAllBytes(item.toPath()));
            } else if (method.equals("GET")) {
                json(ex, 200, describe(item).toString());
            } else if (method.equals("DELETE")) {
                deleteAll(item);
                items.remove(parts[4]);
                send(ex, 204, "application/json", new byte[0]);
            } else if (method.equals("PUT")) {
                JSONObject req = new JSONObject(new String(body(ex), StandardCharsets.UTF_8));
                File moved = new File(req.has("parents") ? parentOf(req) : item.getParentFile(),
                        req.optString("title", item.getName()));
                // A title already taken gives 409 here, while Drive allows duplicate titles.
                if (!moved.equals(item) && (moved.exists() || !item.renameTo(moved))) {
                    json(ex, 409, "{\"error\":{\"code\":409,\"message\":\"Conflict\"}}");
                    return;
                }
                items.put(parts[4], moved);
                json(ex, 200, describe(moved).toString());
            }
        } else if (path.startsWith("/drive/v2/files/") && path.endsWith("/permissions") && method.equals("POST")
                && items.containsKey(parts[4])) {
            JSONObject req = new JSONObject(new String(body(ex), StandardCharsets.UTF_8));
            // Nothing is stored and no permission id is returned, unlike Drive, which keeps the
            // permission and returns its id.
            json(ex, 200, new JSONObject().put("kind", "drive#permission").put("role", req.getString("role"))
                    .put("type", req.getString("type")).toString());
        } else {
            json(ex, 404, "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}");
        }
    }
}
