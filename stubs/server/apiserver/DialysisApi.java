package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Dialysis: the reminders (hospital patient from the seed's schedule, self-managed user from the profile), a
 * hospital patient's treatment records (Apiv1_R_Bqetreatmentrecord/*) and the vessel self-check.
 */
final class DialysisApi {
    /** The server has no weather source. */
    static final String NO_WEATHER = "暂无天气信息";

    /** Each seed patient's records by phone, oldest first, dated from the server's start (days_ago). */
    private final Map<String, List<JSONObject>> records = new HashMap<>();

    private DialysisApi(JSONObject seed) throws JSONException {
        LocalDate today = LocalDate.now();
        JSONArray ps = seed.optJSONArray("patients");
        for (int i = 0; ps != null && i < ps.length(); i++) {
            JSONObject p = ps.getJSONObject(i);
            JSONArray rs = p.getJSONArray("records");
            List<JSONObject> list = new ArrayList<>();
            for (int j = 0; j < rs.length(); j++) {
                JSONObject r = new JSONObject(rs.getJSONObject(j).toString());
                r.put("treate_date", Dates.format(today.minusDays(r.getInt("days_ago"))));
                list.add(r);
            }
            list.sort(Comparator.comparing(r -> r.optString("treate_date")));
            records.put(p.getString("phone"), list);
        }
    }

    static void register(ApiServer s) throws JSONException {
        DialysisApi d = new DialysisApi(s.seed());
        s.on("Apiv1_R_Dialysis", r -> {
            Account a = r.requireUser();
            JSONObject o = new JSONObject().put("date", "").put("time", a.time).put("medical_addr", ProfileApi.medicalAddr(a))
                    .put("time_code", a.timeCode.isEmpty() ? 0 : Integer.parseInt(a.timeCode)).put("today_weather", NO_WEATHER);
            if (!a.week.isEmpty() && !a.time.isEmpty()) {
                LocalTime at = LocalTime.parse(a.time.startsWith("24") ? "23:59" : (a.time.length() == 4 ? "0" : "") + a.time);
                o.put("date", Dates.format(next(a.week, LocalTime.now().isAfter(at) ? LocalDate.now().plusDays(1) : LocalDate.now())));
            }
            return o;
        });
        s.on("Apiv1_R_Bqetreatmentrecord/home", r -> {
            JSONObject p = patient(r);
            JSONObject plan = p.getJSONObject("schedule");
            return new JSONObject()
                    .put("scheduling", new JSONObject().put("time_code", plan.getString("time_code"))
                            .put("scheduling_date", Dates.format(next(plan.getString("week"), LocalDate.now()))))
                    .put("center", new JSONObject().put("name", p.optString("hospital")).put("today_weather", NO_WEATHER));
        });
        s.on("Apiv1_R_Bqetreatmentrecord/info", r -> {
            JSONObject p = patient(r);
            List<JSONObject> list = d.records.get(p.getString("phone"));
            if (list.isEmpty()) {
                throw new Refusal("暂无透析记录");
            }
            int i = list.size() - 1;
            if (!r.param("date", "").isEmpty()) {
                String day = Dates.format(Dates.parse(r.param("date")));
                while (i >= 0 && !list.get(i).getString("treate_date").equals(day)) {
                    i--;
                }
                if (i < 0) {
                    throw new Refusal(day + "没有透析记录");
                }
            }
            return detail(p, list, i);
        });
        s.on("Apiv1_R_Bqetreatmentrecord/datelist", r -> {
            JSONObject p = patient(r);
            LocalDate month = Dates.parse(r.param("date"));
            JSONArray out = new JSONArray();
            for (JSONObject rec : d.records.get(p.getString("phone"))) {
                LocalDate day = LocalDate.parse(rec.getString("treate_date"));
                if (day.getYear() == month.getYear() && day.getMonth() == month.getMonth()) {
                    out.put(Dates.format(day));
                }
            }
            return out;
        });
        s.on("Apiv1_R_Bqetreatmentrecord/month", r -> d.weights(patient(r), Dates.parse(r.param("date")), 30));
        s.on("Apiv1_R_Bqetreatmentrecord/year", r -> d.weights(patient(r), Dates.parse(r.param("date")), 363));
        s.on("apiv1_vascular", r -> {
            Account a = r.requireUser();
            JSONObject check = new JSONObject();
            String[][] ranges = {{"type", "[0-4]"}, {"tremble", "[12]"}, {"weaken", "[12]"}, {"noise", "[12]"},
                    {"pain", "[12]"}, {"result", "[1-4]"}};
            for (String[] k : ranges) {
                String v = r.param(k[0], "");
                if (!v.matches(k[1])) {
                    throw new Refusal("血管自检数据不完整");
                }
                check.put(k[0], Integer.parseInt(v));
            }
            a.vascular = check.put("date", Dates.today());
            r.msg("上传成功");
            return null;
        });
    }

    /** The seed patient of the logged-in user; other users have no hospital records. */
    private static JSONObject patient(Request r) throws Refusal {
        JSONObject p = r.requireUser().patient;
        if (p == null) {
            throw new Refusal("您不是医院透析患者，暂无透析记录");
        }
        return p;
    }

    /** The first day on or after from whose weekday is in week ("1|3|5|", 1 = Monday .. 7 = Sunday). */
    static LocalDate next(String week, LocalDate from) throws Refusal {
        String days = ProfileApi.week(week);
        if (days.isEmpty()) {
            throw new Refusal("尚未设置透析日");
        }
        LocalDate d = from;
        while (!days.contains(d.getDayOfWeek().getValue() + "|")) {
            d = d.plusDays(1);
        }
        return d;
    }

    /** Record i with the patient's usual values, personal data and the values worked out from the weights. */
    private static JSONObject detail(JSONObject p, List<JSONObject> list, int i) throws JSONException {
        JSONObject rec = list.get(i);
        JSONObject o = new JSONObject(p.getJSONObject("usual").toString());
        for (Iterator<String> it = rec.keys(); it.hasNext(); ) {
            String k = it.next();
            o.put(k, rec.get(k));
        }
        o.remove("days_ago");
        double bef = rec.getDouble("bodyweight_bef");
        double dry = rec.optDouble("dry_weight", p.getDouble("dry_weight"));
        o.put("patient_id", p.optString("patient_id")).put("name", p.optString("name"))
                .put("sex", "1".equals(p.optString("sex")) ? "男" : "女")
                .put("date_of_birth", Period.between(LocalDate.parse(p.getString("date_of_birth")), LocalDate.now()).getYears())
                .put("treatment_times", String.valueOf(i + 1))
                .put("body_weight", kg(dry)).put("bodyweight_bef", kg(bef))
                .put("bodyweight_after", kg(rec.getDouble("bodyweight_after")))
                .put("bodyweight_increase", i == 0 ? "" : kg(bef - list.get(i - 1).getDouble("bodyweight_after")))
                .put("ultrafilt_quantity", kg(bef - dry))
                .put("before_day", i == 0 ? "" : list.get(i - 1).getString("treate_date"))
                .put("after_day", i == list.size() - 1 ? "" : list.get(i + 1).getString("treate_date"));
        o.remove("dry_weight");
        return o;
    }

    /** Dry weights and weights before/after dialysis of the records in the days window ending at end. */
    private JSONObject weights(JSONObject p, LocalDate end, int days) throws JSONException {
        List<JSONObject> list = records.get(p.getString("phone"));
        JSONArray dry = new JSONArray();
        JSONArray weight = new JSONArray();
        String start = end.minusDays(days).toString();
        for (JSONObject rec : list) {
            String day = rec.getString("treate_date");
            if (day.compareTo(start) >= 0 && day.compareTo(end.toString()) <= 0) {
                dry.put(new JSONObject().put("date", day).put("weight", rec.optDouble("dry_weight", p.getDouble("dry_weight"))));
                weight.put(new JSONObject().put("treate_date", day).put("bodyweight_bef", rec.getDouble("bodyweight_bef"))
                        .put("bodyweight_after", rec.getDouble("bodyweight_after")));
            }
        }
        return new JSONObject().put("start_treate_date", list.isEmpty() ? "" : list.get(0).getString("treate_date"))
                .put("dry_weight", dry).put("weight", weight);
    }

    private static String kg(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }
}
