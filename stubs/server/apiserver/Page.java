package apiserver;

import java.nio.charset.StandardCharsets;

/** A reply that is not the JSON envelope: an HTML page or a served file. */
public class Page {
    public final String contentType;
    public final byte[] body;

    public Page(String contentType, byte[] body) {
        this.contentType = contentType;
        this.body = body;
    }

    public static Page html(String title, String bodyHtml) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body>"
                + bodyHtml + "</body></html>";
        return new Page("text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }
}
