/*
 * Terms-of-use page with a back button and the shared tab bar, set up directly in onCreate. The
 * back button only finishes, so whatever screen opened this one shows again. Each tab starts its
 * target activity and then finishes this page. System back is not overridden, so it behaves like
 * the back button.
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

public class UseTerms extends AppCompatActivity implements View.OnClickListener {

    private View wifiLayout,mapLayout,aboutLayout;
    private Button titleBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_terms);
        // The layout must be set first, because these lookups search the content view set on the
        // line above.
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
            case  R.id.title_back_button:
                finish();
                break;
            //切換到地圖頁面
            case R.id.map_layout:
                Intent intent=new Intent(UseTerms.this, MapActivity.class);
                startActivity(intent);
                finish();
                break;
            //切換到列表頁面
            case R.id.wifi_list_layout:
                Intent intent1=new Intent(UseTerms.this, WifiListDefault.class);
                startActivity(intent1);
                finish();
                break;
            //切換到關於頁面
            case R.id.about_layout:
                Intent intent2=new Intent(UseTerms.this, AboutActivity.class);
                startActivity(intent2);
                finish();
        }
    }
}
