/*
 * Stand-in for the community shop's server that the app calls (which cannot be had here): the
 * /cgi-bin API, a placeholder PNG for every image URL, the poster pages, the versions file and the
 * apk. It listens on 127.0.0.1 only. Start: java shopserver.ShopServer <port> [data file], or
 * ShopServer.start(port) in a test (port 0 takes a free one).
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShopServer {
    private static final String DEFAULT_DATA = "stubs/server/shop-data.json";
    private static final Pattern IMAGE = Pattern.compile(".*?(?:_(\\d+))?\\.(?:png|jpe?g|gif)");

    private static HttpServer http;
    private static ExecutorService executor;
    private static ServerSocket front;
    private static ShopState state;
    private static JSONObject data;
    /** Replies a test sets for an API path (without /cgi-bin/ and .json), sent in place of the stand-in's own. */
    public static final Map<String, String> replies = new ConcurrentHashMap<>();

    private ShopServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("[shop-server] listening on 127.0.0.1:" + port);
    }

    /** Starts on the port (0: a free one) with the project's data file; returns the bound port. */
    public static int start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static synchronized int start(int port, String dataFile) throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad data file " + dataFile, e);
        }
        state = new ShopState(data);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", ShopServer::handle);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        front = new ServerSocket(port, 50, loopback);
        Thread relay = new Thread(ShopServer::accept, "shop-server-front");
        relay.setDaemon(true);
        relay.start();
        return front.getLocalPort();
    }

    public static synchronized void stop() {
        try {
            front.close();
        } catch (IOException e) {
            // already closed
        }
        http.stop(0);
        executor.shutdownNow();
    }

    /*
     * The front port: the JDK's HttpURLConnection sends URLs as the app writes them ({, ", [,
     * spaces and UTF-8 bytes unescaped, where Android's client would escape them), which
     * com.sun.net.httpserver refuses. So each request line is escaped here and passed on, one
     * request a connection, to the HttpServer behind.
     */
    private static void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                Thread t = new Thread(() -> forward(client), "shop-server-request");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void forward(Socket client) {
        try (Socket c = client; Socket inner = new Socket(http.getAddress().getAddress(), http.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int tail = 0;
            for (int b; tail != 0x0d0a0d0a && (b = in.read()) != -1; tail = tail << 8 | b) {
                head.write(b);
            }
            String[] lines = head.toString(StandardCharsets.ISO_8859_1.name()).split("\r\n");
            int first = lines[0].indexOf(' ');
            int last = lines[0].lastIndexOf(' ');
            if (first < 0 || last <= first) {
                return;
            }
            StringBuilder request = new StringBuilder(lines[0].substring(0, first + 1));
            for (char ch : lines[0].substring(first + 1, last).toCharArray()) {
                request.append(ch <= ' ' || ch > '~' || "\"<>\\^`{|}[]".indexOf(ch) >= 0 ? String.format("%%%02X", (int) ch) : String.valueOf(ch));
            }
            request.append(lines[0].substring(last)).append("\r\n");
            for (int i = 1; i < lines.length; i++) {
                if (!lines[i].isEmpty() && !lines[i].toLowerCase().startsWith("connection:")) {
                    request.append(lines[i]).append("\r\n");
                }
            }
            OutputStream out = inner.getOutputStream();
            out.write(request.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            inner.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String type = "application/json;charset=utf-8";
        byte[] body = null;
        int failure = 404;
        try {
            if (path.startsWith("/cgi-bin/")) {
                String api = path.substring("/cgi-bin/".length()).replaceFirst("\\.json$", "");
                String reply;
                synchronized (state) {
                    reply = replies.containsKey(api) ? replies.get(api) : state.reply(api, query(exchange.getRequestURI().getRawQuery()), host);
                }
                body = reply == null ? null : reply.getBytes(StandardCharsets.UTF_8);
            } else if (path.matches("/release/android/[^/]+\\.json")) {
                body = data.optJSONObject("versions").toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.matches("/release/android/[^/]+\\.apk")) {
                type = "application/vnd.android.package-archive";
                body = apk();
            } else if (path.matches("/page/[^/]+\\.html") && data.optJSONObject("pages").has(path.substring(6, path.length() - 5))) {
                JSONObject page = data.optJSONObject("pages").optJSONObject(path.substring(6, path.length() - 5));
                type = "text/html;charset=utf-8";
                body = ("<html><head><meta charset=\"utf-8\"><title>" + page.optString("title") + "</title></head><body><h1>"
                        + page.optString("title") + "</h1><p>" + page.optString("body") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                Matcher image = IMAGE.matcher(path);
                if (image.matches()) {
                    type = "image/png";
                    // Every image URL gets a generated square of one colour in place of a stored
                    // picture, always sent as image/png even for a .jpg or .gif path. The number
                    // after the last underscore sets the side, clamped to 8..640:
                    // "/img/7_1000.png" gives 640, "/img/7_4.png" gives 8, and "/img/7.png" gives
                    // 100. The path's hash picks the colour, each channel between 0x60 and 0xdf,
                    // so the same URL always gets the same square.
                    int size = image.group(1) == null ? 100 : Math.max(8, Math.min(640, Integer.parseInt(image.group(1))));
                    body = png(size, 0x606060 + (path.hashCode() & 0x7f7f7f));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = null;
            failure = 500;
        }
        // One request a connection (see forward), so the app's client does not keep it.
        exchange.getResponseHeaders().set("Connection", "close");
        if (body == null) {
            exchange.sendResponseHeaders(failure, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // a bare '%' stays as it came
            }
            q.put(eq < 0 ? pair : pair.substring(0, eq), value);
        }
        return q;
    }

    /** Any bytes do for the update job; these make a small zip, as an apk is. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/readme.txt"));
            zip.write(data.optString("apk_note").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** A square PNG of one colour (0xRRGGBB). */
    static byte[] png(int size, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + size * 3];
            for (int x = 0; x < size; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < size; y++) {
                deflate.write(row);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(content);
        png.write(ByteBuffer.allocate(4).putInt(content.length).array());
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(content);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
