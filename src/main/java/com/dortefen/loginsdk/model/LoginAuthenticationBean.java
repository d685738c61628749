/*
 * Holds the captcha Bitmap behind a plain getter and setter; unlike the reply beans, it does not
 * extend PassportCommonBean.
 */
package com.dortefen.loginsdk.model;

import android.graphics.Bitmap;

/**
 * The image captcha.
 */
public class LoginAuthenticationBean {

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
