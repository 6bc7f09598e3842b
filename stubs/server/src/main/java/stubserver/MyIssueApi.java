// Part of the stand-in for the app's server, which can't be had here (see StubServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * My publications: my listings (list, edit, delete), uploads for the edit forms, buying and
 * removing a listing's tags, deleting my city-news posts. Only the owner may touch a listing/post.
 */
class MyIssueApi {

    /** The updateInfo parts stored under their own names (pictureUrls is stored as picUrls). */
    private static final String[] FIELDS = {"provinceId", "cityId", "zoneId", "validityFlag", "title", "callName",
            "phone", "locationText", "identity", "dicorationNum", "classify", "tbBrokerageFee", "area", "price",
            "remark", "houseAllocation", "longitude", "latitude", "form", "grade", "mating", "seeBook"};

    static void register(final StubServer s) {
        final Store store = s.store;

        s.route("api/app/history/getMyList", call -> {
            List<Map<String, Object>> mine = Store.newestFirst(store.where("listings", "userId", call.user().get("id")));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : Store.page(mine, call.intParam("page", 1), call.intParam("pageSize", 10))) {
                Map<String, Object> item = ListingApi.view(s, row, call.user());
                item.put("checkStatus", row.get("checkStatus"));
                out.add(item);
            }
            return out;
        });

        s.route("api/app/newPartApi/beforeUpdate", call -> {
            Map<String, Object> row = own(call, "listings", call.param("infoId"));
            Map<String, Object> out = new LinkedHashMap<>();
            for (String key : FIELDS) {
                out.put(key, Store.text(row.get(key)));
            }
            out.put("identity", (int) Store.number(row.get("identity")));
            out.put("picUrls", Store.text(row.get("picUrls")));
            out.put("infoVideoUrl", Store.text(row.get("infoVideoUrl")));
            List<Map<String, Object>> houseVos = new ArrayList<>();
            for (String id : Store.ids(row.get("houseAllocation"))) {
                houseVos.add(Collections.<String, Object>singletonMap("id", id));
            }
            out.put("houseVos", houseVos);
            return out;
        });

        s.route("api/app/newPartApi/updateInfo", call -> {
            Map<String, Object> row = own(call, "listings", call.need("id", "房源不存在"));
            for (String key : FIELDS) {
                String value = call.param(key);
                if (value != null && !value.isEmpty()) {
                    row.put(key, value);
                }
            }
            row.put("picUrls", call.need("pictureUrls", "请选择房源照片"));
            row.put("infoVideoUrl", call.param("infoVideoUrl", ""));
            row.put("checkStatus", 1);
            return null;
        });

        s.route("api/otherInfo/uploadImgs", call -> {
            if (call.files("files").isEmpty()) {
                throw new StubServer.Fail("请选择图片");
            }
            return call.files("files");
        });
        StubServer.Handler one = call -> {
            if (call.files("file").isEmpty()) {
                throw new StubServer.Fail("请选择文件");
            }
            return call.files("file").get(0);
        };
        s.route("api/otherInfo/uploadImg", one);
        s.route("api/otherInfo/uploadVideo", one);

        s.route("api/app/rendInfoApi/deleteRentInfo", call -> {
            Map<String, Object> row = own(call, "listings", call.param("id"));
            store.table("listings").remove(row);
            store.table("collections").removeAll(store.where("collections", "infoId", row.get("id")));
            store.table("history").removeAll(store.where("history", "infoId", row.get("id")));
            return null;
        });

        s.route("api/app/tags/getTagsList", call -> {
            List<String> bought = Store.ids(own(call, "listings", call.param("infoId")).get("tagIds"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> tag : store.table("tags")) {
                if (!bought.contains(Store.text(tag.get("id")))) {
                    Map<String, Object> item = new LinkedHashMap<>(tag);
                    item.put("buy", 0);
                    out.add(item);
                }
            }
            return out;
        });

        s.route("api/app/tags/againBuy", call -> {
            JsonObject body = StubServer.GSON.fromJson(call.body(), JsonObject.class);
            Map<String, Object> row = own(call, "listings", body.has("infoId") ? body.get("infoId").getAsString() : null);
            List<String> bought = Store.ids(row.get("tagIds"));
            List<String> tagIds = new ArrayList<>();
            double price = 0;
            for (JsonElement e : body.getAsJsonArray("tagIds")) {
                Map<String, Object> tag = store.find("tags", "id", e.getAsString());
                if (tag == null || bought.contains(e.getAsString())) {
                    throw new StubServer.Fail("标签不可购买");
                }
                tagIds.add(e.getAsString());
                price += Store.number(tag.get("tagPrice"));
            }
            if (tagIds.isEmpty()) {
                throw new StubServer.Fail("请选择需要购买的标签！");
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("orderNumber", "");
            out.put("orderPrice", price);
            if (price == 0) {
                Store.addTags(row, tagIds);
            } else {
                Map<String, Object> order = s.order(call.user(), "2", price, row.get("id"));
                order.put("tagIds", String.join(",", tagIds));
                out.put("orderNumber", order.get("orderNo"));
            }
            return out;
        });

        s.route("api/app/newPartApi/getAllBuyTags", call -> store.boughtTags(own(call, "listings", call.param("infoId"))));

        s.route("api/app/newPartApi/deleteTags", call -> {
            Map<String, Object> row = own(call, "listings", call.param("infoId"));
            List<String> left = Store.ids(row.get("tagIds"));
            left.removeAll(Store.ids(call.need("tagIds", "你还没有选中标签，无法删除！")));
            row.put("tagIds", left);
            return null;
        });

        s.route("api/app/cityNews/deleteCityNew", call -> {
            store.table("cityNews").remove(own(call, "cityNews", call.param("id")));
            return null;
        });

        // Paying a tag order (kind "2") gives the listing its tags.
        s.onPaid.put("2", call -> {
            Map<String, Object> order = store.find("orders", "orderNo", call.param("orderNo"));
            Map<String, Object> row = store.find("listings", "id", order.get("ref"));
            if (row != null) {
                Store.addTags(row, Store.ids(order.get("tagIds")));
            }
            return null;
        });
    }

    /** The caller's own row of the table; another user's row is refused. */
    private static Map<String, Object> own(Call call, String table, String id) {
        Map<String, Object> user = call.user();
        Map<String, Object> row = call.server.store.find(table, "id", id);
        if (row == null) {
            throw new StubServer.Fail("信息不存在");
        }
        if (!String.valueOf(user.get("id")).equals(String.valueOf(row.get("userId")))) {
            throw new StubServer.Fail("无权操作他人的信息");
        }
        return row;
    }
}
