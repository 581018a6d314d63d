/*
 * Fetches news categories and paged news lists from the news service, and reports each reply
 * through the callback held in the ParamInfo it is given. A reply counts as usable only when the
 * body is non-null, isSuccess() is true and getData() is non-null; then it goes to onFetchSuccess
 * and is also stored as JSON under the ParamInfo's id through the inherited setCacheData.
 * Otherwise onFetchFail gets the body's error detail or a fixed fallback message, and nothing is
 * cached.
 */
package com.midanor.dtdataengine.remote;

import com.midanor.dtdataengine.bean.NewsInfo;
import com.midanor.dtdataengine.bean.NewsListInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.NewsData;
import com.midanor.dtdataengine.utils.RetrofitUtil;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteNewsDataRepository extends BaseDataRepository implements NewsData {
    @Override
    public void fetchNewsData(final ParamInfo<NewsInfo> paramInfo, String param) {
        RetrofitUtil.getNewsService().fetchNewsCategoryData(param).enqueue(new Callback<NewsInfo>() {
            @Override
            public void onResponse(Call<NewsInfo> call, Response<NewsInfo> response) {
                // A 200 reply with isSuccess() true but null data takes the else branch and
                // reports that body's getErrorDetail(), since the body itself is non-null.
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    // The cache write comes after the callback, so if onFetchSuccess throws, this
                    // reply is not cached; a new Gson instance is created for each reply.
                    setCacheData(paramInfo.getId(), new Gson().toJson(response.body()));
                } else {
                    paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<NewsInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void fetchNewsList(final ParamInfo<NewsListInfo> paramInfo, String categoryId, String pageNum) {
        // categoryId and pageNum are passed as strings exactly as given; paging is left to the
        // caller, and each page is cached under the ParamInfo id the caller supplies.
        RetrofitUtil.getNewsService().fetchNewsListData(categoryId, pageNum).enqueue(new Callback<NewsListInfo>() {
            @Override
            public void onResponse(Call<NewsListInfo> call, Response<NewsListInfo> response) {
                if (response.body() != null && response.body().isSuccess() && response.body().getData() != null) {
                    paramInfo.getRequestCallback().onFetchSuccess(response.body());
                    setCacheData(paramInfo.getId(), new Gson().toJson(response.body()));
                } else {
                    paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<NewsListInfo> call, Throwable t) {
                paramInfo.getRequestCallback().onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }
}
