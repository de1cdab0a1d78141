/*
 * Stand-in for the content servers the app calls (the list server, the more-apps server and the image server).
 * It serves the files kept in stubs/host/data by URL path, whatever the host name and method, on 127.0.0.1 port 80
 * (http) and 443 (https, with the self-signed certificate stubs/host/server.p12). The JVM's hosts file
 * (stubs/host/hosts) points the servers' names here. A path with no file answers 404.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer {
    static final File DIR = new File("stubs/host");

    /** Starts both listeners once per JVM (a system property, since each Robolectric sandbox loads this class anew). */
    public static synchronized void start() throws Exception {
        if (System.getProperty("content.server.started") != null) {
            return;
        }
        // The address the hosts file gives the servers' names (127.0.0.1).
        InetAddress local = InetAddress.getByName("apps.example");
        HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
        http.createContext("/", ContentServer::serve);
        http.start();

        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(DIR, "server.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", ContentServer::serve);
        https.start();
        System.setProperty("content.server.started", "true");
    }

    private static void serve(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = URI.create(exchange.getRequestURI().getRawPath()).getPath();
        File file = new File(new File(DIR, "data"), path);
        boolean found = file.isFile();
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
        String name = file.getName();
        exchange.getResponseHeaders().set("Content-Type", !found ? "text/plain"
                : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".png") ? "image/png" : "application/json");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
