/*
 * The library's contact also carries emails, addresses and other fields.
 */
package com.tomash.androidcontacts.contactgetter.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the contacts library's contact: a name and its phone numbers.
 */
public class ContactData {

    private String compositeName;
    private List<PhoneNumber> phoneList = new ArrayList<>();

    public String getCompositeName() {
        return compositeName;
    }

    public void setCompositeName(String compositeName) {
        this.compositeName = compositeName;
    }

    public List<PhoneNumber> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<PhoneNumber> phoneList) {
        this.phoneList = phoneList;
    }
}
