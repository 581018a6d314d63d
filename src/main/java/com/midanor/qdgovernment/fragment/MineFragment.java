/*
 * Shows the signed-in user's profile header and a list of service sections for the "mine" screen.
 * updateView checks login state and reads the stored user type. It then asks
 * MineFragmentController for base, personal or legal-person user info and for the service list.
 * The public methods initUserData, setCheckStatus, signSuccess, initCommonSettingData and
 * showSelectLabelDialog apply results to the header, list and dialog. A "qeb_login" RxBus message
 * reruns updateView. Click handlers route to login, user info, settings, sign-in or label
 * selection, while mIntergalPoint and isUserUnChecked carry state between the user-info result,
 * the sign status and later taps.
 */
package com.midanor.qdgovernment.fragment;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.RxBus;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.LegalPersonalInfo;
import com.midanor.dtdataengine.bean.MineLabelInfo;
import com.midanor.dtdataengine.bean.PersonalSettingInfo;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtdataengine.resp.PointResp;
import com.midanor.dtview.component.AllAppCommonViewBinder;
import com.midanor.dtview.component.ExhibitionBannerViewBinder;
import com.midanor.dtview.component.ExhibitionH2H3ViewBinder;
import com.midanor.dtview.component.ExhibitionH2PlusViewBinder;
import com.midanor.dtview.component.ExhibitionH2ViewBinder;
import com.midanor.dtview.component.ExhibitionH3ViewBinder;
import com.midanor.dtview.component.ExhibitionH4PlusViewBinder;
import com.midanor.dtview.component.ExhibitionH4PlusViewBinder3;
import com.midanor.dtview.component.ExhibitionMyLicenceViewBinder;
import com.midanor.dtview.component.ExhibitionV1V2ViewBinder;
import com.midanor.dtview.component.ExhibitionV2V2ViewBinder;
import com.midanor.dtview.component.PictureExhibitionViewBinder;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.activity.SystemSettingActivity;
import com.midanor.qdgovernment.controller.MineFragmentController;
import com.midanor.qdgovernment.dialog.MineLabelDialog;
import com.hanweb.android.weexlib.HanwebWeex;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MineFragment extends BaseFragment implements View.OnClickListener, MineLabelDialog.OnDiaClick {
    /**
     * Read from the "user_type" preference, defaulting to 1; 1 takes the personal-user path in
     * updateView, and any other value takes the legal-person path.
     */
    private int mUserType;
    private RequestManager mRequestManager;
    private MineFragmentController mMineFragmentController;
    private MultiTypeAdapter mMultiTypeAdapter;

    private ImageView mIvMineSettings;
    private ImageView mIvMineIcon;
    private TextView mTvMineName;
    private LinearLayout mLlMineAuth;
    private ImageView mIvMineAuth;
    private TextView mTvMineAuth;
    private TextView mTvUserSign;
    private TextView mTvUserLabel;
    private RelativeLayout mRvMineBroad;
    private TextView mTvMineBroadContent;
    private RecyclerView mRvMineView;
    /**
     * Refreshed by isLogin() and read right after it in updateView and onClick, so it reflects the
     * most recent check only.
     */
    private boolean mIsLogin;
    /**
     * Credit string copied from personal info in initUserData(PersonalSettingInfo). setCheckStatus
     * shows it as text, and signSuccess adds earned points to it.
     */
    private String mIntergalPoint;
    /**
     * True when the last PointResp was a success. A tap on the sign label then submits a sign-in
     * instead of opening the integral page; signSuccess sets it back to false.
     */
    private boolean isUserUnChecked = false;

    @Override
    public int initLayout() {
        return R.layout.fragment_mine_2;
    }

    @Override
    public void findView(View view) {
        mIvMineSettings = view.findViewById(R.id.iv_mine_settings);
        mIvMineIcon = view.findViewById(R.id.iv_mine_icon);
        mTvMineName = view.findViewById(R.id.tv_mine_name);
        mLlMineAuth = view.findViewById(R.id.ll_user_auth_level);
        mIvMineAuth = view.findViewById(R.id.iv_mine_auth);
        mTvMineAuth = view.findViewById(R.id.tv_mine_auth);
        mTvUserSign = view.findViewById(R.id.tv_user_sign);
        mTvUserLabel = view.findViewById(R.id.tv_user_label);
        mRvMineBroad = view.findViewById(R.id.rv_mine_broad);
        mTvMineBroadContent = view.findViewById(R.id.tv_mine_broad_content);
        mRvMineView = view.findViewById(R.id.rv_mine_view);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initRecyclerView();
        mRequestManager = Glide.with(this);
        mMineFragmentController = new MineFragmentController(this);
    }

    @Override
    public void initListener() {
        mIvMineSettings.setOnClickListener(this);
        mTvMineName.setOnClickListener(this);
        mIvMineIcon.setOnClickListener(this);
        mLlMineAuth.setOnClickListener(this);
        mTvUserSign.setOnClickListener(this);
        mTvUserLabel.setOnClickListener(this);
        mTvMineBroadContent.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        // Does nothing while no activity is attached. The controller is rebuilt if updateView runs
        // before initView has created it.
        if (mActivity != null) {
            if (mMineFragmentController == null) {
                mMineFragmentController = new MineFragmentController(this);
            }
            // Resets the header to the logged-out look when needed, before any fetch is started.
            isLogin();
            if (mMineFragmentController != null) {
                mUserType = SharedPreferencesUtil.getInt("user_type", 1);
                if(mIsLogin){
                    // Base user info is fetched only when logged in. The user-info and
                    // service-list fetches below run whatever the login state.
                    mMineFragmentController.fetchBaseUserInfo(false,mUserType);
                }
                // User type 1 requests personal info and the service list with 9; any other type
                // requests legal-person info and the list with 29, both for region code "370299".
                if (mUserType == 1) {
                    mMineFragmentController.fetchUserInfo();
                    mMineFragmentController.fetchAllServiceData("370299", 9);
                } else {
                    mMineFragmentController.fetchLegalUserInfo();
                    mMineFragmentController.fetchAllServiceData("370299", 29);
                }
            }
        }
    }

    /**
     * Target of the login RxBus subscription, so every login message rebuilds the header and the
     * list.
     */
    public void rxBusUpData() {
        updateView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindToLifecycle ties the subscription to the fragment's lifecycle, so login messages
        // stop reaching updateView once the matching lifecycle event passes.
        RxBus.getInstace().toObservable("qeb_login")
                .compose(this.bindToLifecycle())
                .subscribe(msg -> rxBusUpData());
    }

    /**
     * Registers one ServiceInfo.DataBean type against many binders and chooses one per item by its
     * layoutType. It uses mRvMineView, so findView must have run before initView.
     */
    private void initRecyclerView() {
        mMultiTypeAdapter = new MultiTypeAdapter();
        ExhibitionH4PlusViewBinder3 mExhibitionH4PlusViewBinder3 = new ExhibitionH4PlusViewBinder3();
        mExhibitionH4PlusViewBinder3.setShowDecoration(false);
        mExhibitionH4PlusViewBinder3.setShowTitle(false);
        ExhibitionH2ViewBinder mExhibitionH2ViewBinder = new ExhibitionH2ViewBinder();
        mExhibitionH2ViewBinder.setShowTitle(false);
        ExhibitionH3ViewBinder mExhibitionH3ViewBinder = new ExhibitionH3ViewBinder();
        mExhibitionH3ViewBinder.setShowTitle(false);
        ExhibitionV1V2ViewBinder mExhibitionV1V2ViewBinder = new ExhibitionV1V2ViewBinder();
        mExhibitionV1V2ViewBinder.setShowTitle(false);
        ExhibitionV2V2ViewBinder mExhibitionV2V2ViewBinder = new ExhibitionV2V2ViewBinder();
        mExhibitionV2V2ViewBinder.setShowTitle(false);
        ExhibitionH2H3ViewBinder mExhibitionH2H3ViewBinder = new ExhibitionH2H3ViewBinder();
        mExhibitionH2H3ViewBinder.setShowTitle(false);
        ExhibitionH2PlusViewBinder mExhibitionH2PlusViewBinder = new ExhibitionH2PlusViewBinder();
        mExhibitionH2PlusViewBinder.setShowDecoration(true);
        mExhibitionH2PlusViewBinder.setShowTitle(false);
        // This binder takes mActivity, so the activity must already be attached when initView
        // runs.
        PictureExhibitionViewBinder mPictureExhibitionViewBinder = new PictureExhibitionViewBinder(mActivity);
        ExhibitionH4PlusViewBinder mExhibitionH4PlusViewBinder = new ExhibitionH4PlusViewBinder();
        mExhibitionH4PlusViewBinder.setShowTitle(false);
        ExhibitionBannerViewBinder mExhibitionBanner = new ExhibitionBannerViewBinder();
        ExhibitionMyLicenceViewBinder mExhibitionMyLicenceViewBinder = new ExhibitionMyLicenceViewBinder();
        AllAppCommonViewBinder mAllAppCommonViewBinder = new AllAppCommonViewBinder();
        // Every class the linker can return must be among the binders passed to to(); a class
        // missing there would have no binder when an item maps to it.
        mMultiTypeAdapter.register(ServiceInfo.DataBean.class)
                .to(mExhibitionH4PlusViewBinder3, mExhibitionH2ViewBinder, mExhibitionH3ViewBinder, mExhibitionV1V2ViewBinder, mExhibitionV2V2ViewBinder,
                        mExhibitionH2H3ViewBinder, mExhibitionH2PlusViewBinder, mPictureExhibitionViewBinder, mExhibitionH4PlusViewBinder,
                        mExhibitionBanner, mExhibitionMyLicenceViewBinder,mAllAppCommonViewBinder)
                .withClassLinker(new ClassLinker<ServiceInfo.DataBean>() {
                    @Override
                    public Class<? extends ItemViewBinder<ServiceInfo.DataBean, ?>> index(ServiceInfo.DataBean dataBean) {
                        // Maps layoutType 0 to 12 onto a binder. For example, 7 gives
                        // PictureExhibitionViewBinder, and 8 gives ExhibitionH4PlusViewBinder. 10,
                        // 12 and any value outside 0 to 12 fall back to AllAppCommonViewBinder.
                        if (dataBean.getLayoutType() == 0) {
                            return ExhibitionH4PlusViewBinder3.class;
                        } else if (dataBean.getLayoutType() == 1) {
                            return ExhibitionH2ViewBinder.class;
                        } else if (dataBean.getLayoutType() == 2) {
                            return ExhibitionH3ViewBinder.class;
                        } else if (dataBean.getLayoutType() == 3) {
                            return ExhibitionV1V2ViewBinder.class;
                        } else if (dataBean.getLayoutType() == 4) {
                            return ExhibitionV2V2ViewBinder.class;
                        } else if (dataBean.getLayoutType() == 5) {
                            return ExhibitionH2H3ViewBinder.class;
                        } else if (dataBean.getLayoutType() == 6) {
                            return ExhibitionH2PlusViewBinder.class;
                        } else if (dataBean.getLayoutType() == 7) {
                            return PictureExhibitionViewBinder.class;
                        }
                        else if (dataBean.getLayoutType() == 8) {
                            return ExhibitionH4PlusViewBinder.class;
                        }
                        else if (dataBean.getLayoutType() == 9) {
                                return ExhibitionBannerViewBinder.class;
                            }
                        else if (dataBean.getLayoutType() == 10) {
                                return AllAppCommonViewBinder.class;
                        }
                        else if (dataBean.getLayoutType() == 11) {
                                return ExhibitionMyLicenceViewBinder.class;
                        }
                        else if (dataBean.getLayoutType() == 12) {
                                return AllAppCommonViewBinder.class;
                        }
                        return AllAppCommonViewBinder.class;
                    }
                });
        mRvMineView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Fills the list background with light grey and spaces the items apart, so the gaps
        // between sections show as grey bands.
        mRvMineView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // Paints the whole canvas before the items are drawn, so only the offset gaps stay
                // visible in this color.
                c.drawColor(Color.parseColor("#f5f5f5"));
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Any item laid out at a valid position gets 9dp above it. With 5 items, positions
                // 0 to 4 each get 9dp on top, and position 4 also gets 30dp below.
                if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount()) {
                    outRect.top = Tools.dp2px(9);
                }
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = Tools.dp2px(30);
                }
            }
        });
        mRvMineView.setAdapter(mMultiTypeAdapter);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped before any action runs.
        if (Tools.isFastDoubleClick()) {
            return;
        } else {
            switch (v.getId()) {
                case R.id.tv_mine_name:
                    // Re-checks login first, so a stale mIsLogin can't skip the login screen. A
                    // logged-in user tapping the name gets no action.
                    isLogin();
                    if (!mIsLogin) {
                        HanwebWeex.intnetLogin(mActivity);
                    }
                    break;
                case R.id.ll_user_auth_level:
                    // Opens user info without a login check. The badge is made visible only by
                    // initUserData, after user data has loaded.
                    HanwebWeex.intentUserInfo(mActivity);
                    break;
                case R.id.iv_mine_icon:
                    isLogin();
                    if (!mIsLogin) {
                        HanwebWeex.intnetLogin(mActivity);
                    } else {
                        HanwebWeex.intentUserInfo(mActivity);
                    }
                    break;
                case R.id.iv_mine_settings:
                    startActivity(new Intent(mActivity, SystemSettingActivity.class));
                    break;
                case R.id.tv_user_sign:
                    // While sign-in is available the tap submits it; otherwise it opens the
                    // integral page at App.INTEGRAL_URL.
                    if (isUserUnChecked) {
                        mMineFragmentController.addSignPoint();
                    } else {
                        OpenUrlUtil.openUrl(getActivity(), App.INTEGRAL_URL);
                    }
                    break;
                case R.id.tv_user_label:
                    // The controller fetches the labels; showSelectLabelDialog then presents them.
                    mMineFragmentController.getAllLabelWithUserSelect();
                    break;
                // A tap on the broadcast content also lands here, because there is no case for its
                // id.
                default:
                    break;
            }
        }
    }

    /**
     * Registers this fragment as the dialog's listener, so the dialog's buttons come back through
     * onDiaClickListener and onSelectLabelsClickListener. Data is set only after show().
     */
    public void showSelectLabelDialog(MineLabelInfo bean) {
        MineLabelDialog mineLabelDialog = new MineLabelDialog(mActivity);
        mineLabelDialog.setListener(this);
        mineLabelDialog.show();
        mineLabelDialog.setData(bean);
    }

    //取消弹框
    public void setNoRemind() {
        mMineFragmentController.noRemindUserSelect();
    }

    public void changedUserSelectLabel(String labels) {
        // Passes the selected label ids from the dialog to the controller unchanged.
        mMineFragmentController.changedUserSelectLabel(labels);
    }

    /**
     * Replaces the whole list and redraws every row. It is skipped if called before
     * initRecyclerView has built the adapter.
     */
    public void initCommonSettingData(Items items) {
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.setItems(items);
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates mIsLogin as well as checking login. When logged out it resets the header to "未登录",
     * the default icon, and hides the sign label, the tag label and the auth badge. When logged in
     * it leaves the views for initUserData to fill.
     */
    private void isLogin() {
        if (!Tools.isLogin()) {
            mIsLogin = false;
            mTvMineName.setText("未登录");
            mIvMineIcon.setImageResource(R.drawable.ic_mine_icon);
            mTvUserSign.setVisibility(View.GONE);
            mTvUserLabel.setVisibility(View.GONE);
            mLlMineAuth.setVisibility(View.GONE);
        } else {
            mIsLogin = true;
        }
    }

    /**
     * A successful response marks sign-in as available and shows "签到". Otherwise the stored credit
     * is shown; for example, a credit of "120" shows "积分:120分".
     */
    public void setCheckStatus(PointResp result) {
        isUserUnChecked = result.isSuccess();
        if (isUserUnChecked) {
            mTvUserSign.setText("签到");
        } else {
            mTvUserSign.setText("积分:" + mIntergalPoint + "分");
        }
    }

    /**
     * Shows the stored credit plus the points earned. For example, credit "120" and point 5 show
     * "积分:125分". mIntergalPoint itself stays "120". Without a stored credit the label is left
     * as it is.
     */
    public void signSuccess(int point) {
        // Cleared first, so the next tap on the label opens the integral page instead of signing
        // in again.
        isUserUnChecked = false;
        if (Tools.isEmpty(mIntergalPoint)) {
            return;
        }
        // The stored credit must be a decimal integer string, or parseLong throws
        // NumberFormatException.
        long intergal = Long.parseLong(mIntergalPoint) + point;
        mTvUserSign.setText("积分:" + intergal + "分");
    }

    /**
     * Fills the header for a legal-person account. Sign and label views are hidden whatever the
     * data is; with null data nothing else changes.
     */
    public void initUserData(LegalPersonalInfo data) {
        mTvUserSign.setVisibility(View.GONE);
        mTvUserLabel.setVisibility(View.GONE);
        if (data != null && data.getData() != null) {
            mRequestManager.load(data.getData().getHeadpicture())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_mine_icon).circleCrop())
                    .into(mIvMineIcon);
            mLlMineAuth.setVisibility(View.VISIBLE);
            // A level whose text ends in "2", such as "2" or "12", counts as real-name. The exact
            // string "3" is checked next and counts as advanced real-name. Any other level is a
            // registered user, shown by login name only.
            if (String.valueOf(data.getData().getAuthlevel()).endsWith("2")) {
                // The enterprise name is preferred, with the login name as the fallback when it is
                // empty.
                if (!Tools.isEmpty(data.getData().getEnterpriseName())) {
                    mTvMineName.setText(data.getData().getEnterpriseName());
                } else {
                    mTvMineName.setText(data.getData().getLoginname());
                }
                mTvMineAuth.setText("实名用户");
                mTvMineAuth.setTextColor(Color.parseColor("#F1AE4C"));
                mIvMineAuth.setVisibility(View.VISIBLE);
                mLlMineAuth.setBackgroundResource(R.drawable.shape_mine_auth);
            } else if ("3".equals(data.getData().getAuthlevel())) {
                if (!Tools.isEmpty(data.getData().getEnterpriseName())) {
                    mTvMineName.setText(data.getData().getEnterpriseName());
                } else {
                    mTvMineName.setText(data.getData().getLoginname());
                }
                mTvMineAuth.setText("高级实名用户");
                mTvMineAuth.setTextColor(Color.parseColor("#F1AE4C"));
                mIvMineAuth.setVisibility(View.VISIBLE);
                mLlMineAuth.setBackgroundResource(R.drawable.shape_mine_auth);
            } else {
                mTvMineName.setText(data.getData().getLoginname());
                mTvMineAuth.setText("注册用户");
                mTvMineAuth.setTextColor(Color.parseColor("#F1AE4C"));
                mIvMineAuth.setVisibility(View.VISIBLE);
                mLlMineAuth.setBackgroundResource(R.drawable.shape_mine_auth);
            }
        }
    }

    /**
     * Fills the header for a personal account and shows the sign and tag labels. It also stores
     * the credit that setCheckStatus and signSuccess later display; the credit is kept only when
     * data is present.
     */
    public void initUserData(PersonalSettingInfo data) {
        mTvUserSign.setVisibility(View.VISIBLE);
        mTvUserLabel.setVisibility(View.VISIBLE);
        if (data != null && data.getData() != null) {
            mRequestManager.load(data.getData().getHeadpicture())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_mine_icon).circleCrop())
                    .into(mIvMineIcon);
            mIntergalPoint = data.getData().getCredit();
            mLlMineAuth.setVisibility(View.VISIBLE);
            // Uses the same level rules as the legal-person version. For real-name levels the
            // username is shown, with the mobile number as fallback.
            if (String.valueOf(data.getData().getAuthlevel()).endsWith("2")) {
                if (!Tools.isEmpty(data.getData().getUsername())) {
                    mTvMineName.setText(data.getData().getUsername());
                } else {
                    mTvMineName.setText(data.getData().getMobilephone());
                }
                mTvMineAuth.setText("实名用户");
                mTvMineAuth.setTextColor(Color.parseColor("#F1AE4C"));
                mIvMineAuth.setVisibility(View.VISIBLE);
                mLlMineAuth.setBackgroundResource(R.drawable.shape_mine_auth);
            } else if ("3".equals(data.getData().getAuthlevel())) {
                if (!Tools.isEmpty(data.getData().getUsername())) {
                    mTvMineName.setText(data.getData().getUsername());
                } else {
                    mTvMineName.setText(data.getData().getMobilephone());
                }
                mTvMineAuth.setText("高级实名用户");
                mTvMineAuth.setTextColor(Color.parseColor("#F1AE4C"));
                mIvMineAuth.setVisibility(View.VISIBLE);
                mLlMineAuth.setBackgroundResource(R.drawable.shape_mine_auth);
            } else {
                // A registered user is shown by mobile number, with the login name as fallback.
                if (!Tools.isEmpty(data.getData().getMobilephone())) {
                    mTvMineName.setText(data.getData().getMobilephone());
                } else {
                    mTvMineName.setText(data.getData().getLoginname());
                }
                mTvMineAuth.setText("注册用户");
                mTvMineAuth.setTextColor(Color.parseColor("#F1AE4C"));
                mIvMineAuth.setVisibility(View.VISIBLE);
                mLlMineAuth.setBackgroundResource(R.drawable.shape_mine_auth);
            }
        }
    }

    @Override
    public void onDiaClickListener() {
        setNoRemind();
    }

    @Override
    public void onSelectLabelsClickListener(String labelsId) {
        changedUserSelectLabel(labelsId);
    }
}
