/*
 * Drives the home screen: a header with city, search, scan and notification controls above a
 * multi-type RecyclerView of banners, announcements, card, subscription and service sections. A
 * city code kept in SharedPreferences is passed to HomeController for banner and hot-word fetches,
 * alongside skin fetches, when the view is first built, on pull-to-refresh, on RxBus events and
 * after the city picker returns. The public methods initHomeData, initSkinData, initHotWords, open
 * and updateNotificationStatus apply loaded data to the views. Skin entries are read from a local
 * cache row, parsed with Gson and applied to header widgets, with built-in defaults as fallback.
 */
package com.midanor.qdgovernment.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.BitmapUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.RxBus;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcard.CardManager;
import com.midanor.dtcard.activity.CredentialsActivity;
import com.midanor.dtcard.binder.CardBannerViewBinder;
import com.midanor.dtcard.observer.CardBannerClickObserver;
import com.midanor.dtcitylocation.activity.SelectCityActivity;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.BannerInfo;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;
import com.midanor.dtdataengine.bean.DynamicSkinInfo;
import com.midanor.dtdataengine.bean.ExhibitionCategoryInfo;
import com.midanor.dtdataengine.bean.HomeIntendInfo;
import com.midanor.dtdataengine.bean.HomeTopImgAndHotInfo;
import com.midanor.dtdataengine.bean.MineLabelInfo;
import com.midanor.dtdataengine.local.entity.CacheData;
import com.midanor.dtdataengine.local.greendao.CacheDataDao;
import com.midanor.dtdataengine.resp.AnnouncementResp;
import com.midanor.dtdataengine.resp.CredentialsResp;
import com.midanor.dtdataengine.resp.SubscribeExhibitionInfoWithMoreResp;
import com.midanor.dtuniversalbanner.indicator.utils.DensityUtils;
import com.midanor.dtview.component.GroupPagerViewBinder;
import com.midanor.dtview.component.HeaderGalleryBannerViewBinder;
import com.midanor.dtview.component.NewsBannerViewBinder;
import com.midanor.dtview.component.SubscribeH4PlusViewBinder;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.activity.MainActivity;
import com.midanor.qdgovernment.binder.ExhibitionCommonViewBinder;
import com.midanor.qdgovernment.binder.ExhibitionDepartmentViewBinder;
import com.midanor.qdgovernment.binder.ExhibitionSpecialViewBinder;
import com.midanor.qdgovernment.binder.HomeHotExhibitionViewBinder;
import com.midanor.qdgovernment.binder.HomeIntendViewBinder;
import com.midanor.qdgovernment.controller.HomeController;
import com.midanor.qdgovernment.dialog.HomeADDialog;
import com.midanor.qdgovernment.dialog.MineLabelDialog;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hanweb.android.weexlib.HanwebWeex;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The fragment is its own listener for header clicks, subscription clicks, card banner events
 * (registered in initRecyclerView) and label dialog callbacks (set in showSelectLabelDialog). Each
 * callback either forwards to the controller or starts an activity.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, GroupPagerViewBinder.OnSubscribeClickListener, CardBannerClickObserver, MineLabelDialog.OnDiaClick {
    private static final String TAG = "HomeFragment";
    private LinearLayout mLlHomeHeader;
    private LinearLayout mLlCity;
    private TextView mTvCurrentLocation;
    private ImageView mIvCityArrow;
    private LinearLayout mLlHomeSearch;
    private ImageView mIvHomeSearch;
    private TextView mTvHotWord;
    private ImageView mIvScan;
    private ImageView mIvNotification;
    private ImageView mIvDot;
    private SmartRefreshLayout mPtrHomeView;
    private RecyclerView mRvHomeView;

    /**
     * First adapter position that gets bottom spacing from the item decoration. setDefaultSkin and
     * downloadBackImage reset it to 1.
     */
    private int mDividerStartPosiiton = 1;

    private HomeController mHomeController;
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Bound to the application context instead of this fragment, so Glide loads started here
     * follow the application lifecycle.
     */
    private RequestManager mRequestManager;

    // header color and background
    private HomeHotExhibitionViewBinder mHomeHotExhibitionViewBinder;
    /**
     * Scroll span in pixels, measured on the halved scroll estimate, over which the header
     * background fades from transparent to opaque white.
     */
    private int height = 200;
    /**
     * Holds the most recent half of getScrollYDistance(), written on every scroll event.
     */
    private int overallXScroll = 0;


    /**
     * Refreshed by isLogin(). updateView reads it to decide whether to fetch user info.
     */
    private boolean mIsLogin;
    /**
     * Skin entries loaded by initSkinData. getCode searches this list, so it must be loaded before
     * any lookup.
     */
    private List<DynamicSkinInfo.DataBean> dataBeanList;
    /**
     * Kept as a field so its refresh flag can be set before each reload (pull-to-refresh, city
     * change).
     */
    private ExhibitionDepartmentViewBinder mExhibitionDepartmentViewBinder;

    @Override
    public int initLayout() {
        return R.layout.fragment_home;
    }

    /**
     * Caches every view reference. It must run before initView and initListener, because both use
     * these fields without null checks.
     */
    @Override
    public void findView(View view) {
        mLlHomeHeader = view.findViewById(R.id.ll_home_header);
        mLlCity = view.findViewById(R.id.ll_home_city);
        mTvCurrentLocation = view.findViewById(R.id.tv_current_location);
        mIvCityArrow = view.findViewById(R.id.iv_city_arrow);
        mLlHomeSearch = view.findViewById(R.id.ll_home_search);
        mIvHomeSearch = view.findViewById(R.id.iv_home_search);
        mTvHotWord = view.findViewById(R.id.tv_search_hot_word);
        mIvScan = view.findViewById(R.id.iv_scan);
        mIvNotification = view.findViewById(R.id.iv_notification);
        mIvDot = view.findViewById(R.id.iv_dot);
        mPtrHomeView = view.findViewById(R.id.ptr_home_view);
        mRvHomeView = view.findViewById(R.id.rv_home_view);
    }

    /**
     * The order matters. The Glide manager is needed by skin loading, and initRecyclerView creates
     * the department binder that the refresh handler uses. The controller is created last, and the
     * first banner and skin requests go out right away.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mRequestManager = Glide.with(App.sContext);
        initLocationData();
        initPtr();
        initRecyclerView();
        //Presenter
        mHomeController = new HomeController(this);
        // The same key and default code are read again in updateData, updateView, the refresh
        // handler and the city-picker result, so all requests use one city.
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        mHomeController.getBannerData(cityCode, false);
        mHomeController.getDynamicSkin();
    }

    /**
     * The label-status request is sent only when the controller already exists and user_type is 1,
     * which is also the value when nothing is stored.
     */
    @Override
    public void initListener() {
        mLlCity.setOnClickListener(this);
        mLlHomeSearch.setOnClickListener(this);
        mIvScan.setOnClickListener(this);
        mIvNotification.setOnClickListener(this);
        if (mHomeController != null) {
            if (1 == SharedPreferencesUtil.getInt("user_type", 1)) {
                mHomeController.getUserLabelStatus();
            }
        }
    }

    /**
     * @function 更新首页banner数据
     **/
    public void updateData() {
        // Does nothing once the fragment has no activity. Otherwise it creates the controller
        // lazily and reloads banners and skin but not hot words. RxBus events reach it through
        // rxBusUpData.
        if (mActivity != null) {
            if (mHomeController == null) {
                mHomeController = new HomeController(this);
            }
            if (mHomeController != null) {
                String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
                mHomeController.getBannerData(cityCode, false);
                mHomeController.getDynamicSkin();
            }
        }
    }

    @Override
    public void updateView() {
        // Updates the login flag first, because it decides the fetch. A logged-in user with
        // user_type 1 gets fetchUserInfo, and any other type gets fetchLegalUserInfo. Every call
        // then shows the saved location name and requests hot words.
        if (mActivity != null) {
            if (mHomeController == null) {
                mHomeController = new HomeController(this);
            }
            isLogin();
            if (mHomeController != null) {
                if (mIsLogin) {
                    if (1 == SharedPreferencesUtil.getInt("user_type", 1)) {
                        mHomeController.fetchUserInfo();
                    } else {
                        mHomeController.fetchLegalUserInfo();
                    }
                }
                String locationName = SharedPreferencesUtil.getString("locationName", "青岛市");
                mTvCurrentLocation.setText(locationName);
                String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
                mHomeController.searchHotWords(cityCode);
            }
        }
    }

    /**
     * 初始化刷新控件
     */
    private void initPtr() {
        // Over-scroll bounce lets the list stretch past its ends when pulled.
        mPtrHomeView.setEnableOverScrollBounce(true);
        mPtrHomeView.setOnRefreshListener(refreshLayout -> {
            isLogin();
            // Refresh sequence: flag the department binder, reload the skin, reset the
            // controller's errorCount to 0 before requesting banners, then request hot words.
            mExhibitionDepartmentViewBinder.setIsRefersh(true);
            mHomeController.getDynamicSkin();
            String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
            mHomeController.errorCount = 0;
            mHomeController.getBannerData(cityCode, false);
            mHomeController.searchHotWords(cityCode);
            // The refresh indicator closes after 2000 ms, whether or not the requests have
            // finished.
            mPtrHomeView.finishRefresh(2000);
        });
        mRvHomeView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: an estimated scroll of 300 px gives overallXScroll 150, and with height
                // 200 the alpha is 150 / 200 * 255 = 191.25, cast to 191. At 0 or below the header
                // is fully transparent. Above 200 (a raw scroll above 400 px) it is opaque white.
                // Each call replaces the header background, including any skin image.
                overallXScroll = getScrollYDistance() / 2;
                if (overallXScroll <= 0) {
                    mLlHomeHeader.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (overallXScroll <= height) {
                    float alpha = (float) overallXScroll / height * 255;
                    mLlHomeHeader.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    mLlHomeHeader.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
            }
        });
    }

    /**
     * Estimates the vertical scroll as position times the first visible item's height, minus its
     * top. Every earlier item is treated as having that height. Example: position 2, height 500,
     * top -120 gives 1000 + 120 = 1120. On an empty list the first position is -1, no view is
     * found, and the result is 0.
     */
    public int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvHomeView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    public void rxBusUpData() {
        updateData();
    }

    /**
     * Ignored during a fast double tap. Otherwise it asks the controller to open the first entry
     * of the "GONGGAO" exhibition.
     */
    public void rxBusPushNotice() {
        if (!Tools.isFastDoubleClick()) {
            mHomeController.openExhibitionFirstData("GONGGAO");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Three RxBus topics are bound to the fragment lifecycle, so the subscriptions end with
        // it. "qeb_login" and "editMyAppNotice" both reload banners and skin, and "pushNotice"
        // opens the announcement entry.
        super.onCreate(savedInstanceState);
        RxBus.getInstace().toObservable("qeb_login")
                .compose(this.bindToLifecycle())
                .subscribe(o -> {rxBusUpData();

                });
        RxBus.getInstace().toObservable("editMyAppNotice")
                .compose(this.bindToLifecycle())
                .subscribe(o -> rxBusUpData());
        RxBus.getInstace().toObservable("pushNotice")
                .compose(this.bindToLifecycle())
                .subscribe(o -> rxBusPushNotice());
    }
    @Override
    public void onClick(View v) {
        // The city picker is started with request code 10086 and the host's address, so the host
        // must be MainActivity for the cast to work. The scanner uses 10001. Both results are
        // handled in onActivityResult. Search and announcements open through router URLs.
        switch (v.getId()) {
            case R.id.ll_home_city:
                Intent intent = new Intent(mActivity, SelectCityActivity.class);
                intent.putExtra("class","HomeFragment");
                intent.putExtra("address",((MainActivity)mActivity).getAddress());
                startActivityForResult(intent, 10086);
                break;
            case R.id.ll_home_search:
                Routers.open(mActivity, "router://SearchActivity");
                break;
            case R.id.iv_scan:
                //扫一扫
                openCaptureActivity();
                break;
            case R.id.iv_notification:
                //信息公告
                Routers.open(mActivity, "router://HomeAnnouncementActivity");
                break;
            default:
                break;
        }
    }

    /**
     * @function 选择标签弹窗
     **/
    public void showSelectLabelDialog(MineLabelInfo mineLabelInfo) {
        // The fragment becomes the dialog listener, so "don't remind" and label choices return
        // through onDiaClickListener and onSelectLabelsClickListener. Data is set after show().
        MineLabelDialog mineLabelDialog = new MineLabelDialog(mActivity);
        mineLabelDialog.setListener(this);
        mineLabelDialog.show();
        mineLabelDialog.setData(mineLabelInfo);
    }

    /**
     * @function 不提醒该功能
     **/
    public void setNoRemind() {
        // Forwards to the controller so that the label prompt stops appearing for this user.
        mHomeController.noRemindUserSelect();
    }

    /**
     * @function 点击标签
     **/
    public void changedUserSelectLabel(String tag) {
        mHomeController.changedUserSelectLabel(tag);
    }

    public void openADDialog() {
        HomeADDialog homeADDialog = new HomeADDialog(mActivity);
        homeADDialog.show();
    }

    public void open(CardExhibitionInfo cardExhibitionInfo) {
        // Acts only when the first service entry exists: every level of the chain must be non-null
        // and the list must not be empty. Later entries are ignored.
        if (cardExhibitionInfo != null && cardExhibitionInfo.getData() != null &&
                cardExhibitionInfo.getData().getServiceInfo() != null && !cardExhibitionInfo.getData().getServiceInfo().isEmpty()) {
            CardExhibitionInfo.DataBean.ServiceInfoBean data = cardExhibitionInfo.getData().getServiceInfo().get(0);
            // mTitle and mName are static fields on OpenUrlUtil, shared by every caller. Both are
            // set to the service name before openUrl runs.
            OpenUrlUtil.mTitle = data.getServiceName();
            OpenUrlUtil.mName = data.getServiceName();
            OpenUrlUtil.openUrl(mActivity, data.getUrl(), data.getLevel(), data.getType(), data.getStatus(),
                    data.getServiceId(), data.getServiceImg(), data.getOperateCode());
        }
    }

    public void initHotWords(String hotWords) {
        // When the hot word is empty, a fixed prompt text is shown instead.
        mTvHotWord.setText(!Tools.isEmpty(hotWords) ? hotWords : "请输入要搜索的内容");
    }

    /**
     * @function location data init
     **/
    private void initLocationData() {
        String locationName = SharedPreferencesUtil.getString("locationName", "青岛市");
        mTvCurrentLocation.setText(locationName);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Each data class is bound to one binder, so the item's class alone picks its layout.
        // ExhibitionCategoryInfo is the exception and is bound to two binders below.
        mMultiTypeAdapter = new MultiTypeAdapter();
        mHomeHotExhibitionViewBinder = new HomeHotExhibitionViewBinder();
        mMultiTypeAdapter.register(HomeTopImgAndHotInfo.class, mHomeHotExhibitionViewBinder);

        HeaderGalleryBannerViewBinder headerGalleryBannerViewBinder = new HeaderGalleryBannerViewBinder();
        mMultiTypeAdapter.register(BannerInfo.class, headerGalleryBannerViewBinder);

        NewsBannerViewBinder newsBannerViewBinder = new NewsBannerViewBinder();
        mMultiTypeAdapter.register(AnnouncementResp.class, newsBannerViewBinder);

        SubscribeH4PlusViewBinder subscribeH4PlusViewBinder = new SubscribeH4PlusViewBinder();
        mMultiTypeAdapter.register(SubscribeExhibitionInfoWithMoreResp.class, subscribeH4PlusViewBinder);

        CardBannerViewBinder cardBannerViewBinder = new CardBannerViewBinder();
        mMultiTypeAdapter.register(CredentialsResp.class, cardBannerViewBinder);
        // Registers the fragment as observer, so card taps arrive in onCardClick, onCardMoreClick
        // and onAddCardClick.
        cardBannerViewBinder.getOnItemClick().addObserver(this);

        HomeIntendViewBinder homeIntendViewBinder = new HomeIntendViewBinder();
        mMultiTypeAdapter.register(HomeIntendInfo.class, homeIntendViewBinder);

        ExhibitionSpecialViewBinder exhibitionSpecialViewBinder = new ExhibitionSpecialViewBinder();
        ExhibitionCommonViewBinder exhibitionCommonViewBinder = new ExhibitionCommonViewBinder();
        // One class, two layouts. The ClassLinker picks the special binder only when the category
        // code equals "special_service", and the common binder for any other code. getData() and
        // getExhibitionCategoryInfoDo() must be non-null for every item.
        mMultiTypeAdapter.register(ExhibitionCategoryInfo.class)
                .to(exhibitionCommonViewBinder, exhibitionSpecialViewBinder)
                .withClassLinker(new ClassLinker<ExhibitionCategoryInfo>() {
                    @NonNull
                    @Override
                    public Class<? extends ItemViewBinder<ExhibitionCategoryInfo, ?>> index(@NonNull ExhibitionCategoryInfo exhibitionCategoryInfo) {
                        if ("special_service".equals(exhibitionCategoryInfo.getData().getExhibitionCategoryInfoDo().getCode())) {
                            return ExhibitionSpecialViewBinder.class;
                        }
                        return ExhibitionCommonViewBinder.class;
                    }
                });
        //卡片分类服务
        mExhibitionDepartmentViewBinder = new ExhibitionDepartmentViewBinder();
        // The binder starts in refresh mode, just as it does after a pull-to-refresh or a city
        // change.
        mExhibitionDepartmentViewBinder.setIsRefersh(true);
        mMultiTypeAdapter.register(CardExhibitionInfo.class, mExhibitionDepartmentViewBinder);
        mRvHomeView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvHomeView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Spacing goes to positions from mDividerStartPosiiton up to itemCount - 2, so the
                // last item gets none. Example: 6 items with start 1 gives spacing to positions 1
                // to 4, and none to 0 or 5. A removed view reports position -1 and is skipped.
                if (childAdapterPosition >= mDividerStartPosiiton && childAdapterPosition + 1 <= parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = Tools.dp2px(Tools.px2dp(16));
                }
            }
        });
        mRvHomeView.setAdapter(mMultiTypeAdapter);
    }

    /**
     * httpCallBack initData
     */
    public void initHomeData(Items homeInfos) {
        // Replaces the whole list and redraws every item. If initRecyclerView has not run yet, the
        // data is dropped.
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.setItems(homeInfos);
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    public void initSkinData() {
        // Each skin key is looked up by code. Type 0 means a colour string passed to
        // Color.parseColor, which throws on an unparseable value. For icons, type 1 means an image
        // URL loaded by Glide. An empty value or a missing key restores the built-in look. An
        // empty or absent cache applies setDefaultSkin instead.
        dataBeanList = getDataFromDatabase();
        if (dataBeanList == null || dataBeanList.size() == 0) {
            setDefaultSkin();
        } else {
            //cityName
            if (getCode("cityName") != null) {
                String color = getCode("cityName").getValue();
                if (!Tools.isEmpty(color)) {
                    mTvCurrentLocation.setTextColor(Color.parseColor(color));
                } else {
                    mTvCurrentLocation.setTextColor(Color.parseColor("#000000"));
                }
            } else {
                mTvCurrentLocation.setTextColor(Color.parseColor("#000000"));
            }

            //cityArrow
            if (getCode("cityArrow") != null) {
                String value = getCode("cityArrow").getValue();
                int type = getCode("cityArrow").getType();
                if (!Tools.isEmpty(value)) {
                    if (type == 0) {
                        mIvCityArrow.setColorFilter(Color.parseColor(value));
                    } else if (type == 1) {
                        mRequestManager.load(value).into(mIvCityArrow);
                    }
                } else {
                    mIvCityArrow.setImageResource(R.drawable.ic_arrow_down_grey);
                    mIvCityArrow.setColorFilter(null);
                }
            } else {
                mIvCityArrow.setImageResource(R.drawable.ic_arrow_down_grey);
                mIvCityArrow.setColorFilter(null);
            }

            //城市定位背景色
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(Tools.dp2px(15));
            if (getCode("cityColor") != null) {
                String color = getCode("cityColor").getValue();
                int type = getCode("cityColor").getType();
                if (!Tools.isEmpty(color)) {
                    if (type == 0) {
                        background.setColor(Color.parseColor(color));
                    }
                } else {
                    background.setColor(Color.parseColor("#F5F5F5"));
                }
            } else {
                background.setColor(Color.parseColor("#F5F5F5"));
            }
            mLlCity.setBackground(background);
        /**
         * 搜索
         */
            //搜索框背景色
            GradientDrawable searchBack = new GradientDrawable();
            searchBack.setCornerRadius(Tools.dp2px(15));
            if (getCode("searchColor") != null) {
                String color = getCode("searchColor").getValue();
                int type = getCode("searchColor").getType();
                if (!Tools.isEmpty(color)) {
                    if (type == 0) {
                        searchBack.setColor(Color.parseColor(color));
                    }
                } else {
                    searchBack.setColor(Color.parseColor("#F5F5F5"));
                }
            } else {
                searchBack.setColor(Color.parseColor("#F5F5F5"));
            }
            mLlHomeSearch.setBackground(searchBack);

            //bell
            if (getCode("bell") != null) {
                String value = getCode("bell").getValue();
                int type = getCode("bell").getType();
                if (!Tools.isEmpty(value)) {
                    if (type == 0) {
                        mIvNotification.setColorFilter(Color.parseColor(value));
                    } else if (type == 1) {
                        mRequestManager.load(value).into(mIvNotification);
                    }
                } else {
                    mIvNotification.setImageResource(R.drawable.ic_notification);
                    mIvNotification.setColorFilter(null);
                }
            } else {
                mIvNotification.setImageResource(R.drawable.ic_notification);
                mIvNotification.setColorFilter(null);
            }
            //scan
            if (getCode("scan") != null) {
                String value = getCode("scan").getValue();
                int type = getCode("scan").getType();
                if (!Tools.isEmpty(value)) {
                    if (type == 0) {
                        mIvScan.setColorFilter(Color.parseColor(value));
                    } else if (type == 1) {
                        mRequestManager.load(value).into(mIvScan);
                    }
                } else {
                    mIvScan.setImageResource(R.drawable.ic_home_scan);
                    mIvScan.setColorFilter(null);
                }
            } else {
                mIvScan.setImageResource(R.drawable.ic_home_scan);
                mIvScan.setColorFilter(null);
            }
            //exhibitionWord
            if (getCode("exhibitionWord") != null) {
                String color = getCode("exhibitionWord").getValue();
                if (!Tools.isEmpty(color)) {
                    mHomeHotExhibitionViewBinder.setHotTextColor(color);
                } else {
                    mHomeHotExhibitionViewBinder.setHotTextColor("#333333");
                }
            } else {
                mHomeHotExhibitionViewBinder.setHotTextColor("#333333");
            }
            //TopBackImage
            if (getCode("TopBackImage") != null) {
                String value = getCode("TopBackImage").getValue();
                if (!Tools.isEmpty(value)) {
                    // The header image loads asynchronously as a centre-cropped bitmap and is set
                    // when ready. The scroll listener later replaces it with a white colour of
                    // varying alpha.
                    mRequestManager.asBitmap().load(value).apply(new RequestOptions().centerCrop()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            mLlHomeHeader.setBackground(new BitmapDrawable(resource));
                        }
                    });
                } else {
                    mLlHomeHeader.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                }
            } else {
                mLlHomeHeader.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            }
        }
    }

    private DynamicSkinInfo.DataBean getCode(String code) {
        // Linear search. With duplicate codes the first entry wins, and null means the key is
        // absent. initSkinData calls it several times per key, so each call repeats the search.
        for (DynamicSkinInfo.DataBean dataBean : dataBeanList) {
            if (code.equals(dataBean.getCode())) {
                return dataBean;
            }
        }
        return null;
    }

    private void setDefaultSkin() {
        // Restores the built-in icons, colours and background drawables and clears tints. The
        // header background is left as it is. The full adapter refresh re-binds the hot section
        // with its reset text colour.
        mDividerStartPosiiton = 1;
        mTvCurrentLocation.setTextColor(Color.parseColor("#000000"));
        mIvCityArrow.setImageResource(R.drawable.ic_arrow_down_grey);
        mIvCityArrow.setColorFilter(null);
        mIvScan.setImageResource(R.drawable.ic_home_scan);
        mIvScan.setColorFilter(null);
        mIvNotification.setImageResource(R.drawable.ic_notification);
        mIvNotification.setColorFilter(null);
        mLlCity.setBackgroundResource(R.drawable.bg_home_search);
        mLlHomeSearch.setBackgroundResource(R.drawable.bg_home_search);
        mHomeHotExhibitionViewBinder.setHotTextColor("#333333");

        mMultiTypeAdapter.notifyDataSetChanged();

    }

    private List<DynamicSkinInfo.DataBean> getDataFromDatabase() {
        // Reads the cached row with id "dynamic_skin_data" through greenDAO. unique() returns null
        // when no row matches.
        CacheData cacheData = DataRepository.sDaoSession.getCacheDataDao().queryBuilder()
                .where(CacheDataDao.Properties.Id.eq("dynamic_skin_data")).build().unique();
        Type type = new TypeToken<List<DynamicSkinInfo.DataBean>>() {
        }.getType();
        if (cacheData != null && cacheData.getData() != null) {
            // Gson may return null for a JSON null, and initSkinData treats that like an empty
            // list. A missing row or missing data gives an empty list.
            return new Gson().fromJson(cacheData.getData(), type);
        }
        return new ArrayList<>();
    }

    private void downloadBackImage(String path) {
        // An empty path does nothing. Otherwise the bitmap is scaled to the screen width by 0.46 ×
        // width + 254 dp, then two crops are taken with BitmapUtil.cropBitmap. Example: on a 1080
        // px screen, totalHeight is (int) 496.8 = 496. The 69 dp crop becomes the header
        // background, and the crop at offset 496 + 132 dp goes to the hot section binder.
        if (Tools.isEmpty(path)) {
            return;
        }
        mRequestManager.asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int width = Tools.getScreenWidth();
                int totalHeight = (int)(width * 0.46);
                int convImageHeight1 = totalHeight + DensityUtils.dpToPx(254);
                int topViewHeight = DensityUtils.dpToPx(69);
                int topBottom = DensityUtils.dpToPx(69);
                int hotImageHeight = totalHeight + DensityUtils.dpToPx(132);
                if (resource != null && !resource.isRecycled()) {
                    Bitmap convImage = BitmapUtil.scaleBitmap(resource, width, convImageHeight1);
                    if (!resource.isRecycled()) {
                        resource.recycle();
                    }
                    if ((convImage != null && !convImage.isRecycled())) {
                        Bitmap topBitmap = BitmapUtil.cropBitmap(mActivity, convImage, topViewHeight, 0, 0);
                        Bitmap hotBitmap = BitmapUtil.cropBitmap(mActivity, convImage, DensityUtils.dpToPx(122), 0, hotImageHeight);

                        if (topBitmap != null && !topBitmap.isRecycled()) {
                            mLlHomeHeader.setBackgroundDrawable(new BitmapDrawable(topBitmap));
                        }

                        mHomeHotExhibitionViewBinder.setBackground(hotBitmap);
                        mDividerStartPosiiton = 1;
                        mMultiTypeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public void updateNotificationStatus(int readCount) {
        // The red dot shows for any positive unread count and is removed from layout for zero or
        // negative counts.
        mIvDot.setVisibility(readCount > 0 ? View.VISIBLE : View.GONE);
    }
    /**
     * Activity跳转-扫码页面
     */
    private void openCaptureActivity() {

        // Request code 10001 routes the scanned text to the scan branch of onActivityResult.
        Intent intent = new Intent(mActivity, CaptureActivity.class);
        startActivityForResult(intent, 10001);

    }
    /**
     * 判断是否登录：Login
     */
    private void isLogin() {
        // Reads the login state once into mIsLogin. Later code uses the stored flag rather than
        // asking again.
        mIsLogin = Tools.isLogin();
    }

    /**
     * 跳转到页面含回调返回请求
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every launch through this override, both the city picker and the scanner, carries its
        // request code as the "requestCode" extra for the started activity.
        intent.putExtra("requestCode", requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Activity的回调方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10001:
                // Scan branch. A result starting with "http" (https included) is a link: one
                // specific portal page is sent to an external app link, and any other link opens
                // directly. Any other text is shown in a dialog.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String qr = data.getStringExtra("result");
                    if (qr.startsWith("http")) {
                        if (qr.contains("gov-portal.example/gov/apply/ent-pass.html")) {
                            // The scanned link's query string is appended to a fixed page path.
                            // Example: query "a=1&b=2" gives
                            // "pages/index/index?thirdType=1&a=1&b=2".
                            String params = Uri.parse(qr).getQuery();
                            String page = "pages/index/index?thirdType=1&" + params;
                            try {
                                String appId = "YOUR_ALIPAY_APP_ID";
                                // URLEncoder escapes the whole page value, so "/", "?", "=" and
                                // "&" become %2F, %3F, %3D and %26 and stay inside the single page
                                // parameter.
                                String thirdParty = "alipays://platformapi/startapp?appId=" + appId + "&page=" + URLEncoder.encode(new String(page.getBytes(), "UTF-8"), "UTF-8");
                                OpenUrlUtil.openUrl(mActivity, thirdParty);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                Tools.showToast("一码通识别失败！");
                            }
                        } else {
                            OpenUrlUtil.openUrl(mActivity, qr);
                        }
                    } else {
                        // Non-link scan text is shown verbatim. The button calls dismissDialog.
                        new AlertDialog.Builder(getContext())
                                .setTitle("查询结果").setMessage(data.getStringExtra("result"))
                                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismissDialog();
                                    }
                                }).create().show();
                    }
                }
                break;
            //城市编码
            case 10086:
                // Saves and shows the new location name, then calls MainActivity's setCityCode and
                // setForceRefresh. The city code is read only after those calls, so any code they
                // store is what the reload uses.
                if (resultCode == Activity.RESULT_OK) {
                    String locationName = data.getStringExtra("locationName");
                    SharedPreferencesUtil.putString("locationName", locationName);
                    mTvCurrentLocation.setText(locationName);
                    ((MainActivity)mActivity).setCityCode();
                    ((MainActivity)mActivity).setForceRefresh(true);
                    // Same reload as pull-to-refresh, without resetting errorCount.
                    mExhibitionDepartmentViewBinder.setIsRefersh(true);
                    mHomeController.getDynamicSkin();
                    String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
                    mHomeController.getBannerData(cityCode, false);
                    mHomeController.searchHotWords(cityCode);
                }
        }
    }

    /**
     * Switches the host MainActivity's pager to index 1.
     */
    @Override
    public void onSubscribeClick(View view) {
        ((MainActivity)mActivity).setCurrentViewPager(1);
    }

    @Override
    public void onCardClick(Map<String, String> data) {
        // Debounced, so two quick taps open the card only once. The tapped card's data map is
        // passed to CardManager.
        if (!Tools.isFastDoubleClick())
            CardManager.openCard(mActivity, data);
    }

    @Override
    public void onCardMoreClick() {
        // Debounced. It opens CredentialsActivity with argument 2 when logged in, and otherwise
        // starts login through HanwebWeex.
        if (!Tools.isFastDoubleClick()) {
            if (Tools.isLogin()) {
                startActivity(CredentialsActivity.newIntent(mActivity, 2));
            } else {
                HanwebWeex.intnetLogin(mActivity);
            }
        }
    }

    @Override
    public void onAddCardClick() {
        // Same guard and login fallback as onCardMoreClick, but it passes argument 1 to
        // CredentialsActivity.
        if (!Tools.isFastDoubleClick()) {
            if (Tools.isLogin()) {
                startActivity(CredentialsActivity.newIntent(mActivity, 1));
            } else {
                HanwebWeex.intnetLogin(mActivity);
            }
        }
    }

    /**
     * Dialog callback: forwards to setNoRemind.
     */
    @Override
    public void onDiaClickListener() {
        //点击不提醒
        setNoRemind();
    }

    /**
     * Dialog callback: forwards the chosen tag to changedUserSelectLabel.
     */
    @Override
    public void onSelectLabelsClickListener(String tag) {
        //发送添加用户标签
        changedUserSelectLabel(tag);
    }
}
