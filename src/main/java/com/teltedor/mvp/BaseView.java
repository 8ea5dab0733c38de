/*
 * Contract for showing and hiding a loading indicator; MainView extends it.
 */
package com.teltedor.mvp;

public interface BaseView {
    void showLoading();
    void hideLoading();
}
