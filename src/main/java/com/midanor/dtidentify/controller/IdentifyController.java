package com.midanor.dtidentify.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;

/**
 * The identify screens' controller: the base controller's work for the screen it is made for (the
 * signed-in user's profile read on creation, dialogs).
 */
public class IdentifyController extends BaseController {

    public IdentifyController(BaseActivity activity) {
        super(activity);
    }
}
