/*
 * Carries a user's email and device id along with a raw JSON string. All three go through plain
 * accessors with no checks, so any value that was never set comes back null.
 */
package com.quarovan.rorbibleipadadhoc.model;

public class FreeUser {

    private String email;
    private String deviceudid;
    String jsonData;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDeviceudid() {
        return deviceudid;
    }

    public void setDeviceudid(String deviceudid) {
        this.deviceudid = deviceudid;
    }

    public void setJsonData(String data) {
        this.jsonData = data;
    }

    public String getJsonData() {
        return this.jsonData;
    }

}
