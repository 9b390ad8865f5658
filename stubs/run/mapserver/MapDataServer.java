// Stand-in for the app's map data server: serves a local folder over HTTP on 127.0.0.1.
package mapserver;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET /path/file gives the file's bytes, GET /path/folder/ the names of the files it holds (one
 * per line), GET /calls/getdatesbuild?id=ID gives {"mapbox": seconds} from the modification time
 * of map/map_ID.sqlite. Anything missing or outside the root gives 404 with an empty body.
 */
public class MapDataServer {
    public final File root;
    public final HttpServer server;
    public final ExecutorService executor;

    private MapDataServer(File root, HttpServer server, ExecutorService executor) {
        this.root = root;
        this.server = server;
        this.executor = executor;
    }

    public static MapDataServer start(File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "map-data-server");
            t.setDaemon(true);
            return t;
        });
        MapDataServer s = new MapDataServer(root.getCanonicalFile(), server, executor);
        server.createContext("/", s::handle);
        server.setExecutor(executor);
        server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The file under root for a relative path, or null when it would leave the root. */
    File resolve(String path) throws IOException {
        File f = new File(root, path).getCanonicalFile();
        if (f.equals(root) || f.getPath().startsWith(root.getPath() + File.separator)) {
            return f;
        }
        return null;
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, null, null);
                return;
            }
            String path = ex.getRequestURI().getPath();
            if (path.equals("/calls/getdatesbuild")) {
                String id = param(ex.getRequestURI().getRawQuery(), "id");
                File map = id == null ? null : resolve("map/map_" + id + ".sqlite");
                if (map == null || !map.isFile()) {
                    send(ex, 404, null, null);
                } else {
                    String json = "{\"mapbox\": " + map.lastModified() / 1000 + "}";
                    send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            File f = resolve(path);
            if (f == null || !f.exists()) {
                send(ex, 404, null, null);
            } else if (f.isDirectory()) {
                StringBuilder sb = new StringBuilder();
                File[] files = f.listFiles(File::isFile);
                String[] names = new String[files == null ? 0 : files.length];
                for (int i = 0; i < names.length; i++) {
                    names[i] = files[i].getName();
                }
                Arrays.sort(names);
                for (String name : names) {
                    sb.append(name).append('\n');
                }
                send(ex, 200, "text/plain; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                long length = f.length();
                ex.sendResponseHeaders(200, length == 0 ? -1 : length);
                if (length > 0) {
                    try (OutputStream out = ex.getResponseBody()) {
                        Files.copy(f.toPath(), out);
                    }
                }
            }
        } catch (RuntimeException e) {
            if (ex.getResponseCode() == -1) {
                send(ex, 404, null, null);
            }
        } finally {
            ex.close();
        }
    }

    static String param(String query, String name) throws IOException {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        if (body == null || body.length == 0) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : "stubs/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        System.out.println(start(root, port).url());
    }
}
