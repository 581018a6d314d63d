/*
 * Fetches ride records for a QR code and passes them to the QR activity that hosts the controller;
 * a failed request is only logged, with no toast.
 */
package com.midanor.qdgovernment.controller;

import android.util.Log;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.QDMetroInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.qdgovernment.activity.QDMQRActivity;

public class QDMetroController extends BaseController {

    public QDMetroController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * 获取二维码地铁乘坐信息
     * @param qr_code
     */
    public void getMetroRecord(String qr_code){
        // The code string is forwarded unchanged; nothing is delivered unless the host is a
        // QDMQRActivity.
        DataRepository.sRemoteBusinessDataRepository.getQDMetroRecordInfo(qr_code, new IRequestCallback<QDMetroInfo>() {
            @Override
            public void onFetchSuccess(QDMetroInfo data) {
                if (mBaseActivity instanceof QDMQRActivity) {
                    ((QDMQRActivity) mBaseActivity).setMetroData(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Log.e("TAG", "onFetchFail: " + errorMessage.getErrorDetail());
            }
        });
    }
}
