package apiserver;

import java.util.HashMap;
import java.util.Map;

/** One call to the server: its path (as routed) and its parameters (query string, form or multipart). */
public class Request {
    public final String path;
    private final ApiServer server;
    private final Map<String, String> params;
    private final Map<String, byte[]> files;
    String msg = "成功";

    Request(ApiServer server, String path, Map<String, String> params, Map<String, byte[]> files) {
        this.server = server;
        this.path = path;
        this.params = params;
        this.files = files;
    }

    /** The parameter's value (the first, when a key came twice), or null. */
    public String param(String key) {
        return params.get(key);
    }

    /** The parameter's value, or def when it is missing or empty. */
    public String param(String key, String def) {
        String v = params.get(key);
        return v == null || v.isEmpty() ? def : v;
    }

    /** Every parameter, first value of each key. */
    public Map<String, String> params() {
        return new HashMap<>(params);
    }

    /** An uploaded file part (multipart), or null. */
    public byte[] file(String key) {
        return files.get(key);
    }

    /** The device id the app sends with every call. */
    public String did() {
        return params.get("did");
    }

    /** The logged-in user named by atk, or null. */
    public Account user() {
        return server.accounts.byToken(params.get("atk"));
    }

    public Account requireUser() throws Refusal {
        Account a = user();
        if (a == null) {
            throw new Refusal("请先登录");
        }
        return a;
    }

    /** The user whose records an apiv1_r_* path asks for; null for the apiv1_i_* twins, kept per device. */
    public Account ownerAccount() throws Refusal {
        return path.startsWith("apiv1_r_") ? requireUser() : null;
    }

    /** Whose records: the user's id for apiv1_r_* paths, the device id for the apiv1_i_* twins. */
    public String owner() throws Refusal {
        if (path.toLowerCase().startsWith("apiv1_i_")) {
            String did = did();
            if (did == null || did.isEmpty()) {
                throw new Refusal("缺少设备标识");
            }
            return did;
        }
        return String.valueOf(requireUser().id);
    }

    /** The reply's msg on success (the app toasts it in places), e.g. "保存成功". */
    public void msg(String text) {
        msg = text;
    }

    public ApiServer server() {
        return server;
    }
}
