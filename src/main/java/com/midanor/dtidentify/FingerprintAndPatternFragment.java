/*
 * Shows one unlock screen, either a pattern panel when pattern auth is on or a fingerprint panel
 * otherwise, and reports the result to the host activity. Fingerprint objects exist only when
 * fingerprint auth is on or the "SetFingerprintAuth" argument is true. Showing the auth dialog
 * starts sensor identification and dismissing it cancels it, so the sensor session follows the
 * dialog's lifetime. Pattern attempts are counted down and saved under "PatternAuthTimes". When
 * the count reaches zero, auth is cleared, the user is logged out and a dialog offers login. A
 * successful unlock, and each switch to account login, ends with the fragment removing itself.
 */
package com.midanor.dtidentify;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.midanor.dtbase.Controller.NewLoginController;
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtidentify.fingerprint.FingerPrintTipDialog;
import com.midanor.dtidentify.fingerprint.FingerprintAuthDialog;
import com.midanor.dtidentify.fingerprint.FingerprintManager;
import com.midanor.dtidentify.fingerprint.FingerprintSetActivity;
import com.midanor.dtidentify.pattern.PatternForgotTipDialog;
import com.midanor.dtidentify.pattern.PatternLockerAuthActivity;
import com.midanor.dtidentify.pattern.PatternTipDialog;
import com.midanor.dtidentify.pattern.widget.ACache;
import com.midanor.dtidentify.pattern.widget.LockPatternUtil;
import com.midanor.dtidentify.pattern.widget.LockPatternView;
import com.hanweb.android.complat.http.callback.RequestCallBack;
import com.hanweb.android.weexlib.HanwebWeex;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

import java.util.List;

