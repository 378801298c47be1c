/*
 * Holds one project's full record as a serializable bean. Every scalar value, including ids,
 * amounts, statuses, flags and times, is stored as a String. District, Provice, Project_follow and
 * Project_User are nested objects, and industries, tags, rounds and people are lists. Each field
 * is read and written through a plain getter and setter that stores or returns the reference as
 * given. For Java serialization to succeed, every non-null nested object and list element must
 * itself be serializable.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;
import java.util.List;

public class Project implements Serializable {
    /**
     * All three identifiers are Strings, so two ids must be compared with equals rather than ==.
     */
    private String id;
    private String open_id;
    private String uid;
    private String name;
    private String logo;
    private String introduce;
    /**
     * District and Provice are nested objects rather than text. Each is null until set, and
     * toString prints them through their own toString.
     */
    private District district;
    private Provice provice;
    private String bussiness_name;
    private String company_website;
    /**
     * Values such as has_financing_demand, financing_amount and transfer_ratio are held as raw
     * Strings. A caller needing a number or a boolean must parse them and handle null or
     * non-numeric text itself.
     */
    private String has_financing_demand;
    private String financing_data;
    private String financing_round;
    private String financing_amount;
    private String currency_type;
    private String transfer_ratio;
    /**
     * Status and time values stay as unparsed strings, with no date or format check here.
     * Comparing two of them compares text, not time.
     */
    private String exposure_status;
    private String exposure_time;
    private String audit_exposure_time;
    private String denial_reason;
    private String application_report_status;
    private String application_report_time;
    private String is_publish;
    private String created_at;
    private String updated_at;
    private String financing_round_name;
    /**
     * follow is one nested object, while industry, tag, round and people are lists. Each is null
     * rather than empty until set, so callers must check before iterating.
     */
    private Project_follow follow;
    private List<Industry> industry;
    private List<Project_Tag> tag;
    private List<Project_Round> round;
    private List<Project_People> people;
    private Project_User user;

    /**
     * Builds one line holding every field. String fields are wrapped in single quotes, while
     * nested objects and lists print through their own toString. A tag list of two elements
     * therefore shows as tag=[x, y], where x and y are each element's own text, and an unset list
     * shows as tag=null.
     */
    @Override
    public String toString() {
        return "Project{" +
                "id='" + id + '\'' +
                ", open_id='" + open_id + '\'' +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", introduce='" + introduce + '\'' +
                ", district=" + district +
                ", provice=" + provice +
                ", bussiness_name='" + bussiness_name + '\'' +
                ", company_website='" + company_website + '\'' +
                ", has_financing_demand='" + has_financing_demand + '\'' +
                ", financing_data='" + financing_data + '\'' +
                ", financing_round='" + financing_round + '\'' +
                ", financing_amount='" + financing_amount + '\'' +
                ", currency_type='" + currency_type + '\'' +
                ", transfer_ratio='" + transfer_ratio + '\'' +
                ", exposure_status='" + exposure_status + '\'' +
                ", exposure_time='" + exposure_time + '\'' +
                ", audit_exposure_time='" + audit_exposure_time + '\'' +
                ", denial_reason='" + denial_reason + '\'' +
                ", application_report_status='" + application_report_status + '\'' +
                ", application_report_time='" + application_report_time + '\'' +
                ", is_publish='" + is_publish + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", financing_round_name='" + financing_round_name + '\'' +
                ", follow=" + follow +
                ", industry=" + industry +
                ", tag=" + tag +
                ", round=" + round +
                ", people=" + people +
                ", user=" + user +
                '}';
    }

    /**
     * Returns the id exactly as stored; it is null if no id was ever set.
     */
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

    /**
     * Returns the stored District reference, so changes made through it affect this Project.
     */
    public District getDistrict() {
        return district;
    }

    public void setDistrict(District district) {
        this.district = district;
    }

    public Provice getProvice() {
        return provice;
    }

    public void setProvice(Provice provice) {
        this.provice = provice;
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

    public String getHas_financing_demand() {
        return has_financing_demand;
    }

    public void setHas_financing_demand(String has_financing_demand) {
        this.has_financing_demand = has_financing_demand;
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

    public String getExposure_time() {
        return exposure_time;
    }

    public void setExposure_time(String exposure_time) {
        this.exposure_time = exposure_time;
    }

    public String getAudit_exposure_time() {
        return audit_exposure_time;
    }

    public void setAudit_exposure_time(String audit_exposure_time) {
        this.audit_exposure_time = audit_exposure_time;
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

    public String getFinancing_round_name() {
        return financing_round_name;
    }

    public void setFinancing_round_name(String financing_round_name) {
        this.financing_round_name = financing_round_name;
    }

    public Project_follow getFollow() {
        return follow;
    }

    public void setFollow(Project_follow follow) {
        this.follow = follow;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the returned list
     * changes this Project.
     */
    public List<Industry> getIndustry() {
        return industry;
    }

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * are seen here too.
     */
    public void setIndustry(List<Industry> industry) {
        this.industry = industry;
    }

    public List<Project_Tag> getTag() {
        return tag;
    }

    public void setTag(List<Project_Tag> tag) {
        this.tag = tag;
    }

    public List<Project_Round> getRound() {
        return round;
    }

    public void setRound(List<Project_Round> round) {
        this.round = round;
    }

    /**
     * Returns the stored people list, or null if none was set.
     */
    public List<Project_People> getPeople() {
        return people;
    }

    public void setPeople(List<Project_People> people) {
        this.people = people;
    }

    public Project_User getUser() {
        return user;
    }

    /**
     * Replaces the nested user reference. Passing null clears it, and toString then prints
     * user=null.
     */
    public void setUser(Project_User user) {
        this.user = user;
    }

}
