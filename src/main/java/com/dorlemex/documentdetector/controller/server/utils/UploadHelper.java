/*
 * Fetches upload parameters (put URL, bucket and key) from the mobile API and then sends an image
 * file to a given URL, either as-is or re-encoded as a smaller JPEG. getUploadUrl sends the
 * content type with the static AttestationInfo.token and times the blocking call. It logs a
 * GOT_IMAGE_UPLOAD_LINKS analytics event only on success; one overload reports through a callback,
 * the other returns null. upload and uploadCompressed each build a new GenericApi Server from the
 * detector's timeout and proxy settings and block the calling thread until the transfer ends. A
 * rejected upload surfaces as an ExecutionException wrapping an InterruptedException.
 */
package com.dorlemex.documentdetector.controller.server.utils;

import android.graphics.Bitmap;

import com.dorlemex.documentdetector.DocumentDetectorActivity;
import com.dorlemex.documentdetector.controller.analytics.Analytics;
import com.dorlemex.documentdetector.controller.analytics.event.Event;
import com.dorlemex.documentdetector.controller.attestation.AttestationInfo;
import com.dorlemex.documentdetector.controller.server.Server;
import com.dorlemex.documentdetector.controller.server.api.GenericApi;
import com.dorlemex.documentdetector.controller.server.api.MobileApi;
import com.dorlemex.documentdetector.controller.server.model.parameter.UploadImageParam;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event.GotImageUploadLinksEvent;
import com.dorlemex.documentdetector.controller.server.model.parameter.analytics.event.UploadImageEvent;
import com.dorlemex.documentdetector.controller.server.model.response.ImageUploadParam;
import com.dorlemex.documentdetector.controller.utils.Utils;
import com.dorlemex.documentdetector.input.DocumentDetector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;

import retrofit2.HttpException;
import retrofit2.Response;

public class UploadHelper {

    //INTERFACE
    public interface OnGetUploadUrlResponse {
        void onSuccess(ImageUploadParam imageUploadParam);
        /**
         * Gets the error body and the whole response; for a 2xx response with an empty body,
         * Retrofit's errorBody() is null, so implementations must handle that case.
         */
        void onError(ResponseBody errorBody, Response<ImageUploadParam> response);
    }

    //METHODS
    public static void getUploadUrl(String contentType, Server<MobileApi.MobileRequest> server, OnGetUploadUrlResponse callback) throws Exception {
        long start = System.currentTimeMillis();
        UploadImageParam uploadImageParam = new UploadImageParam(contentType);
        // Read when the call is made, so whatever the attestation step last stored in the static
        // field is what goes out.
        String token = AttestationInfo.token;
        // execute() blocks, and a network failure throws out of this method rather than reaching
        // onError.
        Response<ImageUploadParam> response = server.getInterface().getUploadLinks(token, uploadImageParam).execute();
        long timeInMillis = System.currentTimeMillis() - start;

        ImageUploadParam imageUploadParam = response.body();
        // A 2xx status with no parsed body counts as a failure, so onSuccess never receives null.
        if(response.isSuccessful() && imageUploadParam != null) {
            Analytics.logEvent(Event.GOT_IMAGE_UPLOAD_LINKS, new GotImageUploadLinksEvent(imageUploadParam.getPutUrl(), imageUploadParam.getBucket(), imageUploadParam.getKey(), timeInMillis));
            callback.onSuccess(imageUploadParam);
        } else {
            callback.onError(response.errorBody(), response);
        }
    }

    /**
     * Same request as the callback overload, but a non-2xx status or an empty body yields null and
     * the error body is dropped.
     */
    public static ImageUploadParam getUploadUrl(String contentType, Server<MobileApi.MobileRequest> server) throws Exception {
        long start = System.currentTimeMillis();
        UploadImageParam uploadImageParam = new UploadImageParam(contentType);
        String token = AttestationInfo.token;
        Response<ImageUploadParam> response = server.getInterface().getUploadLinks(token, uploadImageParam).execute();
        long timeInMillis = System.currentTimeMillis() - start;

        ImageUploadParam imageUploadParam = response.body();
        if(response.isSuccessful() && imageUploadParam != null) {
            Analytics.logEvent(Event.GOT_IMAGE_UPLOAD_LINKS, new GotImageUploadLinksEvent(imageUploadParam.getPutUrl(), imageUploadParam.getBucket(), imageUploadParam.getKey(), timeInMillis));
            return imageUploadParam;
        }
        return null;
    }

