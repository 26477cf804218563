/*
 * Reads a chapter's cached text and cuts it into pages with paginate. The chapter index, page list
 * and page index it keeps are the state every other method reads. openChapter, prePage and
 * nextPage move that state, report chapter and page changes to the listener and store the position
 * in ReadSettingsManager. A chapter whose text is not cached leaves the state as it was and is
 * reported so it can be fetched. Each turn first snapshots the state so that cancelPage can
 * restore it. drawPage renders whatever page is current, so a caller moves the state first and
 * draws afterwards.
 */
package com.obderen.gungunbook.ui.read.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;

import com.obderen.framework.toast.ToastBuilder;
import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.ui.read.listener.PageEventListener;
import com.obderen.gungunbook.ui.read.manager.ChapterCacheManager;
import com.obderen.gungunbook.ui.read.manager.ReadSettingsManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The paginator of ReadUI's page views: cuts the cached text of one chapter into pages that fit
 * the view, keeps the current page, moves across chapters and saves the reading progress
 * (chapter, first and last character of the page) with every move.
 */
public class PageFactory {
    /** A cached chapter file no longer than this holds no text (the reader's own rule). */
    private static final long MIN_TEXT = 50L;

    /**
     * One screen of text. begin is the offset of its first character and end is one past its last,
     * both counted in the chapter text with carriage returns removed and without the two indent
     * characters each paragraph gets.
     */
    static final class Page {
        final int begin;
        int end;
        final List<String> lines = new ArrayList<>();

        Page(int begin) {
            this.begin = begin;
        }
    }

    private final Context context;
    private final String bookId;
    private final List<Chapter> chapters;
    private final PageEventListener listener;
    private final int width;
    private final int height;
    private final int marginWidth;
    private final int marginHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bgBitmap;
    private int fontSize;
    private float lineSpace;
    private int battery = 100;

    /**
     * -1 while no chapter is open: drawPage then shows a loading message, the turn methods report
     * no page and no progress is saved.
     */
    private int chapter = -1;
    private String text = "";
    /** The chapter begins with the book's cover (the reader stores the first chapter after a "封" line). */
    private boolean cover;
    private List<Page> pages = new ArrayList<>();
    private int page;
    // where the last prePage/nextPage started, for cancelPage
    private int lastChapter = -1;
    private String lastText;
    private boolean lastCover;
    private List<Page> lastPages;
    private int lastPage;

