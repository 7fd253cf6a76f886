package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for Qiniu's upload manager: its cloud can't be reached from here, so put stores the
 * file under its key in a local bucket folder (qiniu-bucket in the temporary folder) and calls
 * back at once with that key. A test may drop the next uploads, as a network drop would.
 */
public class UploadManager {
    public static final File BUCKET = new File(System.getProperty("java.io.tmpdir"), "qiniu-bucket");
    private static int drops;

    public static void dropNext(int uploads) {
        drops = uploads;
    }

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        try {
            if (drops > 0) {
                drops--;
                throw new IOException("network dropped");
            }
            BUCKET.mkdirs();
            Files.copy(new File(filePath).toPath(), new File(BUCKET, key).toPath(), StandardCopyOption.REPLACE_EXISTING);
            handler.complete(key, new ResponseInfo(200, null), new JSONObject().put("key", key));
        } catch (IOException | JSONException e) {
            handler.complete(key, new ResponseInfo(-1, e.toString()), null);
        }
    }
}
