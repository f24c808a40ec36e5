/*
 * Pairs a device identifier with an email address, both held as public Strings.
 */
package com.quarovan.rorbibleipadadhoc.model;

public class PushWelcomeFreebiesPOJO {
    public String deviceUDID;
    public String email;
}
