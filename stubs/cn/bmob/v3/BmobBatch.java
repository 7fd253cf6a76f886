/*
 * Fails the whole batch when Bmob.dropped() returns an error; otherwise it inserts all objects,
 * then deletes all, giving an error only for deletes that find nothing.
 */
package cn.bmob.v3;

import cn.bmob.v3.datatype.BatchResult;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Bmob's batch (see Bmob): inserts and deletes, one BatchResult per object. */
public class BmobBatch {
    private List<BmobObject> inserts = Collections.emptyList();
    private List<BmobObject> deletes = Collections.emptyList();

    public BmobBatch insertBatch(List<BmobObject> objects) {
        inserts = objects;
        return this;
    }

    public BmobBatch deleteBatch(List<BmobObject> objects) {
        deletes = objects;
        return this;
    }

    public void doBatch(QueryListListener<BatchResult> listener) {
        BmobException dropped = Bmob.dropped();
        if (dropped != null) {
            listener.done(null, dropped);
            return;
        }
        List<BatchResult> results = new ArrayList<>();
        for (BmobObject object : inserts) {
            object.insert();
            results.add(new BatchResult(object, null));
        }
        for (BmobObject object : deletes) {
            BmobException error = object.remove() ? null : new BmobException(101, "object not found for " + object.getObjectId());
            results.add(new BatchResult(object, error));
        }
        listener.done(results, null);
    }
}
