package com.netease.yofun.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

/**
 * Stand-in for the hub server, on this machine's loopback: GET /config answers {"appId":..} for an
 * app its caller knows and {} for any other; POST /login/verify answers {"code":0} when the token
 * is the account's, else a non-zero code and the reason.
 */
public final class HubServer {

    private final HttpServer server;

    public volatile Headers lastHeaders;

    public HubServer(int port, final Set<String> apps, final Map<String, String> accounts) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/config", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String appId = query == null ? "" : query.replaceFirst("^appId=", "");
            answer(exchange, apps.contains(appId) ? "{\"appId\":" + JSONObject.quote(appId) + "}" : "{}");
        });
        server.createContext("/login/verify", exchange -> {
            try {
                JSONObject body = new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                String token = accounts.get(body.optString("uid"));
                answer(exchange, token != null && token.equals(body.optString("token"))
                        ? "{\"code\":0,\"msg\":\"ok\"}" : "{\"code\":1,\"msg\":\"invalid token\"}");
            } catch (JSONException e) {
                answer(exchange, "{\"code\":2,\"msg\":\"bad request\"}");
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, String json) throws IOException {
        lastHeaders = exchange.getRequestHeaders();
        byte[] bytes = json.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
