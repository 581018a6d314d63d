package valleto.valleto;

import java.util.Date;

/**
 * The statistics module's state for the running process: when the app and the logged-in user
 * started and stopped, the pages shown, and where the device is.
 */
public class SingleTon {

    public static Date startTime;
    public static Date stopTime;
    public static Date startUserTime;
    public static Date stopUserTime;

    public static String pageStartName;
    public static String pageEndName;
    public static long pageActionTime;
    public static int viewPagerNum;

    public static String ip;
    public static String provinceId;
    public static String cityId;
    public static String districtId;
}
