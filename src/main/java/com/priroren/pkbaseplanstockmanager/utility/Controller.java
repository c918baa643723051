/*
 * Holds a set of mutable values (flags, positions, database ids, invoice records and text amounts)
 * that callers store with one setter and read back later with the matching getter. Each field has
 * a plain getter and setter that store or return the value unchanged, with no validation, parsing
 * or change notification. No method resets a field, so a value stays until some caller overwrites
 * it. Fields are package-private, so classes in this package can also read and write them without
 * going through the accessors.
 */
package com.priroren.pkbaseplanstockmanager.utility;

import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;

public class Controller {

    /**
     * Starts false. Only setAppInBackground changes it, and isAppInBackground reports whatever was
     * last stored.
     */
    boolean isAppInBackground = false;

    /**
     * Both inbox strings start empty rather than null, so a caller that reads them before any set
     * gets "" and can call length() or isEmpty() without a null check.
     */
    String inboxMessage = "";
    String inboxDate = "";

    /**
     * Like the other boolean flags here, it stays set until a caller clears it, so a caller that
     * sets it true must set it back to false.
     */
    boolean fromHomeAccounts = false;

    /**
     * Only selectedcustomerPosition is given an explicit 0. selectedCustomerCachePosition, and the
     * long id below, fall back to Java's default of 0, so an unset value cannot be told apart from
     * a real position or id of 0.
     */
    int selectedcustomerPosition=0, selectedCustomerCachePosition;
    long selectedCustomerDbId;

    /**
     * Starts empty, so text built as currencySymbol + amount shows only the amount until a symbol
     * is stored.
     */
    String currencySymbol = "";

    /**
     * Defaults to 1 rather than 0, so getSelected_item_id returns 1 before any item has been
     * chosen. Code that treats 0 as "nothing selected" will not see that case here.
     */
    long selected_item_id = 1;
    boolean itemEdit = false;

    /**
     * Stores a plain flag. Nothing in this class checks or acts on it.
     */
    boolean securityHandle = false;

    /**
     * URIs are kept as strings and start empty. Turning them back into a URI object and checking
     * that they point to anything is left to the caller.
     */
    String itemsImage1Uri = "";
    String itemsCsvFileUri = "";

    /**
     * List positions for sale and purchase items both start at 0. No bounds are kept, so a stale
     * position can go past the end of a list that has since shrunk.
     */
    int sale_items_position = 0;
    int purchase_items_position = 0;

    /**
     * Edit flags pair with the positions above: a caller sets the position and the flag together,
     * and the flag must be cleared afterwards because nothing here resets it.
     */
    boolean saleItemsEdit = false;
    boolean purchaseItemsEdit = false;

    /**
     * The supplier and customer flags are independent booleans, so both can be true at once if
     * callers do not clear one before setting the other.
     */
    boolean fromPurchaseNewestToAddSupplier = false;
    boolean fromSaleNewestToAddCustomer = false;

    /**
     * Starts true while isFromSettings starts false. Setting one does not change the other, so
     * keeping them consistent is up to the caller.
     */
    boolean isFromHome = true;
    boolean isFromSettings = false;

    /**
     * Both invoice records start null and the getters return null until set. Callers must check
     * for null before reading fields from them.
     */
    SaleInvoiceTable saleInvoiceDetailObject = null;
    PurchaseInvoiceTable purchaseInvoiceDetailObject = null;
    /**
     * Grand totals are strings starting at "0". Example: Double.parseDouble on the default gives
     * 0.0, but a value set to "" would throw NumberFormatException, so the caller decides what
     * text is acceptable.
     */
    String purchaseNewGrandTotal = "0", saleNewGrandTotal = "0";

    /**
     * Contact number, country code, name and date fields for both sides start as "" instead of
     * null. Only the amount fields on the following lines start at "0".
     */
    String purchaseLittleMoreSupplierNo = "", purchaseLittleMoreSupplierCountryCode = "", saleLittleMoreCustomerNo ="", saleLittleMoreCustomerCountryCode ="";

    String purchaseLittleMoreSupplierName = "", saleLittleMoreCustomerName = "";

    String purchaseLittleMoreDate = "", saleLittleMoreDate = "";

