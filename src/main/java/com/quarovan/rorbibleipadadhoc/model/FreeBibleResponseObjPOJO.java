/*
 * Wraps one FreeBiblePOJO as userData. The getter returns null until a value is set.
 */
package com.quarovan.rorbibleipadadhoc.model;

public class FreeBibleResponseObjPOJO {

    FreeBiblePOJO userData;

    public FreeBiblePOJO getUserData() {
        return userData;
    }

    public void setUserData(FreeBiblePOJO userData) {
        this.userData = userData;
    }

}
