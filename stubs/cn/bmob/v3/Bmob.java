package cn.bmob.v3;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Bmob SDK (cloud data and sign-in), which is not served: the cloud is kept inside
 * the app's process, one table of objects per class, and starts empty at initialize. Every
 * callback runs at once on the calling (main) thread.
 */
public class Bmob {
    private static Context context;
    private static final Map<Class<?>, List<BmobObject>> tables = new HashMap<>();

    public static void initialize(Context ctx, String applicationId) {
        context = ctx.getApplicationContext();
        tables.clear();
        BmobUser.logOut();
    }

    public static Context getApplicationContext() {
        return context;
    }

    static List<BmobObject> table(Class<?> type) {
        if (!tables.containsKey(type)) {
            tables.put(type, new ArrayList<BmobObject>());
        }
        return tables.get(type);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
