/*
 * Callbacks from SearchPresenter to a search screen. Four methods must be implemented; the rest
 * default to doing nothing, so a screen overrides only the answers it handles and the others are
 * ignored.
 */
package com.obderen.gungunbook.ui.search;

import com.obderen.gungunbook.bean.HotSearch;
import com.obderen.gungunbook.bean.SearchKey;

import java.util.ArrayList;

/** What SearchPresenter answers; SearchUI and SearchResultUI each take the answers they need. */
public interface SearchContract {
    interface SearchView {
        void showLoading();

        void hideLoading();

        void showHotSearch(ArrayList<HotSearch> hotSearches);

        void showSearchKeys(ArrayList<SearchKey> searchKeys, String word);

        default void showHotSearchGrid(ArrayList<HotSearch> hotSearches) {
        }

        default void showHotSearchList(ArrayList<HotSearch> searches) {
        }

        default void showSearchResult(ArrayList<SearchKey> searchKeys, String word) {
        }

        default void showEmpty() {
        }

        default void onLoadFailed() {
        }

        default void onHotSearchLoaded(ArrayList<HotSearch> list) {
        }

        /**
         * Gets the refused answer's list, or null when the request itself failed.
         */
        default void onHotSearchError(ArrayList<HotSearch> list) {
        }

        default void showSuggestions(ArrayList<SearchKey> searchKeys, String word) {
        }

        default void onRequestError() {
        }

        default void onNetError() {
        }
    }
}
