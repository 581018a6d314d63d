/*
 * Sends search queries, hot-word lookups and hot-word commits to the search service and reports
 * results through an IRequestCallback. search and searchHotWords split replies the same way: a
 * non-null body with isSuccess() true goes to onFetchSuccess, and otherwise onFetchFail gets that
 * body's getErrorDetail() or a fixed fallback message. commitHotWord uses a narrower reply
 * handling, and no reply in this class is cached.
 */
package com.midanor.dtdataengine.remote;

import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.SearchHotWordsInfo;
import com.midanor.dtdataengine.bean.SearchInfo;
import com.midanor.dtdataengine.body.CommitHotWord;
import com.midanor.dtdataengine.body.SearchBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.inter.SearchData;
import com.midanor.dtdataengine.utils.RetrofitUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each method returns right after enqueueing; the declared class holds no fields, so concurrent
 * searches do not share state here.
 */
public class RemoteSearchDataRepository extends BaseDataRepository implements SearchData {

    @Override
    public void search(SearchBody searchBody, final IRequestCallback<SearchInfo> searchResultCallback) {
        // Unlike the hot-word commit below, every outcome of a search reaches the callback.
        RetrofitUtil.getSearchService().search(searchBody).enqueue(new Callback<SearchInfo>() {
            @Override
            public void onResponse(Call<SearchInfo> call, Response<SearchInfo> response) {
                // Retrofit gives a null body for a non-2xx status, so an HTTP 404 for a search
                // reaches onFetchFail with the fallback message rather than a server error detail.
                if (response.body() != null && response.body().isSuccess()) {
                    searchResultCallback.onFetchSuccess(response.body());
                } else {
                    searchResultCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<SearchInfo> call, Throwable t) {
                searchResultCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void searchHotWords(String serviceCode,final IRequestCallback<SearchHotWordsInfo> searchHotWordsInfoCallback) {
        // serviceCode is the only argument sent; the returned words are handed to the caller
        // without any local filtering or ordering.
        RetrofitUtil.getSearchService().searchHotWords(serviceCode).enqueue(new Callback<SearchHotWordsInfo>() {
            @Override
            public void onResponse(Call<SearchHotWordsInfo> call, Response<SearchHotWordsInfo> response) {
                // A null or unsuccessful body is reported through onFetchFail.
                if (response.body() != null && response.body().isSuccess()) {
                    searchHotWordsInfoCallback.onFetchSuccess(response.body());
                } else {
                    searchHotWordsInfoCallback.onFetchFail(new ErrorMessage(response.body() == null ? "业务繁忙，请稍后再试！" : response.body().getErrorDetail()));
                }
            }

            @Override
            public void onFailure(Call<SearchHotWordsInfo> call, Throwable t) {
                // For hot words, a transport failure is also reported to the callback.
                searchHotWordsInfoCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }

    @Override
    public void commitHotWord(CommitHotWord commitHotWords,final IRequestCallback<CommonInfo> commonInfoCallback) {
        // The CommitHotWord object is passed to the service as given, so the caller fills it in
        // before this call.
        RetrofitUtil.getSearchService().commitHotWords(commitHotWords).enqueue(new Callback<CommonInfo>() {
            @Override
            public void onResponse(Call<CommonInfo> call, Response<CommonInfo> response) {
                // A null or unsuccessful body reaches neither callback
                // method, and only transport failures are reported.
                if (response.body() != null && response.body().isSuccess()) {
                    commonInfoCallback.onFetchSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<CommonInfo> call, Throwable t) {
                // Transport failures produce the same getHttpExceptionErrorDetail text used by the
                // other methods in this class.
                commonInfoCallback.onFetchFail(new ErrorMessage(getHttpExceptionErrorDetail(t)));
            }
        });
    }
}
