/*
 * The BaseActivity hooks build the screen: the layout, the views, two lists with their adapters, a
 * SearchController and the listeners. initView shows the stored history and asks the controller
 * for hot words. The public initHotWords, initHistory and initRecycleView are where hot words,
 * history and results are put on screen. The history is a JSON array of strings in
 * SharedPreferences; remember() rewrites it and initHistory() reloads it. Typed text, the hint,
 * hot words and history entries all go through search().
 */
package com.midanor.dtsearch.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.SearchInfo;
import com.midanor.dtdataengine.local.entity.SearchData;
import com.midanor.dtsearch.R;
import com.midanor.dtsearch.adapter.SearchAdapter;
import com.midanor.dtsearch.adapter.SearchResultAdapter;
import com.midanor.dtsearch.controller.SearchController;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen opened by "router://SearchActivity": hot words from the search service and the
 * words searched before (kept on the device, newest first), and the first hits of each category
 * for the word searched.
 */
public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private static final String HISTORY = "search_history";
    /**
     * The newest word plus at most nine older ones.
     */
    private static final int HISTORY_SIZE = 10;
    /** Three hits per category and one more that shows the "more" link. */
    private static final int PREVIEW_SIZE = 4;

    private EditText mEtSearch;
    private TextView mTvCancel;
    private TextView mTvEmpty;
    private RecyclerView mRvWords;
    private RecyclerView mRvResult;
    private SearchAdapter mSearchAdapter;
    private SearchResultAdapter mSearchResultAdapter;
    private SearchController mSearchController;
    private String[] mHotWords;
    /**
     * Rebuilt on each initHistory; a history tap's view tag is an index into this list.
     */
    private List<SearchData> mHistory = new ArrayList<>();
    private String mRegionCode;

    @Override
    protected int initLayout() {
        return R.layout.dtsearch_activity_search;
    }

    @Override
    protected void findView() {
        mEtSearch = findViewById(R.id.et_search);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvEmpty = findViewById(R.id.tv_empty);
        mRvWords = findViewById(R.id.rv_words);
        mRvResult = findViewById(R.id.rv_result);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The stored city code, with a default used when none is stored.
        String cityCode = SharedPreferencesUtil.getString("cityCode", "370299");
        // The same region code the result screens send.
        mRegionCode = cityCode.equals("370299") ? cityCode : cityCode + "999";
        mSearchController = new SearchController(this);
        mSearchAdapter = new SearchAdapter(this);
        mRvWords.setLayoutManager(new LinearLayoutManager(this));
        mRvWords.setAdapter(mSearchAdapter);
        mSearchResultAdapter = new SearchResultAdapter(this);
        mRvResult.setLayoutManager(new LinearLayoutManager(this));
        mRvResult.setAdapter(mSearchResultAdapter);
        initHistory();
        // Hot words are asked for with the plain city code, whereas searches use mRegionCode.
        mSearchController.searchHotWords(cityCode);
    }

    @Override
    protected void initListener() {
        mEtSearch.setOnEditorActionListener(this);
        mTvCancel.setOnClickListener(v -> finish());
        // The tapped view's tag is an index into mHotWords, which initHotWords sets.
        mSearchAdapter.setOnHotItemClick(v -> search(mHotWords[(int) v.getTag()]));
        mSearchAdapter.setOnHistoryItemClick(v -> search(mHistory.get((int) v.getTag()).getData()));
        mSearchAdapter.setOnDeleteClick(v -> {
            // After clearing, the history is reloaded so the list shows what is now stored.
            SharedPreferencesUtil.clearData(HISTORY);
            initHistory();
        });
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // Other editor actions return false and are left to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String word = mEtSearch.getText().toString().trim();
            // An empty box searches the first hot word shown as its hint.
            if (Tools.isEmpty(word) && mEtSearch.getHint() != null) {
                word = mEtSearch.getHint().toString();
            }
            // With nothing typed and no hint, a toast is shown instead of running an empty search.
            if (Tools.isEmpty(word)) {
                Tools.showToast("请输入要搜索的内容");
            } else {
                search(word);
            }
            return true;
        }
        return false;
    }

    private void search(String word) {
        // The chosen word is written into the box so hot and history taps look typed, with the
        // cursor at its end.
        mEtSearch.setText(word);
        mEtSearch.setSelection(word.length());
        // The history is updated before the query is sent.
        remember(word);
        mSearchResultAdapter.setWord(word);
        // PREVIEW_SIZE asks for four hits per category.
        mSearchController.search(word, mRegionCode, PREVIEW_SIZE);
    }

    private void remember(String word) {
        List<String> words = new ArrayList<>();
        words.add(word);
        for (SearchData data : mHistory) {
            // The searched word moves to the front and its old entry is skipped: history [b, a, c]
            // plus a search for a gives [a, b, c]. With ten stored words and a new word, the
            // oldest is dropped.
            if (!word.equals(data.getData()) && words.size() < HISTORY_SIZE) {
                words.add(data.getData());
            }
        }
        SharedPreferencesUtil.putString(HISTORY, new Gson().toJson(words));
        initHistory();
    }

    /** Shows the words searched before; also what the controller calls when no hot words come. */
    public void initHistory() {
        // With nothing stored, the default "[]" gives an empty list.
        List<String> words = new Gson().fromJson(SharedPreferencesUtil.getString(HISTORY, "[]"),
                new TypeToken<List<String>>() {
                }.getType());
        mHistory = new ArrayList<>();
        for (String word : words) {
            mHistory.add(new SearchData(word));
        }
        mSearchAdapter.setHistorySearchWords(mHistory);
        mSearchAdapter.notifyDataSetChanged();
    }

    public void initHotWords(String hotWordFirst, String[] hotWords) {
        // An empty first hot word keeps the current hint.
        if (!Tools.isEmpty(hotWordFirst)) {
            mEtSearch.setHint(hotWordFirst);
        }
        mHotWords = hotWords;
        mSearchAdapter.setHotSearchWords(hotWords);
        initHistory();
    }

    public void initRecycleView(SearchInfo searchInfo) {
        List<SearchInfo.DataBean.ResultsBean> results = new ArrayList<>();
        if (searchInfo.getData() != null && searchInfo.getData().getResults() != null) {
            for (SearchInfo.DataBean.ResultsBean result : searchInfo.getData().getResults()) {
                // Categories without hits are dropped; if none remain, the empty text shows
                // instead of the list.
                if (result.getHits() != null && !result.getHits().isEmpty()) {
                    results.add(result);
                }
            }
        }
        // Hiding the word list marks the results as shown, which onBackPressed checks.
        mRvWords.setVisibility(View.GONE);
        mTvEmpty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
        mRvResult.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
        mSearchResultAdapter.setData(results);
        mSearchResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back from the results returns to the hot words and history first.
        if (mRvWords.getVisibility() != View.VISIBLE) {
            mRvWords.setVisibility(View.VISIBLE);
            mRvResult.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }
}
