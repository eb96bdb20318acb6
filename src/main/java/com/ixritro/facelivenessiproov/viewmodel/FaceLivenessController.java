/*
 * Runs the network side of a liveness check on background threads and reports progress and results
 * to a VerifyLivenessListener. Constructing the object already starts everything: initialize
 * enters the loading state and builds the Retrofit server, then requestAuthorization runs on a new
 * thread. Once the capture SDK reports back through ProovCallbackListener, the static package
 * methods either end the run or call startFaceLiveness, which sends the liveness request on
 * another thread. Listener callbacks made by the two request methods therefore run on those worker
 * threads.
 */
package com.ixritro.facelivenessiproov.viewmodel;

import android.content.Context;
import android.content.Intent;

import com.ixritro.facelivenessiproov.R;
import com.ixritro.facelivenessiproov.controller.jallelor.IPOptions;
import com.ixritro.facelivenessiproov.input.FaceLiveness;
import com.ixritro.facelivenessiproov.input.VerifyLivenessListener;
import com.ixritro.facelivenessiproov.output.FaceLivenessResult;
import com.ixritro.facelivenessiproov.output.failure.NetworkReason;
import com.ixritro.facelivenessiproov.output.failure.ServerReason;
import com.ixritro.facelivenessiproov.server.Server;
import com.ixritro.facelivenessiproov.server.api.CafApi;
import com.ixritro.facelivenessiproov.server.models.parameters.FaceLivenessParameters;
import com.ixritro.facelivenessiproov.server.models.parameters.TokenLivenessParameters;
import com.ixritro.facelivenessiproov.server.models.response.FaceLivenessResponse;
import com.ixritro.facelivenessiproov.server.models.response.ServerUnsuccessful;
import com.ixritro.facelivenessiproov.server.models.response.TokenLivenessResponse;
import com.jallelor.sdk.JalleLorCallbackLauncher;

import io.michaelrocks.paranoid.Deobfuscator$FaceLivenessIProov$Release;

import java.io.IOException;

import retrofit2.Response;

/**
 * Drives one liveness run: authorization, then jalleLor capture, then the liveness request. Every
 * terminal path first ends the loading state (LoadingActivity with false, or onLoaded) and then
 * reports one result to the listener.
 */
public class FaceLivenessController {
    private Server<CafApi> server;
    /**
     * faceLiveness and listener are package-private so ProovCallbackListener can read them
     * directly.
     */
    FaceLiveness faceLiveness;
    private String clientKey;
    VerifyLivenessListener listener;
    private Context context;
    /**
     * Fixed key passed to the capture launcher together with the authorization token.
     */
    private String apiKey = Deobfuscator$FaceLivenessIProov$Release.getString(5437815071030022398L);
    private IPOptions ipOptions;

    public FaceLivenessController(FaceLiveness faceLiveness, String clientKey, Context context, VerifyLivenessListener livenessListener) {
        this.faceLiveness = faceLiveness;
        this.clientKey = clientKey;
        this.context = context;
        this.listener = livenessListener;
        // initialize must run before startAuthorization, because it creates server, which the
        // worker thread uses at once.
        this.ipOptions = new IPOptions(faceLiveness);
        initialize();
        startAuthorization();
    }

    private void startAuthorization() {
        // The authorization call blocks on execute, so it runs on its own thread rather than the
        // caller's.
        new Thread(this::requestAuthorization).start();
    }

