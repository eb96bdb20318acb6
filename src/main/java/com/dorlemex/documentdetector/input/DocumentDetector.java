/*
 * Holds the SDK's capture configuration. A Builder collects a mobile token, document steps,
 * capture stages, sensor, preview, upload and UI resource settings, each with a default. build()
 * hands the Builder to the private constructor, which copies its values across, writes the chosen
 * stage into the static Server.stage field, and then rejects a blank token or null steps or stages
 * with IllegalStateException. After that the object is read through getters, and setCaptureStages
 * is the only way to change it. Fields carry Gson @SerializedName keys, so each value is written
 * under the key given in its annotation.
 */
package com.dorlemex.documentdetector.input;

import android.os.Build;
import android.text.TextUtils;

import com.dorlemex.documentdetector.R;
import com.dorlemex.documentdetector.controller.server.Server;
import com.dorlemex.documentdetector.controller.server.api.Stage;
import com.google.gson.annotations.SerializedName;

import io.michaelrocks.paranoid.Deobfuscator$DocumentDetector$Release;

import java.io.Serializable;

/**
 * Bean class to set SDK configuration.
 * It must be passed by {@link Builder} to create the instance of this class.
 *
 * @see Builder
 */
public class DocumentDetector implements Serializable {

    /**
     * Static constant fixed once when the class is initialized; nothing else in this class reads
     * it.
     */
    public static final String PARAMETER_NAME = Deobfuscator$DocumentDetector$Release.getString(-926932476760L);

    /**
     * Taken from the running device's android.os.Build when the instance is created, not from the
     * Builder, so no Builder setter can change brand or model.
     */
    @SerializedName("brand") private String brand = Build.BRAND;
    @SerializedName("model") private String model = Build.MODEL;
    /**
     * The only string the constructor insists on: a null or empty token makes construction throw.
     */
    @SerializedName("mobileToken") private String mobileToken;
    @SerializedName("personId") private String personId;
    /**
     * Final and copied from the Builder's public personCPF and personName fields, which have no
     * setter and stay null unless assigned directly.
     */
    @SerializedName("personCPF") private final String personCPF;
    @SerializedName("personName") private final String personName;
    @SerializedName("useAnalytics") private boolean useAnalytics;
    @SerializedName("requestTimeout") private int requestTimeout;
    @SerializedName("layoutId") private int layoutId;
    @SerializedName("greenMask") private int greenMask;
    @SerializedName("whiteMask") private int whiteMask;
    @SerializedName("redMask") private int redMask;
    @SerializedName("styleId") private int styleId;
    @SerializedName("enableSound") private boolean enableSound;
    /**
     * Must be non-null once construction ends; the Builder leaves it null until setDocumentSteps
     * is called, so building without that call throws.
     */
    @SerializedName("documentSteps") private DocumentDetectorStep[] documentSteps;
    /**
     * Non-null once construction ends, but setCaptureStages can later replace it with any value,
     * including null, because that setter does no check.
     */
    @SerializedName("captureStages") private CaptureStage[] captureStages;
    @SerializedName("sensorLuminositySettings") private SensorLuminositySettings luminositySensorSettings;
    @SerializedName("sensorOrientationSettings") private SensorOrientationSettings orientationSensorSettings;
    @SerializedName("sensorStabilitySettings") private SensorStabilitySettings stabilitySensorSettings;
    @SerializedName("proxySettings") private ProxySettings proxySettings;
    /**
     * The builder's public captureSettings field, or a fresh ImageCapture with its defaults when it
     * is null.
     */
    @SerializedName("captureSettings") private final CaptureSettings captureSettings;
    @SerializedName("showPopup") private boolean showPopup;
    @SerializedName("mask") private MaskType mask;
    @SerializedName("switchCameraButton") private boolean switchCameraButton;
    @SerializedName("autoDetection") private boolean autoDetection;
    @SerializedName("showDelay") private boolean showDelay;
    @SerializedName("delay") private int delay;
    @SerializedName("messageSettings") private MessageSettings messageSettings;
    @SerializedName("getUrlExpireTime") private String getUrlExpireTime;
    @SerializedName("compressQuality") private int compressQuality;
    @SerializedName("resolution") private Resolution resolution;
    @SerializedName("previewSettings") private PreviewSettings previewSettings;
    @SerializedName("useGoogleServicesVersion") private boolean useGoogleServicesVersion;
    /**
     * Serialized under the short keys s1 to s7 rather than under their field names; of these, s4
     * and s5 are never taken from the Builder.
     */
    @SerializedName("s1") private boolean useEmulator;
    @SerializedName("s2") private boolean useRoot;
    @SerializedName("maskVisibility") private boolean maskVisibility;
    @SerializedName("uploadSettings") private UploadSettings uploadSettings;
    @SerializedName("s3") private boolean useDebug;
    @SerializedName("s4") private int appSignature;
    @SerializedName("s5") private boolean checkAppSignature;
    @SerializedName("s6") private boolean useDeveloperMode;
    @SerializedName("s7") private boolean useAdb;
    private CountryCodesList[] allowedPassportCountriesList;
    /**
     * Never null when built through Builder, because the Builder defaults to PROD and setStage
     * ignores null; getStage depends on this, since a switch on a null enum throws
     * NullPointerException.
     */
    @SerializedName("stage") private final CafStage stage;

