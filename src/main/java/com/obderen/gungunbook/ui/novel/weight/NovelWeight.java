package com.obderen.gungunbook.ui.novel.weight;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.NovelEndRecommendBook;
import com.obderen.gungunbook.bean.OtherBook;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.BookService;
import com.obderen.gungunbook.ui.novel.weight.callback.NovelWeightCallback;
import com.obderen.gungunbook.ui.read.manager.ChapterCacheManager;
import com.obderen.gungunbook.ui.read.manager.ReadSettingsManager;
import com.obderen.gungunbook.ui.read.theme.ReadThemeManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The reader's page view. It splits the cached text of the current chapter into pages for its size,
 * font size and line spacing, draws one page (chapter title, text, time, battery, page progress) and
 * turns pages from the touches its screen forwards (onTouchDown/Move/Up): a tap on the right or a
 * drag to the left goes forward, the left or a drag to the right goes back, the centre opens the
 * menu. Past a chapter's last page it moves to the next chapter and tells the screen whether that
 * chapter is readable (onChapterChanged), member-free (onMemberChapterChanged) or to be bought
 * (onChapterSelected). Past the book's last page comes the end page: the end panel
 * (onShowHintPanel) and a book to read next (onEndRecommendShown). Page modes: 0 book and 3
 * horizontal slide, 2 vertical slide, 1 no animation.
 */
public class NovelWeight extends View {
    /** Chapter text is cached when its file is longer than this. */
    public static final long CACHED_LENGTH = 5L;
    private static final String INDENT = "\u3000\u3000";

    private final String bookId;
    private final List<Chapter> chapters;
    private UserInfo userInfo;
    private final NovelWeightCallback callback;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint statusPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private final int touchSlop;

    private int chapterIndex;
    private int pageIndex;
    /** The page to open when the chapter's text is paginated: -1 none, Integer.MAX_VALUE the last. */
    private int restorePage;
    private int fontSize;
    private float lineSpace;
    private int theme;
    private int pageMode;
    private int battery = 100;

    /** The current chapter's text, its title lines on page 0 and the lines of each page. */
    private String text;
    private final List<String> titleLines = new ArrayList<>();
    private final List<List<String>> pages = new ArrayList<>();
    private final List<Integer> pageStarts = new ArrayList<>();
    private boolean laidOut;

