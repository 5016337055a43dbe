/*
 * The OAuth 1.0 flow is kept as three in-memory steps. requestToken stores a token with its
 * secret, the api.php authorise call marks that token approved, and accessToken uses up the
 * approval once and issues an access token. Every other path needs an issued access token in the
 * oauth_token query value. File paths, whether after the kuaipan prefix or in query values, map
 * under the root through file. Tokens, secrets and share links all draw on one counter, and handle
 * is synchronized, so the counter and the sets change one request at a time.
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

/**
 * Stands in for the KuaiPan open API (openapi, api-content and www hosts) on this machine, with
 * OAuth 1.0 tokens (signatures are not checked): request token, an authorise page that approves
 * at once and redirects to authorisecheck, access token, account info, and the files of a local
 * folder under root "kuaipan": metadata listing, download, upload (locate, then a multipart post),
 * move, new folder, delete and share links. Unknown access tokens get 401.
 */
public class KuaiPanServer extends HostServer {
    private final String userName;
    private final Map<String, String> requestSecrets = new HashMap<>();
    private final Set<String> approved = new HashSet<>();
    private final Set<String> accessTokens = new HashSet<>();
    private int nextId = 5000;

    public KuaiPanServer(File root, String userName) throws IOException {
        super(root);
        this.userName = userName;
    }

    private JSONObject describe(File file) throws Exception {
        return new JSONObject().put("file_id", String.valueOf(file.getCanonicalPath().hashCode() & 0x7fffffff))
                .put("name", file.getName()).put("type", file.isDirectory() ? "folder" : "file")
                .put("size", file.isDirectory() ? 0 : file.length())
                .put("modify_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(file.lastModified())));
    }

    private static void ok(HttpExchange ex) throws Exception {
        json(ex, 200, new JSONObject().put("msg", "ok").toString());
    }

    @Override
    protected synchronized void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        if (path.equals("/open/requestToken")) {
            String token = "rq" + (nextId++);
            String secret = "rs" + (nextId++);
            requestSecrets.put(token, secret);
            json(ex, 200, new JSONObject().put("oauth_token", token).put("oauth_token_secret", secret)
                    .put("oauth_callback_confirmed", false).toString());
            return;
        }
        if (path.equals("/api.php")) {
            String token = query.get("oauth_token");
            if (!"authorise".equals(query.get("op")) || !requestSecrets.containsKey(token)) {
                send(ex, 200, "text/html", "<html><body>Authorised</body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            approved.add(token);
            redirect(ex, baseUrl() + "/api.php?ac=open&op=authorisecheck&oauth_token=" + token);
            return;
        }
        if (path.equals("/open/accessToken")) {
            String request = query.get("oauth_token");
            if (!approved.remove(request)) {
                json(ex, 401, "{\"msg\":\"bad verifier\"}");
                return;
            }
            requestSecrets.remove(request);
            String token = "at" + (nextId++);
            accessTokens.add(token);
            json(ex, 200, new JSONObject().put("oauth_token", token).put("oauth_token_secret", "ts" + (nextId++))
                    .put("user_id", 77).put("charged_dir", "").put("expires_in", 31536000).toString());
            return;
        }
        if (!accessTokens.contains(query.get("oauth_token"))) {
            json(ex, 401, "{\"msg\":\"authorization expired\"}");
            return;
        }
        if (path.equals("/1/account_info")) {
            json(ex, 200, new JSONObject().put("user_id", 77).put("user_name", userName).toString());
        } else if (path.startsWith("/1/metadata/kuaipan")) {
            File folder = file(path.substring("/1/metadata/kuaipan".length()));
            if (!folder.isDirectory()) {
                json(ex, 404, "{\"msg\":\"file not exist\"}");
                return;
            }
            JSONArray files = new JSONArray();
            File[] children = folder.listFiles();
            Arrays.sort(children);
            for (File child : children) {
                files.put(describe(child));
            }
            json(ex, 200, describe(folder).put("path", path.substring("/1/metadata/kuaipan".length()))
                    .put("root", "kuaipan").put("files", files).toString());
        } else if (path.equals("/1/fileops/move")) {
            File from = file(query.get("from_path"));
            File to = file(query.get("to_path"));
            if (!from.exists() || to.exists() || !from.renameTo(to)) {
                json(ex, 403, "{\"msg\":\"file exist\"}");
                return;
            }
            ok(ex);
        } else if (path.equals("/1/fileops/create_folder")) {
            File folder = file(query.get("path"));
            if (!folder.mkdir()) {
                json(ex, 403, "{\"msg\":\"file exist\"}");
                return;
            }
            json(ex, 200, describe(folder).put("msg", "ok").put("path", query.get("path")).put("root", "kuaipan").toString());
        } else if (path.equals("/1/fileops/delete")) {
            File item = file(query.get("path"));
            if (!item.exists() || item.equals(root)) {
                json(ex, 404, "{\"msg\":\"file not exist\"}");
                return;
            }
            deleteAll(item);
            ok(ex);
        } else if (path.startsWith("/1/shares/kuaipan")) {
            File item = file(path.substring("/1/shares/kuaipan".length()));
            if (!item.exists()) {
                json(ex, 404, "{\"msg\":\"file not exist\"}");
                return;
            }
            json(ex, 200, new JSONObject().put("url", baseUrl() + "/s/" + (nextId++)).put("access_code", "").toString());
        } else if (path.equals("/1/fileops/upload_locate")) {
            json(ex, 200, new JSONObject().put("stat", "OK").put("url", baseUrl() + "/cdlnode/").toString());
        } else if (path.equals("/cdlnode/1/fileops/upload_file")) {
            File file = file(query.get("path"));
            if (!file.getParentFile().isDirectory() || (file.exists() && !"True".equals(query.get("overwrite")))) {
                json(ex, 403, "{\"msg\":\"file exist\"}");
                return;
            }
            Multipart form = new Multipart(ex.getRequestHeaders().getFirst("Content-Type"), body(ex));
            Files.write(file.toPath(), form.data("file"));
            json(ex, 200, describe(file).put("msg", "ok").put("path", query.get("path")).toString());
        } else if (path.equals("/1/fileops/download_file")) {
            File file = file(query.get("path"));
            if (!file.isFile()) {
                json(ex, 404, "{\"msg\":\"file not exist\"}");
                return;
            }
            send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else {
            json(ex, 404, "{\"msg\":\"not found\"}");
        }
    }
}
