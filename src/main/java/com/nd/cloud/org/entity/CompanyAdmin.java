/*
 * A plain bean for one company administrator: the company id and the person's id and name, each
 * with a getter and setter.
 */
package com.nd.cloud.org.entity;

/**
 * An administrator of a company.
 */
public class CompanyAdmin {
    private long comId;
    private long personId;
    private String personName;

    public long getComId() {
        return comId;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
}
