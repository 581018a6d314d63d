/*
 * Loads, caches and saves the user's subscribed services and the full service catalogue for a
 * SubscribeServiceFragment. fetchSubscribeService first shows the locally cached list and then
 * asks the server. Whether that request succeeds or fails, it then fetches the catalogue, so the
 * catalogue request starts only after the subscription request ends. Subscriptions travel as
 * SubscribeInfo lists and are kept as one JSON row under SUBSCRIBE_SERVICE_DATA. That row is
 * rewritten on each server load and on each accepted edit. Results reach the screen only when the
 * controller was built with a SubscribeServiceFragment.
 */
package com.midanor.dtsubscribe.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.ServiceAppInfo;
import com.midanor.dtdataengine.bean.SubscribeExhibitionInfo;
import com.midanor.dtdataengine.body.AdvanceSortSubscribe;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.local.entity.CacheData;
import com.midanor.dtdataengine.local.greendao.CacheDataDao;
import com.midanor.dtsubscribe.activity.SubscribeServiceActivity;
import com.midanor.dtsubscribe.fragment.SubscribeServiceFragment;
import com.midanor.dtview.bean.SubscribeInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

public class SubscribeController extends BaseController {
    /**
     * Primary key of the single cached row that holds the subscription list as JSON.
     */
    public static final String SUBSCRIBE_SERVICE_DATA = "subscribe_service_data";
    public static final String ALL_APP_INFO = "all_app_info";
    /**
     * One list instance reused for every catalogue result and handed to the fragment each time.
     */
    private Items mItems = new Items();

    public SubscribeController(BaseActivity activity) {
        super(activity);
    }

    public SubscribeController(BaseFragment fragment) {
        super(fragment);
    }

    public void fetchSubscribeService() {
        // The cache is shown first, so the screen is filled before the network answers; an empty
        // list is shown when nothing was cached.
        setSubscribeData(getDataFromDatabase());
        String token = SharedPreferencesUtil.getString("access_token", "");
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        DataRepository.sRemoteSubscribeDataRepository.getSubscribeService(token, cityCode, new IRequestCallback<SubscribeExhibitionInfo>() {
            @Override
            public void onFetchSuccess(SubscribeExhibitionInfo subscribeExhibitionInfo) {
                setSubscribeData(subscribeExhibitionInfo);
                fetchServiceData();
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                // A failed subscription request still loads the catalogue and leaves the cached
                // list on screen.
                fetchServiceData();
            }
        });
    }

    private void fetchServiceData() {
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        DataRepository.sRemoteBusinessDataRepository.fetchServiceAppData(new ParamInfo<>(true, new IRequestCallback<ServiceAppInfo>() {
            @Override
            public void onFetchSuccess(ServiceAppInfo serviceAppInfo) {
                setServiceData(serviceAppInfo);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        }, ALL_APP_INFO), cityCode, SharedPreferencesUtil.getToken());
    }

    /**
     * 修改我的应用
     *
     * @param subscribeInfo 应用数据
     */
    public void advanceSortSubscribeService(final List<SubscribeInfo> subscribeInfo) {
        String token = SharedPreferencesUtil.getString("access_token", "");
        final AdvanceSortSubscribe sortSubscribeInfo = getSortSubscribeInfo(subscribeInfo);
        DataRepository.sRemoteSubscribeDataRepository.advanceSortSubscribeService(token, sortSubscribeInfo, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {
                // The new order is cached only after the server accepts it, so the cache follows
                // the server.
                saveData2Database(subscribeInfo);
                Tools.showToast("编辑成功");
                addPointApp("subscribeAPP");
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                // On failure the screen is reset to the last cached list, which discards the
                // unsaved edit.
                setSubscribeData(getDataFromDatabase());
            }
        });

    }

    /**
     * 获取修改我的应用数据
     *
     * @param list 订阅数据
     * @return 实体类
     */
    private AdvanceSortSubscribe getSortSubscribeInfo(List<SubscribeInfo> list) {
        StringBuilder urls = new StringBuilder();
        StringBuilder serviceId = new StringBuilder();
        // Builds two comma-joined strings in list order. Example: items with urls a and b and ids
        // 1 and 2 give "a,b" and "1,2".
        for (int i = 0; i < list.size(); i++) {
            urls.append(list.get(i).getImgUrl());
            if (i != list.size() - 1) {
                urls.append(",");
            }
            serviceId.append(list.get(i).getServiceId());
            if (i != list.size() - 1) {
                serviceId.append(",");
            }
        }
        AdvanceSortSubscribe sortSubscribe;
        // The no-argument body is used when Tools.isEmpty reports the joined URL string empty, and
        // the joined ids are then not sent.
        if (Tools.isEmpty(urls.toString())) {
            sortSubscribe = new AdvanceSortSubscribe();
        } else {
            sortSubscribe = new AdvanceSortSubscribe(urls.toString(), serviceId.toString());
        }
        return sortSubscribe;
    }

