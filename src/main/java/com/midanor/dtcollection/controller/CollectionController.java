/*
 * Loads the logged-in user's saved collection for one category from the remote user repository and
 * reports the outcome to the owning fragment. The request carries the stored access token. Success
 * is routed to loadSuccess and failure to onEmpty, but only when the fragment is a
 * CollectionItemFragment; for any other fragment type the result is dropped.
 */
package com.midanor.dtcollection.controller;

import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcollection.fragment.CollectionItemFragment;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.NewsCollectionInfo;
import com.midanor.dtdataengine.body.CollectionList;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.remote.RemoteUserDataRepository;

public class CollectionController extends BaseController {

    /**
     * Key passed with the request parameters alongside the callback.
     */
    private static final String COLLECTON_DATA = "CollectionData";
    private RemoteUserDataRepository mRepo;

    public CollectionController(BaseFragment fragment) {
        super(fragment);
        mRepo = DataRepository.sRemoteUserDataRepository;
    }

    public void fetchCollection(String category) {
        // Without a login nothing is requested and no callback fires, so the fragment gets neither
        // data nor onEmpty.
        if (!Tools.isLogin()){
            return;
        }
        CollectionList collectionList = new CollectionList(category);
        // If no token is stored, an empty string is sent rather than null.
        mRepo.fetchCollection(collectionList, SharedPreferencesUtil.getString("access_token", ""),
                new ParamInfo<>(true, new IRequestCallback<NewsCollectionInfo>() {
                    @Override
                    public void onFetchSuccess(NewsCollectionInfo data) {
                        if (mBaseFragment instanceof CollectionItemFragment) {
                            ((CollectionItemFragment) mBaseFragment).loadSuccess(data);
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage msg) {
                        // Any failure is shown as the empty state; the error message itself is not
                        // used.
                        if(mBaseFragment instanceof CollectionItemFragment){
                            ((CollectionItemFragment) mBaseFragment).onEmpty();
                        }
                    }
                }, COLLECTON_DATA));
    }

}
