/*
 * Posts a finished sale from the cached cart rows and the sale screen's controller values into the
 * local database. It also handles printing, SMS and stock-notice steps around the sale.
 * saveSaleInvoice drives the flow: it lowers product stock, stores the invoice with its rows as
 * JSON, and updates the customer's balance and ledger. It then adds the day's chart totals, writes
 * a balanced general journal entry with ledger rows for the cash or bank, sale and discount
 * accounts, and clears the cart. Most methods read shared static state in ParentController, so the
 * controller values must be set before saving, and getCostOfSale must read the cart before it is
 * cleared. Each ledger method extends a running balance taken from that account's last ledger row.
 */
package com.priroren.pkbaseplanstockmanager.helpers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.print.PrintHelper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.Inbox.InboxTable;
import com.priroren.pkbaseplanstockmanager.database.Ledger.LedgerTable;
import com.priroren.pkbaseplanstockmanager.database.SalesTable;
import com.priroren.pkbaseplanstockmanager.database.chartOfAccount.ChartOfAccountTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.database.generalJournal.GeneralJournalTable;
import com.priroren.pkbaseplanstockmanager.database.graphs.GraphsTable;
import com.priroren.pkbaseplanstockmanager.database.invoices.SaleInvoiceTable;
import com.priroren.pkbaseplanstockmanager.database.products.ProductsTable;
import com.priroren.pkbaseplanstockmanager.utility.Helper;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;
import com.priroren.pkbaseplanstockmanager.utility.RememberSettings;
import com.priroren.pkbaseplanstockmanager.utility.SaleEventClass;

import java.util.ArrayList;
import java.util.List;

public class SalesHelper {



