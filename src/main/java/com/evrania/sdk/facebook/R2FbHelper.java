package com.evrania.sdk.facebook;

import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbDeleteGameRequestResult;
import com.evrania.sdk.facebook.entity.FbFriend;
import com.evrania.sdk.facebook.entity.FbGameRequest;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.entity.FbInviteResult;
import com.evrania.sdk.facebook.entity.FbLoginResult;
import com.evrania.sdk.facebook.entity.FbShareResult;
import com.evrania.sdk.facebook.utils.FbLogger;

import java.util.ArrayList;

/**
 * EvraNia Facebook wrapper helper for game clients
 */
public class R2FbHelper {

    /**
     * Start Facebook login
     * @param context Context
     * @param callback login callback
     */
    public static void doFbLogin(Context context, FbICallback<FbLoginResult> callback) {
        // A null context or callback launches nothing, and no callback is ever invoked. Every
        // entry point below follows the same rule.
        if (context != null && callback != null ) {
            FbUtilActivity.launchForLogin(context, callback);
        }
    }

    /**
     * Facebook share link content
     * @param context context
     * @param contentTitle content title
     * @param contentDescription content desc
     * @param contentImageUrl content image url
     * @param contentLinkUrl link url
     * @param callback callback
     */
    public static void doFbShareLinkContent(Context context, String contentTitle, String contentDescription, String contentImageUrl, String contentLinkUrl, FbICallback<FbShareResult> callback) {
        // This short form passes no tagged people and an empty place and ref.
        doFbShareLinkContent(context, contentTitle, contentDescription, contentImageUrl, contentLinkUrl, null, "" ,"",callback);
    }

    public static void doFbShareLinkContent(Context context, String contentTitle, String contentDescription, String contentImageUrl, String contentLinkUrl, ArrayList<String> contentPeopleIds, String contentPlaceId, String contentRef, FbICallback<FbShareResult> callback) {
        if (context != null && callback != null) {
            FbUtilActivity.launchForShareLinkContent(context, contentTitle, contentDescription, contentImageUrl, contentLinkUrl, contentPeopleIds, contentPlaceId, contentRef, callback);
        }

    }

    /**
     * Facebook app invite
     * @param context context
     * @param previewImageUrl preview image Url
     * @param appLinkUrl link url
     * @param callback callback
     */
    public static void doFbAppInvite(Context context, String previewImageUrl, String appLinkUrl, FbICallback<FbInviteResult> callback) {
        if (context != null && callback != null) {
            FbUtilActivity.launchForAppInvite(context, previewImageUrl, appLinkUrl, callback);
        }
    }

    /**
     * Get user Facebook play(Game) friends
     * @param context context
     * @param callback callback
     */
    public static void getMyFbPlayFriends(Context context,FbICallback<ArrayList<FbFriend>> callback){
        // The calling thread id is logged to trace where friend fetches start.
        FbLogger.e("getMyFbPlayFriendsAsync() called in thread - " + Thread.currentThread().getId());
        if (context != null && callback != null) {
            FbPlayFriendsHelper friendsHelper = new FbPlayFriendsHelper(context, callback);
            friendsHelper.getFbPlayFriendsAsync();
        }
    }

    /**
     * Start game request
     *
     * @param context
     * @param message
     * @param to
     * @param objId
     * @param actionType
     * @param callback
     */
    public static void doGameRequest(Context context, String message, String to, String objId, int actionType, FbICallback<FbGameRequestResult> callback) {
        // The short form uses an empty title and data, no suggestions and filters 0. FbGameReqeust
        // treats empty strings, null lists and a 0 filter as unset.
        doGameRequest(context, message, to, objId, actionType, "", "", null, 0, callback);
    }

    /**
     * Start game request
     *
     * @param context
     * @param message
     * @param to
     * @param objId
     * @param actionType
     * @param title
     * @param data
     * @param suggestions
     * @param filters
     * @param callback
     */
    public static void doGameRequest(Context context, String message, String to, String objId, int actionType,
                                     String title, String data, ArrayList<String> suggestions, int filters,
                                     FbICallback<FbGameRequestResult> callback) {
        if (context != null && callback != null) {
            // All request fields go to FbUtilActivity unchecked. Only context and callback are
            // tested here.
            FbUtilActivity.launchForGameRequest(context, message, to, objId, actionType, title, data, suggestions, filters, callback);
        }
    }

    /**
     * Get All my game requests
     * @param context
     * @param callback
     */
    public static void getAllMyGameRequests(Context context, FbICallback<ArrayList<FbGameRequest>> callback) {
        FbLogger.e("getAllMyGameRequests() called in thread - " + Thread.currentThread().getId());
        if (context != null && callback != null) {
            FbAllGameRequestHelper fbAllGameRequestHelper = new FbAllGameRequestHelper(context, callback);
            fbAllGameRequestHelper.getAllGameRequests();
        }
    }

    /**
     * Delete my game request
     *
     * @param context
     * @param requestId
     * @param fbUserId
     * @param callback
     */
    public static void deleteMyGameRequest(Context context, String requestId, String fbUserId, FbICallback<FbDeleteGameRequestResult> callback) {
        FbLogger.e("deleteMyGameRequest() called in thread - " + Thread.currentThread().getId());
        if (context != null && callback != null) {
            // requestId and fbUserId are passed on without any check.
            FbDeleteGameRequestHelper deleteGameRequestHelper = new FbDeleteGameRequestHelper(context, callback);
            deleteGameRequestHelper.deleteGameRequests(requestId, fbUserId);
        }
    }

    /**
     * @return Whether user has Fb logged in session
     */
    public static boolean isFbLoggedIn(Context context) {

        // Unlike the other methods, context is used directly and must not be null. The SDK is
        // initialised on every call, so this works before any other helper method has run.
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An expired token counts as not logged in, the same as having no token.
        return  accessToken != null && !accessToken.isExpired();
    }



}
