/*
 * Bridges JS to a document-capture activity and sends its outcome back as device events.
 * documentDetector builds a detector configuration from a token and a document-type string, then
 * starts the capture activity for a result under REQUEST_CODE_DOCUMENT_DETECTOR. The activity
 * listener registered in the constructor picks up that request code. It emits
 * DocumentDetector_Cancel on a null intent, DocumentDetector_Success with the captures, or
 * DocumentDetector_Error. Exceptions on both sides go through emitError, so JS learns of outcomes
 * only through these three events, never through a return value or promise.
 */
package com.calrilia.deliveryman.identification;

import android.app.Activity;
import android.content.Intent;

import com.dorlemex.documentdetector.DocumentDetectorActivity;
import com.dorlemex.documentdetector.input.CafStage;
import com.dorlemex.documentdetector.input.Document;
import com.dorlemex.documentdetector.input.DocumentDetector;
import com.dorlemex.documentdetector.input.DocumentDetectorStep;
import com.dorlemex.documentdetector.input.MessageSettings;
import com.dorlemex.documentdetector.output.Capture;
import com.dorlemex.documentdetector.output.DocumentDetectorResult;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calrilia.deliveryman.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * React Native module exposed to JS as "DorleMex". It launches the document detector and
 * reports the outcome back as device events.
 */
public class DorleMexModule extends ReactContextBaseJavaModule {

    /**
     * The result listener matches on this code, so the launch in documentDetector and the check in
     * onActivityResult must use the same value.
     */
    private final int REQUEST_CODE_DOCUMENT_DETECTOR = 50006;
    private final int REQUEST_CODE_FACE_AUTHENTICATOR = 50007;

    DorleMexModule(ReactApplicationContext context) { super(context); 
        // Each module instance registers its own listener on the shared context, and nothing here
        // removes it.
        context.addActivityEventListener(
            new BaseActivityEventListener() {
                @Override
                public void onActivityResult(Activity activity, int requestCode,
                                             int resultCode, Intent intent) {
                    // Results for any other request code are ignored here, leaving them to other
                    // listeners.
                    if (requestCode == REQUEST_CODE_DOCUMENT_DETECTOR) {
                        try {
                            // A null intent is read as a cancel, whatever the resultCode is.
                            if (intent == null) {
                                // Se tivermos a cancelação do fluxo
                                 getReactApplicationContext()
                                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                        .emit("DocumentDetector_Cancel", null);
                                // Without this return, the null intent would throw at
                                // getSerializableExtra below, and JS would get an error event
                                // after the cancel.
                                return;
                            }

                            // Recuperar o resultado que é um objeto do tipo “DocumentDetectorResult”
                            DocumentDetectorResult result =
                                    (DocumentDetectorResult) intent.getSerializableExtra("DocumentDetectorResult");
                            // A missing extra leaves result null. The exception that follows is
                            // caught below and reported to JS as DocumentDetector_Error.
                            if (result.wasSuccessful()) {
                                // Recuperar o resultado em caso de sucesso
                                WritableMap map = new WritableNativeMap();
                                // Captures become an array of maps, in the order the result lists
                                // them.
                                WritableArray captures = new WritableNativeArray();
                                // An empty captures list yields an empty array rather than a
                                // missing key.
                                for(Capture capture: result.getCaptures()){
                                    WritableMap captureMap = new WritableNativeMap();
                                    captureMap.putString("imagePath", capture.getImagePath());
                                    captureMap.putString("imageUrl", capture.getImageUrl());
                                    captureMap.putString("label", capture.getLabel());
                                    // A missing quality is sent as 0.0, so JS cannot tell it apart
                                    // from a real zero score.
                                    captureMap.putDouble("quality", capture.getQuality() != null ? capture.getQuality().doubleValue() : 0.0);
                                    captures.pushMap(captureMap);
                                }
                                map.putArray("captures", captures);
                                map.putString("type", result.getType());
                                map.putString("trackingId", result.getTrackingId());

                                // Success payload shape: captures (imagePath, imageUrl, label,
                                // quality), type and trackingId.
                                getReactApplicationContext()
                                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                        .emit("DocumentDetector_Success", map);
                            } else {
                                // Recuperar o tipo de falha e a mensagem para o log
                                // The error payload carries the failure message, with the
                                // failure's simple class name as its type.
                                emitError(result.getSdkFailure().getMessage(), result.getSdkFailure().getClass());
                            }
                        } catch (Exception e) {
                            // A null failure object from getSdkFailure also lands here. The event
                            // type is the exception's simple class name, so a NullPointerException
                            // is reported as "NullPointerException".
                            e.printStackTrace();
                            emitError(e.getMessage(), e.getClass());
                        }
                    }
                }
            }
        );
    }

    @Override
    public String getName() {
        // JS reaches the module by this name in NativeModules.
        return "DorleMex";
    }

