/*
 * Receives the result of a data-clear request and shows a short success or failure toast through
 * ToastUtil, which posts to a handler instead of touching the UI from the callback thread.
 */
package com.talrarex.middleware.cleardata;

import android.content.Context;
import android.content.pm.IPackageDataObserver;

import com.talrarex.middleware.R;
import com.talrarex.middleware.ToastUtil;

public class ClearUserDataObserver extends IPackageDataObserver.Stub {

    private Context mContext;
    public  ClearUserDataObserver(Context context){
        mContext=context;
    }
    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        if(succeeded){
            ToastUtil.getInstance().showShortToast(mContext,mContext.getResources().getString(R.string.clear_data_suc));
        }else{
            ToastUtil.getInstance().showShortToast(mContext,mContext.getResources().getString(R.string.clear_data_fail));
        }
    }
}
