/*
 * The registration reply, with the same fields as the common passport reply.
 */
package com.dortefen.loginsdk.model;

public class MobileRegisterBean extends PassportCommonBean {
}
