/*
 * Reads game request parameters from the owning activity's start intent, under the "fb_op_data"
 * bundle extra, turns them into a GameRequestContent and shows the Facebook GameRequestDialog. The
 * dialog's outcome is forwarded to the static FbUtilActivity.gameRequestcallback, and each outcome
 * finishes the owning activity. The bundle is captured once in the constructor, so doGameRequest
 * relies on the start intent being present when this object is built. When no bundle was found,
 * doGameRequest reports error -2 and never shows the dialog.
 */
package com.evrania.sdk.facebook;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.utils.FbLogger;

import java.util.ArrayList;

public class FbGameReqeust {

    private FbUtilActivity ownerActivity;
    GameRequestDialog gameRequestDialog;

    private Bundle startBundle = null;

    public FbGameReqeust(FbUtilActivity activity) {
        this.ownerActivity = activity;
        gameRequestDialog = new GameRequestDialog(ownerActivity);
        if (this.ownerActivity.getStartIntent() != null ) {
            // startBundle stays null when there is no start intent or it lacks the "fb_op_data"
            // extra; doGameRequest and getGameRequestContent both treat null as "no content".
            startBundle = this.ownerActivity.getStartIntent().getBundleExtra("fb_op_data");
        }
     }

    /**
     * Each branch null-checks the static callback before forwarding and then finishes
     * ownerActivity, so the activity closes on success, cancel and error alike.
     */
    FacebookCallback<GameRequestDialog.Result> gameRequestCallback =
            new FacebookCallback<GameRequestDialog.Result>() {
                @Override
                public void onSuccess(GameRequestDialog.Result result) {
                    String reqId = result.getRequestId();
                    FbLogger.e("onSuccess() called with REQUEST ID = " + reqId);
                    if (FbUtilActivity.gameRequestcallback != null) {
                        FbUtilActivity.gameRequestcallback.onSuccess(new FbGameRequestResult(reqId));
                    }
                    ownerActivity.finish();
                }

                @Override
                public void onCancel() {
                    FbLogger.e("onCancel called");
                    if (FbUtilActivity.gameRequestcallback != null) {
                        FbUtilActivity.gameRequestcallback.onCancel();
                    }
                    ownerActivity.finish();
                }

                @Override
                public void onError(FacebookException e) {
                    FbLogger.e("onError called");
                    if (FbUtilActivity.gameRequestcallback != null) {
                        // SDK failures map to code -1 with the exception's localized message, kept
                        // apart from the -2 used when no content bundle exists.
                        FbUtilActivity.gameRequestcallback.onError(new FbError(-1, e.getLocalizedMessage()));
                    }
                    ownerActivity.finish();
                }
    };

    private GameRequestContent getGameRequestContent() {
        if (startBundle == null) {
            return null;
        }
        String message = startBundle.getString("game_request_message");
        String to = startBundle.getString("game_request_to");
        String objId = startBundle.getString("game_request_obj_id");
        // Bundle.getInt returns 0 for a missing key, so an absent action type or filter matches
        // none of the branches below and leaves that builder field unset.
        int actionType = startBundle.getInt("game_request_action_type");
        String title = startBundle.getString("game_request_title");
        String data = startBundle.getString("game_request_extra_data");
        ArrayList<String> suggestions = startBundle.getStringArrayList("game_request_suggestions_id");
        int filters = startBundle.getInt("game_request_filters");

        GameRequestContent.Builder builder = new GameRequestContent.Builder();
        // Null and empty strings are treated alike and skipped, so the builder only receives
        // fields with real text; an empty suggestions list is likewise left out.
        if (message != null && !"".equals(message)) {
            builder.setMessage(message);
        }
        if (to != null && !"".equals(to)) {
            builder.setTo(to);
        }
        if (objId != null && !"".equals(objId)) {
            builder.setObjectId(objId);
        }
        if (title != null && !"".equals(title)) {
            builder.setTitle(title);
        }
        if (data != null && !"".equals(data)) {
            builder.setData(data);
        }
        if (suggestions != null && suggestions.size() > 0) {
            builder.setSuggestions(suggestions);
        }

        // 1 = ask for, 2 = send, 3 = turn
        if (actionType == 1) {
            builder.setActionType(GameRequestContent.ActionType.ASKFOR);
        } else if (actionType == 2) {
            builder.setActionType(GameRequestContent.ActionType.SEND);
        }
        // The values are mutually exclusive, so at most one action type is set; for example
        // actionType 3 fails both earlier tests and sets TURN.
        if (actionType == 3) {
            builder.setActionType(GameRequestContent.ActionType.TURN);
        }

        // 1 = app users, 2 = app non-users
        if (filters == 1) {
            builder.setFilters(GameRequestContent.Filters.APP_USERS);
        } else if (filters == 2) {
            builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
        }

        return builder.build();
    }


    /**
     * Starts the game request
     */
    public void doGameRequest() {
        if (startBundle == null) {
            if (FbUtilActivity.gameRequestcallback != null) {
                FbUtilActivity.gameRequestcallback.onError(new FbError(-2, "NO SHARE CONTENT"));
            }
            ownerActivity.finish();
        } else {
            // The callback is registered with the activity's callback manager before show, so the
            // result routed through that manager reaches gameRequestCallback.
            gameRequestDialog.registerCallback(ownerActivity.getFbCallbackManager(), gameRequestCallback);
            gameRequestDialog.show(getGameRequestContent());
        }

    }



}
