/*
 * Holds profile data in private fields: first name, last name, phone, email and profile image URL.
 * Each getter returns "" for a missing value, so none of them returns null.
 */
package com.quarovan.rorbibleipadadhoc.model;

public class EditProfilePOJO {

    private String Firstname;
    private String Lastname;
    private String Phone;
    private String Email;
    private String ProfileImageURL;

    public String getPhone() {
        return Phone == null ? "" : Phone;
    }

    public String getEmail() {
        return Email == null ? "" : Email;
    }

    public String getFirstname() {
        return Firstname == null ? "" : Firstname;
    }

    public String getLastname() {
        return Lastname == null ? "" : Lastname;
    }

    public String getProfileImageUrl() {
        return ProfileImageURL == null ? "" : ProfileImageURL;
    }
}