    /**
     * Uploads the file unchanged and returns the upload URL on success.
     */
    public static String upload(String filePath, String uploadUrl, DocumentDetector documentDetector, DocumentDetectorActivity documentDetectorActivity, String contentType) throws HttpException, ExecutionException, InterruptedException {

        // A new Server is built on every call, so timeout and proxy changes on the detector apply
        // to the next upload.
        Server<GenericApi.GenericRequest> server = new Server<>(GenericApi.GenericRequest.class, new GenericApi(), documentDetector.getRequestTimeout(), documentDetector.getProxySettings(), documentDetectorActivity, documentDetector);

        // Wrapping the work in a FutureTask lets checked exceptions thrown inside the lambda come
        // out of get() as ExecutionException.
        FutureTask<String> futureTask = new FutureTask<>(() -> {
            File photo = new File(filePath);
            // Whole KiB, rounded down: a 1,500-byte file logs as 1 and anything under 1,024 bytes
            // logs as 0.
            long imageSizeInKb = photo.length() / 1024;
            long start = System.currentTimeMillis();
            // The file is sent with a null media type; the content type goes to the API method as
            // its own argument.
            Response<Void> response = server.getInterface().uploadImage(contentType, uploadUrl, RequestBody.create(photo, null)).execute();
            long timeInMillis = System.currentTimeMillis() - start;
            if (response.isSuccessful()) {
                Analytics.logEvent(Event.UPLOAD_IMAGE, new UploadImageEvent(timeInMillis, imageSizeInKb));
                return uploadUrl;
            } else {
                // A non-2xx status is signalled this way; get() rethrows it wrapped in
                // ExecutionException.
                throw new InterruptedException();
            }
        });
        // run() executes on the current thread, so get() returns at once with the result or the
        // wrapped failure.
        futureTask.run();
        return futureTask.get();
    }

    public static String uploadCompressed(int quality, String filePath, String uploadUrl, DocumentDetector documentDetector, DocumentDetectorActivity documentDetectorActivity, String contentType) throws HttpException, ExecutionException, InterruptedException {

        Server<GenericApi.GenericRequest> server = new Server<>(GenericApi.GenericRequest.class, new GenericApi(), documentDetector.getRequestTimeout(), documentDetector.getProxySettings(), documentDetectorActivity, documentDetector);

        // Runs synchronously, as in upload; any exception from compressAndUpload reaches the
        // caller inside an ExecutionException.
        FutureTask<String> futureTask = new FutureTask<>(() -> compressAndUpload(filePath, quality, server, contentType, uploadUrl));
        futureTask.run();
        return futureTask.get();
    }

    /**
     * Decodes the file via Utils.decodeOptimizedBitmapFromFile with 1000 by 1000 arguments,
     * re-encodes it as JPEG at the given quality (0 to 100), copies the source EXIF into the new
     * bytes and sends them. If an OutOfMemoryError is thrown, the original file is sent instead.
     */
    private static String compressAndUpload(String filePath, int quality, Server<GenericApi.GenericRequest> server, String contentType, String uploadUrl) throws Exception {
        Bitmap bitmap;
        // Starts as the original size so the analytics event still has a value when the
        // out-of-memory fallback sends the raw file.
        long imageSizeInKb = new File(filePath).length() / 1024;
        // Timing starts before decoding, so the logged time covers compression as well as the
        // network call.
        long start = System.currentTimeMillis();
        RequestBody requestBody;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            bitmap = Utils.decodeOptimizedBitmapFromFile(filePath, 1000, 1000);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            byte[] imageData = baos.toByteArray();
            // Replaced with the compressed size, taken before EXIF is added, so the logged size
            // excludes the EXIF bytes.
            imageSizeInKb = imageData.length / 1024;
            // Pixel memory is released right after encoding because only the byte array is needed
            // from here on.
            if(!bitmap.isRecycled()) bitmap.recycle();

            // Copy the original file's EXIF data into the compressed image
            JpegImageMetadata jpegMetadata = (JpegImageMetadata) Imaging.getMetadata(new File(filePath));
            // Stays null when the source has no JPEG metadata or no EXIF directory; the compressed
            // bytes then go out without EXIF.
            TiffOutputSet outputSet = null;
            if (jpegMetadata != null) {
                TiffImageMetadata exif = jpegMetadata.getExif();
                if (null != exif) {
                    outputSet = exif.getOutputSet();
                }
            }
            if(outputSet != null) {
               // The first stream is finished once imageData has been copied out of it; the
               // rewrite writes into a fresh stream.
               baos.flush();
               baos.close();
               ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                // Inserts the original EXIF segments into the compressed JPEG without re-encoding
                // its pixels.
                new ExifRewriter().updateExifMetadataLossless(imageData, baos2, outputSet);
                imageData = baos2.toByteArray();
            }
            requestBody = RequestBody.create(imageData, null);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Only OutOfMemoryError is caught here; I/O or imaging exceptions propagate and fail
            // the task.
            requestBody = RequestBody.create(new File(filePath), null);
        }
        Response<Void> response = server.getInterface().uploadImage(contentType, uploadUrl, requestBody).execute();
        long timeInMillis = System.currentTimeMillis() - start;
        if (response.isSuccessful()) {
            Analytics.logEvent(Event.UPLOAD_IMAGE, new UploadImageEvent(timeInMillis, imageSizeInKb));
            return uploadUrl;
        } else {
            // Same signal as in upload: a non-2xx status becomes an InterruptedException inside
            // the FutureTask.
            throw new InterruptedException();
        }
    }
}
