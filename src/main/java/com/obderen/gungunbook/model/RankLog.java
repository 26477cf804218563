package com.obderen.gungunbook.model;

import io.realm.annotations.PrimaryKey;

/** One click on a book in a banner, column or rank list. */
public class RankLog extends BaseLog {
    @PrimaryKey
    private long id;
    private String rankSource, rankPosition, rankBookId, rankBookName, rankType, columnId;

    public String getRankSource() { return rankSource; }
    public void setRankSource(String v) { rankSource = v; }
    public String getRankPosition() { return rankPosition; }
    public void setRankPosition(String v) { rankPosition = v; }
    public String getRankBookId() { return rankBookId; }
    public void setRankBookId(String v) { rankBookId = v; }
    public String getRankBookName() { return rankBookName; }
    public void setRankBookName(String v) { rankBookName = v; }
    public String getRankType() { return rankType; }
    public void setRankType(String v) { rankType = v; }
    public String getColumnId() { return columnId; }
    public void setColumnId(String v) { columnId = v; }
}
