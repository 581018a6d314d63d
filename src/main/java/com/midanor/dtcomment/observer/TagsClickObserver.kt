/*
 * Callback contract for a tag click, reporting the clicked tag and its list position.
 */
package com.midanor.dtcomment.observer

import com.midanor.binder.click.OnItemClickObserver
import com.midanor.dtdataengine.bean.ServiceTagsInfo

interface TagsClickObserver : OnItemClickObserver {

    /**
     * 标签被点击
     */
    fun onClick(tag: ServiceTagsInfo, position: Int)

}
