package com.mimeria.myxx.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.mall.activity.ProductFilterResultActivity;
import com.mimeria.myxx.mall.model.MallSearchCondition;
import com.mimeria.myxx.mall.view.MallPageDockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** From the launcher to the mall tab's 翡翠 category, each product once; its 冰种 chip and its 筛选 price range narrow the grid, a 筛选 with no match shows the empty view; 推荐 lists each product once to its end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MallCategoryTest {
    @Test
    public void attributeChipNarrowsTheGrid() throws Exception {
        // Each walk picks the 翡翠 interest, enters the home page, opens the 商城 tab and then the 翡翠
        // category.
        Host host = new Host().launch(null);
        host.run("tap:翡翠").run("tap:已选1个品类，进入首页").run("tap:商城").run("tap:翡翠");
        assertTrue(host.texts().contains("冰种翡翠手镯"));
        // Collections.frequency counts repeats, so the product must appear exactly once, not once
        // per page load.
        assertEquals(host.texts().toString(), 1, Collections.frequency(host.texts(), "糯种翡翠平安扣"));

        // The chip opens a separate result screen rather than filtering in place.
        host.run("tap:冰种");
        assertEquals(ProductFilterResultActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("冰种翡翠手镯"));
        assertFalse(host.texts().contains("糯种翡翠平安扣"));
    }

    @Test
    public void filterNarrowsByPriceAndRefusesAReversedRange() throws Exception {
        Host host = new Host().launch(null);
        host.run("tap:翡翠").run("tap:已选1个品类，进入首页").run("tap:商城").run("tap:翡翠").run("tap:筛选");
        View title = host.byId("category_title"); // 种地, above its 冰种 糯种 豆种
        // The group title's top must be smaller than its tag view's top, which places the title
        // above the tags.
        assertTrue(title.getTop() < ((View) title.getParent()).findViewById(R.id.category_tag_view).getTop());
        // A minimum of 5000 above a maximum of 1000 is refused with a toast.
        host.run("type:price_min=5000").run("type:price_max=1000").run("tap:完成(1)");
        assertEquals("价格最大值不能小于最小值", ShadowToast.getTextOfLatestToast());

        // The range 1000 to 5000 keeps 糯种翡翠平安扣 and drops 冰种翡翠手镯.
        host.run("type:price_min=1000").run("type:price_max=5000").run("tap:完成(1)");
        assertTrue(host.texts().contains("糯种翡翠平安扣"));
        assertFalse(host.texts().contains("冰种翡翠手镯")); // ¥8800
    }

    @Test
    public void priceTagWithNoMatchShowsTheEmptyView() throws Exception {
        Host host = new Host().launch(null);
        host.run("tap:翡翠").run("tap:已选1个品类，进入首页").run("tap:商城").run("tap:翡翠").run("tap:筛选");
        host.run("tap:1千以下").run("tap:完成(1)"); // no 翡翠 on sale under ¥1000
        // 清除筛选 marks the empty view; the missing shop name shows that no product card is left.
        assertTrue(host.texts().toString(), host.texts().contains("清除筛选"));
        assertFalse(host.texts().toString(), host.texts().contains("玉缘坊"));
    }

    @Test
    public void recommendListShowsEachProductOnceAtItsEnd() throws Exception {
        Host host = new Host().launch(null);
        host.run("tap:翡翠").run("tap:已选1个品类，进入首页").run("tap:商城");
        // Three upward swipes scroll the recommend list towards its end, loading further pages.
        // The sold product must still appear only once.
        host.run("swipe:product_recycler_view=up").run("swipe:product_recycler_view=up").run("swipe:product_recycler_view=up");
        assertEquals(host.texts().toString(), 1, Collections.frequency(host.texts(), "和田玉籽料小挂件（已拍）"));
    }

    @Test
    public void categoryWithOneProductOnSaleOpens() throws Exception {
        // Puts product 504 on sale so that the 文玩 category opens with that single product.
        TestMyxxApplication.server().store().table("products").update(504, p -> p.addProperty("sell_status", "selling"));
        Host host = new Host().launch(null);
        host.run("tap:翡翠").run("tap:已选1个品类，进入首页").run("tap:商城").run("tap:文玩");
        assertTrue(host.texts().toString(), host.texts().contains("小叶紫檀手串"));
    }

    @Test
    public void mallTabWithOneWantBuyOpens() throws Exception {
        // Marking request 601 deleted leaves the mall with the one want-to-buy this test needs.
        TestMyxxApplication.server().store().table("purchases").update(601, p -> p.addProperty("deleted", true));
        Host host = new Host().launch(null);
        host.run("tap:翡翠").run("tap:已选1个品类，进入首页").run("tap:商城");
        assertTrue(host.texts().toString(), host.texts().contains("求购"));
    }

    @Test
    public void mallOpenedBeforeTheCategoriesArriveGetsThem() throws Exception {
        // Opening by link skips the launcher walk, so the mall shows before its categories have
        // loaded; the categories must still appear afterwards.
        Host host = new Host().launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://mall/tab"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertTrue(host.texts().contains("翡翠"));
    }

    /** A sort tab tapped in the mall dock reaches the dock's listener with the dock's condition. */
    @Test
    public void dockPassesOnASortTap() throws Exception {
        // The dock is built alone on the application context, with no activity or Host.
        MallPageDockView dock = new MallPageDockView(RuntimeEnvironment.getApplication());
        MallSearchCondition condition = new MallSearchCondition();
        List<MallSearchCondition> heard = new ArrayList<>();
        dock.setDockViewOnClickListener(new MallPageDockView.DockClickListener() {
            @Override public void onSearchConditionChanged(MallSearchCondition c, boolean scrollTop) { heard.add(c); }
            @Override public void onTabClick(int tabId, MallSearchCondition c) { }
        });
        dock.setSearchCondition(condition);
        ((ViewGroup) dock.findViewById(R.id.search_tab_view)).getChildAt(1).performClick();
        // The listener must have heard one change, carrying the same condition object the dock was
        // given.
        assertEquals(Collections.singletonList(condition), heard);
        assertEquals("new", condition.getOrderBy());
    }
}
