/*
 * Declares the two Retrofit POST calls used by the liveness flow, both relative to the server's
 * base URL and both sending the mobile token in the authorization header. One exchanges the client
 * key for a capture token, and the other submits the capture for a signed liveness result.
 * shouldSignResponse=true is fixed in the path, while getExpireIn is added only when non-null,
 * because Retrofit drops null query values.
 */
package com.ixritro.facelivenessiproov.server.api;

import com.ixritro.facelivenessiproov.server.models.parameters.FaceLivenessParameters;
import com.ixritro.facelivenessiproov.server.models.parameters.TokenLivenessParameters;
import com.ixritro.facelivenessiproov.server.models.response.FaceLivenessResponse;
import com.ixritro.facelivenessiproov.server.models.response.TokenLivenessResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CafApi extends Api {

    @POST("authorization-partner")
    Call<TokenLivenessResponse> getAuthorizationPartner(
            @Header("authorization") String authorization,
            @Body TokenLivenessParameters tokenLivenessParameters
    );

    @POST("liveness-jallelor?shouldSignResponse=true")
    Call<FaceLivenessResponse> getFaceLiveness(
            @Header("authorization") String authorization,
            @Query("getExpireIn") String getExpireIn,
            @Body FaceLivenessParameters faceLivenessParameters
    );
}
