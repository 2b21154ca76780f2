/*
 * Collects a problem report for a Wi-Fi spot and posts it to the server. onResume reads the Wi-Fi
 * number and address from "WIFIcode" and "WIFIaddress" in the "data" SharedPreferences. The time
 * and detail are entered on Problem_SelectTime and Problem_InputDetail, which write "Cal",
 * "detailText" and "PAN" to the same preferences and close, so onRestart reads them back. Submit
 * checks the fields and the email, then dataUpload posts a form on a background thread and passes
 * the body to handler on the main thread. The handler parses the body with Gson and opens
 * Problem_SubmitSucceed on code "10000". The progress dialog shown at submit stays up until
 * validation fails, the upload throws or the handler receives a reply.
 */
package www.gzinterest.com.dianyidian.MapPage.ProblemReport;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import www.gzinterest.com.dianyidian.About.AboutActivity;
import www.gzinterest.com.dianyidian.About.Detail.AboutAppActivity;
import www.gzinterest.com.dianyidian.DataClass.UploadJsonBean;
import www.gzinterest.com.dianyidian.List.WifiListDefault;
import www.gzinterest.com.dianyidian.MapPage.MapActivity;
import www.gzinterest.com.dianyidian.R;
import www.gzinterest.com.dianyidian.Util.Server;

/**
 * 问题反馈-填写页
 */

public class Report_Page extends AppCompatActivity implements View.OnClickListener {
    private View mapLayout;
    private View wifiLayout;
    private View aboutLayout;

    private View inputTime;
    private View inputDetail;

    private Button submitPro;
    private Button titleBack;

    private EditText eMail;
    private EditText userName;

    private TextView time;
    private TextView detail;

    private TextView report_address;
    private TextView report_code;
    /**
     * Refreshed on every onResume and sent as wifiaddress and wifinumber.
     */
    private String address_;
    private String wifi_code;

    private  String redultCode;



    /**
     * Copied on the main thread at submit, before the upload thread starts, and then read by that
     * thread for the form body.
     */
    private  String time1;
    private  String detail1;
    private  String name;
    private  String email;

    private ProgressDialog progressDialog;




    //uploadjson
    private UploadJsonBean jsonBean;

    //保存detail的值
    private String detailText;

