/*
 * Stand-in for the app's IPTV backend (ApiClient's base URL), which cannot be reached here. It serves
 * ch.php, vod.php, series2.php and imdb.php from data.json beside this file. register.php and
 * player.php are the licence server: this stand-in always refuses every activation code.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;

public class BackendServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = new File(args.length > 1 ? args[1] : "stubs/backend/data.json");
        HttpServer server = start(port, data);
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 picks a free port); stop it with server.stop(0).
     */
    public static HttpServer start(int port, File dataFile) throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(dataFile), "UTF-8");
        final JsonObject data;
        try {
            data = new Gson().fromJson(reader, JsonObject.class);
        } finally {
            reader.close();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String endpoint = path.substring(path.lastIndexOf('/') + 1);
                HashMap<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                int status = 200;
                JsonElement body = null;
                if (endpoint.equals("ch.php")) {
                    body = data.get("ch");
                } else if (endpoint.equals("vod.php")) {
                    body = data.get("vod");
                } else if (endpoint.equals("series2.php")) {
                    body = data.get("series");
                } else if (endpoint.equals("imdb.php")) {
                    for (JsonElement entry : data.getAsJsonArray("ratings")) {
                        JsonObject rating = entry.getAsJsonObject();
                        if (rating.get("t").getAsString().equals(query.get("t"))
                                && rating.get("n").getAsString().equals(query.get("n"))) {
                            body = rating.get("rating");
                            break;
                        }
                    }
                } else if (endpoint.equals("register.php") || endpoint.equals("player.php")) {
                    // Licence server: no code is ever accepted.
                    JsonObject refusal = new JsonObject();
                    refusal.addProperty("statusCode", 401);
                    refusal.addProperty("statusDescription",
                            "Activation code " + query.get("code") + " is not valid.");
                    body = refusal;
                }
                if (body == null) {
                    status = 404;
                    JsonObject error = new JsonObject();
                    error.addProperty("error", "not found");
                    body = error;
                }
                byte[] bytes = body.toString().getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return server;
    }

    private static HashMap<String, String> parseQuery(String rawQuery) throws IOException {
        HashMap<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }
}
