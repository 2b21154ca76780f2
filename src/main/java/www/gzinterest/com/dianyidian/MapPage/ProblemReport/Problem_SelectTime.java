/*
 * Lets the user pick the date and time a problem happened with the platform date and time picker
 * dialogs, shows each choice, and saves the combined text on confirm. onCreate seeds the picker
 * fields with the current date and time. onCreateDialog builds the dialogs from those fields, and
 * each picker listener writes the chosen values back and formats them into allDate or allTime
 * through displayDate and displayTime. Confirm joins both strings into "Cal" in the "data"
 * SharedPreferences, sets "PAN" to "0" and closes, and Report_Page reads "Cal" when it restarts.
 */
package www.gzinterest.com.dianyidian.MapPage.ProblemReport;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

import www.gzinterest.com.dianyidian.About.AboutActivity;
import www.gzinterest.com.dianyidian.About.Detail.AboutAppActivity;
import www.gzinterest.com.dianyidian.List.WifiListDefault;
import www.gzinterest.com.dianyidian.MapPage.MapActivity;
import www.gzinterest.com.dianyidian.R;

public class Problem_SelectTime extends AppCompatActivity implements View.OnClickListener{
    private View mapLayout;
    private View wifiLayout;
    private View aboutLayout;
    private Button titleBack;
    private Button certain_button;

    private TextView calenderText;
    private Button calenderBut;
    private Button timeBut;
    private TextView timeText;
    /**
     * Both buffers stay null until a date or time is accepted; the confirm branch treats null as
     * "not chosen".
     */
    private StringBuffer allDate;
    private StringBuffer allTime;
    private String cal;


    /**
     * Ids passed to showDialog and matched in onCreateDialog.
     */
    final int DATE_DIALOG = 1;
    final int TIME_DIALOG = 2;
    private int mYear;
    /**
     * Zero-based like Calendar.MONTH; displayDate adds 1 only for display.
     */
    private int mMonth;
    private int mDay;
    private int hours;
    private int minutes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_select_time);

        //返回按钮等按钮的实例化
        titleBack=(Button)findViewById(R.id.title_back_button);
        mapLayout =findViewById(R.id.map_layout);
        wifiLayout=findViewById(R.id.wifi_list_layout);
        aboutLayout=findViewById(R.id.about_layout);
        certain_button=(Button)findViewById(R.id.certain_button);

        titleBack.setOnClickListener(this);

        //时间选择按钮的实例化
        calenderBut =(Button)findViewById(R.id.calendar_button);
        calenderText=(TextView)findViewById(R.id.calendar_text);
        timeBut=(Button)findViewById(R.id.time_button);
        timeText=(TextView)findViewById(R.id.time_text);


        //时间选择按钮监听
        calenderBut.setOnClickListener(this);
        mapLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        timeBut.setOnClickListener(this);
        certain_button.setOnClickListener(this);

        //获取时间
        Calendar ca=Calendar.getInstance();
        mYear=ca.get(Calendar.YEAR);
        mMonth=ca.get(Calendar.MONTH);
        mDay=ca.get(Calendar.DAY_OF_MONTH);
        hours=ca.get(Calendar.HOUR_OF_DAY);
        minutes=ca.get(Calendar.MINUTE);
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
            case R.id.calendar_button:
                // Managed dialogs are built by onCreateDialog on the first showDialog call for an
                // id and reused afterwards.
                showDialog(DATE_DIALOG);
                break;
            case R.id.time_button:
                showDialog(TIME_DIALOG);
                break;
            case R.id.certain_button:
                // A date without a time, or a time without a date, saves "" and makes
                // Report_Page.onRestart ask for a complete time. Because the date text already
                // ends in a space, the joined value has three spaces between the date and the
                // time.
                if (allDate!=null&&allTime!=null) {
                    cal= String.valueOf(new StringBuffer().append(allDate).append("  ").append(allTime));
                }else {
                    cal="";
                }
                SharedPreferences.Editor editor_time=this.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                editor_time.putString("Cal",cal);
                // PAN "0" tells Report_Page.onRestart to show the placeholder for the detail
                // label.
                editor_time.putString("PAN","0");
                editor_time.commit();
                finish();
                break;
            default:
                break;
        }
    }

    //创建日期与时间选择对话框
    @Override
    protected Dialog onCreateDialog(int id) {
        // An id other than the two constants returns null, so no dialog is shown.
        AlertDialog dialog=null;
        switch (id){
            case DATE_DIALOG:
                dialog=new DatePickerDialog(this,mdateListener,mYear,mMonth,mDay);
                break;
            case TIME_DIALOG:
                // The final true selects the 24-hour picker, so hours arrive as 0 to 23.
                dialog=new TimePickerDialog(this,onTimeSetListener,hours,minutes,true);
                break;
        }
        return dialog;
    }

    //创建一个内部类完成设置日期后的事件(系统)
    private DatePickerDialog.OnDateSetListener mdateListener=new DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear=year;
            mMonth=monthOfYear;
            mDay=dayOfMonth;
            Calendar ca=Calendar.getInstance();
            // Compares year, then month, then day against today. For example, in the same year and
            // month with the day one greater than today's, the last clause is true and only the
            // toast is shown. The fields were already overwritten above, so a rejected pick still
            // moves the picker's seed, while allDate keeps the last accepted date.
            if(mYear>ca.get(Calendar.YEAR)||(mYear==ca.get(Calendar.YEAR)&&(mMonth>ca.get(Calendar.MONTH)||(mMonth==ca.get(Calendar.MONTH)&&mDay>ca.get(Calendar.DAY_OF_MONTH))))){
                //当前选取日期大于现在日期
                Toast.makeText(Problem_SelectTime.this, "請選擇今天前的日期！", Toast.LENGTH_SHORT).show();
            }else
            displayDate();
        }
    };

    //创建一个内部类完成设置时间后的事件(系统)
    private TimePickerDialog.OnTimeSetListener onTimeSetListener=new TimePickerDialog.OnTimeSetListener(){
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            hours=hourOfDay;
            minutes=minute;
            displayTime();
        }
    };

    //定义一个日期显示函数
    public void displayDate(){
        // No zero padding is added: with mMonth 2 and mDay 5 the text ends in "-3-5 ", followed by
        // a trailing space.
        allDate=new StringBuffer()
                .append(mYear).append("-")
                .append(mMonth+1).append("-")
                .append(mDay).append(" ");

        calenderText.setText(allDate);
    }

    //定义一个时间显示函数
    public void displayTime(){
        // Only minutes are padded, so hours 9 and minutes 5 give "9:05" and hours 14 and minutes
        // 30 give "14:30".
        if(minutes<10)
            allTime=new StringBuffer()
                    .append(hours).append(":")
                    .append("0").append(minutes);
        else
            allTime=new StringBuffer()
                    .append(hours).append(":")
                    .append(minutes);


        timeText.setText(allTime);
    }
}
