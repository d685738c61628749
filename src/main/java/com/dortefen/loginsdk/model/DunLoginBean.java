/*
 * Adds no fields; the reply is read through PassportCommonBean alone.
 */
package com.dortefen.loginsdk.model;

public class DunLoginBean extends PassportCommonBean {
}
