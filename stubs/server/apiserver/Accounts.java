package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/** The accounts of one server: SMS codes, users by phone and by token. */
final class Accounts {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JSONObject> patients = new HashMap<>();
    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** Push client ids (apiv1_cfg/updateptk) by device id. */
    final Map<String, String> pushIds = new HashMap<>();

    Accounts(JSONObject seed) throws JSONException {
        JSONArray ps = seed.optJSONArray("patients");
        for (int i = 0; ps != null && i < ps.length(); i++) {
            JSONObject p = ps.getJSONObject(i);
            patients.put(p.getString("phone"), p);
            if (p.has("password")) {
                create(p.getString("phone"), md5(p.getString("password")));
            }
        }
        JSONArray us = seed.optJSONArray("users");
        for (int i = 0; us != null && i < us.length(); i++) {
            JSONObject u = us.getJSONObject(i);
            Account a = create(u.getString("phone"), md5(u.getString("password")));
            a.sex = u.optString("sex");
            a.dateOfBirth = u.optString("date_of_birth");
            seedDryWeight(a, u);
        }
    }

    /** A hospital patient of the seed, or null. */
    JSONObject patient(String phone) {
        return patients.get(phone);
    }

    Account byPhone(String phone) {
        return phone == null ? null : byPhone.get(phone);
    }

    Account byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** Issues a new SMS code for the phone; it replaces an older one. */
    String issueCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        return code;
    }

    void checkCode(String phone, String code) throws Refusal {
        if (code == null || code.isEmpty()) {
            throw new Refusal("请输入验证码");
        }
        if (!code.equals(codes.get(phone))) {
            throw new Refusal("验证码错误或已过期");
        }
    }

    void useCode(String phone) {
        codes.remove(phone);
    }

    /** A new account; a seed patient's phone makes a hospital patient (user type 1) with the seed's profile. */
    Account create(String phone, String password) throws JSONException {
        JSONObject p = patients.get(phone);
        Account a = new Account(byPhone.size() + 1, phone, password, p);
        if (p != null) {
            a.name = p.optString("name");
            a.sex = p.optString("sex");
            a.dateOfBirth = p.optString("date_of_birth");
            a.hospital = p.optString("hospital");
            seedDryWeight(a, p);
        }
        byPhone.put(phone, a);
        return a;
    }

    private static void seedDryWeight(Account a, JSONObject o) throws JSONException {
        if (o.has("dry_weight")) {
            try {
                a.setDryWeight(o.getString("dry_weight"));
            } catch (Refusal e) {
                throw new IllegalStateException("seed.json: " + e.getMessage());
            }
        }
    }

    /** A new token for the account; it names the user ("u" + id) and stays valid with the older ones. */
    String token(Account a) {
        String t = "u" + a.id + "-" + new BigInteger(64, random).toString(16);
        byToken.put(t, a);
        return t;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
