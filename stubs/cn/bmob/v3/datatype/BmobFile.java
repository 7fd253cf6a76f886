package cn.bmob.v3.datatype;

import android.net.Uri;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UploadFileListener;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Stand-in for Bmob's file (see cn.bmob.v3.Bmob): an upload is copied into the app's files/bmob
 * folder, and getUrl() gives that copy's file: address, which Glide loads.
 */
public class BmobFile implements Serializable {
    private final String path;
    private String url;

    public BmobFile(File file) {
        path = file.getPath();
    }

    public void uploadblock(UploadFileListener listener) {
        File folder = new File(Bmob.getApplicationContext().getFilesDir(), "bmob");
        File stored = new File(folder, UUID.randomUUID() + "_" + new File(path).getName());
        try {
            folder.mkdirs();
            Files.copy(new File(path).toPath(), stored.toPath());
        } catch (IOException e) {
            listener.done(new BmobException(9016, e.toString()));
            return;
        }
        url = Uri.fromFile(stored).toString();
        listener.done(null);
    }

    public String getUrl() {
        return url;
    }
}
