package apiserver;

/**
 * One endpoint of the replacement API server. Returns the reply's "data" (JSONObject, JSONArray, String or
 * null) or a {@link Page}; throwing {@link Refusal} answers status 0 with its message.
 */
public interface Handler {
    Object handle(Request r) throws Exception;
}
