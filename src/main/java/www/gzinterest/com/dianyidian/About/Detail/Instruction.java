/*
 * Navigation-only screen: onCreate binds the title back button and the three tab rows to this one
 * listener, and onClick picks the action by the clicked view's id. No data or state is kept beyond
 * the four view references.
 */
package www.gzinterest.com.dianyidian.About.Detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import www.gzinterest.com.dianyidian.About.AboutActivity;
import www.gzinterest.com.dianyidian.List.WifiListDefault;
import www.gzinterest.com.dianyidian.MapPage.MapActivity;
import www.gzinterest.com.dianyidian.R;

/**
 * Instructions page that has navigation only. As in UseTerms, the title back button finishes it,
 * and it finishes itself whenever it switches tabs.
 */
public class Instruction extends AppCompatActivity implements View.OnClickListener {

    private View wifiLayout,mapLayout,aboutLayout;
    private Button titleBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
        titleBack=(Button)findViewById(R.id.title_back_button);
        mapLayout=findViewById(R.id.map_layout);
        wifiLayout=findViewById(R.id.wifi_list_layout);
        aboutLayout=findViewById(R.id.about_layout);
        titleBack.setOnClickListener(this);
        mapLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_back_button:
                finish();
                // Returns rather than breaks, so the back button skips the shared finish below and
                // starts nothing.
                return;
            //切換到地圖頁面
            case R.id.map_layout:
                startActivity(new Intent(Instruction.this, MapActivity.class));
                break;
            //切換到列表頁面
            case R.id.wifi_list_layout:
                startActivity(new Intent(Instruction.this, WifiListDefault.class));
                break;
            //切換到關於頁面
            case R.id.about_layout:
                startActivity(new Intent(Instruction.this, AboutActivity.class));
                break;
        }
        // Each tab case breaks to here after starting its screen. The new screen is asked for
        // first, and then this page closes, so it never stays under the page it opened.
        finish();
    }
}
