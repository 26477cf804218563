/*
 * Callbacks for the reading-taste guide: the loaded categories, the changed taste, failures, and
 * the start and finish around a taste change.
 */
package com.obderen.gungunbook.ui.guide;

import com.obderen.gungunbook.bean.Category;
import com.obderen.gungunbook.bean.ReadTaste;

import java.util.ArrayList;

public class TasteContract {
    public interface TasteView {
        void onCategoriesLoaded(ArrayList<Category> categories);

        void onTasteChanged(ReadTaste readTaste);

        void onRequestError();

        void onRequestStart();

        void onRequestFinish();

        void hideLoading();
    }
}
