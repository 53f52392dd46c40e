/*
 * Collects the data for one album in a single Serializable object: identifiers and counts as boxed
 * Longs, names and image or path strings, five lists of related models, layout margins, two flags,
 * sample code and password pairs, and contact and link text. Every accessor reads or writes its
 * field directly, with no validation or copying, so the public fields and the accessors are two
 * views of the same state. References and lists stay null until set, while the margins and flags
 * start with the defaults declared on them.
 */
package com.calvevo.main.calvevo.models;

import java.io.Serializable;
import java.util.ArrayList;

public class InnerAlbumsListModel implements Serializable {

    public String password;
    public String DMMusic;
    /**
     * ID, NoOfPhotos and PhotographerID are boxed Longs, so each getter can return null, and
     * unboxing that result throws NullPointerException.
     */
    public Long ID;
    public Long NoOfPhotos;
    public Long PhotographerID;
    public String Code;
    public String Name;
    public String PhotographerName;
    public String CoverPath;
    public String CoverImg;
    public String PhotoPath;
    public String FlipCoverImg;

    /**
     * Each list is stored by reference: setFiles and the other list setters keep the caller's
     * list, and the getters hand back that same list, so adding or removing items through either
     * side changes this album.
     */
    public ArrayList<FilesModel> Files;
    public ArrayList<FolderModel> Folders;
    public ArrayList<FinishModel>  Finish;
    public ArrayList<PagesModel> Pages;
    public ArrayList<SizeModel> Sizes;


    /**
     * Both margins default to 0 and, being primitives, can never be null, unlike the boxed Long
     * fields.
     */
    public float leftRightMargin = 0;
    public float topBottomMargin = 0;
    /**
     * IsForSelection starts true and IsDownloaded starts false; their accessors drop the Is
     * prefix, as isForSelection/setForSelection and isDownloaded/setDownloaded.
     */
    public boolean IsForSelection =true;
    public boolean IsDownloaded=false;



    /**
     * Two code and password pairs declared on one line each; every one of the four has its own
     * getter and setter below.
     */
    public String SampleAlbumCode, SampleAlbumPassword;
    public String SampleFlipbookCode, SampleFlipbookPassword;

    /**
     * Ten String fields declared together, each with a plain getter and setter pair below; none is
     * checked for format.
     */
    public String AboutUsText,AboutUsHeaderIMG,ContactUsText,ContactUsHeaderIMG,Email,PhoneNo,Address,WebsiteURL,FacebookURL,InstagramURL;

    public String getWebsiteURL() {
        return WebsiteURL;
    }

    public void setWebsiteURL(String websiteURL) {
        WebsiteURL = websiteURL;
    }

    public String getFacebookURL() {
        return FacebookURL;
    }

    public void setFacebookURL(String facebookURL) {
        FacebookURL = facebookURL;
    }

    public String getInstagramURL() {
        return InstagramURL;
    }

