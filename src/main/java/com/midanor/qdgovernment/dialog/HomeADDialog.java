/*
 * Runs a dimmed popup with two image buttons. onCreate inflates the layout, looks up both buttons
 * and hands them to initListener, which routes their taps to onClick. onClick branches on the view
 * id. The content branch builds a HybridInfo that describes a plain URL page and passes it, with
 * the dialog's context, to OpenUrlUtil.startBridgeActivity.
 */
package com.midanor.qdgovernment.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.midanor.dtbase.utils.HybridInfo;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.qdgovernment.R;

/**
 * Ad popup. Tapping the image opens the ad page (DataRepository's AD host, port 9081) through the
 * bridge activity; the close button only dismisses.
 */
public class HomeADDialog extends AlertDialog implements View.OnClickListener{
    private Context mContext;
    private ImageButton contentImg, closeImg;

    public HomeADDialog(Context context) {
        super(context, R.style.dim_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_dialog_ad_layout);

        contentImg = (ImageButton) findViewById(R.id.ib_content);
        closeImg = (ImageButton) findViewById(R.id.ib_close);

        initListener();
    }

    private void initListener() {
        contentImg.setOnClickListener(this);
        closeImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ib_content){
            try {
                // The dialog is dismissed before the page is built and opened. It is already
                // closed even if a later step throws.
                dismiss();

                HybridInfo hybridInfo = new HybridInfo();
                // The address is whatever DataRepository.getADIP() returns with the port appended.
                // The same string also serves as the item id, collection is switched off, and the
                // title is empty.
                String adUrl = DataRepository.getADIP() + ":9081";
                hybridInfo.setUrl(adUrl);
                hybridInfo.setType(HybridInfo.Type.URL);
                hybridInfo.setNewsOrSubjectId(adUrl);
                hybridInfo.setCanCollection(false);
                hybridInfo.setTitle("");
                OpenUrlUtil.startBridgeActivity(mContext, hybridInfo);
                Log.e("TAG", "点击ad图片");
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        //关闭
        }else if(id == R.id.ib_close){
            this.dismiss();
        }
    }
}
