package com.quarovan.rorbibleipadadhoc.sponsorship.models;

import com.google.gson.annotations.SerializedName;

/**
 * Giving profile of a user (giving/userDetails.php).
 */
public class UserDetails {

    private String email;
    @SerializedName("fullname")
    private String fullName;
    private String phone;
    private String profileImageUrl;

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    /**
     * Answer of the giving capture/callback calls: status "1" when stored.
     */
    public static class UploadPaymentReponse {

        private String status;

        public String getStatus() {
            return status;
        }
    }
}