    String purchaseLittleMoreTotalAmount = "0", saleLittleMoreTotalAmount = "0";

    /**
     * Purchase and sale payment methods both default to "Cash", so a getter returns "Cash" until a
     * different method is stored.
     */
    String purchaseLittleMorePaidAmount = "0", purchaseLittleMorePaymentMethod = "Cash";
    String saleLittleMorePaidAmount = "0";

    String purchaseLittleMoreDiscountAmount = "0", saleLittleMoreDiscountAmount = "0";

    String saleLittleMorePaymentMethod = "Cash";

    /**
     * Expense and payment methods have their own fields with the same "Cash" default. Changing one
     * does not affect the purchase or sale methods above.
     */
    String expensePaymentMethod = "Cash";
    String paymentPaymentMethod = "Cash";


    /**
     * These ids and the supplier cache position have no initializer, so they read as 0 until set.
     */
    long purchaseOptionSelectedId;
    long saleOptionSelectedId;
    long selectedSupplierDbId;
    int selectedSupplierCachePosition;
    /**
     * Two flags declared on one line, both false, each with its own accessor pair.
     */
    boolean newestPurchaseToAddProduct = false, newestSaleToAddProduct = false;
    /**
     * Each edit mode is kept as a trio of flag, id and list position. Example:
     * setSupplierEditMode(true), setEditModeSupplierId(7), then setSupplierEditMode(false) still
     * leaves 7 stored, and the next read returns it unless a new id is written first.
     */
    boolean supplierEditMode = false;
    long editModeSupplierId;
    int editModeSupplierPosition = 0;
    /**
     * Follows the same trio pattern as the supplier fields, with the id defaulting to 0 and the
     * position explicitly to 0.
     */
    boolean customerEditMode = false;
    long editModeCustomerId;
    int editModeCustomerPosition = 0;
    /**
     * Employee edit state also uses the flag, id and position trio, with the same carry-over of
     * old values when only the flag is changed.
     */
    boolean employeeEditMode = false;
    long editModeEmployeeId;
    int editModeEmployeePosition = 0;
    /**
     * Spinner positions start at index 0, the first entry of whatever list a caller binds them to.
     */
    int supplierSpinnerPosition = 0;
    int customerSpinnerPosition = 0;
    /**
     * Return totals are int, unlike the String amounts above, so a fractional amount must be
     * converted by the caller. For example, 12.75 can only be stored as 12 or 13.
     */
    int sale_return_total = 0, purchase_return_total = 0;

    /**
     * Contact number and device id start empty. The country code starts with a non-empty default
     * that getOnBoardContactCountryCode returns until a caller replaces it.
     */
    String onBoardContactNumber = "";
    String onBoardContactCountryCode = "+92";
    String deviceId = "";

    /**
     * Both code strings start empty, so comparing them with equals before either is set gives true
     * ("" equals ""). A caller that compares them must first check that they are non-empty.
     */
    String fourDigitCode = "";
    String serverDigitCode = "";

    /**
     * Both onboarding types start with fixed non-empty defaults that the getters return until
     * changed.
     */
    String onBoardAccountType = "WholeSeller", onBoardIndustryType = "Garments";
    /**
     * Starts false and is changed only through setTapHomeTarget.
     */
    boolean tapHomeTarget = false;

    public String getInboxMessage() {
        return inboxMessage;
    }

    public void setInboxMessage(String inboxMessage) {
        this.inboxMessage = inboxMessage;
    }

    public String getInboxDate() {
        return inboxDate;
    }

    public void setInboxDate(String inboxDate) {
        this.inboxDate = inboxDate;
    }

    public boolean isSecurityHandle() {
        return securityHandle;
    }

