/*
 * Sugar ORM record mapped to supptomer_table that holds one contact with its phone number, country
 * code, name, type, balance, notes, a trashed flag and an optional image URI. Text fields default
 * to empty and balance defaults to "0", so reading a new record gives no null values. Readers such
 * as the supplier dialog adapter join country_code and number for display and treat an empty
 * image_uri as meaning no picture.
 */
package com.priroren.pkbaseplanstockmanager.database.contacts;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;
import com.orm.dsl.Unique;

@Table(name = "supptomer_table")
public class ContactsTable extends SugarRecord {

    @Unique
    @Column(name = "number")
    String number = "";
    @Unique
    @Column(name = "country_code")
    String country_code = "";
    @Column(name = "supptomer_name")
    String supptomer_name = "";
    @Column(name = "supptomer_type")
    String supptomer_type = "";
    @Column(name = "balance_status")
    String balance_status = "";
    /**
     * Kept as text with a default of "0"; callers parse it for arithmetic.
     */
    @Column(name = "balance")
    String balance = "0";
    @Column(name = "notes")
    String notes= "";
    /**
     * The only non-String column; it defaults to false for new contacts.
     */
    @Column(name = "trashed")
    boolean trashed = false;
    /**
     * An empty value is the no-image case that callers test for before loading a picture.
     */
    @Column(name = "image_uri")
    String image_uri = "";


    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getImage_uri() {
        return image_uri;
    }

    public void setImage_uri(String image_uri) {
        this.image_uri = image_uri;
    }

    public boolean isTrashed() {
        return trashed;
    }

    public void setTrashed(boolean trashed) {
        this.trashed = trashed;
    }

    /**
     * Accessor names here use camel case while the field names use underscores; the stored column
     * is balance_status.
     */
    public String getBalanceStatus() {
        return balance_status;
    }

    public void setBalanceStatus(String balance_status) {
        this.balance_status = balance_status;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSupptomerName() {
        return supptomer_name;
    }

    public void setSupptomerName(String supptomer_name) {
        this.supptomer_name = supptomer_name;
    }

    public String getSupptomerType() {
        return supptomer_type;
    }

    public void setSupptomerType(String supptomer_type) {
        this.supptomer_type = supptomer_type;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

}
