/*
 * Reports a billing call's outcome: its data, a cancel, or an error.
 */
package com.evrania.sdk.google.iab.callbacks;

import com.evrania.sdk.google.iab.entity.GoogleIabError;

public interface GoogleIabCallback<T> {
	void onSuccess(T data);
	void onCancel();
	void onError(GoogleIabError error);
}
