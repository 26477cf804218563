package com.obderen.gungunbook.ui.read.view;

/**
 * Result of asking the page factory for the previous or next page.
 */
public enum BookStatus {
    /** The page (possibly of another, cached chapter) is ready. */
    LOAD_SUCCESS,
    /** The first page of the first chapter. */
    NO_PRE_PAGE,
    /** The last page of the last chapter. */
    NO_NEXT_PAGE,
    /** The previous chapter's text is not cached yet; it has been asked for. */
    PRE_CHAPTER_LOAD_FAILURE,
    /** The next chapter's text is not cached yet; it has been asked for. */
    NEXT_CHAPTER_LOAD_FAILURE
}
