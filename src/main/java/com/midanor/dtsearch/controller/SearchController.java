/*
 * Fetches search data through DataRepository.sRemoteSearchDataRepository and pushes results back
 * into the activity that hosts this controller. Each hand-off first checks the host's concrete
 * type, so results are dropped for any other host. The three-argument search drives the combined
 * search screen with a progress dialog and also reports the word as a hot word. The five-argument
 * search pages through one category without a dialog and routes the reply by category code and
 * page. Hot words arrive as one comma-separated string that is split and stripped of empty entries
 * before being shown, or the history view is shown when no data comes back.
 */
package com.midanor.dtsearch.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.SearchHotWordsInfo;
import com.midanor.dtdataengine.bean.SearchInfo;
import com.midanor.dtdataengine.body.CommitHotWord;
import com.midanor.dtdataengine.body.SearchBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtsearch.activity.AppSearchResultActivity;
import com.midanor.dtsearch.activity.NewsSearchResultActivity;
import com.midanor.dtsearch.activity.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchController extends BaseController {


    public SearchController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * Initial combined search: it always starts at start number "0" and sends size as a string,
     * e.g. size 5 becomes "5"; the dialog shown here is dismissed on both success and failure.
     */
    public void search(String word, String regionCode, int size) {
        showDialog();
        CommitHotWord commitHotWord = new CommitHotWord();
        commitHotWord.setWord(word);
        commitHotWord.setRegionCode(regionCode);
        // A missing stored user id is sent as an empty string.
        commitHotWord.setUserId(SharedPreferencesUtil.getString("user_id", ""));
        // The hot-word upload is sent before the search, and its outcome is ignored, so a failed
        // upload does not stop the search request.
        uploadHotWords(commitHotWord);
        SearchBody searchBody = new SearchBody();
        searchBody.setWord(word);
        searchBody.setRegionCode(regionCode);
        searchBody.setStartNo("0");
        searchBody.setSize(size + "");
        searchBody.setToken(SharedPreferencesUtil.getToken());
        DataRepository.sRemoteSearchDataRepository.search(searchBody, new IRequestCallback<SearchInfo>() {
            @Override
            public void onFetchSuccess(SearchInfo searchInfo) {
                dismissDialog();
                setSearchResult(searchInfo);
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                dismissDialog();
                Tools.showToast(message.getErrorDetail());
            }
        });
    }

    /**
     * Per-category paging: page is sent as the start number, page 0 replaces the list and a
     * positive page appends to it.
     */
    public void search(String word, String regionCode, int size, int page, String categoryCode) {
        SearchBody searchBody = new SearchBody();
        searchBody.setWord(word);
        searchBody.setSize(size + "");
        searchBody.setStartNo(page + "");
        searchBody.setRegionCode(regionCode);
        searchBody.setCategoryCode(categoryCode);
        searchBody.setToken(SharedPreferencesUtil.getToken());
        DataRepository.sRemoteSearchDataRepository.search(searchBody, new IRequestCallback<SearchInfo>() {
            @Override
            public void onFetchSuccess(SearchInfo searchInfo) {
                // Routing: "03" goes to the news screen, while "01", "02" and "04" go to the app
                // screen; e.g. code "02" with page 2 calls loadMoreAppData. A negative page or any
                // other code matches no branch, and the reply is dropped.
                if (categoryCode.equals("03") && page > 0) {
                    loadMoreNewsData(searchInfo);
                }
                if (categoryCode.equals("03") && page == 0) {
                    setNewSearchResult(searchInfo);
                }
                if ((categoryCode.equals("01") || categoryCode.equals("04") || categoryCode.equals("02")) && page > 0) {
                    loadMoreAppData(searchInfo);
                }
                if ((categoryCode.equals("01") || categoryCode.equals("04") || categoryCode.equals("02")) && page == 0) {
                    setAppSearchResult(searchInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                Tools.showToast(message.getErrorDetail());
            }
        });
    }

    public void searchHotWords(String commonParams) {
        DataRepository.sRemoteSearchDataRepository.searchHotWords(commonParams, new IRequestCallback<SearchHotWordsInfo>() {
            @Override
            public void onFetchSuccess(SearchHotWordsInfo searchHotWordsInfo) {
                setHotWord(searchHotWordsInfo);
            }

            // Failures are silent, so the hot-word area stays unfilled when this call fails.
            @Override
            public void onFetchFail(ErrorMessage message) {
            }
        });
    }

    public void uploadHotWords(CommitHotWord commitHotWord) {
        DataRepository.sRemoteSearchDataRepository.commitHotWord(commitHotWord, new IRequestCallback<CommonInfo>() {
            @Override
            public void onFetchSuccess(CommonInfo commonInfo) {

            }

            @Override
            public void onFetchFail(ErrorMessage message) {

            }
        });
    }

    private void setNewSearchResult(SearchInfo data) {
        if (mBaseActivity instanceof NewsSearchResultActivity) {
            ((NewsSearchResultActivity) mBaseActivity).initRecycleView(data.getData());
        }
    }

    private void setAppSearchResult(SearchInfo data) {
        if (mBaseActivity instanceof AppSearchResultActivity) {
            ((AppSearchResultActivity) mBaseActivity).initRecycleView(data.getData());
        }
    }

    private void setSearchResult(SearchInfo searchInfo) {
        if (mBaseActivity instanceof SearchActivity) {
            ((SearchActivity) mBaseActivity).initRecycleView(searchInfo);
        }
    }

    /**
     * Appends only when both the data and its results are non-null; otherwise the page is skipped
     * without notice.
     */
    private void loadMoreNewsData(SearchInfo searchInfo) {
        if (searchInfo.getData() == null) {
            return;
        }
        if (searchInfo.getData().getResults() == null) {
            return;
        }
        if (mBaseActivity instanceof NewsSearchResultActivity) {
            ((NewsSearchResultActivity) mBaseActivity).loadMore(searchInfo.getData());
        }
    }

    private void loadMoreAppData(SearchInfo searchInfo) {
        if (searchInfo.getData() == null) {
            return;
        }
        if (searchInfo.getData().getResults() == null) {
            return;
        }
        if (mBaseActivity instanceof AppSearchResultActivity) {
            ((AppSearchResultActivity) mBaseActivity).loadMore(searchInfo.getData());
        }
    }

    /**
     * A null data payload falls back to showing the search history instead of hot words.
     */
    private void setHotWord(SearchHotWordsInfo searchHotWordsInfo) {
        if (searchHotWordsInfo.getData() != null) {
            String hotWordFirst = searchHotWordsInfo.getData().getHotWordFirst();
            String[] hotWordList = cleanHotWords(searchHotWordsInfo.getData().getHotWordList());
            String[] hotWords = getHotWords(hotWordList);
            if (mBaseActivity instanceof SearchActivity) {
                ((SearchActivity) mBaseActivity).initHotWords(hotWordFirst, hotWords);
            }
        } else {
            if (mBaseActivity instanceof SearchActivity) {
                ((SearchActivity) mBaseActivity).initHistory();
            }
        }
    }

    /**
     * String.split drops trailing empty strings, so "a,b," yields two entries, while interior
     * empties such as the one in "a,,b" remain and are left to getHotWords.
     */
    private String[] cleanHotWords(String hotWordList) {
        return hotWordList.split(",");
    }

    /**
     * Copies the entries that Tools.isEmpty does not flag into a new array; an input array of
     * length zero is returned as is.
     */
    private String[] getHotWords(String[] hotWordList) {
        List<String> list = new ArrayList<>();
        if (hotWordList.length != 0) {
            for (int i = 0; i < hotWordList.length; i++) {
                if (Tools.isEmpty(hotWordList[i])) {
                    continue;
                }
                list.add(hotWordList[i]);
            }
            hotWordList = list.toArray(new String[list.size()]);
        }
        return hotWordList;
    }
}
