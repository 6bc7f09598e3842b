// Part of the stand-in for the app's server, which can't be had here (see StubServer).
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Accounts: SMS codes, register (person "1" / organisation "2"), login with a token, passwords,
 * profile and avatar, industries. No SMS gateway can be had: each code is kept in the "smsCodes"
 * table {phone, type, code} (a test may read it from there) and printed on the console.
 */
class AccountApi {

    private static final Random RANDOM = new Random();

    static void register(final StubServer s) {
        s.route("api/otherInfo/sendSmsCode", call -> {
            String phone = call.need("phone", "请输入手机号");
            String type = call.param("type", "1");
            boolean known = s.store.find("users", "phone", phone) != null;
            if ("1".equals(type) && known) {
                throw new StubServer.Fail("该手机号已注册");
            }
            if ("2".equals(type) && !known) {
                throw new StubServer.Fail("该手机号未注册");
            }
            s.store.table("smsCodes").remove(smsCode(s, phone, type));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("phone", phone);
            row.put("type", type);
            row.put("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
            s.store.insert("smsCodes", row);
            System.out.println("[SMS] " + phone + " type " + type + " code " + row.get("code"));
            return null;
        });
        // The code stays valid after the check: the next step sends it again.
        s.route("api/otherInfo/checkSmsCode", call -> {
            checkCode(s, call.need("phone", "请输入手机号"), call.param("type", "1"), call.param("code"));
            return null;
        });
        s.route("api/app/commonUser/registUser", call -> {
            String nickName = call.need("nickName", "请输入昵称");
            Map<String, Object> user = newUser(s, call, "1");
            user.put("nickName", nickName);
            user.put("invite", call.param("invite"));
            return null;
        });
        s.route("api/app/commonUser/registBroker", call -> {
            String organizationName = call.need("organizationName", "请输入机构名称");
            Map<String, Object> user = newUser(s, call, "2");
            for (String name : new String[]{"provinceId", "cityId", "areaId", "address", "industryId",
                    "organizationName", "organizationMsg", "organizationPerson"}) {
                user.put(name, call.param(name, ""));
            }
            user.put("nickName", organizationName);
            return null;
        });
        s.route("api/app/commonUser/v2/login", call -> {
            String account = call.need("account", "请输入账号");
            Map<String, Object> user = s.store.find("users", "account", account);
            if (user == null || !String.valueOf(user.get("password")).equals(call.param("password"))) {
                throw new StubServer.Fail("账号或密码错误");
            }
            user.put("token", UUID.randomUUID().toString());
            user.put("registrationId", call.param("registrationId"));
            return user.get("token");
        });
        s.route("api/app/commonUser/updateForgetPassword", call -> {
            String phone = call.need("phone", "请输入手机号");
            checkCode(s, phone, "2", call.param("phoneCode"));
            Map<String, Object> user = s.store.find("users", "phone", phone);
            if (user == null) {
                throw new StubServer.Fail("该手机号未注册");
            }
            user.put("password", password(call, "password", "repassword"));
            s.store.table("smsCodes").remove(smsCode(s, phone, "2"));
            return null;
        });
        s.route("api/app/commonUser/updatePassword", call -> {
            Map<String, Object> user = call.user();
            if (!String.valueOf(user.get("password")).equals(call.param("oldPassword"))) {
                throw new StubServer.Fail("原密码错误");
            }
            user.put("password", password(call, "password", "rePassword"));
            return null;
        });
        s.route("api/app/commonUser/getInfo", call -> {
            Map<String, Object> user = call.user();
            Map<String, Object> info = new LinkedHashMap<>();
            for (String name : new String[]{"id", "nickName", "atavar", "account", "sex", "type"}) {
                info.put(name, user.get(name));
            }
            return info;
        });
        s.route("api/app/commonUser/updateUserInfo", call -> {
            Map<String, Object> user = call.user();
            user.put("nickName", call.need("nickName", "请输入昵称"));
            user.put("sex", "1".equals(call.param("sex")) ? "1" : "0");
            List<String> image = call.files("image");
            if (!image.isEmpty()) {
                user.put("atavar", image.get(image.size() - 1));
            }
            return null;
        });
        s.route("api/otherInfo/getIndustryList", call -> s.store.table("industries"));
    }

    private static Map<String, Object> smsCode(StubServer s, String phone, String type) {
        for (Map<String, Object> row : s.store.where("smsCodes", "phone", phone)) {
            if (type.equals(row.get("type"))) {
                return row;
            }
        }
        return null;
    }

    private static void checkCode(StubServer s, String phone, String type, String code) {
        Map<String, Object> row = smsCode(s, phone, type);
        if (row == null || !row.get("code").equals(code)) {
            throw new StubServer.Fail("验证码错误");
        }
    }

    private static String password(Call call, String name, String again) {
        String password = call.need(name, "请输入密码");
        if (!password.equals(call.param(again))) {
            throw new StubServer.Fail("两次密码不一致");
        }
        return password;
    }

    /** A user of the type for the registering phone, once its code (type "1") is right. */
    private static Map<String, Object> newUser(StubServer s, Call call, String type) {
        String phone = call.need("phone", "请输入手机号");
        checkCode(s, phone, "1", call.param("phoneCode"));
        if (s.store.find("users", "phone", phone) != null) {
            throw new StubServer.Fail("该手机号已注册");
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("phone", phone);
        user.put("account", phone);
        user.put("password", call.need("password", "请输入密码"));
        user.put("sex", "0");
        user.put("atavar", "");
        user.put("money", 0.0);
        user.put("type", type);
        user.put("platformType", call.param("platformType"));
        user.put("wxOpenId", call.param("wxOpenId"));
        user.put("wxUnionId", call.param("wxUnionId"));
        user.put("qqOpenId", call.param("qqOpenId"));
        s.store.table("smsCodes").remove(smsCode(s, phone, "1"));
        return s.store.insert("users", user);
    }
}
