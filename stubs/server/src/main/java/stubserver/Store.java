// Part of the stand-in for the app's server, which can't be had here (see StubServer).
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's data: named tables of rows, each table starting from its data file
 * stubserver/data/NAME.json (a JSON array of objects) when there is one.
 */
public class Store {

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private long lastId = 1000;

    public List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            InputStream in = Store.class.getResourceAsStream("/stubserver/data/" + name + ".json");
            if (in != null) {
                List<Map<String, Object>> loaded = StubServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<List<LinkedHashMap<String, Object>>>() { }.getType());
                for (Map<String, Object> row : loaded) {
                    rows.add(normalise(row));
                }
            }
            tables.put(name, rows);
        }
        return rows;
    }

    /** Gson reads numbers as doubles: whole ones become longs so that ids print as "12", not "12.0". */
    private static Map<String, Object> normalise(Map<String, Object> row) {
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (e.getValue() instanceof Double && ((Double) e.getValue()) == Math.rint((Double) e.getValue())) {
                e.setValue(((Double) e.getValue()).longValue());
            }
        }
        return row;
    }

    public String nextId() {
        return String.valueOf(++lastId);
    }

    /** The first row whose column equals the value (compared as text), or null. */
    public Map<String, Object> find(String table, String column, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (value != null && String.valueOf(value).equals(String.valueOf(row.get(column)))) {
                return row;
            }
        }
        return null;
    }

    public List<Map<String, Object>> where(String table, String column, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (value != null && String.valueOf(value).equals(String.valueOf(row.get(column)))) {
                out.add(row);
            }
        }
        return out;
    }

    public Map<String, Object> insert(String table, Map<String, Object> row) {
        if (!row.containsKey("id")) {
            row.put("id", nextId());
        }
        table(table).add(row);
        return row;
    }

    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    public static double number(Object value) {
        return value == null || String.valueOf(value).isEmpty() ? 0 : Double.parseDouble(String.valueOf(value));
    }

    /** Money to the user's balance, recorded in the ledger under the title. */
    public void credit(Map<String, Object> user, double amount, String title) {
        user.put("money", number(user.get("money")) + amount);
        record(user, amount, title);
    }

    /** Money from the user's balance; refused when the balance is short. */
    public void debit(Map<String, Object> user, double amount, String title) {
        if (number(user.get("money")) < amount) {
            throw new StubServer.Fail("余额不足");
        }
        user.put("money", number(user.get("money")) - amount);
        record(user, -amount, title);
    }

    private void record(Map<String, Object> user, double amount, String title) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", user.get("id"));
        row.put("title", title);
        row.put("amount", amount);
        row.put("createTime", now());
        insert("ledger", row);
    }

    /** A message to the user (unread until opened). */
    public void message(Object userId, String title, String content) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", userId);
        row.put("msgTitle", title);
        row.put("msgContent", content);
        row.put("image", "");
        row.put("msgType", 2);
        row.put("status", 0);
        row.put("createTime", now());
        insert("messages", row);
    }

    /** Text of a value; whole numbers read from JSON as doubles print without ".0". */
    public static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? "" : String.valueOf(value);
    }

    /** Ids held as a list or as comma-joined text. */
    public static List<String> ids(Object value) {
        List<String> out = new ArrayList<>();
        Iterable<?> items = value instanceof Iterable ? (Iterable<?>) value
                : value == null ? new ArrayList<>() : java.util.Arrays.asList(String.valueOf(value).split(","));
        for (Object item : items) {
            String id = text(item).trim();
            if (!id.isEmpty()) {
                out.add(id);
            }
        }
        return out;
    }

    /** The tags rows a listing has bought. */
    public List<Map<String, Object>> boughtTags(Map<String, Object> listing) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids(listing.get("tagIds"))) {
            Map<String, Object> tag = find("tags", "id", id);
            if (tag != null) {
                out.add(tag);
            }
        }
        return out;
    }

    /** Adds tags to the listing's bought tags, each once. */
    public static void addTags(Map<String, Object> listing, List<String> tagIds) {
        List<String> all = ids(listing.get("tagIds"));
        for (String id : tagIds) {
            if (!all.contains(id)) {
                all.add(id);
            }
        }
        listing.put("tagIds", all);
    }

    /** The rows, last added first. */
    public static <T> List<T> newestFirst(List<T> rows) {
        java.util.Collections.reverse(rows);
        return rows;
    }

    /** Page {@code page} (from 1) of {@code size} rows. */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= rows.size() ? new ArrayList<T>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
