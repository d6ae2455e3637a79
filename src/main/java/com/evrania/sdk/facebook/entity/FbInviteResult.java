package com.evrania.sdk.facebook.entity;

import android.os.Bundle;

/**
 * A sent app invite: the data that the invite dialog answered.
 */
public class FbInviteResult {

    private final Bundle data;

    public FbInviteResult(Bundle data) {
        this.data = data;
    }

    public Bundle getData() {
        return data;
    }
}
