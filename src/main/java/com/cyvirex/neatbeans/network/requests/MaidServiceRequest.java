/*
 * Builds and sends a multipart booking call. Every text field becomes a form-data RequestBody, and
 * up to five local image paths become file parts named images[0] through images[4]. execute first
 * checks connectivity through Helper. When offline it posts the no-internet string to the callback
 * and sends nothing; otherwise it enqueues the call, so the AbstractApiCallback tagged with the
 * request tag receives the outcome. cancel reaches the same callback, so it depends on execute
 * having run.
 */
package com.cyvirex.neatbeans.network.requests;

import android.content.Context;

import com.cyvirex.neatbeans.NeatBeansApp;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.APIService;
import com.cyvirex.neatbeans.network.response.AbstractApiCallback;
import com.cyvirex.neatbeans.network.responses.CommonApiResponse;
import com.cyvirex.neatbeans.utils.Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

public class MaidServiceRequest extends AbstractApiRequest{

    static final String LOGTAG = MaidServiceRequest.class.getSimpleName();
    /**
     * Taken from the application context when the instance is created; used for the connectivity
     * check and the error string.
     */
    Context mContext = NeatBeansApp.getAppContext();
    AbstractApiCallback<CommonApiResponse> callback;
    String token, dateTime,pickUpDateTime, deliveryDateTime, childservicesID, addressID, addressID1,addressID2, howOften, howLong, numberOfCleaners, needCleaningMaterials, cleaningInstructions, cleaningType, scopeOfWork;
    String[] imageFiles;
    int serviceID;

    public MaidServiceRequest(APIService apiService, String tag, String token, int serviceID, String dateTime, String pickUpDateTime, String deliveryDateTime, String childservicesID, String addressID, String addressID1, String addressID2, String howOften,
                              String howLong, String numberOfCleaners, String needCleaningMaterials, String cleaningInstructions, String cleaningType, String scopeOfWork, String[] imageFiles) {
        super(apiService, tag);
        this.token = token;
        this.serviceID = serviceID;
        this.dateTime = dateTime;
        this.pickUpDateTime = pickUpDateTime;
        this.deliveryDateTime = deliveryDateTime;
        this.childservicesID = childservicesID;
        this.addressID = addressID;
        this.addressID1 = addressID1;
        this.addressID2 = addressID2;
        this.howOften = howOften;
        this.howLong = howLong;
        this.numberOfCleaners = numberOfCleaners;
        this.needCleaningMaterials = needCleaningMaterials;
        this.cleaningInstructions = cleaningInstructions;
        this.cleaningType = cleaningType;
        this.scopeOfWork = scopeOfWork;
        this.imageFiles = imageFiles;

    }

    /**
     * A fresh callback is created on each call and replaces any earlier one, so cancel only
     * affects the most recent execution.
     */
    public void execute() {
        callback = new AbstractApiCallback<CommonApiResponse>(tag);
        if (!isInternetActive()) {
            callback.postUnexpectedError(mContext.getString(R.string.error_no_internet));
        }
        else {
            // Parsed once per execution and shared by the text parts and the file parts.
            final MediaType MEDIA_TYPE = MediaType.parse("multipart/form-data");
            List<File> files= new ArrayList<>();
            List<MultipartBody.Part> imageParts = new ArrayList<>();
            List<RequestBody> imageBodies= new ArrayList<>();

            // imageFiles must not be null, and null entries are dropped. Example: {"a.jpg", null,
            // "b.jpg"} gives files [a.jpg, b.jpg].
            for(String image : imageFiles) {
                File file = image != null ? new File(image) : null;
                // only real files, so indexes line up with imageBodies below
                if(file != null)
                    files.add(file);
            }

            for(File file : files){
                if(file != null) {
                    imageBodies.add(RequestBody.create(MEDIA_TYPE, file));
                }
            }

            // five image slots, unused ones stay null
            for(int i =0;i<5;i++){
                imageParts.add(null);
            }
            // Each body i becomes part images[i], named after files.get(i). With the two files
            // above, slots 0 and 1 are filled and slots 2 to 4 stay null. More than five non-null
            // paths would overrun the five slots and throw IndexOutOfBoundsException.
            for(int i =0;i<imageBodies.size();i++) {
                imageParts.set(i, MultipartBody.Part.createFormData("images[" + i + "]", files.get(i).getName(), imageBodies.get(i)));
            }
            // token and childservicesID are wrapped unconditionally and must be non-null, and
            // serviceID is turned into text by concatenation. Every other string field passes null
            // when unset rather than an empty body. All parts share the multipart/form-data media
            // type.
            Call<CommonApiResponse> call = apiService.bookMaidOrder(RequestBody.create(MEDIA_TYPE, token), RequestBody.create(MEDIA_TYPE, serviceID + ""), dateTime != null ? RequestBody.create(MEDIA_TYPE, dateTime) : null,
                    pickUpDateTime != null ? RequestBody.create(MEDIA_TYPE, pickUpDateTime) : null, deliveryDateTime != null ? RequestBody.create(MEDIA_TYPE, deliveryDateTime) : null,
                    RequestBody.create(MEDIA_TYPE, childservicesID),
                    addressID != null ? RequestBody.create(MEDIA_TYPE, addressID + "") : null,
                    addressID1 != null ? RequestBody.create(MEDIA_TYPE, addressID1 + "") : null,
                    addressID2 != null ? RequestBody.create(MEDIA_TYPE, addressID2 + "") : null,
                    howOften != null ? RequestBody.create(MEDIA_TYPE, howOften) : null, howLong != null ? RequestBody.create(MEDIA_TYPE, howLong) : null,
                    numberOfCleaners != null ? RequestBody.create(MEDIA_TYPE, numberOfCleaners) : null,
                    needCleaningMaterials != null ? RequestBody.create(MEDIA_TYPE, needCleaningMaterials) : null, cleaningInstructions != null ? RequestBody.create(MEDIA_TYPE, cleaningInstructions) : null,
                    cleaningType != null ? RequestBody.create(MEDIA_TYPE, cleaningType) : null, scopeOfWork != null ? RequestBody.create(MEDIA_TYPE, scopeOfWork) : null, imageParts.get(0), imageParts.get(1), imageParts.get(2), imageParts.get(3), imageParts.get(4));
            call.enqueue(callback);
        }
    }

    /**
     * execute must have run first, because callback is null until then.
     */
    @Override
    public void cancel() {
        callback.invalidate();
    }

    @Override
    public boolean isInternetActive() {
        return Helper.isInternetActive(mContext);
    }
}
