package com.midanor.dtuser.dialog;

import android.content.Context;

import com.midanor.dtuser.R;

/**
 * Shown when upgrading an account to a legal person is refused (result code 1910).
 */
public class RegisterFailDialog2 extends RegisterFailDialog {
    public RegisterFailDialog2(Context context) {
        super(context);
        setContent(context.getString(R.string.dtuser_register_fail_legal));
    }
}
