/*
 * Gives tests and the start command a local StatusServer. It copies the status JSON to a temp
 * file, serves it together with the files under stubs/statusserver/files, and routes the JVM's
 * plain HTTP through that server as a proxy.
 */
package com.soldevik.appcleaner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import statusserver.StatusServer;

/** Starts the server stand-in on a free port with a copy of its data, and points the JVM's HTTP proxy at it. */
public final class LocalServer {
    private LocalServer() {
    }

    public static StatusServer start() throws IOException {
        return start(new String(Files.readAllBytes(Paths.get("stubs/statusserver/status_api.json")), StandardCharsets.UTF_8));
    }

    /** Serves the given status API data instead of the shipped one. */
    public static StatusServer start(String json) throws IOException {
        Path data = Files.createTempFile("status_api", ".json");
        Files.write(data, json.getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port, and server.port() reports the one chosen.
        StatusServer server = StatusServer.start(0, data, Paths.get("stubs/statusserver/files"));
        // Set only once the server is up, since the port is known only then; these properties
        // steer http requests, not https.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.port()));
        return server;
    }
}
