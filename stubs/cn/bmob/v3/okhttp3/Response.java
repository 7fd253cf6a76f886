package cn.bmob.v3.okhttp3;

import okhttp3.ResponseBody;

/** Hands on to OkHttp's response (see OkHttpClient). */
public final class Response {
    private final okhttp3.Response response;

    Response(okhttp3.Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public ResponseBody body() {
        return response.body();
    }
}
