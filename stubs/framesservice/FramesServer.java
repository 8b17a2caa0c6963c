/*
 * Stand-in for the hidden frames service the app talks to: a local HTTP server on 127.0.0.1
 * (random port). POST /service with form field app_package answers
 * {"success":1,"frames":[names of the files in the folder]} ({"success":0} without app_package);
 * GET /<folderPath><name> serves that file's bytes, 404 when missing.
 */
package framesservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FramesServer {

    private final File folder;
    private final String folderPath;
    private HttpServer server;

    public FramesServer(File folder, String folderPath) {
        this.folder = folder;
        this.folderPath = folderPath;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String filePrefix = "/" + folderPath;
        if ("POST".equals(method) && "/service".equals(path)) {
            String appPackage = formField(new String(readAll(exchange.getRequestBody()), "UTF-8"), "app_package");
            String json = appPackage == null || appPackage.isEmpty()
                    ? "{\"success\":0}"
                    : "{\"success\":1,\"frames\":" + namesJson() + "}";
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(exchange, 200, json.getBytes("UTF-8"));
        } else if ("GET".equals(method) && path.startsWith(filePrefix)) {
            String name = path.substring(filePrefix.length());
            File file = new File(folder, name);
            if (name.isEmpty() || name.contains("/") || name.equals("..") || !file.isFile()) {
                send(exchange, 404, new byte[0]);
            } else {
                InputStream in = new FileInputStream(file);
                try {
                    send(exchange, 200, readAll(in));
                } finally {
                    in.close();
                }
            }
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    /** The decoded value of one field of an application/x-www-form-urlencoded body, or null. */
    private static String formField(String body, String field) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (key.equals(field)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private String namesJson() {
        List<String> names = new ArrayList<String>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
        Collections.sort(names);
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                json.append(',');
            }
            json.append('"').append(names.get(i).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append(']').toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        // -1 announces an empty body; otherwise the exact length.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
