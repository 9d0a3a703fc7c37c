/*
 * Header bar with three filter tabs for a comment list: clicking one of the three tab layouts
 * highlights its label and reports a numeric filter type (0, 1 or 2) to an optional listener.
 * Highlighting first resets all three labels to one shared idle background and text color, then
 * recolors only the chosen label, so exactly one tab looks selected after any click. No tab is
 * highlighted before the first click. Clicks made before a listener is set still move the
 * highlight but report nothing.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;

public class CommentFilterHeaderView extends LinearLayout implements View.OnClickListener{

	private TextView allTab, latestTab, imageTab;
	private FilterTabListener filterListener;

	public CommentFilterHeaderView(Context context) {
		super(context);
		// The layout must be inflated into this view before initViews runs, because the label and
		// layout lookups search the inflated children.
		inflate(context, R.layout.layout_shop_comment_header_view, this);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.color.white);
		initViews();
	}

	private void initViews(){
		allTab = (TextView) findViewById(R.id.tv_all);
		latestTab = (TextView) findViewById(R.id.tv_latest);
		imageTab = (TextView) findViewById(R.id.tv_image);

		findViewById(R.id.layout_all).setOnClickListener(this);
		findViewById(R.id.layout_latest).setOnClickListener(this);
		findViewById(R.id.layout_image).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_all:
				selectTab(allTab);
				notifyFilterChanged(0); // 全部
				break;
			case R.id.layout_latest:
				selectTab(latestTab);
				notifyFilterChanged(1); // 最新
				break;
			case R.id.layout_image:
				selectTab(imageTab);
				notifyFilterChanged(2); // 有图
				break;
		}
	}

	private void selectTab(TextView textView){
		int colorWhite = Color.parseColor("#fff7f9fc");
		allTab.setBackgroundColor(colorWhite);
		latestTab.setBackgroundColor(colorWhite);
		imageTab.setBackgroundColor(colorWhite);

		int colorGray = Color.parseColor("#ff6b6b6b");
		allTab.setTextColor(colorGray);
		latestTab.setTextColor(colorGray);
		imageTab.setTextColor(colorGray);

		textView.setBackgroundColor(Color.parseColor("#fffff0f0"));
		textView.setTextColor(Color.parseColor("#ffe61717"));
	}

	private void notifyFilterChanged(int type){
		if(filterListener != null){
			filterListener.onTabChanged(type);
		}
	}

	public void setOnFilterTabChangedListener(FilterTabListener listener){
		this.filterListener = listener;
	}

	public interface FilterTabListener{
		void onTabChanged(int type);
	}

}
