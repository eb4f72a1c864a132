/*
 * Sets up shared fixtures for the proxy tests. The first init call creates one temp root folder
 * and starts an HTTP server on a free loopback port. It then points the JVM-wide http.proxyHost
 * and http.proxyPort at that server, so plain-HTTP requests reach it. The server answers each URL
 * from served, or gives a 404, and records it in requested. Every init call wraps the Robolectric
 * application so its cache and files folders sit under that root, then passes it to SpiderManager.
 */
package com.youzan.spiderman;

import android.content.Context;
import android.content.ContextWrapper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.youzan.spiderman.proxy.SpiderManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

/**
 * One set of cache folders for the whole run, as one app process has, and a CDN on 127.0.0.1 that
 * the JVM's HTTP proxy settings send the whitelisted hosts to.
 */
public final class SpiderTestSupport {
    /**
     * Keys are the request URI as the server receives it; proxied requests carry the absolute URL,
     * so keys must be whole URLs.
     */
    public static final Map<String, String> served = new ConcurrentHashMap<>();
    public static final List<String> requested = new CopyOnWriteArrayList<>();
    private static File root;

    public static Context init() throws IOException {
        // root stays set for the JVM's life, so later calls reuse the same folders and server.
        if (root == null) {
            root = Files.createTempDirectory("spider").toFile();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String url = exchange.getRequestURI().toString();
                requested.add(url);
                String body = served.get(url);
                byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
                // -1 sends no body; an empty served string gives 200 with length 0, which
                // HttpServer treats as chunked.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getCacheDir() {
                return new File(root, "cache");
            }

            @Override
            public File getFilesDir() {
                return new File(root, "files");
            }
        };
        // Each call gives SpiderManager a new context over the same folders.
        SpiderManager.getInstance().init(context);
        return context;
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        // Up to 100 tries 50 ms apart, about 5 seconds, then one last check.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }

    public static File write(String dir, String name, int bytes) throws IOException {
        File file = new File(dir, name);
        // Writes a file of `bytes` zero bytes; dir must already exist.
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }
}
