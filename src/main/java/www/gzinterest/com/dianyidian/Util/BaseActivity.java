package www.gzinterest.com.dianyidian.Util;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Screens that extend this one join ActivityCollector while they exist.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
