package com.dortefen.loginsdk.parser;

/**
 * The reply has the common passport form.
 */
public class ResetPasswordParser extends PassportCommonParser {
}
