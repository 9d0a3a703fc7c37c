/*
 * A shop level badge that draws one of fifteen level drawables as its background and sizes itself
 * for that drawable. The size comes from the shopLevelSize XML attribute: "small" gives 46x12 dp,
 * and any other value gives 65x17 dp, both with a 4 dp left margin.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;

public class ShopLevelView extends SimpleDraweeView {
    /**
     * Indexed by level minus one, so level 1 uses the first entry and level 15 the last.
     */
    private static final int[] LEVEL_ICONS = new int[]{
            R.drawable.shop_level_1,
            R.drawable.shop_level_2,
            R.drawable.shop_level_3,
            R.drawable.shop_level_4,
            R.drawable.shop_level_5,
            R.drawable.shop_level_6,
            R.drawable.shop_level_7,
            R.drawable.shop_level_8,
            R.drawable.shop_level_9,
            R.drawable.shop_level_10,
            R.drawable.shop_level_11,
            R.drawable.shop_level_12,
            R.drawable.shop_level_13,
            R.drawable.shop_level_14,
            R.drawable.shop_level_15,

    };
    /**
     * Overwritten in the constructor by the attribute value, which is null when the attribute is
     * absent; null falls into the normal size branch.
     */
    private String sizeType = "normal";

    private static final String SIZE_SMALL = "small";

    public ShopLevelView(Context context) {
        this(context, null);
    }

    public ShopLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context.obtainStyledAttributes(attrs, R.styleable.ShopLevelView));
    }

    private void readAttributes(TypedArray a) {
        sizeType = a.getString(R.styleable.ShopLevelView_shopLevelSize);
        a.recycle();
    }

    public void setLevel(int level) {
        // Levels outside 1 to 15 are ignored and leave the current background and size. For
        // example, level 3 reads LEVEL_ICONS[2].
        if (level >= 1 && level <= 15) {
            setBackgroundResource(LEVEL_ICONS[level - 1]);

            int w, h, marginL;
            if (SIZE_SMALL.equals(sizeType)) {
                w = DensityUtil.dpToPx(46);
                h = DensityUtil.dpToPx(12);
                marginL = DensityUtil.dpToPx(4);
            } else {
                w = DensityUtil.dpToPx(65);
                h = DensityUtil.dpToPx(17);
                marginL = DensityUtil.dpToPx(4);
            }

            // The cast requires layout params that extend MarginLayoutParams, so this must run
            // after the view has been given them by its parent.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
            params.width = w;
            params.height = h;
            params.leftMargin = marginL;
            // Setting the params again makes the new size and margin take effect.
            setLayoutParams(params);
        }
    }
}
