/*
 * Shows the rating outcome of an order comment passed in the order_comment parcelable extra, and
 * offers completion and customer-service actions. A missing comment or an empty choice closes the
 * screen before anything is bound.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.model.OrderCommentModel;
import com.mimeria.myxx.util.ActivityNavigator;

public class OrderCommentResultActivity extends ForegroundTrackingActivity {
    private OrderCommentModel orderComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment_result_layout);
        loadComment();
    }

    private void loadComment(){
        Intent intent = getIntent();
        orderComment = intent.getParcelableExtra("order_comment");
        // TextUtils.isEmpty covers both a null and an empty choice.
        if(orderComment == null || TextUtils.isEmpty(orderComment.choice)){
            finish();
            return;
        }
        bindChoice();
    }

    private void bindChoice(){
        TextView commentChoice = findViewById(R.id.comment_choice);
        // A bad rating on either the product or the shop outranks normal, and normal outranks
        // good; for example, choice "good" with shopChoice "normal" shows the normal text. Any
        // other values show good.
        if("bad".equals(orderComment.choice) || "bad".equals(orderComment.shopChoice)){
            commentChoice.setText(R.string.order_comment_bad);
        }else if("normal".equals(orderComment.choice) || "normal".equals(orderComment.shopChoice)){
            commentChoice.setText(R.string.order_comment_normal);
        }else{
            commentChoice.setText(R.string.order_comment_good);
        }
    }

    public void onCompleteClick(View view) {
        finish();
    }

    public void onContactCustomerServiceClick(View view) {
        ActivityNavigator.startCustomerService(this);
    }
}
