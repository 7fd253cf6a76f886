/*
 * Reads its id and times from the object it wraps.
 */
package cn.bmob.v3.datatype;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;

/** Stand-in for Bmob's batch result (see cn.bmob.v3.Bmob): one object's outcome. */
public class BatchResult {
    private final BmobObject object;
    private final BmobException error;

    public BatchResult(BmobObject object, BmobException error) {
        this.object = object;
        this.error = error;
    }

    public BmobException getError() {
        return error;
    }

    public String getObjectId() {
        return object.getObjectId();
    }

    public String getCreatedAt() {
        return object.getCreatedAt();
    }

    public String getUpdatedAt() {
        return object.getUpdatedAt();
    }
}
