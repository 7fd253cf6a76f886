package cn.bmob.v3.okhttp3;

import java.io.IOException;

/** OkHttp's callback (see OkHttpClient). */
public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
