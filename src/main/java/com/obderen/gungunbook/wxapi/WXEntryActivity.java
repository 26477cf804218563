package com.obderen.gungunbook.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * WeChat looks for exactly this class name in the package's wxapi subpackage.
 */
public class WXEntryActivity extends WXCallbackActivity {

}
