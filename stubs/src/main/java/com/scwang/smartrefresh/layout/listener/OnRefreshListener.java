// Stand-in for SmartRefreshLayout's OnRefreshListener (com.scwang.smartrefresh:SmartRefreshLayout):
// told when the user has pulled the content down far enough to refresh it.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