    public void setInstagramURL(String instagramURL) {
        InstagramURL = instagramURL;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getAboutUsText() {
        return AboutUsText;
    }

    public void setAboutUsText(String aboutUsText) {
        AboutUsText = aboutUsText;
    }

    public String getAboutUsHeaderIMG() {
        return AboutUsHeaderIMG;
    }

    public void setAboutUsHeaderIMG(String aboutUsHeaderIMG) {
        AboutUsHeaderIMG = aboutUsHeaderIMG;
    }

    public String getContactUsText() {
        return ContactUsText;
    }

    public void setContactUsText(String contactUsText) {
        ContactUsText = contactUsText;
    }

    public String getContactUsHeaderIMG() {
        return ContactUsHeaderIMG;
    }

    public void setContactUsHeaderIMG(String contactUsHeaderIMG) {
        ContactUsHeaderIMG = contactUsHeaderIMG;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getSampleAlbumCode() {
        return SampleAlbumCode;
    }

    public void setSampleAlbumCode(String sampleAlbumCode) {
        SampleAlbumCode = sampleAlbumCode;
    }

    public String getSampleAlbumPassword() {
        return SampleAlbumPassword;
    }

    public void setSampleAlbumPassword(String sampleAlbumPassword) {
        SampleAlbumPassword = sampleAlbumPassword;
    }

    public String getSampleFlipbookCode() {
        return SampleFlipbookCode;
    }

    public void setSampleFlipbookCode(String sampleFlipbookCode) {
        SampleFlipbookCode = sampleFlipbookCode;
    }

    public String getSampleFlipbookPassword() {
        return SampleFlipbookPassword;
    }

    public void setSampleFlipbookPassword(String sampleFlipbookPassword) {
        SampleFlipbookPassword = sampleFlipbookPassword;
    }

    /**
     * Returns null until setPages has been called, so callers that iterate the result must check
     * it first.
     */
    public ArrayList<PagesModel> getPages() {
        return Pages;
    }

    public void setPages(ArrayList<PagesModel> pages) {
        Pages = pages;
    }

    public String getFlipCoverImg() {
        return FlipCoverImg;
    }

    public void setFlipCoverImg(String flipCoverImg) {
        FlipCoverImg = flipCoverImg;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDMMusic() {
        return DMMusic;
    }

    public void setDMMusic(String DMMusic) {
        this.DMMusic = DMMusic;
    }

    /**
     * Margins are stored as floats exactly as given; negative values are not rejected.
     */
    public float getLeftRightMargin() { return leftRightMargin; }

    public void setLeftRightMargin(float leftRightMargin) { this.leftRightMargin = leftRightMargin; }

    public float getTopBottomMargin() { return topBottomMargin; }

    public void setTopBottomMargin(float topBottomMargin) { this.topBottomMargin = topBottomMargin; }

    public ArrayList<SizeModel> getSizes() { return Sizes; }

    public void setSizes(ArrayList<SizeModel> sizes) { Sizes = sizes; }

    public ArrayList<FinishModel> getFinish() { return Finish; }

    public void setFinish(ArrayList<FinishModel> finish) { Finish = finish; }

    public ArrayList<FolderModel> getFolders() { return Folders; }

    public void setFolders(ArrayList<FolderModel> folders) { Folders = folders; }

    /**
     * Returns null when no list was set, and an empty list when one was set with no entries.
     */
    public ArrayList<FilesModel> getFiles() { return Files; }

    public void setFiles(ArrayList<FilesModel> files) { Files = files; }

    public Long getID() { return ID; }
    public void setID(Long ID) { this.ID = ID; }

    public Long getNoOfPhotos() { return NoOfPhotos; }
    public void setNoOfPhotos(Long noOfPhotos) { NoOfPhotos = noOfPhotos; }

    public Long getPhotographerID() { return PhotographerID; }
    public void setPhotographerID(Long photographerID) { PhotographerID = photographerID; }

    public String getCode() { return Code; }
    public void setCode(String code) { Code = code; }

    public String getName() { return Name; }
    public void setName(String name) { Name = name; }

    public String getPhotographerName() { return PhotographerName; }
    public void setPhotographerName(String photographerName) { PhotographerName = photographerName; }

    public String getCoverPath() { return CoverPath; }
    public void setCoverPath(String coverPath) { CoverPath = coverPath; }

    public String getCoverImg() { return CoverImg; }
    public void setCoverImg(String coverImg) { CoverImg = coverImg; }

    public String getPhotoPath() { return PhotoPath; }
    public void setPhotoPath(String photoPath) { PhotoPath = photoPath; }

    /**
     * Reports the IsForSelection flag, which stays true unless setForSelection(false) is called.
     */
    public boolean isForSelection() { return IsForSelection; }
    public void setForSelection(boolean forSelection) { IsForSelection = forSelection; }

    /**
     * Reports IsDownloaded, which is false until setDownloaded(true) is called.
     */
    public boolean isDownloaded() { return IsDownloaded; }
    public void setDownloaded(boolean downloaded) { IsDownloaded = downloaded; }
}
