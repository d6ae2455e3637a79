/*
 * Base for the Graph calls: a subclass builds the request from the token and parses the JSON,
 * while execute checks the token, runs the request off the calling thread and posts the outcome
 * through a main-looper Handler. Each execute gives the callback exactly one success or error,
 * always on the main thread.
 */
package com.evrania.sdk.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.utils.FbLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one Graph request for the logged-in user on a background thread, parses the answer and
 * delivers it to the callback on the main thread. Without a current, unexpired token the callback
 * gets an error and no request is made.
 */
abstract class FbGraphHelper<T> {

    private final FbICallback<T> callback;
    /**
     * Tied to the main looper, so callbacks run there whichever thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    FbGraphHelper(Context context, FbICallback<T> callback) {
        // The Facebook SDK is initialised with the application context before any token is read.
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        this.callback = callback;
    }

    abstract GraphRequest newRequest(AccessToken accessToken);

    abstract T parse(JSONObject json) throws JSONException;

    void execute() {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An expired token counts as none: no thread starts and the error is code -1 with "NO
        // LOGGED IN USER".
        if (accessToken == null || accessToken.isExpired()) {
            deliverError("NO LOGGED IN USER");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // executeAndWait blocks until the answer, which is why it runs on this new thread.
                GraphResponse response = newRequest(accessToken).executeAndWait();
                FacebookRequestError error = response.getError();
                if (error != null) {
                    deliverError(error.getErrorMessage());
                    return;
                }
                try {
                    // Parsing also runs on the background thread; only the finished value is
                    // posted to the main thread.
                    final T data = parse(response.getJSONObject());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                } catch (JSONException e) {
                    deliverError(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Logs the message, then posts an FbError with code -1 and that message; it can be called from
     * any thread.
     */
    private void deliverError(final String message) {
        FbLogger.e("Graph request failed: " + message);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new FbError(-1, message));
            }
        });
    }
}
