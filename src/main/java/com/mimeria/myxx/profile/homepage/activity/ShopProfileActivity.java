/*
 * Shows a shop's details entirely from intent extras, with no network call: type name in the
 * title, level, authentication badge, name, locale, phone and address. The help button opens a web
 * page whose path depends on the "shop_manager" extra, using the shop id only for managers. Views
 * are found first in onCreate and filled afterwards, because binding writes into them.
 */
package com.mimeria.myxx.profile.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.view.ShopLevelView;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.util.ShopTypeNames;
import com.mimeria.myxx.view.TitleBar;

public class ShopProfileActivity extends ForegroundTrackingActivity {
    private TitleBar titleBar;
    private ShopLevelView shopLevelView;
    private View authenticateLayout;
    private TextView nameView;
    private TextView localeView;
    private TextView contactPhoneView;
    private TextView addressView;

    private boolean shopManager;
    private int shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_profile_layout);
        initViews();
        bindIntentData(getIntent());
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        shopLevelView = (ShopLevelView) findViewById(R.id.shop_level);
        authenticateLayout = findViewById(R.id.authenticate_layout);
        nameView = (TextView) findViewById(R.id.name);
        localeView = (TextView) findViewById(R.id.locale);
        contactPhoneView = (TextView) findViewById(R.id.contact_phone);
        addressView = (TextView) findViewById(R.id.address);
    }

    private void bindIntentData(Intent intent) {
        // The title is replaced only when the type maps to a non-empty name; otherwise the
        // layout's own title stays.
        String shopTypeName = ShopTypeNames.getShopTypeName(intent.getStringExtra("shop_type"));
        shopId = intent.getIntExtra("shop_id", 0);
        shopManager = intent.getBooleanExtra("shop_manager", false);
        if (!TextUtils.isEmpty(shopTypeName)) {
            titleBar.setTitleText(getString(R.string.shop_profile_title, shopTypeName));
        }
        // A missing level extra gives level 0.
        shopLevelView.setLevel(intent.getIntExtra("shop_level", 0));
        boolean authenticate = intent.getBooleanExtra("shop_authenticate", false);
        // Without the "shop_authenticate" extra, the authentication layout is hidden.
        authenticateLayout.setVisibility(authenticate ? View.VISIBLE : View.GONE);
        nameView.setText(intent.getStringExtra("shop_name"));
        localeView.setText(intent.getStringExtra("shop_locale_name"));
        contactPhoneView.setText(intent.getStringExtra("shop_phone"));
        addressView.setText(intent.getStringExtra("shop_address"));
    }

    public void onHelpClick(View view) {
        // Managers get a help path with the shop id in it, e.g. id 25 gives "/help/shop-level/25";
        // other users get the fixed "/help/level/none" path, whatever the id.
        ActivityNavigator.openWeb(this, shopManager ? ServerUrls.resolveBase(String.format("/help/shop-level/%d",
                shopId)) : ServerUrls.resolveBase("/help/level/none"));
    }
}
