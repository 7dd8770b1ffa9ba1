// Stand-in for the stations API server (see README): a JDK-only HTTP server on this machine that
// answers GET /v1/version/, /v1/electrolineras/ and /v1/autos/ with version.json,
// electrolineras.json and autos.json from its data folder, read again on every request; any other
// path answers 404. Start it from the project's root: java stubs/api/StationsApiServer.java [port [data folder]]
package api;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StationsApiServer {

    public static HttpServer start(int port, File dataFolder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = null;
            switch (exchange.getRequestURI().getPath()) {
                case "/v1/version/": file = new File(dataFolder, "version.json"); break;
                case "/v1/electrolineras/": file = new File(dataFolder, "electrolineras.json"); break;
                case "/v1/autos/": file = new File(dataFolder, "autos.json"); break;
            }
            if (file == null || !"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataFolder = new File(args.length > 1 ? args[1] : "stubs/api/data");
        HttpServer server = start(port, dataFolder);
        System.out.println("Stations API on http://127.0.0.1:" + server.getAddress().getPort() + "/v1/ from " + dataFolder);
    }
}
