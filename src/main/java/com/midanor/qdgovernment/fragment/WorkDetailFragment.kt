/*
 * Shows one list of service entries for the id passed to newInstance, loaded in a single request.
 * The id travels through the fragment arguments and is read in onAttach; getData is then called
 * with it on view creation and on each refresh. getData wraps the repository's callback request in
 * an RxJava Single, subscribes on the io scheduler and delivers on the main thread. It hands the
 * serviceInfo list to onComplete, and failures show a toast.
 */
package com.midanor.qdgovernment.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.midanor.dtbase.utils.Tools
import com.midanor.dtbase.utils.Users
import com.midanor.dtbase.base.BaseRecyclerViewFragment
import com.midanor.dtdataengine.DataRepository
import com.midanor.dtdataengine.bean.CardExhibitionInfo
import com.midanor.dtdataengine.info.ErrorMessage
import com.midanor.dtdataengine.inter.IRequestCallback
import com.midanor.dtdataengine.remote.RemoteBusinessDataRepository
import com.midanor.dtview.decoration.GeneralDecoration
import com.midanor.qdgovernment.view.item.binder.WorkDetailItemViewBinder
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WorkDetailFragment : BaseRecyclerViewFragment() {

    override fun updateView() {
    }

    companion object {
        private const val ARG_ID = "id"
        fun newInstance(id: String): WorkDetailFragment {
            val fragment = WorkDetailFragment()
            val bundle = Bundle()
            bundle.putString(ARG_ID, id)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var id: String? = null
    private var disposable: Disposable? = null
    private val controller by lazy { }
    private val repo: RemoteBusinessDataRepository by lazy {
        DataRepository.sRemoteBusinessDataRepository
    }

    /**
     * Left empty because the whole list arrives in one request, so there is nothing further to
     * load.
     */
    override fun onBaseLoadMore() {
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Stays null when no arguments or no id were given, and getData then returns without a
        // request.
        id = arguments?.getString(ARG_ID)

    }

    override fun registerBinder() {
        mMultiTypeAdapter.register(CardExhibitionInfo.DataBean.ServiceInfoBean::class.java,
                WorkDetailItemViewBinder())
        mRecyclerView.addItemDecoration(
                GeneralDecoration.Builder()
                        .paddingLeft(16)
                        .build())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPageSize(Int.MAX_VALUE)
        mRecyclerView.setBackgroundColor(Color.WHITE)
        getData(id)
    }

    override fun onBaseRefresh() {
        getData(id)
    }

    fun getData(id: String?) {
        if (id == null) {
            return
        }
        // Drops any earlier request first, so a refresh cannot be overtaken by an older response.
        disposable?.dispose()
        disposable = Single.create<CardExhibitionInfo.DataBean> {
            repo.getServiceWithExhibition(Users.TOKEN, "370299",
                    id, object : IRequestCallback<CardExhibitionInfo> {
                override fun onFetchSuccess(data: CardExhibitionInfo) {
                    // The isDisposed checks stop a late repository callback from emitting after
                    // the request was dropped by a refresh or by onDetach.
                    if (!it.isDisposed) {
                        it.onSuccess(data.data)
                    }
                }

                override fun onFetchFail(errorMessage: ErrorMessage) {
                    if (!it.isDisposed) {
                        it.onError(Throwable(errorMessage.errorDetail))
                    }
                }
            })
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // The list is delivered here, so the success handler below has nothing left to
                    // do.
                    onComplete(1, it.serviceInfo)
                }
                .subscribe({

                }, {
                    Tools.showToast(it.message)
                })
    }

    override fun onDetach() {
        super.onDetach()
        // Disposing here stops a pending request from delivering into a fragment that is no longer
        // attached.
        disposable?.dispose()
    }
}
