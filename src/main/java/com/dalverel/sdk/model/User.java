package com.dalverel.sdk.model;

public class User {

    private String firstName;
    private String lastName;
    private String email;
    private String username;
    private String password;
    private String mobileNo;
    private String verifiedMobileNo;
    private String deviceId;
    private String deviceLocation;
    private String redId;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getVerifiedMobileNo() {
        return verifiedMobileNo;
    }

    public void setVerifiedMobileNo(String verifiedMobileNo) {
        this.verifiedMobileNo = verifiedMobileNo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceLocation(String deviceLocation) {
        this.deviceLocation = deviceLocation;
    }

    public void setRedId(String redId) {
        this.redId = redId;
    }
}
