/*
 * Builds a title bar from an inflated layout with a left area, a centered title area and a right
 * area, fills each side from XML attributes, and routes taps on them. The constructor inflates the
 * layout and looks up the child layouts; applyAttributes then reads URLs, colors and style flags
 * before building each side, because the side builders read those fields. Each side view and the
 * title layout gets this object as click listener, plus an entry in actionMap holding a ViewAction
 * made with the URL current at that moment. onClick picks a handler from the tapped view's id or
 * its parent's id, and the public setters add or replace side views through the same addSideViewAt
 * path.
 */
package com.mimeria.myxx.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.action.ViewAction;

import java.util.HashMap;
import java.util.Map;

public class TitleBar extends RelativeLayout implements View.OnClickListener {

  private TextView titleText;

  private LinearLayout leftLayout;
  private LinearLayout titleLayout;
  private LinearLayout rightLayout;

  /**
   * Zero means no color was set, so addSideContent keeps the default gray; a fully transparent
   * color cannot be chosen this way.
   */
  private int leftTextColor;
  private int rightTextColor;

  /**
   * Selects createNewStyleButton over createSideButton, and makes setRightButtonEnabled also
   * recolor the button text.
   */
  private boolean newStyle;
  private int sidePadding;

  /**
   * The last Button added to either side through addSideViewAt. All setRightButton methods act on
   * it and need it to be non-null, and onRightClick ignores right-side taps while it is disabled.
   */
  private Button rightButton;
  /**
   * The last non-button TextView added to either side; setRightTextWithVisibility reuses it only
   * while its parent is still rightLayout.
   */
  private TextView rightText;
  private Context context;

  /**
   * Maps each side view and the title layout to the ViewAction built for it. The click handlers
   * look the tapped view up here, and clearRightView removes the entries of the views it detaches.
   */
  private Map<View, ViewAction> actionMap = new HashMap<>(5);
  private String leftUrl;
  private String rightUrl;
  private String titleUrl;

  public TitleBar(Context context) {
    this(context, null);
  }

