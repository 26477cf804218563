package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

/** A banner of a recommend column (RecommendHome.bannerList). */
public class Banner extends Base {
}
