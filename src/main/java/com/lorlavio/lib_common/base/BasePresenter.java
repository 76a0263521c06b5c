/*
 * Holds the view between attachView and detachView; getView returns null before attach and after
 * detach.
 */
package com.lorlavio.lib_common.base;

public abstract class BasePresenter<V extends BaseViewImp> {

    private V mView;

    public V getView (){
        return mView;
    }

    public void attachView(V view){
        mView=view;
    }


    public void detachView(){
        mView=null;
    }
}
