// Stand-in for the setters that Android-PickerView's builders (com.contrarywind:Android-PickerView)
// share: texts, colours, sizes and whether a tap outside closes the picker. B is the builder
// itself, so that calls chain.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Each setter only stores its value in the shared PickerOptions and returns the builder, so that
 * calls chain.
 */
public abstract class BasePickerBuilder<B extends BasePickerBuilder<B>> {

    protected final PickerOptions mPickerOptions;

    protected BasePickerBuilder(Context context) {
        mPickerOptions = new PickerOptions(context);
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B setTitleText(String text) {
        mPickerOptions.textContentTitle = text;
        return self();
    }

    public B setCancelText(String text) {
        mPickerOptions.textContentCancel = text;
        return self();
    }

    public B setSubmitText(String text) {
        mPickerOptions.textContentConfirm = text;
        return self();
    }

    public B setCancelColor(int color) {
        mPickerOptions.textColorCancel = color;
        return self();
    }

    public B setSubmitColor(int color) {
        mPickerOptions.textColorConfirm = color;
        return self();
    }

    public B setTextColorCenter(int color) {
        mPickerOptions.textColorCenter = color;
        return self();
    }

    public B setDividerColor(int color) {
        mPickerOptions.dividerColor = color;
        return self();
    }

    public B setBgColor(int color) {
        mPickerOptions.bgColorWheel = color;
        return self();
    }

    public B setContentTextSize(int sp) {
        mPickerOptions.textSizeContent = sp;
        return self();
    }

    /** Size of the cancel and submit texts. */
    public B setSubCalSize(int sp) {
        mPickerOptions.textSizeSubmitCancel = sp;
        return self();
    }

    public B setLineSpacingMultiplier(float multiplier) {
        mPickerOptions.lineSpacingMultiplier = multiplier;
        return self();
    }

    public B setOutSideCancelable(boolean cancelable) {
        mPickerOptions.cancelable = cancelable;
        return self();
    }
}