    /**
     * Copies values one by one, so later changes to the Builder's own fields don't reach this
     * instance, although arrays and settings objects are shared by reference with the Builder.
     */
    private DocumentDetector(final Builder builder) {
        this.mobileToken = builder.mobileToken;
        this.personId = builder.personId;
        this.personCPF = builder.personCPF;
        this.personName = builder.personName;
        this.useAnalytics = builder.useAnalytics;
        this.requestTimeout = builder.requestTimeout;
        this.layoutId = builder.layoutId;
        this.greenMask = builder.greenMask;
        this.whiteMask = builder.whiteMask;
        this.redMask = builder.redMask;
        this.styleId = builder.styleId;
        this.enableSound = builder.enableSound;
        this.documentSteps = builder.documentSteps;
        this.captureStages = builder.captureStages;
        this.luminositySensorSettings = builder.luminositySensorSettings;
        this.orientationSensorSettings = builder.orientationSensorSettings;
        this.stabilitySensorSettings = builder.stabilitySensorSettings;
        this.proxySettings = builder.proxySettings;
        // The default ImageCapture waits 2000 after the picture and 0 before it.
        this.captureSettings = builder.captureSettings != null ? builder.captureSettings : new ImageCapture();

        this.showPopup = builder.showPopup;
        this.mask = builder.mask;
        this.switchCameraButton = builder.switchCameraButton;

        this.autoDetection = builder.autoDetection;
        this.showDelay = builder.showDelay;
        this.delay = builder.delay;
        this.messageSettings = builder.messageSettings;
        this.getUrlExpireTime = builder.getUrlExpireTime;

        this.compressQuality = builder.compressQuality;
        this.resolution = builder.resolution;
        this.previewSettings = builder.previewSettings;
        this.useGoogleServicesVersion = builder.useGoogleServicesVersion;
        this.useEmulator = builder.useEmulator;
        this.useRoot = builder.useRoot;
        this.maskVisibility = builder.maskVisibility;
        this.uploadSettings = builder.uploadSettings;
        this.useDebug = builder.useDebug;
        // Set to fixed values rather than copied, because the Builder has no such fields: every
        // instance has appSignature 0 and checkAppSignature false.
        this.appSignature = 0;
        this.checkAppSignature = false;
        this.useDeveloperMode = builder.useDeveloperMode;
        this.useAdb = builder.useAdb;
        this.allowedPassportCountriesList = builder.allowedPassportCountriesList;

        this.stage = builder.stage;
        // Runs before the checks below, so each construction attempt overwrites the shared static
        // Server.stage, including an attempt that then throws.
        Server.stage = getStage();

        // TextUtils.isEmpty is true for null and for "", so either one throws; a token made only
        // of spaces has a non-zero length and passes.
        if (this.mobileToken == null || TextUtils.isEmpty(this.mobileToken))
            throw new IllegalStateException(Deobfuscator$DocumentDetector$Release.getString(-514615616344L));

        // An empty array passes this test, for example one stored by calling setDocumentSteps()
        // with no arguments.
        if (this.documentSteps == null)
            throw new IllegalStateException(Deobfuscator$DocumentDetector$Release.getString(-643464635224L));

        // Fails only after setCaptureStages(null) on the Builder, since the Builder constructor
        // always fills in four default stages.
        if (this.captureStages == null)
            throw new IllegalStateException(Deobfuscator$DocumentDetector$Release.getString(-806673392472L));
    }

