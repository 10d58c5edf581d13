/*
 * Stand-in for the list server, which can't be had from here. It answers the app's video_api
 * request, GET /videos?app_name=NAME, with the videos that its data folder holds for NAME
 * (data/NAME/*.mp4, each with a thumbnail of the same name in .png), read anew for every request,
 * and serves those files under /files/NAME/. An app name with no folder gets an error answer (404).
 *
 * Start: java stubs/server/videoserver/VideoServer.java [port [data folder]]
 * (defaults 8089, the port in Constant.DATABASE_KEY, and stubs/server/data).
 */
package videoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class VideoServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        start(port, data);
        System.out.println("List server on http://localhost:" + port + "/ serving " + data);
    }

    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/videos", exchange -> list(exchange, data));
        server.createContext("/files/", exchange -> file(exchange, data));
        server.start();
        return server;
    }

    private static void list(HttpExchange exchange, File data) throws IOException {
        String app = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("app_name=")) {
                app = URLDecoder.decode(pair.substring("app_name=".length()), StandardCharsets.UTF_8);
            }
        }
        File folder = app == null ? null : new File(data, app);
        if (folder == null || !folder.isDirectory()) {
            send(exchange, 404, "application/json", utf8("{\"status\":false,\"message\":\"unknown app\"}"));
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + app + "/";
        String[] videos = folder.list((dir, name) -> name.endsWith(".mp4"));
        Arrays.sort(videos);
        StringBuilder out = new StringBuilder("{\"status\":true,\"data\":[");
        for (int i = 0; i < videos.length; i++) {
            String name = videos[i].substring(0, videos[i].length() - ".mp4".length());
            out.append(i > 0 ? "," : "")
                    .append("{\"video_name\":").append(quote(base + videos[i]))
                    .append(",\"video_disp_name\":").append(quote(name.replace('_', ' ')))
                    .append(",\"video_thumbnail\":").append(quote(base + name + ".png"))
                    .append('}');
        }
        send(exchange, 200, "application/json", utf8(out.append("]}").toString()));
    }

    private static void file(HttpExchange exchange, File data) throws IOException {
        File file = new File(data, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.getCanonicalPath().startsWith(data.getCanonicalPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain", utf8("not found"));
            return;
        }
        send(exchange, 200, file.getName().endsWith(".png") ? "image/png" : "video/mp4", Files.readAllBytes(file.toPath()));
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
