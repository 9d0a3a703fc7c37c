/*
 * Shows a horizontal search bar inflated from a layout, with invite, search and publish areas that
 * all send taps to this object's onClick. The constructor inflates first, then styles the bar and
 * looks up the three areas, which needs the inflated children. onClick switches on the tapped
 * view's id: invite opens the invitation web page, search opens search with the value from
 * setSearchData, and publish shows a PublishMenuDialog.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.dialog.PublishMenuDialog;
import com.mimeria.myxx.util.ActivityNavigator;

/**
 * 公共 TitleBar 样式，搜索栏，搜索+邀请，搜索+发布
 */
public class TitleSearchBar extends LinearLayout implements
    View.OnClickListener {

  private FrameLayout inviteLayout;
  private LinearLayout searchLayout;
  private TextView searchText;
  private FrameLayout publishLayout;

  /**
   * Passed to ActivityNavigator.openSearch on search taps; it stays 0 until setSearchData is
   * called.
   */
  private int searchData;
  private int layoutPage;

  public TitleSearchBar(Context context) {
    this(context, null);
  }

  public TitleSearchBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Inflating must come before initViews, whose findViewById calls need the inflated children.
    inflate(context, R.layout.layout_title_search_bar, this);
    applyStyle();
    initViews();
  }

  private void applyStyle() {
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    setBackgroundResource(R.drawable.white_bottom_divider_background);

    // Vertical padding of 5.5dp, converted to pixels by DensityUtil, with no horizontal padding.
    int padding = DensityUtil.dp(5.5f);
    setPadding(0, padding, 0, padding);
  }

  private void initViews() {
    inviteLayout = (FrameLayout) findViewById(R.id.invite_layout);
    searchLayout = (LinearLayout) findViewById(R.id.search_layout);
    searchText = (TextView) findViewById(R.id.search_text);
    publishLayout = (FrameLayout) findViewById(R.id.publish_layout);
    inviteLayout.setOnClickListener(this);
    searchLayout.setOnClickListener(this);
    publishLayout.setOnClickListener(this);
  }

  public void setInviteVisibility(int visibility) {
    inviteLayout.setVisibility(visibility);
  }

  public void setSearchHint(String hint) {
    searchText.setHint(hint);
  }

  public void setSearchHint(int id) {
    searchText.setHint(getContext().getString(id));
  }

  public void setSearchData(int searchData) {
    this.searchData = searchData;
  }

  public void setLayoutPage(int layoutPage) {
    this.layoutPage = layoutPage;
  }

  @Override
  public void onClick(View v) {
    // The tapped view's context is used both for navigation and for the dialog; ids other than the
    // three areas fall through the switch and do nothing.
    Context context = v.getContext();
    switch (v.getId()) {
      case R.id.invite_layout:
        ActivityNavigator.openInvitationWeb(context);
        break;
      case R.id.search_layout:
        ActivityNavigator.openSearch(context, searchData);
        break;
      case R.id.publish_layout:
        new PublishMenuDialog(context).show();
        break;
    }
  }
}
