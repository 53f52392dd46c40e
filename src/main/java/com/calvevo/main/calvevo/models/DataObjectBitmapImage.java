/*
 * Holds a list of BitmapImage wrappers that is null until set; the setter keeps the caller's list,
 * so later changes to it show through the getter.
 */
package com.calvevo.main.calvevo.models;

import java.io.Serializable;
import java.util.ArrayList;

public class DataObjectBitmapImage implements Serializable
{
    public ArrayList<BitmapImage>arrData;

    public ArrayList<BitmapImage> getArrData() {
        return arrData;
    }

    public void setArrData(ArrayList<BitmapImage> arrData) {
        this.arrData = arrData;
    }
}
