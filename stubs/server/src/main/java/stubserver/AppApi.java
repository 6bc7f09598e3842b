// Part of the stand-in for the app's server, which can't be had here (see StubServer).
package stubserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** App shell: the splash ad. */
class AppApi {

    static void register(final StubServer s) {
        s.route("api/otherInfo/getAvertising", new StubServer.Handler() {
            @Override
            public Object handle(Call call) {
                List<Map<String, Object>> ads = s.store.table("advertising");
                Map<String, Object> ad = new HashMap<>();
                ad.put("picUrl", "");
                if (!ads.isEmpty()) {
                    ad.putAll(ads.get(0));
                    ad.put("picUrl", s.baseUrl() + "files/" + ads.get(0).get("picUrl"));
                }
                return ad;
            }
        });
    }
}
