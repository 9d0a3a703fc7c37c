/*
 * Shows one product attribute as a label, up to three text boxes with joiner labels, and a unit
 * label, all driven by the inherited attrsEntity and its text_rule. refreshViews must run first:
 * it sets the labels, the input type and which boxes show, and gives publishAttr a new empty value
 * list. isValid checks the visible boxes and stores a message for getHintInfo. getPublishJson
 * copies the visible boxes into publishAttr and turns it into Gson JSON. Boxes are used from the
 * right, so one value uses box 3 and two values use boxes 2 and 3. Must and conflict entities only
 * switch the row's visibility.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.FeatureAttrModel;

import java.util.ArrayList;
import java.util.List;

public class TextAttrItemView extends FeatureAttrView {


    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.edit_text1)
    EditText mEditText1;
    @BindView(R.id.tv_join1)
    TextView mTvJoin1;
    @BindView(R.id.edit_text2)
    EditText mEditText2;
    @BindView(R.id.tv_join2)
    TextView mTvJoin2;
    @BindView(R.id.edit_text3)
    EditText mEditText3;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    /**
     * Only isValid sets this, when a check fails, and nothing clears it, so getHintInfo shows the
     * latest failure.
     */
    private String errorMessage;
    /**
     * refreshViews overwrites this object's id and value list, so values loaded by
     * setPublishTextAttr are dropped from the object when refreshViews runs afterwards, although
     * the boxes keep their text.
     */
    private PublishAttr publishAttr = new PublishAttr();

    public TextAttrItemView(Context context) {
        this(context, null);
    }

    public TextAttrItemView(Context context, @Nullable AttributeSet attrs) {
        // A defStyleAttr of -1 is passed on to the superclass when no style is given.
        this(context, attrs, -1);
    }

    public TextAttrItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout has to be inflated into this view before binding, because the bound fields
        // are found by id inside it.
        inflate(context, R.layout.layout_text_attr_item, this);
        ButterKnife.bind(this);
    }

    /**
     * The given object becomes the one that refreshViews and getPublishJson write into. One value goes
     * to box 3, two go to boxes 2 and 3, and three fill all boxes in order. An empty list, or more
     * than three values, leaves the boxes untouched.
     */
    public void setPublishTextAttr(PublishAttr textAttr) {
        this.publishAttr = textAttr;
        if (publishAttr != null && publishAttr.values != null && publishAttr.values.size() != 0) {
            if (publishAttr.values.size() == 1) {
                mEditText3.setText(publishAttr.values.get(0));

            } else if (publishAttr.values.size() == 2) {
                mEditText2.setText(publishAttr.values.get(0));
                mEditText3.setText(publishAttr.values.get(1));
            } else if (publishAttr.values.size() == 3) {
                mEditText1.setText(publishAttr.values.get(0));
                mEditText2.setText(publishAttr.values.get(1));
                mEditText3.setText(publishAttr.values.get(2));
            }
        }
    }

    @Override
    public void refreshViews() {
        // attrsEntity and its text_rule must be set before this is called; the name, suffix and
        // joiner fields are read directly.
        publishAttr.attrId = attrsEntity.id;
        publishAttr.values = new ArrayList<>();
        mTvName.setText(attrsEntity.name);
        mTvUnit.setText(attrsEntity.text_rule.suffix);
        mTvJoin1.setText(attrsEntity.text_rule.el_join);
        mTvJoin2.setText(attrsEntity.text_rule.el_join);
        //整数类型只允许输入数字
        if (attrsEntity.text_rule.el_type.equals("int")) {
            mEditText1.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditText2.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditText3.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        //根据num隐藏
        if (attrsEntity.text_rule.num == 1) {
            mEditText1.setVisibility(GONE);
            mEditText2.setVisibility(GONE);
            mEditText3.setVisibility(VISIBLE);
            mTvJoin1.setVisibility(GONE);
            mTvJoin2.setVisibility(GONE);
        } else if (attrsEntity.text_rule.num == 2) {
            mEditText1.setVisibility(GONE);
            mEditText2.setVisibility(VISIBLE);
            mEditText3.setVisibility(VISIBLE);
            mTvJoin1.setVisibility(GONE);
            mTvJoin2.setVisibility(VISIBLE);
        } else if (attrsEntity.text_rule.num == 3) {
            mEditText1.setVisibility(VISIBLE);
            mEditText2.setVisibility(VISIBLE);
            mEditText3.setVisibility(VISIBLE);
            mTvJoin1.setVisibility(VISIBLE);
            mTvJoin2.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setMustEntity(FeatureAttrModel.ConflictOrMustEntity must) {
        // bindData first undoes any earlier must entity and restores init_show visibility; only
        // then is the new one stored and the row forced visible.
        bindData();
        this.mustEntity = must;
        setVisibility(VISIBLE);
    }

    @Override
    public void bindData() {
        // Undoes a must: the row goes back to its init_show visibility and the entity is
        // forgotten. With no must entity nothing happens.
        if (mustEntity != null) {
            if (mustEntity != null) {
                setVisibility(attrsEntity.init_show ? VISIBLE : GONE);
            }
            mustEntity = null;
        }
    }

    @Override
    public void setConflictEntity(FeatureAttrModel.ConflictOrMustEntity conflict) {
        // A conflict with no attribute values hides the row. Otherwise it is only stored.
        this.conflictEntity = conflict;
        if (conflictEntity.attr_values == null || conflictEntity.attr_values.size() == 0) {
            setVisibility(GONE);
        }
    }


    @Override
    public void clearData() {
        // Visibility is restored only in the empty-values case that setConflictEntity hid. Any
        // stored conflict is forgotten either way.
        if (conflictEntity != null) {
            if (conflictEntity.attr_values == null || conflictEntity.attr_values.size() == 0) {
                setVisibility(attrsEntity.init_show ? VISIBLE : GONE);
            }
            conflictEntity = null;
        }
    }

    public String getHintInfo() {

        // An errorMessage of "X" gives "• X". Before any failed check the field is null, which
        // formats as "• null".
        return String.format("\u2022 %s", errorMessage);
    }

    @Override
    public boolean isValid() {
        boolean isValid = true;

        // An optional attribute with all visible boxes empty passes without checks. The max text
        // and the box texts are parsed as floats. A value that is not a number throws
        // NumberFormatException, and with free text input a box can hold such a value.
        if (attrsEntity.required || hasAnyInput()) {
            float max = Float.parseFloat(attrsEntity.text_rule.max);
            if (attrsEntity.text_rule.num == 1) {
                if (TextUtils.isEmpty(mEditText3.getText().toString())) {
                    isValid = false;
                    errorMessage = String.format("请输入完整%s", attrsEntity.name);
                } else if (Float.parseFloat(mEditText3.getText().toString()) > max) {
                    isValid = false;
                    errorMessage = String.format("%s输入最大值为%s", attrsEntity.name, max);
                }
            } else if (attrsEntity.text_rule.num == 2) {
                if (TextUtils.isEmpty(mEditText3.getText().toString()) || TextUtils.isEmpty(mEditText2.getText().toString())) {
                    isValid = false;
                    errorMessage = String.format("请输入完整%s", attrsEntity.name);
                } else {
                    float f1 = Float.parseFloat(mEditText3.getText().toString());
                    float f2 = Float.parseFloat(mEditText2.getText().toString());
                    if (f1 > max || f2 > max) {
                        isValid = false;
                        errorMessage = String.format("%s输入最大值为%s", attrsEntity.name, max);
                    }
                }

            } else if (attrsEntity.text_rule.num == 3) {
                if (TextUtils.isEmpty(mEditText3.getText().toString()) || TextUtils.isEmpty(mEditText2.getText().toString()) ||
                        TextUtils.isEmpty(mEditText1.getText().toString())) {
                    isValid = false;
                    errorMessage = String.format("请输入完整%s", attrsEntity.name);
                } else {
                    float f1 = Float.parseFloat(mEditText3.getText().toString());
                    float f2 = Float.parseFloat(mEditText2.getText().toString());
                    float f3 = Float.parseFloat(mEditText1.getText().toString());
                    if (f1 > max || f2 > max || f3 > max) {
                        isValid = false;
                        errorMessage = String.format("%s输入最大值为%s", attrsEntity.name, max);
                    }

                }
            }

        }

        return isValid;
    }

    /**
     * True when any box shown for this num has text. A num outside 1 to 3 gives false.
     */
    private boolean hasAnyInput() {
        if (attrsEntity.text_rule.num == 1) {
            return !TextUtils.isEmpty(mEditText3.getText().toString());
        } else if (attrsEntity.text_rule.num == 2) {
            return !TextUtils.isEmpty(mEditText3.getText().toString()) || !TextUtils.isEmpty(mEditText2.getText().toString());
        } else if (attrsEntity.text_rule.num == 3) {
            return !TextUtils.isEmpty(mEditText3.getText().toString()) || !TextUtils.isEmpty(mEditText2.getText().toString())
                    || !TextUtils.isEmpty(mEditText1.getText().toString());
        }
        return false;

    }

    @Override
    public String getPublishJson() {
        // Clearing first keeps repeated calls from piling up values. This needs refreshViews to have
        // created the list.
        publishAttr.values.clear();
        // Values are added from box 1 to box 3, the same order setPublishTextAttr reads them back.
        // A visible empty box makes this return null, but the values already added stay in the
        // list.
        if (attrsEntity.text_rule.num == 1) {
            publishAttr.values.add(mEditText3.getText().toString());
            if (TextUtils.isEmpty(mEditText3.getText())) {
                return null;
            }
        } else if (attrsEntity.text_rule.num == 2) {
            publishAttr.values.add(mEditText2.getText().toString());
            publishAttr.values.add(mEditText3.getText().toString());
            if (TextUtils.isEmpty(mEditText2.getText()) || TextUtils.isEmpty(mEditText3.getText())) {
                return null;
            }
        } else if (attrsEntity.text_rule.num == 3) {
            publishAttr.values.add(mEditText1.getText().toString());
            publishAttr.values.add(mEditText2.getText().toString());
            publishAttr.values.add(mEditText3.getText().toString());
            if (TextUtils.isEmpty(mEditText1.getText()) || TextUtils.isEmpty(mEditText2.getText()) || TextUtils.isEmpty(mEditText3.getText())) {
                return null;
            }
        }
        // With num 2, id 5 and boxes "10" and "20", this gives {"id":5,"value":["10","20"]}. A num
        // outside 1 to 3 serialises an empty value list.
        return new Gson().toJson(publishAttr);

    }

    public static class PublishAttr {
        @SerializedName("id")
        public int attrId;
        @SerializedName("value")
        public List<String> values;

    }

}