    private float downX, downY, offset;
    private boolean dragging;
    private ValueAnimator animator;
    private boolean batteryRegistered;
    /** Past the last page of the book, and the book recommended there. */
    private boolean atEnd;
    private NovelEndRecommendBook endBook;
    private Disposable endRequest;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBattery(intent);
        }
    };
    private final Runnable clockTick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            postDelayed(this, 30_000);
        }
    };

    public NovelWeight(Context context, String bookId, List<Chapter> chapters, UserInfo userInfo, NovelWeightCallback callback) {
        super(context);
        this.bookId = bookId;
        this.chapters = chapters == null ? new ArrayList<>() : chapters;
        this.userInfo = userInfo;
        this.callback = callback;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ReadSettingsManager settings = ReadSettingsManager.getInstance();
        fontSize = settings.getFontSize();
        lineSpace = settings.getLineSpace();
        theme = settings.getTheme();
        pageMode = settings.getPageMode();
        int[] progress = settings.getReadProgress(bookId);
        chapterIndex = Math.max(0, Math.min(progress[0], this.chapters.size() - 1));
        restorePage = progress[1];
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        applyPaints();
        loadText();
    }

    // ---- what the screen sets ----

    /** Shows chapter index (after a download, a jump or a purchase); keeps the page when it is the same chapter. */
    public void setChapterIndex(int index) {
        if (index < 0 || index >= chapters.size()) {
            return;
        }
        if (index != chapterIndex) {
            chapterIndex = index;
            pageIndex = 0;
            restorePage = -1;
            if (atEnd) {
                atEnd = false;
                setEndViews(View.GONE);
            }
        }
        reload();
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        ReadSettingsManager.getInstance().saveFontSize(fontSize);
        applyPaints();
        repaginateKeepingPlace();
    }

    public void setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
        ReadSettingsManager.getInstance().saveLineSpace(lineSpace);
        repaginateKeepingPlace();
    }

    public void setTheme(int theme) {
        this.theme = theme;
        applyPaints();
        invalidate();
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
        invalidate();
    }

    /** Reads the current chapter again (its cache or its readability changed). */
    public void refresh() {
        reload();
    }

    public void onResume() {
        if (!batteryRegistered) {
            updateBattery(getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
            batteryRegistered = true;
        }
        removeCallbacks(clockTick);
        post(clockTick);
    }

    public void onPause() {
        if (endRequest != null) {
            endRequest.dispose();
        }
        if (batteryRegistered) {
            getContext().unregisterReceiver(batteryReceiver);
            batteryRegistered = false;
        }
        removeCallbacks(clockTick);
    }

    /** The recommended book at the end was added to the shelf: its card is shown again as such. */
    public void onBookAddedToShelf(NovelEndRecommendBook book) {
        book.setBookShelf(true);
        showEndBook(book);
    }

    public boolean isAtEnd() {
        return atEnd;
    }

    // ---- what tests and the screen read ----

    public int getChapterIndex() {
        return chapterIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pages.size();
    }

    /** The text lines of page index of the current chapter. */
    public String getPageText(int index) {
        return index >= 0 && index < pages.size() ? String.join("\n", pages.get(index)) : "";
    }

    public String getChapterTitle() {
        return chapters.isEmpty() ? "" : chapters.get(chapterIndex).getBookTitle();
    }

    // ---- touches forwarded by the screen ----

    public void onTouchDown(float x, float y) {
        if (animator != null) {
            animator.end();
        }
        downX = x;
        downY = y;
        dragging = false;
        offset = 0;
    }

    public void onTouchMove(float x, float y) {
        float dx = x - downX, dy = y - downY;
        if (!dragging && Math.hypot(dx, dy) < touchSlop) {
            return;
        }
        dragging = true;
        offset = pageMode == 1 ? 0 : (pageMode == 2 ? dy : dx);
        invalidate();
    }

    public void onTouchUp(float x, float y) {
        int w = getWidth(), h = getHeight();
        if (!dragging) {
            if (chapterIndex == 0 && y < h / 3f && x > w / 3f && x < w * 2 / 3f) {
                callback.onMoreClick();
            } else if (x > w / 3f && x < w * 2 / 3f && y > h / 4f && y < h * 3 / 4f) {
                callback.onCenterClick();
            } else if (pageMode == 2 ? y >= h / 2f : x >= w * 2 / 3f) {
                nextPage();
            } else {
                prevPage();
            }
            return;
        }
        dragging = false;
        float d = pageMode == 2 ? y - downY : x - downX;
        float from = offset;
        offset = 0;
        int size = pageMode == 2 ? h : w;
        if (d < -touchSlop && nextPage()) {
            animateFrom(from + size);
        } else if (d > touchSlop && prevPage()) {
            animateFrom(from - size);
        } else {
            animateFrom(from);
        }
    }

    /** One page forward, into the next chapter at a chapter's end; false at the end of the book. */
    public boolean nextPage() {
        if (pageIndex < pages.size() - 1) {
            pageIndex++;
            pageTurned();
            return true;
        }
        if (chapterIndex < chapters.size() - 1) {
            goToChapter(chapterIndex + 1, false);
            return true;
        }
        if (!atEnd) {
            atEnd = true;
            invalidate();
            callback.onShowHintPanel();
            loadEndBook();
        }
        return false;
    }

    /** One page back, onto the previous chapter's last page at a chapter's start. */
    public boolean prevPage() {
        if (atEnd) {
            atEnd = false;
            setEndViews(View.GONE);
            invalidate();
            return true;
        }
        if (pageIndex > 0) {
            pageIndex--;
            pageTurned();
            return true;
        }
        if (chapterIndex > 0) {
            goToChapter(chapterIndex - 1, true);
            return true;
        }
        return false;
    }

    // ---- chapters and pages ----

    private void goToChapter(int index, boolean lastPage) {
        chapterIndex = index;
        pageIndex = 0;
        restorePage = lastPage ? Integer.MAX_VALUE : -1;
        loadText();
        paginate();
        Chapter chapter = chapters.get(index);
        if (chapter.getIsPay() == 1) {
            if (memberReadsFree(chapter)) {
                callback.onMemberChapterChanged(index);
            } else {
                callback.onChapterSelected(index);
            }
        } else {
            callback.onChapterChanged(index);
        }
        if (text == null) {
            callback.onLoadingStarted();
        } else {
            callback.onPageChanged(pageIndex);
        }
        invalidate();
    }

    private void pageTurned() {
        callback.onPageChanged(pageIndex, pages.size());
        callback.onPageChanged(pageIndex);
        invalidate();
    }

    private void reload() {
        loadText();
        paginate();
        invalidate();
        if (text != null) {
            callback.onShowMenuPanels();
            callback.onLoadComplete();
        } else {
            callback.onLoadingStarted();
        }
    }

    /** Reads the current chapter's cached text; null when it is not cached (5 bytes or fewer). */
    private void loadText() {
        text = null;
        if (chapters.isEmpty()) {
            return;
        }
        Chapter chapter = chapters.get(chapterIndex);
        File file = ChapterCacheManager.getInstance().getChapterFile(bookId, String.valueOf(chapter.getBookChapterId()));
        if (file.length() <= CACHED_LENGTH) {
            return;
        }
        try {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            callback.onLoadFailed();
            return;
        }
        if (chapterIndex == 0) {
            // the cover: the book's name and author instead of the placeholder text
            ReadSettingsManager settings = ReadSettingsManager.getInstance();
            String author = settings.getBookAuthor(bookId);
            text = "\n\n" + nonNull(settings.getBookName(bookId)) + (author == null || author.isEmpty() ? "" : "\n" + author);
        }
    }

    private void repaginateKeepingPlace() {
        int start = pageIndex < pageStarts.size() ? pageStarts.get(pageIndex) : 0;
        paginate();
        for (int i = pageStarts.size() - 1; i >= 0; i--) {
            if (pageStarts.get(i) <= start) {
                pageIndex = i;
                break;
            }
        }
        invalidate();
    }

    /** Splits the text into pages of whole lines for the view's size, the font size and the line spacing. */
    private void paginate() {
        pages.clear();
        pageStarts.clear();
        titleLines.clear();
        int width = getWidth(), height = getHeight();
        if (width > 0 && height > 0 && (text != null || isPaywall())) {
            hideLoadingCover();
        }
        if (text == null || width == 0 || height == 0) {
            return;
        }
        float margin = dp(16), maxWidth = width - 2 * margin;
        float lineHeight = textPaint.getFontSpacing() * lineSpace;
        float body = height - bodyTop() - statusHeight();
        int perPage = Math.max(1, (int) (body / lineHeight));
        String title = chapterIndex == 0 ? "" : nonNull(chapters.get(chapterIndex).getBookTitle());
        breakLine(title, titlePaint, maxWidth, titleLines, null, 0);
        int titleRows = titleLines.isEmpty() ? 0 : (int) Math.ceil((titleLines.size() * titlePaint.getFontSpacing() * lineSpace + lineHeight) / lineHeight);

        List<String> lines = new ArrayList<>();
        List<Integer> starts = new ArrayList<>();
        int offsetInText = 0;
        for (String paragraph : text.split("\n", -1)) {
            String p = paragraph.replaceAll("^[\\s\u3000]+", "").replaceAll("\\s+$", "");
            if (!p.isEmpty()) {
                breakLine((chapterIndex == 0 ? "" : INDENT) + p, textPaint, maxWidth, lines, starts, offsetInText);
            } else if (chapterIndex == 0) {
                lines.add("");
                starts.add(offsetInText);
            }
            offsetInText += paragraph.length() + 1;
        }
        int i = 0;
        boolean first = true;
        while (i < lines.size() || first) {
            int room = first ? Math.max(1, perPage - titleRows) : perPage;
            int end = Math.min(lines.size(), i + room);
            pages.add(new ArrayList<>(lines.subList(i, end)));
            pageStarts.add(i < starts.size() ? starts.get(i) : offsetInText);
            i = end;
            first = false;
        }
        if (restorePage >= 0) {
            pageIndex = Math.min(restorePage, pages.size() - 1);
            restorePage = -1;
        }
        pageIndex = Math.max(0, Math.min(pageIndex, pages.size() - 1));
    }

    /** A paid chapter the reader may not read: the screen shows its paywall over this page. */
    private boolean isPaywall() {
        Chapter chapter = chapters.isEmpty() ? null : chapters.get(chapterIndex);
        return chapter != null && chapter.getIsPay() == 1 && !memberReadsFree(chapter);
    }

    /** The reader's account after it changed (a membership bought while reading). */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** A member-free chapter and a member reading it. */
    private boolean memberReadsFree(Chapter chapter) {
        return userInfo != null && userInfo.isMember == 1 && chapter.getIsMemberFree() == 1;
    }

    /** A page shows (the cover, a chapter's text or the paywall): the screen's loading cover goes. */
    private void hideLoadingCover() {
        post(() -> {
            View cover = getRootView().findViewById(R.id.loading_container);
            if (cover != null) {
                cover.setVisibility(View.GONE);
            }
        });
    }

    private static void breakLine(String s, TextPaint paint, float maxWidth, List<String> out, List<Integer> starts, int base) {
        int start = 0;
        while (start < s.length()) {
            int n = Math.max(1, paint.breakText(s, start, s.length(), true, maxWidth, null));
            out.add(s.substring(start, start + n));
            if (starts != null) {
                starts.add(base + start);
            }
            start += n;
        }
    }

    // ---- the end of the book ----

    /** The book recommended after this one (the server's first choice), shown on the end page. */
    private void loadEndBook() {
        if (endBook != null) {
            showEndBook(endBook);
            return;
        }
        endRequest = ApiManager.create(BookService.class).endRecommend(Integer.parseInt(bookId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (atEnd && list.status == 200 && list.body != null && !list.body.isEmpty()) {
                        showEndBook(endBook(list.body.get(0)));
                    }
                }, Throwable::printStackTrace);
    }

    private NovelEndRecommendBook endBook(OtherBook other) {
        NovelEndRecommendBook book = new NovelEndRecommendBook();
        book.setBookId(other.bookId);
        book.setBookName(other.bookName);
        book.setBookAuthorName(other.bookAuthorName);
        book.setBookImg(other.bookImg);
        book.setBookDesc(other.bookDesc);
        book.setBookCategoryId(parse(other.bookCategoryId));
        book.setBookAuthorId(parse(other.bookAuthorId));
        book.setBookHeat(other.bookHeat);
        book.setBookShelf(other.isBookShelf);
        book.setDistanceY(getHeight() / 2);
        return book;
    }

    /** Fills the end page's card (its name and introduction) and tells the screen where it goes. */
    private void showEndBook(NovelEndRecommendBook book) {
        endBook = book;
        View root = getRootView();
        TextView name = root.findViewById(R.id.recommend_name_text), intro = root.findViewById(R.id.recommend_intro_text);
        if (name != null) {
            name.setText(book.getBookName() + " · " + nonNull(book.getBookAuthorName()));
        }
        if (intro != null) {
            intro.setText(book.getBookDesc());
        }
        callback.onEndRecommendShown(book);
    }

    /** The end panel and card belong to the end page: leaving it hides them. */
    private void setEndViews(int visibility) {
        View root = getRootView();
        for (int id : new int[]{R.id.hint_panel, R.id.recommend_layout}) {
            View view = root.findViewById(id);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- drawing ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pages.isEmpty() && restorePage < 0) {
            restorePage = pageIndex;
        }
        paginate();
        if (!laidOut) {
            laidOut = true;
            callback.loadCurrentChapter();
            if (text != null) {
                callback.onShowMenuPanels();
                callback.onLoadComplete();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        boolean vertical = pageMode == 2;
        int size = vertical ? h : w;
        if (offset < 0 && pageIndex + 1 < pages.size()) {
            drawPage(canvas, pageIndex + 1, vertical ? 0 : offset + size, vertical ? offset + size : 0);
        } else if (offset > 0 && pageIndex > 0) {
            drawPage(canvas, pageIndex - 1, vertical ? 0 : offset - size, vertical ? offset - size : 0);
        }
        drawPage(canvas, pageIndex, vertical ? 0 : offset, vertical ? offset : 0);
    }

    private void drawPage(Canvas canvas, int page, float dx, float dy) {
        int w = getWidth(), h = getHeight();
        canvas.save();
        canvas.translate(dx, dy);
        canvas.drawRect(0, 0, w, h, backgroundPaint);
        if (atEnd) {
            // the end page: the end panel and the recommended book are drawn over it by the screen
            canvas.restore();
            return;
        }
        float margin = dp(16);
        String title = getChapterTitle();
        canvas.drawText(nonNull(title), margin, dp(12) - statusPaint.ascent(), statusPaint);
        float y = bodyTop();
        float lineHeight = textPaint.getFontSpacing() * lineSpace;
        if (page == 0) {
            for (String line : titleLines) {
                canvas.drawText(line, margin, y - titlePaint.ascent(), titlePaint);
                y += titlePaint.getFontSpacing() * lineSpace;
            }
            if (!titleLines.isEmpty()) {
                y += lineHeight;
            }
        }
        if (page < pages.size()) {
            TextPaint paint = chapterIndex == 0 ? titlePaint : textPaint;
            for (String line : pages.get(page)) {
                float x = chapterIndex == 0 ? (w - paint.measureText(line)) / 2 : margin;
                canvas.drawText(line, x, y - paint.ascent(), paint);
                y += lineHeight;
            }
        } else if (text == null && !chapters.isEmpty()) {
            canvas.drawText(chapters.get(chapterIndex).getIsPay() == 1 ? "" : "正在加载…", margin, y - textPaint.ascent(), textPaint);
        }
        float base = h - dp(10);
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        canvas.drawText(time + "  电量" + battery + "%", margin, base, statusPaint);
        String progress = pages.isEmpty() ? "" : (page + 1) + "/" + pages.size();
        canvas.drawText(progress, w - margin - statusPaint.measureText(progress), base, statusPaint);
        canvas.restore();
    }

    private void animateFrom(float from) {
        if (from == 0 || pageMode == 1) {
            offset = 0;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(from, 0);
        animator.setDuration(250);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void applyPaints() {
        ReadThemeManager themes = ReadThemeManager.getInstance();
        textPaint.setTextSize(sp(fontSize));
        textPaint.setColor(themes.getTextColor(theme));
        titlePaint.setTextSize(sp(fontSize) * 1.3f);
        titlePaint.setColor(themes.getTextColor(theme));
        statusPaint.setTextSize(sp(12));
        statusPaint.setColor(themes.getStatusColor(theme));
        backgroundPaint.setColor(themes.getBackgroundColor(theme));
    }

    private void updateBattery(Intent intent) {
        if (intent != null) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1), scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            if (level >= 0 && scale > 0) {
                battery = level * 100 / scale;
                invalidate();
            }
        }
    }

    private float bodyTop() {
        return dp(12) + statusPaint.getFontSpacing() + dp(12);
    }

    private float statusHeight() {
        return statusPaint.getFontSpacing() + dp(20);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
