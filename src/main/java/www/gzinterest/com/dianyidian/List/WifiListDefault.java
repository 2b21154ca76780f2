/*
 * Shows nearby Wi-Fi spots read from the "data" SharedPreferences file, where spot i is stored
 * under keys ending in i, such as name0, address0 and distance0. onCreate fills the data field
 * through getData and gives it to WifiAdapter, whose getView reads each row with the same suffixed
 * keys. A row tap rereads the prefs at that position and passes the code, address, coordinates and
 * status to Wi-Fi detail. The title depends only on whether the launching intent carries a title
 * extra. Tabs and search open other activities without finishing this one, and back calls
 * ActivityCollector.finishAll.
 */
package www.gzinterest.com.dianyidian.List;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.gzinterest.com.dianyidian.About.AboutActivity;
import www.gzinterest.com.dianyidian.MapPage.MapActivity;
import www.gzinterest.com.dianyidian.MapPage.Wifi_Detail.Wifi_Detail;
import www.gzinterest.com.dianyidian.R;
import www.gzinterest.com.dianyidian.Util.ActivityCollector;
import www.gzinterest.com.dianyidian.Util.BaseActivity;

public class WifiListDefault extends BaseActivity implements View.OnClickListener {
    private WifiAdapter wifiAdapter;
    private ListView listView;
    private View aboutLayout,mapLayout;
    private Button titleBack,search;
    private ProgressDialog progressDialog;
    /**
     * This is getData's loop counter, kept as a field. Afterwards it holds the number of rows
     * read, or 80 if no gap was found.
     */
    private int index;

    private TextView tieleText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_default);

        initView();
        String title=getIntent().getStringExtra("title");
        // Only null matters here: any title value, including the one AboutActivity sends, gives
        // the same fixed problem-selection title.
        if(title==null) {
            tieleText.setText("附近可用的WIFI");
        }else{
            tieleText.setText("請選擇有問題的WIFI");
        }
        // These buttons are looked up here rather than in initView, so they stay null until this
        // point of onCreate.
        titleBack=(Button)findViewById(R.id.title_back_button);
        search=(Button)findViewById(R.id.search_but);
        titleBack.setOnClickListener(this);
        search.setOnClickListener(this);
        listView =(ListView) findViewById(R.id.wifi_listview);
        // data must be filled before the adapter is attached, because getCount and getView read
        // the field directly.
        data = getData();
        wifiAdapter = new WifiAdapter(WifiListDefault.this);
        listView.setAdapter(wifiAdapter);

        //listView設置點擊事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position matches the pref index because getData adds rows in index
                // order from 0 and stops at the first gap. Missing keys fall back to literal
                // placeholders such as "name" or "dlat", not to null.
                Intent intent = new Intent(WifiListDefault.this, Wifi_Detail.class);
                SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
                String wifiCode = pref.getString("wifiCode"+position, "name");
                String address = pref.getString("address"+position, "address");
                String dLat = pref.getString("dlat"+position,"dlat");
                String dLng = pref.getString("dlng"+position,"dlng");
                String status =  pref.getString("status"+position,"status");
                intent.putExtra("wifiCodeForLis",wifiCode);
                intent.putExtra("addressForLis",address);
                intent.putExtra("dlat",dLat);
                intent.putExtra("dlng",dLng);
                intent.putExtra("status",status);
                startActivity(intent);
            }
        });
    }

    //初始化
    private List<Map<String,Object>> data = new ArrayList<>();
    /**
     * Reads at most 80 spots and stops at the first missing or zero distance. Example: with
     * distance0=120.7, distance1=35.0 and no distance2, it returns two rows showing 120M and 35M,
     * and index ends at 2.
     */
    private List<Map<String,Object>> getData(){
        List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();

        for(index=0; index<80; index++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // The same prefs file is fetched on every pass, so each read sees the current stored
            // values.
            SharedPreferences pref=getSharedPreferences("data", MODE_PRIVATE);
            String name = pref.getString("name" + index, "name");
            String address = pref.getString("address" + index, "address");
            // The int cast truncates toward zero, so 120.7 becomes 120 in the displayed text.
            int distance= (int) pref.getFloat("distance" + index, 0);
            // A zero distance ends the list, and so does a missing key, since it defaults to 0. A
            // real distance under 1 m shows as 0 but does not stop reading.
            if(distance == 0 && pref.getFloat("distance" + index, 0) == 0){
                break;
            }
            // Each map uses keys ending in its own index, for example row 3 holds name3, so a map
            // can only be read at the position it was added.
            map.put("name" + index, name);
            // The distance is stored as a ready display string, so the adapter casts it straight
            // to String.
            map.put("distance" + index, "距離："+ distance + "M");
            map.put("address" + index, address);
            list.add(map);
        }
        return list;
    }

    private void initView(){
        mapLayout=findViewById(R.id.map_layout);
        aboutLayout=findViewById(R.id.about_layout);
        tieleText=(TextView) findViewById(R.id.title_text);

        mapLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
    }
    //listItem設置的類
    static class ViewHolder{
        public TextView wifiName;
        public TextView wifiDis;
        public TextView wifiAdd;
    }

    /**
     * The adapter has no list of its own and reads the outer data field. A change to data appears
     * on screen only after notifyDataSetChanged.
     */
    public class WifiAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private WifiAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            //How many items are in the data set represented by this Adapter.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Get the data item associated with the specified position in the data set.
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            //Get the row id associated with the specified position in the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Views are inflated only when the ListView has no recycled row to offer. On reuse,
            // the tag gives back the three text views without new findViewById lookups.
            if (convertView == null) {
                // 獲得容器
                holder = new ViewHolder();
                // 獲得每個條目是佈局
                convertView = mInflater.inflate(R.layout.wifi_list,null);
                holder.wifiName = (TextView)convertView.findViewById(R.id.text1);
                holder.wifiDis= (TextView)convertView.findViewById(R.id.text2);
                holder.wifiAdd=(TextView)convertView.findViewById(R.id.text3);
                // 保存容器（控件）
                convertView.setTag(holder);
            } else {// 取出ViewHolder對象
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.
            holder.wifiName.setText((String) data.get(position).get("name"+position));
            // The position suffix here must match the index getData used when it built this map,
            // or the cast gets null.
            holder.wifiDis.setText((String)data.get(position).get("distance"+position));
            holder.wifiAdd.setText((String) data.get(position).get("address"+position));
            return convertView;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_button:
                finish();
                break;
            case R.id.search_but:
                Intent  i = new Intent(WifiListDefault.this,WifiSearchActivity.class);
                startActivity(i);
                break;
            case R.id.map_layout:
                Intent intent3=new Intent(WifiListDefault.this, MapActivity.class);
                startActivity(intent3);
                break;
            case R.id.about_layout:
                Intent intent4=new Intent(WifiListDefault.this, AboutActivity.class);
                startActivity(intent4);
                break;
        }
    }
    /**
     * The dialog is created once on first use and reused afterwards. Touches outside it do not
     * dismiss it.
     */
    private void showProgressDialog(){
        if(progressDialog==null){
            progressDialog=new ProgressDialog(this);
            progressDialog.setMessage("正在加載...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }
    private void closeProgressDialog(){
        // This does nothing if the dialog was never created.
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // As on the about screen, the default single-activity back is replaced by
        // ActivityCollector.finishAll.
        ActivityCollector.finishAll();
    }
}