public class FingerprintAndPatternFragment extends Fragment implements BaseFingerprint.FingerprintIdentifyListener,
        DialogInterface.OnShowListener, DialogInterface.OnDismissListener, FingerprintAuthDialog.OnCancelListener, FingerPrintTipDialog.OnCancelListener,
        View.OnKeyListener, LockPatternView.OnPatternListener, PatternTipDialog.OnLoginListener, PatternForgotTipDialog.OnForgotDialogListener {

    /**
     * Pattern Vars
     */
    private ConstraintLayout clPattern;
    private TextView tvTip;
    private LockPatternView lockPatternView;
    private TextView tvForgot;
    private TextView tvLoginPattern;

    /**
     * Finger Vars
     */
    private LinearLayout llFingerprint;
    private ImageView ivFingerprint;
    private TextView tvFingerprint;
    private TextView tvLogin;

    private NewLoginController mLoginController;

    /**
     * Saved pattern for the current user, read from ACache in initPattern and matched by
     * LockPatternUtil.checkPattern; it stays null when pattern auth is off.
     */
    private byte[] bytes;
    private PatternTipDialog mPatternTipDialog;
    private PatternForgotTipDialog mPatternForgotTipDialog;

    /**
     * Delay passed to postClearPatternRunnable, so a wrong pattern stays on screen briefly in
     * error mode before it is cleared.
     */
    private static final long DELAY_TIME = 600L;

    private FingerprintIdentify mFingerprintIdentify;
    private FingerprintAuthDialog mFingerprintAuthDialog;
    private FingerPrintTipDialog mFingerPrintTipDialog;

    /**
     * Pattern attempts left. The default only holds until initPattern reads the saved count. The
     * ERROR status lowers it by one.
     */
    private int maxAuthTimes = PatternLockerAuthActivity.DEFAULT_AUTH_TIME;

    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the dialogs and the controller; onActivityCreated casts it to BaseActivity, so
        // the host must extend BaseActivity.
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dtidentify_fragment_fingerprint_and_pattern, container, false);
        llFingerprint = view.findViewById(R.id.ll_fingerprint);
        tvLogin = view.findViewById(R.id.tv_login);
        tvFingerprint = view.findViewById(R.id.tv_fingerprint);
        ivFingerprint = view.findViewById(R.id.iv_fingerprint);
        clPattern = view.findViewById(R.id.cl_pattern);
        tvTip = view.findViewById(R.id.tv_tip);
        tvForgot = view.findViewById(R.id.tv_forgot);
        tvLoginPattern = view.findViewById(R.id.tv_loginPattern);
        lockPatternView = view.findViewById(R.id.lock_pattern_view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initFingerprint runs first and may show the auth dialog at once, even when initPattern
        // then shows the pattern panel. The controller is created last, but it is only used later
        // from clicks and callbacks.
        initFingerprint();
        initPattern();
        initListener();
        mLoginController = new NewLoginController((BaseActivity) mContext);
    }

    private void initPattern() {
        // The count survives restarts. Example: with a default of 5 and two wrong attempts last
        // time, 3 is read here and shown in the tip.
        maxAuthTimes = SecuritySp.getInt("PatternAuthTimes", PatternLockerAuthActivity.DEFAULT_AUTH_TIME);
        if (SecuritySp.getPatternAuth()) {
            clPattern.setVisibility(View.VISIBLE);
            llFingerprint.setVisibility(View.GONE);
            // The key includes the user id, so each user's pattern is kept apart.
            bytes = ACache.get(mContext).getAsBinary("PatternPwd" + SecurityHelper.getUserId());
            // Stealth mode hides the drawn track when the track setting is off.
            lockPatternView.setInStealthMode(!SecuritySp.getPatternTrack());
            updateStatus(Status.DEFAULT);
        } else {
            clPattern.setVisibility(View.GONE);
            llFingerprint.setVisibility(View.VISIBLE);
        }
    }

    private void initFingerprint() {
        // A true flag lets a caller force fingerprint auth even when it is not enabled yet.
        boolean fingerprintFlag = getArguments() != null && getArguments().getBoolean("SetFingerprintAuth");

        if (SecuritySp.getFingerprintAuth() || fingerprintFlag) {
            mFingerprintIdentify = new FingerprintIdentify(mContext);
            mFingerPrintTipDialog = new FingerPrintTipDialog(mContext, this);
            mFingerprintAuthDialog = new FingerprintAuthDialog(mContext, this);
            // The show and dismiss callbacks start and cancel identification, so the sensor
            // listens only while this dialog is visible.
            mFingerprintAuthDialog.setOnShowListener(this);
            mFingerprintAuthDialog.setOnDismissListener(this);
            showTipOrAuthDialog();
        }
    }

    /**
     * Shows the auth dialog if fingerprint is enabled, otherwise a tip to enable it.
     */
    private void showTipOrAuthDialog() {

        if (FingerprintManager.isFingerprintEnable(mContext)) {
            mFingerprintAuthDialog.show();
        } else {
            mFingerPrintTipDialog.show();
            mFingerPrintTipDialog.setContent("指纹没有开启或没有录入，请前往设置开启");
        }
    }

    private void initListener() {
        lockPatternView.setOnPatternListener(this);
        tvFingerprint.setFocusable(true);
        // onKey returns false, so key events on this view pass on unhandled.
        tvFingerprint.setOnKeyListener(this);

        // Switches to account login: logs the controller out, opens the login screen and drops
        // this fragment.
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginController.logout();
                HanwebWeex.intnetLogin(mContext);
                removeFragment();
            }
        });
        tvFingerprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipOrAuthDialog();
            }
        });

        ivFingerprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipOrAuthDialog();
            }
        });

        tvLoginPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginController.logout();
                HanwebWeex.intnetLogin(mContext);
                removeFragment();
            }
        });

        tvForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotTipDialog();
            }
        });
    }

    private void showForgotTipDialog() {
        mPatternForgotTipDialog = new PatternForgotTipDialog(mContext, this);
        mPatternForgotTipDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back handling is skipped inside FingerprintAndPatternActivity. Elsewhere, back on key-up
        // closes every activity through App, so the lock cannot be left by going back.
        if (getView() != null) {
            if (getActivity() instanceof FingerprintAndPatternActivity) {
                return;
            }
            // The root view must be focusable in touch mode and hold focus to receive the back key
            // events.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        App.sInstance.finishAllActivity();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFingerprintAuthDialog != null) {
            // Dismissing also triggers onDismiss, which cancels the running identification.
            mFingerprintAuthDialog.dismiss();
        }

        if (mPatternTipDialog != null) {
            mPatternTipDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.cancelIdentify();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (mFingerprintIdentify != null) {
            // Starts identification with 5 as the limit and this fragment as the listener for
            // onSucceed, onNotMatch, onFailed and onStartFailedByDeviceLocked.
            mFingerprintIdentify.startIdentify(5, this);
        }
    }

    @Override
    public void onSucceed() {
        // Both host types must implement FingerprintAuthListener for these casts. A host of any
        // other type gets no callback, but the flags are still reset and the fragment is still
        // removed.
        if (getActivity() instanceof FingerprintSetActivity) {
            ((FingerprintAuthListener) getActivity()).onSuccess();
        }
        if (getActivity() instanceof FingerprintAndPatternActivity) {
            ((FingerprintAuthListener) getActivity()).onSuccess();
        }
        resetFlag();
        removeFragment();
    }

    @Override
    public void onNotMatch(int availableTimes) {
        if (mFingerprintAuthDialog != null) {
            // A mismatch only retitles the dialog to a try-again prompt; identification keeps
            // running.
            mFingerprintAuthDialog.setTvTitle("再试一次");
        }
    }

    @Override
    public void onFailed(boolean isDeviceLocked) {
        // Only FingerprintSetActivity is told of the failure; every host sees the auth dialog
        // replaced by the tip dialog.
        if (getActivity() instanceof FingerprintSetActivity) {
            ((FingerprintAuthListener) getActivity()).onFailed();
        }
        managerDialog("多次验证不通过，请30秒之后再试");

    }

    @Override
    public void onStartFailedByDeviceLocked() {
        if (getActivity() instanceof FingerprintSetActivity) {
            ((FingerprintAuthListener) getActivity()).onDeviceLocked();
        }
        managerDialog("操作太频繁，请稍候再试，或者帐号密码验证");
    }

    @Override
    public void onCancel() {
        if (getActivity() instanceof FingerprintSetActivity) {
            ((FingerprintAuthListener) getActivity()).onCancel();
        }
    }

    private void resetFlag() {
        // Clears both fingerprint prompt flags once the user has unlocked.
        SecuritySp.putBoolean("SplashFingerAuth", false);
        SecuritySp.putBoolean("BackFingerprintAuth", false);
    }

    private void removeFragment() {
        if (getActivity() != null) {
            // commitAllowingStateLoss lets removal run even after the host saved its state, where
            // commit would throw.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * Dismissing the auth dialog cancels identification through onDismiss before the tip dialog
     * shows the message.
     */
    private void managerDialog(String text) {
        if (mFingerprintAuthDialog != null) {
            mFingerprintAuthDialog.dismiss();
        }
        if (mFingerPrintTipDialog != null) {
            mFingerPrintTipDialog.show();
            mFingerPrintTipDialog.setContent(text);
        }
    }

    @Override
    public void onPatternStart() {
        // Cancels a clear still pending from an earlier error, so it cannot wipe the pattern now
        // being drawn.
        lockPatternView.removePostClearPatternRunnable();
    }

    @Override
    public void onPatternComplete(List<LockPatternView.Cell> pattern) {
        if (pattern != null) {
            if (LockPatternUtil.checkPattern(pattern, bytes)) {
                updateStatus(Status.CORRECT);
                // updateStatus(CORRECT) first saves the default count, and this line then deletes
                // the key; a later getInt falls back to the same default.
                SecuritySp.removeKey("PatternAuthTimes");
            } else {
                updateStatus(Status.ERROR);
            }
        }
    }

    private void updateStatus(Status status) {
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                tvTip.setText(String.format(getResources().getString(status.strId), maxAuthTimes));
                tvTip.setTextColor(getResources().getColor(status.colorId));
                break;
            case ERROR:
                // Lowered and saved before the check. Example: with 1 left, a wrong pattern makes
                // it 0 and opens the failure dialog without updating the tip; with 3 left, it
                // becomes 2 and the red error text shows 2.
                maxAuthTimes--;
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                lockPatternView.postClearPatternRunnable(DELAY_TIME);
                SecuritySp.putInt("PatternAuthTimes", maxAuthTimes);
                if (maxAuthTimes == 0) {
                    showGestureFailureDialog();
                } else {
                    tvTip.setText(String.format(getResources().getString(status.strId), maxAuthTimes));
                    tvTip.setTextColor(getResources().getColor(status.colorId));
                }
                break;
            case CORRECT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                loginGestureSuccess();
                break;
            default:
                break;
        }
    }

    private void showGestureFailureDialog() {
        // Sign-out happens before the dialog appears; the dialog's onLogin callback then finishes
        // the logout and opens login.
        SecuritySp.clearAuth();
        SecurityHelper.logOut(true);
        mPatternTipDialog = new PatternTipDialog(mContext, this);
        mPatternTipDialog.show();
    }

    private void loginGestureSuccess() {
        // Restores the full count for the next unlock.
        SecuritySp.putInt("PatternAuthTimes", PatternLockerAuthActivity.DEFAULT_AUTH_TIME);
        if (getActivity() instanceof FingerprintAndPatternActivity) {
            ((PatternAuthListener) getActivity()).onPatternSuccess();
        }
        removeFragment();
        resetFlag();
    }

    @Override
    public void onLogin() {
        // mPatternTipDialog is set in showGestureFailureDialog, the only place that registers this
        // listener with a PatternTipDialog.
        mPatternTipDialog.dismiss();
        SecuritySp.clearAuth();
        // The logout runs asynchronously. The login screen opens only on success, while the
        // fragment is removed at once either way.
        HanwebWeex.logout(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                mLoginController.logout();
                HanwebWeex.intnetLogin(mContext);
            }

            @Override
            public void onFail(int i, String s) {

            }
        });
        removeFragment();
    }

    @Override
    public void onForgotLogin() {
        // Same flow as onLogin, which follows the sign-out in showGestureFailureDialog. The forgot
        // dialog is not dismissed here.
        SecuritySp.clearAuth();
        SecurityHelper.logOut(true);
        HanwebWeex.logout(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                mLoginController.logout();
                HanwebWeex.intnetLogin(mContext);
            }

            @Override
            public void onFail(int i, String s) {

            }
        });
        removeFragment();
    }

    @Override
    public void onForgotCancel() {
        if (mPatternForgotTipDialog != null) {
            mPatternForgotTipDialog.dismiss();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns false so key events on tvFingerprint are not consumed.
        return false;
    }

    /**
     * Pairs each pattern state with the tip string and text color used by updateStatus; CORRECT's
     * ids are never read there.
     */
    private enum Status {
        DEFAULT(R.string.gesture_default, R.color.grey_9e9e9e),
        ERROR(R.string.gesture_error, R.color.red_f43a3a),
        CORRECT(R.string.gesture_correct, R.color.grey_9e9e9e);
        private int strId;
        private int colorId;

        Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }
    }

    /**
     * Host callback for fingerprint results. onSuccess is sent to FingerprintSetActivity and
     * FingerprintAndPatternActivity, while the other three methods go only to
     * FingerprintSetActivity.
     */
    public interface FingerprintAuthListener {
        void onSuccess();

        void onFailed();

        void onDeviceLocked();

        void onCancel();
    }

    /**
     * Implemented by FingerprintAndPatternActivity, the only host told of a correct pattern.
     */
    public interface PatternAuthListener {
        void onPatternSuccess();
    }
}
