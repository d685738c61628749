/*
 * Adds no fields to PassportCommonBean; it only gives this reply its own type.
 */
package com.dortefen.loginsdk.model;

public class DunLoginUserListBean extends PassportCommonBean {
}
