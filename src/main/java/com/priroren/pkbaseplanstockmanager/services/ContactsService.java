/*
 * Started service that makes sure at least one contact exists for each of the types customer,
 * supplier and employee, inserting a placeholder where a type has none. It then reloads contacts
 * into ParentController.cacheData: the full list, plus per-type lists and name lists. Finally it
 * stops itself. The database work runs inside onStartCommand, on the thread the system delivers it
 * on. The two static loaders can also be called elsewhere to refresh the cache without starting
 * the service.
 */
package com.priroren.pkbaseplanstockmanager.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.util.ArrayList;
import java.util.List;

public class ContactsService extends Service {



    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so only startService-style use works.
        return null;
    }

    @Override
    public synchronized int onStartCommand(final Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
        addOtherContact();

        // If the system kills the service, it is not recreated; seeding and caching run again only
        // on the next explicit start.
        return Service.START_NOT_STICKY;
    }



    /**
     * The existence checks filter only by supptomer_type and not by trashed. A type whose contacts
     * are all trashed therefore counts as present and gets no placeholder.
     */
    public synchronized void addOtherContact(){

        String[] customerType={"customer"};
        String[] supplierType={"supplier"};
        String[] employeeType={"employee"};
        List<ContactsTable> customerContacts= ContactsTable.find(ContactsTable.class,"supptomer_type = ?",customerType);
        List<ContactsTable> supplierContacts=ContactsTable.find(ContactsTable.class,"supptomer_type = ?",supplierType);
        List<ContactsTable> employeeContacts=ContactsTable.find(ContactsTable.class,"supptomer_type = ?",employeeType);


        // A type gets a placeholder only when its lookup returns null or an empty list, so
        // repeated starts do not duplicate the defaults.
        if(customerContacts==null||customerContacts.size()==0){


            ContactsTable contactsTable=new ContactsTable();
            contactsTable.setCountry_code("+00");
            contactsTable.setNumber("00000000000");
            contactsTable.setSupptomerName("Walk-In Customer");
            contactsTable.setBalanceStatus("Cr");
            contactsTable.setSupptomerType("customer");
            contactsTable.save();

        }
        if(supplierContacts==null||supplierContacts.size()==0){


            ContactsTable contactsTable=new ContactsTable();
            contactsTable.setCountry_code("+00");
            contactsTable.setNumber("00000000000");
            contactsTable.setSupptomerName("Walk-In Supplier");
            contactsTable.setBalanceStatus("Cr");
            contactsTable.setSupptomerType("supplier");
            contactsTable.save();

        }
        if(employeeContacts==null||employeeContacts.size()==0){


            ContactsTable contactsTable=new ContactsTable();
            contactsTable.setCountry_code("+00");
            contactsTable.setNumber("00000000000");
            contactsTable.setSupptomerName("Shop Owner");
            contactsTable.setBalanceStatus("Cr");
            contactsTable.setSupptomerType("employee");
            contactsTable.save();

        }


        // Caching runs after seeding so that newly inserted placeholders appear in the cache.
        // stopSelf is called last, after all work is done.
        addContactsToCache();
        processData();
        stopSelf();
    }


    /**
     * Builds a new list that replaces the cached contact list. Non-trashed contacts whose type is
     * not 'nan' come first, sorted by name, followed by 'nan' contacts, also sorted by name. For
     * example, customer "Bob", supplier "Cy" and nan "Ann" give the order Bob, Cy, Ann.
     */
    public synchronized static void addContactsToCache(){

        List<ContactsTable> contactsTables=new ArrayList<>();

        List<ContactsTable> contactsTablesDone = ContactsTable.findWithQuery(ContactsTable.class, "SELECT * FROM supptomer_table WHERE trashed == 0 AND supptomer_type != 'nan' ORDER BY supptomer_name ASC ", (String[]) null);

        List<ContactsTable> contactsTablesnan = ContactsTable.findWithQuery(ContactsTable.class, "SELECT * FROM supptomer_table WHERE trashed == 0 AND supptomer_type == 'nan' ORDER BY supptomer_name ASC ", (String[]) null);

        contactsTables.addAll(contactsTablesDone);
        contactsTables.addAll(contactsTablesnan);


        ParentController.cacheData.setContactList(contactsTables);




    }
    /**
     * Runs three unordered queries for non-trashed customers, suppliers and employees, then stores
     * each result list and a matching list of names in the cache.
     */
    public synchronized static void processData(){

        List<ContactsTable> customer = ContactsTable.findWithQuery(ContactsTable.class, "SELECT * FROM supptomer_table WHERE trashed == 0 AND supptomer_type == 'customer'", (String[]) null);
        List<ContactsTable> supplier = ContactsTable.findWithQuery(ContactsTable.class, "SELECT * FROM supptomer_table WHERE trashed == 0 AND supptomer_type == 'supplier'", (String[]) null);
        List<ContactsTable> employee = ContactsTable.findWithQuery(ContactsTable.class, "SELECT * FROM supptomer_table WHERE trashed == 0 AND supptomer_type == 'employee'", (String[]) null);

        ParentController.cacheData.setSupplierCacheList(supplier);
        ParentController.cacheData.setCustomerCacheList(customer);
        ParentController.cacheData.setEmployeeCacheList(employee);

        List<String> supplierNameList=new ArrayList<>();
        List<String> customerNameList=new ArrayList<>();
        List<String> employeeNameList=new ArrayList<>();

        // Names are added in query order, so index i in each name list refers to the same contact
        // as index i in its contact list.
        for (int i = 0; i <supplier.size() ; i++) {
            ContactsTable contactsTable=supplier.get(i);

            supplierNameList.add(contactsTable.getSupptomerName());

        }
        for (int i = 0; i <customer.size() ; i++) {
            ContactsTable contactsTable=customer.get(i);

            customerNameList.add(contactsTable.getSupptomerName());

        }
        for (int i = 0; i <employee.size() ; i++) {
            ContactsTable contactsTable=employee.get(i);

            employeeNameList.add(contactsTable.getSupptomerName());

        }

        ParentController.cacheData.setSupplierCacheNamesList(supplierNameList);
        ParentController.cacheData.setCustomerCacheNamesList(customerNameList);
        ParentController.cacheData.setEmployeeCacheNamesList(employeeNameList);




    }


    @Override
    public void onDestroy() {
        super.onDestroy();


    }
}
