package com.midanor.dtdataengine.remote;

/**
 * Shared instance for the credit services. The credit requests themselves go through
 * RemoteUserDataRepository, which calls RetrofitUtil.getCreditService().
 */
public class RemoteCreditDataRepository extends BaseDataRepository {
}
