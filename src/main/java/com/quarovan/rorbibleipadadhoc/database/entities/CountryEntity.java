/*
 * Plain id and name pair for a country, both defaulting to "".
 */
package com.quarovan.rorbibleipadadhoc.database.entities;

public class CountryEntity {
    public CountryEntity(){

    }
    public String id = "";
    public String name = "";
}
