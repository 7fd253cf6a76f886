package cn.bmob.v3.okhttp3;

/**
 * Stand-in for the OkHttp copy that the Bmob SDK carries (see cn.bmob.v3.Bmob): this package hands
 * each call on to OkHttp 3 itself.
 */
public class OkHttpClient {
    private final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

    public Call newCall(Request request) {
        return new Call(client.newCall(request.request));
    }
}
