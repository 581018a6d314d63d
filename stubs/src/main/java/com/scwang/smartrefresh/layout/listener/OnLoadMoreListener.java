// Stand-in for SmartRefreshLayout's OnLoadMoreListener (com.scwang.smartrefresh:SmartRefreshLayout):
// told when the user has pulled up past the end of the content, or scrolled to its end, to load more.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
