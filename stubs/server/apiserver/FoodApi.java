package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Foods of the seed (apiv1_food/*), the daily recipes (apiv1_home/daily_recipes), and the diet records per
 * user (apiv1_r_food/*) or per device (apiv1_i_food/*) with the day's totals summed from the records and the
 * foods' nutrients per 100 g.
 */
final class FoodApi {
    /** The seed's nutrients per 100 g (g, mg, µg or kcal as the app labels them). */
    static final String[] NUTRIENTS = {"protein", "fat", "carbohydrate", "fiber_dietary", "calory", "kalium", "natrium",
            "phosphor", "calcium", "magnesium", "iron", "zinc", "selenium", "copper", "manganese", "vitamin_a",
            "vitamin_c", "vitamin_e", "thiamine", "lactoflavin", "niacin", "cholesterol", "carotene"};
    /** The elements shown with a target or a limit, in grams (kalium, phosphor, natrium are mg in the seed). */
    private static final List<String> MAIN = Arrays.asList("protein", "kalium", "phosphor", "natrium", "carbohydrate");
    /** The dry weight the targets assume when the user's is unknown (no login, none set). */
    private static final double REFERENCE_DRY_WEIGHT = 60;

    /** One food eaten: weight is the grams of amount × unit. */
    static final class Meal {
        final int id;
        final LocalDate date;
        int fid;
        String unit;
        double amount;
        double weight;
        int mt;

        Meal(int id, LocalDate date) {
            this.id = id;
            this.date = date;
        }
    }

    private final Map<Integer, JSONObject> foods = new LinkedHashMap<>();
    private final Map<Integer, String> categories = new HashMap<>();
    private final JSONObject recipes;
    private final String image;
    /** Diet records by owner (user id or device id). */
    private final Map<String, List<Meal>> meals = new HashMap<>();
    private int lastId;

    private FoodApi(ApiServer s) {
        JSONObject seed = s.seed();
        JSONArray fs = seed.optJSONArray("foods");
        for (int i = 0; fs != null && i < fs.length(); i++) {
            foods.put(fs.optJSONObject(i).optInt("fid"), fs.optJSONObject(i));
        }
        JSONArray cs = seed.optJSONArray("categories");
        for (int i = 0; cs != null && i < cs.length(); i++) {
            categories.put(cs.optJSONObject(i).optInt("id"), cs.optJSONObject(i).optString("title"));
        }
        recipes = seed.optJSONObject("recipes") != null ? seed.optJSONObject("recipes") : new JSONObject();
        image = s.url() + ArticleApi.IMAGE;
    }

    static void register(ApiServer s) {
        FoodApi api = new FoodApi(s);
        s.on("apiv1_food/normal", r -> api.normal());
        s.on("apiv1_food/list", r -> api.list(r));
        s.on("apiv1_food/search", r -> api.search(r));
        s.on("apiv1_food/detail", r -> api.detail(r));
        s.on("apiv1_home/daily_recipes", r -> api.dailyRecipes());
        for (String p : new String[]{"apiv1_r_food/", "apiv1_i_food/"}) {
            s.on(p + "add", r -> api.add(r));
            s.on(p + "edit", r -> api.edit(r));
            s.on(p + "del", r -> api.del(r));
            s.on(p + "list", r -> api.dayList(r));
            s.on(p + "diet", r -> api.diet(r));
            s.on(p + "diethome", r -> api.dietHome(r));
        }
    }

    // ---- the targets and the evaluation the app shows for an element: the one rule ----

    /** The day's target (protein 1.2 g, carbohydrate 5 g per kg of dry weight) or limit (K 2 g, P 1 g, Na 2 g). */
    static double target(String element, double dryWeight) {
        switch (element) {
            case "protein":
                return 1.2 * dryWeight;
            case "carbohydrate":
                return 5 * dryWeight;
            case "phosphor":
                return 1;
            default:
                return 2;
        }
    }

    /**
     * 0 未摄入; against a target: 1 不足 (under 50%), 2 很一般 (80%), 3 非常好 (95%), 4 超级棒 (up to 110%),
     * 5 过量; against a limit (K, P, Na): 3 非常好 (up to 100%), 6 偏高 (120%), 5 过量.
     */
    static int elementStatus(String element, double grams, double target) {
        if (grams <= 0) {
            return 0;
        }
        double share = grams / target;
        if (element.equals("protein") || element.equals("carbohydrate")) {
            return share < 0.5 ? 1 : share < 0.8 ? 2 : share < 0.95 ? 3 : share <= 1.1 ? 4 : 5;
        }
        return share <= 1 ? 3 : share <= 1.2 ? 6 : 5;
    }

    // ---- foods ----

    private Object normal() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject f : foods.values()) {
            if (f.optBoolean("normal")) {
                out.put(item(f));
            }
        }
        return out;
    }

    /** The next size foods of the category after the one with the given fid (0: from the first). */
    private Object list(Request r) throws JSONException {
        int cate = integer(r.param("cateid"), 0);
        int after = integer(r.param("fid"), 0);
        int size = integer(r.param("size"), 10);
        JSONArray out = new JSONArray();
        for (JSONObject f : ArticleApi.page(foods.values(), x -> x.optInt("cateid") == cate, "fid", after, size)) {
            out.put(item(f));
        }
        return out;
    }

    private Object search(Request r) throws JSONException {
        String keyword = r.param("keyword", "").trim();
        JSONArray out = new JSONArray();
        for (JSONObject f : foods.values()) {
            if (!keyword.isEmpty() && f.optString("title").contains(keyword)) {
                out.put(item(f));
            }
        }
        return out;
    }

    private Object detail(Request r) throws Refusal, JSONException {
        JSONObject f = food(r);
        JSONObject out = new JSONObject().put("fid", f.optInt("fid")).put("title", f.optString("title"))
                .put("thumb_img", image).put("large_img", image).put("cateid", String.valueOf(f.optInt("cateid")))
                .put("cate_name", categories.get(f.optInt("cateid"))).put("tag", f.optString("tag"));
        for (String k : NUTRIENTS) {
            out.put(k, f.optDouble(k, 0));
        }
        return out;
    }

    /** The seed's recipe portions, by meal ("1" breakfast .. "6" evening snack). */
    private Object dailyRecipes() throws JSONException {
        JSONObject out = new JSONObject();
        for (Iterator<String> it = recipes.keys(); it.hasNext(); ) {
            String mt = it.next();
            JSONArray portions = recipes.optJSONArray(mt);
            JSONArray list = new JSONArray();
            for (int i = 0; i < portions.length(); i++) {
                JSONObject p = portions.optJSONObject(i);
                JSONObject f = foods.get(p.optInt("fid"));
                String unit = p.optString("unit");
                double amount = p.optDouble("amount", 1);
                list.put(portion(0, f, unit, amount, amount * unitWeight(f, unit)));
            }
            out.put(mt, list);
        }
        return out;
    }

    // ---- diet records ----

    private Object add(Request r) throws Refusal {
        Meal m = new Meal(++lastId, LocalDate.now());
        fill(m, r);
        records(r).add(m);
        r.msg("添加成功");
        return null;
    }

    private Object edit(Request r) throws Refusal {
        fill(meal(r), r);
        r.msg("修改成功");
        return null;
    }

    private Object del(Request r) throws Refusal {
        records(r).remove(meal(r));
        r.msg("删除成功");
        return null;
    }

    /** The day's records by meal: only the meals that have some. */
    private Object dayList(Request r) throws Refusal, JSONException {
        LocalDate day = Dates.parse(r.param("date"));
        JSONObject out = new JSONObject();
        for (int mt = 1; mt <= 6; mt++) {
            JSONArray list = new JSONArray();
            for (Meal m : records(r)) {
                if (m.date.equals(day) && m.mt == mt) {
                    list.put(portion(m.id, foods.get(m.fid), m.unit, m.amount, m.weight));
                }
            }
            if (list.length() > 0) {
                out.put(String.valueOf(mt), list);
            }
        }
        return out;
    }

    /** The day's main elements against their targets and limits, and every other nutrient's sum. */
    private Object diet(Request r) throws Refusal, JSONException {
        LocalDate day = Dates.parse(r.param("date"));
        Map<String, Double> sum = totals(r, day);
        double dry = dryWeight(r, day);
        JSONObject main = new JSONObject();
        JSONObject other = new JSONObject();
        for (String k : NUTRIENTS) {
            if (MAIN.contains(k)) {
                double grams = k.equals("protein") || k.equals("carbohydrate") ? sum.get(k) : sum.get(k) / 1000;
                double total = target(k, dry);
                main.put(k, new JSONObject().put("number", text(grams)).put("status", elementStatus(k, grams, total))
                        .put("total", text(total)).put("surplus", text(Math.max(0, total - grams))));
            } else {
                other.put(k, new JSONObject().put("number", round(sum.get(k))));
            }
        }
        return new JSONObject().put("main", main).put("other", other);
    }

    /** The day's protein against its target (home circle). */
    private Object dietHome(Request r) throws Refusal, JSONException {
        LocalDate day = Dates.parse(r.param("date"));
        double protein = totals(r, day).get("protein");
        double total = target("protein", dryWeight(r, day));
        return new JSONObject().put("protein", new JSONObject().put("number", round(protein)).put("total", text(total))
                .put("surplus", round(Math.max(0, total - protein))));
    }

    // ---- helpers ----

    private List<Meal> records(Request r) throws Refusal {
        return meals.computeIfAbsent(r.owner(), k -> new ArrayList<>());
    }

    private Meal meal(Request r) throws Refusal {
        int id = integer(r.param("id"), 0);
        for (Meal m : records(r)) {
            if (m.id == id) {
                return m;
            }
        }
        throw new Refusal("没有这条饮食记录");
    }

    private void fill(Meal m, Request r) throws Refusal {
        JSONObject f = food(r);
        int mt = integer(r.param("mt_id"), 0);
        if (mt < 1 || mt > 6) {
            throw new Refusal("请选择餐次");
        }
        double weight = decimal(r.param("weight"));
        if (!(weight > 0)) {
            throw new Refusal("请输入数量");
        }
        m.fid = f.optInt("fid");
        m.unit = r.param("unit", "克");
        m.amount = decimal(r.param("amount"));
        m.weight = weight;
        m.mt = mt;
    }

    private JSONObject food(Request r) throws Refusal {
        JSONObject f = foods.get(integer(r.param("fid"), 0));
        if (f == null) {
            throw new Refusal("没有这种食物");
        }
        return f;
    }

    /** Each nutrient summed over the day's records: the food's value per 100 g × grams / 100. */
    private Map<String, Double> totals(Request r, LocalDate day) throws Refusal {
        Map<String, Double> sum = new HashMap<>();
        for (String k : NUTRIENTS) {
            sum.put(k, 0.0);
        }
        for (Meal m : records(r)) {
            if (m.date.equals(day)) {
                JSONObject f = foods.get(m.fid);
                for (String k : NUTRIENTS) {
                    sum.put(k, sum.get(k) + f.optDouble(k, 0) * m.weight / 100);
                }
            }
        }
        return sum;
    }

    /** The user's dry weight on the day, or the reference one for a device or when none is set. */
    private static double dryWeight(Request r, LocalDate day) throws Refusal {
        return Account.dryWeightOn(r.ownerAccount(), day, REFERENCE_DRY_WEIGHT);
    }

    /** A food of the lists: protein per 100 g. */
    private JSONObject item(JSONObject f) throws JSONException {
        return new JSONObject().put("fid", f.optInt("fid")).put("title", f.optString("title"))
                .put("cateid", f.optInt("cateid")).put("cate_title", categories.get(f.optInt("cateid")))
                .put("thumb_img", image).put("large_img", image).put("protein", f.optDouble("protein", 0))
                .put("tag", f.optString("tag")).put("units", units(f));
    }

    /** A recipe portion or a diet record: weight in grams and the protein of that weight. */
    private JSONObject portion(int id, JSONObject f, String unit, double amount, double weight) throws JSONException {
        return new JSONObject().put("id", id).put("fid", f.optInt("fid")).put("title", f.optString("title"))
                .put("tag", f.optString("tag")).put("unit", unit).put("amount", text(amount))
                .put("weight", text(weight)).put("protein", round(f.optDouble("protein", 0) * weight / 100))
                .put("thumb_img", image).put("units", units(f));
    }

    private static JSONArray units(JSONObject f) throws JSONException {
        JSONArray seed = f.optJSONArray("units");
        JSONArray out = new JSONArray();
        for (int i = 0; seed != null && i < seed.length(); i++) {
            JSONObject u = seed.optJSONObject(i);
            out.put(new JSONObject().put("unit", u.optString("unit")).put("amount", u.optInt("amount", 1))
                    .put("weight", u.optDouble("weight")));
        }
        return out;
    }

    /** Grams of one unit: the food's own units (weight for amount units), then 两 (50 g) and 克 as the app offers them. */
    private static double unitWeight(JSONObject f, String unit) {
        JSONArray us = f.optJSONArray("units");
        for (int i = 0; us != null && i < us.length(); i++) {
            if (unit.equals(us.optJSONObject(i).optString("unit"))) {
                return us.optJSONObject(i).optDouble("weight") / us.optJSONObject(i).optInt("amount", 1);
            }
        }
        return unit.equals("两") ? 50 : 1;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The value with at most two decimals and no trailing zeros: "2", "1.5", "0.27". */
    private static String text(double v) {
        return BigDecimal.valueOf(round(v)).stripTrailingZeros().toPlainString();
    }

    /** The number in s, 0 when it is missing or not a number. */
    private static double decimal(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int integer(String s, int def) {
        return ArticleApi.integer(s, def);
    }
}
