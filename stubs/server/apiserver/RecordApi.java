package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Weight and blood pressure records: apiv1_r_weight/* and apiv1_r_bloodpressure/* per logged-in user,
 * the apiv1_i_* twins per device (did). One record per day and slot (type 1 morning, 2 evening); the
 * week, month and year statistics are computed from the stored records.
 */
final class RecordApi {
    /** One measurement: weight kg in a; blood pressure high in a, low in b. */
    static final class Rec {
        final int id;
        final LocalDate date;
        final int type;
        double a;
        double b;

        Rec(int id, LocalDate date, int type) {
            this.id = id;
            this.date = date;
            this.type = type;
        }
    }

    /** Records by owner, then by "yyyy-MM-dd|type", so in date order. */
    private final Map<String, TreeMap<String, Rec>> weights = new HashMap<>();
    private final Map<String, TreeMap<String, Rec>> pressures = new HashMap<>();
    private int lastId;

    private RecordApi() {
    }

    static void register(ApiServer s) {
        RecordApi api = new RecordApi();
        for (String p : new String[]{"apiv1_r_", "apiv1_i_"}) {
            s.on(p + "weight/add", r -> api.add(api.weights, r, false));
            s.on(p + "weight/edit", r -> api.edit(api.weights, r, false));
            s.on(p + "weight/del", r -> api.del(api.weights, r));
            s.on(p + "weight/list", r -> api.weightList(r));
            s.on(p + "weight/info", r -> api.weightInfo(r));
            s.on(p + "bloodpressure/add", r -> api.add(api.pressures, r, true));
            s.on(p + "bloodpressure/edit", r -> api.edit(api.pressures, r, true));
            s.on(p + "bloodpressure/del", r -> api.del(api.pressures, r));
            s.on(p + "bloodpressure/list", r -> api.pressureList(r));
            s.on(p + "bloodpressure/info", r -> api.pressureInfo(r));
        }
        s.on("apiv1_r_weight/dryweight", r -> new JSONObject().put("dry_weight", Account.dryWeightOn(r.requireUser(), LocalDate.now(), 0)));
        s.on("apiv1_r_weight/week", r -> api.weightWeek(r));
        s.on("apiv1_r_weight/month", r -> api.weightPeriods(r, true));
        s.on("apiv1_r_weight/year", r -> api.weightPeriods(r, false));
        s.on("apiv1_r_bloodpressure/week", r -> api.pressureWindow(r, 7));
        s.on("apiv1_r_bloodpressure/month", r -> api.pressureWindow(r, 31));
        s.on("apiv1_r_bloodpressure/year", r -> api.pressureWindow(r, 364));
    }

    // ---- the evaluation the app shows for a weight: the one rule ----

    /** The weight's gain over the dry weight, in % of it (one decimal); 0 when the dry weight is unknown. */
    static double increase(double kg, double dry) {
        return dry > 0 ? Math.round((kg - dry) / dry * 1000) / 10.0 : 0;
    }

    /** 1 非常好 (within 3% of the dry weight), 2 一般 (5%), 3 很差 (7%), 4 危险 (beyond); 0 without a dry weight. */
    static int weightStatus(double kg, double dry) {
        if (!(dry > 0)) {
            return 0;
        }
        double off = Math.abs(increase(kg, dry));
        return off <= 3 ? 1 : off <= 5 ? 2 : off <= 7 ? 3 : 4;
    }

    // ---- add, edit, del (both kinds) ----

    private Object add(Map<String, TreeMap<String, Rec>> book, Request r, boolean bp) throws Refusal {
        TreeMap<String, Rec> recs = records(book, r.owner());
        LocalDate today = LocalDate.now();
        int type = type(r);
        if (recs.containsKey(key(today, type))) {
            throw new Refusal("今日" + (type == 1 ? "早上" : "晚上") + "已记录");
        }
        put(recs, today, type, r, bp);
        r.msg("添加成功");
        return null;
    }

