/*
 * About screen that sends taps on its tab bar and menu rows to other activities. initView must run
 * first because it assigns every view field, including the title view. onClick then dispatches on
 * the tapped view's id: it starts a detail page, the map or the Wi-Fi list, or it finishes this
 * screen. Back does not use the default handling and calls ActivityCollector.finishAll instead.
 */
package www.gzinterest.com.dianyidian.About;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import www.gzinterest.com.dianyidian.About.Detail.AboutAppActivity;
import www.gzinterest.com.dianyidian.About.Detail.Instruction;
import www.gzinterest.com.dianyidian.About.Detail.UseTerms;
import www.gzinterest.com.dianyidian.List.WifiListDefault;
import www.gzinterest.com.dianyidian.MapPage.MapActivity;
import www.gzinterest.com.dianyidian.R;
import www.gzinterest.com.dianyidian.Util.ActivityCollector;
import www.gzinterest.com.dianyidian.Util.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private View wifiLayout,mapLayout,useGuideLay,term,problem;
    private Button titleBack,aboutAppButton;
    private TextView tieleText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        // This must come after initView, since tieleText is still null until initView looks it up.
        tieleText.setText("關於尋找點一點");
    }
    private void initView(){
        mapLayout=findViewById(R.id.map_layout);
        wifiLayout=findViewById(R.id.wifi_list_layout);
        tieleText=(TextView) findViewById(R.id.title_text);
        titleBack=(Button)findViewById(R.id.title_back_button);
        useGuideLay=findViewById(R.id.uesr_term_lay);
        problem=findViewById(R.id.about_problem_about_button);
        term=findViewById(R.id.term);
        titleBack.setOnClickListener(this);
        useGuideLay.setOnClickListener(this);
        mapLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        term.setOnClickListener(this);
        problem.setOnClickListener(this);
        aboutAppButton=(Button) findViewById(R.id.about_about_app_button);
        aboutAppButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Each case starts its target without finishing this screen, so back from the target
        // returns here, except for the title back button, which only finishes.
        switch (v.getId()){
            case R.id.about_about_app_button:
                Intent intent=new Intent(AboutActivity.this,AboutAppActivity.class);
                startActivity(intent);
                break;
            case R.id.term:
                Intent intent1=new Intent(AboutActivity.this,UseTerms.class);
                startActivity(intent1);
                break;
            case R.id.uesr_term_lay:
                Intent intent2=new Intent(AboutActivity.this,Instruction.class);
                startActivity(intent2);
                break;
            case R.id.title_back_button:
                finish();
                break;
            case R.id.map_layout:
                Intent intent3=new Intent(AboutActivity.this, MapActivity.class);
                startActivity(intent3);
                break;
            case R.id.wifi_list_layout:
                Intent intent4=new Intent(AboutActivity.this, WifiListDefault.class);
                startActivity(intent4);
                break;
            // The problem row opens the same list as the Wi-Fi tab. WifiListDefault only checks
            // whether the title extra is present, so the text sent here is not what it shows.
            case R.id.about_problem_about_button:
                Intent intent5=new Intent(AboutActivity.this,WifiListDefault.class);
                intent5.putExtra("title","請選擇有問題的WiFi");
                startActivity(intent5);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish of just this activity never
        // runs.
        ActivityCollector.finishAll();
    }
}
