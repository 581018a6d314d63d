package valleto.valleto;

/**
 * 常量类
 *
 */
public interface GlobalConstant {

    /* 市级市城区区县API码 (on the collection server, as the other paths) */
    String GET_CITY_CODE = "/service/getIpInfo.php";

    /* 应用启动接口的接口*/
    String APP_START = "/dataCollection/openApp";
    /* 应用退出接口的接口*/
    String APP_STOP = "/dataCollection/closeApp";
    /* 版本升级的接口*/
    String APP_VERSION_UPDATE = "/dataCollection/upgradeApp";
    /* 页面跳转路径推送的接口*/
    String PUSH_PATH = "/dataCollection/jumpPage";
    /* 事件传值接口 */
    String HAPPEN_EVENT = "/customEventDataCollection/happenEvent";
    /* 获取ip接口 */
    String GET_IP = "/util/getIp";

    /* 服务器地址的存储键 */
    String URL = "http://222.143.21.57:7001/";

    /**
     * Accumulated foreground seconds since the last close. These keys are shared across processes
     * through the multi-process preferences.
     */
    String RUN_TIME = "runTime";
    String RUN_USER_TIME = "runUserTime";
    /**
     * Previous version and channel for the update event.
     */
    String OLD_VERSION = "old_version";
    String OLD_CHANNEL = "old_channel";

}
