/*
 * Lets the user pick up to attrsEntity.multiple values of one attribute from a one- or two-level
 * tree, starting from the paths in the intent. onCreate turns each top-level value without
 * children into a tag in the top wrap layout. Each value with children becomes a MultiSelectLayout
 * holding a tag for the parent's own path, then one tag per child; every tag stores its path as
 * its view tag. Selection is held in two places that must agree: the selectedViews list, and each
 * tag's text colour, which isSelected reads back. onDoneClick posts the chosen paths with the
 * attribute id on EventBus and closes the screen.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.model.FeatureAttrModel;
import com.mimeria.myxx.mall.model.MessageSelectMultiAttr;
import com.mimeria.myxx.mall.view.MultiSelectLayout;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.tag.WrapTagViewLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectMultiAttrActivity extends ForegroundTrackingActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_select_tip)
    TextView mTvSelectTip;
    @BindView(R.id.tag_top)
    WrapTagViewLayout mTagTop;
    @BindView(R.id.ll_select)
    LinearLayout mLlSelect;

    private FeatureAttrModel.AttrsEntity attrsEntity;
    /**
     * Replaced in onCreate by the intent's list, and onCreate calls contains on it for each tag,
     * so the launching intent has to carry the list. onDoneClick clears and refills this same list
     * before posting it.
     */
    private ArrayList<String> selectPath = new ArrayList<>();
    /**
     * Kept in the order the tags were selected; each entry is a tag currently drawn in the
     * selected colour.
     */
    private List<TextView> selectedViews = new ArrayList<>();


    public static Intent createIntent(Context context, FeatureAttrModel.AttrsEntity attr, ArrayList<String> selectPath) {
        Intent intent = new Intent(context, SelectMultiAttrActivity.class);
        intent.putExtra("extra_attr_entity", attr);
        intent.putStringArrayListExtra("select_path", selectPath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_multi_attr);
        ButterKnife.bind(this);

        attrsEntity = getIntent().getParcelableExtra("extra_attr_entity");
        selectPath = getIntent().getStringArrayListExtra("select_path");

        // The value list must be present and non-empty; otherwise the screen closes before any tag
        // is built.
        if (attrsEntity == null || attrsEntity.select_values == null || attrsEntity.select_values.size() == 0) {
            finish();
            return;
        }

        mTitleBar.setTitleText(attrsEntity.name);
        // multiple is both the limit shown here and the cap checked on each click.
        mTvSelectTip.setText("最多可选" + attrsEntity.multiple + "个");

        for (FeatureAttrModel.AttrsEntity.SelectValuesEntity entity : attrsEntity.select_values) {
            if (entity.children == null || entity.children.size() == 0) {
                TextView tagView = createTagView();
                tagView.setText(entity.name);
                tagView.setTag(entity.path);
                mTagTop.addView(tagView);
                if (selectPath.contains(entity.path)) {
                    selectView(tagView);
                }
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                MultiSelectLayout multiSelectLayout = new MultiSelectLayout(this);
                multiSelectLayout.setLayoutParams(params);

                // The first tag of a branch carries the parent's own path, so choosing it stands
                // for the whole branch rather than one child.
                TextView noLimitView = createTagView();
                noLimitView.setText("不限");
                noLimitView.setTag(entity.path);
                multiSelectLayout.getTagChild().addView(noLimitView);

                multiSelectLayout.getTvParent().setText(entity.name);
                // Preset paths go straight to selectView, skipping the limit and branch checks of
                // the click handler, so they are shown exactly as passed, even beyond multiple.
                if (selectPath.contains(entity.path)) {
                    selectView(noLimitView);
                }

                for (FeatureAttrModel.AttrsEntity.SelectValuesEntity child : entity.children) {
                    TextView childView = createTagView();
                    childView.setText(child.name);
                    childView.setTag(child.path);
                    if (selectPath.contains(child.path)) {
                        selectView(childView);
                    }
                    multiSelectLayout.getTagChild().addView(childView);
                }
                mLlSelect.addView(multiSelectLayout);
            }
        }
    }

    private boolean isSelected(TextView textView) {
        // Selection is read back from the text colour that selectView sets, so red_e6 must stay
        // the colour of selected tags only.
        return textView != null && textView.getCurrentTextColor() == getResources().getColor(R.color.red_e6);
    }

    /**
     * With an iterator the removal goes through it. The click handler calls this while walking
     * selectedViews, and removing straight from the list there would throw
     * ConcurrentModificationException on the next step. The tag then gets the unselected colours
     * back and the tip shows the new count.
     */
    private void deselectView(TextView textView, Iterator<TextView> iterator) {
        if (textView != null) {
            if (iterator != null) {
                iterator.remove();
            } else {
                selectedViews.remove(textView);
            }
            textView.setTextColor(getResources().getColor(R.color.gray_47));
            textView.setBackgroundResource(R.drawable.gray_e8_corner_16_stroke);
            // With nothing selected the tip shows only the limit; otherwise it shows the count and
            // the limit.
            if (selectedViews.size() == 0) {
                mTvSelectTip.setText("最多可选" + attrsEntity.multiple + "个");
            } else {
                mTvSelectTip.setText("已选" + selectedViews.size() + "个，最多可选" + attrsEntity.multiple + "个");
            }
        }
    }

    private void selectView(TextView textView) {
        if (textView != null) {
            // Adds with no duplicate check. The click handler gets here only for a tag that
            // isSelected reports as unselected.
            selectedViews.add(textView);
            textView.setTextColor(getResources().getColor(R.color.red_e6));
            textView.setBackgroundResource(R.drawable.red_e6_corner_16_stroke);
            mTvSelectTip.setText("已选" + selectedViews.size() + "个，最多可选" + attrsEntity.multiple + "个");
        }
    }

    private TextView createTagView() {
        TextView tagView = new TextView(this);
        // Fixed 32dp height; the width follows the text.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp(32));
        tagView.setBackgroundResource(R.drawable.gray_e8_corner_16_stroke);
        tagView.setGravity(Gravity.CENTER);
        tagView.setPadding(DensityUtil.dp(16), 0, DensityUtil.dp(16), 0);
        tagView.setTextColor(getResources().getColor(R.color.gray_47));
        tagView.setTextSize(15);
        tagView.setLayoutParams(params);

        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deselecting a selected tag needs no limit or branch check.
                TextView tagView = (TextView) view;
                if (isSelected(tagView)) {
                    deselectView(tagView, null);
                } else {
                    String tag = (String) tagView.getTag();
                    // The number of "/"-separated parts gives the level: one part is a top-level
                    // or parent path, two parts a child path. A click on a tag with any other
                    // count changes nothing.
                    String[] array = tag.split("/");
                    //最多可选attrsEntity.multiple个
                    if (array.length == 1) {
                        boolean hasDeselect = false;
                        Iterator<TextView> iterator = selectedViews.iterator();
                        while (iterator.hasNext()) {
                            TextView selectView = iterator.next();
                            // Picking a parent drops every selected view whose path lies under
                            // the parent's path. For example, picking "a" while "a/b" and "a/c"
                            // are selected leaves just "a".
                            if (((String) selectView.getTag()).equals(tag) || ((String) selectView.getTag()).startsWith(tag + "/")) {
                                deselectView(selectView, iterator);
                                hasDeselect = true;
                            }
                        }
                        // A replacement frees at least one slot, so the new tag goes in without
                        // the limit check. With multiple 2 and "a/b" and "c" selected, picking "a"
                        // drops "a/b" and selects "a", which still leaves two.
                        if (hasDeselect) {
                            selectView(tagView);
                        } else {
                            // With no replacement, the tag is added only while fewer than multiple
                            // are selected. At the limit a toast repeats the limit and nothing
                            // changes.
                            if (selectedViews.size() >= attrsEntity.multiple) {
                                ToastUtil.showToastText(getApplicationContext(), "最多可选" + attrsEntity.multiple + "个");
                            } else {
                                selectView(tagView);
                            }
                        }
                    } else if (array.length == 2) {
                        boolean hasDeselect = false;
                        Iterator<TextView> iterator = selectedViews.iterator();
                        while (iterator.hasNext()) {
                            TextView selectView = iterator.next();
                            // Picking a child drops any selected view whose path is an ancestor of
                            // the child's, such as the parent's "不限". For example, picking "a/b"
                            // while "a" is selected leaves just "a/b".
                            if (tag.startsWith(selectView.getTag() + "/")) {
                                deselectView(selectView, iterator);
                                hasDeselect = true;
                            }
                        }
                        if (hasDeselect) {
                            selectView(tagView);
                        } else {
                            if (selectedViews.size() >= attrsEntity.multiple) {
                                ToastUtil.showToastText(getApplicationContext(), "最多可选" + attrsEntity.multiple + "个");
                            } else {
                                selectView(tagView);
                            }
                        }
                    }
                }
            }
        });

        return tagView;
    }

    public void onDoneClick(View view) {
        // Rebuilds the list from selectedViews in selection order, so a starting path that matched
        // no tag is dropped.
        selectPath.clear();
        for (TextView textView : selectedViews) {
            String tag = (String) textView.getTag();
            selectPath.add(tag);
        }

        // The paths are paired with the attribute id, and the post happens before finish().
        MessageSelectMultiAttr message = new MessageSelectMultiAttr();
        message.attrId = attrsEntity.id;
        message.mSelectPath = selectPath;//选中值的path
        EventBus.getDefault().post(message);
        finish();
    }
}
