/*
 * A plain bean for one company record: its numeric id, its full and short names, its address and
 * its telephone, each with a getter and setter.
 */
package com.nd.cloud.org.entity;

/**
 * A company as the company API stores it.
 */
public class OrgCompany {
    private long comId;
    private String comName;
    private String shortName;
    private String address;
    private String telephone;

    public long getComId() {
        return comId;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