  public TitleBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TitleBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // initViews must run first so that titleText and the side layouts exist when applyAttributes
    // writes to them.
    initViews(context);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
    applyAttributes(ta);
  }

  private void applyAttributes(TypedArray ta) {
    // The URLs are read before any side view or the title is bound, because addSideViewAt and
    // bindTitleClick copy them into ViewAction objects at that moment.
    leftUrl = ta.getString(R.styleable.TitleBar_leftUrl);
    titleUrl = ta.getString(R.styleable.TitleBar_titleUrl);
    rightUrl = ta.getString(R.styleable.TitleBar_rightUrl);

    titleText.setText(ta.getString(R.styleable.TitleBar_titleText));
    titleText.setTextColor(ta.getColor(R.styleable.TitleBar_titleBarTitleColor, getResources().getColor(R.color.gray_24)));
    leftTextColor = ta.getColor(R.styleable.TitleBar_leftTextColor, 0);
    // newStyle and sidePadding are read before either side is built, because addSideContent and
    // the button factories use them.
    newStyle = ta.getBoolean(R.styleable.TitleBar_newStyle, false);
    sidePadding = ta.getDimensionPixelOffset(R.styleable.TitleBar_sidePadding, getResources().getDimensionPixelOffset(R.dimen.title_side_button_padding));
    addSideContent(leftLayout,
        ta.getString(R.styleable.TitleBar_leftText),
        ta.getDrawable(R.styleable.TitleBar_leftImage),
        ta.getString(R.styleable.TitleBar_leftButtonText));

    // title bind click
    bindTitleClick();

    // rightTextColor must be read before the right side is built, because addSideContent uses it.
    rightTextColor = ta.getColor(R.styleable.TitleBar_rightTextColor, 0);
    addSideContent(rightLayout,
        ta.getString(R.styleable.TitleBar_rightText),
        ta.getDrawable(R.styleable.TitleBar_rightImage),
        ta.getString(R.styleable.TitleBar_rightButtonText));
    ta.recycle();
  }

  private void initViews(Context context) {
    this.context = context;
    inflate(context, R.layout.title_bar_layout, this);

    leftLayout = (LinearLayout) findViewById(R.id.left_layout);
    titleLayout = (LinearLayout) findViewById(R.id.title_layout);
    titleText = (TextView) findViewById(R.id.title_text);
    rightLayout = (LinearLayout) findViewById(R.id.right_layout);

    if (getBackground() == null) {
      // Default background color
      this.setBackgroundColor(getResources().getColor(R.color.white));
    }
  }

  private void bindTitleClick() {
    titleLayout.setOnClickListener(this);
    // The ViewAction captures titleUrl now, so titleUrl must already be read; onTitleClick only
    // runs it when titleUrl is non-empty.
    actionMap.put(titleLayout, new ViewAction(titleLayout, titleUrl));
  }



  /**
   * Picks at most one view per side, in the order image, then text, then button text; for example,
   * leftImage and leftText both set gives only the image. With none of the three, setSideView gets
   * null and hides the layout. Only images on the right get a fixed 24dp size.
   */
  private void addSideContent(LinearLayout layout, String text, Drawable image, String buttonText) {
    View sideView = null;
    if (image != null) {
      sideView = createImageView(image, layout.getId() == R.id.right_layout);
    } else if (!TextUtils.isEmpty(text)) {
      sideView = createSideText(text);
      // A stored color of 0 means unset, which leaves the gray from createSideText.
      if (layout.getId() == R.id.left_layout && leftTextColor != 0) {
        ((TextView) sideView).setTextColor(leftTextColor);

      } else if (layout.getId() == R.id.right_layout && rightTextColor != 0) {
        ((TextView) sideView).setTextColor(rightTextColor);
      }
    } else if (!TextUtils.isEmpty(buttonText)) {
      if (newStyle) {
        sideView = createNewStyleButton(buttonText);
      } else {
        sideView = createSideButton(buttonText);
      }
    }

    setSideView(layout, sideView);
  }

  private void setSideView(LinearLayout layout, View sideView) {
    addSideViewAt(layout, sideView, -1);
  }

  /**
   * An index of -1 appends, and a null view hides the layout instead of adding anything. A Button
   * becomes rightButton and any other TextView becomes rightText, whichever side it is added to.
   */
  private void addSideViewAt(LinearLayout layout, View sideView, int index) {
    if (sideView == null) {
      layout.setVisibility(GONE);

    } else {
      ViewGroup.LayoutParams params = sideView.getLayoutParams();

      boolean isButton = sideView instanceof Button;
      if (isButton) {
        rightButton = (Button) sideView;
      } else if (sideView instanceof TextView) {
        rightText = (TextView) sideView;
        rightText.setGravity(Gravity.CENTER_VERTICAL);
        // Text views get full height so that CENTER_VERTICAL centers them in the bar; this
        // replaces any params they already had.
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
      }

      // Views without params, such as left-side images from createImageView, default to
      // wrap_content in both directions.
      if (params == null) {
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      }

      // Buttons keep the horizontal sidePadding from their factory. Other views get 16dp: always
      // on the left, on the right only for the left side, and top and bottom only for images. For
      // example, left text gets (16,0,16,0) dp, right text (16,0,0,0) dp and a left image 16dp on
      // every edge, while right-side images get no padding.
      if (!isButton) {
        boolean isRight = layout.getId() == R.id.right_layout;
        boolean isMenu = sideView instanceof ImageView;
        if (!isRight || !isMenu) {
          int p = DensityUtil.dp(16);
          sideView.setPadding(p, isMenu ? p : 0, isRight ? 0 : p, isMenu ? p : 0);
        }

      }

      layout.addView(sideView, index, params);
      sideView.setOnClickListener(this);
      // The URL is captured now, so setRightView assigns rightUrl before it adds its view.
      actionMap.put(sideView, new ViewAction(sideView, layout.getId() == R.id.left_layout ? leftUrl : rightUrl));
    }
  }

  private TextView createSideText(CharSequence text) {
    TextView view = new TextView(context);
    view.setTextColor(getResources().getColor(R.color.gray_24));
    view.setText(text);
    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_side_text_size));
    return view;
  }

  public ImageView createSideImage(@DrawableRes int idRes) {
    return createImageView(getResources().getDrawable(idRes), true);
  }

  /**
   * setSize true fixes 24dp square params; false leaves the params null, so addSideViewAt falls
   * back to wrap_content.
   */
  private ImageView createImageView(Drawable image, boolean setSize) {
    ImageView v = new ImageView(context);
    if (setSize) {
      v.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp(24), DensityUtil.dp(24)));
    }
    v.setImageDrawable(image);
    v.setScaleType(ImageView.ScaleType.CENTER_CROP);
    return v;
  }

  /**
   * Both button factories set the same height and sidePadding; this one uses a drawable background
   * with white text, while createNewStyleButton uses a white background with gray text.
   */
  private Button createSideButton(String buttonText) {
    Button v = new Button(context);
    v.setText(buttonText);
    v.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_side_button_text_size));
    v.setBackgroundResource(R.drawable.button_red_background_corn_3);
    v.setTextColor(getResources().getColor(R.color.white));
    v.setHeight(getResources().getDimensionPixelOffset(R.dimen.title_side_button_height));
    v.setPadding(sidePadding, 0, sidePadding, 0);
    v.setClickable(false);

    return v;
  }

  private Button createNewStyleButton(String buttonText) {
    Button v = new Button(context);
    v.setText(buttonText);
    v.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_side_button_text_size_new_style));
    v.setBackgroundColor(getResources().getColor(R.color.white));
    v.setTextColor(getResources().getColor(R.color.gray_39));
    v.setHeight(getResources().getDimensionPixelOffset(R.dimen.title_side_button_height));
    v.setPadding(sidePadding, 0, sidePadding, 0);
    v.setClickable(false);

    return v;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.title_layout) {
      onTitleClick(v);
    } else {
      // Any other tapped view is a side view whose parent is leftLayout or rightLayout; a parent
      // with another id falls through the switch and nothing happens.
      int pId = ((LinearLayout)v.getParent()).getId();
      switch (pId) {
        case R.id.left_layout:
          onLeftClick(v);
          break;
        case R.id.right_layout:
          onRightClick(v);
          break;
      }
    }
  }

  private void onLeftClick(View v) {
    // Without leftUrl, a left tap goes back instead of running the view's ViewAction.
    if (!TextUtils.isEmpty(leftUrl)) {
      actionMap.get(v).onClick(v);
    } else {
      goBack();
    }
  }

  private void onTitleClick(View v) {
    if (!TextUtils.isEmpty(titleUrl)) {
      actionMap.get(v).onClick(v);
    }
  }

  private void onRightClick(View v) {
    // A right tap is dropped while rightButton exists and is disabled, even if another right-side
    // view was tapped; otherwise it runs the view's ViewAction only when rightUrl is non-empty.
    if (this.rightButton == null || this.rightButton.isEnabled()) {
      if (!TextUtils.isEmpty(rightUrl)) {
        actionMap.get(v).onClick(v);
      }
    }
  }

  private void goBack() {
    // Going back only works when the view was created with an Activity context; with any other
    // context the tap does nothing.
    if (context instanceof Activity) {
      ((Activity) context).onBackPressed();
    }
  }

  public void setRightText(@StringRes int textRes) {
    setRightText(context.getString(textRes));
  }

  public void setRightTextRes(@StringRes int textRes, boolean needShow) {
    setRightTextWithVisibility(context.getString(textRes), needShow);
  }

  public void setRightText(CharSequence text) {
    setRightTextWithVisibility(text, true);

  }

  public void setRightTextWithVisibility(CharSequence text, boolean needShow) {
    // Reuses the current rightText only while it is still a child of rightLayout. After
    // clearRightView, or when rightText sits on the left side, a new text view is appended
    // instead.
    if (rightText != null && rightText.getParent() == rightLayout) {
      rightText.setText(text);
    } else {
      rightText = createSideText(text);
      setSideView(rightLayout, rightText);
    }

    // needShow false never hides the layout; it only leaves the current visibility as it is.
    if (needShow) {
      rightLayout.setVisibility(View.VISIBLE);
    }

  }

  public void setRightTextColored(CharSequence text, @ColorInt int color) {
    // rightTextColor is stored, and the color is also set directly because a newly created text
    // view starts out gray.
    this.rightTextColor = color;
    setRightText(text);
    rightText.setTextColor(color);
  }

  public void clearRightView() {
    // Map entries are removed while the children are still attached, since after removeAllViews
    // there would be nothing left to enumerate.
    for (int i = 0; i < rightLayout.getChildCount(); i++) {
      actionMap.remove(rightLayout.getChildAt(i));
    }
    rightLayout.removeAllViews();
    rightButton = null;
    rightText = null;
    rightLayout.setVisibility(View.GONE);
  }

  public void setLeftVisibility(int v) {
    leftLayout.setVisibility(v);
  }

  public void setRightVisibility(int v) {
    rightLayout.setVisibility(v);
  }

  public void setTitleText(@StringRes int text) {
    titleText.setText(text);
  }

  public void setTitleText(CharSequence titleText) {
    // The text is passed through StringUtil.ellipsize with limit 12; the resource overload above
    // skips this step.
    titleText = StringUtil.ellipsize(titleText, 12);
    this.titleText.setText(titleText);
  }

  public void setTitleRightView(View view) {
    this.titleLayout.addView(view);
  }

  public void removeTitleView(View view) {
    this.titleLayout.removeView(view);
  }

  public void setTitleLeftView(View view) {
    // Inserts at child index 1 of titleLayout, while setTitleRightView appends at the end.
    titleLayout.addView(view, 1);
  }

  public void setTitleVisibility(int visibility) {
    titleText.setVisibility(visibility);
  }

  public void setRightButtonEnabled(boolean enabled) {
    // In new style, enabling also recolors the text; both branches need rightButton to be
    // non-null.
    if (newStyle) {
      setRightButtonEnableNewStyle(enabled);
    } else {
      rightButton.setEnabled(enabled);
    }
  }

  public void setRightButtonEnableNewStyle(boolean enabled) {
    if (enabled) {
      rightButton.setEnabled(true);
      rightButton.setTextColor(getResources().getColor(R.color.red_e6));
    } else {
      rightButton.setEnabled(false);
      rightButton.setTextColor(getResources().getColor(R.color.gray_b3));
    }
  }

  public void setRightButtonBackgroundResource(int bgRes) {
    rightButton.setBackgroundResource(bgRes);
  }

  public void setRightButtonTextColor(int color) {
    rightButton.setTextColor(color);
  }

  public void setRightButtonText(String text) {
    rightButton.setText(text);
  }

  public void setRightButtonTextSize(int size) {
    // The plain setTextSize call takes sp units, unlike the pixel sizes the factories set.
    rightButton.setTextSize(size);
  }

  public void addRightView(View view) {
    addRightViewAt(view, -1);
  }

  public void addRightViewAt(View view, int index) {
    rightLayout.setVisibility(View.VISIBLE);
    addSideViewAt(rightLayout, view, index);
  }

  public void setLeftView(View view) {
    // Old left views are detached here; a null view then hides the layout again through
    // addSideViewAt.
    leftLayout.removeAllViews();
    leftLayout.setVisibility(View.VISIBLE);
    setSideView(leftLayout, view);
  }

  public LinearLayout getRightLayout() {
    return rightLayout;
  }

  public void setRightView(View view, String url) {
    // rightUrl is set first because the new view's ViewAction captures it when the view is added.
    // clearRightView hides the layout, so it is shown again before adding, and a null view hides
    // it once more.
    this.rightUrl = url;
    clearRightView();
    rightLayout.setVisibility(View.VISIBLE);
    setSideView(rightLayout, view);
  }
}
