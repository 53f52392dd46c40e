/*
 * Collects one order or selection in public string fields: album, size, print finish, count,
 * contact and address details and Razorpayref, each filled through its setter. Items lists the
 * photos, one Item each with its quantity. Every value stays a string, and nothing here checks or
 * parses it.
 */
package com.calvevo.main.calvevo.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Body of an order or a selection sent to the service.
 */
public class finalOrderCart implements Serializable {
    public String AlbumID;
    public String Size;
    public String PrintFinish;
    /**
     * The count is kept as text and never parsed here, so any string is stored as it is.
     */
    public String NoOfPrints;
    public String Name;
    public String Phone;
    public String Email;
    public String AddressLine1;
    public String AddressLine2;
    public String City;
    public String Province;
    public String Postcode;
    public String Razorpayref;
    /**
     * Null until setItems is called.
     */
    public ArrayList<Item> Items;

    public void setAlbumID(String albumID) {
        AlbumID = albumID;
    }

    public void setSize(String size) {
        Size = size;
    }

    public void setPrintFinish(String printFinish) {
        PrintFinish = printFinish;
    }

    public void setNoOfPrints(String noOfPrints) {
        NoOfPrints = noOfPrints;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setAddressLine1(String addressLine1) {
        AddressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        AddressLine2 = addressLine2;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public void setPostcode(String postcode) {
        Postcode = postcode;
    }

    public void setRazorpayref(String razorpayref) {
        Razorpayref = razorpayref;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up here.
     */
    public void setItems(ArrayList<Item> items) {
        Items = items;
    }
}
