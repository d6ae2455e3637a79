package com.evrania.sdk.facebook.callbacks;

import com.evrania.sdk.facebook.entity.FbError;

/**
 * Reports the outcome of a Facebook operation as a success with its data, a cancel, or an error.
 */
public interface FbICallback<T> {
    void onSuccess(T data);

    void onCancel();

    void onError(FbError error);
}