    public String getPersonId() {
        return this.personId;
    }
    public String getMobileToken() {
        return this.mobileToken;
    }
    public int getLayoutId() {
        return this.layoutId;
    }
    public int getGreenMask() {
        return this.greenMask;
    }
    public int getWhiteMask() {
        return this.whiteMask;
    }
    public int getRedMask() {
        return this.redMask;
    }
    public boolean isUseAnalytics() {
        return this.useAnalytics;
    }
    public int getRequestTimeout() {
        return this.requestTimeout;
    }
    public int getStyleId() {
        return this.styleId;
    }
    public boolean isEnableSound() {
        return this.enableSound;
    }
    public DocumentDetectorStep[] getDocumentSteps() {
        return this.documentSteps;
    }
    public SensorLuminositySettings getSensorLuminositySettings() {
        return this.luminositySensorSettings;
    }
    public SensorOrientationSettings getSensorOrientationSettings() {
        return this.orientationSensorSettings;
    }
    public SensorStabilitySettings getSensorStabilitySettings() {
        return this.stabilitySensorSettings;
    }
    public ProxySettings getProxySettings() {
        return this.proxySettings;
    }
    public CaptureSettings getCaptureSettings() {
        return this.captureSettings;
    }
    public boolean isShowPopup() {
        return this.showPopup;
    }
    public MaskType getMask() {
        return this.mask;
    }
    public boolean isSwitchCameraButton() {
        return this.switchCameraButton;
    }
    public boolean isAutoDetection() {
        return this.autoDetection;
    }
    public boolean isShowDelay() {
        return this.showDelay;
    }
    public int getDelay() {
        return this.delay;
    }
    public MessageSettings getMessageSettings() {
        return this.messageSettings;
    }
    public String getGetUrlExpireTime() {
        return this.getUrlExpireTime;
    }
    public int getCompressQuality() {
        return this.compressQuality;
    }
    public CaptureStage[] getCaptureStages() {
        return this.captureStages;
    }
    public Resolution getResolution() {
        return this.resolution;
    }
    public PreviewSettings getPreviewSettings() {
        return this.previewSettings;
    }
    public boolean isUseGoogleServicesVersion() {
        return this.useGoogleServicesVersion;
    }
    public boolean isUseEmulator() {
        return this.useEmulator;
    }
    public boolean isUseRoot() {
        return this.useRoot;
    }
    public boolean isMaskVisibility() {
        return this.maskVisibility;
    }
    public UploadSettings getUploadSettings() {
        return this.uploadSettings;
    }
    public boolean isUseDebug() {
        return this.useDebug;
    }
    public int getAppSignature() {
        return this.appSignature;
    }
    public boolean isCheckAppSignature() {
        return this.checkAppSignature;
    }
    public boolean isUseDeveloperMode() {
        return this.useDeveloperMode;
    }
    public boolean isUseAdb() {
        return useAdb;
    }
    public String getPersonCPF() {
        return this.personCPF;
    }
    public String getPersonName() {
        return this.personName;
    }
    public CountryCodesList[] getAllowedPassportCountriesList() {
        return this.allowedPassportCountriesList;
    }
    /**
     * Maps CafStage onto the server's Stage: DEV and BETA map to their namesakes, and PROD or any
     * other constant falls through to Stage.PROD.
     */
    public Stage getStage() {
        switch (this.stage) {
            case DEV:
                return Stage.DEV;

            case BETA:
                return Stage.BETA;

            case PROD:
            default:
                return Stage.PROD;
        }
    }

