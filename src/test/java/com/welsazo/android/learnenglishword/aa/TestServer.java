/*
 * A test HTTP server on a free loopback port that returns canned answers by path and records the
 * method, content type and body of the latest request. asProxy makes it the JVM's HTTP proxy, so
 * requests to any host reach it.
 */
package com.welsazo.android.learnenglishword.aa;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A server on 127.0.0.1 that answers each path as told (404 otherwise) and keeps the last request.
 * As the proxy it answers for every host.
 */
public class TestServer implements HttpHandler {

    private final HttpServer server;
    /**
     * Maps a path to {status, content type or null, body bytes}. Answering the same path again
     * replaces the earlier entry.
     */
    private final Map<String, Object[]> answers = new HashMap<String, Object[]>();

    /**
     * These fields are volatile because the server thread writes them and the test thread reads
     * them.
     */
    public volatile String method;
    public volatile String contentType;
    public volatile String body;

    public TestServer() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every request path.
        server.createContext("/", this);
        server.start();
    }

    /**
     * Returns this so several answers can be chained.
     */
    public TestServer answer(String path, int status, String type, byte[] body) {
        answers.put(path, new Object[] {status, type, body});
        return this;
    }

    public TestServer answer(String path, int status, String type, String body) {
        return answer(path, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Answers for every host through the proxy setting. */
    public TestServer asProxy() {
        // These are JVM-wide properties, so every later HttpURLConnection request goes through
        // this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        // The whole body is read before answering, so it is fully recorded.
        for (int b = in.read(); b != -1; b = in.read()) {
            bytes.write(b);
        }
        body = bytes.toString("UTF-8");
        // Through the proxy, the request line carries a full URL, but getPath still yields only
        // the path, such as "/a".
        Object[] answer = answers.get(exchange.getRequestURI().getPath());
        if (answer == null) {
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] content = (byte[]) answer[2];
            if (answer[1] != null) {
                exchange.getResponseHeaders().set("Content-Type", (String) answer[1]);
            }
            // The length is known in advance, so the answer is sent with a fixed Content-Length.
            exchange.sendResponseHeaders((Integer) answer[0], content.length);
            exchange.getResponseBody().write(content);
        }
        exchange.close();
    }
}