    /**
     * Returns the new invoice id. When the cart is null or empty it returns 0, writes nothing and
     * shows a no-products toast.
     */
    public static long saveSaleInvoice(FragmentActivity fragmentActivity) {
        long invoice_id = 0;
        List<SalesTable> list = ParentController.cacheData.getSalesTableList();
        if (list != null && list.size() >0) {

            // Counted before the loop and stored as the invoice's number of items: one per cart
            // row, not the sum of quantities.
            int products_no = list.size();

            for (int i = 0; i < list.size(); i++) {
                // Each cart row holds its product id as text, so it is parsed to a long for the
                // lookup.
                ProductsTable productsTable = ProductsTable.findById(ProductsTable.class, Long.valueOf(list.get(i).getProduct_id()));
                double existing_stock = Double.parseDouble(productsTable.getExisting_quantity());
                double sold_quantity = Double.parseDouble(list.get(i).getQuantity());

                // get final stock
                double final_stock = existing_stock - sold_quantity;

                // Keeps only the text before the decimal point, so stock is stored as a whole
                // number: 10 in stock minus 2.5 sold gives 7.5, saved as "7".
                productsTable.setExisting_quantity(String.valueOf(final_stock).split("\\.")[0]);
                productsTable.save();
            }


            // The cart rows are wrapped and serialized with Gson, so the whole item list fits in
            // one invoice column.
            SaleEventClass sec = new SaleEventClass();
            sec.setSalesTableList(list);
            String jsonArray = new Gson().toJson(sec);

            SaleInvoiceTable saleInvoiceTable = new SaleInvoiceTable();
            saleInvoiceTable.setSalesJsonList(jsonArray);
            saleInvoiceTable.setGrandTotal(ParentController.controller.getSaleLittleMoreTotalAmount());
            saleInvoiceTable.setDate(ParentController.controller.getSaleLittleMoreDate());
            saleInvoiceTable.setPaidCash(ParentController.controller.getSaleLittleMorePaidAmount());
            // Client id is the country code and number joined by a hyphen; addGeneralJournalEntry
            // later splits it on that hyphen to find the customer.
            saleInvoiceTable.setClientId(ParentController.controller.getSaleLittleMoreCustomerCountryCode().concat("-" + ParentController.controller.getSaleLittleMoreCustomerNo()));
            saleInvoiceTable.setDiscount(ParentController.controller.getSaleLittleMoreDiscountAmount());
            saleInvoiceTable.setNumberOfItems(products_no);
            // Must run here, while the cache still holds the cart, because getCostOfSale reads the
            // cached list, which is replaced with an empty one further down.
            String costOfSale  = getCostOfSale();
            saleInvoiceTable.setCost_of_sale(costOfSale);
            saleInvoiceTable.setPayment_method(ParentController.controller.getSaleLittleMorePaymentMethod());

            // The generated row id becomes the invoice id and is passed to the customer and
            // journal steps, whose rows refer to it as "si:" plus the id.
            invoice_id =  saleInvoiceTable.save();

            // update customer balance
            updateCustomerBalance(invoice_id);

            // add graph data
            addGraphData(ParentController.controller.getSaleLittleMoreDate(),ParentController.controller.getSaleLittleMoreTotalAmount()
                    ,ParentController.controller.getSaleLittleMoreDiscountAmount(),costOfSale);


            // clear static list of rows
            ParentController.cacheData.setSalesTableList(new ArrayList<SalesTable>());

            // add entry to journal table
            addGeneralJournalEntry(ParentController.controller.getSaleLittleMorePaymentMethod(),ParentController.controller.getSaleLittleMorePaidAmount()
                    ,ParentController.controller.getSaleLittleMoreTotalAmount(),ParentController.controller.getSaleLittleMoreDiscountAmount()
                    ,invoice_id);

            // firebase analytics
            saleFireBaseStats(fragmentActivity);

            // stock notification
            makeStockNotification(fragmentActivity, list);

            // customer spinner default position
            ParentController.controller.setCustomerSpinnerPosition(0);


            // Shown only after every posting step above has run for a non-empty cart.
            Toast.makeText(fragmentActivity, fragmentActivity.getResources().getString(R.string.st_sale_helper_toast_invoice_saved), Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(fragmentActivity, fragmentActivity.getString(R.string.st_sale_helper_toast_no_products), Toast.LENGTH_SHORT).show();
        }
        return invoice_id;
    }

    /**
     * Keeps one chart row per date, adding this sale's net amount (total minus discount) and its
     * cost. Example: a row with total 1000 and cost 600, plus total 500, discount 50 and cost 300,
     * becomes 1450.0 and 900.0. A new date starts at 450.0 and 300. All amounts must be numeric
     * text.
     */
    public static void addGraphData(String date, String total, String discount, String cost_of_sale){

        if (!GraphsTable.find(GraphsTable.class, "date = ?", date).isEmpty()) {
            // update table

            GraphsTable gr = GraphsTable.find(GraphsTable.class, "date = ?", date).get(0);
            String new_total = String.valueOf(Double.parseDouble(gr.getTotal_sale()) + (Double.parseDouble(total) - Double.parseDouble(discount)));
            String new_cost_of_sale = String.valueOf(Double.parseDouble(gr.getCost_of_sale()) + Double.parseDouble(cost_of_sale));

            gr.setTotal_sale(new_total);
            gr.setCost_of_sale(new_cost_of_sale);
            gr.save();


        } else {
            GraphsTable gt = new GraphsTable();
            String new_total = String.valueOf(Double.parseDouble(total) - Double.parseDouble(discount));
            gt.setTotal_sale(new_total);
            gt.setCost_of_sale(cost_of_sale);
            gt.setDate(date);
            gt.save();
        }

    }


    /**
     * Applies the sale to the selected customer's stored balance, writes the customer's ledger
     * rows and puts the updated customer back into the cached list. Empty amount strings count as
     * zero here, unlike in the journal and graph steps.
     */
    public static void updateCustomerBalance(long invoice_id) {
        int current_customer_position = ParentController.controller.getSelectedCustomerCachePosition();
        ContactsTable contactsTable = ContactsTable.findById(ContactsTable.class, Long.valueOf(ParentController.controller.getSelectedCustomerDbId()));
        double current_customer_balance;

        // An empty stored balance counts as zero.
        current_customer_balance = contactsTable.getBalance().equalsIgnoreCase("") ? 0.0 : Double.parseDouble(contactsTable.getBalance());
        String total_sale = ParentController.controller.getSaleLittleMoreTotalAmount();
        String discount = ParentController.controller.getSaleLittleMoreDiscountAmount();
        String paid_amount = ParentController.controller.getSaleLittleMorePaidAmount();



        double new_total = total_sale.equalsIgnoreCase("") ? 0.0 : Double.parseDouble(total_sale);
        double new_discount = discount.equalsIgnoreCase("") ? 0.0 : Double.parseDouble(discount);
        double new_paidCash = paid_amount.equalsIgnoreCase("") ? 0.0 : Double.parseDouble(paid_amount);



        double after_Discount = new_total - new_discount;



        // paid amount calculation
        double new_balance = after_Discount - new_paidCash;

        // Example: balance 100, total 500, discount 50 and paid 300 give 450 after discount and
        // 150 owed on this sale, so the stored balance is "250.0", marked "Dr". Paying 600 instead
        // gives "-50.0", marked "Cr".
        String str_new_balance = String.valueOf(current_customer_balance + new_balance);
        // The status comes from the sign in the text: a minus sign means the customer is in
        // credit.
        String str_balance_status = str_new_balance.contains("-") ? "Cr" : "Dr";

        contactsTable.setBalance(str_new_balance);
        contactsTable.setBalanceStatus(str_balance_status);
        contactsTable.save();

        // make ledger entries
        addCustomerLedgerEntry(contactsTable, invoice_id, paid_amount, String.valueOf(after_Discount));


        //update cache single customer
        List<ContactsTable> cacheContactTable = ParentController.cacheData.getCustomerCacheList();
        // Replaces the cached customer by removing and re-adding at the same index, so list order
        // is kept. The cached position must point at the same customer loaded by database id
        // above.
        cacheContactTable.remove(current_customer_position);
        cacheContactTable.add(current_customer_position, contactsTable);
        ParentController.cacheData.setCustomerCacheList(cacheContactTable);

    }

    /**
     * Sums quantity times purchase cost over the cached cart rows. Example: 3 units at 40 and 2 at
     * 25 give "170.0". An empty cart gives "0.0"; the list must not be null.
     */
    public static String getCostOfSale(){
        List<SalesTable> list = ParentController.cacheData.getSalesTableList();
        double cost_of_sale = 0.0;

        for (int i = 0; i < list.size(); i++) {
            ProductsTable productsTable = ProductsTable.findById(ProductsTable.class, Long.valueOf(list.get(i).getProduct_id()));
            double quantity = Double.parseDouble(list.get(i).getQuantity());
            double purchase_price = Double.parseDouble(productsTable.getPurchase_cost());
            double payable_price = quantity * purchase_price;
            cost_of_sale = cost_of_sale + payable_price;
        }
        return String.valueOf(cost_of_sale);
    }





    /**
     * Fills the group with one radio button per chart-of-account row of type "Bank". Old buttons
     * are cleared first, so repeated calls do not duplicate them.
     */
    public static void addRadioBanks(FragmentActivity fragmentActivity, RadioGroup radioGroup){
        final List<ChartOfAccountTable> chartOfAccountTableList;
        chartOfAccountTableList  = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_type = ?", "Bank");
        radioGroup.removeAllViews();
        for (int i=0; i<chartOfAccountTableList.size(); i++){
            RadioButton radioButton = new RadioButton(fragmentActivity);
            // Each button id is its list index, which lets the listener map the checked id
            // straight back to the account row.
            radioButton.setId(i);
            radioButton.setText(chartOfAccountTableList.get(i).getAccount_head());
            radioGroup.addView(radioButton);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The selected account head becomes the payment method, which
                // addGeneralJournalEntry later looks up by account head.
                ParentController.controller.setSaleLittleMorePaymentMethod(chartOfAccountTableList.get(i).getAccount_head());
            }
        });
         }

    /**
     * Records one journal entry with a single credit, the gross sale total on the Sale account.
     * Its debits split that total into the paid amount, the discount and the amount the customer
     * still owes; the method then posts the cash or bank, sale and discount ledger rows. Example:
     * total 500, discount 50 and paid 300 give debits of 300, 50 and 150, matching the credit of
     * 500.
     */
    public static void addGeneralJournalEntry(String payment_method, String paid_amount
            , String total_amount, String discount,long invoice_id){

        // Unlike updateCustomerBalance, these parses have no empty-string default, so all three
        // amounts must be numeric text.
        double paidAmount = Double.parseDouble(paid_amount);
        double totalAmount = Double.parseDouble(total_amount);
        double discountedAmount = Double.parseDouble(discount);
        double newTotal = totalAmount - discountedAmount;

        List<ChartOfAccountTable> cashTableList = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?",payment_method);
        // An account whose head equals the payment method, and one headed "Sale", must both exist,
        // because the first match is taken without a check.
        ChartOfAccountTable cashTable  = cashTableList.get(0);
        String cashAccountId = String.valueOf(cashTable.getId());



        List<ChartOfAccountTable> saleTableList = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?","Sale");
        ChartOfAccountTable saleTable  = saleTableList.get(0);
        String saleAccountId = String.valueOf(saleTable.getId());

        // Stays "0" when no "Sales Discount" account exists. The two try blocks let a missing
        // account leave the id at "0" and the table null instead of stopping the save.
        String discountAccountId = "0";
        ChartOfAccountTable discountTable = null;
        try {
            List<ChartOfAccountTable> discountTableList = ChartOfAccountTable.find(ChartOfAccountTable.class, "account_head = ?", "Sales Discount");
             discountTable = discountTableList.get(0);
        } catch (Exception e){

        }
        try {
            discountAccountId = String.valueOf(discountTable.getId());
        }catch (Exception e){

        }

        // Stays "0" if the invoice or customer cannot be found. The customer is matched by
        // splitting the invoice's client id at the hyphen into country code and number.
        String customerAccountId = "0";

        try {
            SaleInvoiceTable saleInvoiceTable = SaleInvoiceTable.findById(SaleInvoiceTable.class,invoice_id);
            List<ContactsTable> cTableList = ContactsTable.find(ContactsTable.class, "country_code = ? and number = ? and supptomer_type = ?", saleInvoiceTable.getClientId().split("-")[0], saleInvoiceTable.getClientId().split("-")[1], "customer");
            ContactsTable cTable = cTableList.get(0);

            customerAccountId = String.valueOf(cTable.getId());
        } catch (Exception e){

        }



        List<String> creditList = new ArrayList<>();
        // Each list item is an account id and an amount joined by a colon.
        creditList.add(saleAccountId.concat(":").concat(total_amount));
        String creditJsonArray = LedgerHelper.convertListToJson(creditList);

        List<String> debitList = new ArrayList<>();
        debitList.add(cashAccountId.concat(":").concat(paid_amount));
        debitList.add(discountAccountId.concat(":").concat(discount));
        // The "c-" prefix marks this id as a contact rather than a chart-of-account row. The
        // amount is what the customer still owes after discount and payment.
        debitList.add("c-".concat(customerAccountId.concat(":").concat(String.valueOf(newTotal - paidAmount))));
        String debitJsonArray = LedgerHelper.convertListToJson(debitList);


        // bank ledger  entry
       addCashBankLedgerEntry(cashTable,invoice_id,paid_amount);
        // sale ledger  entry, the gross total as the journal credits it
        addSaleLedgerEntry(saleTable, invoice_id, String.valueOf(totalAmount));

        // discount ledger entry
        if(discountTable != null)
        addSaleDiscountLedgerEntry(discountTable, invoice_id, discount);



        // The description "si:" plus the invoice id links the entry back to the invoice, using the
        // same particular as the ledger rows.
        GeneralJournalTable gt = new GeneralJournalTable();
        gt.setDate_time(Helper.getDeviceDate());
        gt.setCredit_json_array(creditJsonArray);
        gt.setDebit_json_array(debitJsonArray);
        gt.setDescription("si:".concat(String.valueOf(invoice_id)));
        gt.save();

    }

    /**
     *
     *
     * Print Sale Invoice
     *
     *
     *
     */

    public static void printSaleInvoice(ScrollView scrollViewSalePrint, String invoice_receipt_id, FragmentActivity fragmentActivity){
        // Width and height come from the scroll view's first child, so the bitmap covers the full
        // scrolled content, not just the visible part.
        Bitmap bitmap = SalesHelper.getBitmapFromView(scrollViewSalePrint, scrollViewSalePrint.getChildAt(0).getHeight(), scrollViewSalePrint.getChildAt(0).getWidth());
        PrintHelper printHelper = new PrintHelper(fragmentActivity);
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        String deviceDate = Helper.getDeviceDate();
        // The device date is read as day, month and year separated by slashes. The job name orders
        // them as year, month, day, then the receipt id.
        String year = deviceDate.split("/")[2];
        String month = deviceDate.split("/")[1];
        String day = deviceDate.split("/")[0];
        String pdfName = "BP-Sale-Inv-".concat(year).concat("-" + month).concat("-" + day).concat("-" + invoice_receipt_id);
        printHelper.printBitmap(pdfName, bitmap);
    }

    /**
     * A new ARGB bitmap starts transparent, so the view's background, or plain white when it has
     * none, is painted before the view itself.
     */
    public static Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     *
     * Send Sales SMS
     *
     *
     *
     */


    public static void sendSaleSMS(FragmentActivity fragmentActivity,String invoice_no, long invoice_no_id){

        // Country code and number are joined with no separator. When both are empty, a toast is
        // shown instead of opening a messaging app.
        String phoneNumber = ParentController.controller.getSaleLittleMoreCustomerCountryCode().concat(ParentController.controller.getSaleLittleMoreCustomerNo());
        // The body is built before the phone check, so the invoice is loaded from the database
        // even when no message is sent.
        String sms = getSms(fragmentActivity,invoice_no,invoice_no_id);

        if(!phoneNumber.isEmpty()) {

            // An ACTION_VIEW intent with the sms type and "address" and "sms_body" extras opens a
            // messaging app with the recipient and text filled in; the user still sends it.
            Intent sms_intent = new Intent(Intent.ACTION_VIEW);
            sms_intent.putExtra("address", phoneNumber);
            sms_intent.putExtra("sms_body", sms);
            sms_intent.setType("vnd.android-dir/mms-sms");
            fragmentActivity.startActivity(sms_intent);

        } else {
            Toast.makeText(fragmentActivity, fragmentActivity.getResources().getString(R.string.st_sale_review_toast_valid_phone), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds the message from the saved invoice, not the controller, so it shows what was stored.
     * Example: grand total 500, discount 50 and paid 300 give Total 450.0, Paid 300.0 and
     * Remaining 150.0, each after the currency symbol and a colon.
     */
    public static String getSms(FragmentActivity context,String invoice_no, long invoice_no_id){
        String sms_body = "";
        String shop_name = "";
        // An unset shop name leaves an empty string in the greeting lines.
        if (new RememberSettings(context).getShopName() != null) {
            shop_name = new RememberSettings(context).getShopName();
        }

        SaleInvoiceTable saleInvoiceTable = SaleInvoiceTable.findById(SaleInvoiceTable.class, invoice_no_id);
        double total_amount = Double.parseDouble(saleInvoiceTable.getGrandTotal()) - Double.parseDouble(saleInvoiceTable.getDiscount());
        double paid_amount = Double.parseDouble(saleInvoiceTable.getPaidCash());
        String currency = RememberSettings.getCurrencySymbol(context);

        // create sms

        sms_body = shop_name + "\n";
        sms_body += "Sale Sms" + "\n";
        sms_body += shop_name + " is pleased to have business with you" + "\n";
        sms_body += "Total Amount: " + " " + currency + ":" + total_amount + "\n";
        sms_body += "Paid Amount: " + " " + currency + ":" + paid_amount + "\n";
        sms_body += "Your Remaining Balance is " + " " + currency + ":" + (total_amount - paid_amount) + "\n";
        sms_body += "Powered by StockApp.example";

        return sms_body;

    }

    /**
     *
     *
     * FireBase Analytics Helper
     *
     *
     *
     * */

    public static void saleFireBaseStats(FragmentActivity context){
        // firebase analytics

        if(SaleInvoiceTable.listAll(SaleInvoiceTable.class) != null && SaleInvoiceTable.listAll(SaleInvoiceTable.class).size() == 1){
            // Fires only when the invoice count is exactly 1 or 5. Because this runs after the new
            // invoice is saved, that means the first and fifth sale.
            FireBaseAnalyticsHelper.makeAnalyticsEvent(context, "6", "1 Sale Entry", "String");
        } else if(SaleInvoiceTable.listAll(SaleInvoiceTable.class) != null && SaleInvoiceTable.listAll(SaleInvoiceTable.class).size() == 5){
            FireBaseAnalyticsHelper.makeAnalyticsEvent(context, "6", "5 Sale Entry", "String");
        }
    }

    /**
     *
     *
     * Stock Notification
     *
     *
     *
     */

    public static void makeStockNotification(FragmentActivity fragmentActivity, List<SalesTable> salesTableList) {
        // Reloads each sold product so the check sees stock already lowered by saveSaleInvoice,
        // and raises a notice for each product at or below its minimum limit. Example: minimum 5
        // and stock 12, after selling 7, leave 5, which triggers a notice.
        if (salesTableList != null && salesTableList.size() >0) {
            for (int i = 0; i < salesTableList.size(); i++) {
                ProductsTable pt = ProductsTable.findById(ProductsTable.class, Long.valueOf(salesTableList.get(i).getProduct_id()));

                double existing_stock = Double.parseDouble(pt.getExisting_quantity());
                double minimum_quantity = Double.parseDouble(pt.getMinimum_stock_limit());
                if (existing_stock <= minimum_quantity) {
                    // notification start
                    Toolbar toolbar = (Toolbar) fragmentActivity.findViewById(R.id.toolbar);
                    LinearLayout badgeContainer = (LinearLayout) toolbar.findViewById(R.id.badgeContainer);
                    TextView badgeCounter = (TextView) toolbar.findViewById(R.id.badge);
                    badgeContainer.setVisibility(View.VISIBLE);
                    // The badge count is read back from its own text, so that text must hold a
                    // whole number; each low-stock product adds one.
                    long counter = Long.parseLong(badgeCounter.getText().toString());
                    counter = counter + 1;
                    badgeCounter.setText(String.valueOf(counter));

                    // Each notice is also stored as an inbox row with the device date, then a
                    // sound is played.
                    InboxTable inboxTable = new InboxTable();
                    inboxTable.setNotifyMesssage(pt.getProduct_name() + " is going to cross minimum stock limit");
                    inboxTable.setNotifyTime(Helper.getDeviceDate());
                    inboxTable.save();
                    Helper.notification_sound(fragmentActivity);
                    // notification end
                }
            }
        }
    }



    /**
     * Posts the paid amount as a "Dr" row on the cash or bank account and copies the new running
     * balance to the account row. Only the exact text "0" skips posting; "0.0" still posts.
     */
    public static void addCashBankLedgerEntry(ChartOfAccountTable cashTable, long invoice_id, String paidAmount){
        if(!paidAmount.equalsIgnoreCase("0")) {

            String account_balance_type = "Dr";
            String account_balance;
            String cash_bank_account_id = String.valueOf(cashTable.getId());

            if(!LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + cash_bank_account_id).isEmpty()){

                List<LedgerTable> ledgerTableList = LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + cash_bank_account_id);
                // The last row returned for the account is taken as holding its current running
                // balance.
                LedgerTable ledgerTable = ledgerTableList.get(ledgerTableList.size() -1);

                double previousPaidAmount = Double.parseDouble(ledgerTable.getBalance());
                double currentPaidAmount = Double.parseDouble(paidAmount);

                // On the same side the amounts add; on opposite sides the result is the absolute
                // difference. The side stays "Dr" unless the previous balance was larger than this
                // amount, in which case the previous side is kept. Example: previous 200 Cr and 50
                // paid give 150.0 Cr; previous 30 Cr and 50 paid give 20.0 Dr.
                if(ledgerTable.getBalance_type().equalsIgnoreCase(account_balance_type)){
                    account_balance = String.valueOf(previousPaidAmount + currentPaidAmount);
                } else {
                    account_balance = String.valueOf(previousPaidAmount - currentPaidAmount).replaceAll("-", "");
                }

                if(previousPaidAmount > currentPaidAmount){
                    account_balance_type = ledgerTable.getBalance_type();
                }

            } else {
                // On the account's first entry, the amount itself becomes the balance, on the "Dr"
                // side.
                account_balance = paidAmount;
            }




            LedgerTable ledgerTable = new LedgerTable();
            ledgerTable.setLedger_date(Helper.getDeviceDate());
            ledgerTable.setAccount_id("coa:" + cash_bank_account_id);
            ledgerTable.setParticular("si:" + invoice_id);
            ledgerTable.setAmount(paidAmount);
            ledgerTable.setAmount_type("Dr");
            ledgerTable.setBalance(account_balance);
            ledgerTable.setBalance_type(account_balance_type);
            ledgerTable.save();

            // make entry in table
            ChartOfAccountTable ct = ChartOfAccountTable.findById(ChartOfAccountTable.class, cashTable.getId());
            ct.setBalance(ledgerTable.getBalance());
            ct.setBalance_type(ledgerTable.getBalance_type());
            ct.setLast_update_date(Helper.getDeviceDate());
            ct.save();

        }
    }

    /**
     * Posts the sale amount as a "Cr" row using the same running-balance rule as the cash entry,
     * with "Cr" as the default side. Example: previous 1000 Cr plus 500 gives 1500.0 Cr. There is
     * no zero check, so every sale posts.
     */
    public static void addSaleLedgerEntry(ChartOfAccountTable saleAccount, long invoice_id, String saleAmount){

        String account_balance_type = "Cr";
        String account_balance;
        String sale_account_id = String.valueOf(saleAccount.getId());

        if(!LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + sale_account_id).isEmpty()){

            List<LedgerTable> ledgerTableList = LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + sale_account_id);
            LedgerTable ledgerTable = ledgerTableList.get(ledgerTableList.size() -1);

            double previousSaleAmount = Double.parseDouble(ledgerTable.getBalance());
            double currentSaleAmount = Double.parseDouble(saleAmount);

            if(ledgerTable.getBalance_type().equalsIgnoreCase(account_balance_type)){
                account_balance = String.valueOf(previousSaleAmount + currentSaleAmount);
            } else {
                account_balance = String.valueOf(previousSaleAmount - currentSaleAmount).replaceAll("-", "");
            }

            if(previousSaleAmount > currentSaleAmount){
                account_balance_type = ledgerTable.getBalance_type();
            }

        } else {
            account_balance = saleAmount;
        }




        LedgerTable ledgerTable = new LedgerTable();
        ledgerTable.setLedger_date(Helper.getDeviceDate());
        ledgerTable.setAccount_id("coa:" + sale_account_id);
        ledgerTable.setParticular("si:" + invoice_id);
        ledgerTable.setAmount(saleAmount);
        ledgerTable.setAmount_type("Cr");
        ledgerTable.setBalance(account_balance);
        ledgerTable.setBalance_type(account_balance_type);
        ledgerTable.save();

        // make entry in table
        ChartOfAccountTable ct = ChartOfAccountTable.findById(ChartOfAccountTable.class, saleAccount.getId());
        ct.setBalance(ledgerTable.getBalance());
        ct.setBalance_type(ledgerTable.getBalance_type());
        ct.setLast_update_date(Helper.getDeviceDate());
        ct.save();

    }

    /**
     * Same running-balance rule, posting the discount as a "Dr" entry on the discount account, as
     * the journal debits it.
     */
    public static void addSaleDiscountLedgerEntry(ChartOfAccountTable discountAccount, long invoice_id, String discountAmount){

        String account_balance_type = "Dr";
        String account_balance;
        String discount_account_id = String.valueOf(discountAccount.getId());

        if(!LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + discount_account_id).isEmpty()){

            List<LedgerTable> ledgerTableList = LedgerTable.find(LedgerTable.class, "account_id = ?", "coa:" + discount_account_id);
            LedgerTable ledgerTable = ledgerTableList.get(ledgerTableList.size() -1);

            double previousDiscountAmount = Double.parseDouble(ledgerTable.getBalance());
            double currentDiscountAmount = Double.parseDouble(discountAmount);

            if(ledgerTable.getBalance_type().equalsIgnoreCase(account_balance_type)){
                account_balance = String.valueOf(previousDiscountAmount + currentDiscountAmount);
            } else {
                account_balance = String.valueOf(previousDiscountAmount - currentDiscountAmount).replaceAll("-", "");
            }

            if(previousDiscountAmount > currentDiscountAmount){
                account_balance_type = ledgerTable.getBalance_type();
            }

        } else {
            // With no earlier rows the discount becomes the opening balance. It posts even when
            // the discount is zero, as long as the account exists.
            account_balance = discountAmount;
        }




        LedgerTable ledgerTable = new LedgerTable();
        ledgerTable.setLedger_date(Helper.getDeviceDate());
        ledgerTable.setAccount_id("coa:" + discount_account_id);
        ledgerTable.setParticular("si:" + invoice_id);
        ledgerTable.setAmount(discountAmount);
        ledgerTable.setAmount_type("Dr");
        ledgerTable.setBalance(account_balance);
        ledgerTable.setBalance_type(account_balance_type);
        ledgerTable.save();

        // make entry in table
        ChartOfAccountTable ct = ChartOfAccountTable.findById(ChartOfAccountTable.class, discountAccount.getId());
        ct.setBalance(ledgerTable.getBalance());
        ct.setBalance_type(ledgerTable.getBalance_type());
        ct.setLast_update_date(Helper.getDeviceDate());
        ct.save();

    }

    /**
     * Writes up to two rows on the customer's "cont:" ledger. The first is a "Dr" row for the sale
     * total after discount. Unless the paid text is exactly "0", a second "Cr" row for the payment
     * follows, with its balance carried on from the first row.
     */
    public static void addCustomerLedgerEntry(ContactsTable contactsTable, long invoice_id, String paidAmount, String totalAmount){


        String account_debit_balance_type = "Dr";
        String account_debit_balance;
        String contact_id = String.valueOf(contactsTable.getId());

        if(!LedgerTable.find(LedgerTable.class, "account_id = ?", "cont:" + contact_id).isEmpty()){

            List<LedgerTable> ledgerTableList = LedgerTable.find(LedgerTable.class, "account_id = ?", "cont:" + contact_id);
            LedgerTable ledgerTable = ledgerTableList.get(ledgerTableList.size() -1);

            double previousCustomerBalance = Double.parseDouble(ledgerTable.getBalance());
            // The charge compared here is the discounted total passed from updateCustomerBalance,
            // not the gross total.
            double currentCustomerBalance = Double.parseDouble(totalAmount);

            // Same rule as the account ledgers: add on a matching side, otherwise take the
            // absolute difference, keeping the previous side only if it was larger than this
            // charge.
            if(ledgerTable.getBalance_type().equalsIgnoreCase(account_debit_balance_type)){
                account_debit_balance = String.valueOf(previousCustomerBalance + currentCustomerBalance);
            } else {
                account_debit_balance = String.valueOf(previousCustomerBalance - currentCustomerBalance).replaceAll("-", "");
            }
            if(previousCustomerBalance > currentCustomerBalance){
                account_debit_balance_type = ledgerTable.getBalance_type();
            }

        } else {
            account_debit_balance = totalAmount;
        }




        LedgerTable ledgerTable = new LedgerTable();
        ledgerTable.setLedger_date(Helper.getDeviceDate());
        ledgerTable.setAccount_id("cont:" + contact_id);
        ledgerTable.setParticular("si:" + invoice_id);
        ledgerTable.setAmount(totalAmount);
        ledgerTable.setAmount_type("Dr");
        ledgerTable.setBalance(account_debit_balance);
        ledgerTable.setBalance_type(account_debit_balance_type);
        ledgerTable.save();

        if(!paidAmount.equalsIgnoreCase("0")) {
            LedgerTable ledgerTable2 = new LedgerTable();
            ledgerTable2.setLedger_date(Helper.getDeviceDate());
            ledgerTable2.setAccount_id("cont:" + contact_id);
            ledgerTable2.setParticular("si:" + invoice_id);
            ledgerTable2.setAmount(paidAmount);
            ledgerTable2.setAmount_type("Cr");
            // Minus signs are stripped so both values are magnitudes before they are combined.
            double ledgerTable_balance = Double.parseDouble(ledgerTable.getBalance().replaceAll("-", ""));
            double amount = Double.parseDouble(paidAmount.replaceAll("-", ""));
            String final_balance;
            // Example: first row 450 Dr and payment 300 Cr are on opposite sides, so 150.0 remains
            // and stays Dr because 450 is larger than 300. A payment of 500 leaves 50.0, marked
            // Cr.
            if (ledgerTable.getBalance_type().equalsIgnoreCase(ledgerTable2.getAmount_type())) {
                final_balance = String.valueOf(ledgerTable_balance + amount);
            } else {
                final_balance = String.valueOf(ledgerTable_balance - amount).replaceAll("-", "");
            }

            String final_balance_status;
            // When the payment equals or exceeds the balance the side becomes "Cr", so an exact
            // zero balance is marked "Cr".
            if(ledgerTable_balance > amount){
                final_balance_status = ledgerTable.getBalance_type();
            } else {
                final_balance_status = "Cr";
            }

            ledgerTable2.setBalance(final_balance);
            ledgerTable2.setBalance_type(final_balance_status);
            ledgerTable2.save();
        }


    }
}
