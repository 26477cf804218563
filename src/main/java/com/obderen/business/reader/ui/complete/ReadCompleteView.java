package com.obderen.business.reader.ui.complete;

import com.obderen.component.base.mvp.BaseView;
import com.obderen.component.common.api.bean.BookBaseBean;
import com.obderen.component.common.base.TxtBookChapterData;
import com.obderen.component.common.base.TxtChapter;

import java.util.List;

/**
 * The read-complete page: a recommended book, its directory and first chapter, the shelf result.
 */
public interface ReadCompleteView extends BaseView {
    void showRecommend(List<BookBaseBean> data);

    void showChapterList(List<TxtChapter> data);

    void showBookFirstChapterContent(TxtBookChapterData data);

    void showAddShelfSuccess();
}
