/*
 * Shows the details of one Wi-Fi hotspot and offers map, list, about, route and problem-report
 * actions. The screen can be opened from the map, the list or a search, and each caller sends its
 * own group of intent extras. Which group is non-null decides the source. The same three-way test
 * picks the displayed text in onCreate, the route destination for the guide button, and the code
 * and address handed to the report page through the shared "data" preferences file.
 */
package www.gzinterest.com.dianyidian.MapPage.Wifi_Detail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import www.gzinterest.com.dianyidian.About.AboutActivity;
import www.gzinterest.com.dianyidian.About.Detail.AboutAppActivity;
import www.gzinterest.com.dianyidian.List.WifiListDefault;
import www.gzinterest.com.dianyidian.MapPage.MapActivity;
import www.gzinterest.com.dianyidian.MapPage.ProblemReport.Report_Page;
import www.gzinterest.com.dianyidian.R;

/**
 * Implements the click listener itself, so one onClick method serves every button and switches on
 * the view id.
 */
public class Wifi_Detail extends AppCompatActivity implements View.OnClickListener {

    private Button titleBack;//标题返回键
    private TextView wifi_code;//显示Wifi代码
    private TextView wifi_address;//显示Wifi地址
    private View mapLayout;//地图按钮
    private View wifiLayout;//列表按钮
    private View aboutLayout;//关于按钮
    private Button guideProblem;//提示和问题
    private Button wifi_list_problem_button;//报告问题
    String wifiCode;//接受传来的热点代码
    private String wifiCodeForList;//避免和地图页跳转的混淆
    String address;//接收传来的热点地址
    private String addressForList;//同上
    private String statusFM;//接收传来的Wifi状态
    private String status;//同上
    String latMap;//传来的当前地图页面的中心点的纬度
    String lngMap;//经度
    String curLat;//当前位置的纬度
    String curLng;//当前位置的经度
    private String latList;//列表页面传来的纬度
    private String lngList;//列表页面传来的经度
    /**
     * Route destination, filled only when the guide button is pressed, from whichever source
     * opened this screen.
     */
    private String lat;//纬度
    private String lng;//经度
    String idForSer;//搜索结果的Wifi代码
    String addForSer;//搜索结果的Wifi地址
    String statusForSer;//搜索出来的点的情况
    private String latForSer;//搜索出来的点的经纬度
    private String lngForSer;
    /**
     * Chosen in the report handler and passed to Report_Page through preferences, not through
     * intent extras.
     */
    private String selectedCode;//选中的点的热点代码
    private String selectedAddress;//选中的点的热点地址


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_detail);
        titleBack = (Button) findViewById(R.id.title_back_button);
        wifi_code = (TextView) findViewById(R.id.wifi_code_text);
        wifi_address = (TextView) findViewById(R.id.wifi_address_text);
        mapLayout = findViewById(R.id.map_layout);
        wifiLayout = findViewById(R.id.wifi_list_layout);
        guideProblem = (Button) findViewById(R.id.button2);
        aboutLayout = findViewById(R.id.about_layout);
        wifi_list_problem_button = (Button) findViewById(R.id.wifi_list_problem_button);
        //给各控件设置监听
        wifi_list_problem_button.setOnClickListener(this);
        titleBack.setOnClickListener(this);
        mapLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        guideProblem.setOnClickListener(this);
        //接收传来的值
        Intent intent = getIntent();
        // Each caller fills only its own keys, so extras from the other two sources stay null; the
        // branches below rely on that.
        wifiCode = intent.getStringExtra("code");
        address = intent.getStringExtra("address");
        statusFM = intent.getStringExtra("statusM");
        latMap = intent.getStringExtra("latMap");
        lngMap = intent.getStringExtra("lngMap");
        curLat = intent.getStringExtra("curLat");
        curLng = intent.getStringExtra("curLng");
        idForSer = intent.getStringExtra("idForSer");
        addForSer = intent.getStringExtra("addForSer");
        statusForSer = intent.getStringExtra("statusForSer");
        latForSer = intent.getStringExtra("latForSer");
        lngForSer = intent.getStringExtra("lngForSer");
        wifiCodeForList = intent.getStringExtra("wifiCodeForLis");
        addressForList = intent.getStringExtra("addressForLis");
        latList = intent.getStringExtra("dlat");
        lngList = intent.getStringExtra("dlng");
        status = intent.getStringExtra("status");

        // The map case is tested first: no list code and no search address. The list case follows:
        // no map code and no search address. Anything else is treated as a search. For example, a
        // list caller sends "wifiCodeForLis" but not "code" or "addForSer", so the second branch
        // shows wifiCodeForList, addressForList and status.
        if (wifiCodeForList == null && addForSer == null) {
            wifi_code.setText("熱點名稱：" + wifiCode);
            wifi_address.setText("WIFI地址：" + address + "\n\n目前狀態：" + statusFM);
        } else if (wifiCode == null && addForSer == null) {
            wifi_code.setText("熱點名稱：" + wifiCodeForList);
            wifi_address.setText("WIFI地址：" + addressForList + "\n\n目前狀態：" + status);
        } else {
            wifi_code.setText("熱點名稱：" + idForSer);
            wifi_address.setText("WIFI地址：" + addForSer + "\n\n目前狀態：" + statusForSer);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_back_button:
                // Back opens a new map screen and then finishes this one, so the detail page is
                // not left on the back stack. The map tab below keeps it there.
                intent = new Intent(this, MapActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.map_layout:
                intent = new Intent(this, MapActivity.class);
                startActivity(intent);
                break;
            case R.id.wifi_list_layout:
                intent = new Intent(this, WifiListDefault.class);
                startActivity(intent);
                break;
            case R.id.about_layout:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                // Like the back button, the about tab removes this screen after opening the next
                // one.
                finish();
                break;
            case R.id.about_about_app_button:
                intent = new Intent(this, AboutAppActivity.class);
                startActivity(intent);
                break;
            case R.id.button2:
                //判断从哪个页面跳转过来的,拿到纬度经度
                if (wifiCodeForList == null && addForSer == null) {//如果搜索和列表页面的传值为空，说明从地图页跳转过来的
                    SharedPreferences preferences = getSharedPreferences("data", MODE_PRIVATE);
                    // The key is the prefix plus the hotspot code. For code "A12" this reads
                    // "lat_map_wifiA12", which must have been written when the point was tapped on
                    // the map.
                    lat = preferences.getString("lat_map_wifi" + wifiCode, "");//接收地图上WIFI点击时候得到的对应的纬度
                    lng = preferences.getString("lng_map_wifi" + wifiCode, "");//接收地图上WIFI点击时候得到的对应的经度
                } else if (wifiCode == null && addForSer == null) {//如果地图和搜索页的传值为空，说明从列表页跳转过来的
                    lat = latList;

                    lng = lngList;
                } else {
                    lat = latForSer;
                    lng = lngForSer;
                }

                //拿到当前位置的纬度和经度
                SharedPreferences prefs = getSharedPreferences("data", MODE_PRIVATE);
                // The route start is the user's position, stored in the same "data" file under
                // "lat_sha" and "lng_sha".
                String startLat = prefs.getString("lat_sha", "");
                String startLng = prefs.getString("lng_sha", "");

                // Builds a Google Maps directions URL. saddr is the start as "lat,lng", daddr is
                // the destination, avoid=highway excludes highways, and language asks for Chinese
                // directions.
                Intent routeIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr=" + startLat + "," + startLng + "&daddr=" + lat + "," + lng + "&avoid=highway&language=zh-CN"));

                // Targets the Google Maps app's activity directly, so no app chooser is shown for
                // this URL.
                routeIntent.setClassName("com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity");
                startActivity(routeIntent);

                break;
            case R.id.wifi_list_problem_button:
                intent = new Intent(this, Report_Page.class);
                // Same source test as onCreate, so the report is about the hotspot this screen
                // displays.
                if (wifiCodeForList == null && addForSer == null) {
                    selectedCode = wifiCode;
                    selectedAddress = address;
                } else if (wifiCode == null && addForSer == null) {
                    selectedCode = wifiCodeForList;
                    selectedAddress = addressForList;
                } else {
                    selectedCode = idForSer;
                    selectedAddress = addForSer;
                }
                //拿到当前的点的所在的热点代码和热点地址
                SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
                editor.putString("WIFIcode", selectedCode);
                editor.putString("WIFIaddress", selectedAddress);
                // commit writes synchronously, so the values are saved before Report_Page is
                // started and reads them.
                editor.commit();
                startActivity(intent);
                break;
        }
    }
}
