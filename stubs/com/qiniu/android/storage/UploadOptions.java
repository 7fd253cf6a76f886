package com.qiniu.android.storage;

/** Qiniu's upload options (see UploadManager); the app passes none. */
public final class UploadOptions {
}
