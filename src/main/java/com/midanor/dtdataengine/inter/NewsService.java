package com.midanor.dtdataengine.inter;

import com.midanor.dtdataengine.bean.NewsInfo;
import com.midanor.dtdataengine.bean.NewsListInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 新闻栏目与新闻列表，served on the business port beside /app_api/home/HotNewsList.
 */
public interface NewsService {

    /**
     * 新闻栏目（分类）列表
     */
    @GET("/app_api/news/categoryList")
    Call<NewsInfo> fetchNewsCategoryData(@Query("cityCode") String cityCode);

    /**
     * 某一栏目下的新闻。The news screen hands its category id and then its city code, so the
     * second value is sent as cityCode.
     */
    @GET("/app_api/news/newsList")
    Call<NewsListInfo> fetchNewsListData(@Query("categoryId") String categoryId, @Query("cityCode") String cityCode);
}
