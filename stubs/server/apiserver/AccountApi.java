package apiserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Sign-up with SMS codes, login, passwords, the user agreement page, the upgrade check and the push id. */
final class AccountApi {
    /** The server's current app release, offered to older versionCodes by apiv1_cfg/upgrade. */
    static final int CURRENT_VERSION = 2;
    static final String CURRENT_NAME = "1.1";

    private AccountApi() {
    }

    static void register(ApiServer s) throws IOException, JSONException {
        Accounts accounts = s.accounts;
        s.on("Apiv1_code/authcode", r -> {
            String phone = phone(r);
            boolean known = accounts.byPhone(phone) != null;
            if ("2".equals(r.param("reqmode")) ? !known : known) {
                throw new Refusal(known ? "该手机号已注册，请直接登录" : "该手机号尚未注册");
            }
            r.msg("验证码已发送");
            return new JSONObject().put("code", accounts.issueCode(phone));
        });
        s.on("Apiv1_code/ckauthcode", r -> {
            accounts.checkCode(phone(r), r.param("code"));
            r.msg("验证通过");
            return null;
        });
        s.on("Apiv1_Reg", r -> {
            String phone = newPhone(r, accounts);
            String password = password(r, "ptxt");
            if (accounts.patient(phone) == null) {
                // Not a hospital patient: the sign-up finishes with Apiv1_Reg/reg and the profile.
                r.msg("请完善个人信息");
                return new JSONObject().put("token", "").put("user_type", 2).put("uid", 0).put("ackout", 0);
            }
            Account a = accounts.create(phone, password);
            accounts.useCode(phone);
            return login(r, accounts, a, "注册成功");
        });
        s.on("Apiv1_Reg/reg", r -> {
            String phone = newPhone(r, accounts);
            Account a = accounts.create(phone, password(r, "ptxt"));
            a.sex = r.param("sex", a.sex);
            if (r.param("date_of_birth") != null) {
                a.dateOfBirth = Dates.format(Dates.parse(r.param("date_of_birth")));
            }
            if (r.param("dry_weight") != null) {
                a.setDryWeight(r.param("dry_weight"));
            }
            accounts.useCode(phone);
            return login(r, accounts, a, "注册成功");
        });
        s.on("Apiv1_Login", r -> {
            Account a = accounts.byPhone(r.param("phone"));
            if (a == null || !a.password.equalsIgnoreCase(r.param("ptxt", ""))) {
                throw new Refusal("手机号或密码错误");
            }
            return login(r, accounts, a, "登录成功");
        });
        s.on("apiv1_editpwd", r -> {
            Account a = r.requireUser();
            if (!a.password.equalsIgnoreCase(r.param("oldptxt", ""))) {
                throw new Refusal("原密码错误");
            }
            a.password = password(r, "newptxt");
            r.msg("修改成功");
            return null;
        });
        s.on("apiv1_repwd", r -> {
            Account a = accounts.byPhone(phone(r));
            if (a == null) {
                throw new Refusal("该手机号尚未注册");
            }
            accounts.checkCode(a.phone, r.param("code"));
            a.password = password(r, "newptxt");
            accounts.useCode(a.phone);
            r.msg("密码重置成功，请重新登录");
            return null;
        });
        s.on("apiv1_agreement", r -> Page.html("用户协议", "<h3>用户协议</h3>"
                + "<p>本应用记录您的体重、血压、饮食与透析信息，仅用于您本人的健康管理。</p>"
                + "<p>您的手机号用于注册、登录与找回密码；我们不会向第三方提供您的个人信息。</p>"
                + "<p>应用中的建议不能替代医生的诊疗意见，如有不适请及时就医。</p>"));
        String apk = s.serve("dialysisHousekeeper.apk", "application/vnd.android.package-archive", apk());
        s.on("apiv1_cfg/upgrade", r -> {
            int version;
            try {
                version = Integer.parseInt(r.param("version", "0").trim());
            } catch (NumberFormatException e) {
                throw new Refusal("版本号不正确");
            }
            boolean old = version < CURRENT_VERSION;
            return new JSONObject().put("newinver", CURRENT_NAME).put("version", String.valueOf(CURRENT_VERSION))
                    .put("uptype", old ? "1" : "3").put("download", old ? apk : "")
                    .put("description", old ? "新版本" + CURRENT_NAME + "：修正已知问题，提升稳定性。" : "已是最新版本");
        });
        s.on("apiv1_cfg/updateptk", r -> {
            if (r.param("cid", "").isEmpty() || r.did() == null) {
                throw new Refusal("缺少推送标识");
            }
            accounts.pushIds.put(r.did(), r.param("cid"));
            return null;
        });
    }

    private static String phone(Request r) throws Refusal {
        String phone = r.param("phone", "").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal("请输入正确的手机号");
        }
        return phone;
    }

    /** The phone of a sign-up: well formed, not yet registered, with its SMS code. */
    private static String newPhone(Request r, Accounts accounts) throws Refusal {
        String phone = phone(r);
        if (accounts.byPhone(phone) != null) {
            throw new Refusal("该手机号已注册，请直接登录");
        }
        accounts.checkCode(phone, r.param("code"));
        return phone;
    }

    private static String password(Request r, String key) throws Refusal {
        String md5 = r.param(key, "");
        if (!md5.matches("[0-9a-fA-F]{32}")) {
            throw new Refusal("密码不能为空");
        }
        return md5.toLowerCase();
    }

    private static JSONObject login(Request r, Accounts accounts, Account a, String msg) throws JSONException {
        r.msg(msg);
        return new JSONObject().put("token", accounts.token(a)).put("user_type", a.userType).put("uid", a.id)
                .put("ackout", 0);
    }

    /** The file the upgrade check offers: a package archive holding a note of the release. */
    private static byte[] apk() throws IOException {
        // The archive holds only a text entry, with no AndroidManifest.xml and no compiled code.
        // Unlike a real Android package, it cannot be installed. It only gives the upgrade reply a
        // download URL that returns a zip file.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("RELEASE.txt"));
            zip.write(("versionCode=" + CURRENT_VERSION + "\nversionName=" + CURRENT_NAME + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
