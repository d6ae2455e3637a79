/*
 * Hosts one Facebook operation per launch. A static launcher keeps the game's callback in a static
 * field, packs the arguments into a Bundle and starts this activity with the operation number;
 * onCreate reads the number back and runs login, a link share, an app invite or a game request.
 * Each flow registers a FacebookCallback on this activity's CallbackManager, and onActivityResult
 * forwards results to it, so the answers of Facebook's screens come back here. Login, share and
 * invite call their stored callback when it is set and then finish the activity; an unknown
 * operation just finishes.
 */
package com.evrania.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.entity.FbInviteResult;
import com.evrania.sdk.facebook.entity.FbLoginResult;
import com.evrania.sdk.facebook.entity.FbShareResult;
import com.evrania.sdk.facebook.utils.FbLogger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runs one Facebook operation for R2FbHelper: login, link share, app invite or game request. The
 * launchers keep the game's callback statically and start this activity with the operation and
 * its "fb_op_data" bundle; each outcome goes to that callback and finishes the activity.
 */
public class FbUtilActivity extends Activity {

    /**
     * Intent extra keys: the operation number, and the Bundle of its arguments.
     */
    private static final String OP_TYPE = "fb_op_type";
    private static final String OP_DATA = "fb_op_data";
    /**
     * Operation numbers; 0, the default when the extra is missing, matches none of them and closes
     * the activity.
     */
    private static final int OP_LOGIN = 1;
    private static final int OP_SHARE_LINK = 2;
    private static final int OP_APP_INVITE = 3;
    private static final int OP_GAME_REQUEST = 4;

    /**
     * Kept in static fields because the intent carries only the operation and a Bundle; each
     * launch replaces the previous callback of its kind, so only the latest caller of that kind is
     * answered.
     */
    private static FbICallback<FbLoginResult> loginCallback;
    private static FbICallback<FbShareResult> shareCallback;
    private static FbICallback<FbInviteResult> inviteCallback;
    /**
     * Package-visible, unlike the other three, so classes of this package can reach it.
     */
    static FbICallback<FbGameRequestResult> gameRequestcallback;

    /**
     * Created in onCreate, so it is null until then.
     */
    private CallbackManager callbackManager;

    public static void launchForLogin(Context context, FbICallback<FbLoginResult> callback) {
        loginCallback = callback;
        // Login takes no arguments, so OP_DATA is put as null.
        launch(context, OP_LOGIN, null);
    }

    public static void launchForShareLinkContent(Context context, String contentTitle, String contentDescription, String contentImageUrl, String contentLinkUrl, ArrayList<String> contentPeopleIds, String contentPlaceId, String contentRef, FbICallback<FbShareResult> callback) {
        shareCallback = callback;
        Bundle data = new Bundle();
        data.putString("share_title", contentTitle);
        data.putString("share_description", contentDescription);
        data.putString("share_image_url", contentImageUrl);
        data.putString("share_link_url", contentLinkUrl);
        // A null list stays null here and is skipped when the share is built.
        data.putStringArrayList("share_people_ids", contentPeopleIds);
        data.putString("share_place_id", contentPlaceId);
        data.putString("share_ref", contentRef);
        launch(context, OP_SHARE_LINK, data);
    }

    public static void launchForAppInvite(Context context, String previewImageUrl, String appLinkUrl, FbICallback<FbInviteResult> callback) {
        inviteCallback = callback;
        Bundle data = new Bundle();
        data.putString("invite_preview_image_url", previewImageUrl);
        data.putString("invite_app_link_url", appLinkUrl);
        launch(context, OP_APP_INVITE, data);
    }

    public static void launchForGameRequest(Context context, String message, String to, String objId, int actionType,
                                            String title, String data, ArrayList<String> suggestions, int filters,
                                            FbICallback<FbGameRequestResult> callback) {
        gameRequestcallback = callback;
        // The keys that FbGameReqeust reads.
        Bundle request = new Bundle();
        request.putString("game_request_message", message);
        request.putString("game_request_to", to);
        request.putString("game_request_obj_id", objId);
        request.putInt("game_request_action_type", actionType);
        request.putString("game_request_title", title);
        request.putString("game_request_extra_data", data);
        request.putStringArrayList("game_request_suggestions_id", suggestions);
        request.putInt("game_request_filters", filters);
        launch(context, OP_GAME_REQUEST, request);
    }

