package com.ralderia.host.review;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a SharePoint site's login on this machine (loopback, free port): a form POST of
 * username and password to the site's URL is answered 200 with a page for the site's one user and
 * 401 with nothing for anyone else. It counts the logins it let in.
 */
public class SharePointSite {
    private final HttpServer server;
    private final String user;
    private final String password;
    private int logins;

    public SharePointSite(String user, String password) throws IOException {
        this.user = user;
        this.password = password;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        try (InputStream in = exchange.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        boolean ok = "POST".equals(exchange.getRequestMethod()) && user.equals(form.get("username"))
                && password.equals(form.get("password"));
        byte[] page = ok ? "<html><body>signed in</body></html>".getBytes(StandardCharsets.UTF_8) : new byte[0];
        if (ok) {
            synchronized (this) {
                logins++;
            }
        }
        exchange.sendResponseHeaders(ok ? 200 : 401, page.length == 0 ? -1 : page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }

    /** The site's URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/sites/review";
    }

    public synchronized int logins() {
        return logins;
    }

    public void stop() {
        server.stop(0);
    }
}
