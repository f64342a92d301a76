/*
 * Builds one Retrofit-backed APIService over an OkHttp client with a disk cache and fixed
 * timeouts, then offers one method per endpoint that wraps the call in a request object tagged by
 * the caller. Each such method stores the request in a map under its tag before executing it, so
 * the tag is the handle for later cancelRequest and isRequestRunning calls. Entries leave the map
 * either through cancelRequest or when a RequestFinishedEvent with that tag arrives on the default
 * EventBus, to which the constructor subscribes the instance.
 */
package com.cyvirex.neatbeans.network;

import android.app.Application;

import com.cyvirex.neatbeans.network.events.RequestFinishedEvent;
import com.cyvirex.neatbeans.network.requests.AbstractApiRequest;
import com.cyvirex.neatbeans.network.requests.AddressRequest;
import com.cyvirex.neatbeans.network.requests.CancelOrderRequest;
import com.cyvirex.neatbeans.network.requests.ChangePasswordRequest;
import com.cyvirex.neatbeans.network.requests.ChatListRequest;
import com.cyvirex.neatbeans.network.requests.DeleteAddressRequest;
import com.cyvirex.neatbeans.network.requests.DeleteChatHistoryRequest;
import com.cyvirex.neatbeans.network.requests.ForgotPasswordRequest;
import com.cyvirex.neatbeans.network.requests.LaundryConfirmOrderRequest;
import com.cyvirex.neatbeans.network.requests.LoginRequest;
import com.cyvirex.neatbeans.network.requests.MaidServiceRequest;
import com.cyvirex.neatbeans.network.requests.MyOrdersRequest;
import com.cyvirex.neatbeans.network.requests.OrderDetailsRequest;
import com.cyvirex.neatbeans.network.requests.RegisterRequest;
import com.cyvirex.neatbeans.network.requests.SaveAddressRequest;
import com.cyvirex.neatbeans.network.requests.SendMessageRequest;
import com.cyvirex.neatbeans.network.requests.ServicesRequest;
import com.cyvirex.neatbeans.network.requests.SetPaymentTypeForOrderRequest;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Handles the communication with the API by holding references of all requests and handling
 * response cancellation or request finishing.
 */

public class ApiClient {

    // Webservice folder
    private static final String WS_SUFFIX_FOLDER = "api/";
    /**
     * This relies on BASE_URL being a compile-time constant. All of its parts are static final
     * string literals, so getBaseUrl sees the full value even though those fields are declared
     * further down; a non-constant part would read as null during this initializer. The api/
     * suffix ends the URL in a slash, as Retrofit requires, and relative paths such as orders
     * resolve beneath it. An overriding property must end in a slash itself, because a value
     * without one runs straight into api/.
     */
    private static final String API_BASE_URL = getBaseUrl() + WS_SUFFIX_FOLDER;
    // Web service scheme
    private static final String WS_SCHEME = "https://";
    // Webservice domain
    private static final String WS_PREFIX_DOMAIN = "www.sample-laundry.";
    // Web service hostname
    private static final String WS_HOSTNAME = "example/";
    // Web service path
    private static final String BASE_URL = WS_SCHEME + WS_PREFIX_DOMAIN + WS_HOSTNAME;

    // HTTP disk cache size in bytes
    private static final int HTTP_DISK_CACHE_SIZE = 50 * 1024 * 1024;
    // HTTP network timeout in seconds
    private static final int HTTP_TIMEOUT = 30;

    private static final String LOGTAG = ApiClient.class.getSimpleName();

    /**
     * A single Retrofit implementation is shared by every request object created below.
     */
    private final APIService mAPIService;
    /**
     * Holds the requests in flight, keyed by the caller's tag. A put with a tag already present
     * replaces the earlier entry without cancelling it, so only the newest request under a tag
     * stays reachable from here.
     */
    private final Map<String, AbstractApiRequest> requests;

