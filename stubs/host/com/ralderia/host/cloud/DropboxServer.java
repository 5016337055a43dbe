/*
 * Serves Dropbox v1 calls from a local folder, with fixed or trimmed values where Dropbox gives
 * account-specific or richer answers.
 */
package com.ralderia.host.cloud;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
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

/**
 * Stands in for the Dropbox v1 service (api, api-content and www hosts) on this machine, with
 * OAuth 1.0 tokens (signatures are not checked): request token, an authorize page that approves
 * at once and redirects to authorize_submit, access token, account info, and the files of a local
 * folder under root "dropbox": metadata listing, download, chunked upload and commit, move,
 * new folder, delete and share links. Unknown access tokens get 401.
 */
public class DropboxServer extends HostServer {
    private final String userName;
    private final Map<String, String> requestSecrets = new HashMap<>();
    private final Set<String> approved = new HashSet<>();
    private final Set<String> accessTokens = new HashSet<>();
    private final Map<String, ByteArrayOutputStream> uploads = new HashMap<>();
    private int nextId = 1000;

    public DropboxServer(File root, String userName) throws IOException {
        super(root);
        this.userName = userName;
    }

    /** A token of the given length (the v1 tokens have fixed lengths). */
    private String token(char kind, int length) {
        StringBuilder t = new StringBuilder().append(kind).append(nextId++);
        while (t.length() < length) {
            t.append('x');
        }
        return t.toString();
    }

