/*
 * Shows one tab of collected items in a recycler list, filtered by a content-type string taken
 * from the fragment arguments. The type defaults to "1". onCreate reads the type, and
 * registerBinder passes it to the row binder. updateView and onBaseRefresh both ask
 * CollectionController, which is built with this fragment, to fetch for that type. Results arrive
 * through the public loadSuccess and onEmpty. loadSuccess sends missing or empty data to onEmpty
 * and otherwise hands the list to onComplete. Load-more is switched off.
 */
package com.midanor.dtcollection.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.midanor.dtbase.base.BaseRecyclerViewFragment
import com.midanor.dtcollection.R
import com.midanor.dtcollection.binder.CollectionItemViewBinder
import com.midanor.dtcollection.controller.CollectionController
import com.midanor.dtdataengine.bean.NewsCollectionInfo
import com.midanor.dtview.decoration.GeneralDecoration

class CollectionItemFragment : BaseRecyclerViewFragment() {

    /**
     * Argument key shared by newInstance and onCreate. newInstance reaches this instance property
     * through the apply receiver.
     */
    val CONTENT_TYPE = "TYPE"
    private var contentType = "1"

    private lateinit var tvEmpty: TextView
    private val controller = CollectionController(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arg = arguments
        arg?.run {
            // Runs only when arguments exist. Without them, contentType keeps "1".
            contentType = arg.getString(CONTENT_TYPE)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(contentType:String) =
            CollectionItemFragment().apply {
                arguments = Bundle().apply {
                    putString(CONTENT_TYPE, contentType)
                }
            }
    }

    override fun initLayout(): Int {
        return R.layout.dtcollection_fragment_collection
    }

    override fun findView(rootView: View?) {
        super.findView(rootView)
        tvEmpty = rootView!!.findViewById<View>(R.id.tv_empty) as TextView
    }

    /**
     * Stays empty because updateView disables load-more, so only refresh fetches data.
     */
    override fun onBaseLoadMore() {
    }

    override fun registerBinder() {
        mRecyclerView.addItemDecoration(
            GeneralDecoration.Builder().color("#EEEEEE").paddingLeft(16)
                .drawLast(true).build()
        )
        val collectionItemViewBinder = CollectionItemViewBinder()
        // The binder gets whatever contentType onCreate read, or "1" if there were no arguments.
        collectionItemViewBinder.setCollectionType(contentType)
        mMultiTypeAdapter.register(NewsCollectionInfo.DataBeanXX.DataBeanX::class.java, collectionItemViewBinder)
    }

    override fun onBaseRefresh() {
        controller.fetchCollection(contentType)
    }

    override fun updateView() {
        controller.fetchCollection(contentType)
        // With load-more off, the whole list comes from the single fetch started just above.
        setLoadMoreEnable(false)
    }

    fun loadSuccess(data: NewsCollectionInfo) {
        // A null outer object, a null inner list and an empty list all lead to the empty state.
        if (data.data == null || data.data.data == null || data.data.data.isEmpty()) {
            onEmpty()
        } else {
            onComplete(1, data.data.data)
        }

    }

    fun onEmpty() {
        // The answer to a refresh made before the page's view exists (onResume runs before the
        // ViewPager's first layout); the view's own first updateView asks again.
        if (!::tvEmpty.isInitialized) return
        tvEmpty.visibility = View.VISIBLE
        ivEmpty.visibility = View.VISIBLE
        // Hiding the list leaves only the empty text and image in view.
        mRecyclerView.visibility = View.GONE
    }

}
