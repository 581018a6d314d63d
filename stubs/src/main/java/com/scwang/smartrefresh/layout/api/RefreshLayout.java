// Stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout):
// the refresh layout as its listeners receive it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
