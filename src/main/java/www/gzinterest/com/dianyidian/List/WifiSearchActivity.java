/*
 * Lets the user pick a city and then an area from two spinners, and lists up to 30 Wi-Fi spots for
 * that area. On start it empties the local Area table and fetches the city and area list from the
 * server on a background thread. areaListHandler then stores each city and area pair in SQLite and
 * fills the city spinner. Choosing a city reads its areas back from SQLite into the area spinner;
 * choosing an area finds its ids and posts them with the saved coordinates, and
 * areaWifiListHandler rebuilds the rows. Row details also go into the "data" SharedPreferences
 * under keys ending in the row index, and the item click listener reads them back by position to
 * open Wifi_Detail.
 */
package www.gzinterest.com.dianyidian.List;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import www.gzinterest.com.dianyidian.About.AboutActivity;
import www.gzinterest.com.dianyidian.DataClass.MyDatabaseHelper;
import www.gzinterest.com.dianyidian.DataClass.Picker2JsonBean;
import www.gzinterest.com.dianyidian.DataClass.PickerJsonBean;
import www.gzinterest.com.dianyidian.MapPage.MapActivity;
import www.gzinterest.com.dianyidian.MapPage.Wifi_Detail.Wifi_Detail;
import www.gzinterest.com.dianyidian.R;
import www.gzinterest.com.dianyidian.Util.ActivityCollector;
import www.gzinterest.com.dianyidian.Util.BaseActivity;
import www.gzinterest.com.dianyidian.Util.Server;

/**
 * Implements View.OnClickListener so that one onClick method serves the back button and both
 * bottom layouts.
 */
public class WifiSearchActivity extends BaseActivity implements View.OnClickListener{

    private ProgressDialog progressDialog;
    private View mapLayout;
    private View aboutLayout;

    private TextView tieleText;
    private Button titleBack;

    private Spinner spinnerCity;
    private Spinner spinnerArea;

    private ListView listView;


    /**
     * Each map holds a single row, and its keys end in that row's own index, so row 3 holds
     * "name3", "distance3" and "address3". WifiAdapter looks keys up by position, so a row's index
     * and its list position must always match.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();//- 数据
    private WifiAdapter wifiAdapter;//Adapter

    private MyDatabaseHelper dbHelper;
    private SQLiteDatabase db;

    private PickerJsonBean pickerJsonBean;
    /**
     * City names for the first spinner, with a placeholder at position 0 once areaListHandler has
     * run.
     */
    private List<String> city = new ArrayList<>();
    private String touchCity;
    private String touchArea;
    private String cityId;
    private String areaId;
    /**
     * Areas of the selected city. The city listener clears and refills this same list object, and
     * the area spinner's adapter is built on it.
     */
    private List<String> area = new ArrayList<>();

    private Picker2JsonBean picker2JsonBean;

