/*
 * The authorize page hands out one-use codes. oauth20_token trades a code, or a refresh token, for
 * a new access and refresh token pair. Other calls must be under /v5.0/ and carry an issued access
 * token, either in the Authorization header or as the access_token query value. The first path
 * segment selects an item by id, and the rest of the path plus the HTTP method pick the operation.
 * The items map ties ids to files: a rename rebinds the id, and a delete drops it.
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
 * Stands in for OneDrive's Live Connect v5.0 service and its sign-in pages (login and apis hosts)
 * on this machine: the authorize page redirects at once with a code, tokens (refresh tokens are
 * single use), the user, and the files of a local folder ("folder.root" is that folder, other
 * items get "folder.N" / "file.N" ids as first seen): listing, content, rename, new folder,
 * delete, multipart upload and read links. Unknown access tokens get 401.
 */
public class OneDriveServer extends HostServer {
    private final String userName;
    private final Map<String, File> items = new HashMap<>();
    private final Set<String> accessTokens = new HashSet<>();
    private final Set<String> refreshTokens = new HashSet<>();
    private final Set<String> codes = new HashSet<>();
    private int nextId = 3000;

    public OneDriveServer(File root, String userName) throws IOException {
        super(root);
        this.userName = userName;
        items.put("folder.root", root);
    }

    private String idOf(File file) {
        for (Map.Entry<String, File> e : items.entrySet()) {
            if (e.getValue().equals(file)) {
                return e.getKey();
            }
        }
        String id = (file.isDirectory() ? "folder." : "file.") + (nextId++);
        items.put(id, file);
        return id;
    }

    private JSONObject describe(File file) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String id = idOf(file);
        JSONObject o = new JSONObject().put("id", id).put("name", file.getName())
                .put("type", file.isDirectory() ? "folder" : "file").put("size", file.isDirectory() ? 0 : file.length())
                .put("updated_time", format.format(new Date(file.lastModified())));
        if (file.isFile()) {
            o.put("source", baseUrl() + "/v5.0/" + id + "/content");
        }
        return o;
    }

    /** The item a path's first segment after /v5.0/ names ("me/skydrive" is the root). */
    private File item(String rest) {
        return rest.startsWith("me/skydrive") ? root : items.get(rest.split("/")[0]);
    }

    @Override
    protected synchronized void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        if (path.equals("/oauth20_authorize.srf")) {
            String code = "M" + (nextId++);
            codes.add(code);
            redirect(ex, query.get("redirect_uri") + "?code=" + code + "&lc=1033");
            return;
        }
        if (path.equals("/oauth20_token.srf")) {
            Map<String, String> f = form(new String(body(ex), StandardCharsets.UTF_8));
            boolean ok = "authorization_code".equals(f.get("grant_type")) ? codes.remove(f.get("code"))
                    : refreshTokens.remove(f.get("refresh_token"));
            if (!ok) {
                json(ex, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"The provided value for the input parameter is not valid.\"}");
                return;
            }
            String access = "EwA" + (nextId++);
            String refresh = "MCr" + (nextId++);
            // Access tokens stay valid for as long as this server runs, even though expires_in
            // reports 3600 seconds. Real Live Connect tokens lapse after that time.
            accessTokens.add(access);
            refreshTokens.add(refresh);
            json(ex, 200, new JSONObject().put("token_type", "bearer").put("expires_in", 3600)
                    .put("access_token", access).put("refresh_token", refresh).toString());
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null ? auth.replace("Bearer ", "") : query.get("access_token");
        if (!path.startsWith("/v5.0/") || !accessTokens.contains(token)) {
            json(ex, 401, "{\"error\":{\"code\":\"request_token_expired\",\"message\":\"The access token that was provided has expired.\"}}");
            return;
        }
        String rest = path.substring("/v5.0/".length());
        if (rest.equals("me")) {
            json(ex, 200, new JSONObject().put("id", "u77").put("name", userName).toString());
            return;
        }
        File item = item(rest);
        if (item == null || !item.exists()) {
            json(ex, 404, "{\"error\":{\"code\":\"resource_not_found\",\"message\":\"Not found.\"}}");
            return;
        }
        if (rest.endsWith("/files") && method.equals("GET")) {
            JSONArray data = new JSONArray();
            File[] children = item.listFiles();
            Arrays.sort(children);
            for (File child : children) {
                data.put(describe(child));
            }
            json(ex, 200, new JSONObject().put("data", data).toString());
        } else if (rest.endsWith("/files") && method.equals("POST")) {
            Multipart form = new Multipart(ex.getRequestHeaders().getFirst("Content-Type"), body(ex));
            String name = form.fileName("file");
            File file = new File(item, name);
            int dot = name.lastIndexOf('.');
            for (int i = 1; file.exists() && "ChooseNewName".equals(query.get("overwrite")); i++) {
                file = new File(item, dot < 0 ? name + " " + i : name.substring(0, dot) + " " + i + name.substring(dot));
            }
            Files.write(file.toPath(), form.data("file"));
            json(ex, 201, describe(file).toString());
        } else if (rest.endsWith("/content") && method.equals("GET")) {
            send(ex, 200, "application/octet-stream", Files.readAllBytes(item.toPath()));
        } else if (rest.endsWith("/shared_read_link") && method.equals("GET")) {
            json(ex, 200, new JSONObject().put("link", baseUrl() + "/redir?resid=" + idOf(item) + "&authkey=!A" + (nextId++)).toString());
        } else if (method.equals("GET")) {
            json(ex, 200, describe(item).toString());
        } else if (method.equals("POST")) {
            JSONObject req = new JSONObject(new String(body(ex), StandardCharsets.UTF_8));
            File folder = new File(item, req.getString("name"));
            if (!item.isDirectory() || !folder.mkdir()) {
                json(ex, 400, "{\"error\":{\"code\":\"resource_already_exists\",\"message\":\"The resource could not be created.\"}}");
                return;
            }
            json(ex, 201, describe(folder).toString());
        } else if (method.equals("PUT")) {
            JSONObject req = new JSONObject(new String(body(ex), StandardCharsets.UTF_8));
            File renamed = new File(item.getParentFile(), req.getString("name"));
            if (item.equals(root) || renamed.exists() || !item.renameTo(renamed)) {
                json(ex, 400, "{\"error\":{\"code\":\"resource_already_exists\",\"message\":\"The name is in use.\"}}");
                return;
            }
            items.put(rest.split("/")[0], renamed);
            json(ex, 200, describe(renamed).toString());
        } else if (method.equals("DELETE") && !item.equals(root)) {
            deleteAll(item);
            items.remove(rest.split("/")[0]);
            send(ex, 204, "application/json", new byte[0]);
        } else {
            json(ex, 400, "{\"error\":{\"code\":\"request_method_invalid\",\"message\":\"Not allowed.\"}}");
        }
    }
}
