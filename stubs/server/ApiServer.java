// Stand-in for the app's servers on this machine: java stubs/server/ApiServer.java PORT [update-config.json]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ApiServer {
    public static HttpServer start(int port, String config) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/update", e -> answer(e, config));
        server.createContext("/ip", e -> answer(e, e.getRemoteAddress().getAddress().getHostAddress()));
        server.createContext("/report", e -> {
            System.out.println("report: " + new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(e, "ok");
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args.length > 1 ? Files.readString(Path.of(args[1])) : "{\"open\":0}");
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