    /**
     * Shared loop counter for getData and areaWifiListHandler. After either loop it holds the
     * number of rows that were built.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_list);

        // Opens WifiList.db at version 1. The Area table is wiped right away, so the first server
        // response is always stored (see the size check in areaListHandler).
        dbHelper = new MyDatabaseHelper(WifiSearchActivity.this,"WifiList.db",null,1);
        dbHelper.getWritableDatabase();
        db = dbHelper.getWritableDatabase();
        db.delete("Area",null,null);

        initView();
        tieleText.setText("附近可用的WIFI");
        titleBack = (Button) findViewById(R.id.title_back_button);
        titleBack.setOnClickListener(this);

        spinnerCity = (Spinner)findViewById(R.id.spinner1);
        spinnerCity.setSelection(0,true);
        spinnerArea = (Spinner)findViewById(R.id.spinner2);
        spinnerArea.setSelection(0,true);

        // Closed by areaListHandler on success, or by the catch branch in PickerJson on failure.
        showProgressDialog();
        PickerJson();
        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 is the placeholder added in areaListHandler, so choosing it does
                // nothing; the first real city is at position 1.
                if(pos != 0){
                    Spinner spinner = (Spinner)parent;
                    area.clear();
                    touchCity = spinner.getItemAtPosition(pos)+"";
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // Reads back the area rows that areaListHandler inserted for this city name,
                    // one row per area.
                    Cursor cursor = db.query("Area",null,"cityName=?",new String[]{touchCity},null,null,null);
                    if(cursor.moveToFirst()){
                        do{
                            String area1 = cursor.getString(cursor.getColumnIndex("areaName"));
                            area.add(area1);
                        }while (cursor.moveToNext());
                    }
                    cursor.close();

                    Message message = new Message();//Handler impowter message
                    message.what = 0;
                    // The placeholder shifts every area down by one position, which matches the
                    // pos != 0 check in the area listener.
                    area.add(0,"選擇區域");
                    message.obj = area;
                    // The adapter swap is posted through the main-thread handler rather than done
                    // inline, so it runs on a later pass of the message loop.
                    areaSpinnerHandler.sendMessage(message);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getApplicationContext(),"没有改变的处理", Toast.LENGTH_LONG).show();
            }
        });
        spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos!=0){
                    Spinner spinner2 = (Spinner)parent;
                    touchArea = spinner2.getItemAtPosition(pos)+"";
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // If several rows match, the last row's ids win. If none match, cityId and
                    // areaId keep their values from the previous selection.
                    Cursor cursor = db.query("Area",null,"cityName=? and areaName=?",new String[]{touchCity,touchArea},null,null,null);
                        if(cursor.moveToFirst()){
                            do{
                                cityId = cursor.getString(cursor.getColumnIndex("cityId"));
                                areaId = cursor.getString(cursor.getColumnIndex("areaId"));
                            }while (cursor.moveToNext());
                        }
                    cursor.close();
                    showProgressDialog();
                    // The dialog shown just before this call is closed by areaWifiListHandler, or
                    // by the failure branch of Picker2Json.
                    Picker2Json(cityId,areaId);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        listView = (ListView) findViewById(R.id.wifi_listview);
        // Until an area is chosen, the list shows 30 rows built by getData from whatever the
        // preferences already hold.
        data = getData();
        wifiAdapter = new WifiAdapter(this);
        listView.setAdapter(wifiAdapter);

        //----------------点击某个item之后跳转
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WifiSearchActivity.this, Wifi_Detail.class);
                SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
                String wifiCode = pref.getString("wifiCode"+position,"name");
                String address = pref.getString("address"+position,"address");
                String dlat = pref.getString("dlat"+position,"dlat");
                String dlng = pref.getString("dlng"+position,"dlng");

                intent.putExtra("wifiCodeForLis",wifiCode);
                intent.putExtra("addressForLis",address);
                intent.putExtra("dlat",dlat);
                intent.putExtra("dlng",dlng);

                startActivity(intent);
            }
        });

    }

    /**
     * Runs on the main thread with the raw JSON text that PickerJson fetched. It parses the text
     * into PickerJsonBean, stores the rows in SQLite and fills the city spinner.
     */
    private Handler areaListHandler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            switch (message.what){
                case 0:
                    String responseText = (String)message.obj;//解析JSON
                    Gson gson = new Gson();
                    pickerJsonBean = gson.fromJson(responseText, PickerJsonBean.class);//解析
//-------------------------------------------------将数据储存到SQLite----------------------------------
                    ContentValues values = new ContentValues();
                    // Rows are inserted only while the table holds fewer than 20 entries. Because
                    // onCreate empties the table first, the first response after start is always
                    // stored. When the insert is skipped, city gets no names and the spinner shows
                    // only the placeholder.
                    if(loadArea().size()<20){
                        for(int i = 0 ; i < pickerJsonBean.getResult().size();i++){
                            for (int j = 0;j<pickerJsonBean.getResult().get(i).getArealist().size();j++){
                                // One row is written per area, and the city id and name repeat on
                                // each one; a city with 3 areas gives 3 rows.
                                values.put("cityId",pickerJsonBean.getResult().get(i).getCityID());
                                values.put("cityName",pickerJsonBean.getResult().get(i).getCityName());
                                values.put("areaId",pickerJsonBean.getResult().get(i).getArealist().get(j).getId());
                                values.put("areaName",pickerJsonBean.getResult().get(i).getArealist().get(j).getAreaName()+"");
                                db.insert("Area",null,values);
                                // The same ContentValues object is reused, so it is cleared to
                                // keep one area's fields out of the next insert.
                                values.clear();//开始组装第二条数据
                            }
                            String cities = pickerJsonBean.getResult().get(i).getCityName();
                            // Each city name is added once, after all of its areas have been
                            // inserted.
                            city.add(cities);
                        }
                    }

                    if(city!=null){
                        city.add(0,"選擇縣市");
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(WifiSearchActivity.this,
                                android.R.layout.simple_spinner_item,city);
                        spinnerCity.setAdapter(arrayAdapter);
                    }
                    closeProgressDialog();
                default:
                    break;
            }
        }
    };

    /**
     * message.obj is the area list itself, so the new adapter is backed by the same list that the
     * city listener clears and refills.
     */
    private Handler areaSpinnerHandler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            switch (message.what){
                case 0:
                    ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(WifiSearchActivity.this,
                            android.R.layout.simple_spinner_item,(List<String>)message.obj);
                    spinnerArea.setAdapter(arrayAdapter2);
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the main thread with the JSON from Picker2Json. It rebuilds the rows, writes each
     * row's details to preferences and swaps in a new adapter and click listener.
     */
    private Handler areaWifiListHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what){
                case 0:
                    String responseText2 = (String)message.obj;//解析JSON
                    Gson gson2 = new Gson();
                    picker2JsonBean = gson2.fromJson(responseText2, Picker2JsonBean.class);

                    List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
                    //----------------------接下來將開始輸出手機儲存的緯度和經度，地址等信息
                    int count = picker2JsonBean.getResult().size();
                    // At most 30 rows are built, the same count getData uses for the initial list.
                    if(count > 30){
                        count = 30;
                    }
                    for (index = 0; index < count; index++) {
                        Map<String, Object> map = new HashMap<String, Object>();

                        String nameForSer = picker2JsonBean.getResult().get(index).getMerchant_name();
                        String statusForSer = picker2JsonBean.getResult().get(index).getStatus();//在线状态
                        String addForSer = picker2JsonBean.getResult().get(index).getAddress();//地址

                        String idForSer = picker2JsonBean.getResult().get(index).getId() + "";

                        SharedPreferences pref;
                        SharedPreferences.Editor editor;
                        // Keys end in the row index, so a later click at position p reads the
                        // values that belong to row p.
                        pref = getSharedPreferences("data", MODE_PRIVATE);
                        editor = pref.edit();
                        editor.putString("idForSer" + index, idForSer);
                        editor.putString("addForSer" + index, addForSer);
                        editor.putString("statusForSer" + index, statusForSer);
                        editor.putString("latForSer" + index, picker2JsonBean.getResult().get(index).getDlat() + "");
                        editor.putString("lngForSer" + index, picker2JsonBean.getResult().get(index).getDlng() + "");

                        // commit writes each row's preferences synchronously before the next row
                        // is built.
                        editor.commit();

                        map.put("name" + index, nameForSer);

                        map.put("address" + index, addForSer);

                        // The distance is cut to a whole number. Anything above 1000 is divided by
                        // 1000 with integer division and shown in km: 2500 becomes "2km", while
                        // exactly 1000 stays "1000m".
                        int dis = (int) picker2JsonBean.getResult().get(index).getDistance();
                        if (dis > 1000) {
                            dis = dis / 1000;
                            map.put("distance" + index, "距離：" + dis + "km");
                        } else {
                            map.put("distance" + index, "距離：" + dis + "m");
                        }
                        data.add(map);

                        //-------儲存資料並且寫入SP
                    }
                    // The local list named data hides the field, so the field has to be set
                    // explicitly before the adapter reads it.
                    WifiSearchActivity.this.data = data;
                    // getCount and getView read the data field, so the new adapter shows the rows
                    // that were just built.
                    wifiAdapter = new WifiAdapter(WifiSearchActivity.this);//更新時需要
                    wifiAdapter.notifyDataSetChanged();//更新資料
                    listView.setAdapter(wifiAdapter);

                    //----------------点击某个item之后跳转
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(WifiSearchActivity.this, Wifi_Detail.class);
                            SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
                            String idForSer = pref.getString("idForSer" + position, "");
                            String addForSer = pref.getString("addForSer" + position, "");
                            String latForSer = pref.getString("latForSer" + position, "");
                            String lngForSer = pref.getString("lngForSer" + position, "");
                            String statusForSer = pref.getString("statusForSer" + position, "");

                            intent.putExtra("idForSer", idForSer);
                            intent.putExtra("addForSer", addForSer);
                            intent.putExtra("latForSer", latForSer);
                            intent.putExtra("lngForSer", lngForSer);
                            intent.putExtra("statusForSer", statusForSer);

                            startActivity(intent);
                        }
                    });
                //-------------------展示数据
                    closeProgressDialog();
                default:
                    break;
            }
        }
    };

    /**
     * Posts a form holding one empty field to GetAreaList on a new thread, because the OkHttp call
     * blocks. The body text is handed to areaListHandler. On any exception the dialog is closed
     * and a toast shown, both on the UI thread.
     */
    private void PickerJson() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody = new FormBody.Builder()
                            .add("", "")
                            .build();//括号内添加需要提交的数据
                    Request request = new Request.Builder()
                            .url(Server.ADDRESS+"/appapi/GetAreaList")
                            .post(requestBody)
                            .build();
                    // execute blocks this worker thread until the response arrives or the call
                    // fails.
                    Response response = client.newCall(request).execute();
                    // The body is read as one string here, on the worker thread, before it is
                    // handed to the main thread.
                    String responseData = response.body().string();//返回String

                    Message message = new Message();//Handler impowter message
                    message.what = 0;
                    message.obj = responseData;
                    areaListHandler.sendMessage(message);
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeProgressDialog();
                            Toast.makeText(WifiSearchActivity.this, "加載縣市列表失敗！", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Reads lat_sha and lng_sha on the calling thread, with "" when they are absent, then posts
     * them with the city and area ids to getWIFIList_area on a worker thread. The result goes to
     * areaWifiListHandler; on failure the dialog is closed and a toast shown.
     */
    private void Picker2Json(String cityid,String areaid){
        SharedPreferences pref = getSharedPreferences("data", Context.MODE_PRIVATE);
        final String lati = pref.getString("lat_sha","");
        final String lngt = pref.getString("lng_sha","");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody = new FormBody.Builder()
                            .add("lat", lati)
                            .add("lng", lngt)
                            .add("cityid", cityid)
                            .add("areaid", areaid)
                            .build();//括号内添加需要提交的数据
                    Request request = new Request.Builder()
                            .url(Server.ADDRESS+"/appapi/getWIFIList_area")
                            .post(requestBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    String responseData = response.body().string();//返回String

                    Message message = new Message();//Handler impowter message
                    message.what = 0;
                    message.obj = responseData;
                    areaWifiListHandler.sendMessage(message);
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeProgressDialog();
                            Toast.makeText(WifiSearchActivity.this, "加載區域列表失敗！", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    //-----------------------得到数据
    private List<
            Map<String, Object>> getData(){
        // Builds 30 rows from the "data" preferences, keyed by index. Missing entries fall back to
        // default text and a distance of 0, so the list always has 30 rows.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for(  index =0;index < 30;index++) {
            Map<String, Object> map = new HashMap<>();
            SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
            String name = pref.getString("name"+index,"name");
            String address = pref.getString("address"+index,"address");
            // The distance is read as a float and shown as a whole number of metres.
            float distance = pref.getFloat("distance"+index,0);
            map.put("name"+index,name);
            map.put("distance"+index,"距離："+(int)distance+"M");
            map.put("address"+index,address);
            list.add(map);
        }

        return list;
    }

    /**
     * Returns the cityName of every Area row, one entry per area, so its size counts area rows
     * rather than distinct cities.
     */
    public List<String> loadArea(){
        List<String> area = new ArrayList<>();
        Cursor cursor = db.query("Area",null,null,null,null,null,null);
        if(cursor.moveToFirst()){
            do{
                String area1 = cursor.getString(cursor.getColumnIndex("cityName"));
                area.add(area1);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return area;
    }

    /**
     * Holds the three text views of a row so that recycled views skip the findViewById lookups.
     */
    static class ViewHolder{
        public TextView wifiName;
        public TextView wifiDis;
        public TextView wifiAdd;
    }

    /**
     * Reads the activity's data field on every call, so it always reflects the latest list
     * assigned there.
     */
    public class WifiAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private WifiAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return data.size();
        }
        @Override
        public Object getItem(int position) {
            return data.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view is inflated only when the list has none to recycle; otherwise the
            // holder saved in its tag is reused.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.wifi_list,null);
                holder.wifiName = (TextView) convertView.findViewById(R.id.text1);
                holder.wifiDis = (TextView) convertView.findViewById(R.id.text2);
                holder.wifiAdd = (TextView) convertView.findViewById(R.id.text3);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            // Keys are looked up with the position as suffix, which relies on row index and
            // position being equal.
            holder.wifiName.setText((String)data.get(position).get("name"+position));
            holder.wifiDis.setText((String)data.get(position).get("distance"+position));
            holder.wifiAdd.setText((String)data.get(position).get("address"+position));
            return convertView;
        }
    }

    /**
     * Must run before tieleText is used in onCreate, since it is looked up here.
     */
    private void initView(){
        mapLayout = findViewById(R.id.map_layout);
        aboutLayout = findViewById(R.id.about_layout);

        tieleText = (TextView) findViewById(R.id.title_text);
        mapLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each way out of this screen through a tap first empties the Area table.
        switch (v.getId()){
            case R.id.title_back_button:
                db.delete("Area",null,null);
                finish();
                break;
            case R.id.map_layout:
                db.delete("Area",null,null);
                Intent mapIntent = new Intent(this, MapActivity.class);
                startActivity(mapIntent);
                break;
            case R.id.about_layout:
                db.delete("Area",null,null);
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            default:
                break;
        }
    }
    /**
     * The dialog is created once and then shown again on every later call.
     */
    private void showProgressDialog(){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在加載...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }
    private void closeProgressDialog(){
        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * Empties the Area table and calls ActivityCollector.finishAll instead of the default back
     * handling, since super is not called.
     */
    @Override
    public void onBackPressed() {
        db.delete("Area",null,null);
        ActivityCollector.finishAll();
    }

}
