/*
 * View callbacks that receive untyped results together with a request code.
 */
package com.teltedor.mvp;

public interface MainView extends BaseView{
    void getDataSuccess(Object object, int requestCode);
    void getDataFail(String message, int requestCode);
}
