/*
 * Collects app usage statistics and posts them as JSON to a collection server whose base URL is
 * kept in shared preferences. The host calls init once, then onResume/onPause from each screen,
 * onPageStart/onPageEnd around page changes, and userLogin/userOutLogin or happenEvent as needed.
 * Foreground seconds are summed in preferences under runTime and runUserTime. Thirty seconds after
 * the last onPause, a handler task sends a close event with those totals and zeroes them, and the
 * next onResume sends a fresh start event. Each payload is built on the calling thread into a
 * static JSON field and posted from a new thread by a small Runnable, while session data such as
 * page count, timestamps, IP and region codes lives in SingleTon.
 */
package valleto.valleto;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so there is one statistics session per process; most methods call
 * SharedPreferencesUtil2.getInstance() without a null check, so init must run before them.
 */
public class ValleTo {

    /**
     * Set by init and cleared by killProcess; payload builders pass it to the channel, network and
     * resolution lookups.
     */
    private static Context mContext;
    private static String mAppKey;
    /**
     * Null or empty means no user is logged in; this chooses between the user and anonymous
     * payload variants.
     */
    private static String mUserName;
    private static int mUserType;
    private static String mVersion;
    /**
     * Supplied by init and returned by tel() as the deviceKey of every payload.
     */
    private static String mDeviceId;

    /**
     * Each of these holds the payload last built by its builder method; the matching Runnable
     * copies its string when constructed.
     */
    private static JSONObject initjson;
    private static JSONObject initWithUserjson;
    private static JSONObject closejson;
    private static JSONObject closeWithUserjson;
    private static JSONObject appUdatejson;
    private static JSONObject pushPathjson;
    private static JSONObject happenEventJson;

    /**
     * Set by the delayed close task so the next onResume knows the session was closed and must
     * send a new start event.
     */
    private static boolean fromBack;

    /**
     * Null before init and after killProcess.
     */
    public static Context getContext() {
        return mContext;
    }

    public static void init(Context context,String appKey,String userName,int userType,String url,String deviceId){
        mContext = context;
        // Must come first: the URL store below and nearly every other method read
        // SharedPreferencesUtil2.getInstance().
        SharedPreferencesUtil2.init(mContext,"midanor_preference", Context.MODE_MULTI_PROCESS);

        // A null url keeps whatever base URL was stored earlier; with nothing stored, requests go
        // to the bare path.
        if (url != null){
            SharedPreferencesUtil2.getInstance().putString(GlobalConstant.URL,url);
        }

        // If the package lookup fails, mVersion stays unset and payloads carry no real version.
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            mVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mAppKey = appKey;
        mUserName = userName;
        mUserType = userType;
        mDeviceId = deviceId;

        // Starts the chain GET_IP, then getIp() with the returned address, then startStatistics(),
        // all on this worker thread, so the start event is sent only after both lookups.
        new Thread(new getIpRunnable()).start();

        // A non-zero runTime is left over from an earlier process, for example after killProcess
        // cancelled the delayed close; close(1) reports it and zeroes both counters. The user name
        // has just been set, so a non-empty userName selects the user variant.
        if (0 != SharedPreferencesUtil2.getInstance().getLong(GlobalConstant.RUN_TIME,0)){
            close(1);
        }

    }

    /* 用户登录 调接口*/
    public static void userLogin(String userName,int userType) {

        // Stores the user before sending, so later close and onPause calls treat the session as
        // logged in.
        mUserName = userName;
        mUserType = userType;

        // Sends a start event with operationType 3; InitDataWithUser also resets
        // SingleTon.startUserTime.
        InitDataWithUser(mUserName,mUserType,3);
    }

    /* 用户退出登录 调接口*/
    public static void userOutLogin(){

        // The user time summed by earlier onPause calls; the app runtime is sent as 0 on logout.
        long userRunTime = SharedPreferencesUtil2.getInstance().getLong(GlobalConstant.RUN_USER_TIME,0);

        // Sent before the name is cleared, so the payload still carries the user who is logging
        // out, with operationType 4.
        DestroyDataWithUser(0,userRunTime,4);
        SharedPreferencesUtil2.getInstance().putLong(GlobalConstant.RUN_USER_TIME,0);
        mUserName = "";
        mUserType = 0;
        // Nulling both timestamps keeps onPause from adding user time until the next login.
        SingleTon.startUserTime = null;
        SingleTon.stopUserTime = null;
    }

