package com.dortefen.loginsdk.parser;

import org.json.JSONException;

/**
 * Reads a passport reply body into a bean.
 */
public abstract class AbstractParser<T> {

    public abstract T parse(String content) throws JSONException;
}
