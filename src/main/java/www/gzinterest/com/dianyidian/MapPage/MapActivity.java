/*
 * Shows a Google map around the device's position, fetches nearby Wi-Fi spots from the server and
 * puts a marker on the map for each one. onCreate finds a position with getLocation, which writes
 * latitude and longitude to fields and to the "data" SharedPreferences. When the map is ready, a
 * background POST sends those coordinates to the server. The handler parses the JSON reply on the
 * main thread, caches up to 50 entries in the same preferences and adds the markers. Tapping a
 * marker's info window opens Wifi_Detail with the code, address and status read back from the
 * marker text.
 */
package www.gzinterest.com.dianyidian.MapPage;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import www.gzinterest.com.dianyidian.About.AboutActivity;
import www.gzinterest.com.dianyidian.DataClass.JsonBean;
import www.gzinterest.com.dianyidian.List.WifiListDefault;
import www.gzinterest.com.dianyidian.MapPage.Wifi_Detail.Wifi_Detail;
import www.gzinterest.com.dianyidian.R;
import www.gzinterest.com.dianyidian.Util.ActivityCollector;
import www.gzinterest.com.dianyidian.Util.Server;

public class MapActivity extends FragmentActivity implements View.OnClickListener,OnMapReadyCallback {
    private static final String TAG="MapActivity";
    private ProgressDialog progressDialog;
    private View wifiLayout,aboutLayout;
    /**
     * Current coordinates shared by the location code, the request thread and the markers, and
     * passed on to Wifi_Detail as curLat and curLng.
     */
    public double latitude;
    public double longitude;
    private String provider;
    private LatLng latLng;
    private GoogleMap googleMap;
    private JsonBean jsonBean;
    private String firstLine,wifiAdd;
    private String one;//@前面的地址
    private Location location;
    private LocationManager locationManager;
    /**
     * Set to 1 when getLocation found a last-known fix and 0 otherwise; it only decides whether
     * the default coordinates are used.
     */
    private int pan;
    /**
     * Loop counter of the handler, kept as a field; it is also the suffix of each cached
     * preference key.
     */
    private int index;
    public static final int PICKER_ONE=0;
    public static final int PICKER_TWO=0;
    public static final int PICKER_THR=0;