    /**
     * The only mutator on a built instance; it replaces the array outright and skips the null
     * check the constructor applies.
     */
    public void setCaptureStages(final CaptureStage[] captureStages) {
        this.captureStages = captureStages;
    }

    /**
     * A builder to create a {@link DocumentDetector} object.
     *
     * @see DocumentDetector
     */
    public static class Builder {

        /**
         * Null keeps the default ImageCapture. See the captureSettings assignment in the
         * DocumentDetector constructor.
         */
        public CaptureSettings captureSettings;

        // Mandatory
        private String mobileToken;
        // Optional
        private String personId = null;
        /**
         * Defaults used when no setter is called; build() copies each of them as it stands.
         */
        private boolean useAnalytics = true;
        /**
         * Defaults to 60; setNetworkSettings stores any int here without a range check.
         */
        private int requestTimeout = 60;
        /**
         * Default layout and mask drawables; setLayout and the Integer overload of setMask keep
         * these when passed null.
         */
        private int layoutId = R.layout.activity_document_detector;
        private int greenMask = R.drawable.ic_mask_document_green;
        private int whiteMask = R.drawable.ic_mask_document_white;
        private int redMask = R.drawable.ic_mask_document_red;
        private int styleId = R.style.defaultStyle;
        private boolean enableSound = true;
        /**
         * Stays null until setDocumentSteps is called, and build() throws if it is still null.
         */
        private DocumentDetectorStep [] documentSteps = null;
        /**
         * Filled by the Builder constructor with four default stages.
         */
        private CaptureStage [] captureStages;
        /**
         * Each Builder creates its own sensor defaults; the matching setters store null as given.
         */
        private SensorLuminositySettings luminositySensorSettings = new SensorLuminositySettings(5);
        private SensorOrientationSettings orientationSensorSettings = new SensorOrientationSettings(3.0);
        private SensorStabilitySettings stabilitySensorSettings = new SensorStabilitySettings(2000L, 0.5);
        private ProxySettings proxySettings = null;

        // Default
        private boolean showPopup = true;
        private boolean switchCameraButton = true;
        private MaskType mask = MaskType.DEFAULT;
        private int compressQuality = 100;
        private Resolution resolution = Resolution.ULTRA_HD;
        private boolean autoDetection = true;
        private boolean showDelay = false;
        /**
         * Keeps 2000 even while showDelay is false; setCurrentStepDoneDelay is its only setter and
         * always writes both fields.
         */
        private int delay = 2000;
        private MessageSettings messageSettings = new MessageSettings();
        private String getUrlExpireTime = null;
        private PreviewSettings previewSettings = new PreviewSettings(false);
        private boolean useGoogleServicesVersion = true;
        private boolean useEmulator = false;
        private boolean useRoot = false;
        private boolean maskVisibility = true;
        private UploadSettings uploadSettings = new UploadSettings(false);
        private boolean useDebug = false;
        private boolean useDeveloperMode = true;
        private boolean useAdb = true;
        private CountryCodesList[] allowedPassportCountriesList = null;
        /**
         * Public with no setters: callers assign them directly before build(), and the built
         * object keeps them in final fields.
         */
        public String personCPF;
        public String personName;
        /**
         * Defaults to PROD; together with setStage ignoring null, this keeps the stage non-null
         * for getStage.
         */
        private CafStage stage = CafStage.PROD;

