// Stand-in for the app's server, which can't be had here: a small HTTP server on this machine that
// answers the app's API (the paths of APIService.java) with real logic over its own in-memory data,
// loaded from the data files under stubserver/data/. Replies use the app's envelope
// {"code": "100" on success, "message", "data"}.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public class StubServer extends NanoHTTPD {

    /** One API call: answers the envelope's data, or throws {@link Fail}. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A refused call: its code (not "100") and message go back to the app. */
    public static class Fail extends RuntimeException {
        public final String code;

        public Fail(String message) {
            this("101", message);
        }

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store = new Store();
    /** What paying an order does, by the order's kind ("1" booking, "2" tags, "3" city-news top, "recharge"). */
    public final Map<String, Handler> onPaid = new HashMap<>();
    public final File uploads;
    private final Map<String, Handler> routes = new HashMap<>();
    private final String baseUrl;

    public StubServer(int port) throws IOException {
        super("127.0.0.1", port);
        baseUrl = "http://127.0.0.1:" + port + "/";
        uploads = java.nio.file.Files.createTempDirectory("stubserver-files").toFile();
        // The data files name their pictures (served from stubserver/files/); the app is given URLs.
        String[][] pictures = {{"tags", "tagPicUrl"}, {"listings", "picUrls"}, {"cityNews", "imgs"}};
        for (String[] column : pictures) {
            for (Map<String, Object> row : store.table(column[0])) {
                Object names = row.get(column[1]);
                row.put(column[1], names == null ? "" : ListingApi.files(this, String.valueOf(names)));
            }
        }
        AppApi.register(this);
        AccountApi.register(this);
        WalletApi.register(this);
        PublishApi.register(this);
        PayApi.register(this);
        MineApi.register(this);
        MyIssueApi.register(this);
        ListingApi.register(this);
        HomeApi.register(this);
    }

    /** Starts a server on the port of the app's BASE_URL setting. */
    public static StubServer startOn(String baseUrl) throws IOException {
        StubServer server = new StubServer(java.net.URI.create(baseUrl).getPort());
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        return server;
    }

    /**
     * A new unpaid order of the user: kind says what paying it does (see onPaid); ref is the thing
     * it is for (a listing, a post ...).
     */
    public Map<String, Object> order(Map<String, Object> user, String kind, double price, Object ref) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orderNo", "NO" + store.nextId());
        row.put("userId", user.get("id"));
        row.put("kind", kind);
        row.put("price", price);
        row.put("ref", ref);
        row.put("paid", false);
        row.put("createTime", Store.now());
        return store.insert("orders", row);
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri().replaceFirst("^/+", "");
        try {
            if (path.startsWith("files/")) {
                return file(new File(uploads, path.substring(6)));
            }
            if (path.startsWith("h5/") || path.equals("h5")) {
                return page(path.equals("h5") || path.equals("h5/") ? "h5/index.html" : path);
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such path: " + path);
            }
            Call call = new Call(this, session);
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                Object data;
                synchronized (store) {
                    data = handler.handle(call);
                }
                reply.put("code", "100");
                reply.put("message", "成功");
                reply.put("data", data);
            } catch (Fail f) {
                reply.put("code", f.code);
                reply.put("message", f.getMessage());
                reply.put("data", null);
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json;charset=utf-8", GSON.toJson(reply));
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    private Response file(File f) throws IOException {
        if (!f.isFile()) {
            InputStream in = StubServer.class.getResourceAsStream("/stubserver/files/" + f.getName());
            if (in == null) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such file");
            }
            return newChunkedResponse(Response.Status.OK, getMimeTypeForFile(f.getName()), in);
        }
        return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(f.getName()), new FileInputStream(f), f.length());
    }

    private Response page(String path) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + path);
        if (in == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such page");
        }
        return newChunkedResponse(Response.Status.OK, "text/html;charset=utf-8", in);
    }
}
