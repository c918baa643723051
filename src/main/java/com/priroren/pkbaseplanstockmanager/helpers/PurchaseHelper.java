/*
 * Turns the cached list of purchase items into a saved purchase invoice and books it. It raises
 * product stock, stores the items as JSON in the invoice, moves the supplier's balance, adds the
 * net amount to the day's graph row, then writes the general journal and the ledger rows for each
 * account. The form values (totals, discount, paid amount, date, supplier, payment method) come
 * from ParentController.controller, and the item and supplier lists come from
 * ParentController.cacheData. Both must be filled before savePurchaseInvoice runs. Amounts move as
 * strings and are parsed with Double.parseDouble throughout, so blank or non-numeric text can
 * throw. Other helpers print a rendered view, build and send a summary SMS, and list bank accounts
 * as radio buttons.
 */
package com.priroren.pkbaseplanstockmanager.helpers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.print.PrintHelper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.PurchaseTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.generalJournal.GeneralJournalTable;
import com.priroren.pkbaseplanstockmanager.database.graphs.GraphsTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.PurchaseInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;
import com.priroren.pkbaseplanstockmanager.utility.PurchaseEventClass;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static methods, so every call works only on the database and the shared
 * ParentController state.
 */
public class PurchaseHelper {


    /**
     * Returns the new invoice row id, or 0 when the cached item list is null or empty. The invoice
     * must be saved before updateSupplierBalance and addGeneralJournalEntry run, because both need
     * its id and the journal step reads the client id back from the stored invoice.
     */
    public static long savePurchaseInvoice(FragmentActivity activity, String clientType) {

        long purchaseId;
        // This is the live cached list, which is later swapped for a fresh empty list once stock
        // and the invoice are written.
        List<PurchaseTable> cacheList = ParentController.cacheData.getPurchaseTableList();

        if (cacheList != null && cacheList.size() > 0) {

            // Counts cached rows, not summed quantities: three rows of any size give 3 items on
            // the invoice.
            int totalProducts = cacheList.size();

            // ---- update products ----

            for (int i = 0; i < cacheList.size(); i++) {

                // The product id is stored as text and parsed to Long, and the lookup result is
                // used without a null check.
                ProductsTable productsTable_ex = ProductsTable.findById(ProductsTable.class, Long.valueOf(cacheList.get(i).getProduct_id()));

                // ---- old stock of product plus purchased quantity ----
                double existQuantity = Double.parseDouble(productsTable_ex.getExisting_quantity());
                // Quantities are kept as text on both tables and must parse as numbers.
                double purQuantity = Double.parseDouble(cacheList.get(i).getQuantity());

                // The sum is turned to text and cut at the decimal point, so 10.0 + 5.0 gives "15"
                // and 2.5 + 1.0 gives "3".
                String quantity = String.valueOf(existQuantity + purQuantity).split("\\.")[0];
                productsTable_ex.setExisting_quantity(quantity);
                // The product's purchase cost is overwritten with the cost from this purchase
                // line, so the last line for a product wins.
                productsTable_ex.setPurchase_cost(cacheList.get(i).getCost());
                productsTable_ex.save();

            }


            // --- list to span in event class ---

            PurchaseEventClass purchaseEventClass = new PurchaseEventClass();
            // The whole item list is wrapped and serialized with Gson so it fits in one text
            // column of the invoice.
            purchaseEventClass.setPurchaseTableList(cacheList);
            Gson gson = new Gson();
            String purchaseListJson = gson.toJson(purchaseEventClass);

            // ---- purchase invoice ----
            PurchaseInvoiceTable purchaseInvoiceTable = new PurchaseInvoiceTable();
            purchaseInvoiceTable.setPurchaseJsonList(purchaseListJson);
            // The grand total is stored gross; the discount is kept in its own column and
            // subtracted by readers such as getSms.
            purchaseInvoiceTable.setGrandTotal(ParentController.controller.getPurchaseLittleMoreTotalAmount());
            purchaseInvoiceTable.setDate(ParentController.controller.getPurchaseLittleMoreDate());
            purchaseInvoiceTable.setPaidCash(ParentController.controller.getPurchaseLittleMorePaidAmount());
            // Client id is "countryCode-number", for example "44" and "123" give "44-123";
            // addGeneralJournalEntry splits it on "-" to find the supplier again.
            purchaseInvoiceTable.setClientId(
                    ParentController
                            .controller
                            .getPurchaseLittleMoreSupplierCountryCode()
                            .concat("-" + ParentController.controller.getPurchaseLittleMoreSupplierNo())
            );
            purchaseInvoiceTable.setDiscount(ParentController.controller.getPurchaseLittleMoreDiscountAmount());
            purchaseInvoiceTable.setNoOfItems(totalProducts);
            purchaseInvoiceTable.setPayment_method(ParentController.controller.getPurchaseLittleMorePaymentMethod());

            // save returns the new row id, which ties together the ledger particulars and the
            // journal description "pi:<id>".
            purchaseId = purchaseInvoiceTable.save();

            // Reads the same controller totals again, so they must not change between saving the
            // invoice and this call.
            updateSupplierBalance(purchaseId);
            addGraphData(ParentController.controller.getPurchaseLittleMoreDate(),
                    ParentController.controller.getPurchaseLittleMoreTotalAmount(),
                    ParentController.controller.getPurchaseLittleMoreDiscountAmount());

            // ---- reset cached purchase items ----

            ParentController.cacheData.setPurchaseTableList(new ArrayList<>());

            // ---- add entry in general journal ----

            addGeneralJournalEntry(ParentController.controller.getPurchaseLittleMorePaymentMethod(),
                    ParentController.controller.getPurchaseLittleMorePaidAmount(),
                    ParentController.controller.getPurchaseLittleMoreTotalAmount(),
                    ParentController.controller.getPurchaseLittleMoreDiscountAmount(),
                    ParentController.controller.getPurchaseLittleMoreDate(),
                    purchaseId);


            // Runs after the invoice is stored, so the invoice count it checks includes this one.
            purchaseFireBaseStats(activity);

            // Puts the supplier picker back on its first entry for the next purchase.
            ParentController.controller.setSupplierSpinnerPosition(0);
            String msg = activity.getResources().getString(R.string.st_purchase_helper_toast_invoice_saved);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

        } else {
            String msg = activity.getResources().getString(R.string.st_purchase_helper_toast_no_products);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            // 0 tells callers that nothing was saved.
            purchaseId = 0;
        }

        return purchaseId;
    }

