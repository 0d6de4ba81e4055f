/*
 * Contract for showing and hiding a login loading indicator.
 */
package com.talletia.truemeet.refact.activity.login;

/**
 * Display loading progress
 */
public interface ILoginProgress {

    void showLoading();
    void hideLoading();
}
