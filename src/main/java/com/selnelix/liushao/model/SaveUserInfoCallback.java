/*
 * Bridges an xUtils string callback to IModel.AsyCallBack for saving user info, logging each
 * outcome under the owning VerifyModel's TAG. Unlike DetectResultCallback, it passes the
 * exception's own message, which may be null, to onError. Cancellation and completion do nothing.
 */
package com.selnelix.liushao.model;

import android.util.Log;

import org.xutils.common.Callback;

class SaveUserInfoCallback implements Callback.CommonCallback<String> {
    final VerifyModel verifyModel;
    final IModel.AsyCallBack callBack;

    SaveUserInfoCallback(VerifyModel verifyModel, IModel.AsyCallBack callBack) {
        this.verifyModel = verifyModel;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(String result) {
        Log.e(verifyModel.TAG, "onSuccess: 保存用户信息" + result);
        callBack.onSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e(verifyModel.TAG, "onError: " + ex.getMessage());
        callBack.onError(ex.getMessage());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
