/*
 * Hosts WorkDetailFragment for one subject. Callers get the launch intent from newIntent, which
 * stores the subject's name and id as extras. onCreate copies those extras into lateinit fields.
 * initView then shows the name as the title and puts a fragment built from the id into
 * R.id.container.
 */
package com.midanor.qdgovernment.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.midanor.dtbase.base.BaseActivity
import com.midanor.qdgovernment.R
import com.midanor.qdgovernment.fragment.WorkDetailFragment

class WorkDetailActivity :BaseActivity() {
    /**
     * Both views are looked up lazily on first access, so they resolve only after the layout has
     * been inflated.
     */
    private val tvTitle : TextView by lazy { findViewById<TextView>(R.id.tv_title) }
    private val ivBack : ImageView by lazy { findViewById<ImageView>(R.id.iv_left) }
    private lateinit var name //主体名称
            : String
    private lateinit var id //主体id
            : String

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are copied before super.onCreate runs. initView reads both fields, so they
        // must already be assigned by then.
        val intent = getIntent()
        if (intent != null) {
            name = intent.getStringExtra(ARG_NAME)
            id = intent.getStringExtra(ARG_ID)
        }
        super.onCreate(savedInstanceState)
    }

    override fun initLayout(): Int {
        return R.layout.activity_work_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        ivBack.setOnClickListener{
            finish()
        }
        tvTitle.setText(name)
        val fragment: Fragment = WorkDetailFragment.newInstance(id)
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // replace removes any fragment already in the container, so only one detail fragment stays
        // shown.
        ft.replace(R.id.container, fragment)
        ft.commit()
    }

    override fun findView() {
    }

    override fun initListener() {
    }

    companion object {
        private const val ARG_NAME = "name"
        private const val ARG_ID = "id"

        @JvmStatic
        fun newIntent(activity: Activity, name: String, id: String): Intent {
            val intent = Intent(activity, WorkDetailActivity::class.java)
            intent.putExtra(ARG_NAME, name)
            intent.putExtra(ARG_ID, id)
            return intent
        }
    }
}
