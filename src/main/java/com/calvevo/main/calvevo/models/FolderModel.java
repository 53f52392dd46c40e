/*
 * Serializable pair of Name and Img, both public, with getters only.
 */
package com.calvevo.main.calvevo.models;

import java.io.Serializable;

public class FolderModel implements Serializable {
    public String Name;
    public String Img;

    public String getName() {
        return Name;
    }

    public String getImg() {
        return Img;
    }
}
