/*
 * A horizontal search bar built in code: an EditText that takes the spare width, then a search
 * button and a cancel button. Every event goes to a single OnSearchBarStateChangedListener. With
 * no listener, events are dropped and search reports false. Text-change callbacks are held back
 * while cancel clears the field, so the listener sees one onCancel instead of an edit.
 */
package cn.pelmeto.longyi.base;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelmeto.longyi.R;

/**
 * 搜索栏：输入框、搜索按钮和取消按钮，输入和按钮事件交给OnSearchBarStateChangedListener
 */
public class SearchBarView extends LinearLayout {

    public interface OnSearchBarStateChangedListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);

        /** 输入框获得焦点，准备搜索 */
        void onPrepareSearch(EditText editText);

        /** 点击搜索或软键盘的搜索键 */
        boolean onSearchEvent(EditText editText);

        /** 点击取消，输入框已清空 */
        void onCancel(EditText editText);
    }

    /**
     * The widgets are created once in the constructor and never replaced.
     */
    protected final EditText mSearchEditText;
    protected final Button mSearchButton;
    protected final Button mCancelButton;
    private OnSearchBarStateChangedListener listener;
    /**
     * True only during the cancel button's setText(""), telling the TextWatcher to drop the change
     * callbacks it triggers.
     */
    private boolean cancelling;

    public SearchBarView(Context context) {
        this(context, null);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mSearchEditText = new EditText(context);
        // Fixed ids from resources let the view system save and restore the typed text by id.
        mSearchEditText.setId(R.id.search_edit);
        mSearchEditText.setSingleLine(true);
        mSearchEditText.setHint(R.string.search_hint);
        // Shows a search key on the soft keyboard; onEditorAction handles it below.
        mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Width 0 with weight 1 makes the field fill whatever space the two buttons leave.
        addView(mSearchEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSearchButton = new Button(context);
        mSearchButton.setId(R.id.search_btn);
        mSearchButton.setText(R.string.search_btn);
        addView(mSearchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mCancelButton = new Button(context);
        mCancelButton.setId(R.id.search_cancel);
        mCancelButton.setText(R.string.cancel);
        addView(mCancelButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null && !cancelling) listener.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null && !cancelling) listener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null && !cancelling) listener.afterTextChanged(s);
            }
        });
        mSearchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus is reported; losing focus sends nothing.
                if (hasFocus && listener != null) listener.onPrepareSearch(mSearchEditText);
            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the search action when the listener handled it; false lets
                // the framework run its own handling of the key.
                return actionId == EditorInfo.IME_ACTION_SEARCH && search();
            }
        });
        mSearchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button ignores the listener's boolean result.
                search();
            }
        });
        mCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清空输入框时不逐字通知，只通知一次取消
                cancelling = true;
                // Setting text to "" still runs the TextWatcher, but the flag makes all three
                // callbacks return early.
                mSearchEditText.setText("");
                cancelling = false;
                // Clearing focus here means onPrepareSearch fires again on the next tap into the
                // field.
                mSearchEditText.clearFocus();
                // The listener receives the field after it has been emptied.
                if (listener != null) listener.onCancel(mSearchEditText);
            }
        });
    }

    private boolean search() {
        // Without a listener the search counts as unhandled.
        return listener != null && listener.onSearchEvent(mSearchEditText);
    }

    /** 输入框的提示文字 */
    public void setHitText(String text) {
        mSearchEditText.setHint(text);
    }

    public void setOnSearchBarStateChnagedListener(OnSearchBarStateChangedListener l) {
        listener = l;
    }
}
