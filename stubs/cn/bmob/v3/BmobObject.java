/*
 * Keeps objects in the table that Bmob.table gives for their class and calls the listener before
 * save or delete returns, where Bmob's SDK works over the network.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.io.Serializable;
import java.util.Iterator;
import java.util.UUID;

/** Stand-in for Bmob's stored object (see Bmob): saved into and deleted from its class's table. */
public class BmobObject implements Serializable {
    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void save(SaveListener<String> listener) {
        BmobException dropped = Bmob.dropped();
        if (dropped != null) {
            listener.done(null, dropped);
            return;
        }
        insert();
        listener.done(objectId, null);
    }

    public void delete(UpdateListener listener) {
        BmobException dropped = Bmob.dropped();
        if (dropped != null) {
            listener.done(dropped);
            return;
        }
        listener.done(remove() ? null : new BmobException(101, "object not found for " + objectId));
    }

    void insert() {
        objectId = UUID.randomUUID().toString().substring(0, 10);
        createdAt = updatedAt = Bmob.now();
        Bmob.table(getClass()).add(this);
    }

    boolean remove() {
        for (Iterator<BmobObject> it = Bmob.table(getClass()).iterator(); it.hasNext(); ) {
            if (it.next().objectId.equals(objectId)) {
                it.remove();
                return true;
            }
        }
        return false;
    }
}
