/*
 * Serves Box calls from a local folder, but unlike Box it checks no client id or secret on any
 * call. Item ids live only in an in-memory map, so they last only as long as this server.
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

/**
 * Stands in for the Box 2.0 service (its OAuth 2 pages, api, upload and share hosts) on this
 * machine. Items are the files and folders under a local folder; folder "0" is that folder, other
 * items get numeric ids as they are first seen. The authorize page redirects at once with a code;
 * tokens are kept in memory and expireTokens() makes every token, refresh tokens included, stale.
 */
public class BoxServer extends HostServer {
    private final String userName;
    private final Map<String, File> items = new HashMap<>();
    private final Set<String> accessTokens = new HashSet<>();
    private final Set<String> refreshTokens = new HashSet<>();
    private final Set<String> codes = new HashSet<>();
    private int nextId = 1000;

    public BoxServer(File root, String userName) throws IOException {
        super(root);
        this.userName = userName;
        items.put("0", root);
    }

    public void expireTokens() {
        accessTokens.clear();
        refreshTokens.clear();
    }

    private synchronized String idOf(File file) {
        for (Map.Entry<String, File> e : items.entrySet()) {
            if (e.getValue().equals(file)) {
                return e.getKey();
            }
        }
        String id = String.valueOf(nextId++);
        items.put(id, file);
        return id;
    }

    private JSONObject describe(File file) throws Exception {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject o = new JSONObject();
        o.put("type", file.isDirectory() ? "folder" : "file");
        o.put("id", idOf(file));
        o.put("name", file.getName());
        o.put("size", file.isDirectory() ? 0 : file.length());
        o.put("modified_at", iso.format(new Date(file.lastModified())));
        return o;
    }

    @Override
    protected synchronized void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        if (path.equals("/api/oauth2/authorize")) {
            String code = "code" + (nextId++);
            codes.add(code);
            // The redirect carries only the code, while Box also echoes back the state parameter
            // it was sent.
            redirect(ex, query.get("redirect_uri") + "?code=" + code);
            return;
        }
        if (path.equals("/api/oauth2/token")) {
            Map<String, String> f = form(new String(body(ex), StandardCharsets.UTF_8));
            boolean ok = "authorization_code".equals(f.get("grant_type")) ? codes.remove(f.get("code"))
                    : refreshTokens.remove(f.get("refresh_token"));
            if (!ok) {
                // A failed grant answers with status 200 here, while Box answers a failed token
                // request with 400.
                json(ex, 200, "{\"error\":\"invalid_grant\",\"error_description\":\"Refresh token has expired\"}");
                return;
            }
            String access = "a" + (nextId++);
            String refresh = "r" + (nextId++);
            accessTokens.add(access);
            refreshTokens.add(refresh);
            json(ex, 200, new JSONObject().put("access_token", access).put("refresh_token", refresh)
                    .put("token_type", "bearer").toString());
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !accessTokens.contains(auth.replace("Bearer ", ""))) {
            json(ex, 401, "{\"type\":\"error\",\"status\":401}");
            return;
        }
        String[] parts = path.split("/");
        if (path.equals("/2.0/users/me")) {
            json(ex, 200, new JSONObject().put("type", "user").put("name", userName).toString());
        } else if (path.startsWith("/2.0/folders/") && path.endsWith("/items") && method.equals("GET")) {
            // An id that is not in the map gives a NullPointerException here, where Box answers
            // 404.
            File folder = items.get(parts[3]);
            File[] children = folder.listFiles();
            Arrays.sort(children);
            int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(query.getOrDefault("limit", "100"));
            JSONArray entries = new JSONArray();
            for (int i = offset; i < Math.min(children.length, offset + limit); i++) {
                entries.put(describe(children[i]));
            }
            json(ex, 200, new JSONObject().put("total_count", children.length).put("entries", entries).toString());
        } else if (path.equals("/2.0/folders") && method.equals("POST")) {
            JSONObject req = new JSONObject(new String(body(ex), StandardCharsets.UTF_8));
            File folder = new File(items.get(req.getJSONObject("parent").getString("id")), req.getString("name"));
            if (!folder.mkdir()) {
                json(ex, 409, "{\"type\":\"error\",\"status\":409}");
                return;
            }
            json(ex, 201, describe(folder).toString());
        } else if ((path.startsWith("/2.0/files/") || path.startsWith("/2.0/folders/")) && parts.length == 4) {
            File item = items.get(parts[3]);
            if (item == null || !item.exists()) {
                json(ex, 404, "{\"type\":\"error\",\"status\":404}");
            } else if (method.equals("DELETE")) {
                deleteAll(item);
                items.remove(parts[3]);
                send(ex, 204, "application/json", new byte[0]);
            } else if (method.equals("PUT")) {
                JSONObject req = new JSONObject(new String(body(ex), StandardCharsets.UTF_8));
                if (req.has("shared_link")) {
                    JSONObject o = describe(item).put("shared_link",
                            new JSONObject().put("url", baseUrl() + "/s/" + parts[3]).put("access", "open"));
                    json(ex, 200, o.toString());
                } else {
                    File renamed = new File(item.getParentFile(), req.getString("name"));
                    if (!item.renameTo(renamed)) {
                        json(ex, 409, "{\"type\":\"error\",\"status\":409}");
                        return;
                    }
                    items.put(parts[3], renamed);
                    json(ex, 200, describe(renamed).toString());
                }
            }
        } else if (path.startsWith("/2.0/files/") && path.endsWith("/content")) {
            send(ex, 200, "application/octet-stream", Files.readAllBytes(items.get(parts[3]).toPath()));
        } else if (path.equals("/api/2.0/files/content") && method.equals("POST")) {
            Multipart form = new Multipart(ex.getRequestHeaders().getFirst("Content-Type"), body(ex));
            File file = new File(items.get(form.text("parent_id").trim()), form.fileName("filename"));
            // Files.write replaces a file that has the same name, whereas Box refuses such an
            // upload with a 409 conflict.
            Files.write(file.toPath(), form.data("filename"));
            json(ex, 201, new JSONObject().put("total_count", 1).put("entries", new JSONArray().put(describe(file))).toString());
        } else {
            json(ex, 404, "{\"type\":\"error\",\"status\":404}");
        }
    }
}
