/*
 * Caps an EditText at maxLen characters and keeps a counter label in step. All the work happens in
 * onTextChanged. The length check reads the EditText given to the constructor, not the
 * CharSequence argument. Over-long text is cut to its first maxLen characters, a toast is shown,
 * and the cursor is restored, moved back to the new end if needed. Otherwise the label shows
 * "count/max字".
 */
package com.midanor.dtfeedback.view;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.midanor.dtbase.utils.Tools;

public class MaxLengthWatcher implements TextWatcher {

    private int maxLen = 0;
    private EditText editText = null;
    private TextView tvNum = null;

    public MaxLengthWatcher(int maxLen, EditText editText, TextView tvNum) {
        this.maxLen = maxLen;
        this.editText = editText;
        this.tvNum = tvNum;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
      int count) {
        Editable editable = editText.getText();
        int len = editable.length();

        // For example, with maxLen 200, a paste that makes 205 characters is cut to 200, and a
        // cursor at 205 is clamped to 200. setText notifies this watcher again, and on that nested
        // call the length equals maxLen, so the else branch refreshes the counter.
        if (len > maxLen) {
            Tools.showToast("字数已超过限制");
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0, maxLen);
            editText.setText(newStr);
            // The text is read again because setText replaced the content held by the earlier
            // Editable reference.
            editable = editText.getText();
            //新字符串的长度
            int newLen = editable.length();
            //旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);

        } else {
            // The count comes from s, which here holds the field's current text.
            tvNum.setText(s.toString().length() + "/" + maxLen + "字");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
