package com.dortefen.loginsdk.model;

public class QqUserInfoBean extends PassportCommonBean {
}
