/*
 * Holds the app-wide data access points as public static fields: one local repository, a set of
 * remote repositories, a greenDAO session and several host addresses. initDataRepository stores
 * the Application and creates each repository. setDatabase opens a database file named after a
 * module and a user, and makes its session the shared sDaoSession. init passes environment
 * settings to RetrofitUtil. The backups, credit, proof-page and advertisement hosts each fall back
 * to sDefaultIP while unset, so setDefaultIP should run before those getters are read; until then
 * each getter returns null unless its own host was set.
 */
package com.midanor.dtdataengine;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.midanor.dtdataengine.local.LocalDataRepository;
import com.midanor.dtdataengine.local.greendao.DaoMaster;
import com.midanor.dtdataengine.local.greendao.DaoSession;
import com.midanor.dtdataengine.local.helper.DbOpenHelper;
import com.midanor.dtdataengine.remote.RemoteBackupsDataRepository;
import com.midanor.dtdataengine.remote.RemoteBusinessDataRepository;
import com.midanor.dtdataengine.remote.RemoteCardDataRepository;
import com.midanor.dtdataengine.remote.RemoteCommentDataRepository;
import com.midanor.dtdataengine.remote.RemoteCreditDataRepository;
import com.midanor.dtdataengine.remote.RemoteIntegralDataRepository;
import com.midanor.dtdataengine.remote.RemoteLegalDataRepository;
import com.midanor.dtdataengine.remote.RemoteMineDataRepository;
import com.midanor.dtdataengine.remote.RemoteNewsDataRepository;
import com.midanor.dtdataengine.remote.RemoteSearchDataRepository;
import com.midanor.dtdataengine.remote.RemoteSubscribeDataRepository;
import com.midanor.dtdataengine.remote.RemoteUserDataRepository;
import com.midanor.dtdataengine.utils.RetrofitUtil;

public class DataRepository {
    /**
     * Null until initDataRepository runs, like every repository field below.
     */
    public static LocalDataRepository sLocalDataRepository;
    public static RemoteNewsDataRepository sRemoteNewsDataRepository;
    public static RemoteUserDataRepository sRemoteUserDataRepository;
    public static RemoteBusinessDataRepository sRemoteBusinessDataRepository;
    public static RemoteSearchDataRepository sRemoteSearchDataRepository;
    public static RemoteCardDataRepository sRemoteCardDataRepository;
    public static RemoteCreditDataRepository sRemoteCreditDataRepository;
    public static RemoteSubscribeDataRepository sRemoteSubscribeDataRepository;
    public static RemoteCommentDataRepository sRemoteCommentDataRepository;
    public static RemoteIntegralDataRepository sRemoteIntegralDataRepository;
    public static RemoteLegalDataRepository sRemoteLegalDataRepository;
    public static RemoteMineDataRepository sRemoteMineDataRepository;
    public static RemoteBackupsDataRepository sRemoteBackupsDataRepository;

    /**
     * Set only by initDataRepository; setDatabase uses its own application argument, not this
     * field.
     */
    public static Application sApplication;
    /**
     * Only assigned through setDefaultIP. getBackupsIP, getCreditIP and getProveIP fall back to it.
     */
    public static String sDefaultIP;
    /**
     * Hosts of the backups switch and of the credit center, set through setBackupsIP and
     * setCreditIP. While unset, both services are reached on sDefaultIP.
     */
    public static String sBackupsIP;
    public static String sCreditIP;
    /**
     * Host of the nucleic-acid test proof page (its /index.html), set through setProveIP. While
     * unset, the page is looked for on sDefaultIP.
     */
    public static String sProveIP;
    /**
     * Null until setDatabase runs; each later call replaces it with a session on the newly named
     * file.
     */
    public static DaoSession sDaoSession;
    /**
     * Host of the home page's advertisement page, set through setADIP. While unset, the page is
     * on sDefaultIP.
     */
    public static String sADIP;



    /**
     * Each call builds a fresh instance of every repository and overwrites the previous ones, so
     * callers that copied an old reference keep using it.
     */
    public static void initDataRepository(Application application) {
        sApplication = application;
        sLocalDataRepository = new LocalDataRepository();
        sRemoteNewsDataRepository = new RemoteNewsDataRepository();
        sRemoteUserDataRepository = new RemoteUserDataRepository();
        sRemoteBusinessDataRepository = new RemoteBusinessDataRepository();
        sRemoteSearchDataRepository = new RemoteSearchDataRepository();
        sRemoteCardDataRepository = new RemoteCardDataRepository();
        sRemoteCreditDataRepository = new RemoteCreditDataRepository();
        sRemoteSubscribeDataRepository = new RemoteSubscribeDataRepository();
        sRemoteCommentDataRepository = new RemoteCommentDataRepository();
        sRemoteIntegralDataRepository = new RemoteIntegralDataRepository();
        sRemoteLegalDataRepository = new RemoteLegalDataRepository();
        sRemoteMineDataRepository = new RemoteMineDataRepository();
        sRemoteBackupsDataRepository = new RemoteBackupsDataRepository();
    }

    /**
     * 创建数据库
     * @param module 模块
     * @param userId 用户id
     */
    public static void setDatabase(Application application , String module , String userId){
        // The name is a plain concatenation with no separator, so module "a1" with user "2" and
        // module "a" with user "12" both open "a12qdzw.db"; a null module or user becomes the text
        // "null" in the name.
        DbOpenHelper mOpenHelper = new DbOpenHelper(application,
                module + userId + "qdzw.db");
        // The writable database is handed to DaoMaster, whose new session replaces the shared
        // sDaoSession.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        sDaoSession = mDaoMaster.newSession();
    }

    public static void setDefaultIP(String ip) {
        sDefaultIP = ip;
    }

    public static void setBackupsIP(String ip) {
        sBackupsIP = ip;
    }

    public static void setCreditIP(String ip) {
        sCreditIP = ip;
    }

    public static void setProveIP(String ip) {
        sProveIP = ip;
    }

    /**
     * Falls back only when sProveIP is null; a value set through setProveIP(""), for example, is
     * returned as the empty string.
     */
    public static String getProveIP() {
        return sProveIP != null ? sProveIP : sDefaultIP;
    }

    /**
     * Same null-only fallback as getProveIP.
     */
    public static String getBackupsIP() {
        return sBackupsIP != null ? sBackupsIP : sDefaultIP;
    }

    /**
     * Same null-only fallback as getProveIP.
     */
    public static String getCreditIP() {
        return sCreditIP != null ? sCreditIP : sDefaultIP;
    }

    public static void setADIP(String ip) {
        sADIP = ip;
    }

    /**
     * Same null-only fallback as getProveIP; sADIP itself is assigned only through setADIP.
     */
    public static String getADIP() {
        return sADIP != null ? sADIP : sDefaultIP;
    }

    /**
     * Only delegates to RetrofitUtil.init and creates no repositories; initDataRepository has to
     * be called separately.
     */
    public static void init(String environment, String flavor, boolean isQaServer){
        RetrofitUtil.init(environment, flavor, isQaServer);
    }
}
