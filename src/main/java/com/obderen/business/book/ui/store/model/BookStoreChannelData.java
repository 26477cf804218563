package com.obderen.business.book.ui.store.model;

/** A store channel as the book module names it; the same data as the reader module's. */
public class BookStoreChannelData extends com.obderen.business.reader.ui.store.mvp.BookStoreChannelData {
}