    /**
     * activity或fragement OnResume时调用
     * @param context
     */
    public static void onResume(Context context) {

        // A running count of resumes in this process, sent as viewPageNum on close and
        // currentPageNum on path pushes.
        SingleTon.viewPagerNum++;

        /*应用启动统计*/
        SingleTon.startTime = new Date();
        // User time is tracked only while a user name is set.
        if (!TextUtils.isEmpty(mUserName)){
            SingleTon.startUserTime = SingleTon.startTime;
        }

        // Cancels the close posted by the last onPause, so moving between screens within 30
        // seconds keeps one session open.
        stopAppHandler.removeCallbacksAndMessages(null);
        // fromBack is true only after the delayed close has run and sent a stop event, so a new
        // start event is needed.
        if (fromBack){
            if (!TextUtils.isEmpty(mUserName)){
                // 用户登录
                InitDataWithUser(mUserName,mUserType,1);
            }else {
                //无用户登录
                InitDataWithOutUser();
            }
            fromBack = false;
        }

    }

    /**
     * activity 或fragement OnPause时调用
     * @param context
     */
    public static void onPause(Context context) {
        /*应用关闭统计*/
        SingleTon.stopTime = new Date();
        if (!TextUtils.isEmpty(mUserName)){
            SingleTon.stopUserTime = SingleTon.stopTime;
        }

        if (SingleTon.stopTime != null && SingleTon.startTime != null){
            // Whole seconds, truncated: a start at 10:00:00.000 and a stop at 10:00:07.500 add 7
            // to runTime.
            long appRunTime = (SingleTon.stopTime.getTime() - SingleTon.startTime.getTime())/1000;

            // Milliseconds, not seconds; for the example above this is 7500, and the next
            // onPageStart sends it as activeTime.
            SingleTon.pageActionTime = SingleTon.stopTime.getTime() - SingleTon.startTime.getTime();

            // Null when init never ran; the time is then dropped.
            if (SharedPreferencesUtil2.getInstance() != null) {
                long localRunTime = SharedPreferencesUtil2.getInstance().getLong(GlobalConstant.RUN_TIME, 0) + appRunTime;
                SharedPreferencesUtil2.getInstance().putLong(GlobalConstant.RUN_TIME, localRunTime);
            }
        }

        if (SingleTon.stopUserTime != null && SingleTon.startUserTime != null){
            long userRunTime = (SingleTon.stopUserTime.getTime() - SingleTon.startUserTime.getTime()) / 1000;

            if (SharedPreferencesUtil2.getInstance() != null){
                long localUserRunTime = SharedPreferencesUtil2.getInstance().getLong(GlobalConstant.RUN_USER_TIME,0) + userRunTime;
                SharedPreferencesUtil2.getInstance().putLong(GlobalConstant.RUN_USER_TIME,localUserRunTime);
            }
        }

        // The handler comes from new Handler() in a static initializer, so it runs tasks on the
        // Looper of the thread that first loaded this class. If no onResume follows within 30000
        // ms, the runnable sends the close.
        stopAppHandler.postDelayed(runnable, 30000);

    }

    /**
     * 页面跳转路径推送 在页面创建调用
     * @param pageStartName
     */
    public static void onPageStart(String pageStartName){

        // The first page has no recorded end page, so it is pushed with referrer "0" and time 0.
        // Later pages use the previous page name and the last resume-to-pause span.
        SingleTon.pageStartName = pageStartName;

        if (!TextUtils.isEmpty(SingleTon.pageEndName)){
            pushPath(SingleTon.pageEndName,pageStartName,SingleTon.pageActionTime);
        }else {
            pushPath("0",pageStartName,0);
        }

    }

