/*
 * Loads and assembles the data for the home screen. getBannerData starts a chain of remote
 * requests. Each step stores its response in a field, and its success and failure callbacks both
 * start the next step. The chain ends in setData, which merges those fields into one multitype
 * Items list and hands it to HomeFragment.initHomeData. The other public methods are single
 * requests (announcement page, unread count, hot words, skin, interest labels, intent details)
 * whose results go straight to the hosting fragment or activity. Only the fragment constructor
 * sets up the repositories and reusable holders that the chain reads.
 */
package com.midanor.qdgovernment.controller;

import android.util.Log;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.BannerInfo;
import com.midanor.dtdataengine.bean.CardBanner;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;
import com.midanor.dtdataengine.bean.DynamicSkinInfo;
import com.midanor.dtdataengine.bean.ExhibitionAttributeInfo;
import com.midanor.dtdataengine.bean.ExhibitionCategoryInfo;
import com.midanor.dtdataengine.bean.ExhibitionInfo;
import com.midanor.dtdataengine.bean.HomeIntendInfo;
import com.midanor.dtdataengine.bean.HomeTopImgAndHotInfo;
import com.midanor.dtdataengine.bean.HomeTopImgInfo;
import com.midanor.dtdataengine.bean.MineLabelInfo;
import com.midanor.dtdataengine.bean.SearchHotWordsInfo;
import com.midanor.dtdataengine.bean.SubscribeExhibitionInfoWithMore;
import com.midanor.dtdataengine.bean.SubscribeServiceInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.local.entity.CacheData;
import com.midanor.dtdataengine.remote.RemoteBusinessDataRepository;
import com.midanor.dtdataengine.remote.RemoteCardDataRepository;
import com.midanor.dtdataengine.resp.AnnouncementResp;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtdataengine.resp.CredentialsResp;
import com.midanor.dtdataengine.resp.SubscribeExhibitionInfoWithMoreResp;
import com.midanor.dthybridlib.internal.utils.ToastUtil;
import com.midanor.dtview.bean.SubscribeInfo;
import com.midanor.qdgovernment.MainApp;
import com.midanor.qdgovernment.activity.HomeAnnouncementActivity;
import com.midanor.qdgovernment.activity.HomeIntendDetailsActivity;
import com.midanor.qdgovernment.activity.QDBackupsAppActivity;
import com.midanor.qdgovernment.binder.HeaderImage;
import com.midanor.qdgovernment.fragment.HomeFragment;
import com.google.gson.Gson;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

public class HomeController extends BaseController {
    /**
     * Cache key under which saveDynamicSkinInfo stores the skin list as JSON, and which it deletes
     * when the server returns no skin.
     */
    public static final String DYNAMIC_SKIN_DATA = "dynamic_skin_data";
    /**
     * Set only by the fragment constructor, so the home chain that calls mRepo must run on a
     * controller built from a fragment.
     */
    private RemoteBusinessDataRepository mRepo;
    private RemoteCardDataRepository mCardRepo;
    private BannerInfo mBannerInfo;
    private ExhibitionInfo mExhibitionInfo;
    private HomeTopImgInfo mHeaderImages;
    private CardExhibitionInfo mCardExhibitionInfo;
    private CardExhibitionInfo mBannerExhibitionInfo;
    //存储订阅的服务
    private SubscribeExhibitionInfoWithMoreResp mSubscribeExhibitionInfo;
    /**
     * One list instance reused for every setData run; setData clears it first, so the fragment
     * always receives only the latest blocks.
     */
    private Items mItems = new Items();
    private HeaderImage mHeaderImage;
    private ExhibitionCategoryInfo mSpecialExhibitionCategoryInfo;
    private ExhibitionCategoryInfo mCommonExhibitionCategoryInfo;
    private ExhibitionInfo mNewExhibitionInfo;
    /**
     * Written by getBannerData and read by the later chain steps, so a newer getBannerData call
     * changes the code used by a chain still in flight.
     */
    private String cityCode = "";//设置默认值
    private AnnouncementResp mAnnouncementResp;
    private CredentialsResp mCredentialsResp;


