/*
 * Lets the user rate a service on a star bar, pick service tags from a four-column grid and type a
 * comment, then sends them through a CommentController. The base class runs the setup steps in
 * order: findView binds the views, initView builds the adapter over mServiceTagsInfos and creates
 * the controller, and initListener wires the rating bar, tag observer, text watcher and submit
 * button. setAppId must come after initView, because it uses the controller to load tags, which
 * getTagsSuccess then writes into the shared list.
 */
package com.midanor.dtcomment.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.midanor.dtbase.base.BaseFragment
import com.midanor.dtbase.utils.SharedPreferencesUtil
import com.midanor.dtbase.utils.Tools
import com.midanor.dtcomment.R
import com.midanor.dtcomment.binder.CommentTagsViewBinder
import com.midanor.dtcomment.controller.CommentController
import com.midanor.dtcomment.observer.TagsClickObserver
import com.midanor.dtcomment.view.DtRatingBar
import com.midanor.dtdataengine.bean.ServiceTagsInfo
import com.midanor.dtdataengine.body.AddComment
import com.midanor.dtdataengine.body.ServiceTags
import java.text.MessageFormat
import me.drakeet.multitype.MultiTypeAdapter

class CommentFragment : BaseFragment(), DtRatingBar.OnRatingChangeListener{

    /**
     * The adapter holds this same list object, and it is changed in place (cleared, refilled,
     * slots replaced) rather than reassigned, so notifyDataSetChanged alone keeps the grid
     * current.
     */
    private var mServiceTagsInfos: ArrayList<ServiceTagsInfo> = arrayListOf()
    private var mBinder: CommentTagsViewBinder = CommentTagsViewBinder()
    private var mAppId: String = ""
    private lateinit var  mCommentController: CommentController
    private lateinit var  mEditText: EditText
    private lateinit var  mTvInputSize: TextView
    /**
     * Holds the latest rating from onChange and stays 0 until the bar is touched, which makes
     * addCommentClick refuse to submit.
     */
    private var mScore: Float = 0f
    private lateinit var  mDtRatingBar: DtRatingBar
    private lateinit var  mRvServiceTags: RecyclerView
    private lateinit var  mMultiTypeAdapter: MultiTypeAdapter
    private lateinit var  mRatingTips: TextView
    private lateinit var  mTvAddComment: TextView


    /**
     * DtRatingBar calls this on each change: it shows the tip label, keeps the rating for the
     * submit button and sets the tip text for its band.
     */
    override fun onChange(rating: Float, stars: Int) {
        Log.d("onChange", "rating = $rating")
        mRatingTips.visibility = View.VISIBLE
        mScore = rating
        mRatingTips.text = getTip(mScore)
    }

    override fun initLayout(): Int{
        return R.layout.dtcomment_fragment_comment
    }

    override fun findView(rootView: View) {
        mDtRatingBar = rootView.findViewById(R.id.dtcomment_rating_bar_add_comment)
        mRatingTips = rootView.findViewById(R.id.dtcomment_tv_add_comment_tips)
        mRvServiceTags = rootView.findViewById(R.id.dtcomment_rv_service_tags)
        mEditText = rootView.findViewById(R.id.dtcomment_et_add_comment)
        mTvInputSize = rootView.findViewById(R.id.dtcomment_tv_input_length)
        mTvAddComment = rootView.findViewById(R.id.dtcomment_tv_add_comment)
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDtRatingBar.setEnabled(true)
        // The binder registered here is the one initListener observes, so initListener must run
        // after initView or its observer would sit on a binder the adapter never uses.
        mBinder = CommentTagsViewBinder()
        mBinder.setType(2)
        mMultiTypeAdapter = MultiTypeAdapter()
        mMultiTypeAdapter.register(ServiceTagsInfo::class.java, mBinder)
        mMultiTypeAdapter.setItems(mServiceTagsInfos)
        mRvServiceTags.layoutManager = GridLayoutManager(mActivity, 4)
        mRvServiceTags.adapter = mMultiTypeAdapter
        // Created only here, so setAppId and the submit button can use this lateinit controller
        // only once initView has run.
        mCommentController = CommentController(this)
    }

    override fun updateView() {

    }

