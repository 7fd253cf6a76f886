/*
 * Filters the listener's table in memory by equality on fields read through reflection, then
 * sorts, and calls back before findObjects returns, where Bmob's SDK queries its cloud.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Bmob's query (see Bmob): equality filters on fields and one sort order. */
public class BmobQuery<T> {
    private final Map<String, Object> where = new HashMap<>();
    private String order;

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        where.put(key, value);
        return this;
    }

    /** A field name, newest or largest first with a leading "-". */
    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        BmobException dropped = Bmob.dropped();
        if (dropped != null) {
            listener.done(null, dropped);
            return;
        }
        List<T> found = new ArrayList<>();
        for (BmobObject object : Bmob.table(listener.type())) {
            boolean matches = true;
            for (Map.Entry<String, Object> entry : where.entrySet()) {
                Object value = field(object, entry.getKey());
                matches &= value == null ? entry.getValue() == null : value.equals(entry.getValue());
            }
            if (matches) {
                found.add((T) object);
            }
        }
        if (order != null) {
            final String key = order.replace("-", "");
            // A stable sort: objects of the same second keep the order they were saved in.
            Collections.sort(found, new Comparator<T>() {
                @Override
                public int compare(T a, T b) {
                    return ((Comparable<Object>) field(a, key)).compareTo(field(b, key));
                }
            });
            if (order.startsWith("-")) {
                Collections.reverse(found);
            }
        }
        listener.done(found, null);
    }

    static Object field(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
