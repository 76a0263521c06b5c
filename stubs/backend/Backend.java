package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

/**
 * Stand-in for the app's backend (URLConfig.APP_URL), which can't be had here: a plain HTTP server
 * on this machine. A request for /some/path is answered with the file replies/some/path.json, or,
 * where the reply depends on a parameter of the request (query or form body),
 * replies/some/path/name=value.json; any other path gets the app's error envelope. It keeps no
 * state and invents no answers. Run from the project's folder: java stubs/backend/Backend.java [port]
 * (default 8080, the app's default address); the start starts it by itself when app.url is not given.
 */
public class Backend {
    static final String ERROR = "{\"status\":500,\"msg\":\"not in the stand-in backend\"}";

    /** Starts the server on 127.0.0.1:port (0 for a free port) answering from the folder replies. */
    public static HttpServer start(int port, File replies) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, replies));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File replies) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String params = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        params += "&" + body.toString("UTF-8");
        File file = null;
        for (String pair : params.split("&")) {
            File byParam = new File(replies, path + "/" + URLDecoder.decode(pair, "UTF-8") + ".json");
            if (!pair.isEmpty() && byParam.isFile()) file = byParam;
        }
        if (file == null) file = new File(replies, path + ".json");
        boolean found = file.isFile();
        byte[] reply = found ? Files.readAllBytes(file.toPath()) : ERROR.getBytes("UTF-8");
        System.out.println("backend: " + exchange.getRequestMethod() + " " + path + " -> "
                + (found ? replies.toPath().relativize(file.toPath()) : "error"));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File replies = new File("stubs/backend/replies");
        start(port, replies);
        System.out.println("backend: http://127.0.0.1:" + port + "/ answering from " + replies.getAbsolutePath());
    }
}