    override fun initListener() {
        mDtRatingBar.setOnRatingChangeListener(this)
        // The binder reports the tapped tag and its position, and that slot is overwritten, so the
        // tag's selection state is what getId and getIdList later read.
        mBinder.getOnItemClick().addObserver(object : TagsClickObserver {
            override fun onClick(tag: ServiceTagsInfo, position: Int) {
                mServiceTagsInfos[position] = tag
                mMultiTypeAdapter.notifyDataSetChanged()
            }
        })

        mEditText.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Counts the characters after each edit, so 12 characters shows 12/50, and the
                // submit button is enabled only for non-empty text.
                var length = mEditText.text.length
                mTvInputSize.text = MessageFormat.format("{0}/50", length)
                mTvAddComment.isEnabled = length != 0
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        mTvAddComment.setOnClickListener {
            addCommentClick(mScore, mAppId, mEditText.text.toString(), mServiceTagsInfos, mCommentController)
        }
    }

    /**
     * A null or empty result keeps the current tags; otherwise the list is replaced in place.
     */
    fun getTagsSuccess(data: List<ServiceTagsInfo>?) {
        data?.let {
            if (it.isNotEmpty()) {
                mServiceTagsInfos.clear()
                mServiceTagsInfos.addAll(it)
                mMultiTypeAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * A non-blank id is parsed with toLong, which throws NumberFormatException for non-numeric
     * text, before tags are requested; a blank id is only stored.
     */
    fun setAppId(appId: String) {
        mAppId = appId
        if (mAppId.isNotBlank()) {
            val serviceTags = ServiceTags(mAppId.toLong(), 1)
            mCommentController.getServiceTags(serviceTags)
        }
    }

    companion object {

        fun serviceTagsClick(serviceId: Long, tagIdList: List<String>?) {
            tagIdList?.let {
                if (it.isNotEmpty()) {
                    val map: MutableMap<String, Any> = HashMap(1)
                    map["serviceId"] = serviceId
                    map["tag"] = it
                }
            }
        }

        /**
         * A score of zero or less shows a toast and returns before any request; otherwise the body
         * is built, the app id and selected tag ids go to serviceTagsClick, and the controller
         * sends the comment.
         */
        fun addCommentClick(score:Float,
                            appId:String,
                            info:String,
                            serviceTagsList:ArrayList<ServiceTagsInfo>,
                            controller: CommentController){
            score.let {
                if (it <= 0) {
                    Tools.showToast("您尚未评分，请先评分")
                    return
                }
            }
            val addComment:AddComment = getAddComment(score, appId, info, serviceTagsList)
            serviceTagsClick(addComment.getAppId(), getIdList(serviceTagsList))
            controller.addComment(addComment)
        }

        /**
         * Sets the app id only when it is non-blank, then the saved token, the text and the
         * selected tag ids as one comma-joined string.
         */
        fun getAddComment(score:Float,
                          appId:String,
                          info:String,
                          serviceTagsList: ArrayList<ServiceTagsInfo>):AddComment{
            val addComment = AddComment()
            if(!appId.isBlank()){
                addComment.setAppId(appId.toLong())
            }
            addComment.setToken(SharedPreferencesUtil.getToken())
            addComment.setInfo(info)
            addComment.setTagIdStr(getId(serviceTagsList))
            // round the rating up to whole stars, 20 points per star
            val tenths = (score * 10).toInt()
            // For example, 3.5 gives tenths 35 with remainder 5, so 4 stars and 80 points; 4.0
            // gives 40 with remainder 0, so also 80.
            addComment.setScore((if (tenths % 10 > 0) tenths / 10 + 1 else tenths / 10) * 20)
            return addComment
        }

        /**
         * Joins the ids of selected tags in list order, so selected ids 3 and 7 give "3,7"; when
         * none is selected it returns null, not an empty string.
         */
        fun getId(serviceTagsList: ArrayList<ServiceTagsInfo>):String?{
            var id: String? = null
            serviceTagsList.forEach { info ->
                if (info.isSelect()) {
                    val name = "${info.getId()}"
                    id = if(id == null){
                        name
                    }else{
                        "${id},$name"
                    }
                }
            }
            return id
        }

        fun getIdList(serviceTagsList:ArrayList<ServiceTagsInfo>):ArrayList<String>{
            val ids:ArrayList<String> = arrayListOf()
            serviceTagsList.forEach { info ->
                if (info.isSelect()) {
                    val name = "${info.getId()}"
                    ids.add(name)
                }
            }
            return ids
        }

        /**
         * The bands are checked by inclusive upper bound, so 2.5 lands in the third branch and 4.5
         * in the last; zero or less gives an empty string.
         */
        fun getTip(score: Float): String = when {
            score <= 0 -> ""
            score <= 1 -> "垃圾"
            score <= 2 -> "不好用"
            score <= 3 -> "一般"
            score <= 4 -> "还好"
            else -> "非常好"
        }
    }
}