    public void setSecurityHandle(boolean securityHandle) {
        this.securityHandle = securityHandle;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public boolean isNewestPurchaseToAddProduct() {
        return newestPurchaseToAddProduct;
    }

    public void setNewestPurchaseToAddProduct(boolean newestPurchaseToAddProduct) {
        this.newestPurchaseToAddProduct = newestPurchaseToAddProduct;
    }

    public boolean isNewestSaleToAddProduct() {
        return newestSaleToAddProduct;
    }

    public void setNewestSaleToAddProduct(boolean newestSaleToAddProduct) {
        this.newestSaleToAddProduct = newestSaleToAddProduct;
    }

    /**
     * Returns the int as stored. No check keeps it non-negative.
     */
    public int getSale_return_total() {
        return sale_return_total;
    }

    public void setSale_return_total(int sale_return_total) {
        this.sale_return_total = sale_return_total;
    }

    public int getPurchase_return_total() {
        return purchase_return_total;
    }

    public void setPurchase_return_total(int purchase_return_total) {
        this.purchase_return_total = purchase_return_total;
    }

    public boolean isFromHomeAccounts() {
        return fromHomeAccounts;
    }

    public void setFromHomeAccounts(boolean fromHomeAccounts) {
        this.fromHomeAccounts = fromHomeAccounts;
    }

    public boolean isFromPurchaseNewestToAddSupplier() {
        return fromPurchaseNewestToAddSupplier;
    }

    public void setFromPurchaseNewestToAddSupplier(boolean fromPurchaseNewestToAddSupplier) {
        this.fromPurchaseNewestToAddSupplier = fromPurchaseNewestToAddSupplier;
    }

    public boolean isFromSaleNewestToAddCustomer() {
        return fromSaleNewestToAddCustomer;
    }

    public void setFromSaleNewestToAddCustomer(boolean fromSaleNewestToAddCustomer) {
        this.fromSaleNewestToAddCustomer = fromSaleNewestToAddCustomer;
    }

    public String getExpensePaymentMethod() {
        return expensePaymentMethod;
    }

    public void setExpensePaymentMethod(String expensePaymentMethod) {
        this.expensePaymentMethod = expensePaymentMethod;
    }

    public String getPaymentPaymentMethod() {
        return paymentPaymentMethod;
    }

    public void setPaymentPaymentMethod(String paymentPaymentMethod) {
        this.paymentPaymentMethod = paymentPaymentMethod;
    }

    public String getPurchaseLittleMorePaymentMethod() {
        return purchaseLittleMorePaymentMethod;
    }

    public void setPurchaseLittleMorePaymentMethod(String purchaseLittleMorePaymentMethod) {
        this.purchaseLittleMorePaymentMethod = purchaseLittleMorePaymentMethod;
    }

    public String getSaleLittleMorePaymentMethod() {
        return saleLittleMorePaymentMethod;
    }

    public void setSaleLittleMorePaymentMethod(String saleLittleMorePaymentMethod) {
        this.saleLittleMorePaymentMethod = saleLittleMorePaymentMethod;
    }

    /**
     * Returns the cache position as last set, or 0 if it was never set.
     */
    public int getSelectedCustomerCachePosition() {
        return selectedCustomerCachePosition;
    }

    public void setSelectedCustomerCachePosition(int selectedCustomerCachePosition) {
        this.selectedCustomerCachePosition = selectedCustomerCachePosition;
    }

    public long getSelectedCustomerDbId() {
        return selectedCustomerDbId;
    }

    public void setSelectedCustomerDbId(long selectedCustomerDbId) {
        this.selectedCustomerDbId = selectedCustomerDbId;
    }

    public String getSaleLittleMoreDiscountAmount() {
        return saleLittleMoreDiscountAmount;
    }

    public void setSaleLittleMoreDiscountAmount(String saleLittleMoreDiscountAmount) {
        this.saleLittleMoreDiscountAmount = saleLittleMoreDiscountAmount;
    }

    public String getSaleLittleMorePaidAmount() {
        return saleLittleMorePaidAmount;
    }

    public void setSaleLittleMorePaidAmount(String saleLittleMorePaidAmount) {
        this.saleLittleMorePaidAmount = saleLittleMorePaidAmount;
    }

    public String getSaleLittleMoreCustomerCountryCode() {
        return saleLittleMoreCustomerCountryCode;
    }

    public void setSaleLittleMoreCustomerCountryCode(String saleLittleMoreCustomerCountryCode) {
        this.saleLittleMoreCustomerCountryCode = saleLittleMoreCustomerCountryCode;
    }

    public String getSaleLittleMoreCustomerNo() {
        return saleLittleMoreCustomerNo;
    }

    public void setSaleLittleMoreCustomerNo(String saleLittleMoreCustomerNo) {
        this.saleLittleMoreCustomerNo = saleLittleMoreCustomerNo;
    }

    public String getSaleLittleMoreDate() {
        return saleLittleMoreDate;
    }

    public void setSaleLittleMoreDate(String saleLittleMoreDate) {
        this.saleLittleMoreDate = saleLittleMoreDate;
    }

    public String getSaleLittleMoreTotalAmount() {
        return saleLittleMoreTotalAmount;
    }

    public void setSaleLittleMoreTotalAmount(String saleLittleMoreTotalAmount) {
        this.saleLittleMoreTotalAmount = saleLittleMoreTotalAmount;
    }

    public String getSaleLittleMoreCustomerName() {
        return saleLittleMoreCustomerName;
    }

    public void setSaleLittleMoreCustomerName(String saleLittleMoreCustomerName) {
        this.saleLittleMoreCustomerName = saleLittleMoreCustomerName;
    }

    public long getSaleOptionSelectedId() {
        return saleOptionSelectedId;
    }

    public void setSaleOptionSelectedId(long saleOptionSelectedId) {
        this.saleOptionSelectedId = saleOptionSelectedId;
    }

    public String getSaleNewGrandTotal() {
        return saleNewGrandTotal;
    }

    public void setSaleNewGrandTotal(String saleNewGrandTotal) {
        this.saleNewGrandTotal = saleNewGrandTotal;
    }

    public int getCustomerSpinnerPosition() {
        return customerSpinnerPosition;
    }

    public void setCustomerSpinnerPosition(int customerSpinnerPosition) {
        this.customerSpinnerPosition = customerSpinnerPosition;
    }

    public boolean isCustomerEditMode() {
        return customerEditMode;
    }

    public void setCustomerEditMode(boolean customerEditMode) {
        this.customerEditMode = customerEditMode;
    }

    public long getEditModeCustomerId() {
        return editModeCustomerId;
    }

    public void setEditModeCustomerId(long editModeCustomerId) {
        this.editModeCustomerId = editModeCustomerId;
    }

    public int getEditModeCustomerPosition() {
        return editModeCustomerPosition;
    }

    public void setEditModeCustomerPosition(int editModeCustomerPosition) {
        this.editModeCustomerPosition = editModeCustomerPosition;
    }

    /**
     * Its setter, setItemEdit, sits further down the class, separate from this getter.
     */
    public boolean isItemEdit() {
        return itemEdit;
    }

    public String getPurchaseLittleMoreSupplierCountryCode() {
        return purchaseLittleMoreSupplierCountryCode;
    }

    public void setPurchaseLittleMoreSupplierCountryCode(String purchaseLittleMoreSupplierCountryCode) {
        this.purchaseLittleMoreSupplierCountryCode = purchaseLittleMoreSupplierCountryCode;
    }

    public String getPurchaseLittleMoreSupplierName() {
        return purchaseLittleMoreSupplierName;
    }

    public void setPurchaseLittleMoreSupplierName(String purchaseLittleMoreSupplierName) {
        this.purchaseLittleMoreSupplierName = purchaseLittleMoreSupplierName;
    }

    public int getSupplierSpinnerPosition() {
        return supplierSpinnerPosition;
    }

    public void setSupplierSpinnerPosition(int supplierSpinnerPosition) {
        this.supplierSpinnerPosition = supplierSpinnerPosition;
    }

    public long getSelectedSupplierDbId() {
        return selectedSupplierDbId;
    }

    public void setSelectedSupplierDbId(long selectedSupplierDbId) {
        this.selectedSupplierDbId = selectedSupplierDbId;
    }

    public int getSelectedSupplierCachePosition() {
        return selectedSupplierCachePosition;
    }

    public void setSelectedSupplierCachePosition(int selectedSupplierCachePosition) {
        this.selectedSupplierCachePosition = selectedSupplierCachePosition;
    }

    public String getPurchaseLittleMoreDiscountAmount() {
        return purchaseLittleMoreDiscountAmount;
    }

    public void setPurchaseLittleMoreDiscountAmount(String purchaseLittleMoreDiscountAmount) {
        this.purchaseLittleMoreDiscountAmount = purchaseLittleMoreDiscountAmount;
    }

    public int getEditModeSupplierPosition() {
        return editModeSupplierPosition;
    }

    public void setEditModeSupplierPosition(int editModeSupplierPosition) {
        this.editModeSupplierPosition = editModeSupplierPosition;
    }

    public long getEditModeSupplierId() {
        return editModeSupplierId;
    }

    public void setEditModeSupplierId(long editModeSupplierId) {
        this.editModeSupplierId = editModeSupplierId;
    }

    public boolean isSupplierEditMode() {
        return supplierEditMode;
    }

    public void setSupplierEditMode(boolean supplierEditMode) {
        this.supplierEditMode = supplierEditMode;
    }

    public String getPurchaseLittleMoreSupplierNo() {
        return purchaseLittleMoreSupplierNo;
    }

    public void setPurchaseLittleMoreSupplierNo(String purchaseLittleMoreSupplierNo) {
        this.purchaseLittleMoreSupplierNo = purchaseLittleMoreSupplierNo;
    }

    public String getPurchaseLittleMoreDate() {
        return purchaseLittleMoreDate;
    }

    public void setPurchaseLittleMoreDate(String purchaseLittleMoreDate) {
        this.purchaseLittleMoreDate = purchaseLittleMoreDate;
    }

    public String getPurchaseLittleMoreTotalAmount() {
        return purchaseLittleMoreTotalAmount;
    }

    public void setPurchaseLittleMoreTotalAmount(String purchaseLittleMoreTotalAmount) {
        this.purchaseLittleMoreTotalAmount = purchaseLittleMoreTotalAmount;
    }

    public String getPurchaseLittleMorePaidAmount() {
        return purchaseLittleMorePaidAmount;
    }

    public void setPurchaseLittleMorePaidAmount(String purchaseLittleMorePaidAmount) {
        this.purchaseLittleMorePaidAmount = purchaseLittleMorePaidAmount;
    }

    /**
     * Returns the stored text, "0" by default. Callers parse it themselves.
     */
    public String getPurchaseNewGrandTotal() {
        return purchaseNewGrandTotal;
    }

    public void setPurchaseNewGrandTotal(String purchaseNewGrandTotal) {
        this.purchaseNewGrandTotal = purchaseNewGrandTotal;
    }

    public long getPurchaseOptionSelectedId() {
        return purchaseOptionSelectedId;
    }

    public void setPurchaseOptionSelectedId(long purchaseOptionSelectedId) {
        this.purchaseOptionSelectedId = purchaseOptionSelectedId;
    }

    /**
     * The lower-case "c" in the name must be matched exactly by any caller.
     */
    public int getSelectedcustomerPosition() {
        return selectedcustomerPosition;
    }

    public void setSelectedcustomerPosition(int selectedcustomerPosition) {
        this.selectedcustomerPosition = selectedcustomerPosition;
    }

    /**
     * The field and this getter share the name isFromHome. The setter takes fromHome and writes it
     * straight into the field.
     */
    public boolean isFromHome() {
        return isFromHome;
    }

    public void setFromHome(boolean fromHome) {
        isFromHome = fromHome;
    }

    public boolean isFromSettings() {
        return isFromSettings;
    }

    public void setFromSettings(boolean fromSettings) {
        isFromSettings = fromSettings;
    }

    public String getItemsCsvFileUri() {
        return itemsCsvFileUri;
    }

    public void setItemsCsvFileUri(String itemsCsvFileUri) {
        this.itemsCsvFileUri = itemsCsvFileUri;
    }

    /**
     * Returns the same object reference that was stored, or null if none was set.
     */
    public PurchaseInvoiceTable getPurchaseInvoiceDetailObject() {
        return purchaseInvoiceDetailObject;
    }

    public void setPurchaseInvoiceDetailObject(PurchaseInvoiceTable purchaseInvoiceDetailObject) {
        this.purchaseInvoiceDetailObject = purchaseInvoiceDetailObject;
    }

    public SaleInvoiceTable getSaleInvoiceDetailObject() {
        return saleInvoiceDetailObject;
    }

    /**
     * Stores the reference as given, including null, which clears the current record.
     */
    public void setSaleInvoiceDetailObject(SaleInvoiceTable saleInvoiceDetailObject) {
        this.saleInvoiceDetailObject = saleInvoiceDetailObject;
    }

    public int getPurchase_items_position() {
        return purchase_items_position;
    }

    public void setPurchase_items_position(int purchase_items_position) {
        this.purchase_items_position = purchase_items_position;
    }

    public boolean isPurchaseItemsEdit() {
        return purchaseItemsEdit;
    }

    public void setPurchaseItemsEdit(boolean purchaseItemsEdit) {
        this.purchaseItemsEdit = purchaseItemsEdit;
    }

    public boolean isSaleItemsEdit() {
        return saleItemsEdit;
    }

    public void setSaleItemsEdit(boolean saleItemsEdit) {
        this.saleItemsEdit = saleItemsEdit;
    }

    public int getSale_items_position() {
        return sale_items_position;
    }

    public void setSale_items_position(int sale_items_position) {
        this.sale_items_position = sale_items_position;
    }

    public String getItemsImage1Uri() {
        return itemsImage1Uri;
    }

    public void setItemsImage1Uri(String itemsImage1Uri) {
        this.itemsImage1Uri = itemsImage1Uri;
    }

    /**
     * Pairs with isItemEdit above. Passing false is the only way to clear the flag.
     */
    public void setItemEdit(boolean itemEdit) {
        this.itemEdit = itemEdit;
    }

    /**
     * Returns 1 until a caller stores a different id.
     */
    public long getSelected_item_id() {
        return selected_item_id;
    }

    public void setSelected_item_id(long selected_item_id) {
        this.selected_item_id = selected_item_id;
    }

    public boolean isEmployeeEditMode() {
        return employeeEditMode;
    }

    public void setEmployeeEditMode(boolean employeeEditMode) {
        this.employeeEditMode = employeeEditMode;
    }

    public long getEditModeEmployeeId() {
        return editModeEmployeeId;
    }

    public void setEditModeEmployeeId(long editModeEmployeeId) {
        this.editModeEmployeeId = editModeEmployeeId;
    }

    public int getEditModeEmployeePosition() {
        return editModeEmployeePosition;
    }

    public void setEditModeEmployeePosition(int editModeEmployeePosition) {
        this.editModeEmployeePosition = editModeEmployeePosition;
    }

    public String getOnBoardAccountType() {
        return onBoardAccountType;
    }

    public void setOnBoardAccountType(String onBoardAccountType) {
        this.onBoardAccountType = onBoardAccountType;
    }

    public String getOnBoardIndustryType() {
        return onBoardIndustryType;
    }

    public void setOnBoardIndustryType(String onBoardIndustryType) {
        this.onBoardIndustryType = onBoardIndustryType;
    }

    public boolean isTapHomeTarget() {
        return tapHomeTarget;
    }

    public void setTapHomeTarget(boolean tapHomeTarget) {
        this.tapHomeTarget = tapHomeTarget;
    }

    /**
     * Returns the stored text as is, with no trimming or length check.
     */
    public String getServerDigitCode() {
        return serverDigitCode;
    }

    public void setServerDigitCode(String serverDigitCode) {
        this.serverDigitCode = serverDigitCode;
    }

    /**
     * Accepts any string. The setter does not enforce the four-character length the name suggests.
     */
    public String getFourDigitCode() {
        return fourDigitCode;
    }

    public void setFourDigitCode(String fourDigitCode) {
        this.fourDigitCode = fourDigitCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOnBoardContactNumber() {
        return onBoardContactNumber;
    }

    public void setOnBoardContactNumber(String onBoardContactNumber) {
        this.onBoardContactNumber = onBoardContactNumber;
    }

    public String getOnBoardContactCountryCode() {
        return onBoardContactCountryCode;
    }

    public void setOnBoardContactCountryCode(String onBoardContactCountryCode) {
        this.onBoardContactCountryCode = onBoardContactCountryCode;
    }

    /**
     * Returns the current flag, false until setAppInBackground(true) is called.
     */
    public boolean isAppInBackground() {
        return isAppInBackground;
    }

    /**
     * The parameter is named appInBackground while the field is isAppInBackground, so the
     * assignment needs no "this." qualifier.
     */
    public void setAppInBackground(boolean appInBackground) {
        isAppInBackground = appInBackground;
    }
}
