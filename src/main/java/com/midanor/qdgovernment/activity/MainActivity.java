/*
 * Hosts the app's main screen: a five-page tab pager, a centre code button, a one-shot device
 * location check and an update prompt. Tab changes, centre clicks and lifecycle callbacks call
 * into MainActivityController, UpdateController and NewLoginController; results come back through
 * public methods such as initPolicyTitle, open, setHealthCodeModuleStatus and updateApp. Location
 * runs only after permission is granted, stores its fix in static fields, and posts a message so
 * the city-switch dialog opens on the main thread. Login, logout, update and backup events arrive
 * over event buses subscribed in initData, which initListener calls after wiring the views.
 */
package com.midanor.qdgovernment.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.midanor.dtbase.Controller.NewLoginController;
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.dialog.AuthorityAlterDialog;
import com.midanor.dtbase.utils.HybridInfo;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;
import com.midanor.dtdataengine.bean.CredentialsInfo;
import com.midanor.dtdataengine.bean.VersionInfo;
import com.midanor.dtdataengine.body.RecordHistoryBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtdataengine.resp.CredentialsResp;
import com.midanor.dthealthcode.activity.CardListActivity;
import com.midanor.dthealthcode.activity.OneCodeActivity;
import com.midanor.dthybrid.fragment.BridgeFragment;
import com.midanor.dtview.view.NoScrollViewPager;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.adapter.MainAdapter;
import com.midanor.qdgovernment.controller.MainActivityController;
import com.midanor.qdgovernment.controller.UpdateController;
import com.midanor.qdgovernment.fragment.FakeFragment;
import com.midanor.qdgovernment.fragment.HomeFragment;
import com.midanor.qdgovernment.fragment.MineFragment;
import com.midanor.qdgovernment.fragment.WorkFragment2;
import com.midanor.qdgovernment.manager.LocationDialogManager;
import com.midanor.qdgovernment.utils.AlertDialogUtils;
import com.midanor.qdgovernment.view.HomeTipDialog;
import com.midanor.qdgovernment.view.LocationAlertDialog;
import com.hanweb.android.complat.http.callback.RequestCallBack;
import com.hanweb.android.complat.utils.SPUtils;
import com.hanweb.android.complat.utils.StringUtils;
import com.hanweb.android.utils.HanwebJSSDKUtil;
import com.hanweb.android.utils.RxBus;
import com.hanweb.android.utils.RxEventMsg;
import com.hanweb.android.weexlib.HanwebWeex;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Preference key that marks whether the one-time home tip dialog is still due; showTip clears
     * it before showing the dialog.
     */
    private final static String SHOW_TIP = "showTip";
    private NoScrollViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private LinearLayout mLlCenter;
    private RadioButton mRbService;
    private RadioButton mRbSearch;

    private MainActivityController mMainActivityController;
    private HomeFragment mHomeFragment;
    private WorkFragment2 mWorkFragment;
    private MineFragment mMineFragment;
    private BridgeFragment mBridgeFragment;
    private boolean isExit = false;
    private UpdateController mUpdateController;
    private List<BaseFragment> mFragmentList;
    /**
     * Index of the pager page currently shown. The service and search buttons re-check the radio
     * child at this index, so those two buttons never become the selected tab.
     */
    private int position;
    public String address;
    private String cityCode;

    public AMapLocationClient mAMapLocationClient = null;
    public AMapLocationListener mAMapLocationListener;
    public AMapLocationClientOption mAMapLocationClientOption = null;
    /**
     * True between onStart and onStop. The update dialog and the location dialog check it, so they
     * appear only while the activity is visible.
     */
    private boolean isActivityExist;
    /**
     * These static fields hold the last successful fix from startLocation. Because they are
     * static, they outlive this instance. showLocationDialog reads them when the saved city
     * differs.
     */
    public static String locaAddress;
    public static String locaCityName;
    public static String locaAdCode;
    public static String locaProvince;
    public static String locaDistrict;

    /**
     * Handles two message types on the main thread. Type 1 clears the double-back exit flag after
     * the delay. Type 2 follows a successful location fix and opens the city dialog only if the
     * activity is visible and the user has not chosen to stop these reminders.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                isExit = false;
            } else if (msg.what == 2) {
                boolean showDialog = SharedPreferencesUtil.getBoolean("show_location_dialog", true);
                if (isActivityExist && showDialog) {
                    showLocationDialog();
                }
            }
        }
    };
    private NewLoginController mNewLoginController;

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void findView() {
        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg);
        mRbService = (RadioButton) findViewById(R.id.rb_service);
        mRbSearch = (RadioButton) findViewById(R.id.rb_search);
        mLlCenter = (LinearLayout) findViewById(R.id.ll_main_center);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The controller is created before the fragments and the pager, because onResume and the
        // tab listener call it as soon as they run.
        mMainActivityController = new MainActivityController(this);
        initFragment();
        initViewPager();
        mUpdateController = new UpdateController(this);
        // Starts the version check. Its result comes back through updateApp, which shows a dialog
        // only while isActivityExist is true.
        mUpdateController.update(Tools.getVersionName(this), false);
        showTip();
        //判断地理权限
        try {
            // If construction fails, the client stays null and startLocation returns at once, so
            // the app runs without a location.
            mAMapLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With both location permissions already granted, the fix starts at once. Otherwise the
        // request result is routed through onRequestPermissionsResult to the listener below.
        if (!AndPermission.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            checkLocationPermission();
        } else {
            startLocation();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When the font scale is not the default, calls the overridden getResources, which resets
        // the configuration.
        if (newConfig.fontScale != 1)//non default
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // Forces the default configuration whenever the system font scale is not 1, so text is not
        // enlarged by the user's font setting. For example, a fontScale of 1.3 is replaced by a
        // new Configuration from setToDefaults, which has scale 1.0, and the resources are updated
        // in place before being returned.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    private void initFragment() {
        // The list order defines the pager pages: 0 is home, 1 to 3 are placeholder fragments, and
        // 4 is the mine page. onCheckedChanged and setForceRefresh rely on these indices.
        mFragmentList = new ArrayList<>();
        mHomeFragment = new HomeFragment();
        mMineFragment = new MineFragment();
        mWorkFragment = new WorkFragment2();
        //不显示收藏图标，不显示底部菜单
        HybridInfo hybridInfo = new HybridInfo();
        hybridInfo.setType(HybridInfo.Type.URL);
        hybridInfo.setUrl(App.SEARCH_POLICY_URL);
        hybridInfo.setTitle("青岛政策通");
        hybridInfo.setServiceId(null);
        hybridInfo.setNewsOrSubjectId(null);
        hybridInfo.setCanCollection(false);
        mBridgeFragment = BridgeFragment.newInstance(hybridInfo);
        mFragmentList.add(mHomeFragment);
        mFragmentList.add(new FakeFragment());
        mFragmentList.add(new FakeFragment());
        mFragmentList.add(new FakeFragment());
        mFragmentList.add(mMineFragment);
    }

    private void initViewPager() {
        mViewPager.setNoScroll(true);
        mViewPager.setAdapter(new MainAdapter(getSupportFragmentManager(), mFragmentList));
        // Keeps up to three pages on each side of the current page alive. From page 0 that is
        // pages 1 to 3, so their state survives tab switches.
        mViewPager.setOffscreenPageLimit(3);
    }


    @Override
    @SuppressWarnings("unchecked")
    protected void onResume() {
        super.onResume();
        //有推送跳转
        if (!Tools.isEmpty(App.sPushUrl) && !App.sPushUrl.contains("qdzwfw://app")) {
            OpenUrlUtil.openUrl(this, App.sPushUrl);
            App.sPushUrl = "";
        }
        // On every resume, refreshes the navigation badges and asks for the policy and service
        // titles. The answers come back through initPolicyTitle and initBanshiTitle.
        if (mMainActivityController != null) {
            //刷新导航小图标
            mMainActivityController.addEntrySign();
            mMainActivityController.getExhibitionData("ZHENGCE");
            mMainActivityController.getBanshiExhibitionData("BANSHI");
        }
        //是否跳转到首页
        if (App.sIsToHomeFragment) {
            setCurrentViewPager(0);
            //这里要把要刷新的fragment提前
            mFragmentList.get(mViewPager.getCurrentItem()).updateView();
            App.sIsToHomeFragment = false;
        } else {
            mFragmentList.get(mViewPager.getCurrentItem()).updateView();
        }
    }

    /**
     * Renames the search tab from the first service entry of a ZHENGCE exhibition. An empty
     * service list falls back to the default label. Null data, or a different exhibition code,
     * leaves the label unchanged.
     */
    public void initPolicyTitle(CardExhibitionInfo cardExhibitionInfo) {
        if (cardExhibitionInfo != null && cardExhibitionInfo.getData() != null
                && cardExhibitionInfo.getData().getExhibitionInfo() != null
                && "ZHENGCE".equals(cardExhibitionInfo.getData().getExhibitionInfo().getCode())) {
            if (cardExhibitionInfo.getData().getServiceInfo() != null && !cardExhibitionInfo.getData().getServiceInfo().isEmpty()) {
                CardExhibitionInfo.DataBean.ServiceInfoBean serviceInfoBean = cardExhibitionInfo.getData().getServiceInfo().get(0);
                mRbSearch.setText(serviceInfoBean.getServiceName());
            } else {
                mRbSearch.setText("政策");
            }

        }
    }

    /**
     * Same rule as initPolicyTitle, applied to the service tab for the BANSHI exhibition code.
     */
    public void initBanshiTitle(CardExhibitionInfo cardExhibitionInfo) {
        if (cardExhibitionInfo != null && cardExhibitionInfo.getData() != null
                && cardExhibitionInfo.getData().getExhibitionInfo() != null
                && "BANSHI".equals(cardExhibitionInfo.getData().getExhibitionInfo().getCode())) {
            if (cardExhibitionInfo.getData().getServiceInfo() != null && !cardExhibitionInfo.getData().getServiceInfo().isEmpty()) {
                CardExhibitionInfo.DataBean.ServiceInfoBean serviceInfoBean = cardExhibitionInfo.getData().getServiceInfo().get(0);
                mRbService.setText(serviceInfoBean.getServiceName());
            } else {
                mRbService.setText("办事");
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        isActivityExist = true;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener() {
        mNewLoginController = new NewLoginController(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        // Checking home here fires onCheckedChanged right away, because the listener is set on the
        // line before. That sets position to 0 and shows page 0.
        mRadioGroup.check(R.id.rb_home);
        mLlCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks the button at the current position first, so a tap on the centre area
                // never leaves a different tab selected. Only then does it apply the fast
                // double-click guard and the login check.
                RadioButton rb = (RadioButton) mRadioGroup.getChildAt(position);
                rb.setChecked(true);
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                if (!Tools.isLogin()) {
                    HanwebWeex.intnetLogin(MainActivity.this);
                } else {
                    int userType = SharedPreferencesUtil.getUserType();
                    String authLevel = SharedPreferencesUtil.getString("auth_level", "");
                    // The stored user type and auth level decide the target in gotoNext.
                    gotoNext(userType, authLevel);
                }
            }
        });
        initData();
    }

    @SuppressLint("CheckResult")
    private void initData() {
        Log.e("TAG", "initData: " );
        //监听登陆bus
        RxBus.getInstace().toObservable("login")
                .compose(this.<RxEventMsg>bindToLifecycle())
                .subscribe(rxEventMsg -> {
                    showUserInfo();
                });
        //监听登出bus
        RxBus.getInstace().toObservable("logout")
                .compose(this.<RxEventMsg>bindToLifecycle())
                .subscribe(rxEventMsg -> {
                    logout();
                });

        //监听更新bus
        RxBus.getInstace().toObservable("update")
                .compose(this.<RxEventMsg>bindToLifecycle())
                .subscribe(rxEventMsg -> {
                    showUserInfo();
                });

        // This subscription uses a separate bus from the three above, so posts on the other bus do
        // not reach it.
        com.midanor.dtbase.utils.RxBus.getInstace().toObservable("backups_true")
                .compose(bindToLifecycle())
                .subscribe(rxEventMsg -> {
                    showBackupsApp();
                });
        //刷新token
        HanwebWeex.refreshToken(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "jissdkRefreshtoken: "+result );
                try {
                    if (Tools.isLogin()) {
                        int usertype = SharedPreferencesUtil.getInt("user_type", 1);
                        JSONObject jsonObject1 = new JSONObject(result);
                        jsonObject1.put("refreshtoken", jsonObject1.get("refreshtoken"));
                        jsonObject1.put("token", jsonObject1.get("token"));
                        jsonObject1.put("usertype", usertype);
                        HanwebJSSDKUtil.TransmittingUserInfo(jsonObject1.toString(), usertype);
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

            }

            @Override
            public void onFail(int errorCode, String msg) {
                // Only error code 100003 forces a logout. Other failures are ignored.
                if (errorCode == 100003) {
                    logout();
                }
            }
        });
    }

    private void showBackupsApp() {
        Log.e("TAG", "showBackupsApp: 11111" );
        turnToActivity(QDBackupsAppActivity.class);
    }

    /**
     * 个人登陆时调用
     */
    private void showUserInfo() {
        // Reads the saved user JSON and loads the profile that matches its usertype. Type 1
        // fetches personal info, and any other value fetches legal-person info. Missing or
        // unparsable data does nothing.
        String userString = SPUtils.init("user_info").getString("userinfo", "");
        if (StringUtils.isEmpty(userString)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(userString);
            String token = jsonObject.optString("token", "");
            int userType = jsonObject.optInt("usertype", 1);
            if (1 == userType) {
                mNewLoginController.getUserInfo(token, userType);
            } else {
                mNewLoginController.getLegalPersonInfo(token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登出
     */
    private void logout() {
        mNewLoginController.logout();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Home and mine change the page. Service and search re-check the button at the old
        // position, which fires this listener again for that button, and then open the first
        // exhibition entry. For example, tapping search while on mine re-selects mine and leaves
        // position at 4, so the pager stays on page 4.
        switch (checkedId) {
            case R.id.rb_home: {
                position = 0;
                if (mHomeFragment != null) {
                    mHomeFragment.updateView();
                }
            }
            break;
            case R.id.rb_me: {
                position = 4;
                if (mMineFragment != null) {
                    mMineFragment.updateView();
                }
            }
            break;
            case R.id.rb_service: {
                RadioButton rb2 = (RadioButton) group.getChildAt(position);
                rb2.setChecked(true);
                if (!Tools.isFastDoubleClick()) {
                    mMainActivityController.openExhibitionFirstData("BANSHI");
                }
            }
            break;
            case R.id.rb_search: {
                RadioButton rb3 = (RadioButton) group.getChildAt(position);
                rb3.setChecked(true);
                if (!Tools.isFastDoubleClick()) {
                    mMainActivityController.openExhibitionFirstData("ZHENGCE");
                }
            }
            break;
            default: {
                position = 0;
            }
            break;
        }
        // Runs for every case, including the re-entrant call. For service and search, position is
        // unchanged, so the page does not move.
        mViewPager.setCurrentItem(position, false);
    }

    /**
     * 健康码模块数据回调
     */
    public void setHealthCodeModuleStatus(CredentialsResp credentialsResp) {
        // Opens the one-code page only when the first card of the first card bag has displayCode
        // "1". That path first records a history entry and passes the card fields in a bundle.
        // Every other case, including null or empty data, opens the card list.
        if (credentialsResp != null && credentialsResp.getData() != null
                && credentialsResp.getData().getCardBagVOList() != null
                && credentialsResp.getData().getCardBagVOList().size() != 0
                && credentialsResp.getData().getCardBagVOList().get(0).getCardComList().size() != 0) {
            Map<String, String> firstData = credentialsResp.getData().getCardBagVOList().get(0).getCardComList().get(0);
            if ("1".equals(firstData.get("displayCode"))) {
                // The city code comes from preferences and falls back to 370299 when none is
                // stored.
                recordHistory(RecordHistoryBody.createOneCodeRecord("一码通城", "", SharedPreferencesUtil.getString("cityCode", "370299"), ""));
                Bundle bundle = new Bundle();
                bundle.putString("cardSign", firstData.get("sign"));
                bundle.putString("cardName", firstData.get("cardName"));
                bundle.putString("cardDepartment", firstData.get("department"));
                bundle.putString("cardDescribe", firstData.get("comment"));
                bundle.putString("cardImg", firstData.get("bgPicture"));
                bundle.putString("cardBg", firstData.get("bgBigPicture"));
                bundle.putString("showTime", firstData.get("timeActive"));
                turnToNextActivity(OneCodeActivity.class, bundle);
            } else {
                turnToNextActivity(CardListActivity.class);
            }
        } else {
            turnToNextActivity(CardListActivity.class);
        }
    }

    public void setHealthCodeModuleErrorData() {
    }

    private static void recordHistory(RecordHistoryBody recordHistoryBody) {
        // Fire-and-forget upload that uses the stored token. Success is ignored and failure is
        // only logged, so the screen navigation never waits on it.
        DataRepository.sRemoteBusinessDataRepository.recordHistory(SharedPreferencesUtil.getToken(),
                recordHistoryBody, new IRequestCallback<BaseResp>() {
                    @Override
                    public void onFetchSuccess(BaseResp baseResp) {
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                        Log.d("_app", "上传失败" + errorMessage.getErrorDetail());
                    }
                });
    }

    /**
     * 登录后点击二维码，按用户类型跳转
     */
    private void gotoNext(int userType, String authLevel) {
        // Type 1 with auth level "1" sees the authority dialog. Any other level fetches the card
        // banner, whose result ends in setHealthCodeModuleStatus. Type 2 goes straight to the card
        // list after the same level check. Other user types do nothing.
        if (1 == userType) {
            if ("1".equals(authLevel)) {
                new AuthorityAlterDialog(MainActivity.this).show();
            } else {
                mMainActivityController.fetchCardBanner();
            }
        } else if (2 == userType) {
            if ("1".equals(authLevel)) {
                new AuthorityAlterDialog(MainActivity.this).show();
            } else {
                turnToNextActivity(CardListActivity.class);
            }
        }
    }

    public void open(CardExhibitionInfo cardExhibitionInfo) {
        // Uses the first service entry only. The static title and name on OpenUrlUtil are set
        // before openUrl, so the opened page can read them. Null or empty data opens nothing.
        if (cardExhibitionInfo != null && cardExhibitionInfo.getData() != null
                && cardExhibitionInfo.getData().getServiceInfo() != null
                && !cardExhibitionInfo.getData().getServiceInfo().isEmpty()) {
            CardExhibitionInfo.DataBean.ServiceInfoBean serviceInfoBean
                    = cardExhibitionInfo.getData().getServiceInfo().get(0);
            OpenUrlUtil.mTitle = serviceInfoBean.getServiceName();
            OpenUrlUtil.mName = serviceInfoBean.getServiceName();
            OpenUrlUtil.openUrl(MainActivity.this, serviceInfoBean.getUrl(), serviceInfoBean.getLevel(),
                    serviceInfoBean.getType(), serviceInfoBean.getStatus(), serviceInfoBean.getServiceId(),
                    serviceInfoBean.getServiceImg(), serviceInfoBean.getOperateCode());
        }
    }

    public String getAddress() {
        return address;
    }

    /**
     * Reloads the field from preferences, falling back to 370299 when no city has been saved.
     */
    public void setCityCode() {
        cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
    }

    public void setForceRefresh(Boolean forceRefresh) {
        // Touches only the middle pages: with five fragments, i runs 1 to 3. That skips home at 0
        // and mine at 4.
        for (int i = 1; i < mFragmentList.size() - 1; i++) {
            mFragmentList.get(i).mForceLoad = forceRefresh;
        }
    }

    public void setCurrentViewPager(int index) {
        // Checks the radio child at the same index, which fires onCheckedChanged. Moving the pager
        // directly as well keeps the page in step even for indices that listener does not handle.
        mRadioGroup.check(mRadioGroup.getChildAt(index).getId());
        mViewPager.setCurrentItem(index, false);
    }

    @Override
    public void onBackPressed() {
        // On page 3, a back press first steps back in the bridge page's history when it can.
        if (3 == mViewPager.getCurrentItem() && mBridgeFragment.canGoBack()) {
            mBridgeFragment.goBack();
            return;
        }
        // First press arms the flag and shows a toast. Message type 1 disarms it after 2000 ms. A
        // second press within those two seconds performs the normal back action.
        if (!isExit) {
            isExit = true;
            Tools.showToast("再按一次退出应用");
            handler.sendEmptyMessageDelayed(1, 2000);
        } else {
            super.onBackPressed();
        }
    }

    private void showTip() {
        // The flag defaults to true, so the tip appears on first launch. It is cleared before the
        // dialog is shown, so it never appears again even if the dialog is dismissed at once.
        boolean showTip = SharedPreferencesUtil.getBoolean(SHOW_TIP, true);
        if (showTip) {
            SharedPreferencesUtil.putBoolean(SHOW_TIP, false);
            HomeTipDialog homeTipDialog = new HomeTipDialog();
            homeTipDialog.show(getSupportFragmentManager(), "");
        }
    }


    /**
     * 判断地理权限
     */
    private void checkLocationPermission() {
        // Request code 52 tags this request. The outcome reaches the listener below through
        // onRequestPermissionsResult.
        AndPermission.with(this)
                .requestCode(52)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            startLocation();
            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            String locationName = SharedPreferencesUtil.getString("locationName", "青岛市");
            String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
            SharedPreferencesUtil.putString("locationName", locationName);
            SharedPreferencesUtil.putString("cityCode", cityCode);
            mHomeFragment.updateView();
            mHomeFragment.updateData();
        }
    };

    /**
     * 定位，只定位一次
     */
    private void startLocation() {
        if (mAMapLocationClient == null) {
            return;
        }
        // High accuracy with a single fix and address lookup. Without setNeedAddress, the city,
        // district and ad code read in the listener would not be filled in.
        mAMapLocationClientOption = new AMapLocationClientOption();
        mAMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mAMapLocationClientOption.setOnceLocation(true);
        mAMapLocationClientOption.setNeedAddress(true);
        mAMapLocationClient.setLocationOption(mAMapLocationClientOption);
        mAMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Error code 0 means success. The fix is copied into the fields, and message
                    // type 2 hands the city check to the handler rather than running it inside
                    // this callback.
                    if (aMapLocation.getErrorCode() == 0) {
                        address = aMapLocation.getCity() + aMapLocation.getDistrict();
                        locaAddress = aMapLocation.getAddress();
                        locaCityName = aMapLocation.getCity();
                        locaAdCode = aMapLocation.getAdCode();
                        locaProvince = aMapLocation.getProvince();
                        locaDistrict = aMapLocation.getDistrict();
                        Log.e("location", "~" + locaAddress + locaAdCode);
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        Log.e("location", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                } else {
                    Log.i("location", "aMapLocation == null");
                }
            }
        };
        mAMapLocationClient.setLocationListener(mAMapLocationListener);
        //启动定位
        mAMapLocationClient.startLocation();
    }

    private void showLocationDialog() {
        // The dialog opens only when the fix's ad code differs from the saved city code, so a user
        // already set to their current area is not asked again.
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        if (!locaAdCode.equals(cityCode)) {
            LocationDialogManager locationDialogManager = LocationDialogManager.newInstance();
            LocationAlertDialog.OnLocationClickListener onLocationClickListener = new LocationAlertDialog.OnLocationClickListener() {
                @Override
                public void onClickLeft(View v) {
                    // Accepting inside the default city saves the district and its real ad code.
                    // Anywhere else, the code saves the district, or the city name when there is
                    // no district, and resets the city code to 370299.
                    if ("青岛市".equals(locaCityName)) {
                        SharedPreferencesUtil.putString("locationName", locaDistrict);
                        SharedPreferencesUtil.putString("cityCode", locaAdCode);
                    } else {
                        if (!Tools.isEmpty(locaDistrict)) {
                            SharedPreferencesUtil.putString("locationName", locaDistrict);
                        } else {
                            SharedPreferencesUtil.putString("locationName", locaCityName);
                        }
                        SharedPreferencesUtil.putString("cityCode", "370299");
                    }
                    mHomeFragment.updateView();
                    mHomeFragment.updateData();
                    locationDialogManager.dismissDialog();
                }

                @Override
                public void onClickCenter(View v) {
                    // Keeps the current choice. It re-saves the stored values, or their defaults,
                    // and refreshes home, so the dialog can return on the next fix.
                    String locationName = SharedPreferencesUtil.getString("locationName", "青岛市");
                    String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
                    SharedPreferencesUtil.putString("locationName", locationName);
                    SharedPreferencesUtil.putString("cityCode", cityCode);
                    mHomeFragment.updateView();
                    mHomeFragment.updateData();
                    locationDialogManager.dismissDialog();
                }

                @Override
                public void onClickRight(View v) {
                    String locationName = SharedPreferencesUtil.getString("locationName", "青岛市");
                    String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
                    SharedPreferencesUtil.putString("locationName", locationName);
                    SharedPreferencesUtil.putString("cityCode", cityCode);
                    //不提醒
                    SharedPreferencesUtil.putBoolean("show_location_dialog", false);
                    mHomeFragment.updateView();
                    mHomeFragment.updateData();
                    locationDialogManager.dismissDialog();
                }
            };
            locationDialogManager.setOnLocationClickListener(onLocationClickListener);
            locationDialogManager.showDialog(MainActivity.this, locaCityName, locaDistrict);
        }
    }

    public void updateApp(VersionInfo versionInfo) {
        // Missing version data ends here. Otherwise the dialog is shown only while the activity is
        // visible.
        if (versionInfo == null || versionInfo.getData() == null) {
            return;
        }
        if (isActivityExist) {
            showDialog(versionInfo);
        }
    }

    public void showDialog(final VersionInfo message) {
        final boolean mustUpdate;
        // A mandatory update always shows the dialog. An optional one shows only if its version
        // differs from the last one the user answered. The stored value starts as "-1", so the
        // first optional prompt appears, and answering saves that version so the same version is
        // not prompted again.
        mustUpdate = message.getData().getMustUpdate().equals("1");
        String version = SharedPreferencesUtil.getString("versionCode", "-1");
        //判断是否已经显示
        if (!(mustUpdate || !version.equals(message.getData().getVersion()))) {
            return;
        }
        AlertDialogUtils.showAlertDialog(this, "更新提示", message.getData().getDescription(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // For a mandatory update, this listener closes the activity. For an optional one,
                // it remembers the version as handled.
                if (mustUpdate) {
                    finish();
                } else {
                    SharedPreferencesUtil.putString("versionCode", message.getData().getVersion());
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Starts the download screen with the URL and version. Afterwards it applies the
                // same mandatory or optional handling as the other button.
                Intent intent = new Intent(MainActivity.this, UpdateAppActivity.class);
                intent.putExtra("url", message.getData().getDownloadUrl());
                intent.putExtra("version", message.getData().getVersion());
                startActivity(intent);
                if (mustUpdate) {
                    MainActivity.this.finish();
                } else {
                    SharedPreferencesUtil.putString("versionCode", message.getData().getVersion());
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag here stops queued location messages and update results from opening
        // dialogs while the activity is hidden.
        isActivityExist = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any pending exit-reset or location messages, so they cannot run against a
            // destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        if (mAMapLocationClient != null) {
            // Stops the fix, detaches the listener and releases the client before the fields are
            // nulled.
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.unRegisterLocationListener(mAMapLocationListener);
            mAMapLocationClient.onDestroy();
        }
        mAMapLocationListener = null;
        mAMapLocationClient = null;
        mAMapLocationClientOption = null;
    }
}