    /**
     * Returns the neatbeans.baseUrl system property when it is set, otherwise BASE_URL.
     * API_BASE_URL captures the result once, at class initialization, so setting the property
     * later does not change the URL of clients built afterwards.
     */
    public static String getBaseUrl() {
        return System.getProperty("neatbeans.baseUrl", BASE_URL);
    }

    private static Interceptor requestInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    };

    public ApiClient(Application app) {
        // The cache lives in an http subfolder of the application's cache directory, which Android
        // may clear when storage runs low.
        File cacheDir = new File(app.getCacheDir(), "http");
        // The size is 50 * 1024 * 1024 = 52,428,800 bytes, which is well within int range.
        Cache cache = new Cache(cacheDir, HTTP_DISK_CACHE_SIZE);

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .cache(cache);

        // Connect, write and read each get their own 30-second limit, so a single call can take
        // longer than 30 seconds in total.
        OkHttpClient httpClient = okBuilder.connectTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)
                .build();

        Retrofit.Builder builder = new Retrofit.Builder();
        // Gson converts each response body into the class named in the Call type of the matching
        // APIService method.
        Retrofit retrofit = builder.addConverterFactory(GsonConverterFactory.create())
                .baseUrl(API_BASE_URL)
                .client(httpClient)
                .build();

        mAPIService = retrofit.create(APIService.class);

        // The map is created before the instance registers on the bus, so an event delivered right
        // after registration cannot meet a null map.
        requests = new HashMap<>();
        EventBus.getDefault().register(this);
    }

    //region Api Requests

    public void getServices(String requestTag) {
        // Every method below follows the same pattern: build the request with the shared service
        // and the tag, store it, then execute it. Storing it first means the entry already exists
        // when the request can finish, so a finish event for this tag always finds something to
        // remove instead of leaving a stale entry behind.
        ServicesRequest request = new ServicesRequest(mAPIService, requestTag);
        requests.put(requestTag, request);
        request.execute();
    }

    public void postRegister(String requestTag, String name, String email, String pwd, String phone
            , String deviceName, String deviceID) {
        RegisterRequest request = new RegisterRequest(mAPIService, requestTag, name, email, pwd
                , phone, deviceName, deviceID);
        requests.put(requestTag, request);
        request.execute();
    }

    public void confirmLaundryOrder(String requestTag, String data) {
        LaundryConfirmOrderRequest request = new LaundryConfirmOrderRequest(mAPIService, requestTag, data);
        requests.put(requestTag, request);
        request.execute();
    }

    /**
     * The login fields are passed on in the same order that APIService.postLogin declares them.
     */
    public void postLogin(String requestTag, String email, String pwd, String deviceName
            , String socialType, String deviceID, String id, String firstName
            , String lastName, String gender, String mobile) {
        LoginRequest request = new LoginRequest(mAPIService, requestTag, email, pwd, deviceName
                , socialType, deviceID, id, firstName, lastName, gender, mobile);
        requests.put(requestTag, request);
        request.execute();
    }

    public void changePasswordService(String requestTag, String token, String deviceName
            , String newPassword, String password) {
        ChangePasswordRequest request = new ChangePasswordRequest(mAPIService, requestTag, token
                , deviceName, newPassword, password);
        requests.put(requestTag, request);
        request.execute();
    }

    public void getAddress(String requestTag, String token) {
        AddressRequest request = new AddressRequest(mAPIService, requestTag, token);
        requests.put(requestTag, request);
        request.execute();
    }

    /**
     * Unlike the other endpoints, serviceID is an int here. The images array is handed on as it
     * is, and this class does not check its length against the five image parts of the endpoint.
     */
    public void bookMaidOrder(String requestTag, String token, int serviceID, String dateTime
            , String pickUpDateTime, String deliveryDateTime, String childservicesID
            , String addressID, String addressID1, String addressID2, String howOften
            , String howLong, String numberOfCleaners, String needCleaningMaterials
            , String cleaningInstructions, String cleaningType, String scopeOfWork, String[] images) {
        MaidServiceRequest request = new MaidServiceRequest(mAPIService, requestTag, token
                , serviceID, dateTime, pickUpDateTime, deliveryDateTime, childservicesID
                , addressID, addressID1, addressID2, howOften, howLong, numberOfCleaners
                , needCleaningMaterials, cleaningInstructions, cleaningType, scopeOfWork, images);
        requests.put(requestTag, request);
        request.execute();
    }

    public void deleteAddress(String requestTag, String token, String addressID) {
        DeleteAddressRequest request = new DeleteAddressRequest(mAPIService, requestTag, token, addressID);
        requests.put(requestTag, request);
        request.execute();
    }

    public void saveAddress(String requestTag, String token, String addressID, String name
            , String address, String city, String state, String mobile, String lat, String lng) {
        SaveAddressRequest request = new SaveAddressRequest(mAPIService, requestTag, token
                , addressID, name, address, city, state, mobile, lat, lng);
        requests.put(requestTag, request);
        request.execute();
    }

    public void getMyOrders(String requestTag, String token) {
        MyOrdersRequest request = new MyOrdersRequest(mAPIService, requestTag, token);
        requests.put(requestTag, request);
        request.execute();
    }

    public void forgotPassword(String requestTag, String email) {
        ForgotPasswordRequest request = new ForgotPasswordRequest(mAPIService, requestTag, email);
        requests.put(requestTag, request);
        request.execute();
    }

    public void getOrderDetails(String requestTag, String token, String orderID) {
        OrderDetailsRequest request = new OrderDetailsRequest(mAPIService, requestTag, token, orderID);
        requests.put(requestTag, request);
        request.execute();
    }

    public void cancelOrder(String requestTag, String token, String orderID) {
        CancelOrderRequest request = new CancelOrderRequest(mAPIService, requestTag, token, orderID);
        requests.put(requestTag, request);
        request.execute();
    }
    public void setPaymentType(String requestTag, String token, String orderID, String paymentType) {
        SetPaymentTypeForOrderRequest request = new SetPaymentTypeForOrderRequest(mAPIService, requestTag, token, orderID, paymentType);
        requests.put(requestTag, request);
        request.execute();
    }

    public void getChatList(String requestTag, String token) {
        ChatListRequest request = new ChatListRequest(mAPIService, requestTag, token);
        requests.put(requestTag, request);
        request.execute();
    }

    public void sendMessage(String requestTag, String token, String serviceID, String message, String chatToken) {
        SendMessageRequest request = new SendMessageRequest(mAPIService, requestTag, token, serviceID, message, chatToken);
        requests.put(requestTag, request);
        request.execute();
    }

    public void deleteChatHistory(String requestTag, String token) {
        DeleteChatHistoryRequest request = new DeleteChatHistoryRequest(mAPIService, requestTag, token);
        requests.put(requestTag, request);
        request.execute();
    }

    /**
     * Looks up the request under the tag, cancels it, drops it from the map and returns true.
     * Returns false when no entry exists, such as for a tag never used, a request already
     * finished, or one cancelled before. The System.gc call is only a hint to the runtime and has
     * no effect on the result.
     */
    public boolean cancelRequest(String requestTag) {
        System.gc();
        AbstractApiRequest request = requests.get(requestTag);

        if (request != null) {
            request.cancel();
            requests.remove(requestTag);
            return true;
        }

        return false;
    }

    /**
     * Returns true from the moment a request is stored until its finish event or a cancel removes
     * it. It reflects map membership only, not the state of the underlying HTTP call.
     */
    public boolean isRequestRunning(String requestTag) {
        return requests.containsKey(requestTag);
    }

    // Catches the fact that a request finished to remove its references from our requests map
    @Subscribe
    public void onEvent(RequestFinishedEvent event) {
        // With no thread mode declared, EventBus calls this on whichever thread posts the event.
        // Removing an absent tag, such as one already cancelled, does nothing. If a newer request
        // has reused the tag, the earlier request's finish event removes that newer entry as well.
        System.gc();
        requests.remove(event.getRequestTag());
    }

    //endregion
}