    /**
     * A Handler built with no Looper binds to the thread that creates the activity, so this marker
     * and toast work runs on the main thread even though messages come from requestNearbyWifi's
     * worker thread.
     */
    private Handler handler=new Handler(){
        private String status;
        private String secondLine;
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    Gson gson=new Gson();
                    String getdata=(String)msg.obj;
                    // A reply Gson cannot parse lands in the catch and shows the region toast
                    // instead of either status toast.
                    try{
                        jsonBean=gson.fromJson(getdata,JsonBean.class);
                        // The code "10000" only decides whether the success toast appears; markers
                        // are added below whatever the code is.
                        if (jsonBean!=null&&"10000".equals(jsonBean.getCode())){
                            Toast.makeText(MapActivity.this,"加載完成",Toast.LENGTH_SHORT).show();
                        }
                        Log.d(TAG,"【【【【【【"+(jsonBean==null?null:jsonBean.getCode()));
                        if (jsonBean==null){
                            Toast.makeText(MapActivity.this,"網絡有問題，請檢查你的網絡設置！",Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e){
                        Toast.makeText(MapActivity.this,"此應用只適合在台灣地區使用！（ONLY USE IN TAIWAN）",Toast.LENGTH_SHORT).show();
                    }

                        // Stops at the first index that throws, such as when the result list is
                        // shorter than 50 or jsonBean is null, so only the leading entries get
                        // markers.
                        for (index=0;index<50;index++) {
                            try {
                                status = jsonBean.getResult().get(index).getStatus();
                                latLng = new LatLng(jsonBean.getResult().get(index).getDlat(), jsonBean.getResult().get(index).getDlng());
                            } catch (Exception e) {//拋出異常伍後面沒有定位點就不添加
                                break;
                            }
                            // Keys carry the index, for example "name3" and "dlat3"; commit writes
                            // them synchronously before the marker is added.
                            SharedPreferences.Editor editor0 = getSharedPreferences("data", MODE_PRIVATE).edit();
                            editor0.putString("name"+index, jsonBean.getResult().get(index).getMerchant_name());
                            editor0.putString("address"+index, jsonBean.getResult().get(index).getAddress());
                            editor0.putString("wifiCode"+index, jsonBean.getResult().get(index).getId()+"");
                            editor0.putString("status"+index, status);
                            // The distance is cast from double to float, while the coordinates are
                            // stored as strings by concatenation.
                            editor0.putFloat("distance"+index, (float) jsonBean.getResult().get(index).getDistance());
                            editor0.putString("dlat"+index, jsonBean.getResult().get(index).getDlat()+"");
                            editor0.putString("dlng"+index, jsonBean.getResult().get(index).getDlng()+"");
                            editor0.commit();
                            // The status goes after '@' so the info-window click handler can split
                            // it back out of the snippet.
                            String wifi_address = jsonBean.getResult().get(index).getAddress()+"@"+status;
                            // A 20-character address-and-status string becomes 15 characters, a
                            // newline, then the last 5, which keeps the info window narrow.
                            if (wifi_address.length()>15) {
                                firstLine = wifi_address.substring(0, 15);
                                secondLine= wifi_address.substring(15, wifi_address.length());
                                wifiAdd = firstLine + "\n" + secondLine;
                            }else {
                                wifiAdd=wifi_address;
                            }
                            googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))
                                    .title("WIFI編號：" + jsonBean.getResult().get(index).getId())
                                    .snippet("WIFI地址：" + wifiAdd));
                        }
                    // The dialog closes after the loop even when no markers were added.
                    closeProgressDialog();
                    // Registered again on every reply, each time replacing the previous listener.
                    googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            String s1="WIFI編號：";
                            String s2="WIFI地址：";
                            // A title of "WIFI編號：42" gives the code "42". The own-position marker
                            // has no prefix, so its title passes through unchanged and is caught
                            // by the check below.
                            String wifiCode =marker.getTitle().replace(s1,"");
                            if (wifiCode.equals("您的位置")){
                                Toast.makeText(MapActivity.this,"這是您當前手機GPS返回的位置",Toast.LENGTH_SHORT).show();
                            }else {
                                // For the snippet "WIFI地址：ABC@open", the newline inserted by the
                                // split is removed first, then s = 3, statusM = "open" and
                                // wifiAddress = "ABC".
                                String addressAndStatus=marker.getSnippet().replace(s2,"").replace("\n","");//拿到wifi地址,"",status
                                int s = addressAndStatus.indexOf("@");
                                String statusM=addressAndStatus.substring(s+1,addressAndStatus.length());
                                String wifiAddress=addressAndStatus.replace("\n","").replace("@"+statusM,"");
                                Intent intent=new Intent(MapActivity.this,Wifi_Detail.class);
                                double lat=marker.getPosition().latitude;
                                double lng=marker.getPosition().longitude;
                                intent.putExtra("code",wifiCode);
                                intent.putExtra("address",wifiAddress);
                                intent.putExtra("statusM",statusM);
                                //存下這個wifi標記點的經緯度
                                SharedPreferences.Editor editor0 = getSharedPreferences("data", MODE_PRIVATE).edit();
                                // Coordinates are stored per Wi-Fi code, so each tapped spot keeps
                                // its own pair of entries.
                                editor0.putString("lat_map_wifi"+wifiCode,""+lat);
                                editor0.putString("lng_map_wifi"+wifiCode,""+lng);
                                editor0.commit();
                                intent.putExtra("curLat",latitude);
                                intent.putExtra("curLng",longitude);
                                startActivity(intent);
                            }
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Later fixes only update the fields and preferences through showLocation; they do not move
     * markers or start a new request.
     */
    LocationListener mListener=new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            showLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initView();
        getLocation(this);
        // The map loads asynchronously. onMapReady therefore runs after getLocation has already
        // tried to set the coordinates synchronously.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    private void getLocation(Context context){
        //获取位置管理服務
        locationManager=(LocationManager)context.getSystemService(LOCATION_SERVICE);
        // Only enabled providers are listed, and the network provider is preferred over GPS.
        List<String> providers=locationManager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)){
            //如果是网络定位就使用网络定位网器
            provider=LocationManager.NETWORK_PROVIDER;
        }else if (providers.contains(LocationManager.GPS_PROVIDER)){
            provider=LocationManager.GPS_PROVIDER;
        }else {
            // Returns without changing or saving the coordinates, so the fields keep their
            // previous values, which are zero on first launch.
            Toast.makeText(this,"定位失敗！無法顯示定位圖片和WiFi圖片！請檢查你的網絡或者GPS是否開啟！",Toast.LENGTH_LONG).show();
            return;
        }
        // Can be null when the provider has no cached fix yet.
        location=locationManager.getLastKnownLocation(provider);
        if (location!=null){
            showLocation(location);
        }else {
            // With neither location permission granted, the method stops here, before the fallback
            // coordinates and saveLatLng.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // A minimum time and distance of 0 ask for every update the provider delivers, each
            // handled by mListener.
            locationManager.requestLocationUpdates(provider,0,0,mListener);
        }
        //判斷圖片定位是否有開啟成功
        pan=location!=null?1:0;
        if (pan==0){
            //默認以台北為中心顯示附近WiFi
            latitude=25.0408154989;
            longitude=121.5287017822;
        }else {
            latitude=location.getLatitude();
            longitude=location.getLongitude();
        }
        saveLatLng();
    }
    //存下當前經緯度
    private void saveLatLng(){
        // Overwrites the same two keys on every fix, so only the latest position is kept.
        SharedPreferences.Editor editor0 = getSharedPreferences("data", MODE_PRIVATE).edit();
        editor0.putString("lat_sha",""+latitude);
        editor0.putString("lng_sha",""+longitude);
        editor0.commit();
    }
    private void showLocation(Location location){
        latitude=location.getLatitude();
        longitude=location.getLongitude();
        saveLatLng();
        String currentPosition="緯度："+latitude+"经度："+longitude;
        Log.d("【】【】【】【】",currentPosition);
    }
    private void initView() {
        wifiLayout=findViewById(R.id.wifi_list_layout);
        aboutLayout=findViewById(R.id.about_layout);
        wifiLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wifi_list_layout:
                startActivity(new Intent(this,WifiListDefault.class));
                break;
            case R.id.about_layout:
                startActivity(new Intent(this,AboutActivity.class));
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The dialog is shown before the request starts, and either the handler or the request's
        // error path closes it.
        showProgressDialog();
        requestNearbyWifi();
        this.googleMap=googleMap;
        MylocationClick();
        // setMyLocationEnabled needs one of these permissions, so without them neither the blue
        // dot nor the own-position marker appears.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(true);
            mylocationMark();
        }
        
    }

    private void mylocationMark() {
        LatLng myLatLng=new LatLng(latitude,longitude);
        googleMap.addMarker(new MarkerOptions().position(myLatLng).title("您的位置")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.self_arrow)));
        // newLatLng keeps the current zoom level and only re-centres the camera.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude,longitude)));
    }

    //按當前經緯度請求附近WiFi列表
    private void requestNearbyWifi() {
        // OkHttp's execute blocks, so the call runs on a new thread, and every call builds a fresh
        // client.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody=new FormBody.Builder()
                            .add("lat",""+latitude)
                            .add("lng",""+longitude)
                            .build();
                    Request request = new Request.Builder()
                            .url(Server.ADDRESS+"/appapi/getWIFIList")
                            .post(requestBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    // The body is read whole as a string and handed to the handler with what = 0,
                    // the only case it handles.
                    String responseData = response.body().string();
                    Message message = new Message();
                    message.what = 0;
                    message.obj = responseData;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // Any network or read failure ends here. Dialog and toast calls must run on
                    // the main thread, so they go through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeProgressDialog();
                            Toast.makeText(MapActivity.this,"無法獲取您的位置！請檢查網絡設置或者GPS設置，請重試！",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added by requestLocationUpdates so it gets no fixes after the
        // activity is gone.
        locationManager.removeUpdates(mListener);
    }

    //管理已顯示活動，去除手機返回鍵返回功能
    public  void onBackPressed() {
        // super.onBackPressed is not called, so the default back handling never runs.
        ActivityCollector.finishAll();
    }
    //定位按鈕Lisnter事件
    private void MylocationClick(){
        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // Re-reads the position, re-centres, removes every marker including the Wi-Fi
                // ones, re-adds the own marker and fetches spots again. Returning true consumes
                // the click, so the map's default camera move is skipped.
                getLocation(MapActivity.this);
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
                googleMap.clear();
                mylocationMark();
                requestNearbyWifi();
                return true;
            }
        });
    }
    /**
     * 显示进度对话框
     */
    private void showProgressDialog() {
        // Created once on first use and reused by later refreshes.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在加載...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }
    /**
     * 关闭进度对话框
     */
    private void closeProgressDialog() {
        // Guards against a close arriving before the dialog has ever been shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
