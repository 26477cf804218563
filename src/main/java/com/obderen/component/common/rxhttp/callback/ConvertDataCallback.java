/*
 * Delivers the decoded body as one value: the raw text when the type class is String, otherwise a
 * fastjson object of the type class. When convertStringData returns false, ResultCallback goes on
 * to try JSON object parsing.
 */
package com.obderen.component.common.rxhttp.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

public abstract class ConvertDataCallback<T> extends ResultCallback<ConvertDataCallback, T> {

    @Override
    protected boolean convertStringData(String data) throws Exception {
        if (typeClass != null && TextUtils.equals(typeClass.getName(), "java.lang.String")) {
            onSuccess((T) data);
            return true;
        }
        return false;
    }

    @Override
    protected boolean convertJsonData(String data) throws Exception {
        T result = JSON.parseObject(data, typeClass);
        onSuccess(result);
        return true;
    }
}
