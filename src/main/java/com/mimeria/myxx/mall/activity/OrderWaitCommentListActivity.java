/*
 * Shows the list of orders waiting for a comment. It binds the recycler view with ButterKnife and
 * gives it a WaitCommentLoader as its data source. A result with request code 1211 and RESULT_OK
 * replaces the loader, and whichever loader is current is cancelled when the activity is
 * destroyed.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.listing.WaitCommentLoader;
import com.mimeria.myxx.mall.view.recycle.OrderWaitCommentRecycleView;

public class OrderWaitCommentListActivity extends ForegroundTrackingActivity {

  @BindView(R.id.rv_order_wait_comment)
  OrderWaitCommentRecycleView mRvOrderWaitComment;
  private WaitCommentLoader dataManager;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_wait_comment);
    // Must run after setContentView, so that the annotated field can be found in the inflated
    // layout.
    ButterKnife.bind(this);
    setupDataManager();
  }

  private void setupDataManager() {
    dataManager = new WaitCommentLoader();
    mRvOrderWaitComment.setDataManager(dataManager);
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // Any other request code, or a result that is not RESULT_OK, leaves the current list as it is.
    if (requestCode == 1211 && RESULT_OK == resultCode) {
      // reload the list with a fresh data manager
      setupDataManager();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    if (dataManager !=null){
      dataManager.cancel();
    }
    super.onDestroy();
  }
}