        /**
         * Creates an instance of {@link Builder} with the given mobile token.
         *
         * @param mobileToken the mobile token
         */
        public Builder(final String mobileToken) {
            // All default stages share the same quality and detection settings
            QualitySettings qualitySettings = new QualitySettings(1.8);
            // Both objects are created once per Builder and shared by reference by the stages that
            // take them.
            DetectionSettings detectionSettings = new DetectionSettings(0.91, 5);
            // Four stages in order: AUTOMATIC with 20000L, AUTOMATIC with 15000L, MANUAL with
            // 10000L, then MANUAL with null as its first argument and no detection settings; only
            // the first passes true.
            this.captureStages =
                new CaptureStage[] {
                    new CaptureStage(20000L, true, qualitySettings, detectionSettings, CaptureMode.AUTOMATIC),
                    new CaptureStage(15000L, false, qualitySettings, detectionSettings, CaptureMode.AUTOMATIC),
                    new CaptureStage(10000L, false, qualitySettings, detectionSettings, CaptureMode.MANUAL),
                    new CaptureStage(null, false, qualitySettings, null, CaptureMode.MANUAL),
            };
            // Stored without any check here; a blank token fails only later, in build().
            this.mobileToken = mobileToken;
        }

        /**
         * Builds a {@link DocumentDetector} object with the current settings.
         *
         * @return {@link DocumentDetector} object with the current settings
         */
        public DocumentDetector build() {
            // Each call creates a new instance and reruns validation and the Server.stage
            // assignment, so one Builder can build several objects.
            return new DocumentDetector(this);
        }

        /**
         * Enables or disables the automatic detection.
         * @param autoDetection boolean
         *
         * @return self
         */
        public Builder setAutoDetection(final boolean autoDetection) {
            this.autoDetection = autoDetection;
            return this;
        }

        /**
         * Sets whether the Google services version is used.
         *
         * @param useGoogleServicesVersion boolean
         *
         * @return self
         */
        public Builder enableGoogleServices(final boolean useGoogleServicesVersion) {
            this.useGoogleServicesVersion = useGoogleServicesVersion;
            return this;
        }

        /**
         * Enable the button to request camera to change.
         *
         * @param switchCameraButton boolean
         *
         * @return self
         */
        public Builder enableSwitchCameraButton(final boolean switchCameraButton) {
            this.switchCameraButton = switchCameraButton;
            return this;
        }

        /**
         * Sets the list of allowed passport issuing countries.
         *
         * @param countryCodesList CountryCodesList[]
         * @return self
         */
        public Builder setAllowedPassportCountriesList(final CountryCodesList[] countryCodesList) {
            // Null is stored as given and clears any list set earlier.
            this.allowedPassportCountriesList = countryCodesList;

            return this;
        }

        /**
         * Defines whether analytics is used.
         *
         * @param flag {@code true} to use analytics and {@code false} to do not.
         *
         * @return self
         */
        public Builder setAnalyticsSettings(final boolean flag) {
            this.useAnalytics = flag;
            return this;
        }

        /**
         * Sets the audio configs. Default is {@code true}.
         *
         * @param enableSound boolean
         *
         * @return self
         */
        public Builder setAudioSettings(final boolean enableSound) {
            this.enableSound = enableSound;
            return this;
        }

        /**
         * Defines the images capture stages and capture stage settings.
         *
         * @param captureStages CaptureStage []
         * @return self
         */
        public Builder setCaptureStages(final CaptureStage[] captureStages) {
            this.captureStages = captureStages;
            return this;
        }

        public Builder setCompressSettings(final int compressQuality) {
            this.compressQuality = compressQuality;
            return this;
        }

        /**
         * Writes both fields together, so turning the delay off still replaces the stored delay
         * value.
         */
        public Builder setCurrentStepDoneDelay(final boolean enable, final int delay) {
            this.showDelay = enable;
            this.delay = delay;
            return this;
        }

        /**
         * Varargs: calling it with no arguments stores an empty array, which passes build()'s null
         * check, while passing an explicit null array makes build() throw.
         */
        public Builder setDocumentSteps(final DocumentDetectorStep... documentSteps) {
            this.documentSteps = documentSteps;
            return this;
        }

        public Builder setGetImageUrlExpireTime(final String expireTime) {
            this.getUrlExpireTime = expireTime;
            return this;
        }

        public Builder setLayout(final Integer layout) {
            // A null Integer keeps the current layout; a non-null one is unboxed into layoutId.
            if (layout != null)
                this.layoutId = layout;
            return this;
        }

