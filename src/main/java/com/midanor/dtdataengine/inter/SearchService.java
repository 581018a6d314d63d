package com.midanor.dtdataengine.inter;

import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.SearchHotWordsInfo;
import com.midanor.dtdataengine.bean.SearchInfo;
import com.midanor.dtdataengine.body.CommitHotWord;
import com.midanor.dtdataengine.body.SearchBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 搜索服务（搜索端口）：全文搜索、热词和提交搜索词。
 */
public interface SearchService {

    /**
     * 搜索，条件放在 JSON 请求体中
     */
    @POST("/app_api/search/search")
    Call<SearchInfo> search(@Body SearchBody body);

    /**
     * 获取热门搜索词
     */
    @GET("/app_api/search/hotWords")
    Call<SearchHotWordsInfo> searchHotWords(@Query("serviceCode") String serviceCode);

    /**
     * 提交一次搜索用词
     */
    @POST("/app_api/search/commitHotWord")
    Call<CommonInfo> commitHotWords(@Body CommitHotWord body);
}
