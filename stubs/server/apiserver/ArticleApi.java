package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Articles by category (apiv1_article/list, newest first), an article's HTML page (apiv1_article/detail,
 * GET by the app's WebView), the banners (apiv1_banner) and the one placeholder image that stands for
 * every cover, food icon and banner picture.
 */
final class ArticleApi {
    /** The placeholder image's path on the server. */
    static final String IMAGE = "img/placeholder.png";

    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** The seed's articles, newest first. */
    private final List<JSONObject> articles = new ArrayList<>();
    /** Reads per article: the seed's count plus the pages served. */
    private final Map<Integer, Integer> views = new HashMap<>();
    private final String image;

    private ArticleApi(ApiServer s) {
        JSONArray seed = s.seed().optJSONArray("articles");
        for (int i = 0; seed != null && i < seed.length(); i++) {
            JSONObject a = seed.optJSONObject(i);
            articles.add(a);
            views.put(a.optInt("aid"), a.optInt("viewtotal"));
        }
        articles.sort((x, y) -> y.optString("created").compareTo(x.optString("created")) != 0
                ? y.optString("created").compareTo(x.optString("created"))
                : Integer.compare(y.optInt("aid"), x.optInt("aid")));
        image = s.url() + IMAGE;
    }

    static void register(ApiServer s) throws IOException {
        ArticleApi api = new ArticleApi(s);
        Page png = new Page("image/png", Files.readAllBytes(Paths.get("stubs/server/apiserver/placeholder.png")));
        s.on(IMAGE, r -> png);
        s.on("apiv1_article/list", r -> api.list(r));
        s.on("apiv1_article/detail", r -> api.detail(r));
        s.on("apiv1_banner", r -> api.banners(s));
    }

    /** The next size articles of the category after the one with the given aid (0: from the newest). */
    private Object list(Request r) throws JSONException {
        String cate = r.param("cateid", "");
        int after = integer(r.param("aid"), 0);
        int size = integer(r.param("size"), 5);
        JSONArray out = new JSONArray();
        for (JSONObject a : page(articles, x -> cate.equals(x.optString("cateid")), "aid", after, size)) {
            int aid = a.optInt("aid");
            long created = LocalDateTime.parse(a.optString("created"), CREATED).atZone(ZoneId.systemDefault()).toEpochSecond();
            out.put(new JSONObject().put("aid", aid).put("title", a.optString("title")).put("head_img", image)
                    .put("viewtotal", views.get(aid)).put("created", created));
        }
        return out;
    }

    /** The article as an HTML page; each page served counts as a read. */
    private Object detail(Request r) {
        int aid = integer(r.param("aid"), 0);
        for (JSONObject a : articles) {
            if (a.optInt("aid") == aid) {
                views.put(aid, views.get(aid) + 1);
                String title = a.optString("title");
                return Page.html(title, "<h3>" + title + "</h3><p><small>" + a.optString("created") + "</small></p>"
                        + a.optString("content"));
            }
        }
        return Page.html("文章不存在", "<p>文章不存在或已删除。</p>");
    }

    private Object banners(ApiServer s) throws JSONException {
        JSONArray seed = s.seed().optJSONArray("banners");
        JSONArray out = new JSONArray();
        for (int i = 0; seed != null && i < seed.length(); i++) {
            out.put(new JSONObject().put("img", image).put("aid", seed.optJSONObject(i).optInt("aid")));
        }
        return out;
    }

    /** The next size items that pass the filter, after the one whose key is after (0: from the first). */
    static List<JSONObject> page(Iterable<JSONObject> items, Predicate<JSONObject> filter, String key, int after, int size) {
        List<JSONObject> out = new ArrayList<>();
        boolean started = after == 0;
        for (JSONObject x : items) {
            if (out.size() == size) {
                break;
            }
            if (filter.test(x)) {
                if (started) {
                    out.add(x);
                }
                started = started || x.optInt(key) == after;
            }
        }
        return out;
    }

    /** The integer in s, def when it is missing or not a number. */
    static int integer(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
