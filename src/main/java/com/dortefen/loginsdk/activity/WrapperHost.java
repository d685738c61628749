package com.dortefen.loginsdk.activity;

/**
 * An activity that shares its lifecycle helpers through an ActivityWrapper.
 */
public interface WrapperHost {
    ActivityWrapper getActivityWrapper();
}
