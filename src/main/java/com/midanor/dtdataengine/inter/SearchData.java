package com.midanor.dtdataengine.inter;

import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.SearchHotWordsInfo;
import com.midanor.dtdataengine.bean.SearchInfo;
import com.midanor.dtdataengine.body.CommitHotWord;
import com.midanor.dtdataengine.body.SearchBody;

/**
 * 搜索相关接口
 */
public interface SearchData {

    /**
     * 搜索
     */
    void search(SearchBody searchBody, IRequestCallback<SearchInfo> callback);

    /**
     * 获取热词
     *
     * @param serviceCode 服务编码
     */
    void searchHotWords(String serviceCode, IRequestCallback<SearchHotWordsInfo> callback);

    /**
     * 提交搜索词
     */
    void commitHotWord(CommitHotWord commitHotWord, IRequestCallback<CommonInfo> callback);
}
