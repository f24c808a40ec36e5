/*
 * Captures a sign-in response (user ID, status, message and names) in private fields. Each getter
 * returns an empty string in place of null, so callers can test the values without a null check.
 */
package com.quarovan.rorbibleipadadhoc.model;

/**
 * For Capturing SignIn Response
 */

@SuppressWarnings({"ALL"})
public class SignInPOJO {

    private String UserID;
    private String Status;
    private String Message;
    private String firstname;
    private String lastname;

    public String getUserID() {
        return UserID == null ? "" : UserID;
    }

    public String getStatus() {
        return Status == null ? "" : Status;
    }

    public String getMessage() {
        return Message == null ? "" : Message;
    }

    public String getFirstname() {
        return firstname == null ? "" : firstname;
    }

    public String getLastname() {
        return lastname == null ? "" : lastname;
    }
}
