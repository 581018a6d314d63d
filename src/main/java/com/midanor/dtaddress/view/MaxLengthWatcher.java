package com.midanor.dtaddress.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keeps an EditText to at most maxLength characters, cutting what goes past it, and shows the
 * count as "typed/maxLength" in the counter view.
 */
public class MaxLengthWatcher implements TextWatcher {

    private final int mMaxLength;
    private final EditText mEditText;
    private final TextView mTvCount;

    public MaxLengthWatcher(int maxLength, EditText editText, TextView count) {
        mMaxLength = maxLength;
        mEditText = editText;
        mTvCount = count;
        mTvCount.setText(editText.length() + "/" + maxLength);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > mMaxLength) {
            // Changing the text calls this watcher again, now with a length within the limit.
            s.delete(mMaxLength, s.length());
            mEditText.setSelection(mMaxLength);
            return;
        }
        mTvCount.setText(s.length() + "/" + mMaxLength);
    }
}
