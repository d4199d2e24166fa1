package apiserver;

final class ProfileApi {
    private ProfileApi() {
    }

    static void register(ApiServer s) {
    }
}
