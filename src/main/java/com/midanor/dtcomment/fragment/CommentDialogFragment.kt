/*
 * Shows a rating dialog where the user picks a star score, toggles service tags in a three-column
 * grid, types a comment and submits it. onCreateDialog inflates the layout, looks up the views,
 * then wires the adapter and listeners. setAppId fetches the tags, and they replace the contents
 * of mServiceTagsInfos, the same list the adapter displays. Submitting needs a score above zero
 * and a logged-in user. A successful post stores a false flag for this app and user and dismisses
 * the dialog, and dismissing also finishes the host activity.
 */
package com.midanor.dtcomment.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.midanor.dtbase.dialog.LoadingDialog
import com.midanor.dtbase.utils.SharedPreferencesUtil
import com.midanor.dtbase.utils.Tools
import com.midanor.dtcomment.R
import com.midanor.dtcomment.binder.CommentTagsViewBinder
import com.midanor.dtcomment.observer.TagsClickObserver
import com.midanor.dtcomment.view.DtRatingBar
import com.midanor.dtcomment.view.MaxHeightRecyclerView
import com.midanor.dtdataengine.DataRepository
import com.midanor.dtdataengine.bean.ServiceTagsInfo
import com.midanor.dtdataengine.body.AddComment
import com.midanor.dtdataengine.body.ServiceTags
import com.midanor.dtdataengine.info.ErrorMessage
import com.midanor.dtdataengine.inter.IRequestCallback
import com.midanor.dtdataengine.resp.BaseResp
import com.midanor.dtdataengine.resp.ServiceTagsResp
import com.hanweb.android.weexlib.HanwebWeex
import java.text.MessageFormat
import java.util.ArrayList
import me.drakeet.multitype.MultiTypeAdapter

class CommentDialogFragment : DialogFragment(), DtRatingBar.OnRatingChangeListener {
    private lateinit var mDtRatingBar: DtRatingBar
    private lateinit var mRatingTips3: TextView
    private lateinit var mRatingTips2: TextView
    private lateinit var mRvServiceTags: MaxHeightRecyclerView
    private lateinit var mEditText: EditText
    private lateinit var mTvInputSize: TextView
    private lateinit var mTvAddComment: TextView
    /**
     * The adapter's items are this list, so it is changed in place and never reassigned.
     */
    private val mServiceTagsInfos = ArrayList<ServiceTagsInfo>()
    private var mBinder = CommentTagsViewBinder()
    private var mMultiTypeAdapter = MultiTypeAdapter()
    private var mAppId = ""
    private var mScore: Float = 0F
    private lateinit var mLoadingDialog: LoadingDialog

