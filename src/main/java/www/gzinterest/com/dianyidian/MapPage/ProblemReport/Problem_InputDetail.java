/*
 * Collects a free-text problem description and saves it so the report page can show it when it
 * comes back to the front. On confirm, the typed text is stored under "detailText" in the private
 * "data" SharedPreferences, with "PAN" set to "1", and then this screen closes. The title back
 * button closes the screen without saving anything. The three bottom layouts start the map, Wi-Fi
 * list or about screens, and only the about entry also closes this one.
 */
package www.gzinterest.com.dianyidian.MapPage.ProblemReport;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import www.gzinterest.com.dianyidian.About.AboutActivity;
import www.gzinterest.com.dianyidian.About.Detail.AboutAppActivity;
import www.gzinterest.com.dianyidian.List.WifiListDefault;
import www.gzinterest.com.dianyidian.MapPage.MapActivity;
import www.gzinterest.com.dianyidian.R;

/**
 * 问题反馈-填写问题详情-Activity
 */

//implements View.OnClickListener-->设置按钮监听
public class Problem_InputDetail extends AppCompatActivity implements View.OnClickListener {
    private View mapLayout;
    private View wifiLayout;
    private View aboutLayout;
    private Button titleBack;
    private String detailText;
    private EditText proEditext;
    private Button confirm_button;

    /**
     * Every view found here gets a listener, so each id must exist in
     * activity_problem__input_detail; a missing id makes findViewById return null and the
     * setOnClickListener call throw a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem__input_detail);

        //控件实例化
        titleBack=(Button)findViewById(R.id.title_back_button);
        proEditext=(EditText)findViewById(R.id.edittext_detail);
        mapLayout =findViewById(R.id.map_layout);
        wifiLayout=findViewById(R.id.wifi_list_layout);
        aboutLayout=findViewById(R.id.about_layout);
        confirm_button=(Button)findViewById(R.id.confirm_button);

        //设置按钮监听
        titleBack.setOnClickListener(this);
        mapLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        confirm_button.setOnClickListener(this);
    }
    /**
     * 按钮点击事件
     * 所有的按钮都必须传递v(视图)此处就是通过视图的id来判断具体是哪个按钮被点击了
     */
    @Override
    public void onClick(View v) {
        switch( v.getId()) {
            case R.id.title_back_button:
                finish();
                break;
            case R.id.map_layout:
                Intent intent_map=new Intent(this, MapActivity.class);
                startActivity(intent_map);
                break;
            case R.id.wifi_list_layout:
                Intent intent_wifiList=new Intent(this, WifiListDefault.class);
                startActivity(intent_wifiList);
                break;
            case R.id.about_layout:
                Intent intent_about=new Intent(this, AboutActivity.class);
                startActivity(intent_about);
                finish();
                break;
            case R.id.about_about_app_button:
                Intent intent_aboutApp=new Intent(this,AboutAppActivity.class);
                startActivity(intent_aboutApp);
                break;
            case R.id.confirm_button:
                // String.valueOf on the Editable gives its current text; an empty box stores "",
                // which Report_Page.onRestart shows as the placeholder arrow instead of text.
                detailText=String.valueOf(proEditext.getText());
                //储存问题详情 PAN为"1"表示最后保存的是详情
                SharedPreferences.Editor editor_detail=this.getSharedPreferences("data",Context.MODE_PRIVATE).edit();
                editor_detail.putString("detailText",detailText);
                // Report_Page shows the saved detail only while PAN is not "0"; Problem_SelectTime
                // writes "0", so confirming a time after a detail makes the report page show the
                // placeholder again for the detail label.
                editor_detail.putString("PAN","1");
                // commit applies the edit synchronously before finish(), so the value is already
                // stored when Report_Page reads it in onRestart.
                editor_detail.commit();

                //销毁activity
                finish();
                break;

            default:
                break;
        }
    }
}
