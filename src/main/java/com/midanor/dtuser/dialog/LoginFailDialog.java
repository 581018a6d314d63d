package com.midanor.dtuser.dialog;

import android.content.Context;

import com.midanor.dtuser.R;

/**
 * Shown when a legal-person login is refused (result code 1911); the button closes it.
 */
public class LoginFailDialog extends RegisterFailDialog {
    public LoginFailDialog(Context context) {
        super(context);
        setContent(context.getString(R.string.dtuser_login_fail));
    }
}
