/*
 * Models one order as parsed from JSON by Gson and passed between Android components as a
 * Parcelable. Each field is bound to a JSON key through @SerializedName. The fields cover general
 * order data, addresses, order items, cleaning-specific details and a list of image strings.
 * writeToParcel writes the fields in a fixed sequence, and the Parcel constructor reads them back
 * in the same sequence, handling nested Addresses and OrderItems as Parcelables. The nested
 * Addresses class follows the same pattern for three Address values, and both classes print all
 * their fields through reflection in toString.
 */
package com.cyvirex.neatbeans.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Accessors are plain get/set pairs with no validation or copying, so fields keep whatever Gson or
 * a setter assigned, including null.
 */
public class OrderDetails implements Parcelable{
    @Expose
    @SerializedName("orderID")
    private String orderID;
    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getChildServicesID() {
        return childServicesID;
    }

    public void setChildServicesID(String childServicesID) {
        this.childServicesID = childServicesID;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getChildServiceName() {
        return childServiceName;
    }

    public void setChildServiceName(String childServiceName) {
        this.childServiceName = childServiceName;
    }

    public String getScopeOfWork() {
        return scopeOfWork;
    }

    public void setScopeOfWork(String scopeOfWork) {
        this.scopeOfWork = scopeOfWork;
    }

    public String getCleaningType() {
        return cleaningType;
    }

    public void setCleaningType(String cleaningType) {
        this.cleaningType = cleaningType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getHowOften() {
        return howOften;
    }

    public void setHowOften(String howOften) {
        this.howOften = howOften;
    }

    public String getHowLong() {
        return howLong;
    }

    public void setHowLong(String howLong) {
        this.howLong = howLong;
    }

    public String getNumberOfCleaners() {
        return numberOfCleaners;
    }

    public void setNumberOfCleaners(String numberOfCleaners) {
        this.numberOfCleaners = numberOfCleaners;
    }

    public String getNeedCleaningMaterials() {
        return needCleaningMaterials;
    }

    public void setNeedCleaningMaterials(String needCleaningMaterials) {
        this.needCleaningMaterials = needCleaningMaterials;
    }

    public String getCleaningInstructions() {
        return cleaningInstructions;
    }

    public void setCleaningInstructions(String cleaningInstructions) {
        this.cleaningInstructions = cleaningInstructions;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this object's images.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    @Expose
    @SerializedName("serviceName")
    private String serviceName;
    /**
     * The JSON key is address while the field is named addresses; the annotation, not the field
     * name, decides which key Gson reads.
     */
    @Expose
    @SerializedName("address")
    private Addresses addresses;
    @Expose
    @SerializedName("orderItems")
    private OrderItems orderItems;
    @Expose
    @SerializedName("pickUpDateTime")
    private String pickUpDateTime;
    @Expose
    @SerializedName("deliveryDateTime")
    private String deliveryDateTime;
    @Expose
    @SerializedName("orderStatus")
    private String orderStatus;
    @Expose
    @SerializedName("createdDate")
    private String createdDate;

    @Expose
    @SerializedName("serviceID")
    private String serviceID;
    @Expose
    @SerializedName("paymentStatus")
    private String paymentStatus;
    @Expose
    @SerializedName("childServicesID")
    private String childServicesID;

    @Expose
    @SerializedName("childServiceName")
    private String childServiceName;
    @Expose
    @SerializedName("scopeOfWork")
    private String scopeOfWork;
    @Expose
    @SerializedName("cleaningType")
    private String cleaningType;
    @Expose
    @SerializedName("dateTime")
    private String dateTime;
    @Expose
    @SerializedName("howOften")
    private String howOften;
    @Expose
    @SerializedName("howLong")
    private String howLong;
    @Expose
    @SerializedName("numberOfCleaners")
    private String numberOfCleaners;
    @Expose
    @SerializedName("needCleaningMaterials")
    private String needCleaningMaterials;
    @Expose
    @SerializedName("cleaningInstructions")
    private String cleaningInstructions;
    /**
     * Starts as an empty list. Gson uses the no-argument constructor here and keeps that default
     * when the key is missing. An explicit JSON null, or a parcel holding a null list, leaves it
     * null.
     */
    @Expose
    @SerializedName("images")
    private List<String> images = new ArrayList<>();

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Addresses getAddresses() {
        return addresses;
    }

    public void setAddresses(Addresses addresses) {
        this.addresses = addresses;
    }

    public OrderItems getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(OrderItems orderItems) {
        this.orderItems = orderItems;
    }

    public String getPickUpDateTime() {
        return pickUpDateTime;
    }

    public void setPickUpDateTime(String pickUpDateTime) {
        this.pickUpDateTime = pickUpDateTime;
    }

    public String getDeliveryDateTime() {
        return deliveryDateTime;
    }

    public void setDeliveryDateTime(String deliveryDateTime) {
        this.deliveryDateTime = deliveryDateTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }


    /**
     * Used by Gson and by callers building an order by hand; every field starts null except
     * images.
     */
    public OrderDetails() {
    }

    /**
     * Reads the 21 values in exactly the order writeToParcel writes them: two leading strings, the
     * nested Addresses and OrderItems, sixteen more strings, and finally the image list. A field
     * added to one method must be added at the same position in the other, or every later value
     * shifts.
     */
    protected OrderDetails(Parcel in) {
        this.orderID = in.readString();
        this.serviceName = in.readString();
        // Nested objects are read with their own class loader so the Parcel can resolve their
        // types. A null written by writeParcelable comes back as null.
        this.addresses = in.readParcelable(Addresses.class.getClassLoader());
        this.orderItems = in.readParcelable(OrderItems.class.getClassLoader());
        this.pickUpDateTime = in.readString();
        this.deliveryDateTime = in.readString();
        this.orderStatus = in.readString();
        this.createdDate = in.readString();
        this.serviceID = in.readString();
        this.paymentStatus = in.readString();
        this.childServicesID = in.readString();
        this.childServiceName = in.readString();
        this.scopeOfWork = in.readString();
        this.cleaningType = in.readString();
        this.dateTime = in.readString();
        this.howOften = in.readString();
        this.howLong = in.readString();
        this.numberOfCleaners = in.readString();
        this.needCleaningMaterials = in.readString();
        this.cleaningInstructions = in.readString();
        // createStringArrayList returns null when a null list was written, replacing the empty
        // default.
        this.images = in.createStringArrayList();
    }

    /**
     * Reports no special contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is passed through to the nested Parcelables so they receive the same write context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderID);
        dest.writeString(this.serviceName);
        // writeParcelable records the class name before the content, which lets the constructor
        // rebuild the right type or a null.
        dest.writeParcelable( this.addresses, flags);
        dest.writeParcelable(this.orderItems, flags);
        dest.writeString(this.pickUpDateTime);
        dest.writeString(this.deliveryDateTime);
        dest.writeString(this.orderStatus);
        dest.writeString(this.createdDate);
        dest.writeString(this.serviceID);
        dest.writeString(this.paymentStatus);
        dest.writeString(this.childServicesID);
        dest.writeString(this.childServiceName);
        dest.writeString(this.scopeOfWork);
        dest.writeString(this.cleaningType);
        dest.writeString(this.dateTime);
        dest.writeString(this.howOften);
        dest.writeString(this.howLong);
        dest.writeString(this.numberOfCleaners);
        dest.writeString(this.needCleaningMaterials);
        dest.writeString(this.cleaningInstructions);
        dest.writeStringList(this.images);
    }

    /**
     * Used by the Android framework to create an OrderDetails from a Parcel and to allocate arrays
     * of it.
     */
    public static final Parcelable.Creator<OrderDetails> CREATOR = new Parcelable.Creator<OrderDetails>() {
        @Override
        public OrderDetails createFromParcel(Parcel source) {
            return new OrderDetails(source);
        }

        @Override
        public OrderDetails[] newArray(int size) {
            return new OrderDetails[size];
        }
    };

    /**
     * Builds a string of every field through reflection; the nested Addresses value is printed by
     * its own reflective toString.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }



    /**
     * Groups the work location, pick-up and delivery Address values of an order. Each may be null
     * when the JSON omits it, and parcelling preserves that null.
     */
    public static class Addresses implements Parcelable {
        @Expose
        @SerializedName("workLocation")
        private Address workLocation;

        @Expose
        @SerializedName("pickUpAddress")
        private Address pickUpAddress;

        @Expose
        @SerializedName("deliveryAddress")
        private Address deliveryAddress;

        public Address getWorkLocation() {
            return workLocation;
        }

        public void setWorkLocation(Address workLocation) {
            this.workLocation = workLocation;
        }

        public Address getPickUpAddress() {
            return pickUpAddress;
        }

        public void setPickUpAddress(Address pickUpAddress) {
            this.pickUpAddress = pickUpAddress;
        }

        public Address getDeliveryAddress() {
            return deliveryAddress;
        }

        public void setDeliveryAddress(Address deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }



        /**
         * Prints the three addresses through reflection, so OrderDetails.toString shows them
         * nested.
         */
        @Override
        public String toString() {
            return ToStringBuilder.reflectionToString(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes workLocation, pickUpAddress and deliveryAddress in that order; the Parcel
         * constructor below must read them in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeParcelable(this.workLocation, flags);
            dest.writeParcelable(this.pickUpAddress, flags);
            dest.writeParcelable(this.deliveryAddress, flags);
        }

        /**
         * No-argument constructor used by Gson and by callers; all three addresses start null.
         */
        public Addresses() {
        }

        /**
         * Each read uses the Address class loader so the stored class name resolves.
         */
        protected Addresses(Parcel in) {
            this.workLocation = in.readParcelable(Address.class.getClassLoader());
            this.pickUpAddress = in.readParcelable(Address.class.getClassLoader());
            this.deliveryAddress = in.readParcelable(Address.class.getClassLoader());
        }

        /**
         * Lets the framework rebuild Addresses, including when OrderDetails reads its addresses
         * field.
         */
        public static final Parcelable.Creator<Addresses> CREATOR = new Parcelable.Creator<Addresses>() {
            @Override
            public Addresses createFromParcel(Parcel source) {
                return new Addresses(source);
            }

            @Override
            public Addresses[] newArray(int size) {
                return new Addresses[size];
            }
        };
    }
}
