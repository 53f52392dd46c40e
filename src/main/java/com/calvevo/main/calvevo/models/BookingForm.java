/*
 * Holds one booking-form field's FieldName, FieldType, FieldOptions and SNo as strings, plus the
 * Android view paired with it. The view is transient, so Java serialization skips it, and a copy
 * rebuilt from serialized form has a null view until setView is called again.
 */
package com.calvevo.main.calvevo.models;

import android.view.View;

import java.io.Serializable;

/**
 * One field of the booking form and the view it is shown in; the view is not passed between
 * screens.
 */
public class BookingForm implements Serializable {
    public String FieldName;
    public String FieldType;
    public String FieldOptions;
    public String SNo;
    /**
     * View is not Serializable, so without transient, serializing this object would throw
     * NotSerializableException.
     */
    private transient View view;

    public String getFieldName() {
        return FieldName;
    }

    public void setFieldName(String fieldName) {
        FieldName = fieldName;
    }

    public String getFieldType() {
        return FieldType;
    }

    public void setFieldType(String fieldType) {
        FieldType = fieldType;
    }

    public String getFieldOptions() {
        return FieldOptions;
    }

    public void setFieldOptions(String fieldOptions) {
        FieldOptions = fieldOptions;
    }

    public String getSNo() {
        return SNo;
    }

    public void setSNo(String SNo) {
        this.SNo = SNo;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
