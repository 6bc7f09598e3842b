// Part of the stand-in for the app's server, which can't be had here (see StubServer).
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * One request: its query, form and multipart values by name, its uploaded files (kept and served
 * back under files/), its raw JSON body, and the user its token belongs to.
 */
public class Call {

    public final StubServer server;
    public final String path;
    private final Map<String, List<String>> params = new HashMap<>();
    private final Map<String, List<String>> files = new HashMap<>();
    private final String token;
    private String body;

    Call(StubServer server, NanoHTTPD.IHTTPSession session) throws IOException, NanoHTTPD.ResponseException {
        this.server = server;
        this.path = session.getUri().replaceFirst("^/+", "");
        Map<String, String> tmp = new HashMap<>();
        String type = session.getHeaders().get("content-type");
        if (type != null && type.startsWith("multipart/") && !type.contains("charset")) {
            // The app's text parts are UTF-8 with no charset, which NanoHTTPD would read as ASCII.
            session.getHeaders().put("content-type", type + "; charset=UTF-8");
        }
        if (session.getMethod() == NanoHTTPD.Method.POST && type != null && type.startsWith("application/json")) {
            session.parseBody(tmp);
            body = tmp.get("postData");
        } else if (session.getMethod() == NanoHTTPD.Method.POST) {
            session.parseBody(tmp);
        }
        for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
            params.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        // Several files may share one part name: NanoHTTPD keys them name, name2, name3 ...
        for (Map.Entry<String, String> e : tmp.entrySet()) {
            if (e.getKey().equals("postData")) {
                continue;
            }
            String name = e.getKey().replaceFirst("\\d+$", "");
            List<String> original = params.get(e.getKey());
            String fileName = original != null && !original.isEmpty() ? original.get(0) : "upload";
            File kept = new File(server.uploads, server.store.nextId() + "_" + new File(fileName).getName());
            Files.copy(new File(e.getValue()).toPath(), kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
            List<String> urls = files.get(name);
            if (urls == null) {
                urls = new ArrayList<>();
                files.put(name, urls);
            }
            urls.add(server.baseUrl() + "files/" + kept.getName());
            params.remove(e.getKey());
        }
        String header = session.getHeaders().get("token");
        token = header != null ? header : param("token");
    }

    /** The value of a query, form or multipart field, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        String value = param(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    /** A required field: a call without it is refused with a message. */
    public String need(String name, String message) {
        String value = param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new StubServer.Fail(message);
        }
        return value;
    }

    /** URLs of the files uploaded under the part name. */
    public List<String> files(String name) {
        List<String> urls = files.get(name);
        return urls == null ? new ArrayList<String>() : urls;
    }

    public String body() {
        return body;
    }

    public String token() {
        return token;
    }

    /** The logged-in user of this call, or null. */
    public Map<String, Object> userOrNull() {
        if (token == null || token.isEmpty()) {
            return null;
        }
        return server.store.find("users", "token", token);
    }

    /** The logged-in user; a call without a valid token is refused. */
    public Map<String, Object> user() {
        Map<String, Object> user = userOrNull();
        if (user == null) {
            throw new StubServer.Fail("102", "请先登录");
        }
        return user;
    }
}
