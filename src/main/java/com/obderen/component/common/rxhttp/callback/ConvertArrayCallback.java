/*
 * Parses a JSON array body into an ArrayList of the element type set through setTypeClass, using
 * fastjson, and passes it to the list form of onSuccess. ResultCallback calls convertArrayData
 * when the decoded body starts with "[". An empty body reaches onSuccess(T), which also delivers
 * an empty list, so subclasses only ever see lists.
 */
package com.obderen.component.common.rxhttp.callback;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParserConfig;

import java.util.ArrayList;

public abstract class ConvertArrayCallback<T> extends ResultCallback<ConvertArrayCallback, T> {

    @Override
    protected boolean convertArrayData(String data) throws Exception {
        ArrayList<T> list = parseArray(data, typeClass);
        // parseArray returns null for a JSON null literal or blank input, so the subclass gets an
        // empty list instead of null.
        onSuccess(list == null ? new ArrayList<>() : list);
        return true;
    }

    public abstract void onSuccess(ArrayList<T> result);

    /** A success with an empty body reaches the list callback as an empty list. */
    @Override
    public void onSuccess(T result) {
        onSuccess(new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> parseArray(String text) throws Exception {
        return (ArrayList<T>) parseArray(text, typeClass);
    }

    /**
     * The first token decides the result: a null literal advances and returns null, blank input
     * returns null, and anything else is parsed as an array of clazz into a new list.
     * handleResovleTask then runs fastjson's pending resolve tasks on that list before the parser
     * is closed.
     */
    private <T> ArrayList<T> parseArray(String text, Class<T> clazz) throws Exception {
        ArrayList<T> list = null;
        DefaultJSONParser parser = new DefaultJSONParser(text, ParserConfig.getGlobalInstance());
        JSONLexer lexer = parser.lexer;
        int token = lexer.token();
        if (token == JSONToken.NULL) {
            lexer.nextToken();
        } else if (token != JSONToken.EOF || !lexer.isBlankInput()) {
            list = new ArrayList<T>();
            parser.parseArray(clazz, list);
            parser.handleResovleTask(list);
        }
        parser.close();
        return list;
    }
}
