/*
 * Pairs a function name in fun with the WebItem that carries its parameters.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

/**
 * WebView解析参数
 */
public class WebView extends Base {
    public String fun;
    public WebItem data;
}