    /**
     * Reused holder that setData fills with header images and the merged hot-service list; it is
     * created only in the fragment constructor.
     */
    private HomeTopImgAndHotInfo mHomeTopImgAndHotInfo;
    private static String sHomeCacheKey = "HomeFragment";

    private HomeIntendInfo mIntendInfo;
    /**
     * Extra services for the current area, appended after the hot services in setData; the request
     * failing, or returning null, sets this back to null.
     */
    private ExhibitionInfo mCurrentAreaExhibitionInfo;

    /**
     * 请求失败的总次数
     */
    public int errorCount;

    /**
     * Leaves mRepo, mCardRepo and the holders null, so only the methods that call DataRepository's
     * static repositories directly fit this constructor, such as getAnnouncement and
     * getIntendDetailsList.
     */
    public HomeController(BaseActivity activity) {
        super(activity);
    }

    public HomeController(BaseFragment baseFragment) {
        super(baseFragment);
        mRepo = DataRepository.sRemoteBusinessDataRepository;
        mCardRepo = DataRepository.sRemoteCardDataRepository;
        mNewExhibitionInfo = new ExhibitionInfo();
        mHomeTopImgAndHotInfo = new HomeTopImgAndHotInfo();
    }


    /**
     * 获取公告数据
     *
     * @param cityCode city code
     * @param pageNum  page number
     */
    public void getAnnouncement(String cityCode, int pageNum) {
        // Requests pages of 10 and casts mBaseActivity to HomeAnnouncementActivity without
        // checking, so only that activity should call this; failures are ignored.
        DataRepository.sRemoteBusinessDataRepository.getAnnouncement(cityCode, pageNum, 10, new IRequestCallback<AnnouncementResp>() {
            @Override
            public void onFetchSuccess(AnnouncementResp entry) {
              ((HomeAnnouncementActivity)mBaseActivity).setListData(entry);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
            }
        });
    }

