package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

/** A recommend entry (RecommendContract.View.onRecommendLoaded). */
public class Recommend extends Base {
}
