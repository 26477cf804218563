package com.obderen.gungunbook.store;

import com.obderen.gungunbook.config.AppConfig;

/**
 * A book's reader settings as its menu shows them: the book loaded last and its switch (auto-buy)
 * state for a reader.
 */
public class BookSettingManager {
    private static final BookSettingManager instance = new BookSettingManager();
    private int bookId;

    public static BookSettingManager getInstance() {
        return instance;
    }

    /** The book whose settings the menu shows. */
    public void load(int bookId) {
        this.bookId = bookId;
    }

    /** 1 when auto-buy is on for the book, 0 off, -1 never chosen. */
    public int getSwitchState(String userId, int bookId) {
        return AppConfig.getInstance().getAutoBuyState(userId, bookId == 0 ? this.bookId : bookId);
    }
}