    //保存时间的文本
    private String timeSel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_page);

        //控件实例化
        titleBack=(Button)findViewById(R.id.title_back_button);
        mapLayout =findViewById(R.id.map_layout);
        wifiLayout=findViewById(R.id.wifi_list_layout);
        aboutLayout=findViewById(R.id.about_layout);
        report_address = (TextView)findViewById(R.id.report_address);
        report_code=(TextView)findViewById(R.id.report_code);
        inputTime=findViewById(R.id.relativeLayout3);
        inputDetail=findViewById(R.id.relativeLayout4);
        submitPro=(Button)findViewById(R.id.submit_problem_button);
        time=(TextView)findViewById(R.id.time_text);
        detail=(TextView)findViewById(R.id.detail_text);
        userName=(EditText)findViewById(R.id.edit_name);
        eMail=(EditText)findViewById(R.id.edit_email);

        //监听按钮
        mapLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        titleBack.setOnClickListener(this);
        inputTime.setOnClickListener(this);
        inputDetail.setOnClickListener(this);
        submitPro.setOnClickListener(this);

        //初始化文本框文本
        detailText="                        >";
        timeSel="                        >";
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
            case R.id.relativeLayout3:
                Intent intent_time=new Intent(this, Problem_SelectTime.class);
                startActivity(intent_time);
                //不结束此activity
                break;
            case R.id.relativeLayout4:
                Intent intent_detail=new Intent(this, Problem_InputDetail.class);
                startActivity(intent_detail);
                //不结束此activity
                break;
            case R.id.submit_problem_button:

                // The dialog is shown before validation, so each failing branch below has to close
                // it again.
                showProgressDialog();
                //获取文本框的数据
                time1=timeSel;
                detail1=detailText;
                name=userName.getText().toString();
                email=eMail.getText().toString();

                //正则表达式
                String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
                Pattern regex = Pattern.compile(check);
                Matcher matcher = regex.matcher(email);

                boolean isMatched = matcher.matches();
                // Empty checks run first, so a blank email gets the "complete the information"
                // toast, not the format toast. time1 is "" whenever onRestart found no saved
                // "Cal".
                if (name.equals("")||email.equals("")||time1.equals("")||detail1.equals("")||time1.equals("                        >")||detail1.equals("                        >")) {
                    //包括提示用户输入信息是否完全
                    closeProgressDialog();
                    Toast.makeText(Report_Page.this,"請補全相關信息！",Toast.LENGTH_LONG).show();
                }else if (isMatched==false){
                    //邮箱的正则表达式
                    closeProgressDialog();
                    Toast.makeText(Report_Page.this,"請輸入正確格式的郵箱地址！",Toast.LENGTH_LONG).show();
                }else{
                    //将数据上传

                    dataUpload();
                }



                break;

            default:
                break;
        }
    }

    /**
     * activity回到前台时，从SharedPreferences读取保存的wifi编号与地址并显示
     */
    @Override
    protected void onResume() {
        // Runs on the first display and on every return to the front, so the labels follow
        // whatever the preferences hold; missing keys show as empty text.
        SharedPreferences pref=getSharedPreferences("data",MODE_PRIVATE);
        wifi_code=pref.getString("WIFIcode","");
        address_=pref.getString("WIFIaddress","");
        report_code.setText(wifi_code);
        report_address.setText(address_);
        super.onResume();

    }

    /**
     * 实现activity在resume的基础上更加丰富 添加、删除某些元件
     * 只需要再停止再重启的时候使用(此activity在两个activity之间来回切换)
     * reason：两个activity之间互相跳转为加入Stack再次驻留前台循环（未停止
     */
    @Override
    protected void onRestart() {
        // Runs only when coming back from a stopped state, such as after the time or detail
        // screens finish, and runs before onResume; the first launch skips it and keeps the
        // onCreate placeholders. Returning from any screen before a time was confirmed reads ""
        // and shows the toast. When PAN is "0", the label shows the placeholder, yet detailText
        // keeps the stored text, and submit checks and sends detailText.
        SharedPreferences pref=getSharedPreferences("data",MODE_PRIVATE);
        detailText=pref.getString("detailText","");
        timeSel=pref.getString("Cal","");

        if (timeSel.equals("")){
            Toast.makeText(this, "請選擇完整的時間！", Toast.LENGTH_LONG).show();
            time.setText("                        >");
        }else {
            time.setText(timeSel);
        }
        if (detailText.equals("")||pref.getString("PAN","").equals("0")){
            detail.setText("                        >");
        }else {
            detail.setText(detailText);
        }
        super.onRestart();
    }


    /**
     * Created with the activity on the main thread, so handleMessage runs there and can touch the
     * dialog and start activities; only PICKER_ONE messages are acted on.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg){

            switch (msg.what){
                case PICKER_ONE:
                    //使用gson解析jason
                    String response=(String)msg.obj;
                    Gson gson=new Gson();
                    // Parsing runs here, outside the upload's try block. A body Gson cannot map,
                    // an empty body that yields null, or a null code or result throws here instead
                    // of reaching the failure toast.
                    jsonBean=gson.fromJson(response,UploadJsonBean.class);
                    redultCode=jsonBean.getCode();

                    jsonBean.getResult().getId();

                    // "10000" is the only success code; this page is not finished, so it stays
                    // beneath the success screen.
                    if (redultCode.equals("10000")){
                        //success
                        //启动提交成功界面
                        closeProgressDialog();
                        Intent intent_submit_succ=new Intent(Report_Page.this,Problem_SubmitSucceed.class);
                        startActivity(intent_submit_succ);
                    }else {
                        closeProgressDialog();
                        Toast.makeText(Report_Page.this,"提交失败！",Toast.LENGTH_LONG).show();
                        //fail
                    }

            }
        }
    };


    //该服务器的post
    private void dataUpload(){
        // execute() blocks, so the call runs on its own thread. Any exception, such as a network
        // error, goes to the catch block, which goes back to the UI thread because the dialog and
        // Toast must be used there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{

                    OkHttpClient client=new OkHttpClient();
                    RequestBody requestBody=new FormBody.Builder()
                            .add("wifinumber",wifi_code)
                            .add("wifiaddress",address_)
                            .add("questiontime",time1)
                            .add("problemdetails",detail1)
                            .add("username",name)
                            .add("email",email)
                            .build();
                    Request request=new Request.Builder()
                            .url(Server.ADDRESS+"/appapi/problem")
                            .post(requestBody)
                            .build();

                    Response response=client.newCall(request).execute();
                    // execute() does not throw for HTTP error statuses, so a non-2xx body still
                    // reaches the handler and is judged only by its code field.
                    String responseData=response.body().string();

                    //子线程UI操纵
                    Message message=new Message();
                    message.what=PICKER_ONE;
                    message.obj=responseData;
                    handler.sendMessage(message);
                }catch (Exception e){
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeProgressDialog();
                            Toast.makeText(Report_Page.this,"提交失败！",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    private void showProgressDialog(){
        // Created once on first use and reused; only outside touches are disabled, so the back key
        // can still cancel it.
        if (progressDialog==null){
            progressDialog=new ProgressDialog(this);
            progressDialog.setMessage("正在上傳數據...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    private void closeProgressDialog(){
        // Does nothing if the dialog was never created.
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    //上传结果的消息标识
    public static final int PICKER_ONE=0;



}
