/*
 * Records live only in this process's memory and are gone once it ends, unlike the MongoDB-backed
 * service, which keeps them in its database.
 */
package com.ralderia.host.connectpdf;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the connected-PDF server (http://203.0.113.10:8080/connected-pdf/, a MongoDB REST
 * service) on this machine. It keeps every JSON record POSTed to /documents, /doc-versions,
 * /DocumentExtra and /DRMPermission (answer 201), and answers GET on a collection with
 * ?filter={"key":"value",...} (dotted keys reach into nested objects) in the HAL envelope
 * {"_returned":n,"_embedded":{"rh:doc":[...]}} of the matching records.
 */
public class ConnectPdfServer {
    public static final String BASE = "/connected-pdf/";
    private static final String[] COLLECTIONS = { "documents", "doc-versions", "DocumentExtra", "DRMPermission" };

    private final HttpServer server;
    private final Map<String, List<JSONObject>> records = new HashMap<String, List<JSONObject>>();

    public ConnectPdfServer() throws IOException {
        this(0);
    }

    /** A server on the given loopback port (0: any free port). */
    public ConnectPdfServer(int port) throws IOException {
        for (String name : COLLECTIONS)
            records.put(name, new ArrayList<JSONObject>());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE, this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getRawPath().substring(BASE.length());
        List<JSONObject> collection = records.get(name);
        int status;
        String answer = "";
        try {
            if (collection == null) {
                status = 404;
            } else if ("POST".equals(exchange.getRequestMethod())) {
                try (InputStream in = exchange.getRequestBody()) {
                    JSONObject record = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    synchronized (records) {
                        collection.add(record);
                    }
                }
                status = 201;
            } else if ("GET".equals(exchange.getRequestMethod())) {
                answer = find(collection, filter(exchange.getRequestURI().getRawQuery())).toString();
                status = 200;
            } else {
                status = 405;
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/hal+json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject filter(String query) throws JSONException {
        if (query != null) {
            for (String part : query.split("&")) {
                if (part.startsWith("filter="))
                    return new JSONObject(URLDecoder.decode(part.substring(7), StandardCharsets.UTF_8));
            }
        }
        return new JSONObject();
    }

    private JSONObject find(List<JSONObject> collection, JSONObject filter) throws JSONException {
        JSONArray found = new JSONArray();
        synchronized (records) {
            for (JSONObject record : collection) {
                boolean match = true;
                for (Iterator<String> keys = filter.keys(); keys.hasNext();) {
                    String key = keys.next();
                    Object value = record;
                    for (String step : key.split("\\."))
                        value = value instanceof JSONObject ? ((JSONObject) value).opt(step) : null;
                    // Each filter value is compared with the record's value as text, so the number
                    // 1 matches the string "1" and an operator object such as {"$gt":5} is not
                    // evaluated, unlike a MongoDB query, which keeps those types apart and applies
                    // the operator.
                    match &= value != null && String.valueOf(value).equals(String.valueOf(filter.get(key)));
                }
                if (match)
                    found.put(record);
            }
        }
        return new JSONObject().put("_returned", found.length())
                .put("_embedded", new JSONObject().put("rh:doc", found));
    }

    /** The base URL to set as the "connected_pdf_url" setting. */
    public String url() {
        return "http://127.0.0.1:" + port() + BASE;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The records posted to a collection, in order. */
    public List<JSONObject> records(String collection) {
        synchronized (records) {
            return new ArrayList<JSONObject>(records.get(collection));
        }
    }

    public void stop() {
        server.stop(0);
    }
}
