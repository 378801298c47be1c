/*
 * Carries the fields of one record, all as strings, each exposed by a plain getter and setter that
 * store and return the value unchanged. Flag-like fields such as is_round, is_publish, is_bp and
 * is_contact stay text, and so do numeric-looking ones such as stage_id and finance_money. A
 * caller that compares or sums them must parse them first and handle null, which every field holds
 * until it is set. No method reads one field to fill another, so logo and logo_url, or
 * finance_money and finance_money_origin, change only through their own setters. The class
 * implements Serializable without a serialVersionUID, which ties saved copies to the current field
 * list.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

/**
 * There is no toString override, so logging an instance prints only its class name and hash, not
 * its fields.
 */
public class UGCProject implements Serializable {

    private String id;
    private String openid;
    /**
     * stage_id is a String here but an int in XiangMu and XiangMuCollect, so copying it between
     * them needs an explicit conversion, and Integer.parseInt throws on non-numeric text.
     */
    private String stage_id;
    private String exposure_time;
    private String name;
    private String online_time;
    private String bright_label_string;
    /**
     * These flags are held as text, so compare them with equals rather than ==, since two equal
     * strings need not be the same object. Check a flag for null before calling equals on it.
     */
    private String is_round;
    private String is_publish;
    private String logo;
    private String create_at;
    private String introduce;
    private String finance_round;
    private String finance_money_unit;
    /**
     * finance_money, finance_money_unit and finance_money_origin are independent strings. Nothing
     * here joins an amount with its unit, so any display that combines them must read each one.
     */
    private String finance_money;
    private String office_address;
    private String finance_scale;
    private String publish_time;
    private String description;
    private String bp_file;
    private String article_id;
    private String stage_name;
    private String is_bp;
    private String is_contact;
    private String finance_money_origin;
    private String finance_round_name;
    /**
     * logo_url sits beside logo with no link between them; setting one leaves the other as it was.
     */
    private String logo_url;
    private String title;

    public String getId() {
        return id;
    }

    /**
     * Setters accept any value, including null and empty text, and do no validation.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getStage_id() {
        return stage_id;
    }

    public void setStage_id(String stage_id) {
        this.stage_id = stage_id;
    }

    public String getExposure_time() {
        return exposure_time;
    }

    public void setExposure_time(String exposure_time) {
        this.exposure_time = exposure_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOnline_time() {
        return online_time;
    }

    public void setOnline_time(String online_time) {
        this.online_time = online_time;
    }

    public String getBright_label_string() {
        return bright_label_string;
    }

    public void setBright_label_string(String bright_label_string) {
        this.bright_label_string = bright_label_string;
    }

    public String getIs_round() {
        return is_round;
    }

    public void setIs_round(String is_round) {
        this.is_round = is_round;
    }

    public String getIs_publish() {
        return is_publish;
    }

    public void setIs_publish(String is_publish) {
        this.is_publish = is_publish;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getFinance_round() {
        return finance_round;
    }

    public void setFinance_round(String finance_round) {
        this.finance_round = finance_round;
    }

    public String getFinance_money_unit() {
        return finance_money_unit;
    }

    public void setFinance_money_unit(String finance_money_unit) {
        this.finance_money_unit = finance_money_unit;
    }

    public String getFinance_money() {
        return finance_money;
    }

    public void setFinance_money(String finance_money) {
        this.finance_money = finance_money;
    }

    public String getOffice_address() {
        return office_address;
    }

    public void setOffice_address(String office_address) {
        this.office_address = office_address;
    }

    public String getFinance_scale() {
        return finance_scale;
    }

    public void setFinance_scale(String finance_scale) {
        this.finance_scale = finance_scale;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBp_file() {
        return bp_file;
    }

    public void setBp_file(String bp_file) {
        this.bp_file = bp_file;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getStage_name() {
        return stage_name;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getIs_bp() {
        return is_bp;
    }

    public void setIs_bp(String is_bp) {
        this.is_bp = is_bp;
    }

    public String getIs_contact() {
        return is_contact;
    }

    public void setIs_contact(String is_contact) {
        this.is_contact = is_contact;
    }

    public String getFinance_money_origin() {
        return finance_money_origin;
    }

    public void setFinance_money_origin(String finance_money_origin) {
        this.finance_money_origin = finance_money_origin;
    }

    public String getFinance_round_name() {
        return finance_round_name;
    }

    public void setFinance_round_name(String finance_round_name) {
        this.finance_round_name = finance_round_name;
    }
}
