/*
 * Stand-in for the app's status and sticker server (statuses.example, api.example,
 * statusapi.example, sticker-server.example), which can't be had here. A small HTTP server on
 * 127.0.0.1 that serves the status API from a JSON data file it keeps the like and download counts
 * in, and every other path from a files folder. The app reaches it through the JVM's HTTP proxy
 * setting (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so no URL in the app changes.
 */
package statusserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StatusServer {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final HttpServer server;
    private final Path dataFile;
    private final Path filesDir;
    private final JsonObject data;

    private StatusServer(int port, Path dataFile, Path filesDir) throws IOException {
        this.dataFile = dataFile;
        this.filesDir = filesDir.toAbsolutePath().normalize();
        this.data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the given port of 127.0.0.1; 0 takes any free port. */
    public static StatusServer start(int port, Path dataFile, Path filesDir) throws IOException {
        return new StatusServer(port, dataFile, filesDir);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            switch (path) {
                case "/Apps/Apis/status_Api.php":
                    synchronized (this) {
                        send(exchange, 200, "application/json", GSON.toJson(data).getBytes(StandardCharsets.UTF_8));
                    }
                    break;
                case "/Apps/Apis/statusLikesAdd.php":
                    count(exchange, "defLike");
                    break;
                case "/Apps/Apis/downloads_add.php":
                    count(exchange, "defDownload");
                    break;
                default:
                    Path file = filesDir.resolve(path.substring(1)).normalize();
                    if (file.startsWith(filesDir) && Files.isRegularFile(file)) {
                        send(exchange, 200, contentType(file), Files.readAllBytes(file));
                    } else {
                        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                    }
            }
        } finally {
            exchange.close();
        }
    }

    /** Adds one to the field of the status named by ?id=, keeps it in the data file and answers the status. */
    private synchronized void count(HttpExchange exchange, String field) throws IOException {
        String id = queryParameter(exchange.getRequestURI().getRawQuery(), "id");
        JsonObject status = findStatus(id);
        JsonObject answer = new JsonObject();
        if (status == null) {
            answer.addProperty("success", false);
            answer.addProperty("message", "unknown status id " + id);
            send(exchange, 404, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        status.addProperty(field, Long.toString(Long.parseLong(status.get(field).getAsString()) + 1));
        Files.write(dataFile, GSON.toJson(data).getBytes(StandardCharsets.UTF_8));
        answer.addProperty("success", true);
        answer.addProperty("status_id", id);
        answer.addProperty(field, status.get(field).getAsString());
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject findStatus(String id) {
        for (JsonElement category : data.getAsJsonArray("categories")) {
            JsonArray statuses = category.getAsJsonObject().getAsJsonArray("statuses");
            for (JsonElement status : statuses == null ? new JsonArray() : statuses) {
                if (status.getAsJsonObject().get("status_id").getAsString().equals(id)) {
                    return status.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The current data, as the status API serves it. */
    public synchronized JsonObject data() {
        return data.deepCopy();
    }

    private static String queryParameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString().toLowerCase();
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".webp")) return "image/webp";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: port (0 = any free port), data file, files folder. Prints the port and runs until stopped. */
    public static void main(String[] args) throws IOException {
        StatusServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]), Paths.get(args[2]));
        System.out.println(server.port());
    }
}