    /** Changes the day's record of the slot, or creates it (the detail screens save empty slots here). */
    private Object edit(Map<String, TreeMap<String, Rec>> book, Request r, boolean bp) throws Refusal {
        TreeMap<String, Rec> recs = records(book, r.owner());
        put(recs, Dates.parse(r.param("date")), type(r), r, bp);
        r.msg("修改成功");
        return null;
    }

    private Object del(Map<String, TreeMap<String, Rec>> book, Request r) throws Refusal {
        TreeMap<String, Rec> recs = records(book, r.owner());
        if (recs.remove(key(Dates.parse(r.param("date")), type(r))) == null) {
            throw new Refusal("没有这条记录");
        }
        r.msg("删除成功");
        return null;
    }

    private void put(TreeMap<String, Rec> recs, LocalDate day, int type, Request r, boolean bp) throws Refusal {
        Rec old = recs.get(key(day, type));
        Rec rec = new Rec(old != null ? old.id : ++lastId, day, type);
        if (bp) {
            rec.a = number(r, "high");
            rec.b = number(r, "low");
        } else {
            rec.a = number(r, "number");
        }
        recs.put(key(day, type), rec);
    }

    // ---- today's and a day's records ----

    /** The latest morning and the latest evening weight, each with its evaluation. */
    private Object weightList(Request r) throws Refusal, JSONException {
        Account a = r.ownerAccount();
        JSONArray out = new JSONArray();
        for (Rec rec : latest(records(weights, r.owner()))) {
            out.put(weight(rec, a).put("dry_weight", Account.dryWeightOn(a, rec.date, 0)));
        }
        return out;
    }

    private Object weightInfo(Request r) throws Refusal, JSONException {
        Account a = r.ownerAccount();
        LocalDate day = Dates.parse(r.param("date"));
        JSONArray list = new JSONArray();
        for (Rec rec : records(weights, r.owner()).values()) {
            if (rec.date.equals(day)) {
                list.put(weight(rec, a));
            }
        }
        return new JSONObject().put("list", list).put("dry_weight", Account.dryWeightOn(a, day, 0));
    }

    private Object pressureList(Request r) throws Refusal, JSONException {
        JSONArray out = new JSONArray();
        for (Rec rec : latest(records(pressures, r.owner()))) {
            out.put(pressure(rec));
        }
        return out;
    }

    private Object pressureInfo(Request r) throws Refusal, JSONException {
        LocalDate day = Dates.parse(r.param("date"));
        JSONArray out = new JSONArray();
        for (Rec rec : records(pressures, r.owner()).values()) {
            if (rec.date.equals(day)) {
                out.put(pressure(rec));
            }
        }
        return out;
    }

    // ---- statistics ----

