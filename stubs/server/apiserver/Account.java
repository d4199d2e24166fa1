package apiserver;

import org.json.JSONObject;

import java.time.LocalDate;
import java.util.TreeMap;

/** One registered user: login, profile and health archive. */
public class Account {
    public final int id;
    public final String phone;
    /** MD5 hex of the password, as the app sends it (ptxt). */
    String password;
    /** 1 = a hospital patient of the seed (treatment records), 2 = a self-managed user. */
    public final int userType;
    /** The seed's patient entry for user type 1, else null. */
    public final JSONObject patient;

    String name = "";
    String sex = "";
    private String dryWeight = "";
    String dateOfBirth = "";
    String headimg = "";
    String provinces = "";
    String cities = "";
    String hospital = "";
    String week = "";
    String time = "";
    String timeCode = "";
    /** apiv1_r_assessment keys as they were sent. */
    final JSONObject archive = new JSONObject();
    /** The last apiv1_vascular self-check. */
    JSONObject vascular;

    Account(int id, String phone, String password, JSONObject patient) {
        this.id = id;
        this.phone = phone;
        this.password = password;
        this.patient = patient;
        this.userType = patient != null ? 1 : 2;
    }

    /** Dry weight in kg by the day it was set, oldest first. */
    private final TreeMap<LocalDate, Double> dryWeights = new TreeMap<>();

    /** The dry weight in kg as text ("60.5"), "" if not set. */
    public String dryWeight() {
        return dryWeight;
    }

    /** The dry weight of a (null for a device) in force on day d, or unknown when there is none. */
    public static double dryWeightOn(Account a, LocalDate d, double unknown) {
        double dw = a != null ? a.dryWeightOn(d) : Double.NaN;
        return dw > 0 ? dw : unknown;
    }

    /** The dry weight in force on day d (the last one set on or before it, else the first), or NaN. */
    public double dryWeightOn(LocalDate d) {
        if (dryWeights.isEmpty()) {
            return Double.NaN;
        }
        java.util.Map.Entry<LocalDate, Double> e = dryWeights.floorEntry(d);
        return (e != null ? e : dryWeights.firstEntry()).getValue();
    }

    /** Every dry weight set, by day, oldest first. */
    public TreeMap<LocalDate, Double> dryWeights() {
        return new TreeMap<>(dryWeights);
    }

    void setDryWeight(String kg) throws Refusal {
        double v;
        try {
            v = Double.parseDouble(kg.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("干体重格式不正确");
        }
        if (v < 20 || v > 250) {
            throw new Refusal("干体重超出范围");
        }
        dryWeight = String.format(java.util.Locale.ROOT, "%.1f", v);
        dryWeights.put(LocalDate.now(), v);
    }
}
