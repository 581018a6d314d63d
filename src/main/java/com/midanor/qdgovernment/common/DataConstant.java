/*
 * Shared constants: string keys for cached data and version checks, timing values, and request
 * codes. The request codes 124, 10, 10001 and 52 are all different, so results and permission
 * callbacks can be told apart by code.
 */
package com.midanor.qdgovernment.common;

public interface DataConstant {
    String NEWS_DATA = "NewsData";
    String PEOPLE_DATA = "PeopleData";
    String WORK_DATA = "WorkData";
    String NEWS_LIST = "NewsList";
    String NEWS_CATEGORY = "NewsCategory";
    String COLLECTON_DATA = "CollectionData";
    String SERVICE_DATA = "ServiceData";
    String BANNER_DATA = "BannerData";
    String HOT_SERVICE_DATA = "HotServiceData";
    String EXHIBITION_BANNER_DATA = "ExhibitionBannerData";

    String CHECK_VERSION = "CheckVersion";
    String VERSION_CODE = "versionCode";
    String MUST_UPDATE = "1";
    int REFESH_VIEW = 0;
    int REFRESH_POST_TIME = 1000;
    int REQUECT_CODE_CAMEAR = 124;
    int REQUEST_WRITE_CODE = 10;
    int SCAN_CODE = 10001;
    int REQUEST_LOCATION_CODE = 52;

    String TEMP_PATH = "";
}
