/*
 * Bundles business name, account type, industry type, device id and mobile number as Strings for
 * Gson, each under the JSON key in its @SerializedName. The private fields are touched only
 * through plain getter and setter pairs, with no checks.
 */
package com.priroren.pkbaseplanstockmanager.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnStartRequest {

    @SerializedName("business_name")
    @Expose
    private String business_name;

    @SerializedName("account_type")
    @Expose
    private String account_type;

    @SerializedName("industry_type")
    @Expose
    private String industry_type;

    /**
     * The keys deviceid and mobile are the same strings GetStatsRequest and UploadStatsRequest use
     * for these identifiers.
     */
    @SerializedName("deviceid")
    @Expose
    private String deviceid;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getIndustry_type() {
        return industry_type;
    }

    public void setIndustry_type(String industry_type) {
        this.industry_type = industry_type;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
