/*
 * Serializable pair of ID and Name, both public, with getters only.
 */
package com.calvevo.main.calvevo.models;

import java.io.Serializable;

public class SizeModel implements Serializable {
    public String ID;
    public String Name;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
