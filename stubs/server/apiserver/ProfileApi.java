package apiserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/** The user's profile (apiv1_user/*, dry weight) and health archive (apiv1_r_assessment). */
final class ProfileApi {
    /** Every archive key the app reads; a key never set is answered as "". */
    static final List<String> ARCHIVE_KEYS = new ArrayList<>();

    static {
        for (String k : ("patient_id inp_no name medical_type medical_addr provinces cities method week time"
                + " anticoagulation if_in body_weight dialysis_no weeks present_04_1 present_10_1 present_20_1 present_24_1"
                + " med_past_011 med_past_012 med_past_013 med_past_021 med_past_022 med_past_10_2").split(" ")) {
            ARCHIVE_KEYS.add(k);
        }
        for (int i = 1; i <= 24; i++) {
            ARCHIVE_KEYS.add(String.format("present_%02d", i));
        }
        for (int i = 1; i <= 6; i++) {
            ARCHIVE_KEYS.add("complication_0" + i);
            ARCHIVE_KEYS.add("med_past_03" + i);
            ARCHIVE_KEYS.add("med_past_04" + i);
        }
        ARCHIVE_KEYS.add("med_past_037");
        for (int i = 1; i <= 4; i++) {
            ARCHIVE_KEYS.add("medical_date_0" + i);
        }
        for (int i = 5; i <= 13; i++) {
            ARCHIVE_KEYS.add(String.format("med_past_%02d", i));
            ARCHIVE_KEYS.add(String.format("med_past_%02d_1", i));
        }
    }

    private ProfileApi() {
    }

    static void register(ApiServer s) {
        s.on("apiv1_user/info", r -> info(r.requireUser()));
        s.on("apiv1_user/edit", r -> {
            Account a = r.requireUser();
            String sex = r.param("sex");
            String birth = r.param("date_of_birth");
            String dry = r.param("dry_weight");
            if (sex == null && birth == null && dry == null) {
                throw new Refusal("没有要修改的信息");
            }
            if (sex != null && !sex.matches("[01]")) {
                throw new Refusal("性别不正确");
            }
            LocalDate born = birth == null ? null : Dates.parse(birth);
            if (born != null && !born.isBefore(LocalDate.now())) {
                throw new Refusal("出生日期不正确");
            }
            if (dry != null) {
                a.setDryWeight(dry);
            }
            a.sex = sex != null ? sex : a.sex;
            a.dateOfBirth = born != null ? Dates.format(born) : a.dateOfBirth;
            r.msg("修改成功");
            return null;
        });
        s.on("apiv1_user/editmed", r -> {
            Account a = r.requireUser();
            String hospital = r.param("name", "").trim();
            if (hospital.isEmpty()) {
                throw new Refusal("请填写透析医院");
            }
            a.provinces = r.param("provinces", "");
            a.cities = r.param("cities", "");
            a.hospital = hospital;
            r.msg("透析地点已保存");
            return null;
        });
        s.on("apiv1_user/edittime", r -> {
            Account a = r.requireUser();
            setTime(a, r.param("week", ""), r.param("time", ""), r.param("time_code", ""));
            r.msg("透析时间已保存");
            return null;
        });
        s.on("apiv1_user/edithead", r -> {
            Account a = r.requireUser();
            byte[] img = r.file("headimg");
            if (img == null || img.length == 0) {
                throw new Refusal("请选择头像图片");
            }
            a.headimg = r.server().serve("head" + a.id + ".jpg", "image/jpeg", img);
            r.msg("头像已更新");
            return new JSONObject().put("headimg", a.headimg);
        });
        s.on("apiv1_dryweight/edit", r -> {
            Account a = r.requireUser();
            a.setDryWeight(r.param("dry_weight", ""));
            r.msg("干体重已修改");
            return null;
        });
        s.on("apiv1_r_assessment", r -> {
            Account a = r.requireUser();
            JSONObject got = new JSONObject();
            for (java.util.Map.Entry<String, String> e : r.params().entrySet()) {
                String k = e.getKey();
                if (!k.equals("atk") && !k.equals("did")) {
                    got.put(k, e.getValue());
                }
            }
            if (got.length() == 0) {
                throw new Refusal("没有要保存的内容");
            }
            if (got.has("assess_time") || got.has("assess_week") || got.has("assess_time_code")) {
                setTime(a, got.optString("assess_week", a.week), got.optString("assess_time", a.time),
                        got.optString("assess_time_code", a.timeCode));
            }
            if (got.has("name")) {
                a.name = got.getString("name").trim();
            }
            for (Iterator<String> it = got.keys(); it.hasNext(); ) {
                String k = it.next();
                a.archive.put(k, got.get(k));
            }
            r.msg("保存成功");
            return null;
        });
        s.on("apiv1_r_assessment/list", r -> {
            Account a = r.requireUser();
            JSONObject o = new JSONObject().put("id", a.id).put("uid", a.id);
            for (String k : ARCHIVE_KEYS) {
                o.put(k, a.archive.optString(k, ""));
            }
            JSONObject p = a.patient;
            o.put("patient_id", p != null ? p.optString("patient_id") : "").put("inp_no", p != null ? p.optString("inp_no") : "")
                    .put("name", a.name).put("medical_addr", medicalAddr(a)).put("provinces", a.provinces)
                    .put("cities", a.cities).put("week", a.week).put("time", a.time);
            return o;
        });
    }

    static JSONObject info(Account a) throws JSONException {
        JSONObject o = new JSONObject().put("name", a.name).put("headimg", a.headimg).put("phone", a.phone)
                .put("sex", a.sex).put("dry_weight", a.dryWeight()).put("date_of_birth", a.dateOfBirth)
                .put("medical_addr", medicalAddr(a));
        if (!a.week.isEmpty() || !a.time.isEmpty()) {
            o.put("assess_time", new JSONObject().put("time", a.time).put("week", a.week).put("time_code", a.timeCode));
        }
        return o;
    }

    /** Where the user dialyses: province, city (unless the same) and hospital, or "" if not given. */
    static String medicalAddr(Account a) {
        String city = a.cities.equals(a.provinces) ? "" : a.cities;
        return a.provinces + city + a.hospital;
    }

    /** Stores a dialysis schedule: week "1|3|" (Sunday 7 or 0, answered as 7), time "H:mm", time_code 1..3. */
    private static void setTime(Account a, String week, String time, String code) throws Refusal {
        if (!time.matches("([01]?\\d|2[0-4]):[0-5]\\d")) {
            throw new Refusal("透析时间格式不正确");
        }
        if (!code.matches("[123]")) {
            throw new Refusal("透析时段不正确");
        }
        a.week = week(week);
        a.time = time;
        a.timeCode = code;
    }

    /** "1|3|0|" → "1|3|7|": days 1..7 (Monday..Sunday), sorted, each followed by "|". */
    static String week(String week) throws Refusal {
        TreeSet<Integer> days = new TreeSet<>();
        for (String d : week.split("\\|")) {
            if (d.trim().isEmpty()) {
                continue;
            }
            if (!d.trim().matches("[0-7]")) {
                throw new Refusal("透析日期不正确");
            }
            int n = Integer.parseInt(d.trim());
            days.add(n == 0 ? 7 : n);
        }
        StringBuilder sb = new StringBuilder();
        for (int d : days) {
            sb.append(d).append('|');
        }
        return sb.toString();
    }
}
