/*
 * Retrofit interface for one GET call: paramCode is appended as a query parameter, and the leading
 * slash resolves the path from the host root.
 */
package com.midanor.dtdataengine.inter;

import com.midanor.dtdataengine.resp.BackupsResp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BackupsService {
    /*
     *获取备件是否可用
     */
    @GET("/qeb-admin/qeb/out/paramFlag")
    Call<BackupsResp> getBackupsState(@Query("paramCode") String paramCode);
}
