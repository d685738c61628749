/*
 * The reply to a third-party bind change, in the common passport form.
 */
package com.dortefen.loginsdk.model;

public class ThirdBindChangeBean extends PassportCommonBean {
}