    /** The 7 days ending at date (today when absent): the weights, and the dry weight in force each day. */
    private Object weightWeek(Request r) throws Refusal, JSONException {
        Account a = r.requireUser();
        TreeMap<String, Rec> recs = records(weights, r.owner());
        LocalDate end = Dates.parse(r.param("date"));
        LocalDate start = end.minusDays(6);
        JSONArray dry = new JSONArray();
        JSONArray list = new JSONArray();
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            double dw = a.dryWeightOn(d);
            if (dw > 0) {
                dry.put(new JSONObject().put("date", Dates.format(d)).put("weight", dw));
            }
        }
        for (Rec rec : recs.values()) {
            if (!rec.date.isBefore(start) && !rec.date.isAfter(end)) {
                list.put(new JSONObject().put("date", Dates.format(rec.date)).put("number", rec.a).put("type", rec.type));
            }
        }
        return new JSONObject().put("weight_start_date", Dates.format(first(recs)))
                .put("dry_weight", dry).put("weight", list);
    }

    /**
     * Days per evaluation ("1".."4", "5" 未填写) for each month ("yyyy-MM") or year ("yyyy") from the first
     * record to today. A day counts with its worse evaluation; a day without an evaluated weight is 未填写.
     */
    private Object weightPeriods(Request r, boolean month) throws Refusal, JSONException {
        Account a = r.requireUser();
        TreeMap<String, Rec> recs = records(weights, r.owner());
        Map<LocalDate, Integer> worst = new HashMap<>();
        for (Rec rec : recs.values()) {
            int st = weightStatus(rec.a, a.dryWeightOn(rec.date));
            if (st > 0 && st > worst.getOrDefault(rec.date, 0)) {
                worst.put(rec.date, st);
            }
        }
        Map<String, int[]> periods = new LinkedHashMap<>();
        LocalDate today = LocalDate.now();
        for (LocalDate d = first(recs); !d.isAfter(today); d = d.plusDays(1)) {
            String k = month ? YearMonth.from(d).toString() : String.valueOf(d.getYear());
            int[] days = periods.computeIfAbsent(k, x -> new int[6]);
            days[worst.getOrDefault(d, 5)]++;
        }
        JSONObject out = new JSONObject();
        for (Map.Entry<String, int[]> e : periods.entrySet()) {
            JSONObject counts = new JSONObject();
            for (int st = 1; st <= 5; st++) {
                if (e.getValue()[st] > 0) {
                    counts.put(String.valueOf(st), e.getValue()[st]);
                }
            }
            out.put(e.getKey(), counts);
        }
        return out;
    }

    /** The blood pressures of the days ending at date (today when absent). */
    private Object pressureWindow(Request r, int days) throws Refusal, JSONException {
        r.requireUser();
        TreeMap<String, Rec> recs = records(pressures, r.owner());
        LocalDate end = Dates.parse(r.param("date"));
        LocalDate start = end.minusDays(days - 1);
        JSONArray list = new JSONArray();
        for (Rec rec : recs.values()) {
            if (!rec.date.isBefore(start) && !rec.date.isAfter(end)) {
                list.put(pressure(rec).put("id", rec.id));
            }
        }
        return new JSONObject().put("blood_start_date", Dates.format(first(recs))).put("blood", list);
    }

    // ---- helpers ----

    private TreeMap<String, Rec> records(Map<String, TreeMap<String, Rec>> book, String owner) {
        return book.computeIfAbsent(owner, k -> new TreeMap<>());
    }

    private static String key(LocalDate day, int type) {
        return Dates.format(day) + "|" + type;
    }

    /** The day of the first record, today when there is none. */
    private static LocalDate first(TreeMap<String, Rec> recs) {
        return recs.isEmpty() ? LocalDate.now() : recs.firstEntry().getValue().date;
    }

    /** The latest morning record, then the latest evening record, up to today. */
    private static List<Rec> latest(TreeMap<String, Rec> recs) {
        Rec[] last = new Rec[3];
        LocalDate today = LocalDate.now();
        for (Rec rec : recs.values()) {
            if (!rec.date.isAfter(today)) {
                last[rec.type] = rec;
            }
        }
        List<Rec> out = new ArrayList<>();
        for (int t = 1; t <= 2; t++) {
            if (last[t] != null) {
                out.add(last[t]);
            }
        }
        return out;
    }

    /** A weight record with its evaluation against the user's dry weight of that day (none for a device). */
    private static JSONObject weight(Rec rec, Account a) throws JSONException {
        double dry = Account.dryWeightOn(a, rec.date, Double.NaN);
        return new JSONObject().put("type", rec.type).put("number", rec.a).put("date", Dates.format(rec.date))
                .put("increase", increase(rec.a, dry)).put("status", weightStatus(rec.a, dry));
    }

    private static JSONObject pressure(Rec rec) throws JSONException {
        return new JSONObject().put("type", rec.type).put("high", (int) rec.a).put("low", (int) rec.b)
                .put("date", Dates.format(rec.date));
    }

    private static int type(Request r) throws Refusal {
        String t = r.param("type", "");
        if (!t.equals("1") && !t.equals("2")) {
            throw new Refusal("请选择早上或晚上");
        }
        return Integer.parseInt(t);
    }

    private static double number(Request r, String key) throws Refusal {
        try {
            double v = Double.parseDouble(r.param(key, "").trim());
            if (v > 0) {
                return v;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refusal("请输入正确的数值");
    }
}
