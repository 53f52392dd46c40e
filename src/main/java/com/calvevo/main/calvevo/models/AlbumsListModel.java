/*
 * Holds one result record made of seven public String fields and a nested InnerAlbumsListModel,
 * which is reachable only through getData and setData. Each accessor reads or writes its field
 * directly, with no parsing or checks, so every field stays null until it is set.
 */
package com.calvevo.main.calvevo.models;

import java.io.Serializable;

public class AlbumsListModel implements Serializable {
    public String Result;
    public String Message;
    /**
     * Rate, LineAmount, Shipping, Taxes and TotalAmount are all Strings, so any arithmetic on them
     * needs the caller to parse them first.
     */
    public String Rate;
    public String LineAmount;
    public String Shipping;
    public String Taxes;
    public String TotalAmount;

    /**
     * Unlike the String fields, Data is private; setData stores the given object itself, and
     * getData returns that same reference.
     */
    private InnerAlbumsListModel Data;


    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public String getLineAmount() {
        return LineAmount;
    }

    public void setLineAmount(String lineAmount) {
        LineAmount = lineAmount;
    }

    public String getShipping() {
        return Shipping;
    }

    public void setShipping(String shipping) {
        Shipping = shipping;
    }

    public String getTaxes() {
        return Taxes;
    }

    public void setTaxes(String taxes) {
        Taxes = taxes;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getResult() {
        return Result;
    }
    public void setResult(String result) {
        Result = result;
    }

    public InnerAlbumsListModel getData() {
        return Data;
    }

    public void setData(InnerAlbumsListModel data) {
        Data = data;
    }


}
