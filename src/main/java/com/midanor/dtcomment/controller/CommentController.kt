/*
 * Sends comment requests through the remote comment repository and passes results to the activity
 * or fragment the controller was built with, checking its concrete type first. One shared item
 * list holds a score entry followed by comment rows. The score request clears the list, adds its
 * entry, then starts the list request, so page 1 shows the score on top. Later pages replace the
 * list with only that page's rows. Adding a comment shows a dialog, stores a local flag and closes
 * the activity on success.
 */
package com.midanor.dtcomment.controller

import android.util.Log
import com.midanor.dtbase.base.BaseActivity
import com.midanor.dtbase.base.BaseController
import com.midanor.dtbase.base.BaseFragment
import com.midanor.dtbase.utils.SharedPreferencesUtil
import com.midanor.dtbase.utils.Tools
import com.midanor.dtcomment.activity.ServiceCommentListActivity
import com.midanor.dtcomment.fragment.CommentFragment
import com.midanor.dtcomment.fragment.CommentListFragment
import com.midanor.dtdataengine.DataRepository
import com.midanor.dtdataengine.body.AddComment
import com.midanor.dtdataengine.body.ServiceCommentListBody
import com.midanor.dtdataengine.body.ServiceCommentScoreBody
import com.midanor.dtdataengine.body.ServiceTags
import com.midanor.dtdataengine.info.ErrorMessage
import com.midanor.dtdataengine.inter.IRequestCallback
import com.midanor.dtdataengine.resp.BaseResp
import com.midanor.dtdataengine.resp.ServiceCommentListResp
import com.midanor.dtdataengine.resp.ServiceCommentScoreResp
import com.midanor.dtdataengine.resp.ServiceCommentStatusResp
import com.midanor.dtdataengine.resp.ServiceTagsResp
import me.drakeet.multitype.Items

class CommentController : BaseController {
    /**
     * Holds the score entry and comment rows; the same instance is passed to onComplete on every
     * page, so it is changed in place rather than replaced.
     */
    private val mItems = Items()

    constructor(baseActivity: BaseActivity) : super(baseActivity) {}

    constructor(baseFragment: BaseFragment) : super(baseFragment) {}

    fun getCommentStatus(appId: Int) {
        val token = SharedPreferencesUtil.getToken()
        DataRepository.sRemoteCommentDataRepository.getEvaluateStatus(token, appId, object : IRequestCallback<ServiceCommentStatusResp> {
            override fun onFetchSuccess(data: ServiceCommentStatusResp) {
                Log.d("CommentController", "onFetchSuccess")
                // Only a ServiceCommentListActivity is notified, and only when the response
                // carries data; failures are ignored without feedback.
                if (data.data != null && mBaseActivity is ServiceCommentListActivity) {
                    val activity = mBaseActivity as ServiceCommentListActivity
                    activity.getCommentStatusSuccess(data)
                }
            }

            override fun onFetchFail(errorMessage: ErrorMessage) {

            }
        })
    }

    fun getServiceCommentList(appId: String, pageNo: Int) {
        val body = ServiceCommentListBody()
        body.appId = appId
        body.pageNo = pageNo
        DataRepository.sRemoteCommentDataRepository.getServiceCommentList(body, object : IRequestCallback<ServiceCommentListResp> {
            override fun onFetchSuccess(data: ServiceCommentListResp) {
                if (mBaseFragment is CommentListFragment) {
                    // on the first page the score item added by getServiceCommentScore is kept
                    if (pageNo != 1) {
                        // For any page after the first, the list ends up with only that page's
                        // rows, e.g. page 2 yields its comments without the score entry.
                        mItems.clear()
                    }
                    // Both levels are checked before the !! reads; if either is missing,
                    // onComplete still runs with only the score on page 1, or an empty list on
                    // later pages.
                    if (data.data != null && data.data!!.data != null) {
                        mItems.addAll(data.data!!.data)
                    }
                    (mBaseFragment as CommentListFragment).onComplete(pageNo, mItems)
                }
            }

            override fun onFetchFail(errorMessage: ErrorMessage) {
                Tools.showToast(errorMessage.errorDetail)
            }
        })
    }

    /**
     * pageNo is only forwarded, so the list request starts after the score is added and the entry
     * comes first; if the score request fails, the list is never requested.
     */
    fun getServiceCommentScore(appId: String, pageNo: Int) {
        DataRepository.sRemoteCommentDataRepository.getServiceCommentScore(ServiceCommentScoreBody(appId), object : IRequestCallback<ServiceCommentScoreResp> {
            override fun onFetchSuccess(data: ServiceCommentScoreResp) {
                if (mBaseFragment is CommentListFragment) {
                    // Clearing first keeps a refresh from stacking a second score entry above old
                    // rows.
                    mItems.clear()
                    if (data.data != null) {
                        mItems.add(data.data)
                    }
                    getServiceCommentList(appId, pageNo)
                }
            }

            override fun onFetchFail(errorMessage: ErrorMessage) {
                Tools.showToast(errorMessage.errorDetail)
            }
        })
    }

    fun getServiceTags(serviceTags: ServiceTags) {
        DataRepository.sRemoteCommentDataRepository.getServiceTags(serviceTags, object : IRequestCallback<ServiceTagsResp> {
            override fun onFetchSuccess(data: ServiceTagsResp) {
                // Tags reach only a CommentFragment; other owners and failures get no response.
                if (mBaseFragment is CommentFragment) {
                    (mBaseFragment as CommentFragment).getTagsSuccess(data.data)
                }
            }

            override fun onFetchFail(errorMessage: ErrorMessage) {

            }
        })
    }

    fun addComment(addComment: AddComment) {
        showDialog()
        DataRepository.sRemoteCommentDataRepository.addComment(addComment, object : IRequestCallback<BaseResp<*>> {
            override fun onFetchSuccess(data: BaseResp<*>) {
                dismissDialog()
                val userId = SharedPreferencesUtil.getUserId()
                // The key joins the prefix, appId and userId, e.g. appId 7 and user 42 give
                // "commentStatus742"; false is stored only after a successful submit.
                SharedPreferencesUtil.putBoolean("commentStatus" + addComment.appId + userId, false)
                mBaseActivity.finish()
                Tools.showToast("评价成功")
            }

            override fun onFetchFail(errorMessage: ErrorMessage) {
                dismissDialog()
                Tools.showToast(errorMessage.errorDetail)
            }
        })
    }
}
