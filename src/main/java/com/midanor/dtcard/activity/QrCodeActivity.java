/*
 * Displays a QR code for a credential and refreshes it every minute. Each resume raises the window
 * brightness and, if the user is logged in, asks CardController for a code using the card sign
 * from the intent; otherwise the page closes. initQrCodeImage decodes the Base64 string in the
 * response into the image and starts a 60-second countdown. The countdown's finish requests a new
 * code, so request, display and countdown repeat until onDestroy cancels the timer.
 */
package com.midanor.dtcard.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.BitmapUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcard.R;
import com.midanor.dtcard.controller.CardController;
import com.midanor.dtcard.util.QrCountDownUtils;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.body.CardQrBody;

/**
 *  电子证照二维码展示界面
 */

public class QrCodeActivity extends BaseActivity {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvUserName;
    private TextView mTvUserIdNum;
    private ImageView mIvQrCode;

    private String mCardSign;
    private String mTitle;
    /**
     * Created in initView; its finish callback drives the refresh cycle.
     */
    private QrCountDownUtils mQrCountDownUtils;

    private CardController mCardController;

    @Override
    protected int initLayout() {
        return R.layout.dtcard_activity_qr_code;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvUserIdNum = findViewById(R.id.tv_user_id_num);
        mIvQrCode = findViewById(R.id.iv_qr_code);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getIntentData();
        // The timer must exist before any response reaches initQrCodeImage, which calls start on
        // it directly.
        initCountDownTimer();
        mCardController = new CardController(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取传递的卡片信息
     */
    private void getIntentData(){
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        // Name, ID number and title are shown as passed; the card sign is kept for every QR
        // request.
        mTvUserName.setText(getIntent().getExtras().getString("name"));
        mTvUserIdNum.setText(getIntent().getExtras().getString("idNum"));
        mCardSign = getIntent().getExtras().getString("cardSign");
        mTitle = getIntent().getExtras().getString("title");
        mTvTitle.setText(mTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置当前窗口亮度
        setWindowBrightness(204);
        if(Tools.isLogin()){
            // Runs on every resume, so returning to the page fetches a fresh code at once instead
            // of waiting for the countdown.
            getQrCode();
        } else {
            finish();
        }
    }

    /**
     * 发请求获取二维码
     */
    private void getQrCode(){
        CardQrBody cardQrBody = new CardQrBody();
        cardQrBody.setCardSign(mCardSign);
        cardQrBody.setQrCodeShowType(0);
        mCardController.getQrCode(cardQrBody);
    }

    /**
     * 设置二维码图片
     *
     * @param info 二维码数据
     */
    public void initQrCodeImage(CommonInfo info){
        // A null response or payload keeps the old image and does not restart the countdown, so
        // refreshing pauses until the next resume.
        if(info == null || info.getData() == null){
            return;
        }
        // The payload is cast to String and treated as a Base64-encoded image.
        final Bitmap bitmap = BitmapUtil.base64ToBitmap((String) info.getData());
        mIvQrCode.setImageBitmap(bitmap);

        // Counting starts only once an image is shown, so each code stays visible for 60 seconds
        // before the next request.
        mQrCountDownUtils.start();
    }

    private void initCountDownTimer() {
        // 60000 ms in total with 1000 ms ticks, which gives one minute per code.
        mQrCountDownUtils = new QrCountDownUtils(null, 60000L, 1000L);
        mQrCountDownUtils.setOnFinishListener(new QrCountDownUtils.OnFinishListener() {
            @Override
            public void finish() {
                // 倒计时结束，重新获取二维码
                getQrCode();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mQrCountDownUtils != null){
            // Stops the timer so its finish callback cannot request a code after the page is gone.
            mQrCountDownUtils.cancel();
        }
    }

    /**
     * 设置当前页的亮度
     *
     * @param brightness 亮度值
     */
    private void setWindowBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 0--255
        lp.screenBrightness = brightness /255f;
        window.setAttributes(lp);
    }
}
