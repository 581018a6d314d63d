/*
 * Receives QrCodePresenter's results. showLoading and onFinish bracket every request, and each of
 * the other four methods carries one kind of answer; showPreData, showSignData and showQrCode also
 * carry failures as beans holding a code and message.
 */
package lorlelin;

import com.sdk.qrcode.entity.MetroCodeBean;
import com.sdk.qrcode.entity.MetroCodePreBean;
import com.sdk.qrcode.entity.MetroCodeSignBean;

/**
 * QrCodePresenter的请求结果，在主线程回调
 */
public interface QrCodeView {

    void showLoading();

    /**
     * 卡信息
     */
    void showPreData(MetroCodePreBean bean);

    /**
     * 闸机密文的签名结果，sign为当前二维码数据
     */
    void showSignData(MetroCodeSignBean bean, String sign);

    /**
     * 二维码，sign为当前二维码数据
     */
    void showQrCode(MetroCodeBean bean, String sign);

    /**
     * 二维码已被闸机处理（进出站），行程结果
     */
    void onResult(String data, String code);

    void onFinish();
}