    public PageFactory(Context context, String bookId, List<Chapter> chapters, PageEventListener listener,
                       int width, int height) {
        this.context = context;
        this.bookId = bookId;
        // A null list becomes empty so that size checks still work; readText then always answers
        // null.
        this.chapters = chapters == null ? new ArrayList<>() : chapters;
        this.listener = listener;
        this.width = width;
        this.height = height;
        marginWidth = dp(15);
        marginHeight = dp(28);
        infoPaint.setTextSize(sp(12));
        titlePaint.setFakeBoldText(true);
        fontSize = ReadSettingsManager.getInstance().getFontSize();
        lineSpace = ReadSettingsManager.getInstance().getLineSpace();
        applyTextSize();
        setTextColor(Color.rgb(0x33, 0x33, 0x33), Color.rgb(0x22, 0x22, 0x22));
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, context.getResources().getDisplayMetrics());
    }

    private void applyTextSize() {
        textPaint.setTextSize(sp(fontSize));
        titlePaint.setTextSize(sp(fontSize + 4));
    }

    private float lineHeight() {
        // With the default line space 1.8 a line takes 0.6 + 0.9 = 1.5 text heights, so 20 sp at 3
        // px per sp (60 px) gives 90 px per line.
        return textPaint.getTextSize() * (0.6f + lineSpace * 0.5f);
    }

    /** The chapter's cached text, or null when it has not been fetched. */
    private String readText(int index) {
        if (index < 0 || index >= chapters.size()) return null;
        try {
            File file = ChapterCacheManager.getInstance().getChapterFile(bookId, String.valueOf(chapters.get(index).getBookChapterId()));
            // A file of 50 bytes or less counts as not fetched, which covers the empty placeholder
            // file. A read error also gives null, so callers only ever see text or null.
            if (file == null || file.length() <= MIN_TEXT) return null;
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Cuts text into pages: paragraphs indented, lines broken to the width, the title on page one. */
    private List<Page> paginate(String text) {
        List<Page> out = new ArrayList<>();
        float usable = width - 2f * marginWidth;
        float lh = lineHeight();
        // Page one starts lower: two title heights below the top margin, or six with a cover (book
        // name and author too). Later pages start right at the top margin.
        float top = marginHeight + titlePaint.getTextSize() * (cover ? 6f : 2f);
        float bottom = height - marginHeight;
        Page current = new Page(0);
        float y = top;
        int offset = 0;
        // Splitting with limit -1 keeps trailing empty lines, so every newline is counted in the
        // offsets.
        for (String raw : text.replace("\r", "").split("\n", -1)) {
            int start = offset;
            // The +1 is the newline the split removed; offset now points at the next paragraph's
            // first character.
            offset += raw.length() + 1;
            // Trims whitespace, including the ideographic space U+3000, from both ends; blank
            // paragraphs take no line.
            String para = raw.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (para.isEmpty()) continue;
            int at = start + raw.indexOf(para);
            // Two ideographic spaces indent each paragraph, so position pos in line is character
            // pos - 2 of the paragraph.
            String line = "\u3000\u3000" + para;
            int pos = 0;
            while (pos < line.length()) {
                // Takes at least one character, so the loop advances even when a single character
                // is wider than the usable width.
                int n = Math.max(1, textPaint.breakText(line, pos, line.length(), true, usable, null));
                // A page is closed only when the next line would cross the bottom margin and the
                // page already holds a line, so no page is left empty.
                if (y + lh > bottom && !current.lines.isEmpty()) {
                    out.add(current);
                    // The new page begins at this line's first character. A break at pos 20 of a
                    // paragraph at offset 100 gives begin 118; a break at pos 0 gives 100.
                    current = new Page(at + Math.max(0, pos - 2));
                    y = marginHeight;
                }
                current.lines.add(line.substring(pos, pos + n));
                // A 20-character first line in that paragraph covers the indent and 18 characters
                // of text, so end is 118, the next page's begin.
                current.end = at + Math.max(0, pos + n - 2);
                y += lh;
                pos += n;
            }
        }
        // The last page is always added, so even an empty text yields one page with no lines and
        // pages is never empty.
        out.add(current);
        return out;
    }

    /** Opens chapter {@code index} at the page holding character {@code charBegin}; false when its text is not cached. */
    public boolean openChapter(int index, int charBegin) {
        String t = readText(index);
        if (t == null) return false;
        chapter = index;
        // Both line-ending forms of the cover marker are accepted; the marker line is cut off so
        // it never shows as text.
        cover = t.startsWith("封\r\n") || t.startsWith("封\n");
        text = cover ? t.substring(t.indexOf('\n') + 1) : t;
        pages = paginate(text);
        page = 0;
        // Pages are in ascending begin order, so this picks the last page starting at or before
        // charBegin. 0 gives the first page; Integer.MAX_VALUE, as prePage passes, gives the last.
        for (int i = 0; i < pages.size(); i++) if (pages.get(i).begin <= charBegin) page = i;
        saveProgress();
        return true;
    }

    private void saveProgress() {
        if (chapter < 0) return;
        // Only the page's first-character offset is stored with the chapter and page. Passed back
        // to openChapter, that offset finds the right page even after the text was cut at another
        // size.
        Page p = pages.get(page);
        ReadSettingsManager.getInstance().saveReadProgress(bookId, chapter, page, p.begin);
    }

    /**
     * The page list is kept by reference: the turn methods replace pages rather than change it, so
     * the snapshot stays valid.
     */
    private void remember() {
        lastChapter = chapter;
        lastText = text;
        lastCover = cover;
        lastPages = pages;
        lastPage = page;
    }

    public BookStatus prePage() {
        if (chapter < 0) return BookStatus.NO_PRE_PAGE;
        remember();
        if (page > 0) {
            page--;
        } else if (chapter == 0) {
            return BookStatus.NO_PRE_PAGE;
        } else if (openChapter(chapter - 1, Integer.MAX_VALUE)) {
            listener.onChapterChanged(chapter);
        } else {
            // The listener is told the index it needs so the text can be fetched, while the
            // current page stays.
            listener.onChapterChanged(chapter - 1);
            return BookStatus.PRE_CHAPTER_LOAD_FAILURE;
        }
        listener.onPageTurned(chapter, page);
        saveProgress();
        return BookStatus.LOAD_SUCCESS;
    }

    public BookStatus nextPage() {
        if (chapter < 0) return BookStatus.NO_NEXT_PAGE;
        remember();
        if (page < pages.size() - 1) {
            page++;
        } else if (chapter >= chapters.size() - 1) {
            return BookStatus.NO_NEXT_PAGE;
        } else if (openChapter(chapter + 1, 0)) {
            listener.onChapterChanged(chapter);
        } else {
            listener.onChapterChanged(chapter + 1);
            return BookStatus.NEXT_CHAPTER_LOAD_FAILURE;
        }
        listener.onPageTurned(chapter, page);
        saveProgress();
        return BookStatus.LOAD_SUCCESS;
    }

    /** Goes back to where the last prePage/nextPage started (a turn the user took back). */
    public void cancelPage() {
        // lastChapter is reset below and by repaginate, so a second cancel, or one after a
        // relayout, does nothing.
        if (lastChapter < 0) return;
        // Only a turn that crossed into another chapter is reported again, so the screen goes back
        // to the restored chapter.
        boolean otherChapter = lastChapter != chapter;
        chapter = lastChapter;
        text = lastText;
        cover = lastCover;
        pages = lastPages;
        page = lastPage;
        lastChapter = -1;
        if (otherChapter) listener.onChapterChanged(chapter);
        saveProgress();
    }

    public void showNoPrePage() {
        new ToastBuilder(context).setMessage("已经是第一页了").show();
    }

    public void showNoNextPage() {
        new ToastBuilder(context).setMessage("已经是最后一页了").show();
        // Past the last page the listener is also told the reader was dismissed.
        listener.onReaderDismissed();
    }

    public void setBgBitmap(Bitmap bitmap) {
        bgBitmap = bitmap;
    }

    public void setTextColor(int content, int title) {
        textPaint.setColor(content);
        titlePaint.setColor(title);
        infoPaint.setColor(content);
    }

    /** Font size in sp; the open chapter is cut again and stays at the same text. */
    public void setTextSize(int size) {
        fontSize = size;
        applyTextSize();
        repaginate();
    }

    public void setLineSpace(float space) {
        lineSpace = space;
        repaginate();
    }

    private void repaginate() {
        if (chapter < 0) return;
        // Keeps the first character on screen in view after relayout. At a bigger font the page
        // holding it may begin earlier.
        int begin = pages.get(page).begin;
        pages = paginate(text);
        page = 0;
        for (int i = 0; i < pages.size(); i++) if (pages.get(i).begin <= begin) page = i;
        // The snapshot's pages were cut at the old size, so a pending cancel is dropped.
        lastChapter = -1;
        saveProgress();
    }

    public void setBattery(int level) {
        battery = level;
    }

    public int getChapter() {
        return chapter;
    }

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return pages.size();
    }

    /** The lines of the page on screen, joined (empty while no chapter is open). */
    public String getPageText() {
        if (chapter < 0) return "";
        String lines = String.join("", pages.get(page).lines);
        // A cover page's text starts with the book name, matching drawPage, which shows the name
        // above the lines.
        return cover && page == 0 ? ReadSettingsManager.getInstance().getBookName(bookId) + lines : lines;
    }

    /** Draws the current page: background, title, text, and a footer with battery, time and page. */
    public synchronized void drawPage(Canvas canvas) {
        if (bgBitmap != null) {
            // A null source rectangle stretches the whole bitmap over the page.
            canvas.drawBitmap(bgBitmap, null, new Rect(0, 0, width, height), null);
        } else {
            canvas.drawColor(Color.rgb(0xF5, 0xEF, 0xDF));
        }
        if (chapter < 0) {
            canvas.drawText("正在加载…", marginWidth, height / 2f, textPaint);
            return;
        }
        String title = chapters.get(chapter).getBookTitle();
        // The chapter title is drawn small in the top margin on every page.
        canvas.drawText(title == null ? "" : title, marginWidth, marginHeight - infoPaint.getTextSize() / 2, infoPaint);
        float y = marginHeight + textPaint.getTextSize();
        if (page == 0) {
            float top = marginHeight;
            if (cover) {
                ReadSettingsManager settings = ReadSettingsManager.getInstance();
                String name = settings.getBookName(bookId), author = settings.getBookAuthor(bookId);
                titlePaint.setTextSize(titlePaint.getTextSize() * 1.3f);
                canvas.drawText(name, (width - titlePaint.measureText(name)) / 2, top + titlePaint.getTextSize() * 1.5f, titlePaint);
                // Restores the size changed for the book name; without this each redraw of a cover
                // page would grow the title by another 1.3 times.
                titlePaint.setTextSize(sp(fontSize + 4));
                canvas.drawText(author, (width - textPaint.measureText(author)) / 2, top + titlePaint.getTextSize() * 3f, textPaint);
                top += titlePaint.getTextSize() * 4f;
            }
            canvas.drawText(title == null ? "" : title, marginWidth, top + titlePaint.getTextSize(), titlePaint);
            y = top + titlePaint.getTextSize() * 2f + textPaint.getTextSize();
        }
        for (String line : pages.get(page).lines) {
            canvas.drawText(line, marginWidth, y, textPaint);
            y += lineHeight();
        }
        float base = height - marginHeight / 3f;
        float bw = dp(20), bh = dp(10);
        RectF body = new RectF(marginWidth, base - bh, marginWidth + bw, base);
        // The outline needs STROKE. FILL is set back before the fill bar, clock and page number
        // are drawn.
        infoPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(body, infoPaint);
        infoPaint.setStyle(Paint.Style.FILL);
        // The fill keeps a 2 px border and scales with the battery level clamped to 0..100. At 50
        // and a 60 px body it is (60 - 4) * 0.5 = 28 px wide.
        canvas.drawRect(body.left + 2, body.top + 2, body.left + 2 + (bw - 4) * Math.max(0, Math.min(100, battery)) / 100f, body.bottom - 2, infoPaint);
        canvas.drawRect(body.right, base - bh * 0.7f, body.right + dp(2), base - bh * 0.3f, infoPaint);
        canvas.drawText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()), body.right + dp(8), base, infoPaint);
        // One-based and right-aligned: page index 2 of 12 shows 3/12.
        String pageNo = (page + 1) + "/" + pages.size();
        canvas.drawText(pageNo, width - marginWidth - infoPaint.measureText(pageNo), base, infoPaint);
    }
}