    /**
     * NEW_TASK lets a non-Activity context start the activity.
     */
    private static void launch(Context context, int op, Bundle data) {
        Intent intent = new Intent(context, FbUtilActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(OP_TYPE, op);
        intent.putExtra(OP_DATA, data);
        // The Bundle rides under OP_DATA and is read back with getBundleExtra in onCreate.
        context.startActivity(intent);
    }

    public Intent getStartIntent() {
        return getIntent();
    }

    /**
     * Null before onCreate has run.
     */
    public CallbackManager getFbCallbackManager() {
        return callbackManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the CallbackManager and the dialogs are created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // A missing Bundle is replaced by an empty one for share and invite, so their lookups
        // return null instead of failing.
        Bundle data = getIntent().getBundleExtra(OP_DATA);
        int op = getIntent().getIntExtra(OP_TYPE, 0);
        FbLogger.e("FbUtilActivity-onCreate() called for operation " + op);
        if (op == OP_LOGIN) {
            doLogin();
        } else if (op == OP_SHARE_LINK) {
            doShareLinkContent(data != null ? data : new Bundle());
        } else if (op == OP_APP_INVITE) {
            doAppInvite(data != null ? data : new Bundle());
        } else if (op == OP_GAME_REQUEST) {
            // Only this flow is handed the activity itself instead of the Bundle.
            new FbGameReqeust(this).doGameRequest();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result to the callback manager; this is what makes the login and dialog
        // callbacks registered on it fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void doLogin() {
        // Registered before the login starts, so the result already has a listener when it
        // arrives.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccessToken token = result.getAccessToken();
                if (loginCallback != null) {
                    // The game gets the token string and the user id; the callback is optional,
                    // and the activity finishes either way.
                    loginCallback.onSuccess(new FbLoginResult(token.getToken(), token.getUserId()));
                }
                finish();
            }

            @Override
            public void onCancel() {
                if (loginCallback != null) {
                    loginCallback.onCancel();
                }
                finish();
            }

            @Override
            public void onError(FacebookException e) {
                if (loginCallback != null) {
                    // Facebook's exception becomes code -1 with its localized message.
                    loginCallback.onError(new FbError(-1, e.getLocalizedMessage()));
                }
                finish();
            }
        });
        // The login screen's answer comes back through onActivityResult to the callback registered
        // above.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
    }

    private void doShareLinkContent(Bundle data) {
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        // Empty strings and lists count as absent, as in FbGameReqeust.
        if (!isEmpty(data.getString("share_title"))) {
            builder.setContentTitle(data.getString("share_title"));
        }
        if (!isEmpty(data.getString("share_description"))) {
            builder.setContentDescription(data.getString("share_description"));
        }
        if (!isEmpty(data.getString("share_image_url"))) {
            builder.setImageUrl(Uri.parse(data.getString("share_image_url")));
        }
        if (!isEmpty(data.getString("share_link_url"))) {
            builder.setContentUrl(Uri.parse(data.getString("share_link_url")));
        }
        ArrayList<String> peopleIds = data.getStringArrayList("share_people_ids");
        // An empty list is left unset, just like an empty string.
        if (peopleIds != null && peopleIds.size() > 0) {
            builder.setPeopleIds(peopleIds);
        }
        if (!isEmpty(data.getString("share_place_id"))) {
            builder.setPlaceId(data.getString("share_place_id"));
        }
        if (!isEmpty(data.getString("share_ref"))) {
            builder.setRef(data.getString("share_ref"));
        }
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (shareCallback != null) {
                    // The post id of the dialog's result is passed on unchanged.
                    shareCallback.onSuccess(new FbShareResult(result.getPostId()));
                }
                finish();
            }

            @Override
            public void onCancel() {
                if (shareCallback != null) {
                    shareCallback.onCancel();
                }
                finish();
            }

            @Override
            public void onError(FacebookException e) {
                if (shareCallback != null) {
                    shareCallback.onError(new FbError(-1, e.getLocalizedMessage()));
                }
                finish();
            }
        });
        shareDialog.show(builder.build());
    }

    private void doAppInvite(Bundle data) {
        // Unlike share, both invite URLs are set even when null or empty.
        AppInviteContent content = new AppInviteContent.Builder()
                .setApplinkUrl(data.getString("invite_app_link_url"))
                .setPreviewImageUrl(data.getString("invite_preview_image_url"))
                .build();
        AppInviteDialog appInviteDialog = new AppInviteDialog(this);
        appInviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
            @Override
            public void onSuccess(AppInviteDialog.Result result) {
                if (inviteCallback != null) {
                    // Passes on the Bundle of the dialog's result.
                    inviteCallback.onSuccess(new FbInviteResult(result.getData()));
                }
                finish();
            }

            @Override
            public void onCancel() {
                if (inviteCallback != null) {
                    inviteCallback.onCancel();
                }
                finish();
            }

            @Override
            public void onError(FacebookException e) {
                if (inviteCallback != null) {
                    inviteCallback.onError(new FbError(-1, e.getLocalizedMessage()));
                }
                finish();
            }
        });
        appInviteDialog.show(content);
    }

    /**
     * Same rule as StringUtils.isEmpty: null or zero-length.
     */
    private static boolean isEmpty(String s) {
        return s == null || "".equals(s);
    }
}
