/*
 * Adds exhibition names to BaseTitleViewHolder's title row. After the base bind, the title comes
 * from the bean's exhibition name unless a non-empty title stored through setTitleName overrides
 * it.
 */
package com.midanor.dtview.holder;

import android.text.TextUtils;
import android.view.View;

import com.midanor.dtdataengine.bean.ServiceInfo;

/**
 * 可以显示一个带"更多"功能的标题
 */
public class BaseExhibitionViewHolder2 extends BaseTitleViewHolder<ServiceInfo.DataBean> {

    protected BaseExhibitionViewHolder2(View view) {
        super(view);
    }

    @Override
    public void setData(ServiceInfo.DataBean dataBean) {
        super.setData(dataBean);
        if (mIsShowTitle) {
            if (dataBean.getExhibitionName() != null) {
                mTvTitle.setText(dataBean.getExhibitionName());
            }
            // This check runs after the bean's name is applied, so a custom title wins. For
            // example, name "A" with title "B" shows "B".
            if (!TextUtils.isEmpty(mTitleName)) {
                mTvTitle.setText(mTitleName);
            }
        } else {
            mRlExhibitionTitle.setVisibility(View.GONE);
        }
    }
}
