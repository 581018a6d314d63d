/*
 * Asks the backups service for its state and passes the reply straight to the callback.
 */
package com.midanor.dtdataengine.remote;

import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.BackupsResp;
import com.midanor.dtdataengine.utils.RetrofitUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description :检查云端备份功能开关
 */

public class RemoteBackupsDataRepository extends BaseDataRepository {

    @SuppressWarnings("ConstantConditions")
    public void getBackupsState(final IRequestCallback<BackupsResp> callback) {
        // The argument is fixed, so callers cannot choose it.
        RetrofitUtil.getBackupsService().getBackupsState("1001").enqueue(new Callback<BackupsResp>() {
            @Override
            public void onResponse(Call<BackupsResp> call, Response<BackupsResp> response) {
                // Any response counts as success, whatever its HTTP status; body() is passed
                // as-is, and Retrofit leaves it null for non-2xx replies.
                if(response != null){
                    callback.onFetchSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<BackupsResp> call, Throwable t) {
                // Transport failures report null rather than an ErrorMessage, so handlers must
                // accept a null argument.
                callback.onFetchFail(null);
            }
        });
    }
}
