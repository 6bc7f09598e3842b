// Part of the stand-in for the app's server, which can't be had here (see StubServer).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的: messages (rows written by Store.message, read once opened), favourites (the shared
 * collections table joined with listings), feedback, the FAQ of its data file, verification requests.
 */
class MineApi {

    static void register(final StubServer s) {
        final Store store = s.store;
        s.route("api/app/commonUser/v2/getMessageList", call -> Store.page(Store.newestFirst(store.where("messages", "userId", call.user().get("id"))),
                call.intParam("page", 1), call.intParam("pageSize", 10)));
        s.route("api/app/commonUser/getMessageDetails", call -> {
            Map<String, Object> message = store.find("messages", "id", call.param("id"));
            if (message == null || !String.valueOf(call.user().get("id")).equals(String.valueOf(message.get("userId")))) {
                throw new StubServer.Fail("消息不存在");
            }
            message.put("status", 1);
            return message;
        });
        s.route("api/app/commonUser/getUserCollectionList", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : Store.newestFirst(store.where("collections", "userId", call.user().get("id")))) {
                Map<String, Object> listing = store.find("listings", "id", c.get("infoId"));
                if (listing != null) {
                    rows.add(ListingApi.view(s, listing, call.user()));
                }
            }
            return Store.page(rows, call.intParam("page", 1), call.intParam("pageSize", 10));
        });
        s.route("api/app/commonUser/saveOpinion", call -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", call.user().get("id"));
            row.put("content", call.need("content", "请输入反馈内容！"));
            row.put("createTime", Store.now());
            store.insert("opinions", row);
            return null;
        });
        s.route("api/otherInfo/getQuestionList", call -> Store.page(store.table("questions"), call.intParam("page", 1), call.intParam("pageSize", 10)));
        s.route("api/otherInfo/getQuestionById", call -> {
            Map<String, Object> question = store.find("questions", "id", call.param("id"));
            if (question == null) {
                throw new StubServer.Fail("问题不存在");
            }
            return question;
        });
        s.route("api/app/commonUser/userCertification", call -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", call.user().get("id"));
            row.put("certificationName", call.need("certificationName", "请输入姓名"));
            // image1, image2, image3: NanoHTTPD numbers each file part after the first, and Call strips
            // the trailing digits, so the three photos all come under "image".
            if (call.files("image").size() < 3) {
                throw new StubServer.Fail("请上传证件照片");
            }
            row.put("photos", call.files("image"));
            row.put("status", 0);
            row.put("createTime", Store.now());
            store.insert("certifications", row);
            return null;
        });
    }
}
