/*
 * Inflates a horizontal, vertically centred row of an icon and a label, and setChoice switches
 * both between three fixed looks picked by a string key.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;

public class CommentChoiceView extends LinearLayout {
  private ImageView icon;
  private TextView text;

  public CommentChoiceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Inflation must come before bindViews, because the icon and text are found by id among the
    // children it adds to this layout.
    inflate(context, R.layout.layout_comment_choice_view, this);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);

    bindViews();
  }

  private void bindViews() {
    icon = (ImageView) findViewById(R.id.choice_icon);
    text = (TextView) findViewById(R.id.choice_text);
  }

  public void setChoice(String choice) {
    Resources res = getResources();
    // Only "good", "normal" and "bad" change anything; any other key leaves the previous look in
    // place, and a null key throws NullPointerException from the string switch.
    switch (choice) {
      case "good":
        icon.setImageResource(R.drawable.icon_order_comment_choice_good);
        text.setText(R.string.order_comment_good);
        // A colour state list rather than a single colour, so the label colour can vary with the
        // view's state.
        text.setTextColor(res.getColorStateList(R.color.color_order_comment_choice_good));
        break;
      case "normal":
        icon.setImageResource(R.drawable.icon_order_comment_choice_normal);
        text.setText(R.string.order_comment_normal);
        text.setTextColor(res.getColorStateList(R.color.color_order_comment_choice_normal));
        break;
      case "bad":
        icon.setImageResource(R.drawable.icon_order_comment_choice_bad);
        text.setText(R.string.order_comment_bad);
        text.setTextColor(res.getColorStateList(R.color.color_order_comment_choice_bad));
        break;
    }
  }
}
