/*
 * Builds a search bar from search_bar_layout with a back button, a text input and clear, search,
 * menu and right buttons, and forwards user actions to a single SearchListener. In fake-search
 * mode the editable field is hidden and a plain text view stands in; its taps go to a separate
 * input click listener. Typing toggles the clear button and reports each change, and both the
 * search button and the keyboard's search action report the current text. Call setFakeSearch
 * before setInputHint or setInputHintTextColor, since those pick their target by the mode current
 * at call time.
 */
package com.mimeria.myxx.search.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.util.KeyboardUtil;

public class SearchBar extends LinearLayout implements View.OnClickListener {

  private EditText editText;
  private TextView fakeEditView;
  private ImageView backButton;
  private ImageView clearButton;
  private ImageView menuButton;
  private TextView searchButton;
  private LinearLayout searchBarLayout;
  private TextView rightButton;
  private SearchListener searchListener;
  private View.OnClickListener inputClickListener;
  /**
   * False by default, so hints go to the editable field until setFakeSearch(true) is called.
   */
  private boolean fakeSearch;

  public SearchBar(Context context) {
    this(context, null);
  }

  public SearchBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SearchBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflate(context, R.layout.search_bar_layout, this);
    initViews();
  }

  private void initViews() {
    backButton = (ImageView) findViewById(R.id.back_button);
    backButton.setOnClickListener(this);
    searchBarLayout = (LinearLayout) findViewById(R.id.search_bar_layout);
    editText = (EditText) findViewById(R.id.input_content);
    // Fires on every edit, including setInputText and the clear button, so those changes also
    // reach onTextChanged.
    editText.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        String text = editText.getText().toString();
        // clearButton is assigned further down in initViews; this only runs on later edits, after
        // it is set.
        if (text.length() > 0) {
          clearButton.setVisibility(VISIBLE);
        } else {
          clearButton.setVisibility(GONE);
        }
        if (searchListener != null) {
          searchListener.onTextChanged(text);
        }
      }
    });
    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean handled = false;
        // Only the search IME action is consumed; returning false for other actions leaves them to
        // the editor's default handling.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
          String text = editText.getText().toString();
          if (searchListener != null) {
            searchListener.onSearch(text);
          }
          handled = true;
        }
        return handled;
      }
    });
    fakeEditView = (TextView) findViewById(R.id.fake_edit_view);
    fakeEditView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (inputClickListener != null) {
          inputClickListener.onClick(v);
        }
      }
    });

    clearButton = (ImageView) findViewById(R.id.clear_input);
    clearButton.setOnClickListener(this);
    searchButton = (TextView) findViewById(R.id.search_button);
    searchButton.setOnClickListener(this);
    menuButton = (ImageView) findViewById(R.id.menu_button);
    menuButton.setOnClickListener(this);
    rightButton = (TextView) findViewById(R.id.right_button);
    rightButton.setOnClickListener(this);
  }

  public void setSearchListener(SearchListener searchListener) {
    this.searchListener = searchListener;
  }

  public void setInputOnClickListener(View.OnClickListener clickListener) {
    this.inputClickListener = clickListener;
  }

  public void setInputHint(@StringRes int resId) {
    if (fakeSearch) {
      // In fake mode the hint becomes the fake view's actual text rather than a hint.
      fakeEditView.setText(resId);
    } else {
      editText.setHint(resId);
    }
  }

  public void setSearchBarLayoutBackground(@DrawableRes int resId) {
    searchBarLayout.setBackgroundResource(resId);
  }

  public void setInputText(String text) {
    editText.setText(text);
    // Moves the cursor to the end; for example, setting "shoes" places it at index 5. text must
    // not be null.
    editText.setSelection(text.length());
  }

  public void setInputHintTextColor(@ColorRes int colorRes) {
    Resources resources = getContext().getResources();
    if (fakeSearch) {
      // In fake mode the hint colour is applied as the fake view's text colour.
      fakeEditView.setTextColor(resources.getColor(colorRes));
    } else {
      editText.setHintTextColor(resources.getColor(colorRes));
    }
  }

  public String getInputText() {
    return editText.getText().toString();
  }

  public EditText getEditText() {
    return editText;
  }

  public void hideKeyboard() {
    KeyboardUtil.hideKeyboard(editText);
  }

  public void showKeyboard() {
    KeyboardUtil.showKeyboard(editText);
  }

  /**
   * Clears focus from the input field only, instead of running LinearLayout's own clearFocus.
   */
  @Override
  public void clearFocus() {
    editText.clearFocus();
  }

  public void setFakeSearch(boolean fakeSearch) {
    this.fakeSearch = fakeSearch;
    editText.setVisibility(this.fakeSearch ? GONE : VISIBLE);
    fakeEditView.setVisibility(this.fakeSearch ? VISIBLE : GONE);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back_button:
        if (searchListener != null) {
          searchListener.onBackClick();
        }
        break;
      case R.id.clear_input:
        // Goes through the text watcher, which hides the clear button and reports an empty string.
        editText.setText("");
        break;
      case R.id.search_button:
        String text = editText.getText().toString();
        if (searchListener != null) {
          searchListener.onSearch(text);
        }
        break;
      case R.id.menu_button:
        if (searchListener != null) {
          searchListener.onMenuClick();
        }
        break;
      case R.id.right_button:
        if (searchListener != null) {
          // Passes the right button view itself to the listener.
          searchListener.onRightButtonClick(rightButton);
        }
        break;
    }
  }

  public void setBackButtonVisibility(int visibility) {
    backButton.setVisibility(visibility);
  }

  public void setSearchButtonVisibility(int visibility) {
    searchButton.setVisibility(visibility);
  }

  public void setMenuButtonVisibility(int visibility) {
    menuButton.setVisibility(visibility);
  }

  public void setRightButtonVisibility(int visibility) {
    rightButton.setVisibility(visibility);
  }

  public void setRightButtonStyle(@StringRes int textId, @ColorRes int color, @DrawableRes int background) {
    rightButton.setText(textId);
    rightButton.setTextColor(getResources().getColor(color));
    rightButton.setBackgroundResource(background);
  }

  /**
   * Only onSearch has to be implemented; the other callbacks do nothing by default.
   */
  public interface SearchListener {
    void onSearch(String searchContent);
    default void onTextChanged(String input) {}
    default void onBackClick() {}
    default void onMenuClick() {}
    default void onRightButtonClick(TextView rightButton) {}
  }
}
