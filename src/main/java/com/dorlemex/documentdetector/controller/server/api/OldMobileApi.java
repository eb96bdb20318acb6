/*
 * Declares one OCR endpoint on the OldApi base interface, posting a DocumentOcrParam with an
 * Authorization header that the caller supplies.
 */
package com.dorlemex.documentdetector.controller.server.api;

import com.dorlemex.documentdetector.controller.server.model.parameter.DocumentOcrParam;
import com.dorlemex.documentdetector.controller.server.model.response.DocumentOcr;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface OldMobileApi extends OldApi {
    @POST("document/ocr")
    Call<DocumentOcr> getOcrOld(@Header("Authorization") String authorization,
                                @Body DocumentOcrParam clientDataParam);
}
