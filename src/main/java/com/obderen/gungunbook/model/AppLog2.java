/*
 * Keeps app-wide click counters for one statistic_time key in a Realm row, on top of the device
 * and user fields of BaseLog. Each counter is a plain int with a getter and setter and no logic of
 * its own. Callers count by reading a value and writing it back plus one. Once the object is
 * managed, all writes must happen inside a Realm write transaction.
 */
package com.obderen.gungunbook.model;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

/** App-wide click counters, one row per statistic minute (the key). */
public class AppLog2 extends BaseLog {
    /**
     * As the primary key, two objects with the same statisticDate string are one row: copyToRealm
     * of a second one throws, while copyToRealmOrUpdate overwrites every field, counters included,
     * with the new object's values. The stored column is named statistic_time, while the Java
     * field keeps the name statisticDate.
     */
    @PrimaryKey
    @RealmField("statistic_time")
    private String statisticDate;
    /**
     * Counters start at 0 in a new object and hold only what callers set; an increment past
     * Integer.MAX_VALUE wraps to a negative number.
     */
    private int commentClickCount;
    private int searchCount;
    private int searchChangeCount;
    private int rankPopularCount;
    private int rankCollectCount;
    private int rankEndCount;
    private int rankNewsCount;
    private int readDirectoryCount;
    private int readDownCount;
    private int readChangeModelCount;
    /**
     * The four pager-turn counters are separate fields, so each is set on its own and none adds
     * into another.
     */
    private int pagerTurnOneCount;
    private int pagerTurnTwoCount;
    private int pagerTurnThreeCount;
    private int pagerTurnFourCount;
    private int newsChangeMaleCount;
    private int newsChangeFemaleCount;
    /**
     * rankCount is its own field, not derived from the rank counters above it, so callers update
     * it independently.
     */
    private int rankCount;
    private int userCount;
    private int shelfCount;
    private int mallCount;
    private int categoryCount;
    private int readRecordCount;
    private int userTasteCount;
    private int mallTasteCount;
    private int userChangeModelCount;
    private int userAboutCount;
    private int bindPhoneCount;
    private int changePhoneCount;
    private int jumpTasteCount;
    private int giftShelfCount;
    /**
     * Adding or removing a counter field changes the Realm schema of this table, so existing
     * databases must be migrated or reset by the Realm configuration.
     */
    private int toMallCount;

    /**
     * On a managed object, getters and setters read and write the Realm row itself, not values
     * held in this instance.
     */
    public int getCommentClickCount() {
        return commentClickCount;
    }

    /**
     * On a managed object, a setter called outside a write transaction throws
     * IllegalStateException. On an unmanaged object it only changes this instance until that
     * object is copied into Realm.
     */
    public void setCommentClickCount(int commentClickCount) {
        this.commentClickCount = commentClickCount;
    }

    public int getSearchCount() {
        return searchCount;
    }

    public void setSearchCount(int searchCount) {
        this.searchCount = searchCount;
    }

    public int getSearchChangeCount() {
        return searchChangeCount;
    }

    public void setSearchChangeCount(int searchChangeCount) {
        this.searchChangeCount = searchChangeCount;
    }

    public int getRankPopularCount() {
        return rankPopularCount;
    }

    public void setRankPopularCount(int rankPopularCount) {
        this.rankPopularCount = rankPopularCount;
    }

    public int getRankCollectCount() {
        return rankCollectCount;
    }

    public void setRankCollectCount(int rankCollectCount) {
        this.rankCollectCount = rankCollectCount;
    }

    public int getRankEndCount() {
        return rankEndCount;
    }

    public void setRankEndCount(int rankEndCount) {
        this.rankEndCount = rankEndCount;
    }

    public int getRankNewsCount() {
        return rankNewsCount;
    }

    public void setRankNewsCount(int rankNewsCount) {
        this.rankNewsCount = rankNewsCount;
    }

    /**
     * A read-modify-write such as setReadDirectoryCount(getReadDirectoryCount() + 1) is only safe
     * against other writers when both calls run inside the same write transaction.
     */
    public int getReadDirectoryCount() {
        return readDirectoryCount;
    }

    public void setReadDirectoryCount(int readDirectoryCount) {
        this.readDirectoryCount = readDirectoryCount;
    }

    public int getReadDownCount() {
        return readDownCount;
    }

    public void setReadDownCount(int readDownCount) {
        this.readDownCount = readDownCount;
    }

