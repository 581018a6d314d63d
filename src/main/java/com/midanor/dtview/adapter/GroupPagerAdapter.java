/*
 * Shows service entries in a ViewPager, four slots to a page, with each inner list of the nested
 * list as one page. instantiateItem reuses a page view that destroyItem put in mViewCache, or
 * inflates a new one. initView then rebinds each slot's title, tag badge, icon and click listener,
 * and on a short last page initViewWithRemainder fills only the first mRemainder slots. A tap
 * passes a double-click check, hides the slot's flash tag through refreshTag, sets OpenUrlUtil's
 * static title and name, then calls OpenUrlUtil.openUrl. When logged out, badge state is kept in
 * shared preferences under a key built from id and tag version; when logged in, a successful
 * tagFlash call clears the item's tag image in memory.
 */
package com.midanor.dtview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.midanor.dtbase.utils.ColorFilterUtil;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.ExhibitionInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtview.R;

import java.util.LinkedList;
import java.util.List;

public class GroupPagerAdapter extends PagerAdapter {

    /**
     * One inner list per page, read left to right into the slots. It is stored by reference, so
     * click listeners read whatever the list holds when the tap happens.
     */
    private List<List<ExhibitionInfo.Exhibition>> mData;
    private Context mContext;
    /**
     * Number of items on the last page; 0 means the last page is full and binds like any other
     * page. Example: with 3 pages where the last holds 2 items, this is 2, so page 2 fills two
     * slots and blanks two.
     */
    private int mRemainder;
    /**
     * Page views removed by destroyItem wait here until instantiateItem reuses them; each still
     * carries its ViewHolder as its tag.
     */
    private LinkedList<View> mViewCache = null;
    /**
     * Color string for slot titles, parsed with Color.parseColor (for example "#FF3300"); null or
     * empty leaves title colors untouched, and a string parseColor cannot parse makes it throw
     * IllegalArgumentException during binding.
     */
    private String mHotTextColor;
    
