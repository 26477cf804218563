/*
 * Shows typing suggestions in single-line rows: setData stores the typed word and swaps in the new
 * list, and each bound row passes its text through mark, which SearchResultAdapter reuses.
 */
package com.obderen.gungunbook.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.SearchKey;

import java.util.ArrayList;
import java.util.List;

/** Suggestions while typing: books (type 2) by name, others as authors, the typed word marked. */
public class SearchKeyAdapter extends BaseQuickAdapter<SearchKey, BaseViewHolder> {
    private static final int MARK = 0xFFFF6A3D;
    private String word;

    public SearchKeyAdapter(@Nullable List<SearchKey> data) {
        super(R.layout.item_text_line, data);
    }

    /**
     * Sets word before setNewData, because the refresh rebinds the rows and convert reads word.
     */
    public void setData(ArrayList<SearchKey> keys, String word) {
        this.word = word;
        setNewData(keys);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchKey item) {
        helper.setText(R.id.tv_text, mark(item.type == 2 ? item.bookName : "作者：" + item.bookAuthorName, word));
    }

    /** text with every occurrence of word in the accent colour. */
    static CharSequence mark(String text, String word) {
        // Null text comes back null, and a null or empty word returns text unmarked; an empty word
        // would otherwise loop forever at index 0.
        if (text == null || TextUtils.isEmpty(word)) return text;
        SpannableString span = new SpannableString(text);
        // Each search resumes after the previous match, so matches never overlap: "aaa" with word
        // "aa" marks only 0 to 2.
        for (int i = text.indexOf(word); i >= 0; i = text.indexOf(word, i + word.length())) {
            span.setSpan(new ForegroundColorSpan(MARK), i, i + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
