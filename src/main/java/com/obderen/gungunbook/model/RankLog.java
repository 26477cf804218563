/*
 * A Realm-stored record of one book click, with its source, position, book id, book name, rank
 * type and column id all kept as strings beside a long primary key.
 */
package com.obderen.gungunbook.model;

import io.realm.annotations.PrimaryKey;

/** One click on a book in a banner, column or rank list. */
public class RankLog extends BaseLog {
    @PrimaryKey
    private long id;
    private String rankSource;
    /**
     * Position is text, so rows sorted by it come out alphabetically: "10" sorts before "2".
     */
    private String rankPosition;
    private String rankBookId;
    private String rankBookName;
    private String rankType;
    private String columnId;

    public String getRankSource() {
        return rankSource;
    }

    public void setRankSource(String rankSource) {
        this.rankSource = rankSource;
    }

    public String getRankPosition() {
        return rankPosition;
    }

    public void setRankPosition(String rankPosition) {
        this.rankPosition = rankPosition;
    }

    public String getRankBookId() {
        return rankBookId;
    }

    public void setRankBookId(String rankBookId) {
        this.rankBookId = rankBookId;
    }

    public String getRankBookName() {
        return rankBookName;
    }

    public void setRankBookName(String rankBookName) {
        this.rankBookName = rankBookName;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }
}
