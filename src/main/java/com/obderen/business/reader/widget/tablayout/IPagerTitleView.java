package com.obderen.business.reader.widget.tablayout;

/** A tab title of the channel strip; told when its page becomes (or stops being) the current one. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
