package www.gzinterest.com.dianyidian.Util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every BaseActivity that is alive, so that one back key can close them all.
 */
public class ActivityCollector {
    public static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    //結束所有已收集的活動
    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