    private static String modified(File file) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(file.lastModified()));
    }

    private JSONObject describe(String path, File file) throws Exception {
        // Metadata here holds only path, is_dir, bytes, modified and root, while Dropbox v1 also
        // sends fields such as rev, size and icon.
        return new JSONObject().put("path", path).put("is_dir", file.isDirectory())
                .put("bytes", file.isDirectory() ? 0 : file.length()).put("modified", modified(file)).put("root", "dropbox");
    }

    private static String join(String folder, String name) {
        return (folder.endsWith("/") ? folder : folder + "/") + name;
    }

    @Override
    protected synchronized void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        if (path.equals("/1/oauth/request_token")) {
            String token = token('q', 16);
            String secret = token('s', 16);
            requestSecrets.put(token, secret);
            send(ex, 200, "text/plain", ("oauth_token_secret=" + secret + "&oauth_token=" + token).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("/1/oauth/authorize")) {
            String token = query.get("oauth_token");
            if (!requestSecrets.containsKey(token)) {
                send(ex, 400, "text/plain", "unknown request token".getBytes(StandardCharsets.UTF_8));
                return;
            }
            approved.add(token);
            redirect(ex, baseUrl() + "/1/oauth/authorize_submit?oauth_token=" + token);
            return;
        }
        if (path.equals("/1/oauth/authorize_submit")) {
            send(ex, 200, "text/html", "<html><body>Approved</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("/1/oauth/access_token")) {
            String request = query.get("oauth_token");
            if (!approved.remove(request)) {
                json(ex, 401, "{\"error\": \"Unauthorized\"}");
                return;
            }
            requestSecrets.remove(request);
            String token = token('a', 16);
            accessTokens.add(token);
            // The uid is always 77 here, whereas Dropbox returns the account's own uid.
            send(ex, 200, "text/plain", ("oauth_token=" + token + "&oauth_token_secret=" + token('t', 15) + "&uid=77")
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The fileops calls carry their parameters in a form body, the others in the query.
        boolean formBody = path.startsWith("/1/fileops/") || path.startsWith("/1/shares/");
        Map<String, String> params = new HashMap<>(query);
        if (formBody) {
            params.putAll(form(new String(body(ex), StandardCharsets.UTF_8)));
        }
        if (!accessTokens.contains(params.get("oauth_token"))) {
            json(ex, 401, "{\"error\": \"Unauthorized\"}");
            return;
        }
        if (path.equals("/1/account/info")) {
            // The uid and display name are fixed by this server and not read from any account, and
            // the other account fields Dropbox returns are left out.
            json(ex, 200, new JSONObject().put("uid", 77).put("display_name", userName).toString());
        } else if (path.startsWith("/1/metadata/dropbox")) {
            String folderPath = path.substring("/1/metadata/dropbox".length());
            File folder = file(folderPath);
            if (!folder.exists()) {
                json(ex, 404, "{\"error\": \"Path not found\"}");
                return;
            }
            JSONObject answer = describe(folderPath.isEmpty() ? "/" : folderPath, folder);
            JSONArray contents = new JSONArray();
            File[] children = folder.listFiles();
            Arrays.sort(children);
            for (File child : children) {
                contents.put(describe(join(folderPath, child.getName()), child));
            }
            json(ex, 200, answer.put("contents", contents).toString());
        } else if (path.startsWith("/1/files/dropbox/") && method.equals("GET")) {
            File file = file(path.substring("/1/files/dropbox".length()));
            if (!file.isFile()) {
                json(ex, 404, "{\"error\": \"File not found\"}");
                return;
            }
            send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else if (path.equals("/1/chunked_upload") && method.equals("PUT")) {
            String id = params.get("upload_id");
            if (id == null) {
                id = "u" + (nextId++);
                uploads.put(id, new ByteArrayOutputStream());
            }
            ByteArrayOutputStream upload = uploads.get(id);
            if (upload == null || upload.size() != Integer.parseInt(params.getOrDefault("offset", "0"))) {
                json(ex, 400, "{\"error\": \"Submitted input out of alignment\"}");
                return;
            }
            upload.write(body(ex));
            // The answer lacks the expires field that Dropbox sends back with each chunk.
            json(ex, 200, new JSONObject().put("upload_id", id).put("offset", upload.size()).toString());
        } else if (path.startsWith("/1/commit_chunked_upload/dropbox") && method.equals("POST")) {
            ByteArrayOutputStream upload = uploads.remove(params.get("upload_id"));
            String target = path.substring("/1/commit_chunked_upload/dropbox".length());
            File file = file(target);
            if (upload == null || !file.getParentFile().isDirectory()) {
                json(ex, 400, "{\"error\": \"Invalid upload\"}");
                return;
            }
            if (file.exists() && "false".equals(params.get("overwrite"))) {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                for (int i = 1; file.exists(); i++) {
                    file = new File(file.getParentFile(), dot < 0 ? name + " (" + i + ")"
                            : name.substring(0, dot) + " (" + i + ")" + name.substring(dot));
                }
            }
            Files.write(file.toPath(), upload.toByteArray());
            json(ex, 200, describe(join(target.substring(0, target.lastIndexOf('/') + 1), file.getName()), file).toString());
        } else if (path.equals("/1/fileops/move")) {
            File from = file(params.get("from_path"));
            File to = file(params.get("to_path"));
            if (!from.exists() || to.exists() || !from.renameTo(to)) {
                json(ex, 403, "{\"error\": \"Cannot move\"}");
                return;
            }
            json(ex, 200, describe(params.get("to_path"), to).toString());
        } else if (path.equals("/1/fileops/create_folder")) {
            File folder = file(params.get("path"));
            if (!folder.mkdir()) {
                json(ex, 403, "{\"error\": \"Cannot create folder\"}");
                return;
            }
            json(ex, 200, describe(params.get("path"), folder).toString());
        } else if (path.equals("/1/fileops/delete")) {
            File item = file(params.get("path"));
            if (!item.exists() || item.equals(root)) {
                json(ex, 404, "{\"error\": \"Path not found\"}");
                return;
            }
            JSONObject answer = describe(params.get("path"), item).put("is_deleted", true);
            deleteAll(item);
            json(ex, 200, answer.toString());
        } else if (path.startsWith("/1/shares/dropbox")) {
            File item = file(path.substring("/1/shares/dropbox".length()));
            if (!item.exists()) {
                json(ex, 404, "{\"error\": \"Path not found\"}");
                return;
            }
            // The expiry is a fixed text for every link, not a value Dropbox would work out per
            // share.
            json(ex, 200, new JSONObject().put("url", baseUrl() + "/s/" + (nextId++) + "/" + item.getName())
                    .put("expires", "Tue, 01 Jan 2030 00:00:00 +0000").toString());
        } else {
            json(ex, 404, "{\"error\": \"Not found\"}");
        }
    }
}
