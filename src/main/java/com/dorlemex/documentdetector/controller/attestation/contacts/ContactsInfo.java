/*
 * Gson-serializable bundle of a chip flag and an array of Contact records, written under the keys
 * "hasChip" and "contacts".
 */
package com.dorlemex.documentdetector.controller.attestation.contacts;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactsInfo implements Serializable{

    /**
     * A boxed Boolean, so null is a possible value, and callers of getHasChip must check it before
     * unboxing.
     */
    @SerializedName("hasChip")
    private final Boolean hasChip;

    @SerializedName("contacts")
    private final Contact[] contacts;

    public ContactsInfo(Boolean hasChip, Contact[] contacts){

        this.hasChip = hasChip;
        this.contacts = contacts;
    }

    public Contact[] getContacts() {
        return contacts;
    }

    public Boolean getHasChip() {
        return hasChip;
    }
}
