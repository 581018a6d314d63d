package com.midanor.dtdataengine.inter;

import com.midanor.dtdataengine.bean.CreditInfo;
import com.midanor.dtdataengine.bean.CreditScoreInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 征信中心：政务授权与芝麻授权的查询、同意和分数。Same paths as the credit calls in UserService,
 * served by the credit host (RetrofitUtil's credit address); every value travels in the query
 * string under the name the repository gives it.
 */
public interface CreditService {

    //查询政务授权信息
    @GET("/NanNingCreditCenter/inner/authquery/gov")
    Call<CreditInfo> isGovAuthorized(@Query("token") String accessToken, @Query("name") String name, @Query("idNumber") String idNumber);

    //同意政务授权
    @GET("/NanNingCreditCenter/inner/authorize/gov")
    Call<CreditInfo> agreeGovAuthor(@Query("name") String name, @Query("idNumber") String idNumber, @Query("phone") String phone);

    //获取政务分
    @GET("/NanNingCreditCenter/inner/score/gov")
    Call<CreditScoreInfo> getGovAuthorScore(@Query("name") String name, @Query("idNumber") String idNumber, @Query("phone") String phone);

    //查询芝麻授权信息
    @GET("/NanNingCreditCenter/inner/authquery/zhima")
    Call<CreditInfo> isSesameAuthorized(@Query("token") String accessToken, @Query("name") String name, @Query("idNumber") String idNumber);

    //同意芝麻授权
    @GET("/NanNingCreditCenter/inner/authorize/zhima")
    Call<CreditInfo> agreeSesameAuthor(@Query("name") String name, @Query("idNumber") String idNumber, @Query("phone") String phone, @Query("checkCode") String checkCode);

    //获取芝麻分
    @GET("/NanNingCreditCenter/inner/score/zhima")
    Call<CreditScoreInfo> getSesameAuthorScore(@Query("name") String name, @Query("idNumber") String idNumber);

    //获取混合分
    @GET("/NanNingCreditCenter/inner/score/mix")
    Call<CreditScoreInfo> getMixAuthorScore(@Query("name") String name, @Query("idNumber") String idNumber, @Query("phone") String phone);
}
