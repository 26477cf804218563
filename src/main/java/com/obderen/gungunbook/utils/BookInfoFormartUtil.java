package com.obderen.gungunbook.utils;

/**
 * Text of books as the screens show it.
 */
public class BookInfoFormartUtil {
    /** Chapter text: one paragraph per non-blank line, each indented by two full-width spaces. */
    public static String formatContent(String content) {
        if (content == null) return "";
        StringBuilder out = new StringBuilder();
        for (String line : content.split("\\r?\\n|\\r")) {
            String text = line.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (text.isEmpty()) continue;
            if (out.length() > 0) out.append('\n');
            out.append("\u3000\u3000").append(text);
        }
        return out.toString();
    }

    /** A book's description on one run of text: blanks and line breaks collapse to one space. */
    public static String formatDesBook(String desc) {
        return desc == null ? "" : desc.replaceAll("[\\s\u3000]+", " ").trim();
    }

    /** A summary on one run of text: line breaks and runs of (full-width) blanks become one space. */
    public static String formatSummary(String text) {
        return text.replaceAll("[\\s\\u3000]+", " ").trim();
    }
}
