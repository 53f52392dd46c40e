/*
 * Describes one page with a boxed id, image and path strings, a DMID string, an extension string
 * and a like flag, each exposed directly and through its accessors.
 */
package com.calvevo.main.calvevo.models;

import java.io.Serializable;

public class PagesModel implements Serializable {
    public Long ID;
    public String Img;
    public String Path;
    public String DMID;
    /**
     * The field isLike and the method isLike() share a name, which Java allows because fields and
     * methods live in separate namespaces; the flag starts false.
     */
    public boolean isLike=false;
    public String Ext;

    public String getExt() {
        return Ext;
    }

    public void setExt(String ext) {
        Ext = ext;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public String getDMID() {
        return DMID;
    }

    public void setDMID(String DMID) {
        this.DMID = DMID;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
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

}
