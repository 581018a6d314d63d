package com.midanor.dtbase.common;

/**
 * Keys for stored user and app state plus shared type codes; changing a key string stops earlier
 * stored values from being found.
 */
public interface GlobalConstant {

    String U_USER_NAME = "user_name";//用户名
    String U_USER_ORIGINAL_NAME = "user_original_name";//用户真实名字
    String U_USER_SECRET_NAME = "user_secret_name";//用户加密名字
    String U_USER_PHONE = "phone";//用户手机号
    String U_ID_NUMBER = "id_number";//用户身份证号
    String U_ORIGINAL_ID_NUMBER = "id_original_number";
    String U_ACCESS_TOKEN = "access_token";//用户权限验证码
    String U_REFRESH_TOKEN = "refresh_token";//用户验证码刷新口令
    String U_AUTH_LEVEL = "auth_level";//用户身份认证等级
    String U_USER_TYPE = "user_type"; //用户类型
    String U_USER_ID = "user_id";//用户id
    String U_REAL_PEOPLE = "real_people";//是否实名人
    String U_USER_OWN = "user_own";//是否是自己的帐号登录
    String U_THIRD_LOGIN = "ThirdLogin";//第三方登录
    String V_NEW_FRIST = "new_version_frist";//新版本首次安装
    String CITY_CODE = "cityCode";//市区码

    String SERVICE_COMMENT_STATUS = "commentStatus";//办事评价情况

    String DEFAULT_CITY_CODE = "370299";//默认市区码 青岛市

    /**
     * 1 is also the fallback user type AuthorityAlterDialog reads when none is stored.
     */
    int PERSON = 1; //个人
    int LEGAL_PERSON = 2;//法人
    // 办事一体化 进入
    int INTEGRATED_PAGE = 3;
    int MAINTAIN = 4; // 功能维护

    /**
     * REMOVED has the same value 3 as INTEGRATED_PAGE, so the two cannot be told apart by value
     * alone.
     */
    int REMOVED = 3;
}
