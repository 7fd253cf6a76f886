/*
 * Holds only a status code and an error text.
 */
package com.qiniu.android.http;

/** Qiniu's upload outcome (see com.qiniu.android.storage.UploadManager). */
public final class ResponseInfo {
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200;
    }
}
