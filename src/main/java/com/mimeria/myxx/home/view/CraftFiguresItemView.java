/*
 * A clickable card showing one SiteModel: its 480 thumbnail image, its title, the author title and
 * the author name. bindFigure stores the model. The click listener set once in initViews reads
 * that stored model at click time, so a reused card opens the figure last bound.
 */
package com.mimeria.myxx.home.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.model.SiteModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

public class CraftFiguresItemView extends RelativeLayout {

    private TextView titleView;
    private SimpleDraweeView imageView;
    private TextView userTitleView;
    private TextView userNameView;

    private SiteModel figure;

    public CraftFiguresItemView(final Context context) {
        super(context);
        inflate(context, R.layout.layout_craft_figures_item, this);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.figures_title);
        imageView = (SimpleDraweeView) findViewById(R.id.figures_image);
        userTitleView = (TextView) findViewById(R.id.figures_user_title);
        userNameView = (TextView) findViewById(R.id.figures_user_name);

        // Reads the figure field when clicked, so bindFigure must have run before the first click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openFigureUrl(getContext(), figure.userId, figure.id);
            }
        });
    }

    public void bindFigure(SiteModel figure) {
        this.figure = figure;

        FrescoUtil.loadImage(imageView, Uri.parse(QiniuImageUtil.getThumbnail480Path(this.figure.image)));

        titleView.setText(figure.title);
        userTitleView.setText(this.figure.authorTitle);
        userNameView.setText(this.figure.authorName);
    }
}
