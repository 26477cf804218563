/*
 * Wraps a string in a SpannableString and colours each literal occurrence of one or several search
 * terms with a ForegroundColorSpan, returning the spanned copy while the input String stays
 * unchanged. One shared instance comes from getInstance(), and both methods are synchronized on
 * it.
 */
package com.obderen.gungunbook.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本管理
 */
public class RichTextManager {

    /**
     * The holder's static field is created only when getInstance() first touches this class, which
     * gives one lazily built instance without explicit locking.
     */
    private static class RichTextManagerHolder {
        private static final RichTextManager RICH_TEXT_MANAGER = new RichTextManager();
    }

    public static RichTextManager getInstance() {
        return RichTextManagerHolder.RICH_TEXT_MANAGER;
    }

    public synchronized SpannableString matcherSearchSingle(String content, String searchString, int color) {
        SpannableString result = new SpannableString(content);
        // searchString is quoted before compiling, so characters such as "." or "(" match as
        // literal text rather than pattern syntax.
        if (searchString.isEmpty()) {
            return result;
        }
        Pattern pattern = Pattern.compile(Pattern.quote(searchString));
        Matcher matcher = pattern.matcher(result);
        // find() resumes after the previous match, so matches of one term never overlap: in "aaaa"
        // the term "aa" gets spans 0-2 and 2-4.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            result.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    public synchronized SpannableString matcherSearchMore(final int highColor, String content, String[] searchString) {
        SpannableString result = new SpannableString(content);
        Pattern pattern;
        // Each term is searched over the whole text on its own, so spans from different terms may
        // overlap.
        for (int i = 0; i < searchString.length; i++) {
            pattern = Pattern.compile(Pattern.quote(searchString[i]));
            Matcher matcher = pattern.matcher(result);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                result.setSpan(new ForegroundColorSpan(highColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return result;
    }

}
