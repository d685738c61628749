/*
 * A passport reply bean that adds the isSafe value, kept as an unparsed String.
 */
package com.dortefen.loginsdk.model;

public class BindAccountBean extends PassportCommonBean {

    private String isSafe;

    public String getIsSafe() {
        return isSafe;
    }

    public void setIsSafe(String isSafe) {
        this.isSafe = isSafe;
    }
}
