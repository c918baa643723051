/*
 * Plain in-memory holder for sale, purchase, return and contact data shared across the app;
 * ContactsService reaches it through ParentController.cacheData. Each setter replaces the stored
 * reference, and each getter returns that same object rather than a copy. Changes a caller makes
 * to a returned list therefore change the cache. List fields start as empty lists and the two
 * invoice objects start as null.
 */
package com.priroren.pkbaseplanstockmanager.utility;

import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.database.SalesTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;

import java.util.ArrayList;
import java.util.List;

public class CacheData  {

    public CacheData() {
    }



    /**
     * Fields are package-private, so other classes in the utility package can read or replace them
     * without the accessors.
     */
    List<SalesTable> salesTableList = new ArrayList<SalesTable>();
    List<PurchaseTable> purchaseTableList = new ArrayList<PurchaseTable>();




    List<SalesTable> salesReturnList = new ArrayList<SalesTable>();
    List<PurchaseTable> purchaseReturnList = new ArrayList<PurchaseTable>();
    /**
     * Stays null until a caller stores an invoice, so readers must handle null.
     */
    SaleInvoiceTable saleReturnInvoiceObject=null;

    PurchaseInvoiceTable purchaseReturnInvoiceObject=null;

    /**
     * Filled by ContactsService.processData together with the names list below, which matches it
     * index for index.
     */
    List<ContactsTable> supplierCacheList=new ArrayList<>();
    List<String> supplierCacheNamesList=new ArrayList<>();

    List<ContactsTable> employeeCacheList=new ArrayList<>();
    List<String> employeeCacheNamesList=new ArrayList<>();


    List<ContactsTable> customerCacheList=new ArrayList<>();
    List<String> customerCacheNamesList=new ArrayList<>();


    /**
     * Untyped list, so readers must cast each element themselves.
     */
    List<Object> selectedFriendList = new ArrayList<Object>();

    public SaleInvoiceTable getSaleReturnInvoiceObject() {
        return saleReturnInvoiceObject;
    }

    public void setSaleReturnInvoiceObject(SaleInvoiceTable saleReturnInvoiceObject) {
        this.saleReturnInvoiceObject = saleReturnInvoiceObject;
    }

    public PurchaseInvoiceTable getPurchaseReturnInvoiceObject() {
        return purchaseReturnInvoiceObject;
    }

    public void setPurchaseReturnInvoiceObject(PurchaseInvoiceTable purchaseReturnInvoiceObject) {
        this.purchaseReturnInvoiceObject = purchaseReturnInvoiceObject;
    }

    public List<SalesTable> getSalesReturnList() {
        return salesReturnList;
    }

    public void setSalesReturnList(List<SalesTable> salesReturnList) {
        this.salesReturnList = salesReturnList;
    }

    public List<PurchaseTable> getPurchaseReturnList() {
        return purchaseReturnList;
    }

    public void setPurchaseReturnList(List<PurchaseTable> purchaseReturnList) {
        this.purchaseReturnList = purchaseReturnList;
    }

    /**
     * Returns the live list; adding to it changes what every other reader sees.
     */
    public List<ContactsTable> getSupplierCacheList() {
        return supplierCacheList;
    }

    /**
     * A later processData call replaces this reference with a fresh query result, so lists fetched
     * earlier go stale.
     */
    public void setSupplierCacheList(List<ContactsTable> supplierCacheList) {
        this.supplierCacheList = supplierCacheList;
    }

    public List<String> getSupplierCacheNamesList() {
        return supplierCacheNamesList;
    }

    public void setSupplierCacheNamesList(List<String> supplierCacheNamesList) {
        this.supplierCacheNamesList = supplierCacheNamesList;
    }

    public List<ContactsTable> getCustomerCacheList() {
        return customerCacheList;
    }

    public void setCustomerCacheList(List<ContactsTable> customerCacheList) {
        this.customerCacheList = customerCacheList;
    }

    public List<String> getCustomerCacheNamesList() {
        return customerCacheNamesList;
    }

    public void setCustomerCacheNamesList(List<String> customerCacheNamesList) {
        this.customerCacheNamesList = customerCacheNamesList;
    }

    public List<PurchaseTable> getPurchaseTableList() {
        return purchaseTableList;
    }

    public void setPurchaseTableList(List<PurchaseTable> purchaseTableList) {
        this.purchaseTableList = purchaseTableList;
    }

    public List<SalesTable> getSalesTableList() {
        return salesTableList;
    }

    public void setSalesTableList(List<SalesTable> salesTableList) {
        this.salesTableList = salesTableList;
    }

    /**
     * Returns the stored list itself, so edits made through it are shared.
     */
    public List<Object> getSelectedFriendList() {
        return selectedFriendList;
    }

    public void setSelectedFriendList(List<Object> selectedFriendList) {
        this.selectedFriendList = selectedFriendList;
    }

    public List<ContactsTable> getEmployeeCacheList() {
        return employeeCacheList;
    }

    public void setEmployeeCacheList(List<ContactsTable> employeeCacheList) {
        this.employeeCacheList = employeeCacheList;
    }

    public List<String> getEmployeeCacheNamesList() {
        return employeeCacheNamesList;
    }

    public void setEmployeeCacheNamesList(List<String> employeeCacheNamesList) {
        this.employeeCacheNamesList = employeeCacheNamesList;
    }

    /**
     * Filled by ContactsService.addContactsToCache with contacts that have a type first, followed
     * by contacts of type 'nan'.
     */
    List<ContactsTable> contactList=new ArrayList<>();

    public List<ContactsTable> getContactList() {
        return contactList;
    }

    /**
     * Replaces the list wholesale; passing null makes later getContactList calls return null.
     */
    public void setContactList(List<ContactsTable> contactList) {
        this.contactList = contactList;
    }
}
