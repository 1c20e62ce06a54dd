/*
 * Declares, for Retrofit, the server endpoints the app calls: login, organisation logo, passenger
 * counts, handheld status updates and events, startup configuration, vehicle tags and password
 * reset. Relative paths resolve against the base URL of whichever Retrofit instance builds the
 * interface. Methods taking @Url instead receive a complete address from the caller, as
 * StartupService does for getStartupConfiguration. Placeholders in braces are filled from @Path
 * arguments, and @Body objects are serialized into the request body.
 */
package ie.telrelix.gticket.services.webapi.contracts;

import ie.telrelix.clientlib.webservices.models.ActivationCodeVerificationRequest;
import ie.telrelix.clientlib.webservices.models.DeviceUser;
import ie.telrelix.clientlib.webservices.models.MobileUser;
import ie.telrelix.clientlib.webservices.models.PasswordResetTokenRequest;
import ie.telrelix.clientlib.webservices.models.PasswordResetTokenResponse;
import ie.telrelix.clientlib.webservices.models.ResetPasswordOrPinCodeRequest;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitResponse;
import ie.telrelix.gticket.services.webapi.models.HHDetailedInfo;
import ie.telrelix.gticket.services.webapi.models.HHUAppInfo;
import ie.telrelix.gticket.services.webapi.models.HHUBatteryInfo;
import ie.telrelix.gticket.services.webapi.models.HHULocationInfo;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.services.webapi.models.StartupConfigurationRequest;
import ie.telrelix.gticket.services.webapi.models.StartupConfigurationResponse;
import ie.telrelix.gticket.services.webapi.models.TotalPaxCount;
import ie.telrelix.gticket.services.webapi.models.VehicleTagInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface IActiveConnexServices {
    /**
     * Carries no path in the annotation, so the caller must supply the whole URL.
     */
    @POST
    Call<MobileUser> authenticateUser(@Url String url, @Body DeviceUser deviceUser);

    /**
     * One overload builds the path from an organisation ID; the other takes a full URL.
     */
    @GET("organisations/{organisationId}/logo/base64")
    Call<RetrofitResponse> getLogo(@Path("organisationId") int organisationId);

    @GET
    Call<RetrofitResponse> getLogo(@Url String url);

    @HTTP(method = "DELETE", path = "hhevents/paxcount/{uuid}", hasBody = true)
    Call<RetrofitResponse> deleteTotalPaxCount(@Path("uuid") String handheldId, @Body TotalPaxCount totalPaxCount);

    @PUT("hhevents/paxcount/{uuid}")
    Call<RetrofitResponse> updateTotalPaxCount(@Path("uuid") String handheldId, @Body TotalPaxCount totalPaxCount);

    /**
     * With Call<Void>, the response body is ignored and only the status is available to the
     * caller.
     */
    @PUT("hhupdates/{handheldId}/location")
    Call<Void> updateHHULocation(@Path("handheldId") String handheldId, @Body HHULocationInfo locationInfo);

    @PUT("hhupdates/{handheldId}/battery")
    Call<Void> updateHHUBattery(@Path("handheldId") String handheldId, @Body HHUBatteryInfo batteryInfo);

    @PUT("hhupdates/{handheldId}/apps")
    Call<RetrofitResponse> updateHHUApps(@Path("handheldId") String handheldId, @Body HHUAppInfo appInfo);

    @PUT("hhupdates/{handheldId}/hhstart")
    Call<RetrofitResponse> updateHandheldDetails(@Path("handheldId") String handheldId, @Body HHDetailedInfo handheldInfo);

    @POST("hhevents/{handheldId}")
    Call<RetrofitResponse> addHandheldEvent(@Path("handheldId") String handheldId, @Body HandheldEventInfo eventInfo);

    @POST("hhevents/{handheldId}/multiple")
    Call<RetrofitResponse> addHandheldEvents(@Path("handheldId") String handheldId, @Body List<HandheldEventInfo> eventInfo);

    @POST
    Call<StartupConfigurationResponse> getStartupConfiguration(@Url String url, @Body StartupConfigurationRequest startupConfigurationRequest);

    @POST("vehicles/tags")
    Call<RetrofitResponse> addVehicleTag(@Body VehicleTagInfo vehicleTagInfo);

    /**
     * Keyed by an integer configuration ID, unlike the startup POST, which is keyed by handheld ID
     * in its URL.
     */
    @GET("handhelds/startup/{configId}/details")
    Call<RetrofitResponse> getStartupDetails(@Path("configId") int id);

    @POST("mobileusers/forgotpassword/sendsms")
    Call<PasswordResetTokenResponse> sendActivationCodeBySmsAsync(@Body PasswordResetTokenRequest sendPasswordResetTokenModel);

    @POST("mobileusers/forgotpassword/verifycode")
    Call<RetrofitResponse> verifyActivationCode(@Body ActivationCodeVerificationRequest verificationRequest);

    @POST("mobileusers/forgotpassword/reset")
    Call<RetrofitResponse> resetPasswordOrPinCode(@Body ResetPasswordOrPinCodeRequest resetRequest);
}
