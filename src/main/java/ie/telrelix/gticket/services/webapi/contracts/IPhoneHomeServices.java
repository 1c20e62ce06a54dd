/*
 * Declares two Retrofit endpoints: one posts a request and gets back startup configuration, the
 * other activates a handheld given its ID in the path.
 */
package ie.telrelix.gticket.services.webapi.contracts;

import ie.telrelix.clientlib.webservices.models.HandheldActivationRequest;
import ie.telrelix.clientlib.webservices.models.PhoneHomeStartupRequest;
import ie.telrelix.clientlib.webservices.models.PhoneHomeStartupResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IPhoneHomeServices {
    @POST("phonehome/startupconfig/activeconnex")
    Call<PhoneHomeStartupResponse> getStartupConfiguration(@Body PhoneHomeStartupRequest startupRequest);

    /**
     * Returns the same response type as the startup call.
     */
    @POST("activation/{handheldId}/activate/mobile")
    Call<PhoneHomeStartupResponse> activateHandheld(@Path("handheldId") String handheldId, @Body HandheldActivationRequest handheldActivationRequest);
}