    /**
     * The lateinit views are filled by findView, so it must run before initView and initListener.
     * mLoadingDialog is also only set here, so addComment may only run after the dialog has been
     * created.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity, R.style.CommentDialog)

        // The layout is inflated with no parent, so the window's width and height are set to
        // WRAP_CONTENT below.
        val rootView = LayoutInflater.from(context).inflate(R.layout.dtcomment_dialog_comment, null)
        findView(rootView)
        initView()
        initListener()

        dialog.setContentView(rootView)
        // Back and outside touches do not close the dialog, so only the close icon or a successful
        // post dismisses it.
        dialog.setCancelable(false)

        mLoadingDialog = LoadingDialog(activity)
        val dialogWindow = dialog.window!!
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
        return dialog
    }

    protected fun findView(rootView: View) {
        mDtRatingBar = rootView.findViewById(R.id.dtcomment_rating_bar_add_comment2)
        mRatingTips3 = rootView.findViewById(R.id.dtcomment_tv_add_comment_tips3)
        mRatingTips2 = rootView.findViewById(R.id.dtcomment_tv_add_comment_tips2)
        mRvServiceTags = rootView.findViewById(R.id.dtcomment_rv_service_tags2)
        mEditText = rootView.findViewById(R.id.dtcomment_et_add_comment2)
        mTvInputSize = rootView.findViewById(R.id.dtcomment_tv_input_length2)
        mTvAddComment = rootView.findViewById(R.id.dtcomment_tv_add_comment2)

        val ivClose = rootView.findViewById<ImageView>(R.id.dtcomment_dialog_comment_iv_close)
        ivClose.setOnClickListener { dismiss() }
    }

    protected fun initView() {
        mDtRatingBar.isEnabled = true
        mBinder.setType(1)
        mMultiTypeAdapter.register(ServiceTagsInfo::class.java, mBinder)
        mMultiTypeAdapter.items = mServiceTagsInfos
        mRvServiceTags.layoutManager = GridLayoutManager(activity, 3)
        mRvServiceTags.adapter = mMultiTypeAdapter
    }

    protected fun initListener() {
        mDtRatingBar.setOnRatingChangeListener(this)
        mBinder.getOnItemClick().addObserver(object : TagsClickObserver {
            override fun onClick(serviceTags: ServiceTagsInfo, position: Int) {
                // Swaps in the tag object returned by the binder at the clicked index, then
                // redraws the whole grid.
                mServiceTagsInfos[position] = serviceTags
                mMultiTypeAdapter.notifyDataSetChanged()
            }
        })

        mEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                val size = mEditText.text.length
                // Shows the current length against 50; typing 12 characters gives "12/50".
                mTvInputSize.text = MessageFormat.format("{0}/50", size)
                // Submitting an empty comment is blocked by disabling the button.
                mTvAddComment.isEnabled = size != 0
            }
        })

        mTvAddComment.setOnClickListener {
            // A score of zero or less means no star was chosen, so a toast is shown and nothing is
            // sent.
            if (mScore <= 0F) {
                Tools.showToast("您尚未评分，请先评分")
                return@setOnClickListener
            }
            val addComment = CommentFragment.getAddComment(mScore, mAppId, mEditText.text.toString(), mServiceTagsInfos)

            if (Tools.isLogin()) {
                addComment(addComment, CommentFragment.getIdList(mServiceTagsInfos))
            } else {
                // When the user is not logged in, only the login flow starts and the comment is
                // not sent, so the user must tap again afterwards.
                HanwebWeex.intnetLogin(context)
            }
        }
    }

    fun getTagsSuccess(data: List<ServiceTagsInfo>?) {
        // A null or empty result keeps the current tags instead of clearing the grid.
        if (null != data && !data.isEmpty()) {
            mServiceTagsInfos.clear()
            mServiceTagsInfos.addAll(data)
            mMultiTypeAdapter.notifyDataSetChanged()
        }
    }

    fun setAppId(appId: String) {
        mAppId = appId
        // toLong throws NumberFormatException unless appId is a numeric string.
        getServiceTags(ServiceTags(mAppId.toLong(), 1))
    }

    override fun onChange(rating: Float, stars: Int) {
        Log.d("onChange", "rating = " + rating)
        mScore = rating
        // INVISIBLE keeps each tip's space in the layout, so switching between the two does not
        // shift the dialog.
        if (mScore <= 0F) {
            mRatingTips2.visibility = View.VISIBLE
            mRatingTips3.visibility = View.INVISIBLE
        } else {
            mRatingTips2.visibility = View.INVISIBLE
            mRatingTips3.visibility = View.VISIBLE
            mRatingTips3.text = CommentFragment.getTip(mScore)
        }
    }

    private fun getServiceTags(serviceTags: ServiceTags) {
        DataRepository.sRemoteCommentDataRepository.getServiceTags(serviceTags, object : IRequestCallback<ServiceTagsResp> {
            override fun onFetchSuccess(resp: ServiceTagsResp) {
                getTagsSuccess(resp.data)
            }

            // A failed tag fetch is ignored, and the grid keeps whatever it already shows.
            override fun onFetchFail(errorMessage: ErrorMessage) {

            }

        })
    }

    private fun addComment(addComment: AddComment, list: List<String>) {
        mLoadingDialog.show()
        // The selected tag ids are passed on before the request is sent, whatever the request's
        // outcome.
        CommentFragment.serviceTagsClick(addComment.appId, list)
        DataRepository.sRemoteCommentDataRepository.addComment(addComment, object : IRequestCallback<BaseResp<*>> {
            override fun onFetchSuccess(baseResp: BaseResp<*>) {
                mLoadingDialog.dismiss()
                val userId = SharedPreferencesUtil.getUserId()
                // The key joins the prefix, appId and userId; for example, appId "12" and userId
                // "7" give "commentStatus127".
                SharedPreferencesUtil.putBoolean("commentStatus" + addComment.appId + userId, false)
                this@CommentDialogFragment.dismiss()
                Tools.showToast("评价成功")
            }

            override fun onFetchFail(errorMessage: ErrorMessage) {
                mLoadingDialog.dismiss()
                // On failure the dialog stays open with its input kept, so the user can retry.
                Tools.showToast(errorMessage.errorDetail)
            }

        })
    }

    /**
     * Every path that closes the dialog also ends the activity that hosts it, including the close
     * icon and a successful post.
     */
    override fun dismiss() {
        super.dismiss()
        activity?.finish()
    }
}