    public int getReadChangeModelCount() {
        return readChangeModelCount;
    }

    public void setReadChangeModelCount(int readChangeModelCount) {
        this.readChangeModelCount = readChangeModelCount;
    }

    public int getPagerTurnOneCount() {
        return pagerTurnOneCount;
    }

    public void setPagerTurnOneCount(int pagerTurnOneCount) {
        this.pagerTurnOneCount = pagerTurnOneCount;
    }

    public int getPagerTurnTwoCount() {
        return pagerTurnTwoCount;
    }

    public void setPagerTurnTwoCount(int pagerTurnTwoCount) {
        this.pagerTurnTwoCount = pagerTurnTwoCount;
    }

    public int getPagerTurnThreeCount() {
        return pagerTurnThreeCount;
    }

    public void setPagerTurnThreeCount(int pagerTurnThreeCount) {
        this.pagerTurnThreeCount = pagerTurnThreeCount;
    }

    public int getPagerTurnFourCount() {
        return pagerTurnFourCount;
    }

    public void setPagerTurnFourCount(int pagerTurnFourCount) {
        this.pagerTurnFourCount = pagerTurnFourCount;
    }

    public int getNewsChangeMaleCount() {
        return newsChangeMaleCount;
    }

    public void setNewsChangeMaleCount(int newsChangeMaleCount) {
        this.newsChangeMaleCount = newsChangeMaleCount;
    }

    public int getNewsChangeFemaleCount() {
        return newsChangeFemaleCount;
    }

    public void setNewsChangeFemaleCount(int newsChangeFemaleCount) {
        this.newsChangeFemaleCount = newsChangeFemaleCount;
    }

    public int getRankCount() {
        return rankCount;
    }

    public void setRankCount(int rankCount) {
        this.rankCount = rankCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getShelfCount() {
        return shelfCount;
    }

    public void setShelfCount(int shelfCount) {
        this.shelfCount = shelfCount;
    }

    public int getMallCount() {
        return mallCount;
    }

    public void setMallCount(int mallCount) {
        this.mallCount = mallCount;
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    public void setCategoryCount(int categoryCount) {
        this.categoryCount = categoryCount;
    }

    public int getReadRecordCount() {
        return readRecordCount;
    }

    public void setReadRecordCount(int readRecordCount) {
        this.readRecordCount = readRecordCount;
    }

    public int getUserTasteCount() {
        return userTasteCount;
    }

    public void setUserTasteCount(int userTasteCount) {
        this.userTasteCount = userTasteCount;
    }

    public int getMallTasteCount() {
        return mallTasteCount;
    }

    public void setMallTasteCount(int mallTasteCount) {
        this.mallTasteCount = mallTasteCount;
    }

    public int getUserChangeModelCount() {
        return userChangeModelCount;
    }

    public void setUserChangeModelCount(int userChangeModelCount) {
        this.userChangeModelCount = userChangeModelCount;
    }

    public int getUserAboutCount() {
        return userAboutCount;
    }

    public void setUserAboutCount(int userAboutCount) {
        this.userAboutCount = userAboutCount;
    }

    public int getBindPhoneCount() {
        return bindPhoneCount;
    }

    public void setBindPhoneCount(int bindPhoneCount) {
        this.bindPhoneCount = bindPhoneCount;
    }

    public int getChangePhoneCount() {
        return changePhoneCount;
    }

    public void setChangePhoneCount(int changePhoneCount) {
        this.changePhoneCount = changePhoneCount;
    }

    public int getJumpTasteCount() {
        return jumpTasteCount;
    }

    public void setJumpTasteCount(int jumpTasteCount) {
        this.jumpTasteCount = jumpTasteCount;
    }

    public int getGiftShelfCount() {
        return giftShelfCount;
    }

    public void setGiftShelfCount(int giftShelfCount) {
        this.giftShelfCount = giftShelfCount;
    }

    public int getToMallCount() {
        return toMallCount;
    }

    public void setToMallCount(int toMallCount) {
        this.toMallCount = toMallCount;
    }

    public String getStatisticDate() {
        return statisticDate;
    }

    /**
     * Once the object is managed, Realm does not allow its primary key to change. Set the key on
     * the unmanaged object before it is copied into Realm; a different minute needs a second
     * object.
     */
    public void setStatisticDate(String statisticDate) {
        this.statisticDate = statisticDate;
    }
}
