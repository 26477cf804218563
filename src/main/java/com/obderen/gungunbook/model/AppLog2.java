package com.obderen.gungunbook.model;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

/** App-wide click counters, one row per statistic minute (the key). */
public class AppLog2 extends BaseLog {
    @PrimaryKey
    @RealmField("statistic_time")
    private String statisticDate;
    private int commentClickCount, searchCount, searchChangeCount, rankPopularCount, rankCollectCount, rankEndCount, rankNewsCount, readDirectoryCount, readDownCount, readChangeModelCount, pagerTurnOneCount, pagerTurnTwoCount, pagerTurnThreeCount, pagerTurnFourCount, newsChangeMaleCount, newsChangeFemaleCount, rankCount, userCount, shelfCount, mallCount, categoryCount, readRecordCount, userTasteCount, mallTasteCount, userChangeModelCount, userAboutCount, bindPhoneCount, changePhoneCount, jumpTasteCount, giftShelfCount, toMallCount;

    public int getCommentClickCount() { return commentClickCount; }
    public void setCommentClickCount(int v) { commentClickCount = v; }
    public int getSearchCount() { return searchCount; }
    public void setSearchCount(int v) { searchCount = v; }
    public int getSearchChangeCount() { return searchChangeCount; }
    public void setSearchChangeCount(int v) { searchChangeCount = v; }
    public int getRankPopularCount() { return rankPopularCount; }
    public void setRankPopularCount(int v) { rankPopularCount = v; }
    public int getRankCollectCount() { return rankCollectCount; }
    public void setRankCollectCount(int v) { rankCollectCount = v; }
    public int getRankEndCount() { return rankEndCount; }
    public void setRankEndCount(int v) { rankEndCount = v; }
    public int getRankNewsCount() { return rankNewsCount; }
    public void setRankNewsCount(int v) { rankNewsCount = v; }
    public int getReadDirectoryCount() { return readDirectoryCount; }
    public void setReadDirectoryCount(int v) { readDirectoryCount = v; }
    public int getReadDownCount() { return readDownCount; }
    public void setReadDownCount(int v) { readDownCount = v; }
    public int getReadChangeModelCount() { return readChangeModelCount; }
    public void setReadChangeModelCount(int v) { readChangeModelCount = v; }
    public int getPagerTurnOneCount() { return pagerTurnOneCount; }
    public void setPagerTurnOneCount(int v) { pagerTurnOneCount = v; }
    public int getPagerTurnTwoCount() { return pagerTurnTwoCount; }
    public void setPagerTurnTwoCount(int v) { pagerTurnTwoCount = v; }
    public int getPagerTurnThreeCount() { return pagerTurnThreeCount; }
    public void setPagerTurnThreeCount(int v) { pagerTurnThreeCount = v; }
    public int getPagerTurnFourCount() { return pagerTurnFourCount; }
    public void setPagerTurnFourCount(int v) { pagerTurnFourCount = v; }
    public int getNewsChangeMaleCount() { return newsChangeMaleCount; }
    public void setNewsChangeMaleCount(int v) { newsChangeMaleCount = v; }
    public int getNewsChangeFemaleCount() { return newsChangeFemaleCount; }
    public void setNewsChangeFemaleCount(int v) { newsChangeFemaleCount = v; }
    public int getRankCount() { return rankCount; }
    public void setRankCount(int v) { rankCount = v; }
    public int getUserCount() { return userCount; }
    public void setUserCount(int v) { userCount = v; }
    public int getShelfCount() { return shelfCount; }
    public void setShelfCount(int v) { shelfCount = v; }
    public int getMallCount() { return mallCount; }
    public void setMallCount(int v) { mallCount = v; }
    public int getCategoryCount() { return categoryCount; }
    public void setCategoryCount(int v) { categoryCount = v; }
    public int getReadRecordCount() { return readRecordCount; }
    public void setReadRecordCount(int v) { readRecordCount = v; }
    public int getUserTasteCount() { return userTasteCount; }
    public void setUserTasteCount(int v) { userTasteCount = v; }
    public int getMallTasteCount() { return mallTasteCount; }
    public void setMallTasteCount(int v) { mallTasteCount = v; }
    public int getUserChangeModelCount() { return userChangeModelCount; }
    public void setUserChangeModelCount(int v) { userChangeModelCount = v; }
    public int getUserAboutCount() { return userAboutCount; }
    public void setUserAboutCount(int v) { userAboutCount = v; }
    public int getBindPhoneCount() { return bindPhoneCount; }
    public void setBindPhoneCount(int v) { bindPhoneCount = v; }
    public int getChangePhoneCount() { return changePhoneCount; }
    public void setChangePhoneCount(int v) { changePhoneCount = v; }
    public int getJumpTasteCount() { return jumpTasteCount; }
    public void setJumpTasteCount(int v) { jumpTasteCount = v; }
    public int getGiftShelfCount() { return giftShelfCount; }
    public void setGiftShelfCount(int v) { giftShelfCount = v; }
    public int getToMallCount() { return toMallCount; }
    public void setToMallCount(int v) { toMallCount = v; }
    public String getStatisticDate() { return statisticDate; }
    public void setStatisticDate(String v) { statisticDate = v; }
}
