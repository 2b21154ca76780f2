/*
 * App-information page with two dial rows and the same tab bar as the other about pages. Each tab
 * starts its target and then finishes this page, so the page does not stay in the back stack. Back
 * always reopens AboutActivity rather than returning to whatever launched this page. The dial rows
 * use ACTION_DIAL, which fills in the phone app's dialer but leaves placing the call to the user,
 * so this code needs no call permission.
 */
package www.gzinterest.com.dianyidian.About.Detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import www.gzinterest.com.dianyidian.About.AboutActivity;
import www.gzinterest.com.dianyidian.List.WifiListDefault;
import www.gzinterest.com.dianyidian.MapPage.MapActivity;
import www.gzinterest.com.dianyidian.R;

public class AboutAppActivity extends AppCompatActivity implements View.OnClickListener {

    private View  wifiLayout,mapLayout,aboutLayout;
    private TextView tieleText;
    private View dial1,dial2;
    private Button titleBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        initView();
        tieleText.setText("關於尋找點一點");
    }
    private void initView(){
        mapLayout=findViewById(R.id.map_layout);
        wifiLayout=findViewById(R.id.wifi_list_layout);
        aboutLayout=findViewById(R.id.about_layout);
        tieleText=(TextView) findViewById(R.id.title_text);
        dial1=findViewById(R.id.dial1);
        dial2=findViewById(R.id.dial2);
        titleBack=(Button)findViewById(R.id.title_back_button);

        mapLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        titleBack.setOnClickListener(this);
        dial1.setOnClickListener(this);
        dial2.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_button:
                finish();
                break;
            // Both dial cases differ only in the number passed as the intent data.
            case R.id.dial1:
                //開啟預設的電話程式，並且傳入電話號碼
                Intent intent=new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:（04）5550-0101"));
                startActivity(intent);
                break;
            case R.id.dial2:
                //開啟預設的電話程式，並且傳入電話號碼
                Intent intent1=new Intent(Intent.ACTION_DIAL);
                intent1.setData(Uri.parse("tel:（02）5550-0102"));
                startActivity(intent1);
                break;
            case R.id.map_layout:
                Intent intent2=new Intent(AboutAppActivity.this, MapActivity.class);
                startActivity(intent2);
                // The target is started before finish, so the new screen is already on its way
                // when this one is removed.
                finish();
                break;
            case R.id.wifi_list_layout:
                Intent intent3=new Intent(AboutAppActivity.this, WifiListDefault.class);
                startActivity(intent3);
                finish();
                break;
            case R.id.about_layout:
                Intent intent4=new Intent(AboutAppActivity.this, AboutActivity.class);
                startActivity(intent4);
                finish();
                break;
        }
    }

    /**
     * Back starts a new AboutActivity even if this page was opened from elsewhere. The finish that
     * follows keeps back on that screen from coming here again.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(AboutAppActivity.this,AboutActivity.class);
        startActivity(intent);
        finish();
    }
}
