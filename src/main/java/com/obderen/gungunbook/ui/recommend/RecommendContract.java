/*
 * Callbacks a recommend page implements so its presenter can report the loading state, recommend
 * lists, a column page with its theme key and page number, cover data for an ImageView at a
 * background position, banners, and the end or failure of a request.
 */
package com.obderen.gungunbook.ui.recommend;

import android.widget.ImageView;

import com.obderen.gungunbook.bean.Banner;
import com.obderen.gungunbook.bean.Recommend;
import com.obderen.gungunbook.bean.RecommendHome;

import java.util.ArrayList;

/** What RecommendPresenter answers to a recommend page. */
public interface RecommendContract {
    interface View {
        void showLoading();

        void hideLoading();

        void onRecommendLoaded(ArrayList<Recommend> list);

        void onRecommendsLoaded(ArrayList<RecommendHome> list, String themeKey, int page);

        void onCoverLoaded(ArrayList<RecommendHome> list, ImageView imageView, int bgPosition);

        void onBannersLoaded(ArrayList<Banner> list);

        void onRequestFinished();

        void onRequestError();
    }
}
