package com.calvevo.main.calvevo.models;

import java.io.Serializable;

/**
 * Reply of the booking service; Data is a JSON text.
 */
public class Res implements Serializable {
    /**
     * Data holds JSON text that still needs to be parsed.
     */
    public String Code;
    public String Message;
    public String Data;

    public String getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public String getData() {
        return Data;
    }
}
