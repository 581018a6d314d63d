/*
 * Lists news page by page from PublicInfoController in the same way as the announcement list, and
 * separates the rows with a thin line. NewsItemDecoration draws that line in two steps.
 * getItemOffsets leaves space under every row except the last. onDraw paints a line at the bottom
 * edge of each child on screen, inset 16.toPx from both padded edges.
 */
package com.midanor.qdgovernment.fragment

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.midanor.dtbase.utils.toPx
import com.midanor.dtbase.utils.Tools
import com.midanor.dtbase.base.BaseRecyclerViewFragment
import com.midanor.dtdataengine.bean.PublicInfoNewsBean
import com.midanor.qdgovernment.controller.PublicInfoController
import com.midanor.qdgovernment.view.item.binder.NewsViewBinder

import io.reactivex.disposables.Disposable

class PublicInfoNewsFragment : BaseRecyclerViewFragment() {
    private var disposable: Disposable? = null
    private val controller: PublicInfoController by lazy {
        PublicInfoController()
    }
    private val itemDecoration: NewsItemDecoration by lazy {
        NewsItemDecoration()
    }

    override fun updateView() {
        mRecyclerView.setBackgroundColor(Color.WHITE)
        // Added here, once the list view exists; the lazy property keeps a single decoration
        // instance.
        mRecyclerView.addItemDecoration(itemDecoration)
        getNews(1)
    }

    private fun getNews(pageNo: Int) {
        disposable?.dispose()
        // Disposing first means only the newest page request can reach onComplete. On failure the
        // page number is still reported, with null in place of a list.
        disposable = controller.getNews(pageNo, pageSize)
                .doOnSuccess {
                    onComplete(pageNo, it)
                }
                .subscribe({
                }, {
                    onComplete(pageNo, null)
                    Tools.showToast(it.message)
                })
    }

    override fun onDestroyView() {
        disposable?.dispose()
        disposable = null
        super.onDestroyView()
    }

    override fun registerBinder() {
        mMultiTypeAdapter.register(PublicInfoNewsBean::class.java,
                NewsViewBinder())
    }

    override fun onBaseRefresh() {
        getNews(1)
    }

    override fun onBaseLoadMore() {
        getNews(page)
    }

    companion object {

        @JvmStatic
        fun newInstance() =
                PublicInfoNewsFragment()
    }

    inner class NewsItemDecoration : RecyclerView.ItemDecoration() {
        private val paint: Paint = Paint().apply {
            color = Color.parseColor("#F2F2F2")
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val childLayoutPosition = parent.getChildAdapterPosition(view)
            val adapter = parent.adapter
            // Every row except the last gets 1 px of space below it; the last row ends flush with
            // the list.
            if (adapter != null && childLayoutPosition != adapter.itemCount - 1) {
                outRect.bottom = 1
            }
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            val left = parent.paddingLeft + 16.toPx
            // Example: with a parent width of 1080, no padding and 16.toPx equal to 48, the line
            // runs from x 48 to x 1032.
            val right = parent.width - parent.paddingRight - 16.toPx
            val adapter = parent.adapter
            adapter?.apply {
                // The loop runs up to itemCount, but getChildAt returns null past the attached
                // children, so only rows on screen get a line.
                repeat(itemCount) {
                    val child = parent.getChildAt(it)
                    child?.apply {
                        c.drawRect(left.toFloat(), this.bottom.toFloat(),
                                right.toFloat(), (this.bottom + 1.toPx).toFloat(), paint)
                    }
                }
            }

        }
    }
}
