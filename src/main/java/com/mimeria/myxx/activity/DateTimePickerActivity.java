/*
 * Lets the user pick a date, a time, or a date followed by a time, and returns the choice as epoch
 * milliseconds. The pick type extra chooses the first dialog; onDateSet either chains to the time
 * dialog or finishes, and onTimeSet finishes. The overridden finish puts the picked millis into an
 * OK result, while cancelling a dialog bypasses it and returns RESULT_CANCELED.
 */
package com.mimeria.myxx.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.mimeria.helper.ToastUtil;

import java.util.Calendar;

public class DateTimePickerActivity extends ForegroundTrackingActivity implements
    DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener,
    DialogInterface.OnCancelListener {
  private int pickType;
  
  /**
   * Starts at the epoch instant, so fields the user does not pick keep their epoch values in the
   * default time zone; a date-only pick carries the epoch's hour and minute, and seconds and
   * millis stay zero.
   */
  private Calendar calendar;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    readPickType();
    showPicker();
  }
  
  private void readPickType() {
    Intent intent = getIntent();
    pickType = intent.getIntExtra("extra_date_time_pick_type", 0);
  }
  
  private void showPicker() {
    calendar = Calendar.getInstance();
    calendar.setTimeInMillis(0);
    // 0: date then time, 1: date only, 2: time only
    switch (pickType) {
      case 0:
      case 1:
        showDatePicker();
        break;
      case 2:
        showTimePicker();
        break;
      default:
    }
  }
  
  private void showDatePicker() {
    // This local calendar only supplies today's date as the dialog's initial selection; the picked
    // values go into the field instead.
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    DatePickerDialog dialog = new DatePickerDialog(this, this, year, month, day);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setOnCancelListener(this);
    ToastUtil.showDialog(dialog);
  }
  
  @Override
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, monthOfYear);
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    // Only type 0 chains into the time dialog; type 1 returns right after the date.
    if (pickType == 0) {
      showTimePicker();
    } else {
      finish();
    }
  }
  
  private void showTimePicker() {
    Calendar calendar = Calendar.getInstance();
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    // The last argument selects a 24-hour clock.
    TimePickerDialog dialog = new TimePickerDialog(this, this, hour, minute, true);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setOnCancelListener(this);
    ToastUtil.showDialog(dialog);
  }
  
  @Override
  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
    calendar.set(Calendar.MINUTE, minute);
    finish();
  }
  
  @Override
  public void finish() {
    Intent intent = new Intent();
    intent.putExtra("extra_picked_millis", calendar.getTimeInMillis());
    setResult(RESULT_OK, intent);
    super.finish();
  }
  
  @Override
  public void onCancel(DialogInterface dialog) {
    // Calls super.finish directly to skip the override, which would report RESULT_OK with the
    // partly filled calendar.
    setResult(RESULT_CANCELED);
    super.finish();
  }
}