    /**
     * 获取未读消息数量
     */
    public void fetchUnreadMsgCount() {
        String accessToken = SharedPreferencesUtil.getString("access_token", "");
        // Without a stored token no request is made, and the notification status stays as it was.
        if (accessToken.isEmpty()) {
            return;
        }

        DataRepository.sRemoteBusinessDataRepository.getUnreadMessageNum(accessToken, new IRequestCallback<Integer>() {
            @Override
            public void onFetchSuccess(Integer count) {
                if (mBaseFragment instanceof HomeFragment) {
                    ((HomeFragment) mBaseFragment).updateNotificationStatus(count);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {

            }
        });
    }
    /**
     * 爆款首页----第一组数据（第四个服务）
     */
    public void openExhibitionFirstData(String id) {
        // The area comes from the stored "cityCode" preference, defaulting to "370299", not from
        // the cityCode field.
        String area_code = SharedPreferencesUtil.getString("cityCode", "370299");
        DataRepository.sRemoteBusinessDataRepository.getServiceWithExhibitionByCode(SharedPreferencesUtil.getToken(), area_code, id, new IRequestCallback<CardExhibitionInfo>() {
            @Override
            public void onFetchSuccess(CardExhibitionInfo entry) {
                if (mBaseFragment instanceof HomeFragment) {
                    ((HomeFragment) mBaseFragment).open(entry);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                // Failure only counts the error; HomeFragment.open is not called.
                errorCount++;
            }
        });
    }

    public void getDynamicSkin() {
        DataRepository.sRemoteBusinessDataRepository.getDynamicSkin(new IRequestCallback<DynamicSkinInfo>() {
            @Override
            public void onFetchSuccess(DynamicSkinInfo dynamicSkinInfo) {
                // The cache is written before the fragment's initSkinData runs, so the new skin
                // entry is already stored or removed by then.
                saveDynamicSkinInfo(dynamicSkinInfo);
                if (mBaseFragment instanceof HomeFragment) {
                    ((HomeFragment) mBaseFragment).initSkinData();
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                // Unlike most steps here, a skin failure also shows the server's error detail as a
                // toast.
                Tools.showToast(errorMessage.getErrorDetail());
                errorCount++;
            }
        });
    }

    /**
     * 获取热词
     *
     * @param areaCode area code
     */
    public void searchHotWords(String areaCode) {
        // The code "370299" is sent unchanged; any other code gets "999" appended, e.g. "370211"
        // becomes "370211999".
        if (!areaCode.equals("370299")) {
            areaCode = areaCode + "999";//拼接只有地市的code
        }
        //请求热词
        DataRepository.sRemoteSearchDataRepository.searchHotWords(areaCode, new IRequestCallback<SearchHotWordsInfo>() {
            @Override
            public void onFetchSuccess(SearchHotWordsInfo entry) {
                setHotWord(entry);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                errorCount++;
            }
        });
    }

    /**
     * 获取首页所有数据
     *
     * @param cityCode city code
     */
    public void getBannerData(String cityCode, boolean showDialog) {
        // The inverse of showDialog goes as ParamInfo's first argument, with the key "BannerData".
        if (showDialog) {//需要弹dialog
            showDialog();
        }
        // Stored so that every later step reads the same code, not the method parameter.
        this.cityCode = cityCode;
        mRepo.fetchBannerData(new ParamInfo<>(!showDialog, new IRequestCallback<BannerInfo>() {
            @Override
            public void onFetchSuccess(BannerInfo bannerInfo) {
                mBannerInfo = bannerInfo;
                // The chain goes on whether this succeeds or fails: banner, hot services,
                // announcements, subscriptions and current area (when enabled), special
                // categories, common categories, intent, header images, card wallet, then setData.
                // One failed step never stops the page from being built.
                fetchHotServiceData(HomeController.this.cityCode, 1);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                // The chain is started before the possible redirect, so the fields still get
                // filled and setData still runs.
                fetchHotServiceData(HomeController.this.cityCode, 1);
                // Redirects to QDBackupsAppActivity only when the MainApp.mBackupsShow flag is the
                // string "false".
                if (MainApp.mBackupsShow.equals("false")) {
                    Log.e("TAG", "onFetchFail: "+"请求错误跳转" );
                    mBaseActivity.turnToActivity(QDBackupsAppActivity.class);
                }
                errorCount++;
            }
        }, "BannerData"), cityCode, SharedPreferencesUtil.getToken());
    }

    /**
     * 获取首页---热门服务数据
     * 只获取第一页，所有暂时将page设置为1
     */
    private void fetchHotServiceData(String cityCode, int page) {
        // ParamInfo's first argument is always false here, whatever showDialog was in
        // getBannerData.
        mRepo.fetchHotServiceData(new ParamInfo<>(false, new IRequestCallback<ExhibitionInfo>() {
            @Override
            public void onFetchSuccess(ExhibitionInfo exhibitionInfo) {
                mExhibitionInfo = exhibitionInfo;
                // The next step reads the cityCode field rather than the cityCode parameter passed
                // in here.
                getNewBannerData(HomeController.this.cityCode);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
                getNewBannerData(HomeController.this.cityCode);
                errorCount++;
            }
        }, "HotServiceData"), cityCode, String.valueOf(page), SharedPreferencesUtil.getToken());
    }

    private void getNewBannerData(String newCode) {
        // Read once before the request, so both callbacks branch on the same value even if the
        // preference changes meanwhile.
        boolean showSubscribe = SharedPreferencesUtil.getBoolean("showSubscribe", true);
        // Fetches only page 1 with 3 entries for the home announcement block; the full list uses
        // getAnnouncement with pages of 10.
        mRepo.getAnnouncement(newCode, 1, 3, new IRequestCallback<AnnouncementResp>() {
            @Override
            public void onFetchSuccess(AnnouncementResp entry) {
                mAnnouncementResp = entry;
                // With subscriptions shown, the chain goes through subscriptions and the current
                // area before the special categories; otherwise it skips both, and their fields
                // keep any earlier values.
                if (showSubscribe) {
                    fetchSubscribeService(cityCode);
                } else {
                    getSpecialExhibitionInfo(cityCode, "special_service");
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                if (showSubscribe) {
                    fetchSubscribeService(cityCode);
                } else {
                    getSpecialExhibitionInfo(cityCode, "special_service");
                }
                errorCount++;
            }
        });
    }

    /**
     * 获取用户订阅的服务
     */
    private void fetchSubscribeService(final String code) {
        // An empty token is still sent; this step has no early return, unlike fetchUnreadMsgCount.
        String access_token = SharedPreferencesUtil.getString("access_token", "");
        // Subscriptions and the current-area request are both queried with the code passed.
        DataRepository.sRemoteSubscribeDataRepository.getSubscribeServiceWithMore(access_token, code, new IRequestCallback<SubscribeExhibitionInfoWithMoreResp>() {
            @Override
            public void onFetchSuccess(SubscribeExhibitionInfoWithMoreResp resp) {
                //首先保存数据库
                data2SubscribeInfo(resp);
                //根据数据成功与失败去给UI数据集
                mSubscribeExhibitionInfo = resp;
                // Called with the same code, which getNewBannerData passes as the cityCode field.
                getCurrentAreaData(code);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                getCurrentAreaData(code);
                // Clearing the field makes setData add neither the merged subscription tiles nor
                // the separate subscription card.
                mSubscribeExhibitionInfo = null;
                errorCount++;
            }
        });
    }

    private void getCurrentAreaData(String newCode) {
        // An empty user id is still sent; the request is not skipped.
        String user_id = SharedPreferencesUtil.getString("user_id", "");
        Log.e("TAG", "getCurrentAreaData: "+user_id );
       mRepo.getCurrentAreaData(newCode, user_id, new IRequestCallback<ExhibitionInfo>() {
            @Override
            public void onFetchSuccess(ExhibitionInfo entry) {
                if (entry!=null){
                    mCurrentAreaExhibitionInfo = entry;
                }else  {
                    mCurrentAreaExhibitionInfo = null;
                }
                // Both callbacks move on to the special-service categories under the fixed parent
                // code "special_service".
                getSpecialExhibitionInfo(newCode, "special_service");
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
               mCurrentAreaExhibitionInfo = null;
                getSpecialExhibitionInfo(newCode, "special_service");
                errorCount++;
            }
        });
    }

    /**
     * 获取爆款服务的分类数据
     *
     * @param code code
     */
    private void getSpecialExhibitionInfo(final String code, String parentCode) {
        // The fourth argument is always false for both category requests.
        mRepo.getExhibitionWithGroupInfo(code, SharedPreferencesUtil.getToken(), parentCode, false, new IRequestCallback<ExhibitionCategoryInfo>() {
            @Override
            public void onFetchSuccess(ExhibitionCategoryInfo entry) {
                // On failure the field keeps any value from an earlier run, because only the
                // success path assigns it.
                mSpecialExhibitionCategoryInfo = entry;
                getCommonExhibitionInfo(code, "common_service");
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                // The common categories go under the fixed parent code "common_service", and the
                // chain moves on either way.
                getCommonExhibitionInfo(code, "common_service");
                errorCount++;
            }
        });
    }

    /**
     * 获取民生服务的分类数据
     *
     * @param code code
     */
    private void getCommonExhibitionInfo(String code, String parentCode) {
        mRepo.getExhibitionWithGroupInfo(code, SharedPreferencesUtil.getToken(), parentCode, false, new IRequestCallback<ExhibitionCategoryInfo>() {
            @Override
            public void onFetchSuccess(ExhibitionCategoryInfo entry) {
                // Stored as with the special categories, but setData adds no block for the common
                // categories.
                mCommonExhibitionCategoryInfo = entry;
                getIntendData();
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                getIntendData();
                errorCount++;
            }
        });
    }

    /**
     * 获取第二组数据（第四个服务）
     *
     * @param exhibitionCode exhibitionCode
     */
    private void getExhibitionData(String exhibitionCode) {

        // Like openExhibitionFirstData, this reads the area from the stored preference with
        // default "370299".
        String area_code = SharedPreferencesUtil.getString("cityCode", "370299");
        DataRepository.sRemoteBusinessDataRepository.getServiceWithExhibitionByCode(SharedPreferencesUtil.getToken(), area_code, exhibitionCode, new IRequestCallback<CardExhibitionInfo>() {
            @Override
            public void onFetchSuccess(CardExhibitionInfo entry) {
                // setData adds this as the last block, and only when its service list is
                // non-empty.
                mCardExhibitionInfo = entry;
                getIntendData();
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                errorCount++;
                getIntendData();
            }
        });
    }

    /**
     * 获取业务意向数据
     */
    public void getIntendDetailsList(String index){
        // The result goes to the activity only if it is a HomeIntendDetailsActivity; a failure is
        // only logged.
        DataRepository.sRemoteBusinessDataRepository.getIntendDetailsList(index, new IRequestCallback<ExhibitionInfo>() {
            @Override
            public void onFetchSuccess(ExhibitionInfo entry) {
                if (mBaseActivity instanceof HomeIntendDetailsActivity){
                    ((HomeIntendDetailsActivity) mBaseActivity).setListData(entry);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Log.e("TAG", "onFetchFail: "+errorMessage.getErrorDetail() );
            }
        });
    }

    private void getIntendData() {
        String user_id = SharedPreferencesUtil.getString("user_id", "");
        // Both callbacks go on to the header images; a failure does not change mIntendInfo or
        // errorCount.
        mRepo.getIntendInfo(user_id, new IRequestCallback<HomeIntendInfo>() {
            @Override
            public void onFetchSuccess(HomeIntendInfo entry) {
                mIntendInfo = entry;
                getHeaderImage();
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                getHeaderImage();
            }
        });

    }

    /**
     * 获取用户标签状态（是否显示）
     */
    public void getUserLabelStatus(){
        // With no stored user id, no request is made and no label dialog can follow.
        String mUserId = SharedPreferencesUtil.getString("user_id", "");
        if (mUserId.equals("")){
            return;
        }
        DataRepository.sRemoteBusinessDataRepository.getUserLabelStatus(mUserId, new IRequestCallback<BaseResp>() {
            @Override
            public void onFetchSuccess(BaseResp entry) {
                Log.e("TAG", "是否显示onFetchSuccess: "+entry );
                // Result code 1 triggers the full label fetch, which shows the selection dialog;
                // noRemindUserSelect and changedUserSelectLabel treat 200 as success.
                if (entry.getResultCode()==1){//请求成功,展示弹窗
                    getAllLabelWithUserSelect();
                }
            }
            @Override
            public void onFetchFail(ErrorMessage errorMessage) {

            }
        });

    }
    /**
     * 获取标签信息（包括用户选择的）
     *
     */
    public void getAllLabelWithUserSelect(){
        String mUserId = SharedPreferencesUtil.getString("user_id", "");
        //强制弹出
        DataRepository.sRemoteBusinessDataRepository.getAllLabelWithUserSelect(mUserId, new IRequestCallback<MineLabelInfo>() {
            @Override
            public void onFetchSuccess(MineLabelInfo entry) {

                ((HomeFragment)mBaseFragment).showSelectLabelDialog(entry);

            }
            @Override
            public void onFetchFail(ErrorMessage errorMessage) {

            }
        });

    }
    /**
     * 不再提醒
     *
     */
    public void noRemindUserSelect(){
        String mUserId = SharedPreferencesUtil.getString("user_id", "");
        DataRepository.sRemoteBusinessDataRepository.setNoRemindUserSelect(mUserId, new IRequestCallback<BaseResp>() {
            @Override
            public void onFetchSuccess(BaseResp baseResp) {
                // A toast appears only for result code 200; other codes and failures produce no
                // feedback.
                if (baseResp.getResultCode()==200) {
                    ToastUtil.showToast(ContextUtil.getContext(),"设置成功！");
                }
            }
            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
            }
        });
    }

    /**
     * 更改用户选择
     * 提交保存数据
     * @param userSelectLabels 用户选择的标签，逗号分隔
     */
    public void changedUserSelectLabel(String userSelectLabels){
        String userId = SharedPreferencesUtil.getString("user_id", "");
        Log.e("TAG", "changedUserSelectLabel: "+userSelectLabels );
        // A null selection becomes an empty string, so the request always carries a string.
        if (userSelectLabels==null){
            userSelectLabels="";
        }
        DataRepository.sRemoteBusinessDataRepository.updInterestUser(userId, userSelectLabels, new IRequestCallback<BaseResp>() {
            @Override
            public void onFetchSuccess(BaseResp baseResp) {
                if (baseResp.getResultCode()==200) {
                    // The toast text is the response data cast to String, so that data must be a
                    // string when the code is 200.
                    ToastUtil.showToast(ContextUtil.getContext(),(String) baseResp.getData());
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
            }
        });
    }

    /**
     * @Description 获取顶部图片数据
     */
    private void getHeaderImage() {

        // Like the card list, this uses the stored "cityCode" preference, not the cityCode field
        // from getBannerData.
        String area_code = SharedPreferencesUtil.getString("cityCode", "370299");
        DataRepository.sRemoteBusinessDataRepository.getHeaderImgExhibition(area_code, "", "BEIJINGTU", SharedPreferencesUtil.getToken(), new IRequestCallback<HomeTopImgInfo>() {
            @Override
            public void onFetchSuccess(HomeTopImgInfo entry) {

                // Null or empty data is replaced by an empty HomeTopImgInfo, so mHeaderImages is
                // non-null after this step and setData's top block check passes.
                if (entry.getData() == null || entry.getData().isEmpty()) {
                    mHeaderImages = new HomeTopImgInfo();
                } else {
                    mHeaderImages = entry;
                }
                fetchCardList();
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                errorCount++;
                // Failure also gets an empty holder, so the top block with the hot services is
                // still built.
                mHeaderImages = new HomeTopImgInfo();
                fetchCardList();
            }
        });
    }

    /**
     * 获取证件夹数据（同 CardListController 的卡片首页请求）
     */
    private void fetchCardList() {
        // Fixed query: channel "a", page 1 of size 10, with the list flag set, for the stored city
        // or "370299".
        CardBanner cardBanner = new CardBanner();
        cardBanner.setChannel("a");
        cardBanner.setCityCode(SharedPreferencesUtil.getString("cityCode", "370299"));
        cardBanner.setPageNo(1);
        cardBanner.setPageSize(10);
        cardBanner.setShowList(true);
        mCardRepo.fetchZJCardBannerList("/app_api/card/index/v1", SharedPreferencesUtil.getToken(), cardBanner, new IRequestCallback<CredentialsResp>() {
            @Override
            public void onFetchSuccess(CredentialsResp entry) {
                mCredentialsResp = entry;
                setData();
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                errorCount++;
                // Cleared so that setData leaves out the card block instead of showing data from
                // an earlier run.
                mCredentialsResp = null;
                setData();
            }
        });
    }


    private void saveDynamicSkinInfo(DynamicSkinInfo dynamicSkinInfo) {
        // Only a non-null response with a non-empty list is cached; anything else deletes the key,
        // so no earlier skin stays behind.
        if (dynamicSkinInfo!=null&&dynamicSkinInfo.getData()!=null&&dynamicSkinInfo.getData().size()!=0){
            List<DynamicSkinInfo.DataBean> data = dynamicSkinInfo.getData();
            CacheData cacheData = new CacheData(DYNAMIC_SKIN_DATA, new Gson().toJson(data));
            DataRepository.sDaoSession.getCacheDataDao().insertOrReplace(cacheData);
        }else {
            DataRepository.sDaoSession.getCacheDataDao().deleteByKey(DYNAMIC_SKIN_DATA);
        }
    }

    /**
     * 设置热词数据
     *
     * @param info 服务器返回的热词数据
     */
    private void setHotWord(SearchHotWordsInfo info) {
        // Without data the fragment's hot words are left as they were; only the first hot word is
        // passed on.
        if (info.getData() == null) {
            return;
        }
        //获取第一个热词信息
        String hotWordFirst = info.getData().getHotWordFirst();
        if (mBaseFragment instanceof HomeFragment) {
            ((HomeFragment) mBaseFragment).initHotWords(hotWordFirst);
        }
    }

    /**
     * 将请求回来的数据转换成显示的数据
     *
     * @param entry 服务返回的数据
     * @return 客户端显示的数据
     */
    private List<SubscribeInfo> data2SubscribeInfo(SubscribeExhibitionInfoWithMoreResp entry) {

        // An empty or missing response returns an empty list before saveData2Database, so the
        // cached subscriptions from an earlier success are kept.
        if (entry == null || entry.getData() == null || entry.getData().getData() == null || entry.getData().getData().size() == 0) {
            return new ArrayList<>();
        }
        SubscribeExhibitionInfoWithMore info = entry.getData();//取出数据
        List<SubscribeInfo> subscribeInfos = new ArrayList<>();
        // Copies four fields per service (name, image, service id, socked flag) in server order.
        for (int i = 0; i < info.getData().size(); i++) {
            SubscribeInfo subscribeInfo = new SubscribeInfo();
            subscribeInfo.setName(info.getData().get(i).getServiceName());
            subscribeInfo.setImgUrl(info.getData().get(i).getServiceImg());
            subscribeInfo.setServiceId(info.getData().get(i).getServiceId());
            subscribeInfo.setSocked(info.getData().get(i).getSocked());
            subscribeInfos.add(subscribeInfo);
        }
        saveData2Database(subscribeInfos);
        return subscribeInfos;
    }

    /**
     * 保存数据到数据库，方便以后直接取用
     *
     * @param entries 首页显示的数据
     */
    private void saveData2Database(List<SubscribeInfo> entries) {

        // insertOrReplace under the key "subscribe_service_data" keeps one cached entry,
        // overwritten on each non-empty response.
        CacheData cacheData = new CacheData("subscribe_service_data", new Gson().toJson(entries));
        DataRepository.sDaoSession.getCacheDataDao().insertOrReplace(cacheData);
    }

    /**
     * Builds the home list in display order: top images with hot services, announcements, banner,
     * the card wallet, the separate subscription card, intent card, then special-service
     * categories. Each block is added only when its data is present.
     */
    private void setData() {
        // Read again here, so this value decides whether subscriptions are merged into the hot
        // list or shown as their own card.
        boolean showSubscribe = SharedPreferencesUtil.getBoolean("showSubscribe", true);

        mItems.clear();

        //判断热门服务的数据是否为空
        if (mExhibitionInfo != null && mExhibitionInfo.getData() != null && mExhibitionInfo.getData().size() != 0) {
            ArrayList<ExhibitionInfo.Exhibition> exhibitions = new ArrayList<>();
            exhibitions.addAll(mExhibitionInfo.getData());
            //current区域拼接
            if (mCurrentAreaExhibitionInfo !=null&&mCurrentAreaExhibitionInfo.getData()!=null) {
                exhibitions.addAll(mCurrentAreaExhibitionInfo.getData());
            }
            /*添加订阅的数据*/
            if (mSubscribeExhibitionInfo != null) {int subscribeCount = 0;
                if (mSubscribeExhibitionInfo.getData()!=null&&mSubscribeExhibitionInfo.getData().getData()!=null) {
                    subscribeCount = mSubscribeExhibitionInfo.getData().getData().size();
                }
                for (int i = 0; i < subscribeCount; i++) {
                    // At most the first three subscriptions are merged: with 8 hot, 2 current-area
                    // and 5 subscribed services the list holds 8 + 2 + 3 = 13 entries, or 14 with
                    // the "more" tile.
                    if (i < 3) {
                        SubscribeServiceInfo data = mSubscribeExhibitionInfo.getData().getData().get(i);

                        ExhibitionInfo.Exhibition subscribedExhibition = new ExhibitionInfo.Exhibition();
                        subscribedExhibition.setId(data.getId());
                        subscribedExhibition.setUrl(data.getUrl());
                        subscribedExhibition.setServiceName(data.getServiceName());
                        subscribedExhibition.setServiceId(data.getServiceId());
                        subscribedExhibition.setServiceImg(data.getServiceImg());
                        subscribedExhibition.setEffectiveLength(data.getEffectiveLength());
                        // The subscription's exhibition id is narrowed with a cast to int.
                        subscribedExhibition.setExhibitionId((int) data.getExhibitionId());
                        subscribedExhibition.setLevel(data.getLevel());
                        subscribedExhibition.setSocked(data.getSocked());
                        subscribedExhibition.setSort(data.getSort());
                        subscribedExhibition.setStatus(data.getStatus());
                        subscribedExhibition.setType(data.getType());
                        exhibitions.add(subscribedExhibition);
                    }
                }
                //添加”更多图片和名字“
                if (mSubscribeExhibitionInfo.getData() != null && mSubscribeExhibitionInfo.getData().getExhibitionInfoDo() != null && "更多".equals(mSubscribeExhibitionInfo.getData().getExhibitionInfoDo().getMoreName())) {
                    ExhibitionAttributeInfo exhibitionInfoDo = mSubscribeExhibitionInfo.getData().getExhibitionInfoDo();
                    ExhibitionInfo.Exhibition exhibition = new ExhibitionInfo.Exhibition();
                    exhibition.setId(exhibitionInfoDo.getId());
                    exhibition.setServiceName(exhibitionInfoDo.getMoreName());
                    exhibition.setServiceId(exhibitionInfoDo.getId());
                    exhibition.setServiceImg(exhibitionInfoDo.getMoreImg());
                    //热门跳转更多的标志
                    exhibition.setUrl("qdzwfw://More");
                    exhibitions.add(exhibition);
                }
            }
            mNewExhibitionInfo.setData(exhibitions);
        }

        // Both holders are set in the chain's normal path, so this block comes first whenever the
        // controller was built from a fragment.
        if (mHomeTopImgAndHotInfo != null && mHeaderImages != null) {

            mHomeTopImgAndHotInfo.setTopImgInfo(mHeaderImages);
            mHomeTopImgAndHotInfo.setHotInfo(mNewExhibitionInfo);
            mItems.add(mHomeTopImgAndHotInfo);
        }
        if (mAnnouncementResp!=null&&mAnnouncementResp.getData()!=null&&!mAnnouncementResp.getData().isEmpty()){
            mItems.add(mAnnouncementResp);
        }
        if (mBannerInfo != null && mBannerInfo.getData() != null && mBannerInfo.getData().size() != 0) {
            mItems.add(mBannerInfo);
        }
        if (mCredentialsResp != null) {
            mItems.add(mCredentialsResp);
        }
        // The separate subscription card appears only when subscriptions are not merged into the
        // hot list.
        if (!showSubscribe && mSubscribeExhibitionInfo != null) {
            mItems.add(mSubscribeExhibitionInfo);
        }
        // The intent card is added only when its open status equals the string "1".
        if (mIntendInfo != null &&mIntendInfo.getData()!=null && mIntendInfo.getData().getOpenStatus() .equals("1") ) {
            mItems.add(mIntendInfo);
        }
        // The special categories are added only when the category list is non-empty.
        if (mSpecialExhibitionCategoryInfo != null && mSpecialExhibitionCategoryInfo.getData() != null && mSpecialExhibitionCategoryInfo.getData().getExhibitionInfoByCategoryBos() != null && !mSpecialExhibitionCategoryInfo.getData().getExhibitionInfoByCategoryBos().isEmpty()) {
            mItems.add(mSpecialExhibitionCategoryInfo);
        }
        if (mCardExhibitionInfo != null && mCardExhibitionInfo.getData() != null && mCardExhibitionInfo.getData().getServiceInfo() != null && !mCardExhibitionInfo.getData().getServiceInfo().isEmpty()) {
            mItems.add(mCardExhibitionInfo);
        }
        // The list is handed over only when the host is a HomeFragment; no other host receives it.
        if (mBaseFragment instanceof HomeFragment) {
            ((HomeFragment) mBaseFragment).initHomeData(mItems);
        }
    }
}
