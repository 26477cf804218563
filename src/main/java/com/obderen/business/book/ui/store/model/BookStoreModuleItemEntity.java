package com.obderen.business.book.ui.store.model;

import com.obderen.business.reader.ui.store.BookStoreMultiItemEntity;

/** A store module as the book module names it; the same data as the reader module's. */
public class BookStoreModuleItemEntity extends BookStoreMultiItemEntity {
}
