/*
 * Shows the request-under-review notice; both the back key and the "got it" button leave through
 * returnToOpenShop.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mimeria.myxx.R;

public class RequestShopReviewActivity extends ForegroundTrackingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_request_shop_review_layout);
	}

	@Override
	public void onBackPressed() {
		returnToOpenShop();
	}

	public void onGetItClick(View view) {
		returnToOpenShop();
	}

	private void returnToOpenShop() {
		// CLEAR_TOP with SINGLE_TOP removes the screens above an existing RequestOpenShopActivity
		// and hands this intent to it instead of creating a new one; the "finish_it" extra goes
		// along with it.
		Intent returnIntent = new Intent(this, RequestOpenShopActivity.class);
		returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		returnIntent.putExtra("finish_it", true);
		startActivity(returnIntent);

		finish();
	}

}
