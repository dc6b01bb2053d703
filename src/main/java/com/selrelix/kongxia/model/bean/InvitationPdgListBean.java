/*
 * Holds one batch of invitations under data, together with the display values returned with them:
 * rent tip and title strings, an icon URL with a show flag, a boolean flag, and a set of string
 * lists for each side. No field has SerializedName, so Gson fills each field from the key with the
 * same name. Renaming a field, including the spellings girllTipBotmTextArr and manlTipBotmTextArr,
 * changes the key it reads. Nothing here combines or checks the values.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

public class InvitationPdgListBean extends BaseBean implements Serializable{

    private String rent_tip;
    private String rent_title;
    /**
     * A payload without this key leaves it false; its getter is isPdgWgShow, following the boolean
     * naming.
     */
    private boolean pdgWgShow;
    private String iconUrl;
    /**
     * Reads as false when the key is missing, whatever iconUrl holds.
     */
    private boolean showIcon;
    private List<String> girllTipBotmTextArr;
    private List<String> girlTipTopTextArr;
    private List<String> girlTipTopTitleTextArr;
    /**
     * manBtn and girlBtn are string lists of any length; nothing here pairs their entries with the
     * tip lists.
     */
    private List<String> manBtn;
    private List<String> manTipTopTextArr;
    private List<String> manTipTopTitleTextArr;
    private List<String> manlTipBotmTextArr;
    /**
     * Each element is parsed with InvitationBean's field mapping, so every entry also takes
     * distance from address_city_name.
     */
    private List<InvitationBean> data;

    public List<InvitationBean> getData() {
        return data;
    }

    public void setData(List<InvitationBean> data) {
        this.data = data;
    }

    public List<String> getManTipTopTitleTextArr() {
        return manTipTopTitleTextArr;
    }

    public void setManTipTopTitleTextArr(List<String> manTipTopTitleTextArr) {
        this.manTipTopTitleTextArr = manTipTopTitleTextArr;
    }

    public List<String> getManTipTopTextArr() {
        return manTipTopTextArr;
    }

    public void setManTipTopTextArr(List<String> manTipTopTextArr) {
        this.manTipTopTextArr = manTipTopTextArr;
    }

    public List<String> getManlTipBotmTextArr() {
        return manlTipBotmTextArr;
    }

    public void setManlTipBotmTextArr(List<String> manlTipBotmTextArr) {
        this.manlTipBotmTextArr = manlTipBotmTextArr;
    }

    public List<String> getManBtn() {
        return manBtn;
    }

    public void setManBtn(List<String> manBtn) {
        this.manBtn = manBtn;
    }

    public List<String> getGirlTipTopTitleTextArr() {
        return girlTipTopTitleTextArr;
    }

    public void setGirlTipTopTitleTextArr(List<String> girlTipTopTitleTextArr) {
        this.girlTipTopTitleTextArr = girlTipTopTitleTextArr;
    }

    public List<String> getGirlTipTopTextArr() {
        return girlTipTopTextArr;
    }

    public void setGirlTipTopTextArr(List<String> girlTipTopTextArr) {
        this.girlTipTopTextArr = girlTipTopTextArr;
    }

    public List<String> getGirllTipBotmTextArr() {
        return girllTipBotmTextArr;
    }

    public void setGirllTipBotmTextArr(List<String> girllTipBotmTextArr) {
        this.girllTipBotmTextArr = girllTipBotmTextArr;
    }

    public List<String> getGirlBtn() {
        return girlBtn;
    }

    public void setGirlBtn(List<String> girlBtn) {
        this.girlBtn = girlBtn;
    }

    /**
     * Declared after its accessors; Gson fills it from the girlBtn key.
     */
    private List<String> girlBtn;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public boolean isPdgWgShow() {
        return pdgWgShow;
    }

    public void setPdgWgShow(boolean pdgWgShow) {
        this.pdgWgShow = pdgWgShow;
    }

    public String getRent_title() {
        return rent_title;
    }

    public void setRent_title(String rent_title) {
        this.rent_title = rent_title;
    }

    public String getRent_tip() {
        return rent_tip;
    }

    public void setRent_tip(String rent_tip) {
        this.rent_tip = rent_tip;
    }
}