    /**
     * 页面跳转路径推送 在页面销毁调用
     * @param pageEndName
     */
    public static void onPageEnd(String pageEndName){
        // Only stores the name; it becomes the referrer of the next onPageStart.
        SingleTon.pageEndName = pageEndName;
    }

    /*杀掉应用退出调接口*/
    static final Handler stopAppHandler = new Handler();
    /**
     * Runs on the handler thread 30 seconds after the last onPause that no onResume cancelled.
     */
    static Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // Set before sending, so even a resume racing with the close will send a new start
            // event.
            fromBack = true;

            close(2);
            // Drops any other pending post of this same task.
            stopAppHandler.removeCallbacks(this);
        }
    };

    /**
     *
     * @param flag type=1 应用失败重启或重新进入应用调关闭接口使用
     *             type=2 应用停留后台30秒后，服务关闭时调用接口使用
     */
    public static void close(int flag){

        // Totals accumulated by onPause since the last close, in seconds.
        long appRunTime = SharedPreferencesUtil2.getInstance().getLong(GlobalConstant.RUN_TIME,0);
        long userRunTime = SharedPreferencesUtil2.getInstance().getLong(GlobalConstant.RUN_USER_TIME,0);

        // The user variant sends operationType 2 together with the user time; the anonymous
        // variant hard-codes a user time of 0.
        if (!TextUtils.isEmpty(mUserName)){
            //有用户
            DestroyDataWithUser(appRunTime,userRunTime,2);
        }else {
            //无用户
            DestroyData(appRunTime);
        }

        // Resetting after the send is harmless: each Runnable copied its body when it was
        // constructed inside the call above.
        SharedPreferencesUtil2.getInstance().putLong(GlobalConstant.RUN_TIME,0);
        SharedPreferencesUtil2.getInstance().putLong(GlobalConstant.RUN_USER_TIME,0);

    }

    /**
     * 杀掉进程时调用 在当前正在使用的activity中的onDestroy()中调用杀掉进程之前界面停留接口调用
     * @param context
     */
    public static void killProcess(Context context){
        // Lets the payload builders use a context even when init never ran in this process.
        if (mContext == null){
            mContext = context;
        }
        // Records the final foreground time into runTime, and the removal below then cancels the
        // close that onPause just posted. No stop event is sent here; the stored time is reported
        // by close(1) on the next init.
        onPause(context);
        if (stopAppHandler != null){
            stopAppHandler.removeCallbacksAndMessages(null);
        }

        // Later payload builds get no channel, network or resolution value, because these lookups
        // return null or an empty string for a null context.
        mContext = null;

    }

    /*获取ip并拿到市一级区划码*/
    public static void getIp(){
        try {

            // The IP from GET_IP is appended to the query without encoding; SingleTon.ip holds
            // whatever the server returned.
            String result = HttpURLConnectionUtils.getJsonByInternet(SharedPreferencesUtil2.getInstance().getString(GlobalConstant.URL,"") + GlobalConstant.GET_CITY_CODE + "?ip=" + SingleTon.ip);

            Log.e("ip data","the get ip data is:" + result);

            if (!TextUtils.isEmpty(result)){
                JSONObject jsonObject = new JSONObject(result);

                // getJSONObject throws a JSONException when "data" is absent. The catch below then
                // sends the start event with the fallback region.
                if (jsonObject.getJSONObject("data") != null){
                    JSONObject dataobj = jsonObject.getJSONObject("data");

                    if (dataobj == null){
                        return;
                    }

                    // All three keys are read before any field is assigned. A missing key throws,
                    // skips the assignments and lands in the catch, which writes the fallback
                    // codes.
                    String provinceId = dataobj.getString("region_id");
                    String cityId = dataobj.getString("city_id");
                    String districtId = dataobj.getString("county_id");

                    SingleTon.provinceId = provinceId;
                    SingleTon.cityId = cityId;
                    SingleTon.districtId = districtId;

                }

                // Sent whether the region came from the response or not, as long as the body was
                // non-empty.
                startStatistics();

            }else {

                // Fixed fallback region codes, the same ones the catch block uses.
                SingleTon.provinceId = "370000";
                SingleTon.cityId = "370200";
                SingleTon.districtId = "370299";

                startStatistics();

            }

        } catch (JSONException e) {
            e.printStackTrace();
            SingleTon.provinceId = "370000";
            SingleTon.cityId = "370200";
            SingleTon.districtId = "370299";
            startStatistics();
        }
    }

    /**
     * 用户是否登录，调用不同接口
     */
    public static void startStatistics(){

        // Both branches send operationType 1 to the start endpoint.
        if (!TextUtils.isEmpty(mUserName)){
            InitDataWithUser(mUserName,mUserType,1);
        }else {
            InitDataWithOutUser();
        }

    }

    /*无用户登录初始化数据整理*/
    public static synchronized void InitDataWithOutUser(){
        //数据整理 post到服务器

        /* 启动设备 time*/
        SingleTon.startTime = new Date();

        // Synchronized on the class, and it also resets SingleTon.startTime, so the next onPause
        // measures from this moment rather than from onResume.
        Map<String,Object> params = new HashMap<>();
        params.put("appKey",mAppKey);
        params.put("deviceKey",tel());
        params.put("version",mVersion);
        // Null when there is no context or no channel meta-data; the fixed string "midanor" is
        // sent instead.
        if (getChannelName(mContext) != null){
            params.put("channel",getChannelName(mContext));
        }else {
            params.put("channel","midanor");
        }

        params.put("machine",android.os.Build.MODEL);//型号
        // Null without a context or active network, and "" for network types not mapped below.
        params.put("network",getConnectedType(mContext));//网络类型
        params.put("countryId","86");//国家
        params.put("provinceId",SingleTon.provinceId);//省市码
        params.put("cityId",SingleTon.cityId);//市城区码
        params.put("districtId",SingleTon.districtId);//区县码

        params.put("operator",android.os.Build.MANUFACTURER);//设备厂商

        params.put("operatingSystem",Build.VERSION.RELEASE);//操作系统版本
        params.put("resolution",screenResolution(mContext));//机器分辨率 高*宽

        // Sent as strings here, while the user variant sends numbers, so the JSON types differ
        // between the two start payloads.
        params.put("userType","0");//用户类型
        params.put("username","");//用户标识
        params.put("operationType","1");//操作标识 1 启动 2关闭 3 用户登录 4用户退出

        initjson = new JSONObject(params);

        // The Runnable's field initializer runs in this constructor call, still inside the
        // synchronized method, so it captures exactly this payload.
        new Thread(new appStartRunnable()).start();

    }

    /*启动设备*/
    static class appStartRunnable implements Runnable{
        /**
         * Copied once at construction on the caller's thread; later changes to initjson do not
         * affect this request.
         */
        private final String body = initjson.toString();
        @Override
        public void run() {

            // The server response is ignored, and nothing retries a failed post.
            HttpURLConnectionUtils.postDownloadJson(SharedPreferencesUtil2.getInstance().getString(GlobalConstant.URL,"") + GlobalConstant.APP_START,body);

        }
    }

    /*有用户登录初始化数据整理*/
    private static synchronized void InitDataWithUser(String username, int userType,int operflag){
        //数据整理 post到服务器

        /* 启动设备 time*/
        SingleTon.startUserTime = new Date();

        // Same fields as the anonymous start, but the user type, name and operation flag come from
        // the arguments as numbers.
        Map<String,Object> params = new HashMap<>();
        params.put("appKey", mAppKey);
        params.put("deviceKey", tel());
        params.put("version", mVersion);
        if (getChannelName(mContext) != null) {
            params.put("channel", getChannelName(mContext));
        } else {
            params.put("channel", "midanor");
        }

        params.put("machine", android.os.Build.MODEL);//型号
        params.put("network", getConnectedType(mContext));//网络类型
        params.put("countryId", "86");//国家
        params.put("provinceId", SingleTon.provinceId);//省市码
        params.put("cityId", SingleTon.cityId);//市城区码
        params.put("districtId", SingleTon.districtId);//区县码

        params.put("operator", android.os.Build.MANUFACTURER);//设备厂商

        params.put("operatingSystem", Build.VERSION.RELEASE);//操作系统版本
        params.put("resolution", screenResolution(mContext));//机器分辨率 高*宽

        params.put("userType", userType);//用户类型
        params.put("username", username);//用户标识
        params.put("operationType", operflag);//操作标识 1 启动 2关闭 3 用户登录 4用户退出

        initWithUserjson = new JSONObject(params);

        new Thread(new appStartWithUserRunnable()).start();
    }

    /*启动应用*/
    static class appStartWithUserRunnable implements Runnable{
        /**
         * Snapshot taken when the Runnable is constructed, as in appStartRunnable.
         */
        private final String body = initWithUserjson.toString();
        @Override
        public void run() {
            HttpURLConnectionUtils.postDownloadJson(SharedPreferencesUtil2.getInstance().getString(GlobalConstant.URL,"") + GlobalConstant.APP_START,body);
        }
    }

    /**
     *
     * @param appRunTime 应用使用时长
     */
    private static void DestroyData(long appRunTime) {

        // Anonymous stop payload; runTime is the summed seconds passed by close.
        Map<String,Object> params = new HashMap<>();
        params.put("appKey", mAppKey);
        params.put("deviceKey", tel());
        params.put("version", mVersion);
        if (getChannelName(mContext) != null) {
            params.put("channel", getChannelName(mContext));
        } else {
            params.put("channel", "midanor");
        }

        params.put("machine", android.os.Build.MODEL);//型号
        params.put("network", getConnectedType(mContext));//网络类型
        params.put("countryId", "86");//国家
        params.put("provinceId", SingleTon.provinceId);//省市码
        params.put("cityId", SingleTon.cityId);//市城区码
        params.put("districtId", SingleTon.districtId);//区县码

        params.put("runTime", appRunTime);

        params.put("operator", android.os.Build.MANUFACTURER);//设备厂商

        // The cumulative resume count, not the number of distinct pages.
        params.put("viewPageNum", SingleTon.viewPagerNum);
        params.put("operatingSystem", Build.VERSION.RELEASE);//操作系统版本
        params.put("resolution", screenResolution(mContext));//机器分辨率 高*宽

        params.put("userType", "0");//用户类型
        params.put("username", "");//用户标识
        params.put("userRuntime", "0");//用户停留时间
        params.put("operationType", "2");//操作标识 1 启动 2关闭 3 用户登录 4用户退出

        closejson = new JSONObject(params);

        new Thread(new appStopRunnable()).start();
    }

    /*关闭应用*/
    static class appStopRunnable implements Runnable{
        /**
         * Captures closejson as it is at construction.
         */
        private final String body = closejson.toString();
        @Override
        public void run() {
            HttpURLConnectionUtils.postDownloadJson(SharedPreferencesUtil2.getInstance().getString(GlobalConstant.URL,"") + GlobalConstant.APP_STOP,body);
        }
    }

    /**
     *
     * @param appRunTime 应用使用时长
     * @param userRunTime 用户使用时长
     * @param operflag 操作类型
     */
    private static void DestroyDataWithUser(long appRunTime,long userRunTime, int operflag){

        // Unlike InitDataWithUser, the user type and name come from the static fields, so callers
        // must send before clearing them, as userOutLogin does.
        Map<String,Object> params = new HashMap<>();
        params.put("appKey", mAppKey);
        params.put("deviceKey", tel());
        params.put("version", mVersion);
        if (getChannelName(mContext) != null) {
            params.put("channel", getChannelName(mContext));
        } else {
            params.put("channel", "midanor");
        }

        params.put("machine", android.os.Build.MODEL);//型号
        params.put("network", getConnectedType(mContext));//网络类型
        params.put("countryId", "86");//国家
        params.put("provinceId", SingleTon.provinceId);//省市码
        params.put("cityId", SingleTon.cityId);//市城区码
        params.put("districtId", SingleTon.districtId);//区县码

        params.put("runTime", appRunTime);

        params.put("operator", android.os.Build.MANUFACTURER);//设备厂商

        params.put("viewPageNum", SingleTon.viewPagerNum);
        params.put("operatingSystem", Build.VERSION.RELEASE);//操作系统版本
        params.put("resolution", screenResolution(mContext));//机器分辨率 高*宽

        params.put("userType", mUserType);//用户类型
        params.put("username", mUserName);//用户标识
        // Seconds summed by onPause while a user was logged in.
        params.put("userRuntime", userRunTime);//用户停留时间
        params.put("operationType", operflag);//操作标识 1 启动 2关闭 3 用户登录 4用户退出

        closeWithUserjson = new JSONObject(params);

        new Thread(new appStopWithUserRunnable()).start();
    }

    /*有用户登录时关闭应用*/
    static class appStopWithUserRunnable implements Runnable{
        /**
         * Captures closeWithUserjson as it is at construction.
         */
        private final String body = closeWithUserjson.toString();
        @Override
        public void run() {
            HttpURLConnectionUtils.postDownloadJson(SharedPreferencesUtil2.getInstance().getString(GlobalConstant.URL,"") + GlobalConstant.APP_STOP,body);
        }
    }

    /**
     * 应用更新
     */
    private static void versionUpdate(){
        // Payload for an upgrade event: current version and channel, plus the previous ones read
        // from preferences.
        Map<String,Object> params = new HashMap<>();
        params.put("appKey",mAppKey);
        params.put("deviceKey",tel());
        params.put("version",mVersion);//升级后版本号
        // Empty when nothing is stored under old_version; the same holds for oldChannel below.
        params.put("oldVersion",SharedPreferencesUtil2.getInstance().getString(GlobalConstant.OLD_VERSION,""));//升级前版本号
        if (getChannelName(mContext) != null){
            params.put("channel",getChannelName(mContext));//升级后渠道
        }else {
            params.put("channel","midanor");
        }
        params.put("oldChannel", SharedPreferencesUtil2.getInstance().getString(GlobalConstant.OLD_CHANNEL,""));

        appUdatejson = new JSONObject(params);

        new Thread(new appUpdateRunnable()).start();

    }

    /*应用更新*/
    static class appUpdateRunnable implements Runnable{

        @Override
        public void run() {
            // Unlike the other Runnables, this one reads appUdatejson only when it runs on the
            // worker thread, so it posts whatever payload the field holds at that moment.
            HttpURLConnectionUtils.postDownloadJson(SharedPreferencesUtil2.getInstance().getString(GlobalConstant.URL,"") + GlobalConstant.APP_VERSION_UPDATE,appUdatejson.toString());
        }
    }

    /**
     * 跳转路径推送
     * @param pageEndName
     * @param pageStartName
     * @param pageActionTime
     */
    private static void pushPath(String pageEndName, String pageStartName,long pageActionTime){

        // Path payload with no channel or device fields beyond deviceKey; both page names are
        // passed through as given.
        Map<String,Object> params = new HashMap<>();
        params.put("appKey",mAppKey);
        params.put("deviceKey",tel());
        params.put("version",mVersion);
        // Sent as a string, while the close payloads send the same counter as a number.
        params.put("currentPageNum",String.valueOf(SingleTon.viewPagerNum));//已浏览页面数（onResume时+1）
        params.put("referUrl",pageEndName);
        params.put("toUrl",pageStartName);
        // Milliseconds, taken from SingleTon.pageActionTime.
        params.put("activeTime",pageActionTime);//跳转页面停留时间
        pushPathjson = new JSONObject(params);

        new Thread(new pushPathRunnable()).start();
    }

    /*跳转路径推送*/
    static class pushPathRunnable implements Runnable{
        /**
         * Captures pushPathjson as it is at construction.
         */
        private final String body = pushPathjson.toString();
        @Override
        public void run() {
            HttpURLConnectionUtils.postDownloadJson(SharedPreferencesUtil2.getInstance().getString(GlobalConstant.URL, "") + GlobalConstant.PUSH_PATH, body);
        }
    }

    /**
     * 客户自定义传值
     * @param eventId
     * @param entryMap
     */
    public static void happenEvent(String eventId, HashMap entryMap){
        // Custom event payload posted to the happenEvent endpoint.
        Map<String,Object> params = new HashMap<>();
        params.put("appKey",mAppKey);
        if (!TextUtils.isEmpty(mUserName)){
            // A logged-in user is identified by name; otherwise the device id from init is used.
            params.put("deviceKey", mUserName);//用户登录时为用户名,未登录时为设备id
        }else {
            params.put("deviceKey", tel());
        }
        params.put("version",mVersion);
        if (getChannelName(mContext) != null){
            params.put("channel",getChannelName(mContext));//渠道（无值传dtdream）
        }else {
            params.put("channel","midanor");
        }

        params.put("eventId", eventId);// 事件标识
        // Put into the params map as a nested map, so the event's entries appear under entryMap in
        // the posted JSON object.
        params.put("entryMap",entryMap); // 自定义事件map

        happenEventJson = new JSONObject(params);

        new Thread(new happenEventRunnable()).start();

    }

    /*事件传值*/
    static class happenEventRunnable implements Runnable{
        /**
         * Captures happenEventJson as it is at construction.
         */
        private final String body = happenEventJson.toString();
        @Override
        public void run() {
            HttpURLConnectionUtils.postDownloadJson(SharedPreferencesUtil2.getInstance().getString(GlobalConstant.URL, "") + GlobalConstant.HAPPEN_EVENT, body);

        }
    }

    /**
     * Started once by init; it fetches the client IP and then continues the region lookup on the
     * same thread.
     */
    static class getIpRunnable implements Runnable{
        @Override
        public void run() {
            try {

                // Uses the base URL stored by init, so it depends on init having stored a URL
                // before starting this thread.
                String result = HttpURLConnectionUtils.getJsonByInternet(SharedPreferencesUtil2.getInstance().getString(GlobalConstant.URL,"") + GlobalConstant.GET_IP);

                Log.e("statics","the ip data is:" + result);

                if (!TextUtils.isEmpty(result)){
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects the address as a string under "data"; a missing or non-string value
                    // throws and is only logged.
                    SingleTon.ip = jsonObject.getString("data");

                    // An empty response skips this call, so no start event is sent from init in
                    // that case.
                    getIp();

                }

            } catch (JSONException e) {
                // On a parse failure the chain stops here, and neither the region lookup nor the
                // start event runs.
                e.printStackTrace();

                Log.e("statics","getIp" + e.toString());

            }
        }
    }

    /*获取设备id*/
    public static String tel(){
        //由init传入
        return mDeviceId;
    }

    /*
     * 获取渠道号
     */
    public static String getChannelName(Context ctx) {
        // Every payload builder passes mContext, so this returns null after killProcess.
        if (ctx == null) {
            return null;
        }

        String channelName = null;

        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // Reads the application meta-data entry "UMENG_CHANNEL" from the manifest;
                        // an absent entry yields null.
                        channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channelName;
    }

    /**
     *  获取网络的连接类型
     * @param mContext
     * @return 网络连接类型
     */
    public static String getConnectedType(Context mContext) {
        // Returns "wifi", "wap" for MMS, "net" for SUPL or plain mobile, "" for any other
        // available type, and null otherwise.
        if (mContext != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when no network is active, which falls through to the null return.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                    return "wifi";
                else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE_MMS)
                    return "wap";
                else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE_SUPL
                        || mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                    return "net";
                else
                    return "";
            }
        }
        // Reached for a null context or when no available network is active.
        return null;

    }

    /**
     * 屏幕分辨率
     * @param context
     * @return 高*宽
     */
    public static String screenResolution(Context context) {
        // An empty string for a null context or missing metrics, so payloads still carry the key.
        if (context == null)	return "";
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        if(displayMetrics==null)	return "";

        int  screenWidthPixels = displayMetrics.widthPixels;
        int  screenHeightPixels = displayMetrics.heightPixels;

        // Height first: a 1080-wide, 1920-high portrait display gives "1920*1080".
        return screenHeightPixels+"*"+screenWidthPixels;
    }

}