    public void startLoadingActivity(boolean state) {
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.putExtra(Deobfuscator$FaceLivenessIProov$Release.getString(5437814933591068926L), state);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a Context that is not an Activity.
        // The boolean extra tells LoadingActivity whether to show the loading state (true) or end
        // it (false).
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void requestFaceLiveness(FaceLivenessParameters faceLivenessParameters, Response<TokenLivenessResponse> authorizationResponse) {
        try {
            Response<FaceLivenessResponse> response;
            CafApi cafApi = server.getInterface();

            String apiHeader = faceLiveness.getMobileToken();
            // Stays null when no expiration time is set, so the query parameter is left out of the
            // request.
            String getExpireIn = null;

            if (faceLiveness.getImageUrlExpirationTime() != null) {
                // THIRTY_DAYS maps to one fixed string and every other setting maps to another.
                switch (faceLiveness.getImageUrlExpirationTime()) {
                    case THIRTY_DAYS:
                        getExpireIn = Deobfuscator$FaceLivenessIProov$Release.getString(5437814890641395966L);
                        break;
                    default:
                        getExpireIn = Deobfuscator$FaceLivenessIProov$Release.getString(5437814873461526782L);
                        break;
                }
            }

            response = cafApi.getFaceLiveness(
                    apiHeader,
                    getExpireIn,
                    faceLivenessParameters
            ).execute();

            // Success needs both a 2xx status and a parsed body.
            if (response.isSuccessful() && response.body() != null) {

                if (this.faceLiveness.isWithLoadingScreen()) {
                    startLoadingActivity(false);
                } else {
                    listener.onLoaded();
                }

                // A null errorMessage means the server accepted the check, and the result then
                // carries the signed response and the token from this reply. The error case
                // instead reuses the authorization token.
                if (response.body().getErrorMessage() == null) {
                    listener.onSuccess(new FaceLivenessResult(
                            response.body().getSignedResponse(),
                            response.body().getToken(),
                            null
                    ));
                } else {
                    listener.onError(new FaceLivenessResult(
                            null,
                            authorizationResponse.body().getToken(),
                            response.body().getErrorMessage()
                    ));
                }
            } else {
                if (this.faceLiveness.isWithLoadingScreen()) {
                    startLoadingActivity(false);
                } else {
                    listener.onLoaded();
                }

                // For a non-2xx status or an empty body, the raw error body text becomes the
                // message.
                listener.onError(new FaceLivenessResult(
                        null,
                        authorizationResponse.body().getToken(),
                        response.errorBody().string()
                ));
            }

        } catch (IOException e) {
            // Connection failures, including timeouts, are reported with a localized network
            // message and no token.
            NetworkReason reason = new NetworkReason(context.getString(R.string.jallelor__error_network), e);

            if (this.faceLiveness.isWithLoadingScreen()) {
                startLoadingActivity(false);
            } else {
                listener.onLoaded();
            }

            listener.onError(new FaceLivenessResult(reason));
        }
    }


    /**
     * Has three outcomes: a network error, a refusal reported through the message field or the
     * HTTP status, or launching the jalleLor capture with the returned token.
     */
    private void requestAuthorization() {
        Response<TokenLivenessResponse> response = null;
        try {
            response = server.getInterface().getAuthorizationPartner(
                        faceLiveness.getMobileToken(),
                        new TokenLivenessParameters(clientKey)
                ).execute();
        } catch (IOException e) {
            NetworkReason reason = new NetworkReason(context.getString(R.string.jallelor__error_network), e);

            if (this.faceLiveness.isWithLoadingScreen()) {
                startLoadingActivity(false);
            } else {
                listener.onLoaded();
            }

            listener.onError(new FaceLivenessResult(reason));
        }

        // A null response here means the IOException path has already reported the failure.
        if (response == null) return;

        if (response.isSuccessful() && response.body().getToken() != null) {
            // A token can still arrive with a message equal to a fixed string. That case is
            // treated as a refusal and reported with the message but no token.
            if (Deobfuscator$FaceLivenessIProov$Release.getString(5437814821921919230L).equals(response.body().getMessage())) {
                String errorMessage = response.body().getMessage();

                if (this.faceLiveness.isWithLoadingScreen()) {
                    startLoadingActivity(false);
                } else {
                    listener.onLoaded();
                }

                listener.onError(new FaceLivenessResult(
                        null,
                        null,
                        errorMessage
                ));

                return;
            }
            assert response.body() != null;
            String token = response.body().getToken();
            // The listener keeps this response so the later liveness request can reuse its token
            // and user ID.
            ProovCallbackListener callbackListener = new ProovCallbackListener(this, response, token);

            JalleLorCallbackLauncher launcher = new JalleLorCallbackLauncher();
            launcher.setListener(callbackListener);
            // From here the run continues in ProovCallbackListener once the capture SDK calls
            // back.
            launcher.launch(context, apiKey, token, ipOptions.getIPOptions());
        }  else {
            // Reached for a non-2xx status or a body without a token; the parsed error body and
            // the HTTP code together form the reported reason.
            ServerUnsuccessful serverUnsuccessful = ServerUnsuccessful.createFromJSON(response.errorBody());

            ServerReason reason = new ServerReason(serverUnsuccessful, response.code());

            if (this.faceLiveness.isWithLoadingScreen()) {
                startLoadingActivity(false);
            } else {
                listener.onLoaded();
            }

            listener.onError(new FaceLivenessResult(reason));
        }
    }

    /**
     * Static and package-private so ProovCallbackListener can call it. It re-enters the loading
     * state, then builds the liveness parameters from the authorization reply's token and user ID
     * plus the SDK version and client key.
     */
    static void startFaceLiveness(FaceLivenessController faceLivenessController, Response<TokenLivenessResponse> response) {
        if (faceLivenessController.faceLiveness.isWithLoadingScreen()) {
            faceLivenessController.startLoadingActivity(true);
        } else {

            faceLivenessController.listener.onLoading();
        }

        faceLivenessController.requestFaceLivenessAsync(new FaceLivenessParameters(
                response.body().getToken(),
                faceLivenessController.faceLiveness.getSdkVersion(),
                faceLivenessController.clientKey,
                response.body().getUserId()
        ), response);
    }

    private void requestFaceLivenessAsync(FaceLivenessParameters faceLivenessParameters, Response<TokenLivenessResponse> response) {
        new Thread(() -> requestFaceLiveness(faceLivenessParameters, response)).start();
    }

    private void initialize() {
        if (faceLiveness.isWithLoadingScreen()) {
            startLoadingActivity(true);
        } else {
            listener.onLoading();
        }

        // The base URL depends on the configured stage.
        server = new Server<>(CafApi.class, Server.getCafApiUrl(faceLiveness.getStage()), 60, context);
    }

    static void notifyCanceled(FaceLivenessController faceLivenessController, String token) {
        if (faceLivenessController.faceLiveness.isWithLoadingScreen()) {
            faceLivenessController.startLoadingActivity(false);
        } else {
            faceLivenessController.listener.onLoaded();
        }
        // Cancellation is reported through onCancel with the capture token and a fixed message.
        faceLivenessController.listener.onCancel(new FaceLivenessResult(
                null,
                token,
                Deobfuscator$FaceLivenessIProov$Release.getString(5437814860576624894L)
        ));
    }

    static void notifyError(FaceLivenessController faceLivenessController, String token, String errorMessage) {
        if (faceLivenessController.faceLiveness.isWithLoadingScreen()) {
            faceLivenessController.startLoadingActivity(false);
        } else {
            faceLivenessController.listener.onLoaded();
        }

        // The exception message from the capture SDK becomes the result's message.
        faceLivenessController.listener.onError(new FaceLivenessResult(
                null,
                token,
                errorMessage
        ));
    }


}
