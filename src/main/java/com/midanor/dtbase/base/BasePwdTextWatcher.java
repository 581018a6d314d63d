package com.midanor.dtbase.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a password field to what a password may hold (RegExUtil.isPWD): visible ASCII digits,
 * letters and symbols. Anything else typed or pasted (Chinese, spaces, emoji) is removed at once.
 */
public class BasePwdTextWatcher implements TextWatcher {
    /**
     * editText is the password field this watcher is added to.
     */
    public BasePwdTextWatcher(EditText editText) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting from the Editable fires this watcher again; that pass may shorten the text further.
        for (int i = s.length() - 1; i >= 0; i = Math.min(i, s.length()) - 1) {
            char c = s.charAt(i);
            if (c < 0x21 || c > 0x7E) {
                s.delete(i, i + 1);
            }
        }
    }
}
