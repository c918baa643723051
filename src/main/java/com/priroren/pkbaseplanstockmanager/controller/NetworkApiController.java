package com.priroren.pkbaseplanstockmanager.controller;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.database.StatsLogs.StatsLogsTable;
import com.priroren.pkbaseplanstockmanager.database.contacts.ContactsTable;
import com.priroren.pkbaseplanstockmanager.model.events.OnStartEventClass;
import com.priroren.pkbaseplanstockmanager.model.events.OnTryVerifyEventClass;
import com.priroren.pkbaseplanstockmanager.model.events.RedeemEventClass;
import com.priroren.pkbaseplanstockmanager.model.request.BackupJsonRequest;
import com.priroren.pkbaseplanstockmanager.model.request.OnStartRequest;
import com.priroren.pkbaseplanstockmanager.model.request.UploadStatsRequest;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's client of its HTTP server, found at the api_base_url string. Each call POSTs its body
 * as JSON on a thread of its own, and the server answers with JSON carrying a "code" and a
 * "message". The answer, or a failure when the server can't be reached or answers badly, is
 * posted on the default EventBus as the event its screen subscribes to.
 */
public class NetworkApiController {

    private static final String TAG = "NetworkApiController";
    private static final int TIMEOUT = 15000;

    private static NetworkApiController networkApiController = null;

    private Context context;
    private String baseUrl;
    private Gson gson = new Gson();

    private NetworkApiController(Context context) {
        this.context = context;
        this.baseUrl = context.getString(R.string.api_base_url);
    }

    public static synchronized NetworkApiController getInstance(Context context) {
        if (networkApiController == null) {
            networkApiController = new NetworkApiController(context.getApplicationContext());
        }
        return networkApiController;
    }

    /**
     * Registers the device and shop and asks the server to send a 4-digit code to the mobile,
     * which goes with the country code picked on the onboarding screen in front.
     */
    public void onStart(String deviceId, String mobile, String accountType, String businessName, String industryType) {
        final OnStartRequest request = new OnStartRequest();
        request.setDeviceid(deviceId);
        request.setMobile(ParentController.controller.getOnBoardContactCountryCode() + mobile);
        request.setAccount_type(accountType);
        request.setBusiness_name(businessName);
        request.setIndustry_type(industryType);
        new Thread(new Runnable() {
            @Override
            public void run() {
                OnStartEventClass event;
                try {
                    JsonObject reply = post("on_start", request);
                    event = new OnStartEventClass(reply.get("code").getAsInt(), text(reply, "message"));
                } catch (Exception e) {
                    Log.e(TAG, "on_start", e);
                    event = new OnStartEventClass(0, context.getString(R.string.api_no_reply));
                }
                EventBus.getDefault().post(event);
            }
        }).start();
    }

    /**
     * Sends the code the user typed for the mobile, with the picked country code in front as
     * onStart sends it; a right one is answered with a token.
     */
    public void onTryVerify(String deviceId, String mobile, String code) {
        final Map<String, String> request = new HashMap<>();
        request.put("deviceid", deviceId);
        request.put("mobile", ParentController.controller.getOnBoardContactCountryCode() + mobile);
        request.put("code", code);
        new Thread(new Runnable() {
            @Override
            public void run() {
                OnTryVerifyEventClass event;
                try {
                    JsonObject reply = post("try_verify", request);
                    event = new OnTryVerifyEventClass(reply.get("code").getAsInt(), text(reply, "message"), text(reply, "token"));
                } catch (Exception e) {
                    Log.e(TAG, "try_verify", e);
                    event = new OnTryVerifyEventClass(0, context.getString(R.string.api_no_reply), "");
                }
                EventBus.getDefault().post(event);
            }
        }).start();
    }

    /**
     * Redeems a scratch code. A failure is posted as code 400 with a message, since the redeem
     * screen's progress dialog closes only on this event.
     */
    public void onRedeem(String scratchCode) {
        final Map<String, String> request = new HashMap<>();
        request.put("scratch_code", scratchCode);
        new Thread(new Runnable() {
            @Override
            public void run() {
                RedeemEventClass event;
                try {
                    JsonObject reply = post("redeem", request);
                    event = new RedeemEventClass(reply.get("code").getAsInt(), text(reply, "message"), text(reply, "coins"), text(reply, "date"));
                } catch (Exception e) {
                    Log.e(TAG, "redeem", e);
                    event = new RedeemEventClass(400, context.getString(R.string.api_no_reply), "", "");
                }
                EventBus.getDefault().post(event);
            }
        }).start();
    }

    /**
     * Sends one day's stats row. Nothing waits for the answer, so a failure is only logged.
     */
    public void uploadStatsToServer(StatsLogsTable statsLogsTable) {
        UploadStatsRequest request = new UploadStatsRequest();
        request.setDeviceid(getDeviceId());
        request.setNoOfProducts(statsLogsTable.getNo_of_products());
        request.setNoOfSuppliers(statsLogsTable.getNo_of_suppliers());
        request.setNoOfCustomers(statsLogsTable.getNo_of_customers());
        request.setNoOfChartOfAccount(statsLogsTable.getNo_of_chart_of_account());
        request.setNoOfExpenses(statsLogsTable.getNo_of_expenses());
        request.setStockValue(statsLogsTable.getStock_value());
        request.setTotalCashIn(statsLogsTable.getTotal_cash_in());
        request.setTotalCashOut(statsLogsTable.getTotal_cash_out());
        request.setNoOfSales(statsLogsTable.getNo_of_sales());
        request.setNoOfPurchases(statsLogsTable.getNo_of_Purchases());
        request.setTotalProfit(statsLogsTable.getTotal_profit());
        request.setTotalLoss(statsLogsTable.getTotal_loss());
        request.setSync(statsLogsTable.getSync());
        request.setStatsDate(statsLogsTable.getStats_date());
        postInBackground("upload_stats", request);
    }

    /**
     * Sends every contacts row with the device id. Nothing waits for the answer.
     */
    public void syncContacts() {
        BackupJsonRequest request = new BackupJsonRequest();
        request.setDevice_id(getDeviceId());
        request.setContact_table_list(ContactsTable.listAll(ContactsTable.class));
        postInBackground("sync_contacts", request);
    }

    private void postInBackground(final String path, final Object request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    post(path, request);
                } catch (Exception e) {
                    Log.e(TAG, path, e);
                }
            }
        }).start();
    }

    /**
     * The same id SplashActivity keeps in the Controller.
     */
    private String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private JsonObject post(String path, Object request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(gson.toJson(request).getBytes("UTF-8"));
            out.close();
            Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
            JsonObject reply = gson.fromJson(in, JsonObject.class);
            in.close();
            if (reply == null) {
                throw new IOException("empty reply from " + path);
            }
            return reply;
        } finally {
            connection.disconnect();
        }
    }

    private static String text(JsonObject reply, String key) {
        JsonElement value = reply.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
