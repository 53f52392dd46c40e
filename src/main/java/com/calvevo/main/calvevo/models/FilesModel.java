/*
 * Describes one file entry with an id, an image string, a cart quantity, a folder name and a
 * downloaded flag, each read and written directly through its accessors.
 */
package com.calvevo.main.calvevo.models;

import java.io.Serializable;

public class FilesModel implements Serializable {

    public Long ID;
    public String Img;
    public Long CartQty;
    public String Folder;
    /**
     * Starts false until setDownloaded changes it.
     */
    public boolean IsDownloaded = false;

    public String getFolder() {
        return Folder;
    }

    public void setFolder(String folder) {
        Folder = folder;
    }

    public Long getCartQty() {
        return CartQty;
    }

    /**
     * Takes a primitive long that is boxed into the Long field; getCartQty returns null if this
     * was never called, and unboxing that null throws NullPointerException.
     */
    public void setCartQty(long cartQty) {
        CartQty = cartQty;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public boolean isDownloaded() {
        return IsDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        IsDownloaded = downloaded;
    }
}