    /**
     * Returns PagerAdapter's default POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild
     * pages already instantiated; they keep their old binding until destroyed and recreated.
     */
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * remainder must equal the size of the last inner list when that list is short, because
     * initView picks the bind path from it and not from the list size.
     */
    public GroupPagerAdapter(Context context, List<List<ExhibitionInfo.Exhibition>> arrayList, int remainder) {
        mData = arrayList;
        mContext = context;
        mRemainder = remainder;
        mViewCache = new LinkedList<>();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * The color is read only when a page is bound, so pages already on screen keep their old color
     * until they are instantiated again.
     */
    public void setTextColor(String textColor) {
        mHotTextColor = textColor;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View inflate;
        ViewHolder viewHolder = null;
        // A reused view still shows the previous page's content, so correctness depends on
        // initView overwriting every slot.
        if(mViewCache.size() == 0){
            inflate = LayoutInflater.from(mContext).inflate(R.layout.dtview_group_pager_item, null, false);
            viewHolder = new ViewHolder(inflate);
            inflate.setTag(viewHolder);
        }else{
            // destroyItem appends at the end and this takes from the front, so the view destroyed
            // longest ago is reused first.
            inflate = mViewCache.removeFirst();
            viewHolder = (ViewHolder) inflate.getTag();
        }

        initView(viewHolder,position);

        // The view is attached only after binding and is also returned as its own key for
        // isViewFromObject.
        container.addView(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return inflate;
    }

    private void initView(final ViewHolder viewHolder, final int position) {
        // Only the last page can take the remainder path; with mRemainder 0 the last page falls to
        // the four-slot branch below.
        if (position == mData.size() - 1 && mRemainder != 0) {
            initViewWithRemainder(viewHolder, position);
        } else if (position < mData.size()) {
            viewHolder.mTvFirst.setText(mData.get(position).get(0).getServiceName());
            viewHolder.mTvSecond.setText(mData.get(position).get(1).getServiceName());
            viewHolder.mTvThird.setText(mData.get(position).get(2).getServiceName());
            viewHolder.mTvFourth.setText(mData.get(position).get(3).getServiceName());
            // When no color is set the titles are not recolored, so a reused view keeps whatever
            // color it had before.
            if(!Tools.isEmpty(mHotTextColor)) {
                viewHolder.mTvFirst.setTextColor(Color.parseColor(mHotTextColor));
                viewHolder.mTvSecond.setTextColor(Color.parseColor(mHotTextColor));
                viewHolder.mTvThird.setTextColor(Color.parseColor(mHotTextColor));
                viewHolder.mTvFourth.setTextColor(Color.parseColor(mHotTextColor));
            }
            // Badge visibility comes from showTag for each item, separately from whether the tag
            // image load below succeeds.
            viewHolder.mIvTag1.setVisibility(showTag(mData.get(position).get(0)) ? View.VISIBLE : View.GONE);
            viewHolder.mIvTag2.setVisibility(showTag(mData.get(position).get(1)) ? View.VISIBLE : View.GONE);
            viewHolder.mIvTag3.setVisibility(showTag(mData.get(position).get(2)) ? View.VISIBLE : View.GONE);
            viewHolder.mIvTag4.setVisibility(showTag(mData.get(position).get(3)) ? View.VISIBLE : View.GONE);
            // The item's status goes to ColorFilterUtil for the icon view before Glide loads the
            // icon into that same view.
            ColorFilterUtil.setImageViewColorFilter(viewHolder.mIvFirst,mData.get(position).get(0).getStatus());
            ColorFilterUtil.setImageViewColorFilter(viewHolder.mIvSecond,mData.get(position).get(1).getStatus());
            ColorFilterUtil.setImageViewColorFilter(viewHolder.mIvThird,mData.get(position).get(2).getStatus());
            ColorFilterUtil.setImageViewColorFilter(viewHolder.mIvFourth,mData.get(position).get(3).getStatus());
            // Glide ties each load to its ImageView, so a new load into a recycled view takes over
            // from any earlier pending load on it.
            Glide.with(mContext).load(mData.get(position).get(0).getServiceImg()).into(viewHolder.mIvFirst);
            Glide.with(mContext).load(mData.get(position).get(1).getServiceImg()).into(viewHolder.mIvSecond);
            Glide.with(mContext).load(mData.get(position).get(2).getServiceImg()).into(viewHolder.mIvThird);
            Glide.with(mContext).load(mData.get(position).get(3).getServiceImg()).into(viewHolder.mIvFourth);
            Glide.with(mContext).load(mData.get(position).get(0).getTagImg()).into(viewHolder.mIvTag1);
            Glide.with(mContext).load(mData.get(position).get(1).getTagImg()).into(viewHolder.mIvTag2);
            Glide.with(mContext).load(mData.get(position).get(2).getTagImg()).into(viewHolder.mIvTag3);
            Glide.with(mContext).load(mData.get(position).get(3).getTagImg()).into(viewHolder.mIvTag4);

            // The listener captures position and reads the item's fields from mData only on tap,
            // so changes to the item between bind and tap are what gets opened.
            viewHolder.mRlFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps flagged by Tools.isFastDoubleClick are dropped completely, tag handling
                    // included.
                    if (!Tools.isFastDoubleClick()) {
                        // The badge is handled before navigation, so it is hidden even if openUrl
                        // leaves this screen.
                        refreshTag(mData.get(position).get(0), viewHolder.mIvTag1);
                        int level = mData.get(position).get(0).getLevel();
                        String url = mData.get(position).get(0).getUrl();
                        String serviceName = mData.get(position).get(0).getServiceName();
                        int status = mData.get(position).get(0).getStatus();
                        int serviceType = mData.get(position).get(0).getType();
                        int serviceId = mData.get(position).get(0).getServiceId();
                        String serviceImg = mData.get(position).get(0).getServiceImg();
                        String operationCode = mData.get(position).get(0).getOperateCode();
                        // OpenUrlUtil takes title and name through static fields, so both must be
                        // set before openUrl runs; the service name fills both.
                        OpenUrlUtil.mTitle = serviceName;
                        OpenUrlUtil.mName = serviceName;
                        OpenUrlUtil.openUrl(mContext, url, level, serviceType, status,
                                serviceId, serviceImg, operationCode);
                    }
                }
            });
            // The second, third and fourth slot handlers repeat the first with item index 1, 2 and
            // 3 and their own badge view; a change to one should be made to all four.
            viewHolder.mRlSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Tools.isFastDoubleClick()) {
                        refreshTag(mData.get(position).get(1), viewHolder.mIvTag2);
                        int level = mData.get(position).get(1).getLevel();
                        String url = mData.get(position).get(1).getUrl();
                        String serviceName = mData.get(position).get(1).getServiceName();
                        int status = mData.get(position).get(1).getStatus();
                        int serviceType = mData.get(position).get(1).getType();
                        int serviceId = mData.get(position).get(1).getServiceId();
                        String serviceImg = mData.get(position).get(1).getServiceImg();
                        String operationCode = mData.get(position).get(1).getOperateCode();
                        OpenUrlUtil.mTitle = serviceName;
                        OpenUrlUtil.mName = serviceName;
                        OpenUrlUtil.openUrl(mContext, url, level, serviceType, status,
                                serviceId, serviceImg, operationCode);
                    }
                }
            });
            viewHolder.mRlThird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Tools.isFastDoubleClick()) {
                        refreshTag(mData.get(position).get(2), viewHolder.mIvTag3);
                        int level = mData.get(position).get(2).getLevel();
                        String url = mData.get(position).get(2).getUrl();
                        String serviceName = mData.get(position).get(2).getServiceName();
                        int status = mData.get(position).get(2).getStatus();
                        int serviceType = mData.get(position).get(2).getType();
                        int serviceId = mData.get(position).get(2).getServiceId();
                        String serviceImg = mData.get(position).get(2).getServiceImg();
                        String operationCode = mData.get(position).get(2).getOperateCode();
                        OpenUrlUtil.mTitle = serviceName;
                        OpenUrlUtil.mName = serviceName;
                        OpenUrlUtil.openUrl(mContext, url, level, serviceType, status,
                                serviceId, serviceImg, operationCode);
                    }
                }
            });
            viewHolder.mRlFourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Tools.isFastDoubleClick()) {
                        refreshTag(mData.get(position).get(3), viewHolder.mIvTag4);
                        int level = mData.get(position).get(3).getLevel();
                        String url = mData.get(position).get(3).getUrl();
                        String serviceName = mData.get(position).get(3).getServiceName();
                        int status = mData.get(position).get(3).getStatus();
                        int serviceType = mData.get(position).get(3).getType();
                        int serviceId = mData.get(position).get(3).getServiceId();
                        String serviceImg = mData.get(position).get(3).getServiceImg();
                        String operationCode = mData.get(position).get(3).getOperateCode();
                        OpenUrlUtil.mTitle = serviceName;
                        OpenUrlUtil.mName = serviceName;
                        OpenUrlUtil.openUrl(mContext, url, level, serviceType, status,
                                serviceId, serviceImg, operationCode);
                    }
                }
            });
        }
    }

    // The last page holds only mRemainder items; the unused slots are cleared.
    private void initViewWithRemainder(ViewHolder viewHolder, int position) {
        // Case n reads indices 0 to n-1 only, so the last inner list needs at least mRemainder
        // items; with mRemainder 2, items 0 and 1 are bound and slots three and four are blanked.
        switch (mRemainder) {
            case 1:
                viewHolder.mTvFirst.setText(mData.get(position).get(0).getServiceName());
                if(!Tools.isEmpty(mHotTextColor)) {
                    viewHolder.mTvFirst.setTextColor(Color.parseColor(mHotTextColor));
                }
                viewHolder.mIvTag1.setVisibility(showTag(mData.get(position).get(0)) ? View.VISIBLE : View.GONE);
                ColorFilterUtil.setImageViewColorFilter(viewHolder.mIvFirst,mData.get(position).get(0).getStatus());
                Glide.with(mContext).load(mData.get(position).get(0).getServiceImg()).into(viewHolder.mIvFirst);
                Glide.with(mContext).load(mData.get(position).get(0).getTagImg()).into(viewHolder.mIvTag1);

                // Same tap sequence as in initView: debounce, refreshTag, static title and name,
                // then openUrl.
                viewHolder.mRlFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Tools.isFastDoubleClick()) {
                            refreshTag(mData.get(position).get(0), viewHolder.mIvTag1);
                            int level = mData.get(position).get(0).getLevel();
                            String url = mData.get(position).get(0).getUrl();
                            String serviceName = mData.get(position).get(0).getServiceName();
                            int status = mData.get(position).get(0).getStatus();
                            int serviceType = mData.get(position).get(0).getType();
                            int serviceId = mData.get(position).get(0).getServiceId();
                            String serviceImg = mData.get(position).get(0).getServiceImg();
                            String operationCode = mData.get(position).get(0).getOperateCode();
                            OpenUrlUtil.mTitle = serviceName;
                            OpenUrlUtil.mName = serviceName;
                            OpenUrlUtil.openUrl(mContext, url, level, serviceType, status,
                                    serviceId, serviceImg, operationCode);
                        }
                    }
                });
                // A recycled view may still hold a full page, so each unused slot clears its text,
                // cancels pending image loads and nulls both bitmaps.
                viewHolder.mTvSecond.setText("");
                // Clearing before setImageBitmap(null) keeps a load still running from the earlier
                // binding from arriving later and repainting the blank slot.
                Glide.with(mContext).clear(viewHolder.mIvSecond);
                Glide.with(mContext).clear(viewHolder.mIvTag2);
                viewHolder.mIvSecond.setImageBitmap(null);
                viewHolder.mIvTag2.setImageBitmap(null);
                // An empty listener replaces the one set by an earlier binding, so tapping a blank
                // slot does nothing instead of opening an item from another page; setting it also
                // leaves the slot clickable.
                viewHolder.mRlSecond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                viewHolder.mTvThird.setText("");
                Glide.with(mContext).clear(viewHolder.mIvThird);
                Glide.with(mContext).clear(viewHolder.mIvTag3);
                viewHolder.mIvThird.setImageBitmap(null);
                viewHolder.mIvTag3.setImageBitmap(null);
                viewHolder.mRlThird.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                viewHolder.mTvFourth.setText("");
                Glide.with(mContext).clear(viewHolder.mIvFourth);
                Glide.with(mContext).clear(viewHolder.mIvTag4);
                viewHolder.mIvFourth.setImageBitmap(null);
                viewHolder.mIvTag4.setImageBitmap(null);
                viewHolder.mRlFourth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                break;
            // Two items: slots one and two are bound the same way as in initView, and slots three
            // and four are blanked as in case 1.
            case 2:
                viewHolder.mTvFirst.setText(mData.get(position).get(0).getServiceName());
                viewHolder.mTvSecond.setText(mData.get(position).get(1).getServiceName());
                if(!Tools.isEmpty(mHotTextColor)) {
                    viewHolder.mTvFirst.setTextColor(Color.parseColor(mHotTextColor));
                    viewHolder.mTvSecond.setTextColor(Color.parseColor(mHotTextColor));
                }
                viewHolder.mIvTag1.setVisibility(showTag(mData.get(position).get(0)) ? View.VISIBLE : View.GONE);
                viewHolder.mIvTag2.setVisibility(showTag(mData.get(position).get(1)) ? View.VISIBLE : View.GONE);
                ColorFilterUtil.setImageViewColorFilter(viewHolder.mIvFirst,mData.get(position).get(0).getStatus());
                ColorFilterUtil.setImageViewColorFilter(viewHolder.mIvSecond,mData.get(position).get(1).getStatus());
                Glide.with(mContext).load(mData.get(position).get(0).getServiceImg()).into(viewHolder.mIvFirst);
                Glide.with(mContext).load(mData.get(position).get(0).getTagImg()).into(viewHolder.mIvTag1);
                Glide.with(mContext).load(mData.get(position).get(1).getServiceImg()).into(viewHolder.mIvSecond);
                Glide.with(mContext).load(mData.get(position).get(1).getTagImg()).into(viewHolder.mIvTag2);

                viewHolder.mRlFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Tools.isFastDoubleClick()) {
                            refreshTag(mData.get(position).get(0), viewHolder.mIvTag1);
                            int level = mData.get(position).get(0).getLevel();
                            String url = mData.get(position).get(0).getUrl();
                            String serviceName = mData.get(position).get(0).getServiceName();
                            int status = mData.get(position).get(0).getStatus();
                            int serviceType = mData.get(position).get(0).getType();
                            int serviceId = mData.get(position).get(0).getServiceId();
                            String serviceImg = mData.get(position).get(0).getServiceImg();
                            String operationCode = mData.get(position).get(0).getOperateCode();
                            OpenUrlUtil.mTitle = serviceName;
                            OpenUrlUtil.mName = serviceName;
                            OpenUrlUtil.openUrl(mContext, url, level, serviceType, status,
                                    serviceId, serviceImg, operationCode);
                        }
                    }
                });
                viewHolder.mRlSecond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Tools.isFastDoubleClick()) {
                            refreshTag(mData.get(position).get(1), viewHolder.mIvTag2);
                            int level = mData.get(position).get(1).getLevel();
                            String url = mData.get(position).get(1).getUrl();
                            String serviceName = mData.get(position).get(1).getServiceName();
                            int status = mData.get(position).get(1).getStatus();
                            int serviceType = mData.get(position).get(1).getType();
                            int serviceId = mData.get(position).get(1).getServiceId();
                            String serviceImg = mData.get(position).get(1).getServiceImg();
                            String operationCode = mData.get(position).get(1).getOperateCode();
                            OpenUrlUtil.mTitle = serviceName;
                            OpenUrlUtil.mName = serviceName;
                            OpenUrlUtil.openUrl(mContext, url, level, serviceType, status,
                                    serviceId, serviceImg, operationCode);
                        }
                    }
                });
                viewHolder.mTvThird.setText("");
                Glide.with(mContext).clear(viewHolder.mIvThird);
                Glide.with(mContext).clear(viewHolder.mIvTag3);
                viewHolder.mIvThird.setImageBitmap(null);
                viewHolder.mIvTag3.setImageBitmap(null);
                viewHolder.mRlThird.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                viewHolder.mTvFourth.setText("");
                Glide.with(mContext).clear(viewHolder.mIvFourth);
                Glide.with(mContext).clear(viewHolder.mIvTag4);
                viewHolder.mIvFourth.setImageBitmap(null);
                viewHolder.mIvTag4.setImageBitmap(null);
                viewHolder.mRlFourth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                break;
            // Three items: only the fourth slot is blanked.
            case 3:
                viewHolder.mTvFirst.setText(mData.get(position).get(0).getServiceName());
                viewHolder.mTvSecond.setText(mData.get(position).get(1).getServiceName());
                viewHolder.mTvThird.setText(mData.get(position).get(2).getServiceName());
                if(!Tools.isEmpty(mHotTextColor)) {
                    viewHolder.mTvFirst.setTextColor(Color.parseColor(mHotTextColor));
                    viewHolder.mTvSecond.setTextColor(Color.parseColor(mHotTextColor));
                    viewHolder.mTvThird.setTextColor(Color.parseColor(mHotTextColor));
                }
                viewHolder.mIvTag1.setVisibility(showTag(mData.get(position).get(0)) ? View.VISIBLE : View.GONE);
                viewHolder.mIvTag2.setVisibility(showTag(mData.get(position).get(1)) ? View.VISIBLE : View.GONE);
                viewHolder.mIvTag3.setVisibility(showTag(mData.get(position).get(2)) ? View.VISIBLE : View.GONE);
                ColorFilterUtil.setImageViewColorFilter(viewHolder.mIvFirst,mData.get(position).get(0).getStatus());
                ColorFilterUtil.setImageViewColorFilter(viewHolder.mIvSecond,mData.get(position).get(1).getStatus());
                ColorFilterUtil.setImageViewColorFilter(viewHolder.mIvThird,mData.get(position).get(2).getStatus());
                Glide.with(mContext).load(mData.get(position).get(0).getServiceImg()).into(viewHolder.mIvFirst);
                Glide.with(mContext).load(mData.get(position).get(1).getServiceImg()).into(viewHolder.mIvSecond);
                Glide.with(mContext).load(mData.get(position).get(2).getServiceImg()).into(viewHolder.mIvThird);
                Glide.with(mContext).load(mData.get(position).get(0).getTagImg()).into(viewHolder.mIvTag1);
                Glide.with(mContext).load(mData.get(position).get(1).getTagImg()).into(viewHolder.mIvTag2);
                Glide.with(mContext).load(mData.get(position).get(2).getTagImg()).into(viewHolder.mIvTag3);
                viewHolder.mRlFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Tools.isFastDoubleClick()) {
                            refreshTag(mData.get(position).get(0), viewHolder.mIvTag1);
                            int level = mData.get(position).get(0).getLevel();
                            String url = mData.get(position).get(0).getUrl();
                            String serviceName = mData.get(position).get(0).getServiceName();
                            int status = mData.get(position).get(0).getStatus();
                            int serviceType = mData.get(position).get(0).getType();
                            int serviceId = mData.get(position).get(0).getServiceId();
                            String serviceImg = mData.get(position).get(0).getServiceImg();
                            String operationCode = mData.get(position).get(0).getOperateCode();
                            OpenUrlUtil.mTitle = serviceName;
                            OpenUrlUtil.mName = serviceName;
                            OpenUrlUtil.openUrl(mContext, url, level, serviceType, status,
                                    serviceId, serviceImg, operationCode);
                        }
                    }
                });
                viewHolder.mRlSecond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Tools.isFastDoubleClick()) {
                            refreshTag(mData.get(position).get(1), viewHolder.mIvTag2);
                            int level = mData.get(position).get(1).getLevel();
                            String url = mData.get(position).get(1).getUrl();
                            String serviceName = mData.get(position).get(1).getServiceName();
                            int status = mData.get(position).get(1).getStatus();
                            int serviceType = mData.get(position).get(1).getType();
                            int serviceId = mData.get(position).get(1).getServiceId();
                            String serviceImg = mData.get(position).get(1).getServiceImg();
                            String operationCode = mData.get(position).get(1).getOperateCode();
                            OpenUrlUtil.mTitle = serviceName;
                            OpenUrlUtil.mName = serviceName;
                            OpenUrlUtil.openUrl(mContext, url, level, serviceType, status,
                                    serviceId, serviceImg, operationCode);
                        }
                    }
                });
                viewHolder.mRlThird.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Tools.isFastDoubleClick()) {
                            refreshTag(mData.get(position).get(2), viewHolder.mIvTag3);
                            int level = mData.get(position).get(2).getLevel();
                            String url = mData.get(position).get(2).getUrl();
                            String serviceName = mData.get(position).get(2).getServiceName();
                            int status = mData.get(position).get(2).getStatus();
                            int serviceType = mData.get(position).get(2).getType();
                            int serviceId = mData.get(position).get(2).getServiceId();
                            String serviceImg = mData.get(position).get(2).getServiceImg();
                            String operationCode = mData.get(position).get(2).getOperateCode();
                            OpenUrlUtil.mTitle = serviceName;
                            OpenUrlUtil.mName = serviceName;
                            OpenUrlUtil.openUrl(mContext, url, level, serviceType, status,
                                    serviceId, serviceImg, operationCode);
                        }
                    }
                });
                viewHolder.mTvFourth.setText("");
                Glide.with(mContext).clear(viewHolder.mIvFourth);
                Glide.with(mContext).clear(viewHolder.mIvTag4);
                viewHolder.mIvFourth.setImageBitmap(null);
                viewHolder.mIvTag4.setImageBitmap(null);
                viewHolder.mRlFourth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                break;
        }
    }

    /**
     * Decides whether an item's badge is visible, combining status, login state, a stored flag and
     * whether a tag image exists.
     */
    private boolean showTag(ExhibitionInfo.Exhibition exhibition){
        // Status 4 hides the badge whatever the login state or stored flag.
        if(exhibition.getStatus() == 4){
            return false;
        }
        // The key is id and tag version joined as text, e.g. id 12 and version 3 give "123"; a
        // missing key counts as true, so a new tag version shows its badge until refreshTag stores
        // false under that key.
        boolean showTag = SharedPreferencesUtil.getBoolean(exhibition.getId() + "" +exhibition.getTagVersion(), true);
        // Logged out: the badge needs both the stored flag and a non-empty tag image.
        if(!Tools.isLogin()){
            return showTag && !Tools.isEmpty(exhibition.getTagImg());
        }else{
            // Logged in: the stored flag is ignored and only the tag image decides; refreshTag
            // empties that image after a successful server call.
            return !Tools.isEmpty(exhibition.getTagImg());
        }
    }

    /**
     * Runs on each accepted tap before navigation and makes the tapped item's badge go away,
     * locally when logged out and through the server when logged in.
     */
    private void refreshTag(ExhibitionInfo.Exhibition exhibition,ImageView tagImageView){
        // Only items with a tag image and an isFlash of 1 react; taps on other items leave their
        // badge as it is.
        if(Tools.isEmpty(exhibition.getTagImg()) || 1 != exhibition.getIsFlash()){
            return;
        }
        // Hidden at once, so the tap has a visible effect before any stored or remote result.
        tagImageView.setVisibility(View.GONE);
        if(!Tools.isLogin()){
            // Writes false under the same key showTag reads, so later binds of this item keep the
            // badge hidden while logged out.
            SharedPreferencesUtil.putBoolean(exhibition.getId() + "" + exhibition.getTagVersion(), false);
        }else{
            // The item id, as text, is sent as the headId.
            refreshTag(exhibition,exhibition.getId() + "");
        }
    }

    /**
     * Sends tagFlash with the stored token, the id and 1. On success the in-memory tag image is
     * emptied, so showTag returns false for this item on its next bind. A failure is ignored: the
     * item keeps its tag image, and its badge shows again when the page is rebound.
     */
    private void refreshTag(final ExhibitionInfo.Exhibition exhibition,String headId){
        String token = SharedPreferencesUtil.getToken();
        DataRepository.sRemoteBusinessDataRepository.tagFlash(token, headId, 1, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo data) {
                // Changes the Exhibition object shared with mData; the callback may run after the
                // page was recycled and affects only later binds.
                exhibition.setTagImg("");
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {

            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view that instantiateItem returned.
        View view = (View) object;
        container.removeView(view);
        // The cache has no size cap, but each view in it came from an inflate, so it never holds
        // more views than were inflated.
        mViewCache.add(view);
    }

    /**
     * Holds the sixteen views of one page, which are a container, icon, title and tag badge for
     * each of four slots; it is built once per inflated view and kept as that view's tag.
     */
    private static class ViewHolder{
        private ImageView mIvTag1;
        private ImageView mIvTag2;
        private ImageView mIvTag3;
        private ImageView mIvTag4;
        private RelativeLayout mRlFirst;
        private RelativeLayout mRlSecond;
        private RelativeLayout mRlThird;
        private RelativeLayout mRlFourth;
        private ImageView mIvFirst;
        private ImageView mIvSecond;
        private ImageView mIvThird;
        private ImageView mIvFourth;
        private TextView mTvFirst;
        private TextView mTvSecond;
        private TextView mTvThird;
        private TextView mTvFourth;

        private ViewHolder(View view) {
            mIvTag1 = (ImageView) view.findViewById(R.id.iv_tag1);
            mIvTag2 = (ImageView) view.findViewById(R.id.iv_tag2);
            mIvTag3 = (ImageView) view.findViewById(R.id.iv_tag3);
            mIvTag4 = (ImageView) view.findViewById(R.id.iv_tag4);
            mRlFirst = (RelativeLayout) view.findViewById(R.id.rl_first);
            mRlSecond = (RelativeLayout) view.findViewById(R.id.rl_second);
            mRlThird = (RelativeLayout) view.findViewById(R.id.rl_third);
            mRlFourth = (RelativeLayout) view.findViewById(R.id.rl_fourth);
            mIvFirst = (ImageView) view.findViewById(R.id.iv_first);
            mIvSecond = (ImageView) view.findViewById(R.id.iv_second);
            mIvThird = (ImageView) view.findViewById(R.id.iv_third);
            mIvFourth = (ImageView) view.findViewById(R.id.iv_fourth);
            mTvFirst = (TextView) view.findViewById(R.id.tv_first);
            mTvSecond = (TextView) view.findViewById(R.id.tv_second);
            mTvThird = (TextView) view.findViewById(R.id.tv_third);
            mTvFourth = (TextView) view.findViewById(R.id.tv_fourth);
            // Each slot container is a square a quarter of the screen width, e.g. 1080 px gives
            // 270 by 270 after integer division; the one LayoutParams object is shared by all four
            // containers.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Tools.getScreenWidth() / 4, Tools.getScreenWidth() / 4);
            mRlFirst.setLayoutParams(layoutParams);
            mRlSecond.setLayoutParams(layoutParams);
            mRlThird.setLayoutParams(layoutParams);
            mRlFourth.setLayoutParams(layoutParams);
        }
    }
}