    /**
     * Keeps one GraphsTable row per date string and adds the net purchase (total minus discount)
     * to it. For example, an existing 500 plus total 200 with discount 20 gives 680. A new date
     * starts with that net amount and a sale total of "0".
     */
    public static void addGraphData(String date, String totalAmount, String discount) {
        // ---- graph ----
        if (!GraphsTable.find(GraphsTable.class, "date = ?", date).isEmpty()) {
            // ---- updating existing graph date ----
            GraphsTable graphsTable = GraphsTable.find(GraphsTable.class, "date = ?", date).get(0);
            // The stored total and both arguments must parse as numbers, so an empty discount
            // string throws here.
            double total_purchase = Double.parseDouble(graphsTable.getTotal_purchase()) + (Double.parseDouble(totalAmount) - Double.parseDouble(discount));
            graphsTable.setTotal_purchase(String.valueOf(total_purchase));
            graphsTable.save();

        } else {

            GraphsTable graphsTable = new GraphsTable();
            graphsTable.setTotal_purchase(String.valueOf(
                    Double.parseDouble(totalAmount) - Double.parseDouble(discount)
            ));
            graphsTable.setTotal_sale("0");
            graphsTable.setDate(date);
            graphsTable.save();
        }

    }

    /**
     * updates the balance of the supplier in his table
     *
     * @param purchaseId the id of purchase through which it will be done
     */
    public static void updateSupplierBalance(long purchaseId) {
        // ---- first cache to find  supplier ----
        int selectedSupplierPosition = ParentController.controller.getSelectedSupplierCachePosition();

        // ---- second database to find balance ----

        ContactsTable contactsTable = ContactsTable.findById(ContactsTable.class, Long.valueOf(ParentController.controller.getSelectedSupplierDbId()));

        // Positive means still owed to the supplier ("Cr"), negative means overpaid ("Dr").
        double totalBalance; // to carry forward remaining balance

        // ---- set balances ----
        double oldBalance = contactsTable.getBalance().equalsIgnoreCase("") ? 0 : Double.parseDouble(contactsTable.getBalance());

        // ---- adding invoice amounts to specific balance object ----
        double totalInvoiceAmount;
        // Empty form strings become 0 below, but any other non-numeric text still throws.
        double totalDiscountAmount;
        double paidAmount;

        String totalInvoiceAmountString = ParentController.controller.getPurchaseLittleMoreTotalAmount();
        String totalDiscountAmountString = ParentController.controller.getPurchaseLittleMoreDiscountAmount();
        String paidInvoiceAmountString = ParentController.controller.getPurchaseLittleMorePaidAmount();


        totalInvoiceAmount = totalInvoiceAmountString.equalsIgnoreCase("") ? 0 : Double.parseDouble(totalInvoiceAmountString);
        totalDiscountAmount = totalDiscountAmountString.equalsIgnoreCase("") ? 0 : Double.parseDouble(totalDiscountAmountString);
        paidAmount = paidInvoiceAmountString.equalsIgnoreCase("") ? 0 : Double.parseDouble(paidInvoiceAmountString);

        // Net of discount, for example 500 - 50 = 450.
        double grandTotal = totalInvoiceAmount - totalDiscountAmount;// without including discount amount
        // The unpaid part of this invoice: 450 - 300 paid = 150.
        double totalBalanceUptoDate = grandTotal - paidAmount;

        // An old balance of 100 plus 150 gives 250.
        totalBalance = oldBalance + totalBalanceUptoDate;

        // Sign is read from the text: a negative total gives "Dr", while zero or positive gives
        // "Cr".
        String balanceStatus = String.valueOf(totalBalance).contains("-") ? "Dr" : "Cr";

        contactsTable.setBalance(String.valueOf(totalBalance));
        contactsTable.setBalanceStatus(balanceStatus);

        contactsTable.save();

        // The supplier ledger gets the net total and the raw paid text, so the paid string must be
        // numeric or exactly "0".
        addSupplierLedgerEntry(contactsTable, purchaseId, paidInvoiceAmountString, String.valueOf(grandTotal));

        // ---- update cache data ----

        List<ContactsTable> contactsCache;
        // The cached supplier at the selected position is swapped for the updated record, so lists
        // show the new balance; the position must be a valid index in that list.
        contactsCache = ParentController.cacheData.getSupplierCacheList();
        contactsCache.remove(selectedSupplierPosition);
        contactsCache.add(selectedSupplierPosition, contactsTable);
        ParentController.cacheData.setSupplierCacheList(contactsCache);

    }

