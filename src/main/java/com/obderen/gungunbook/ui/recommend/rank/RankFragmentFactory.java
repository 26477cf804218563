package com.obderen.gungunbook.ui.recommend.rank;

import com.obderen.gungunbook.base.BaseFragment;

/** The ranking page of a channel: "0" male, "1" female. */
public class RankFragmentFactory {
    public static BaseFragment create(String type) {
        return RankFragment.newInstance(type);
    }
}
