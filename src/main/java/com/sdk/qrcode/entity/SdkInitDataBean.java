/*
 * Collects initialisation inputs: app and device details, merchant, network address, public key,
 * version and token. setCommonInfo sets the address, merchant and key together, while setUserInfo
 * sets only the token. The schema getters rebuild their strings from the current fields on every
 * call.
 */
package com.sdk.qrcode.entity;

public class SdkInitDataBean extends BaseMetaBean {
    private String appPackageName;
    private String brand;
    private String deviceCoding;
    private String merchant;
    private String networkUrl;
    private String publicKey;
    private int sVersion;
    private String token;

    public SdkInitDataBean() {
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceCoding() {
        return deviceCoding;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getNetworkUrl() {
        return networkUrl;
    }

    /**
     * Merchant and token are joined as given, so a null one appears as the text null; for example,
     * merchant m1 gives channel=m1.
     */
    public String getPermissionSchema() {
        return "com.qdmetro://thirdPermission?channel=" + merchant + "&appName=青岛地铁APP&phone=" + token;
    }

    public String getPublicKey() {
        return publicKey;
    }

    /**
     * Uses String.concat, so a null merchant throws a NullPointerException rather than producing
     * text.
     */
    public String getQdMetroReturnSchema() {
        return "com.qdmetro.permission://".concat(merchant);
    }

    /**
     * Prefixes the merchant with al; for example, m1 gives alm1.
     */
    public String getSignSchema() {
        return "al".concat(merchant);
    }

    public String getToken() {
        return token;
    }

    public int getsVersion() {
        return sVersion;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCommonInfo(String networkUrl, String merchant, String publicKey) {
        this.networkUrl = networkUrl;
        this.merchant = merchant;
        this.publicKey = publicKey;
    }

    public void setDeviceCoding(String deviceCoding) {
        this.deviceCoding = deviceCoding;
    }

    public void setUserInfo(String token) {
        this.token = token;
    }

    public void setsVersion(int sVersion) {
        this.sVersion = sVersion;
    }
}