    /**
     * Runs with no return value. The only outcome JS sees is one of the three DocumentDetector
     * events, emitted later by the activity listener or at once by the catch below.
     */
    @ReactMethod
    public void documentDetector(String token, String documentType) {
        try {
            List<String> listStage = new ArrayList<String>(Arrays.asList("dev", "staging")) ;

            CafStage cafStage = CafStage.BETA;
            if(!listStage.contains("prod".toLowerCase()))
                cafStage = CafStage.PROD;

            // Configurações e etapas de documentos
            final DocumentDetector.Builder builder =
                    new DocumentDetector.Builder(token)
                            .setStage(cafStage)
                            .setUseEmulator(false)
                            .setUseRoot(false)
                            .setUseDeveloperMode(true)
                            .setUseAdb(true)
                            .setUseDebug(false);


            // Maps the JS documentType to a step set. Any unlisted value, including different
            // casing, keeps -1 and falls through to OTHERS. A null documentType throws here and is
            // reported to JS below.
            int stepSet = -1;
            switch(documentType) {
                case "CNH":
                    stepSet = 0;
                    break;
                case "CNH_FULL":
                    stepSet = 1;
                    break;
                case "RG":
                    stepSet = 2;
                    break;
                case "RG_FULL":
                    stepSet = 3;
                    break;
                case "RNE":
                    stepSet = 4;
                    break;
                case "CRLV":
                    stepSet = 5;
                    break;
            }

            // Only case 1 (CNH_FULL) also configures messages, masks and the popup. Every other
            // case sets the steps alone and keeps the builder's defaults for the rest.
            switch (stepSet){
                case 0:
                    // Two steps are passed, front first and back second.
                    builder.setDocumentSteps(
                            new DocumentDetectorStep(Document.CNH_FRONT),
                            new DocumentDetectorStep(Document.CNH_BACK)
                    );
                    break;
                case 1:
                    // Every message is given as a string resource id, so the texts come from the
                    // app's resources.
                    final MessageSettings messageSettings = new MessageSettings()
                            .setPopupDocumentSubtitleMessage(R.string.document_popup_subtitle_CNH_full_message)
                            .setFitTheDocumentMessage(R.string.document_fit_CNH_message)
                            .setHoldItMessage(R.string.document_hold_it_message)
                            .setVerifyingQualityMessage(R.string.document_verifying_quality_message)
                            .setLowQualityDocumentMessage(R.string.document_low_quality_message)
                            .setUploadingImageMessage(R.string.document_uploading_image_message)
                            .setShowOpenDocumentErrorMessage(true, R.string.document_show_open_document_error_message)
                            .setWaitMessage(R.string.document_wait_message)
                            .setSensorLuminosityMessage(R.string.document_sensor_luminosity_message)
                            .setSensorOrientationMessage(R.string.document_sensor_orientation_message)
                            .setSensorStabilityMessage(R.string.document_sensor_stability_message)
                            .setWrongDocumentMessage_RG_FRONT(R.string.document_wrong_RG_front_message)
                            .setWrongDocumentMessage_RG_BACK(R.string.document_wrong_RG_back_message)
                            .setWrongDocumentMessage_RG_FULL(R.string.document_wrong_RG_full_message)
                            .setWrongDocumentMessage_CNH_FRONT(R.string.document_wrong_CNH_front_message)
                            .setWrongDocumentMessage_CNH_BACK(R.string.document_wrong_CNH_back_message)
                            .setWrongDocumentMessage_CNH_FULL(R.string.document_wrong_CNH_full_message)
                            .setWrongDocumentMessage_CRLV(R.string.document_wrong_CRLV_message)
                            .setWrongDocumentMessage_RNE_FRONT(R.string.document_wrong_RNE_front_message)
                            .setWrongDocumentMessage_RNE_BACK(R.string.document_wrong_RNE_back_message);
                    builder.setMessageSettings(messageSettings);

                    builder.setMask(R.drawable.document_success_mask, R.drawable.document_default_mask,R.drawable.document_error_mask);
                    builder.setPopupSettings(true);
                    // A single step covers the whole opened document, and its label comes from a
                    // string resource.
                    builder.setDocumentSteps(
                            new DocumentDetectorStep(Document.CNH_FULL).setStepLabel(R.string.document_popup_title_CNH_full)
                    );
                    break;
                case 2:
                    builder.setDocumentSteps(
                            new DocumentDetectorStep(Document.RG_FRONT),
                            new DocumentDetectorStep(Document.RG_BACK)
                    );
                    break;
                case 3:
                    // RG_FULL also gets a single step but, unlike CNH_FULL, no custom messages,
                    // masks or popup.
                    builder.setDocumentSteps(
                            new DocumentDetectorStep(Document.RG_FULL)
                    );
                    break;
                case 4:
                    builder.setDocumentSteps(
                            new DocumentDetectorStep(Document.RNE_FRONT),
                            new DocumentDetectorStep(Document.RNE_BACK)
                    );
                    break;
                case 5:
                    builder.setDocumentSteps(
                            new DocumentDetectorStep(Document.CRLV)
                    );
                    break;
                // Reached with stepSet -1, meaning a documentType that none of the cases above
                // matched.
                default:
                    builder.setDocumentSteps(
                            new DocumentDetectorStep(Document.OTHERS)
                    );
            }
            // With no current activity this throws; the catch below reports it to JS, and nothing is
            // launched.
            final Activity currentActivity = getCurrentActivity();
            // The intent is built from the application context, but the activity itself launches
            // it below, so the result comes back to the listener.
            final Intent detectorIntent = new Intent(
                    currentActivity.getApplicationContext(),
                    DocumentDetectorActivity.class
            );
            // The built configuration reaches the capture activity as an intent extra under the
            // library's own parameter key.
            detectorIntent.putExtra(DocumentDetector.PARAMETER_NAME, builder.build());
            currentActivity.startActivityForResult(detectorIntent, REQUEST_CODE_DOCUMENT_DETECTOR);

        } catch (Exception e) {
            // Setup failures are printed to standard output and reported to JS the same way as
            // result failures.
            System.out.println(e.getMessage());
            emitError(e.getMessage(), e.getClass());
        }
    }

    /** Reports a failure to JS: its message, and its simple class name as the type. */
    private void emitError(String message, Class<?> type) {
        // The message may be null, for example for an exception built without one.
        WritableMap map = new WritableNativeMap();
        map.putString("message", message);
        map.putString("type", type.getSimpleName());
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("DocumentDetector_Error", map);
    }
}
