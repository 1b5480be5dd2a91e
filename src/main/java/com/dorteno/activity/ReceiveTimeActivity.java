/*
 * Lets the user pick a date and time on five wheels and hands the choice back to the calling
 * activity. onCreate reads several extras: a start and end time of day as "HH:mm", day bounds as
 * epoch seconds, notice texts and a viewId. It then sets each wheel to the current moment and
 * sizes the wheel text by screen width. confirmSelectedTime turns the wheel positions into a
 * "yyyy-MM-dd HH:mm:ss" string. If the choice falls inside both the time-of-day window and the day
 * bounds, it finishes with RESULT_OK; otherwise it shows a non-cancelable warning kept in the
 * dialog field, which dismissDialog closes.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorteno.view.NumericWheelAdapter;
import com.dorteno.view.WheelView;
import com.dorteno.zsqd61.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

// 正在服务的时间
public class ReceiveTimeActivity extends Activity{
    
    //开始日期
    static int startYear = 2013;
    //结束日期
    private static int endYear = 2050;
    
    private Calendar calendar=Calendar.getInstance();
    
    Dialog dialog;
    int viewId;
    /**
     * Epoch seconds from the "maxdays" and "minidays" extras, compared directly with parseTime
     * output; getLong yields 0 when an extra is absent.
     */
    long maxDay=0, minDay=0;
    /**
     * Expected as "HH:mm"; confirmSelectedTime splits them on ":" and parses both parts as
     * integers, so any other shape throws there.
     */
    String startTime ;
    String endTime ;
    private String receiveHours ;
    private String spareText = null;
    WheelView yearWheel;// 年
    WheelView monthWheel;//月
    WheelView dayWheel;//日
    WheelView hourWheel;//shi
    WheelView minuteWheel;//fen
    
    private TextView noticeView;  //组合文字
    
    private int screenWidth;
    private DisplayMetrics  metrics = new DisplayMetrics();
    
    private Button rightButton;
    private Button goHomeButton;
    private TextView titleView;// 标题
    
    /**
     * 解析时间
     * @param timeDate
     * @return
     */
     static long parseTime(String timeDate) {
        // time/1000格式
        long intTime = 0;
        // An empty string is replaced by the current time, formatted and then parsed back. The
        // millisecond result is divided by 1000, so callers get seconds in the default time zone.
        // A ParseException is printed and leaves the return value at 0.
        try {
            if (timeDate.length() == 0) {
                timeDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date());
            }
            intTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .parse(timeDate).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return intTime;
    }

    /**
     * 检查所选时间是否在服务时间和可选日期内，是则返回结果，否则提示
     */
    static void confirmSelectedTime(ReceiveTimeActivity activity) {
        // Minutes since midnight, using the wheel indexes directly as hour and minute. Those
        // wheels start at 0, so index equals value: hour 9, minute 30 gives 570.
        int selectedMinutes = activity.hourWheel.getCurrentItem() * 60 + activity.minuteWheel.getCurrentItem();
        String[] endParts = activity.endTime.split(":");
        String[] startParts = activity.startTime.split(":");
        // "08:00" gives 480 and "20:00" gives 1200; both ends are inclusive. When start is later
        // than end, no selection can pass the check below.
        int startMinutes = Integer.valueOf(startParts[0]) * 60 + Integer.valueOf(startParts[1]);
        int endMinutes = Integer.valueOf(endParts[0]) * 60 + Integer.valueOf(endParts[1]);
        DecimalFormat format = new DecimalFormat("00");
        // The year index is offset by startYear, and the zero-based month and day indexes get 1
        // added. For example, year item 0, month item 2 and day item 4 give "2013-03-05".
        String time = (activity.yearWheel.getCurrentItem() + startYear) + "-"
                + format.format(activity.monthWheel.getCurrentItem() + 1) + "-"
                + format.format(activity.dayWheel.getCurrentItem() + 1) + " "
                + format.format(activity.hourWheel.getCurrentItem()) + ":"
                + format.format(activity.minuteWheel.getCurrentItem()) + ":00";
        // Both checks must hold: the time of day within the window, and the whole timestamp
        // between minDay and maxDay in seconds.
        if (selectedMinutes >= startMinutes && selectedMinutes <= endMinutes
                && parseTime(time) >= activity.minDay && parseTime(time) <= activity.maxDay) {
            Intent intent = new Intent();
            intent.putExtra("text", time);
            // viewId is echoed back unchanged from the incoming extra.
            intent.putExtra("viewId", activity.viewId);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            String message = activity.getString(R.string.not_send_time);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // setCancelable(false) means the user cannot dismiss the warning with back or an
            // outside tap; only the positive button, handled by TimeWarningListener, remains.
            builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.i_konw, new TimeWarningListener(activity));
            // Kept in the field so that dismissDialog can reach it later.
            activity.dialog = builder.create();
            activity.dialog.show();
        }
    }
    
    /**
     * The field is nulled after dismiss, so a second call does nothing; any exception from dismiss
     * is printed and swallowed.
     */
    final void dismissDialog(){
        try{
            if(dialog!=null){
                dialog.dismiss();
                dialog=null;
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
   public void goHome(View v){
       finish();
   }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.receive_time);
        noticeView = (TextView) findViewById(R.id.tvNotice);
        // 接收传递过来的值. 最大天数，接收时间
        String maxDayStr = getIntent().getExtras().getString("maxday");
        endTime = getIntent().getExtras().getString("receiveendtime");
        startTime = getIntent().getExtras().getString("receivebegintime");
        receiveHours = getIntent().getExtras().getString("receivehours");
        // Each string resource is used as a format pattern, filled with the extras, and the three
        // results are joined into one notice on separate lines.
        String text1 = String.format(getString(R.string.only_celect_date),maxDayStr);
        String text2 = String.format(getString(R.string.send_time),startTime,endTime);
        String text3 = String.format(getString(R.string.early_time),receiveHours);
        String text = text1+"\n"+text2+"\n"+text3;
        noticeView.setText(text);
        
        viewId = getIntent().getExtras().getInt("viewId");
        maxDay = getIntent().getExtras().getLong("maxdays");
        minDay = getIntent().getExtras().getLong("minidays");

        rightButton = (Button)findViewById(R.id.right_btn); // 右侧按钮
        goHomeButton = (Button)findViewById(R.id.gohome_btn);
        titleView = (TextView) findViewById(R.id.title_name);
        rightButton.setVisibility(View.GONE);
        
        // Any ":" in the title resource is removed before it is shown.
        titleView.setText(getApplicationContext().getResources().getString(R.string.receive_time).replace(":", ""));
        
        getWindowManager().getDefaultDisplay().getMetrics(metrics); 
        screenWidth = metrics.widthPixels;
        

        // 获得年、月，日
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDate = calendar.get(Calendar.DATE);
        int mHour= calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute= calendar.get(Calendar.MINUTE);

        final String[] dateStr31 = { "1", "3", "5", "7", "8", "10", "12" };
        final String[] dateStr30 = { "4", "6", "9", "11" };
        final List<String> listDateStr31 = Arrays.asList(dateStr31);
        final List<String> listDateStr30 = Arrays.asList(dateStr30);

        yearWheel = (WheelView) findViewById(R.id.year);
        // The year index is the offset from startYear, so the current year must lie between
        // startYear and endYear to give a valid position.
        yearWheel.setAdapter(new NumericWheelAdapter(startYear, endYear));
        yearWheel.setupView();
        yearWheel.setCurrentItem(curYear - startYear); 
                
        yearWheel.setLabel("年");

        monthWheel = (WheelView) findViewById(R.id.month);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setupView();

        monthWheel.setLabel("月");
        // Calendar.MONTH is zero-based, and the 1..12 adapter puts month 1 at index 0, so the
        // index matches directly.
        monthWheel.setCurrentItem(curMonth);

        
        dayWheel = (WheelView) findViewById(R.id.day);
        dayWheel.setupView();

        // Months are matched as strings of curMonth + 1. February matches neither list and falls
        // to the leap test: divisible by 4 but not by 100, or divisible by 400. So 2000 gets 29
        // days and 1900 gets 28.
        if (listDateStr31.contains(String.valueOf(curMonth + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (listDateStr30.contains(String.valueOf(curMonth + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // 闰年
            if ((curYear % 4 == 0 && curYear % 100 != 0) || (curYear % 400 == 0)) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
        dayWheel.setLabel("日");
        // Day adapters start at 1, so the index is the date minus 1.
        dayWheel.setCurrentItem(curDate - 1);
        
        hourWheel = (WheelView)findViewById(R.id.hour);
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        hourWheel.setLabel(":");
        hourWheel.setupView();
        hourWheel.setCurrentItem(mHour);
        
        minuteWheel = (WheelView)findViewById(R.id.minute);        
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
        minuteWheel.setupView();
        minuteWheel.setCurrentItem(mMinute);

        Button finish = (Button) findViewById(R.id.wheelFinish);
        Button cancel = (Button) findViewById(R.id.wheelCancel);
        
        // 添加"年"监听
        YearChangeListener wheelListener_year = new YearChangeListener(
                this, listDateStr31, listDateStr30);

        // 添加"月"监听
        MonthChangeListener wheelListener_month = new MonthChangeListener(
                this, listDateStr31, listDateStr30);
        
        // The year and month listeners receive the same 31-day and 30-day month lists that were
        // used above.
        yearWheel.addChangingListener(wheelListener_year);
        monthWheel.addChangingListener(wheelListener_month);

      //将屏幕的值赋给itemSize
        
        int itemSize = 0;
        // Width buckets: 320 gives 10, 480 gives 24, 720 gives 37 and 1080 gives 38. Widths of
        // exactly 321, 481, 541 or 721 match no branch and leave itemSize at 0.
        if (screenWidth < 321) {
            itemSize = 10;
        } else if (screenWidth < 481 && screenWidth > 321) {
            itemSize = 24;
        } else if (screenWidth < 541 && screenWidth > 481) {
            itemSize =28;
        } else if (screenWidth < 721 && screenWidth > 541) {
            itemSize = 37;
        } else if (screenWidth > 721) {
            itemSize = 38;
        }
        yearWheel.textSize = itemSize;
        dayWheel.textSize = itemSize;
        monthWheel.textSize = itemSize;
        hourWheel.textSize = itemSize;
        minuteWheel.textSize = itemSize;
       
         
        // applyItemSize runs on each wheel only after textSize has been set on all five.
        dayWheel.applyItemSize();
        hourWheel.applyItemSize();
        monthWheel.applyItemSize();
        yearWheel.applyItemSize();
        minuteWheel.applyItemSize();
        
      //确定按钮的监听
        finish.setOnClickListener(new FinishClickListener(this));
        //取消的对话框的监听
        cancel.setOnClickListener(new CancelClickListener(this));
    }
    
}
