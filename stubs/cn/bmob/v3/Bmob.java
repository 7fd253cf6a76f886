package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.exception.BmobException;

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
 * callback runs at once on the calling (main) thread. A test may drop the next calls, as a short
 * network drop would.
 */
public class Bmob {
    private static Context context;
    private static final Map<Class<?>, List<BmobObject>> tables = new HashMap<>();
    private static int drops;

    public static void initialize(Context ctx, String applicationId) {
        context = ctx.getApplicationContext();
        tables.clear();
        drops = 0;
        BmobUser.logOut();
    }

    /** The next calls to the cloud fail with Bmob's "network not available" error. */
    public static void dropNext(int calls) {
        drops = calls;
    }

    /** The error of a call that is dropped, else null. */
    static BmobException dropped() {
        if (drops == 0) {
            return null;
        }
        drops--;
        return new BmobException(9016, "The network is not available,please check your network!");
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
