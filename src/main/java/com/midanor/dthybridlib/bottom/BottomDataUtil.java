/*
 * Holds static lists for the bottom panel: the share channels enabled in HybridConfig and the
 * feature items suited to the current page. It also maps share details onto a ShareUtil. The init
 * methods clear and rebuild the lists, so they must run before the getters are read, and the
 * getters return the live lists rather than copies. updateList and getFeatureInfoByEnum let
 * callers swap or find items by FeatureEnum.
 */
package com.midanor.dthybridlib.bottom;

import com.midanor.dtbase.utils.HybridInfo;
import com.midanor.dthybridlib.R;
import com.midanor.dthybridlib.bottom.bean.ShareDetailInfo;
import com.midanor.dthybridlib.internal.bean.HybridConfig;
import com.midanor.dthybridlib.internal.utils.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class BottomDataUtil {
    /**
     * Static and mutable, so every caller sees the result of the most recent init call.
     */
    private static List<ShareChannelInfo> sShareInfoList = new ArrayList<>();
    private static List<FeatureInfo> sFeatureInfoList = new ArrayList<>();

    /**
     * Rebuilds the list in a fixed order: fixed features first, then the optional and custom
     * groups, which are returned empty here.
     */
    public static void initFeatureList(HybridInfo hybridInfo) {
        sFeatureInfoList.clear();
        sFeatureInfoList.addAll(getFixedFeatureList(hybridInfo));
        sFeatureInfoList.addAll(getOptionalFeatureList());
        sFeatureInfoList.addAll(getDiyFeatureList());
    }

    /**
     * Channel order follows the checks below, not the creation order: WX and WX_CIRCLE together
     * under the shareWeiXin flag, then WEIBO, ALIPAY and DD. With every flag off, the list is
     * empty.
     */
    public static void initShareList() {
        sShareInfoList.clear();
        ShareChannelInfo shareWeibo = new ShareChannelInfo();
        shareWeibo.setShareChannel(ShareChannelInfo.ShareChannel.WEIBO);
        ShareChannelInfo shareWeixin = new ShareChannelInfo();
        shareWeixin.setShareChannel(ShareChannelInfo.ShareChannel.WX);
        ShareChannelInfo shareWXCircle = new ShareChannelInfo();
        shareWXCircle.setShareChannel(ShareChannelInfo.ShareChannel.WX_CIRCLE);
        ShareChannelInfo shaAlipay = new ShareChannelInfo();
        shaAlipay.setShareChannel(ShareChannelInfo.ShareChannel.ALIPAY);
        ShareChannelInfo shaDD = new ShareChannelInfo();
        shaDD.setShareChannel(ShareChannelInfo.ShareChannel.DD);

        if (HybridConfig.getInstance().shareWeiXin) {
            sShareInfoList.add(shareWeixin);
            sShareInfoList.add(shareWXCircle);
        }
        if (HybridConfig.getInstance().shareWeiBo) {
            sShareInfoList.add(shareWeibo);
        }
        if (HybridConfig.getInstance().shareAlipay) {
            sShareInfoList.add(shaAlipay);
        }
        if (HybridConfig.getInstance().shareDD) {
            sShareInfoList.add(shaDD);
        }
    }

    public static List<ShareChannelInfo> getShareInfoList() {
        return sShareInfoList;
    }

    /**
     * Scans by enum identity and returns true if the channel appears anywhere in the list; an
     * empty list gives false.
     */
    public static boolean isShareOn(ShareChannelInfo.ShareChannel shareChannel) {
        boolean status = false;
        for (int i = 0; i < sShareInfoList.size(); i++) {
            if (shareChannel == sShareInfoList.get(i).getShareChannel()) {
                status = true;
            }
        }
        return status;
    }

    /**
     * Picks the title, target URL, image and description by the detail's type. The content keeps a
     * default description unless the type sets its own, and the image stays empty except for
     * SUBJECT and INTEGRATE. A null type throws from the switch.
     */
    public static void initShareData(ShareUtil shareUtil, ShareDetailInfo shareDetailInfo) {
        String title = "";
        String imgUrl = "";
        String targetUrl = "";
        String content = "点击可查看更多";
        switch (shareDetailInfo.getType()) {
            case SERVICE:
                title = "我正在使用" + shareDetailInfo.getServiceName() + "服务";
                targetUrl = shareDetailInfo.getServiceUrl();
                content = "查询办事一站搞定，实名刷脸全网通办!";
                break;
            case NEWS:
                title = shareDetailInfo.getTitle();
                // NEWS and ACTIVITY read getUrl, while SUBJECT, INTEGRATE and the default read
                // getShareUrl, which BottomController fills from the page in its subject and
                // common fallback paths.
                targetUrl = shareDetailInfo.getUrl();
                break;
            case SUBJECT:
                title = shareDetailInfo.getName();
                content = shareDetailInfo.getIntro();
                imgUrl = shareDetailInfo.getImg();
                targetUrl = shareDetailInfo.getShareUrl();
                break;
            case INTEGRATE:
                title = shareDetailInfo.getName();
                content = shareDetailInfo.getIntro();
                imgUrl = shareDetailInfo.getImg();
                targetUrl = shareDetailInfo.getShareUrl();
                break;
            case ACTIVITY:
                title = shareDetailInfo.getTitle();
                targetUrl = shareDetailInfo.getUrl();
                break;
            default:
                title = shareDetailInfo.getTitle();
                targetUrl = shareDetailInfo.getShareUrl();
                break;
        }
        // All four fields are always set, so values from an earlier share are overwritten, with an
        // empty image URL where none applies.
        shareUtil.setTitleStr(title);
        shareUtil.setImageUrl(imgUrl);
        shareUtil.setShareUrl(targetUrl);
        shareUtil.setContentStr(content);
    }

    public static List<FeatureInfo> getFeatureList() {
        return sFeatureInfoList;
    }

    private static boolean isCollected() {
        return false;
    }

    private static boolean isSubscribed() {
        return false;
    }

    /**
     * Copy and refresh are always present. Collection is added only when the page allows
     * collection, and subscribe plus evaluate only for SERVICE pages, so a collectable news page
     * yields copy, refresh and collection. A null hybridInfo yields just the first two.
     */
    private static List<FeatureInfo> getFixedFeatureList(HybridInfo hybridInfo) {
        List<FeatureInfo> infoList = new ArrayList<>();
        FeatureInfo copy = new FeatureInfo();
        copy.setImgResId(R.drawable.dthybrid_ic_copy);
        copy.setFeatureEnum(FeatureEnum.COPY);
        copy.setName("复制链接");

        FeatureInfo reload = new FeatureInfo();
        reload.setImgResId(R.drawable.dthybrid_ic_refresh);
        reload.setFeatureEnum(FeatureEnum.REFRESH);
        reload.setName("刷新");

        FeatureInfo collection = new FeatureInfo();
        collection.setOperateStatus(isCollected());
        collection.setFeatureEnum(FeatureEnum.COLLECTION);
        collection.setImgResId(isCollected() ? R.drawable.dthybrid_ic_feature_collected : R.drawable.dthybrid_ic_feature_collect);
        collection.setName("收藏");

        FeatureInfo subscribe = new FeatureInfo();
        subscribe.setOperateStatus(isSubscribed());
        subscribe.setFeatureEnum(FeatureEnum.SUBSCRIBE);
        subscribe.setImgResId(isSubscribed() ? R.drawable.dthybrid_ic_feature_subscribed : R.drawable.dthybrid_ic_feature_subscribe);
        subscribe.setName("订阅");

        FeatureInfo evaluate = new FeatureInfo();
        evaluate.setFeatureEnum(FeatureEnum.EVALUATE);
        evaluate.setImgResId(R.drawable.dthybrid_ic_feature_evaluate);
        evaluate.setName("查看评价");
        infoList.add(copy);
        infoList.add(reload);
        if (hybridInfo != null && hybridInfo.isCanCollection()) {
            infoList.add(collection);
        }
        if (hybridInfo != null && hybridInfo.getType() == HybridInfo.Type.SERVICE) {
            infoList.add(subscribe);
            infoList.add(evaluate);
        }
        return infoList;
    }

    private static List<FeatureInfo> getOptionalFeatureList() {
        return new ArrayList<>();
    }

    private static List<FeatureInfo> getDiyFeatureList() {
        return new ArrayList<>();
    }

    /**
     * Replaces every entry with the same FeatureEnum by the given instance; an enum that is not in
     * the list leaves the list unchanged.
     */
    public static void updateList(FeatureInfo featureInfo) {
        for (int i = 0; i < sFeatureInfoList.size(); i++) {
            if (sFeatureInfoList.get(i).getFeatureEnum() == featureInfo.getFeatureEnum()) {
                sFeatureInfoList.set(i, featureInfo);
            }
        }
    }

    /**
     * Returns the last match for the enum, or null when none is present, e.g. SUBSCRIBE on a
     * non-service page.
     */
    public static FeatureInfo getFeatureInfoByEnum(FeatureEnum featureEnum) {
        FeatureInfo featureInfo = null;
        for (int i = 0; i < sFeatureInfoList.size(); i++) {
            if (sFeatureInfoList.get(i).getFeatureEnum() == featureEnum) {
                featureInfo = sFeatureInfoList.get(i);
            }
        }
        return featureInfo;
    }
}
