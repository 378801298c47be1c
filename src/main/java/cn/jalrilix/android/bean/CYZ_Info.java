/*
 * Serializable record of one project's details: owner ids, name, logo, introduction, district,
 * business name and website, plus financing period, round, amount, currency, transfer ratio,
 * exposure and reporting status, a publish flag and timestamps. Every field is a String, including
 * numeric ids and flags, so a check such as is_publish against 0 is a text comparison. The doc
 * comment shows a sample record; name, logo, introduce, bussiness_name and company_website are not
 * in it. toString prints all twenty-one fields.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class CYZ_Info implements Serializable {
    /**
     * id : 4
     * open_id : 78
     * uid : 78
     * district_id : 455
     * financing_data : 2016年1月-2016年2月
     * financing_round : 天使轮
     * financing_amount : 1000万
     * currency_type : 人民币
     * transfer_ratio : 10
     * exposure_status : 1
     * denial_reason :
     * application_report_status : no
     * application_report_time : 0000-00-00 00:00:00
     * is_publish : 0
     * created_at : 2016-03-31 16:16:56
     * updated_at : 2016-03-31 16:16:56
     */

    private String id;
    /**
     * open_id and uid are both 78 in the sample. They are stored separately, and nothing here
     * checks one against the other.
     */
    private String open_id;
    private String uid;
    /**
     * Not in the sample record, like logo and introduce, so these stay null unless a setter or the
     * record supplies them.
     */
    private String name;
    private String logo;
    private String introduce;
    /**
     * Numeric district id kept as text, 455 in the sample.
     */
    private String district_id;
    private String bussiness_name;
    private String company_website;
    /**
     * Financing period as free text covering a span of months, not a date type.
     */
    private String financing_data;
    private String financing_round;
    /**
     * In the sample the amount includes a unit character after the number, so it cannot be passed
     * straight to a numeric parser.
     */
    private String financing_amount;
    /**
     * Currency is a name written as text rather than a code.
     */
    private String currency_type;
    /**
     * 10 in the sample, with no percent sign, unlike the rate fields in Business_data.
     */
    private String transfer_ratio;
    private String exposure_status;
    /**
     * Empty in the sample record, and null when the key is missing, so callers can receive either.
     */
    private String denial_reason;
    /**
     * Text status; the sample value is no rather than a 0 or 1 flag.
     */
    private String application_report_status;
    /**
     * The sample value is all zeros, so code that parses it must handle a time that is not a real
     * date.
     */
    private String application_report_time;
    /**
     * 0 in the sample, held as text like the other flags.
     */
    private String is_publish;
    private String created_at;
    private String updated_at;

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, so a null field prints as 'null' and looks the
        // same as the text null.
        return "CYZ_Info{" +
                "id='" + id + '\'' +
                ", open_id='" + open_id + '\'' +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", introduce='" + introduce + '\'' +
                ", district_id='" + district_id + '\'' +
                ", bussiness_name='" + bussiness_name + '\'' +
                ", company_website='" + company_website + '\'' +
                ", financing_data='" + financing_data + '\'' +
                ", financing_round='" + financing_round + '\'' +
                ", financing_amount='" + financing_amount + '\'' +
                ", currency_type='" + currency_type + '\'' +
                ", transfer_ratio='" + transfer_ratio + '\'' +
                ", exposure_status='" + exposure_status + '\'' +
                ", denial_reason='" + denial_reason + '\'' +
                ", application_report_status='" + application_report_status + '\'' +
                ", application_report_time='" + application_report_time + '\'' +
                ", is_publish='" + is_publish + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getBussiness_name() {
        return bussiness_name;
    }

    public void setBussiness_name(String bussiness_name) {
        this.bussiness_name = bussiness_name;
    }

    public String getCompany_website() {
        return company_website;
    }

    public void setCompany_website(String company_website) {
        this.company_website = company_website;
    }

    public String getFinancing_data() {
        return financing_data;
    }

    public void setFinancing_data(String financing_data) {
        this.financing_data = financing_data;
    }

    public String getFinancing_round() {
        return financing_round;
    }

    public void setFinancing_round(String financing_round) {
        this.financing_round = financing_round;
    }

    public String getFinancing_amount() {
        return financing_amount;
    }

    public void setFinancing_amount(String financing_amount) {
        this.financing_amount = financing_amount;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public String getTransfer_ratio() {
        return transfer_ratio;
    }

    public void setTransfer_ratio(String transfer_ratio) {
        this.transfer_ratio = transfer_ratio;
    }

    public String getExposure_status() {
        return exposure_status;
    }

    public void setExposure_status(String exposure_status) {
        this.exposure_status = exposure_status;
    }

    public String getDenial_reason() {
        return denial_reason;
    }

    public void setDenial_reason(String denial_reason) {
        this.denial_reason = denial_reason;
    }

    public String getApplication_report_status() {
        return application_report_status;
    }

    public void setApplication_report_status(String application_report_status) {
        this.application_report_status = application_report_status;
    }

    public String getApplication_report_time() {
        return application_report_time;
    }

    public void setApplication_report_time(String application_report_time) {
        this.application_report_time = application_report_time;
    }

    public String getIs_publish() {
        return is_publish;
    }

    public void setIs_publish(String is_publish) {
        this.is_publish = is_publish;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
