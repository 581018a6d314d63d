/*
 * Bundles a user-entered captcha code with its image captcha ID, both fixed by the constructor.
 */
package com.midanor.dtdataengine.body;

public class CheckImgCaptchaBody {

    /**
     * 用户输入的验证码
     */
    private String code;
    /**
     * 图片验证码ID
     */
    private String codeId;

    public CheckImgCaptchaBody(String code, String codeId) {
        this.code = code;
        this.codeId = codeId;
    }
}
