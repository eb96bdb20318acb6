/*
 * Serializable contact record whose name and phone numbers Gson writes under the keys "name" and
 * "phoneNumbers". Only the numbers have a getter, and it returns the stored array itself.
 */
package com.dorlemex.documentdetector.controller.attestation.contacts;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Contact implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("phoneNumbers")
    private final String[] phoneNumbers;

    public Contact(String name, String[] phoneNumbers){

        this.name = name;
        this.phoneNumbers = phoneNumbers;
    }

    public String[] getPhoneNumbers() {
        return phoneNumbers;
    }
}
