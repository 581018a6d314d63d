package com.midanor.dtdataengine.inter;

import com.midanor.dtdataengine.bean.AvailableCardInfo;
import com.midanor.dtdataengine.bean.AvailableCardListInfo;
import com.midanor.dtdataengine.bean.CardBanner;
import com.midanor.dtdataengine.bean.CardDetailInfo;
import com.midanor.dtdataengine.bean.CardInfo;
import com.midanor.dtdataengine.bean.CardSignInfo;
import com.midanor.dtdataengine.bean.CardStatusInfo;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.QrInfo;
import com.midanor.dtdataengine.body.CardQrBody;
import com.midanor.dtdataengine.body.CardSignBody;
import com.midanor.dtdataengine.body.CardStatus;
import com.midanor.dtdataengine.body.QrCode;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.resp.CredentialsResp;

/**
 * 卡券/卡包相关的接口
 */
public interface CardData {
    /**
     * 获取支持的证件列表
     *
     * @param token             token
     * @param callback          callback
     */
    void getAvailableCardListData(String token, CardSignBody body, IRequestCallback<AvailableCardListInfo> callback);

    /**
     * 获取支持的证件
     *
     * @param token             token
     * @param callback          callback
     */
    void getAvailableCardData(String token, CardSignBody body, IRequestCallback<AvailableCardInfo> callback);

    /**
     * 解绑证件
     *
     * @param token             token
     * @param callback          callback
     */
    void unbindCard(String token, CardSignBody body, IRequestCallback<CommonInfo> callback);

    /**
     * 绑定证件
     *
     * @param token             token
     * @param callback          callback
     */
    void bindCard(String token, CardSignBody body, IRequestCallback<CommonInfo> callback);

    /**
     * 获取证件详情信息
     *
     * @param token             token
     * @param callback          callback
     */
    void getCardDetail(String token, CardSignBody body, IRequestCallback<CardDetailInfo> callback);

    /**
     * 获取二维码数据
     *
     * @param token             token
     * @param callback          callback
     */
    void getQrCode(String token, CardQrBody body, IRequestCallback<CommonInfo> callback);

    /**
     * token校验
     *
     * @param token             token
     * @param callback          callback
     */
    void checkAuthBefore(String token, CardSignBody body, IRequestCallback<CommonInfo> callback);

    /**
     * 新增token记录
     *
     * @param token             token
     * @param callback          callback
     */
    void addCheckAuth(String token, CardSignBody body, IRequestCallback<CommonInfo> callback);

    /**
     * 获取健康码数据
     *
     * @param token             token
     * @param callback          callback
     */
    void getHealthQrCode(String token, CardSignBody body, IRequestCallback<CommonInfo> callback);

    /**
     * 回传证件社保码数据
     *
     * @param token             token
     * @param callback          callback
     */
    void proSocialSign(String token, CardSignBody body, IRequestCallback<CardSignInfo> callback);

    /**
     * 获取绑定的证件信息
     *
     * @param callback          callback
     */
    void fetchCardInfo(Token token, ParamInfo<CardInfo> callback);

    /**
     * 获取证件状态
     *
     * @param callback          callback
     */
    void fetchCardStatus(CardStatus cardStatus, IRequestCallback<CardStatusInfo> callback);

    /**
     * 获取zj bannner
     *
     * @param callback          callback
     */
    void fetchZJCardBannerList(String mediaType,String token, CardBanner cardBanner, IRequestCallback<CredentialsResp> callback);

    /**
     *获取我的卡包bannner
     * @param token             token
     * @param callback          callback
     */
    void fetchHealthCodeCardListWithGroupId(String token, CardBanner cardBanner, IRequestCallback<CredentialsResp> callback);

    /**
     * 获取卡包升级促销的bannner
     * @param token             token
     * @param callback          callback
     */
    void fetchZJCardBannerPromotionList(String token, CardBanner cardBanner, IRequestCallback<CredentialsResp> callback);
    /**
     * 获取证件二维码
     *
     * @param qrCode            qrCode
     * @param callback          callback
     */
    void fetchQrCode(QrCode qrCode, IRequestCallback<QrInfo> callback);
}
