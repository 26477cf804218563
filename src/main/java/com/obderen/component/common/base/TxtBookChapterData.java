/*
 * Carries one chapter's text together with its book and chapter codes, as public fields with
 * matching read-only getters.
 */
package com.obderen.component.common.base;

/**
 * A chapter's text (api-mobile/book/firstChapterContent).
 */
public class TxtBookChapterData {
    public String bookCode;
    public String chapterCode;
    public String chapterName;
    public String chapterContent;

    public String getBookCode() {
        return bookCode;
    }

    public String getChapterCode() {
        return chapterCode;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getChapterContent() {
        return chapterContent;
    }
}