    /**
     * 订阅应用数据
     *
     * @param subscribeExhibitionInfo 订阅数据
     */
    private void setSubscribeData(SubscribeExhibitionInfo subscribeExhibitionInfo) {
        // A missing data list becomes an empty one, so the conversion sees zero entries and the
        // screen gets an empty list instead of failing.
        if (subscribeExhibitionInfo.getData() == null) {
            subscribeExhibitionInfo.setData(new ArrayList<SubscribeExhibitionInfo.DataBean>());
        }
        setSubscribeData(data2SubscribeInfo(subscribeExhibitionInfo.getData()));
    }

    /**
     * 设置订阅应用
     *
     * @param list 订阅数据
     */

    private void setSubscribeData(List<SubscribeInfo> list) {
        if (mBaseActivity instanceof SubscribeServiceActivity) {
        }
        // The list reaches the screen only through a SubscribeServiceFragment; any other host
        // receives nothing.
        if (mBaseFragment instanceof SubscribeServiceFragment) {
            ((SubscribeServiceFragment) mBaseFragment).setSubscribeData(list);
        }
    }

    /**
     * 订阅应用数据模型转换
     *
     * @param data 订阅数据
     * @return 服务实体类
     */
    private List<SubscribeInfo> data2SubscribeInfo(List<SubscribeExhibitionInfo.DataBean> data) {
        List<SubscribeInfo> subscribeInfoList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            SubscribeInfo subscribeInfo = new SubscribeInfo();
            subscribeInfo.setName(data.get(i).getServiceName());
            subscribeInfo.setImgUrl(data.get(i).getServiceImg());
            subscribeInfo.setServiceId(data.get(i).getServiceId());
            subscribeInfo.setSocked(data.get(i).getSocked());
            subscribeInfoList.add(subscribeInfo);
        }
        // Only the server path converts, so this save runs for server responses and not for the
        // cached list shown first.
        saveData2Database(subscribeInfoList);
        return subscribeInfoList;
    }

    /**
     * 订阅应用存储本地
     *
     * @param list 订阅列表
     */
    private void saveData2Database(List<SubscribeInfo> list) {
        // The whole list is serialized into one JSON string. insertOrReplace overwrites the
        // earlier row with the same key.
        CacheData cacheData = new CacheData(SUBSCRIBE_SERVICE_DATA, new Gson().toJson(list));
        DataRepository.sDaoSession.getCacheDataDao().insertOrReplace(cacheData);
    }

    /**
     * 获取本地订阅应用
     *
     * @return 订阅数据
     */
    public List<SubscribeInfo> getDataFromDatabase() {
        CacheData cacheData = DataRepository.sDaoSession.getCacheDataDao()
                .queryBuilder().where(CacheDataDao.Properties.Id.eq(SUBSCRIBE_SERVICE_DATA))
                .build().unique();
        // The anonymous TypeToken subclass keeps the generic List<SubscribeInfo> type, so Gson can
        // rebuild typed elements.
        Type type = new TypeToken<List<SubscribeInfo>>() {
        }.getType();
        // A missing row or a null payload yields a new empty list rather than null.
        if (cacheData != null && cacheData.getData() != null) {
            return new Gson().fromJson(cacheData.getData(), type);
        }
        return new ArrayList<>();
    }

    /**
     * 我的服务应用
     *
     * @param serviceAppInfo 服务数据源
     */
    private void setServiceData(ServiceAppInfo serviceAppInfo) {
        // Clearing happens before the null check, so the shared list is emptied even when this
        // method returns early, and the fragment is not told in that case.
        mItems.clear();
        if (serviceAppInfo == null || serviceAppInfo.getData() == null) {
            return;
        }
        mItems.addAll(serviceAppInfo.getData());
        if (mBaseActivity instanceof SubscribeServiceActivity) {
        }
        // The fragment gets the filled shared list for display, and the raw service data also
        // drives its tabs.
        if (mBaseFragment instanceof SubscribeServiceFragment) {
            ((SubscribeServiceFragment) mBaseFragment).setServiceData(mItems);
            ((SubscribeServiceFragment) mBaseFragment).updateTab(serviceAppInfo.getData());
        }
    }
}
