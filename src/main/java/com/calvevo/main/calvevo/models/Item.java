package com.calvevo.main.calvevo.models;

import java.io.Serializable;

public class Item implements Serializable {
    public String Key;
    public String Value;

    public void setKey(String key) {
        Key = key;
    }

    public void setValue(String value) {
        Value = value;
    }
}
