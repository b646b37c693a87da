/*
 * Retrofit service for the account and announcement calls, created from APIClient against the
 * server_url address. Each user call posts form-encoded fields, and Gson parses the reply into one
 * of the response classes. Recovery, recovery validation and password change share
 * ApiUserRecoveryAccount, so data.id is the only value read from any of them.
 */
package retrofits;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import retrofits.responses.forgetpwd.ApiUserRecoveryAccount;
import retrofits.responses.notifis.ApiNotifi;
import retrofits.responses.signup.ApiUserCreate;
import retrofits.responses.signuptopconfirm.ApiUserValidateTokenRegister;

public interface APIInterface {
    @FormUrlEncoded
    @POST("api/user/create")
    Call<ApiUserCreate> apiusercreate(@Field("tel") String tel);

    /**
     * The user_id is the id that account recovery returned; the reply's data.token is what callers
     * store as the user's token.
     */
    @FormUrlEncoded
    @POST("api/user/validate_token_register")
    Call<ApiUserValidateTokenRegister> apiuservalidate_token_register(@Field("otp") String otp,
            @Field("user_id") String userID, @Field("tel") String tel);

    @FormUrlEncoded
    @POST("api/user/recovery_account")
    Call<ApiUserRecoveryAccount> apiuserrecovery_account(@Field("tel") String tel);

    @FormUrlEncoded
    @POST("api/user/validate_token_recovery")
    Call<ApiUserRecoveryAccount> apiuservalidate_token_recovery(@Field("otp") String otp,
            @Field("user_id") String userID, @Field("password") String password,
            @Field("password_again") String again);

    /**
     * The token field carries the stored user token, and old_password must match the current
     * password for the change to be accepted.
     */
    @FormUrlEncoded
    @POST("api/user/change_password")
    Call<ApiUserRecoveryAccount> apiuserchange_password(@Field("token") String token,
            @Field("old_password") String oldPassword, @Field("password") String password,
            @Field("password_again") String again);

    /**
     * The reply is a bare JSON array of announcements, not wrapped in a data object like the user
     * calls.
     */
    @GET("api/notifications/latest_announcements")
    Call<List<ApiNotifi>> apiNotificationslatestannouncements();
}
