/*
 * Holds the details of one round as plain mutable fields. Each field has a matching getter and
 * setter, with no checks, conversion or derived values. Amounts and dates are kept as strings
 * exactly as given, while partner_id, fa_id, money_unit and type are ints that read 0 until set.
 * The class is Serializable but declares no serialVersionUID, so Java computes its stream identity
 * from the class shape. Adding, removing or retyping a field therefore stops older serialized
 * copies from loading. It has no toString, so printing an instance shows only the class name and
 * hash.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class Round implements Serializable{

    private String id;
    /**
     * These ids are plain ints, so an id that was never set cannot be told apart from a real 0;
     * the String fields, by contrast, stay null until set.
     */
    private int partner_id;
    private int fa_id;
    /**
     * money_raised and money_raised_data are separate strings, and neither setter touches the
     * other, so callers must keep them in step themselves.
     */
    private String money_raised;
    private int money_unit;
    /**
     * type and money_unit are bare ints with no named constants or range checks here, so any int
     * value is accepted.
     */
    private int type;
    private String annouced_time;
    private String annouced_date;
    private String closed_date;
    private String investor;
    private String fa;
    private String create_at;
    private String update_at;
    private String evaluating;
    private String hide_money;
    private String stage_name;
    private String money_raised_data;

    public String getId() {
        return id;
    }

    /**
     * Setters store exactly what they are given, null or empty text included; nothing trims,
     * parses or validates.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getMoney_raised_data() {
        return money_raised_data;
    }

    public void setMoney_raised_data(String money_raised_data) {
        this.money_raised_data = money_raised_data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFa_id() {
        return fa_id;
    }

    public void setFa_id(int fa_id) {
        this.fa_id = fa_id;
    }

    public int getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(int partner_id) {
        this.partner_id = partner_id;
    }

    public String getMoney_raised() {
        return money_raised;
    }

    public void setMoney_raised(String money_raised) {
        this.money_raised = money_raised;
    }

    public int getMoney_unit() {
        return money_unit;
    }

    public void setMoney_unit(int money_unit) {
        this.money_unit = money_unit;
    }

    public String getAnnouced_time() {
        return annouced_time;
    }

    public void setAnnouced_time(String annouced_time) {
        this.annouced_time = annouced_time;
    }

    public String getAnnouced_date() {
        return annouced_date;
    }

    public void setAnnouced_date(String annouced_date) {
        this.annouced_date = annouced_date;
    }

    public String getClosed_date() {
        return closed_date;
    }

    public void setClosed_date(String closed_date) {
        this.closed_date = closed_date;
    }

    public String getInvestor() {
        return investor;
    }

    public void setInvestor(String investor) {
        this.investor = investor;
    }

    public String getFa() {
        return fa;
    }

    public void setFa(String fa) {
        this.fa = fa;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String getEvaluating() {
        return evaluating;
    }

    public void setEvaluating(String evaluating) {
        this.evaluating = evaluating;
    }

    public String getHide_money() {
        return hide_money;
    }

    public void setHide_money(String hide_money) {
        this.hide_money = hide_money;
    }

    public String getStage_name() {
        return stage_name;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }
}