    /**
     * Builds one radio button per chart-of-accounts entry of type "Bank" and stores the checked
     * account's head as the purchase payment method.
     */
    public static void addRadioBanks(final FragmentActivity activity, RadioGroup radioGroup) {

        String[] args = {"Bank"};
        final List<ChartOfAccountTable> bankAccountsList = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_type = ?", args);

        // Clears earlier buttons so repeated calls don't stack duplicates.
        radioGroup.removeAllViews();

        for (int i = 0; i < bankAccountsList.size(); i++) {
            RadioButton rb = new RadioButton(activity);
            // The button id is its list index, which is how the listener maps checkedId back to
            // bankAccountsList.
            rb.setId(i);
            rb.setText(bankAccountsList.get(i).getAccount_head());
            radioGroup.addView(rb);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The stored account head is later matched against account_head in
                // addGeneralJournalEntry to pick the cash or bank account.
                ParentController.controller.setPurchaseLittleMorePaymentMethod(bankAccountsList.get(checkedId).getAccount_head());

            }
        });
    }

    /**
     * adds entry in general journal
     *
     * @param paymentMethod payment method, either cash or bank
     * @param paidAmount    paid amount to supplier
     * @param totalAmount   gross amount of invoice
     * @param discount      discount amount on purchase
     * @param date          date of purchase
     * @param invoiceId     purchase invoice id
     */
    public static void addGeneralJournalEntry(String paymentMethod, String paidAmount, String totalAmount, String discount, String date, long invoiceId) {

        // All three amount strings must parse, because an empty string throws before any row is
        // written.
        double d_paid_amt = Double.parseDouble(paidAmount);

        double d_totalAmount = Double.parseDouble(totalAmount) - Double.parseDouble(discount);

        String ledgerCreditJsonArray;
        String ledgerDebitJsonArray;

        // Stays "0" when no "Purchase Discount" account exists, and the credit list still carries
        // that id.
        String discountAccountId = "0"; // ---- discount

        // ----- ----- calculation ----
        String purchaseAmount = totalAmount;
        String cashAccountId;
        String purchaseAccountId;
        // Net minus paid: total 500, discount 50, paid 300 gives "150.0" still owed.
        String payable = String.valueOf(d_totalAmount - d_paid_amt);

        // ---- ----- existence of invoice is assumed from pre mentioned invoice -----

        String[] argsCash = {paymentMethod};
        // Uses the first account whose head equals the payment method, and throws if none is
        // found.
        List<ChartOfAccountTable> accountsCashList = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", argsCash);
        ChartOfAccountTable cashAccount = accountsCashList.get(0);

        cashAccountId = String.valueOf(cashAccount.getId());

        // ---- purchase ---
        String[] argsPur = {"Purchase"};
        // An account headed "Purchase" must exist, or get(0) throws.
        List<ChartOfAccountTable> accountsPurList = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", argsPur);
        ChartOfAccountTable purAccount = accountsPurList.get(0);
        purchaseAccountId = String.valueOf(purAccount.getId());

        // ---- discount
        ChartOfAccountTable discountAccount = null;
        {
            // The discount account is optional: a failed lookup leaves discountAccount null, and
            // then no discount ledger row is written.
            try {
                String[] argsPurDiscount = {"Purchase Discount"};
                List<ChartOfAccountTable> accountsPurDiscountList = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", argsPurDiscount);
                discountAccount = accountsPurDiscountList.get(0);
                discountAccountId = String.valueOf(discountAccount.getId());
            } catch (Exception ignored) {
            }
        }

        // ---- One Ledger Credit String arrays----
        List<String> ledgerCredList = new ArrayList<>();

        // Stays "0" if the invoice, its "cc-number" client id or a matching supplier contact can't
        // be found.
        String supplierIdCode = "0";
        try {
            PurchaseInvoiceTable invoiceTable = PurchaseInvoiceTable.findById(PurchaseInvoiceTable.class, invoiceId);
            String conNumbers = invoiceTable.getClientId();
            String cc = conNumbers.split("-")[0];
            String number = conNumbers.split("-")[1];
            String contactType = "supplier";
            // Only contacts whose supptomer_type is "supplier" and whose country code and number
            // match the invoice are considered.
            List<ContactsTable> contactsTableList = ContactsTable.find(ContactsTable.class, "country_code = ? and number = ? and supptomer_type = ?", cc, number, contactType);
            ContactsTable supplier = contactsTableList.get(0);

            supplierIdCode = String.valueOf(supplier.getId());

        } catch (Exception ignored) {

        }

        // Credits are "accountId:amount" strings, with the supplier marked "c-". For 500 gross, 50
        // discount and 300 paid they read 300, 50 and 150.0, which add up to the 500 debited
        // below.
        ledgerCredList.add(cashAccountId.concat(":").concat(paidAmount));
        ledgerCredList.add(discountAccountId.concat(":").concat(discount));
        ledgerCredList.add("c-" + supplierIdCode.concat(":").concat(payable));

        // Both lists become JSON text through LedgerHelper before they go into the journal row.
        ledgerCreditJsonArray = LedgerHelper.convertListToJson(ledgerCredList);

        // ---- One Ledger Debit String arrays----
        List<String> ledgerDebitList = new ArrayList<>();

        // The purchase account is debited with the gross amount before discount.
        ledgerDebitList.add(purchaseAccountId.concat(":").concat(purchaseAmount));

        ledgerDebitJsonArray = LedgerHelper.convertListToJson(ledgerDebitList);

        // ledger cash

        addCashBankLedgerEntry(cashAccount, invoiceId, paidAmount);

        // The Purchase ledger row gets the gross amount the journal debits.
        addPurchaseLedgerEntry(purAccount, invoiceId, purchaseAmount);

        // The discount ledger is written only when the account was found, even when the discount
        // is "0".
        if (discountAccount != null) {
            addPurchaseDiscountLedgerEntry(discountAccount, invoiceId, discount);
        }

        // The journal row is written last, after the ledger rows for cash or bank, purchase and
        // discount.
        GeneralJournalTable generalJournalTable = new GeneralJournalTable();
        generalJournalTable.setDate_time(date);
        generalJournalTable.setCredit_json_array(ledgerCreditJsonArray);
        generalJournalTable.setDebit_json_array(ledgerDebitJsonArray);
        // Uses the same "pi:<id>" marker as the ledger particulars, so journal and ledger rows can
        // be matched to one invoice.
        generalJournalTable.setDescription("pi:".concat(String.valueOf(invoiceId))); // ---- PI: purchase invoice ----

        generalJournalTable.save(); // save in journals


    }

    /**
     * The bitmap is sized to the scroll view's first child, so it covers the full content height
     * rather than only the visible area.
     */
    public static void printPurchaseInvoice(ScrollView root, String pi_invoice, FragmentActivity activity) {
        Bitmap bitmap = getBitmapFromView(root, root.getChildAt(0).getHeight(), root
                .getChildAt(0).getWidth());


        // ---- Create PrintHelper object, to customize your newly created bitmap ----
        PrintHelper photoPrinter = new PrintHelper(activity);
        // FIT scales the whole image onto the page without cropping.
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);

        // The device date is split on "/" and read as day, month, year, giving a job name
        // "BP-Pur-Inv-year-month-day-invoice".
        String date = Helper.getDeviceDate();
        String year = date.split("/")[2];
        String month = date.split("/")[1];
        String day = date.split("/")[0];
        String name = "BP-Pur-Inv-".concat(year).concat("-" + month).concat("-" + day).concat("-" + pi_invoice);
        photoPrinter.printBitmap(name, bitmap);

    }

    /**
     * Draws the background first, or fills white when there is none, so transparent areas print
     * white. The view is then drawn on top. Both sizes must be positive or Bitmap.createBitmap
     * throws.
     */
    public static Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {

        // createBitmap takes width then height, the reverse of this method's parameter order.
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();

        if (bgDrawable != null) {

            bgDrawable.draw(canvas);

        } else {

            canvas.drawColor(Color.WHITE);

        }

        view.draw(canvas);

        return returnedBitmap;
    }

    /**
     * Opens the device messaging app with the recipient and text filled in; the user still sends
     * it.
     */
    public static void sendPurchaseSMS(FragmentActivity activity, String invoice, long purchaseID) {
        String country_code = ParentController
                .controller
                .getPurchaseLittleMoreSupplierCountryCode();

        // Country code and number are joined with no separator, so the phone is empty only when
        // both parts are empty.
        String phone = country_code.concat(ParentController.controller.getPurchaseLittleMoreSupplierNo());

        // The message is built before the phone check, so it reads the invoice even when nothing
        // is sent.
        String sms = PurchaseHelper.getSms(activity, invoice, purchaseID);

        if (phone.isEmpty()) {
            String msg = activity.getResources().getString(R.string.st_purchase_review_toast_valid_phone);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        } else {

            // ACTION_VIEW with the mms-sms type, plus the "address" and "sms_body" extras, is the
            // messaging app's convention for a prefilled draft.
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.putExtra("address", phone);
            smsIntent.putExtra("sms_body", sms);
            smsIntent.setType("vnd.android-dir/mms-sms");
            activity.startActivity(smsIntent);

        }

    }

    /**
     * Builds a seven-line text from the stored invoice. Grand 500, discount 50 and paid 300 print
     * Total 450.0, Paid 300.0 and Remaining 150.0, because doubles print with ".0".
     */
    public static String getSms(FragmentActivity activity, String invoice, long purchaseID) {

        // Falls back to an empty name when no shop name is saved, which leaves the first line
        // blank.
        String companyName = "";

        if (new RememberSettings(activity).getShopName() != null) {
            companyName = new RememberSettings(activity).getShopName();
        }

        // The stored total is gross, so the discount is subtracted here to show the net amount.
        PurchaseInvoiceTable purchaseInvoiceTable = PurchaseInvoiceTable.findById(PurchaseInvoiceTable.class, purchaseID);
        double net_total = Double.parseDouble(purchaseInvoiceTable.getGrandTotal()) - Double.parseDouble(purchaseInvoiceTable.getDiscount());
        double paidAmount = Double.parseDouble(purchaseInvoiceTable.getPaidCash());

        String currency = RememberSettings.getCurrencySymbol(activity);

// ---- First line of order ----
        String sms = companyName
                + "\n";
// ---- Second line of order ----
        sms = sms + "Purchase Sms"
                + "\n";

// ---- Third line of order ----
        sms = sms + companyName + " is pleased to have business with you"
                + "\n";

// ---- Fourth line of order ----
        sms = sms + "Total Amount:  " + currency + ":" + net_total
                + "\n";

// ---- Fifth line of order ----
        sms = sms + "Paid Amount:  " + currency + ":" + paidAmount
                + "\n";
// ---- Sixth line of order ----
        double amt = net_total - paidAmount;
        // A negative value means the supplier was overpaid.
        sms = sms + "Your Remaining Balance is " + currency + ":" + amt
                + "\n";
        sms = sms + "Powered by BasePlan.pk";
        return sms;
    }

    /**
     * logs analytics events for the first and fifth saved purchase invoice
     *
     * @param activity activity in which invoice has been saved
     */
    public static void purchaseFireBaseStats(FragmentActivity activity) {

        // Counts all saved invoices at call time, so this fires only when the count is exactly 1
        // or exactly 5.
        if (PurchaseInvoiceTable.listAll(PurchaseInvoiceTable.class) != null && PurchaseInvoiceTable.listAll(PurchaseInvoiceTable.class).size() == 1) {
            FireBaseAnalyticsHelper.makeAnalyticsEvent(activity, "5", "1 Purchase Entry", "String");
        } else if (PurchaseInvoiceTable.listAll(PurchaseInvoiceTable.class) != null && PurchaseInvoiceTable.listAll(PurchaseInvoiceTable.class).size() == 5) {
            FireBaseAnalyticsHelper.makeAnalyticsEvent(activity, "5", "5 Purchase Entry", "String");
        }

    }

    // ---- some helper methods ----

    /**
     * Every purchase, sale, and return will affect the Cash Account ledger
     *
     * @param paymentMethodAccount account of the payment method, either cash or bank
     * @param purchaseId           purchase id
     * @param amount               paid amount
     */
    public static void addCashBankLedgerEntry(ChartOfAccountTable paymentMethodAccount, long purchaseId, String amount) {

        // Only the exact text "0" is skipped; "0.0" still writes a row.
        if (!amount.equalsIgnoreCase("0")) {

            // Paying a supplier always credits the cash or bank account.
            String amountType = "Cr";

            // ---- to get account balance and type ----

            String amountBalance;

            String cashBalanceType = "Cr"; //default
            String[] cashAccountId = {"coa:" + paymentMethodAccount.getId()};

            // Continues from the last row saved for "coa:<id>", which holds the running balance.
            if (!LedgerTable.find(LedgerTable.class, "account_id = ?", cashAccountId).isEmpty()) {
                // ---- existing account entry ----
                String[] cashAccountBalanceId = {"coa:" + paymentMethodAccount.getId()};
                List<LedgerTable> ledgerTableList = LedgerTable.find(LedgerTable.class, "account_id = ?", cashAccountBalanceId);
                int lastPosition = ledgerTableList.size() - 1;

                LedgerTable ledgerTable = ledgerTableList.get(lastPosition);

                String type = ledgerTable.getBalance_type();
                double existingCashBalance = Double.parseDouble(ledgerTable.getBalance());

                double totalAmount = Double.parseDouble(amount);

                // A "Cr" balance grows by the payment, and any other type is reduced by it. For
                // example, 1000 Dr minus 300 gives 700.
                if (type.equalsIgnoreCase("Cr")) {
                    amountBalance = String.valueOf(existingCashBalance + totalAmount);
                } else {
                    amountBalance = String.valueOf(existingCashBalance - totalAmount);
                    // Only the size is kept in the text, while the side is kept in the type: 200
                    // Dr minus 300 gives "-100.0", which becomes "100.0".
                    amountBalance = amountBalance.replaceAll("-", "");

                }

                // The old type holds only when the old balance is strictly larger. So 1000 Dr
                // paying 300 stays Dr, while 200 Dr paying 300 turns Cr.
                cashBalanceType = existingCashBalance > totalAmount ? ledgerTable.getBalance_type() : amountType;


            } else {
                // ---- first entry for this account ----
                amountBalance = amount;

            }

            String accountId = String.valueOf(paymentMethodAccount.getId());
            LedgerTable ledgerTable = new LedgerTable();
            // Ledger rows carry the device date, not the invoice date.
            ledgerTable.setLedger_date(Helper.getDeviceDate());
            ledgerTable.setAccount_id("coa:" + accountId);
            ledgerTable.setParticular("pi:" + purchaseId); // ---- PI for purchase Invoice ----
            ledgerTable.setAmount(amount);
            ledgerTable.setAmount_type("Cr");
            ledgerTable.setBalance(amountBalance);
            ledgerTable.setBalance_type(cashBalanceType);

            ledgerTable.save();

            // ---- save balance and balance-type in cash object ----

            ChartOfAccountTable storedAccount = ChartOfAccountTable.findById(ChartOfAccountTable.class, paymentMethodAccount.getId());
            storedAccount.setBalance(ledgerTable.getBalance());
            storedAccount.setBalance_type(ledgerTable.getBalance_type());
            storedAccount.save();


        }


    }


    /**
     * Every purchase will affect the Purchase Account ledger
     *
     * @param invoiceId purchase id
     * @param amount    purchase amount before discount
     */
    public static void addPurchaseLedgerEntry(ChartOfAccountTable purchaseAccount, long invoiceId, String amount) {

        // Mirrors the cash ledger with debit as the growing side. For example, 2000 Dr plus a 500
        // purchase gives 2500 Dr.
        String purchaseAccountBalanceType = "Dr"; //default
        String purchaseBalance;
        String[] purchaseAccountId = {"coa:" + purchaseAccount.getId()};

        if (!LedgerTable.find(LedgerTable.class, "account_id = ?", purchaseAccountId).isEmpty()) {
            // ---- existing account entry ----
            String[] purchaseAccountBalanceId = {"coa:" + purchaseAccount.getId()};
            List<LedgerTable> ledgerTableList = LedgerTable.find(LedgerTable.class, "account_id = ?", purchaseAccountBalanceId);
            int lastPosition = ledgerTableList.size() - 1;

            LedgerTable ledgerTable = ledgerTableList.get(lastPosition);

            String type = ledgerTable.getBalance_type();
            double existingPurchaseBalance = Double.parseDouble(ledgerTable.getBalance());

            double totalAmount = Double.parseDouble(amount);

            // A "Dr" balance grows, and any other type is reduced and stored without sign.
            if (type.equalsIgnoreCase("Dr")) {
                purchaseBalance = String.valueOf(existingPurchaseBalance + totalAmount);
            } else {
                purchaseBalance = String.valueOf(existingPurchaseBalance - totalAmount);
                purchaseBalance = purchaseBalance.replaceAll("-", "");

            }

            // Without a strictly larger old balance the type falls back to "Dr"; 100 Cr against a
            // 300 purchase gives "200.0" Dr.
            purchaseAccountBalanceType = existingPurchaseBalance > totalAmount ? ledgerTable.getBalance_type() : "Dr";


        } else {
            // ---- first entry for this account ----
            purchaseBalance = amount;

        }

        String accountId = String.valueOf(purchaseAccount.getId());
        LedgerTable ledgerTable = new LedgerTable();
        ledgerTable.setLedger_date(Helper.getDeviceDate());
        ledgerTable.setAccount_id("coa:" + accountId);
        ledgerTable.setParticular("pi:" + invoiceId); // ---- PI for purchase Invoice ----
        ledgerTable.setAmount(amount);
        ledgerTable.setAmount_type("Dr");
        ledgerTable.setBalance(purchaseBalance);
        ledgerTable.setBalance_type(purchaseAccountBalanceType);

        ledgerTable.save();
        // ---- save balance and balance-type in purchase object ----

        ChartOfAccountTable storedAccount = ChartOfAccountTable.findById(ChartOfAccountTable.class, purchaseAccount.getId());
        // Keeps the purchase account's stored balance equal to its latest ledger row.
        storedAccount.setBalance(ledgerTable.getBalance());
        storedAccount.setBalance_type(ledgerTable.getBalance_type());
        storedAccount.save();


    }


    /**
     * Every discounted purchase will affect the Purchase Discount ledger
     *
     * @param invoiceId purchase id
     * @param amount    discount amount
     */
    public static void addPurchaseDiscountLedgerEntry(ChartOfAccountTable discountAccount, long invoiceId, String amount) {

        // Discounts are credits, and no zero check is made, so a "0" discount still writes a row.
        String accountType; // credit / debit

        accountType = "Cr";

        // Starts as the amount so a first entry needs no else branch.
        String amountBalance = amount;
        String accountBalanceType = "Cr"; //default
        String[] accountHeadId = {"coa:" + discountAccount.getId()};

        if (!LedgerTable.find(LedgerTable.class, "account_id = ?", accountHeadId).isEmpty()) {
            // ---- existing account entry ----
            String[] accountBalanceId = {"coa:" + discountAccount.getId()};
            List<LedgerTable> ledgerTableList = LedgerTable.find(LedgerTable.class, "account_id = ?", accountBalanceId);
            int lastPosition = ledgerTableList.size() - 1;

            LedgerTable ledgerTable = ledgerTableList.get(lastPosition);

            String type = ledgerTable.getBalance_type();
            double existingBalance = Double.parseDouble(ledgerTable.getBalance());

            double totalAmount = Double.parseDouble(amount);

            // Same rule as the other ledgers, with "Cr" as the growing side.
            if (type.equalsIgnoreCase(accountType)) {
                amountBalance = String.valueOf(existingBalance + totalAmount);
            } else {
                amountBalance = String.valueOf(existingBalance - totalAmount);
                amountBalance = amountBalance.replaceAll("-", "");
            }

            // The old type survives only when the existing balance is strictly larger. With equal
            // amounts the type becomes "Cr".
            accountBalanceType = existingBalance > totalAmount ? ledgerTable.getBalance_type() : accountType;


        }

        // ---- now adding first credit ----
        String accountId = String.valueOf(discountAccount.getId());
        LedgerTable ledgerTable = new LedgerTable();
        ledgerTable.setLedger_date(Helper.getDeviceDate());
        ledgerTable.setAccount_id("coa:" + accountId);
        ledgerTable.setParticular("pi:" + invoiceId); // ---- PI for purchase Invoice ----
        ledgerTable.setAmount(amount);
        ledgerTable.setAmount_type(accountType);
        ledgerTable.setBalance(amountBalance);
        ledgerTable.setBalance_type(accountBalanceType);

        ledgerTable.save();
        // ---- save balance and balance-type in discount object ----

        ChartOfAccountTable storedAccount = ChartOfAccountTable.findById(ChartOfAccountTable.class, discountAccount.getId());
        // Keeps the discount account's stored balance equal to its latest ledger row.
        storedAccount.setBalance(ledgerTable.getBalance());
        storedAccount.setBalance_type(ledgerTable.getBalance_type());
        storedAccount.save();

    }

    /**
     * Writes a credit row for the net invoice total and, unless paid is "0", a debit row for the
     * payment. The second balance is worked out from the first row in memory, not read back from
     * the database.
     */
    public static void addSupplierLedgerEntry(ContactsTable contactsTable, long purchaseId, String paidAmount, String totalAmount) {

        String supplierBalance;
        String supplierBalanceType = "Cr"; //default

        String supplierId = String.valueOf(contactsTable.getId());
        String[] supplierAccountId = {"cont:" + supplierId};

        String accountType;

        accountType = "Cr";


        if (!LedgerTable.find(LedgerTable.class, "account_id = ?", supplierAccountId).isEmpty()) {
            // ---- existing account entry ----
            String[] supplierAccountBalanceId = {"cont:" + supplierId};
            List<LedgerTable> ledgerTableList = LedgerTable.find(LedgerTable.class, "account_id = ?", supplierAccountBalanceId);
            int lastPosition = ledgerTableList.size() - 1;

            LedgerTable ledgerTable = ledgerTableList.get(lastPosition);

            String type = ledgerTable.getBalance_type();
            // Ledger balances are stored without sign, so the side comes from the type read above.
            double existingBalance = Double.parseDouble(ledgerTable.getBalance());

            double invoiceAmount = Double.parseDouble(totalAmount);

            // Existing 100 Cr plus a 450 invoice gives 550 Cr. With 100 Dr it gives "350.0", and
            // the type becomes Cr because 100 is not larger than 450.
            if (type.equalsIgnoreCase(accountType)) {
                supplierBalance = String.valueOf(existingBalance + invoiceAmount);
            } else {
                supplierBalance = String.valueOf(existingBalance - invoiceAmount);
                supplierBalance = supplierBalance.replaceAll("-", "");

            }

            supplierBalanceType = existingBalance > invoiceAmount ? ledgerTable.getBalance_type() : accountType;


        } else {
            // ---- first entry for this account ----
            supplierBalance = totalAmount;

        }

        LedgerTable supplierLedgerTable = new LedgerTable();
        supplierLedgerTable.setLedger_date(Helper.getDeviceDate());
        supplierLedgerTable.setAccount_id("cont:" + supplierId);
        supplierLedgerTable.setParticular("pi:" + purchaseId); // ---- PI for purchase Invoice ----
        // totalAmount is the net figure from updateSupplierBalance, not the gross total.
        supplierLedgerTable.setAmount(totalAmount);
        supplierLedgerTable.setAmount_type(accountType);
        supplierLedgerTable.setBalance(supplierBalance);
        supplierLedgerTable.setBalance_type(supplierBalanceType);

        supplierLedgerTable.save();

        // ---- another ledger entry for the paid amount ----

        if (!paidAmount.equalsIgnoreCase("0")) {

            // Both rows share the "pi:<id>" particular, so the invoice and its payment show
            // together in the supplier ledger.
            LedgerTable cashSupplierLedgerTable = new LedgerTable();
            cashSupplierLedgerTable.setLedger_date(Helper.getDeviceDate());
            cashSupplierLedgerTable.setAccount_id("cont:" + supplierId);
            cashSupplierLedgerTable.setParticular("pi:" + purchaseId); // ---- PI for purchase Invoice ----
            cashSupplierLedgerTable.setAmount(paidAmount);
            cashSupplierLedgerTable.setAmount_type("Dr");

            // Signs are stripped because the side is carried by the balance type.
            double existingPCBalance = Double.parseDouble(supplierLedgerTable.getBalance().replaceAll("-", ""));
            double purCashBalance = Double.parseDouble(paidAmount.replaceAll("-", ""));

            // A "Dr" row is added to a "Dr" balance and subtracted from anything else. For
            // example, 450 Cr paying 300 gives 150.
            String pcBalance = supplierLedgerTable.getBalance_type().equalsIgnoreCase(cashSupplierLedgerTable.getAmount_type()) ?
                    String.valueOf(existingPCBalance + purCashBalance)
                    :
                    String.valueOf(existingPCBalance - purCashBalance).replaceAll("-", "");

            // 450 Cr paying 300 stays Cr, while paying 500 gives "50.0" Dr, since the supplier is
            // then overpaid.
            String pcType = existingPCBalance > purCashBalance ? supplierLedgerTable.getBalance_type() : "Dr";

            cashSupplierLedgerTable.setBalance(pcBalance);
            cashSupplierLedgerTable.setBalance_type(pcType);

            cashSupplierLedgerTable.save();

        }


    }


}
