/*
 * A plain bean for one invitation to a company. Besides the two strings that identify it when it
 * is answered, it holds the company id and name, the inviter's name, a mobile number and an
 * integer state, each with a getter and setter.
 */
package com.nd.cloud.org.entity;

/**
 * An invitation to join a company; comIdPw and personIdPw identify it when it is answered.
 */
public class CompanyInvite {
    private String comIdPw;
    private String personIdPw;
    private long comId;
    private String comName;
    private String inviterName;
    private String mobile;
    private int state;

    public String getComIdPw() {
        return comIdPw;
    }

    public void setComIdPw(String comIdPw) {
        this.comIdPw = comIdPw;
    }

    public String getPersonIdPw() {
        return personIdPw;
    }

    public void setPersonIdPw(String personIdPw) {
        this.personIdPw = personIdPw;
    }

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

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
