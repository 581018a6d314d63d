package com.midanor.dtdataengine.inter;

import com.midanor.dtdataengine.bean.NewsInfo;
import com.midanor.dtdataengine.bean.NewsListInfo;
import com.midanor.dtdataengine.info.ParamInfo;

/**
 * 新闻相关接口。Results come back through the ParamInfo's callback.
 */
public interface NewsData {

    /**
     * 获取新闻栏目
     *
     * @param paramInfo 结果包装对象
     * @param param     城市编码
     */
    void fetchNewsData(ParamInfo<NewsInfo> paramInfo, String param);

    /**
     * 获取栏目下的新闻列表
     *
     * @param paramInfo  结果包装对象
     * @param categoryId 栏目id
     * @param pageNum    第二个查询值
     */
    void fetchNewsList(ParamInfo<NewsListInfo> paramInfo, String categoryId, String pageNum);
}
