/*
 * Collects the fields of a new shop coupon into an AddCouponInfo, asks the user to confirm and
 * sends it to the server with ApiClient. Text watchers copy each input into couponInfo as an int
 * while the user types, and the date picker stores the start date; a change to the start date or
 * the valid days recomputes the end date and the hint. Tapping create runs validateInput, then a
 * confirmation dialog whose positive button calls submitCoupon, and the success dialog sets
 * RESULT_OK and finishes when it is dismissed. An instruction dialog appears on each visit until
 * it has been dismissed once.
 */
package com.mimeria.myxx.mall.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.TextDialog;
import com.mimeria.myxx.dialog.TipDialog;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.mall.model.AddCouponInfo;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.text.filter.NumberRangeFilter;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.picker.DatePickerUtil;
import com.mimeria.myxx.view.EditPreferenceView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 店铺添加优惠券页面
 */
public class SellerAddCouponActivity extends ForegroundTrackingActivity implements
    View.OnClickListener {
	private TextView startDateView, validityHintView, createButton;
	private EditText discountMinAmountInput, discountAmountInput, validDaysInput;
	private EditPreferenceView couponCountInput, eachMaxCountInput;

	/**
	 * One model, filled by the watchers and the date picker, which is what submitCoupon sends.
	 */
	private AddCouponInfo couponInfo = new AddCouponInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_add_coupon);

		initViews();
	}

	private void initViews() {
		discountMinAmountInput = (EditText) findViewById(R.id.discount_min_amount);
		discountAmountInput = (EditText) findViewById(R.id.discount_amount);
		couponCountInput = (EditPreferenceView) findViewById(R.id.coupon_count);
		eachMaxCountInput = (EditPreferenceView) findViewById(R.id.each_max_count);
		startDateView = (TextView) findViewById(R.id.start_date);

		validDaysInput = (EditText) findViewById(R.id.validity_period);
		// The filter is given the range 1 to 21, and validateInput also requires at least 2.
		validDaysInput.setFilters(new InputFilter[] { new NumberRangeFilter(1, 21) });
		validDaysInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override public void afterTextChanged(Editable s) {
				// Valid days also feed the end date, so the hint is refreshed on every edit.
				couponInfo.validDays = parseInput(s);
				updateValidityHint();
			}
		});

		validityHintView = (TextView) findViewById(R.id.time_hint);
		createButton = (TextView) findViewById(R.id.create_button);

		discountMinAmountInput.addTextChangedListener(new SimpleTextWatcher(){
			@Override public void afterTextChanged(Editable s) {
				couponInfo.discountMinAmount = parseInput(s);
			}
		});

		discountAmountInput.addTextChangedListener(new SimpleTextWatcher(){
			@Override public void afterTextChanged(Editable s) {
				couponInfo.discountAmount = parseInput(s);
			}
		});

		couponCountInput.setSummaryInputFilter(new InputFilter[] { new NumberRangeFilter(1, 50000) });
		couponCountInput.setInputTextWatcher(new SimpleTextWatcher(){
			@Override public void afterTextChanged(Editable s) {
				couponInfo.count = parseInput(s);
			}
		});

		eachMaxCountInput.setSummaryInputFilter(new InputFilter[] { new NumberRangeFilter(1, 10) });
		eachMaxCountInput.setInputTextWatcher(new SimpleTextWatcher(){
			@Override public void afterTextChanged(Editable s) {
				couponInfo.eachMaxCount = parseInput(s);
			}
		});

		startDateView.setOnClickListener(this);
		createButton.setOnClickListener(this);

		// 如果没有看过，则显示店铺优惠券创建介绍
		if (!AppPreferences.isSellerCreateCouponInstruction()) {
			TipDialog tipDialog = new TipDialog(this, R.string.create_coupon_instruction_title,
			    R.string.create_coupon_instruction_content);
			tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override public void onDismiss(DialogInterface dialog) {
					// The flag is set on dismissal, so the instructions appear on each visit until
					// the dialog has been closed once.
					AppPreferences.markSellerCreateCouponInstruction();
				}
			});
			ToastUtil.showDialog(tipDialog);
		}
	}

	private int parseInput(Editable editable) {
		// Blank or whitespace-only text gives 0, which validateInput treats as missing.
		String input = editable.toString().trim();
		int value = 0;
		if (!TextUtils.isEmpty(input)) {
			value = Integer.parseInt(input);
		}
		return value;
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.create_button: {
				showConfirmDialog();
				break;
			}
			case R.id.start_date: {
				DatePickerUtil.showDatePicker(this, couponInfo.startDate,
				    new DatePickerUtil.OnDateSelectedListener() {
					    @Override public void onDateSelected(String dateSymbol, String dateText) {
						    // dateSymbol is stored for parsing and sending, while dateText is only
						    // displayed and later reused in the confirmation text.
						    couponInfo.startDate = dateSymbol;
						    startDateView.setText(dateText);
						    updateValidityHint();
					    }
				    });
				break;
			}
		}
	}

	private void showConfirmDialog() {
		if (!validateInput()) {
			return;
		}

		// The confirmation text joins five formatted resource strings, and the start date comes
		// from the view's displayed text.
		String title = getString(R.string.add_coupon_title_newline, String.valueOf(couponInfo
		    .discountMinAmount), String.valueOf(couponInfo.discountAmount));
		String count = getString(R.string.add_coupon_count, couponInfo.count);
		String eachMaxCount = getString(R.string.add_coupon_each_max_count, couponInfo.eachMaxCount);
		String startDate = getString(R.string.add_coupon_start_time, startDateView.getText()
		    .toString());
		String validDays = getString(R.string.add_coupon_validity_period, couponInfo.validDays);
		String message = title + count + eachMaxCount + startDate + validDays;

		TextDialog textDialog = new TextDialog(this, R.string.please_confirm_coupon_info, message);
		textDialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.create, R.color.red_dark));
		textDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				// Only the positive button submits; other buttons trigger nothing here.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					submitCoupon();
				}
			}
		});

		ToastUtil.showDialog(textDialog);
	}

	/** 验证输入的数据是否合法 */
	private boolean validateInput() {
		// Zero means no error; the checks run in order and only the first failure is reported.
		int errorMessage = 0;

		if (couponInfo.discountMinAmount <= 0) {
			errorMessage = R.string.discount_min_amount_required;
		}
		else if (couponInfo.discountAmount <= 0) {
			errorMessage = R.string.discount_amount_required;
		}
		else if (couponInfo.count <= 0) {
			errorMessage = R.string.coupon_count_required;
		}
		else if (couponInfo.eachMaxCount <= 0) {
			errorMessage = R.string.each_max_count_required;
		}
		else if (TextUtils.isEmpty(couponInfo.startDate)) {
			errorMessage = R.string.coupon_start_date_required;
		}
		else if (couponInfo.validDays == 0) {
			errorMessage = R.string.coupon_valid_period_required;
		}
		else if (couponInfo.validDays < 2 || couponInfo.validDays > 21) {
			// Valid days must be from 2 to 21: 1 fails here, while 0 was already caught by the
			// check above.
			errorMessage = R.string.coupon_invalid_period;
		}
		else if (couponInfo.discountMinAmount < couponInfo.discountAmount) {
			// The minimum order amount may not be below the discount: a minimum of 50 with a
			// discount of 80 fails, while 50 with 50 passes.
			errorMessage = R.string.discount_amount_greater_than_order_amount;
		}

		// 验证开始日期不能晚于结束日期
		if (errorMessage == 0 && getDateSpanMillis() < 0) {
			errorMessage = R.string.start_date_greater_than_end_date;
		}

		if (errorMessage != 0) {
			TipDialog tipDialog = new TipDialog(this, errorMessage);
			ToastUtil.showDialog(tipDialog);
			return false;
		}
		return true;
	}

	private void submitCoupon() {
		// The button stays disabled while the request is running so repeated taps don't start
		// another request; it is re-enabled on every response and on failure.
		createButton.setEnabled(false);

		ApiClient.createCoupon(couponInfo).enqueue(new Callback<ApiResponse<IdModel>>() {
			@Override public void onResponse(Call<ApiResponse<IdModel>> call,
			    Response<ApiResponse<IdModel>> response) {
				// Only an HTTP_OK result from ApiResponseUtil shows the success dialog; any other
				// response just re-enables the button.
				if (ApiResponseUtil.checkResponse(response) == HttpURLConnection.HTTP_OK) {
					TipDialog tipDialog = new TipDialog(SellerAddCouponActivity.this,
					    R.string.add_coupon_success_title, R.string.add_coupon_success_content);
					tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override public void onDismiss(DialogInterface dialog) {
							// RESULT_OK is what the coupon list checks before refreshing.
							setResult(RESULT_OK);
							finish();
						}
					});
					ToastUtil.showDialog(tipDialog);
				}
				createButton.setEnabled(true);
			}

			@Override public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
				createButton.setEnabled(true);
			}
		});
	}

	/** 更新有效期的提示 */
	private void updateValidityHint() {
		// 更新结束日期
		updateEndDate();

		// endDate is empty whenever the start date or the valid days are missing, because
		// updateEndDate has just run.
		if (TextUtils.isEmpty(couponInfo.startDate) || TextUtils.isEmpty(couponInfo.endDate)) {
			// 当开始日期或者有效期为空时，直接隐藏有效期的提示
			validityHintView.setVisibility(View.GONE);
		}
		else {
			if (getDateSpanMillis() >= 0) {
				// 只有开始日期不晚于结束日期的情况，才显示
				SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");
				String startHint = formatStartDateHint();
				// The end date is parsed back to millis and shown as month and day only.
				long endDateMillis = DateTimeUtils.parseDate(couponInfo.endDate);
				String endDateText = dateFormat.format(new Date(endDateMillis));
				String periodHint = getString(R.string.validity_period_hint, startHint,
				    endDateText);

				validityHintView.setText(periodHint);
				validityHintView.setVisibility(View.VISIBLE);
			}
			else {
				validityHintView.setVisibility(View.GONE);
			}
		}
	}

	private void updateEndDate() {
		if (TextUtils.isEmpty(couponInfo.startDate) || couponInfo.validDays == 0) {
			couponInfo.endDate = "";
		}
		else {
			// Adds validDays whole days and subtracts 1 ms, with the long cast making the product
			// long arithmetic. For 3 days: start + 259,200,000 - 1 = start + 259,199,999 ms.
			long millis = DateTimeUtils.parseDate(couponInfo.startDate) + (long) couponInfo.validDays
			    * 24 * 60 * 60 * 1000 - 1;
			couponInfo.endDate = DateTimeUtils.formatDate(millis);
		}
	}

	private String formatStartDateHint() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		String startHint = "";
		try {
			Date startDate = dateFormat.parse(couponInfo.startDate);
			// Today is formatted and reparsed to drop the time of day, so the span is measured
			// from today's midnight.
			Date currentDate = dateFormat.parse(dateFormat.format(new Date()));

			long dataSpanMillis = startDate.getTime() - currentDate.getTime();
			// Spans under one day, including start dates before today, read as immediate, and
			// spans under two days read as tomorrow.
			if (dataSpanMillis < 24 * 60 * 60 * 1000) {
				startHint = getString(R.string.immediately);
			}
			else if (dataSpanMillis < 2 * 24 * 60 * 60 * 1000) {
				startHint = getString(R.string.tomorrow);
			}
			else {
				// Otherwise whole days are counted by division: a start three days out gives
				// 259,200,000 / 86,400,000 = 3.
				long dateCountSpan = dataSpanMillis / (24 * 60 * 60 * 1000);
				startHint = getString(R.string.after_days_str, dateCountSpan);
			}
		} catch (ParseException e) {
			// A start date that doesn't parse leaves the hint empty.
			ThrowableExtension.printStackTrace(e);
		}

		return startHint;
	}

	/**
	 * Returns end minus start in millis, with both parsed at day precision; a parse failure leaves
	 * 0, which both callers accept as a valid span.
	 */
	private long getDateSpanMillis() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		long spanMillis = 0;
		try {
			Date startDate = dateFormat.parse(couponInfo.startDate);
			Date endDate = dateFormat.parse(couponInfo.endDate);

			spanMillis = endDate.getTime() - startDate.getTime();
		} catch (ParseException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return spanMillis;
	}
}
