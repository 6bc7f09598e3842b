// Part of the stand-in for the app's server, which can't be had here (see StubServer).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Home page content: system notices and news (each with its H5 page), and city news (同城): the
 * approved posts of a city, posts whose paid top placement runs now first, or the caller's own
 * posts with their status.
 */
class HomeApi {

    static void register(final StubServer s) {
        s.route("api/app/appNotice/appNoticeList", call -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : s.store.table("notices")) {
                Map<String, Object> notice = new LinkedHashMap<>(n);
                notice.put("shareUrl", s.baseUrl() + "h5/#/notice/?id=" + n.get("id"));
                out.add(notice);
            }
            return out;
        });
        s.route("api/app/homeMsg/msgList", call ->
                Store.page(s.store.table("news"), call.intParam("page", 1), call.intParam("pageSize", 10)));
        s.route("api/app/homeMsg/msgInfo", call -> {
            Map<String, Object> n = s.store.find("news", "id", call.param("msgId"));
            if (n == null) {
                throw new StubServer.Fail("资讯不存在");
            }
            Map<String, Object> info = new LinkedHashMap<>(n);
            info.put("url", s.baseUrl() + "h5/#/news/?id=" + n.get("id"));
            return info;
        });
        // with a cityId part: the approved posts of that city (all cities when empty); without: the caller's own
        s.route("api/app/cityNews/cityNewList", call -> {
            String city = call.param("cityId");
            List<Map<String, Object>> rows = new ArrayList<>();
            if (city == null) {
                rows.addAll(s.store.where("cityNews", "userId", call.user().get("id")));
            } else {
                for (Map<String, Object> n : s.store.table("cityNews")) {
                    if (Store.number(n.get("status")) == 0 && (city.isEmpty() || city.equals(Store.text(n.get("cityId"))))) {
                        rows.add(n);
                    }
                }
            }
            String now = Store.now();
            rows.sort(Comparator.comparing((Map<String, Object> n) -> city != null && !Store.text(n.get("begin")).isEmpty()
                    && Store.text(n.get("begin")).compareTo(now) <= 0 && Store.text(n.get("end")).compareTo(now) >= 0)
                    .thenComparing(n -> Store.text(n.get("createTime"))).thenComparing(n -> Store.number(n.get("id"))).reversed());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : Store.page(rows, call.intParam("pageNum", 1), call.intParam("pageSize", 10))) {
                out.add(post(s, n));
            }
            return out;
        });
        s.route("api/app/cityNews/cityNewDetails", call -> {
            Map<String, Object> n = s.store.find("cityNews", "id", call.param("id"));
            if (n == null) {
                throw new StubServer.Fail("信息不存在");
            }
            return post(s, n);
        });
    }

    private static Map<String, Object> post(StubServer s, Map<String, Object> n) {
        Map<String, Object> post = new LinkedHashMap<>(n);
        post.put("imgs", ListingApi.files(s, Store.text(n.get("imgs"))));
        post.put("videoUrl", ListingApi.files(s, Store.text(n.get("videoUrl"))));
        post.put("price", Store.text(n.get("price")));
        post.put("shareUrl", s.baseUrl() + "h5/#/citydetailandriod/?id=" + n.get("id"));
        return post;
    }
}
