/*
 * Holds the settings for a face liveness check and hands itself to FaceLivenessController when
 * startSDK is called. Instances are created only through the nested Builder. The Builder starts
 * from defaults: PROD stage, LINE_DRAWING filter, screenshots and loading screen off, and no image
 * URL expiration. Each setter returns the same builder so calls can be chained, and build copies
 * every field into a new instance.
 */
package com.ixritro.facelivenessiproov.input;

import android.content.Context;

import com.ixritro.facelivenessiproov.input.jallelor.Filter;
import com.ixritro.facelivenessiproov.viewmodel.FaceLivenessController;

import io.michaelrocks.paranoid.Deobfuscator$FaceLivenessIProov$Release;

import java.io.Serializable;

public class FaceLiveness implements Serializable {
    /**
     * Resolved once, at class initialisation, from a keyed string lookup.
     */
    public static final String SDK_NAME = Deobfuscator$FaceLivenessIProov$Release.getString(5437814615763489022L);
    private String mobileToken;
    private CAFStage stage;
    private String sdkVersion;
    private Filter filter;
    private boolean enableScreenshots;
    private boolean withLoadingScreen;
    private Time imageUrlExpirationTime;

    /**
     * Fields are copied by assignment, so later setter calls on the same builder do not change an
     * object that was already built.
     */
    private FaceLiveness(Builder builder) {
        this.mobileToken = builder.mobileToken;
        this.stage = builder.stage;
        this.sdkVersion = builder.sdkVersion;
        this.filter = builder.filter;
        this.enableScreenshots = builder.enableScreenshots;
        this.withLoadingScreen = builder.withLoadingScreen;
        this.imageUrlExpirationTime = builder.imageUrlExpirationTime;
    }

    public static class Builder implements Serializable {
        private String mobileToken;
        private CAFStage stage;
        private String sdkVersion;
        private Filter filter;
        private boolean enableScreenshots;
        private boolean withLoadingScreen;
        private Time imageUrlExpirationTime;

        /**
         * The token is stored as given; a prefix is added only when it is read through
         * getMobileToken.
         */
        public Builder(String mobileToken) {
            this.mobileToken = mobileToken;
            this.stage = CAFStage.PROD;
            this.sdkVersion = Deobfuscator$FaceLivenessIProov$Release.getString(5437814551338979582L);
            this.filter = Filter.LINE_DRAWING;
            this.enableScreenshots = false;
            this.withLoadingScreen = false;
            this.imageUrlExpirationTime = null;
        }

        public FaceLiveness build() {
            return new FaceLiveness(this);
        }

        /**
         * @param stage DEV, BETA and PROD are available. Default: PROD
         * @return FaceLiveness.Builder
         */
        public Builder setStage(CAFStage stage) {
            this.stage = stage;
            return this;
        }

        /**
         * @param filter Default: LINE_DRAWING
         * @return FaceLiveness.Builder
         */
        public Builder setFilter(Filter filter) {
            this.filter = filter;
            return this;
        }

        /**
         * Set whether or not the default loading screen should be used.
         *
         * @param withLoadingScreen boolean
         * @return FaceLiveness.Builder
         */
        public Builder setLoadingScreen(boolean withLoadingScreen) {
            this.withLoadingScreen = withLoadingScreen;
            return this;
        }

        /**
         * @param enableScreenshots Whether screenshots are enabled. Default: false
         * @return FaceLiveness.Builder
         */
        public Builder setEnableScreenshots(boolean enableScreenshots) {
            this.enableScreenshots = enableScreenshots;
            return this;
        }

        /**
         * Null, the default, leaves the expiration unset; no other check is applied.
         */
        public Builder setImageUrlExpirationTime(Time imageUrlExpirationTime) {
            this.imageUrlExpirationTime = imageUrlExpirationTime;
            return this;
        }
    }

    public CAFStage getStage() {
        return this.stage;
    }

    public Filter getFilter() {
        return this.filter;
    }

    public Time getImageUrlExpirationTime() {
        return this.imageUrlExpirationTime;
    }

    public String getMobileToken() {
        // Returns the token unchanged when it starts with one looked-up string, and otherwise
        // returns it with a second looked-up string in front. A null token makes startsWith throw
        // a NullPointerException.
        return this.mobileToken.startsWith(Deobfuscator$FaceLivenessIProov$Release.getString(5437814684482965758L)) ? this.mobileToken
                : Deobfuscator$FaceLivenessIProov$Release.getString(5437814650123227390L) + this.mobileToken;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public boolean isEnableScreenshots() {
        return this.enableScreenshots;
    }

    public boolean isWithLoadingScreen() {
        return this.withLoadingScreen;
    }

    /**
     * The controller is constructed and not stored here; this configuration, the agreement id, the
     * context and the listener are all passed to it.
     */
    public void startSDK(Context context, String userAgreementId, VerifyLivenessListener listener) {
        new FaceLivenessController(this, userAgreementId, context, listener);
    }
}