        public Builder setLuminositySensorSettings(final SensorLuminositySettings luminositySensorSettings) {
            this.luminositySensorSettings = luminositySensorSettings;
            return this;
        }

        public Builder setMask(final Integer greenMask, final Integer whiteMask, final Integer redMask) {
            // Each null argument keeps the matching current drawable, so masks can be overridden
            // one at a time; arguments run green, white, red.
            if (greenMask != null)
                this.greenMask = greenMask;

            if (whiteMask != null)
                this.whiteMask = whiteMask;

            if (redMask != null)
                this.redMask = redMask;

            return this;
        }

        public Builder setMask(final MaskType mask) {
            // Unlike the Integer overload, this stores null as given.
            this.mask = mask;
            return this;
        }

        public Builder setMaskVisibility(final boolean enable) {
            this.maskVisibility = enable;
            return this;
        }

        public Builder setMessageSettings(final MessageSettings messages) {
            // Null keeps the current MessageSettings, so the field never becomes null through this
            // setter.
            if (messages != null)
                this.messageSettings = messages;
            return this;
        }

        public Builder setNetworkSettings(final int timeout) {
            this.requestTimeout = timeout;
            return this;
        }

        public Builder setOrientationSensorSettings(final SensorOrientationSettings orientationSensorSettings) {
            this.orientationSensorSettings = orientationSensorSettings;
            return this;
        }

        public Builder setPersonId(final String personId) {
            this.personId = personId;
            return this;
        }

        public Builder setPopupSettings(final boolean flag) {
            this.showPopup = flag;
            return this;
        }

        /**
         * Sets the preview settings with optional labels.
         *
         * @param show {@code true} enables the preview and {@code false} disables it.
         *
         * @return self
         */
        @Deprecated
        public Builder showPreview(final boolean show, final Integer popupTitle, final Integer popupSubtitle, final Integer continueLabel, final Integer retakeLabel) {
            // Builds a new PreviewSettings each time, so settings given earlier through
            // setPreviewSettings are replaced; each null label leaves the new object's own default
            // in place.
            PreviewSettings previewSettings = new PreviewSettings(show);
            if (popupTitle != null) {
                previewSettings.setTitle(popupTitle);
            }
            if (popupSubtitle != null) {
                previewSettings.setSubtitle(popupSubtitle);
            }
            if (continueLabel != null) {
                previewSettings.setConfirmLabel(continueLabel);
            }
            if (retakeLabel != null) {
                previewSettings.setRetryLabel(retakeLabel);
            }

            this.previewSettings = previewSettings;
            return this;
        }

        public Builder setPreviewSettings(final PreviewSettings previewSettings) {
            // Null keeps the current preview settings.
            if(previewSettings != null) {
                this.previewSettings = previewSettings;
            }
            return this;
        }

        public Builder setProxySettings(final ProxySettings proxySettings) {
            // Null clears any proxy set before, and null is also the default.
            this.proxySettings = proxySettings;
            return this;
        }

        public Builder setResolutionSettings(final Resolution resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder setStabilitySensorSettings(final SensorStabilitySettings stabilitySensorSettings) {
            this.stabilitySensorSettings = stabilitySensorSettings;
            return this;
        }

        public Builder setStage(final CafStage stage) {
            // Null is ignored and the current stage stays.
            if (stage != null)
                this.stage = stage;
            return this;
        }

        public Builder setStyle(final int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder setUploadSettings(final UploadSettings uploadSettings) {
            // Null keeps the current upload settings.
            if (uploadSettings != null)
                this.uploadSettings = uploadSettings;
            return this;
        }

        public Builder setUseAdb(final boolean enable) {
            this.useAdb = enable;
            return this;
        }

        public Builder setUseDebug(final boolean enable) {
            this.useDebug = enable;
            return this;
        }

        public Builder setUseDeveloperMode(final boolean enable) {
            this.useDeveloperMode = enable;
            return this;
        }

        public Builder setUseEmulator(final boolean enable) {
            this.useEmulator = enable;
            return this;
        }

        public Builder setUseRoot(final boolean enable) {
            this.useRoot = enable;
            return this;
        }
    }
}
