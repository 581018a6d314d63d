/*
 * Keeps a clear icon in the end compound-drawable slot. updateClearIcon adds the icon to that slot
 * or takes it out whenever focus or text changes, and onTouchEvent treats a release over the icon
 * as a tap on it.
 */
package com.midanor.dtview.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.midanor.dtview.R;

/**
 * An input field with a clear button at its end: the button shows while the field has focus and
 * holds text, and a tap on it empties the field.
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of the relative drawables is the end slot, so an end drawable set in the layout
        // becomes the clear icon in place of the default.
        mClearDrawable = getCompoundDrawablesRelative()[2];
        if (mClearDrawable == null) {
            mClearDrawable = context.getDrawable(R.drawable.dtview_ic_clear);
        }
        // Bounds are set here because setCompoundDrawablesRelative draws with the bounds the
        // drawable already has.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        updateClearIcon();
    }

    private void updateClearIcon() {
        // onTextChanged runs inside EditText's own constructor, before mClearDrawable is set.
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawablesRelative();
        boolean visible = hasFocus() && length() > 0;
        // The other three slots are passed back unchanged, so only the end slot changes.
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release is checked, and only while the icon is showing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            int end = getWidth() - getPaddingEnd();
            // The hit area runs from the icon's width before the padded end up to that end. For
            // example, width 300, end padding 10 and an icon 40 wide give x from 250 to 290.
            boolean onClear = event.getX() >= end - mClearDrawable.getIntrinsicWidth() && event.getX() <= end;
            if (onClear) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }
}
