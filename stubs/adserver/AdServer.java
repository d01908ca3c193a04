/*
 * Stand-in for the ad server (not rebuilt here): a small HTTP server on this machine.
 * GET /ads?id=..&w=..&h=.. answers with the folder's feed.txt; GET /ads?stat=..&id=..&company=..
 * prints the statistics event; any other path serves that file of the folder (the banner images).
 * Run: java -cp target/classes adserver.AdServer PORT FOLDER
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class AdServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Ad server stand-in on port " + args[0] + ", folder " + args[1]);
    }

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (!path.equals("/ads")) {
                File file = new File(folder, path.substring(1));
                answer(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            } else if (query.containsKey("stat")) {
                System.out.println("stat " + query.get("stat") + " id=" + query.get("id") + " company=" + query.get("company"));
                answer(exchange, 200, "ok".getBytes("UTF-8"));
            } else {
                answer(exchange, 200, Files.readAllBytes(new File(folder, "feed.txt").toPath()));
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
