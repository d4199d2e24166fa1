package apiserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/** Dates as the app sends them (yyyy-MM-dd or yyyy-M-d) and as the server answers them (yyyy-MM-dd). */
public final class Dates {
    private static final DateTimeFormatter IN = DateTimeFormatter.ofPattern("yyyy-M-d");

    private Dates() {
    }

    /** The date in s; a missing or empty s means today. */
    public static LocalDate parse(String s) throws Refusal {
        if (s == null || s.trim().isEmpty()) {
            return LocalDate.now();
        }
        try {
            return LocalDate.parse(s.trim(), IN);
        } catch (DateTimeParseException e) {
            throw new Refusal("日期格式不正确：" + s);
        }
    }

    public static String format(LocalDate d) {
        return d.toString();
    }

    public static String today() {
        return format(LocalDate.now());
    }
}
