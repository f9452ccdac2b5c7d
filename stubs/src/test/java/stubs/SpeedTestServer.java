package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for a speed-test download server on 127.0.0.1: HEAD answers at once (the ping), GET
 * streams the number of random bytes the "bytes" query asks for (default 4 MB).
 */
public final class SpeedTestServer implements AutoCloseable {
    public final HttpServer server;
    public final AtomicInteger downloads = new AtomicInteger();
    public final AtomicInteger pings = new AtomicInteger();

    public SpeedTestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if ("HEAD".equals(exchange.getRequestMethod())) {
                pings.incrementAndGet();
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            }
            downloads.incrementAndGet();
            String query = exchange.getRequestURI().getQuery();
            long size = query != null && query.startsWith("bytes=") ? Long.parseLong(query.substring(6)) : 4 << 20;
            exchange.sendResponseHeaders(200, size);
            byte[] chunk = new byte[16384];
            Random random = new Random(size);
            try (OutputStream out = exchange.getResponseBody()) {
                for (long sent = 0; sent < size; sent += chunk.length) {
                    random.nextBytes(chunk);
                    out.write(chunk, 0, (int) Math.min(chunk.length, size - sent));
                }
            }
        });
        server.start();
    }

    public String url(long bytes) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/download?bytes=" + bytes;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
