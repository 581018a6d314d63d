/*
 * Runs a hold-to-talk speech recognition sheet: pressing the microphone image starts a
 * SpeechRecognizer session and releasing it stops the session. The recognizer is created and
 * configured in onCreate and is cancelled and destroyed in onDestroy. Partial results arrive in
 * recognizerListener, which appends words to mResult until the last result. It then sends a
 * success JSON through the shared Hybrid.mCallBackFunction and empties the buffer. Errors send a
 * failure JSON through the same callback.
 */
package com.midanor.dthybridlib.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.midanor.dtbase.utils.Tools;
import com.midanor.dthybridlib.R;
import com.midanor.dthybridlib.bean.VoiceBean;
import com.midanor.dthybridlib.internal.utils.Hybrid;
import com.midanor.dthybridlib.internal.utils.ResultCallBack;
import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class RecognizerDialog extends DialogFragment implements View.OnTouchListener, InitListener {

    /**
     * Collects recognized words across the partial results of one press; emptied after the last
     * result so the next press starts fresh.
     */
    private StringBuilder mResult = new StringBuilder();

    private TextView mTvTip;
    private ImageView mIvVoice;

    private SpeechRecognizer mSpeechRecognizer;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dthybrid_dialog_voice_recognition, null);

        TextView tvClose = view.findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTvTip = view.findViewById(R.id.tv_tip);
        mIvVoice = view.findViewById(R.id.iv_voice);
        mIvVoice.setOnTouchListener(this);

        Dialog dialog = new Dialog(getActivity(), R.style.dthybrid_BottomDialog);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The sheet gets a fixed height of Tools.dp2px(160.0F) and spans the full width at the
            // bottom of the screen.
            lp.height = Tools.dp2px(160.0F);
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        }

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog builds the view, so the recognizer exists before any
        // touch can reach onTouch.
        initSpeechRecognizer();
    }

    private void initSpeechRecognizer() {
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(getContext(), this);
        mSpeechRecognizer.setParameter("params", null);
        mSpeechRecognizer.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mSpeechRecognizer.setParameter("result_type", "json");
        // 设置语言
        mSpeechRecognizer.setParameter("language", "zh_cn");
        // 设置语言区域
        mSpeechRecognizer.setParameter("accent", "mandarin");
        // 设置多久开始录音
        mSpeechRecognizer.setParameter("vad_bos", "4000");
        // 设置录音过程中语音中断时间
        mSpeechRecognizer.setParameter("vad_eos", "1000");
        // 设置听写结果是否标点
        mSpeechRecognizer.setParameter("asr_ptt", "0");
    }

    @Override
    public void onInit(int code) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //开始录音
                mTvTip.setText("识别中");
                mIvVoice.setImageResource(R.drawable.dthybrid_bg_voice_recognition_pressed);
                mSpeechRecognizer.startListening(recognizerListener);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //停止录音
                mTvTip.setText("按住说话");
                mIvVoice.setImageResource(R.drawable.dthybrid_bg_voice_recognition);
                mSpeechRecognizer.stopListening();
                break;
        }
        // Returning true for ACTION_DOWN keeps the following ACTION_UP or ACTION_CANCEL coming to
        // this listener, and those events are what stop the session. A cancelled gesture is
        // handled like a release, so listening also ends when a parent takes the touch.
        return true;
    }

    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            VoiceBean voiceBean = new Gson().fromJson(recognizerResult.getResultString(), VoiceBean.class);
            // Each ws entry is one word segment, and only the first cw candidate of each is kept:
            // segments with cw lists [a, b] and [c] add "ac" to the buffer. An empty or null
            // result adds nothing but still reaches the isLast check.
            if (voiceBean != null && voiceBean.getWs() != null && !voiceBean.getWs().isEmpty()) {
                List<VoiceBean.WsBean> wsBeans = voiceBean.getWs();
                for (VoiceBean.WsBean wsBean : wsBeans) {
                    VoiceBean.WsBean.CwBean cwBean = wsBean.getCw().get(0);
                    mResult.append(cwBean.getW());
                }
            }
            if (isLast) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The accumulated text is wrapped as {"result": text} before ResultCallBack
                    // formats the success JSON that goes to Hybrid.mCallBackFunction.
                    jsonObject.put("result", mResult);
                    String json = new ResultCallBack().onSuccessResult(jsonObject);
                    Hybrid.mCallBackFunction.onCallBack(json);
                    // 说完了 清空result
                    mResult.delete(0, mResult.length());
                } catch (JSONException e) {
                    e.printStackTrace();
                    String json = new ResultCallBack().onFailResult("失败");
                    Hybrid.mCallBackFunction.onCallBack(json);
                    // Cleared on failure too, so this press's text does not carry into the next
                    // one.
                    mResult.delete(0, mResult.length());
                }
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            // Error code 10118 also shows a toast; every error, that one included, sends a failure
            // JSON carrying the error description.
            if (speechError.getErrorCode() == 10118) {
                Tools.showToast("您好像没有说话哦");
            }
            String json = new ResultCallBack().onFailResult(speechError.getErrorDescription());
            Hybrid.mCallBackFunction.onCallBack(json);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any running session is cancelled before destroy releases the recognizer.
        mSpeechRecognizer.cancel();
        mSpeechRecognizer.destroy();
    }
}
