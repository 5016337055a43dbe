package com.ralderia.statistic;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the usage-statistics server (POST /apimgt-web/log/receive/v1) on this machine: it keeps every
 * event of each posted JSON array with the X-ZalteroCloud-UA header it came with, and answers {"msg":"SUCCESS"};
 * a body that is not a JSON array of events gets {"msg":"FAIL"}.
 */
public class StatisticServer {
    public static final String PATH = "/apimgt-web/log/receive/v1";

    private final HttpServer server;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> userAgents = Collections.synchronizedList(new ArrayList<String>());

    public StatisticServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, exchange -> {
            String answer;
            try (InputStream in = exchange.getRequestBody()) {
                JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    events.add(array.getJSONObject(i).toString());
                }
                userAgents.add(exchange.getRequestHeaders().getFirst("X-ZalteroCloud-UA"));
                answer = "{\"msg\":\"SUCCESS\"}";
            } catch (JSONException e) {
                answer = "{\"msg\":\"FAIL\"}";
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public List<String> events() {
        return new ArrayList<String>(events);
    }

    public List<String> userAgents() {
        return new ArrayList<String>(userAgents);
    }

    public void stop() {
        server.stop(0);
    }
}
