package com.dortefen.loginsdk.model;

public class UserInfoUpdateBean extends PassportCommonBean {
}
