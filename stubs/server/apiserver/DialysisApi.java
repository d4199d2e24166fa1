package apiserver;

final class DialysisApi {
    private DialysisApi() {
    }

    static void register(ApiServer s) {
    }
}
