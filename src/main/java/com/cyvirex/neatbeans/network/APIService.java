/*
 * Declares the app's server endpoints for Retrofit, which builds the implementation at runtime.
 * Every method is a POST to a path relative to the base URL configured in ApiClient, and each
 * returns an unexecuted Call whose body is converted to the stated response type. Most methods
 * send form-urlencoded fields, while bookMaidOrder sends a multipart body of text parts plus up to
 * five file parts. ApiClient creates one instance and passes it to the request objects that run
 * the calls.
 */
package com.cyvirex.neatbeans.network;

import com.cyvirex.neatbeans.network.responses.AddressResponse;
import com.cyvirex.neatbeans.network.responses.AddressStatusResponse;
import com.cyvirex.neatbeans.network.responses.AuthenticationResponse;
import com.cyvirex.neatbeans.network.responses.ChatResponse;
import com.cyvirex.neatbeans.network.responses.CommonApiResponse;
import com.cyvirex.neatbeans.network.responses.LaundryOrderDetailsResponse;
import com.cyvirex.neatbeans.network.responses.OrderResponse;
import com.cyvirex.neatbeans.network.responses.ServicesResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Defines the abstract methods used for API request calls. Retrofit turns the HTTP API into a Java
 * interface.
 */
public interface APIService {

    /**
     * Like most endpoints here, the caller's session token travels as the form field named token
     * rather than as a header.
     */
    @POST("orders")
    @FormUrlEncoded
    Call<OrderResponse> getMyOrders(@Field("token") String token);

    @POST("addressList")
    @FormUrlEncoded
    Call<AddressResponse> getAddress(@Field("token") String token);

    /**
     * This is the only endpoint without parameters: no form encoding is declared, so the POST
     * carries no fields.
     */
    @POST("ratesAndItems")
    Call<ServicesResponse> getServices();

    @POST("signup")
    @FormUrlEncoded
    Call<AuthenticationResponse> postRegister(@Field("name") String name, @Field("email") String email
            , @Field("password") String password, @Field("phone") String phone
            , @Field("deviceName") String deviceName, @Field("deviceID") String deviceID);

    /**
     * The whole order goes to the server as one string in the data field, and its format is up to
     * the caller rather than this interface.
     */
    @POST("bookLaundryService")
    @FormUrlEncoded
    Call<CommonApiResponse> confirmLaundryOrder(@Field("data") String data);

    @POST("login")
    @FormUrlEncoded
    Call<AuthenticationResponse> postLogin(@Field("email") String email
            , @Field("password") String password, @Field("deviceName") String deviceName
            , @Field("socialType") String socialType, @Field("deviceID") String deviceID
            , @Field("id") String id, @Field("firstName") String firstName
            , @Field("lastName") String lastName, @Field("gender") String gender
            , @Field("mobile") String mobile);

    /**
     * The wire names differ from the Java names: newPassword is sent as newpassword, next to the
     * field named password.
     */
    @POST("changepassword")
    @FormUrlEncoded
    Call<AuthenticationResponse> postChangePassword(@Field("token") String token
            , @Field("deviceName") String deviceName, @Field("newpassword") String newPassword
            , @Field("password") String password);

    @POST("forgotPassword")
    @FormUrlEncoded
    Call<CommonApiResponse> forgotPassword(@Field("email") String email);

    /**
     * The chatToken is sent as a plain form field alongside the session token, and neither is sent
     * as a header.
     */
    @POST("sendMessage")
    @FormUrlEncoded
    Call<CommonApiResponse> sendMessage(@Field("token") String token, @Field("serviceID") String serviceID, @Field("message") String message, @Field("chatToken") String chatToken);

    @POST("cancelOrder")
    @FormUrlEncoded
    Call<CommonApiResponse> cancelOrder(@Field("token") String token, @Field("orderID") String orderID);

    @POST("deleteChatHistory")
    @FormUrlEncoded
    Call<CommonApiResponse> deleteChatHistory(@Field("token") String token);

    @POST("orderDetails")
    @FormUrlEncoded
    Call<LaundryOrderDetailsResponse> getOrderDetails(@Field("token") String token, @Field("orderID") String orderID);

    @POST("chatList")
    @FormUrlEncoded
    Call<ChatResponse> getChatList(@Field("token") String token);
    @POST("setPaymentType")
    @FormUrlEncoded
    Call<CommonApiResponse> setPaymentType(@Field("token") String token, @Field("orderID") String orderID, @Field("paymentType") String paymentType);

    /**
     * The coordinates travel as strings, so no number formatting happens on this side of the call.
     */
    @POST("saveAddress")
    @FormUrlEncoded
    Call<AddressStatusResponse> saveAddress(@Field("token") String token, @Field("addressID") String addressID
            , @Field("name") String name, @Field("address") String address
            , @Field("city") String city, @Field("state") String state
            , @Field("mobile") String mobile, @Field("lat") String lat
            , @Field("lng") String lng);

    @POST("deleteAddress")
    @FormUrlEncoded
    Call<AddressStatusResponse> deleteAddress(@Field("token") String token, @Field("addressID") String addressID);

    /**
     * Each RequestBody becomes a form-data part named by its annotation, while the five unnamed
     * MultipartBody.Part parameters carry their own names and file content. Retrofit omits any
     * null part, so a booking can be sent with fewer than five images.
     */
    @Multipart
    @POST("bookService")
    Call<CommonApiResponse> bookMaidOrder(@Part("token") RequestBody token
            , @Part("serviceID") RequestBody serviceID
            , @Part("dateTime") RequestBody dateTime
            , @Part("pickUpDateTime") RequestBody pickUpDateTime
            , @Part("deliveryDateTime") RequestBody deliveryDateTime
            , @Part("childservicesID") RequestBody childservicesID
            , @Part("addressID") RequestBody addressID
            , @Part("addressID1") RequestBody addressID1
            , @Part("addressID2") RequestBody addressID2
            , @Part("howOften") RequestBody howOften
            , @Part("howLong") RequestBody howLong
            , @Part("numberOfCleaners") RequestBody numberOfCleaners
            , @Part("needCleaningMaterials") RequestBody needCleaningMaterials
            , @Part("cleaningInstructions") RequestBody cleaningInstructions
            , @Part("cleaningType") RequestBody cleaningType
            , @Part("scopeOfWork") RequestBody scopeOfWork
            , @Part MultipartBody.Part image1, @Part MultipartBody.Part image2
            , @Part MultipartBody.Part image3, @Part MultipartBody.Part image4
            , @Part MultipartBody.Part image5);
}
