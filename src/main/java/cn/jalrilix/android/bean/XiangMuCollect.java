/*
 * Holds one record's fields: int id, stage_id, is_round and is_report; text for names, amounts and
 * times; and two arrays, one of Bright_label entries and one of industry strings. Each getter and
 * setter stores or returns the value unchanged, arrays included, so callers share the same array
 * object. The toString writes every field and prints both arrays through Arrays.toString. The
 * class is Serializable with no declared serialVersionUID, so its saved form is tied to the
 * current set of fields.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;
import java.util.Arrays;

public class XiangMuCollect implements Serializable{

    /**
     * id is an int here, while XiangMu keeps id as a String. This class also has project_id as a
     * String, which changes only through its own setter.
     */
    private int id;
    private int stage_id;
    private String name;
    private String bright_label_string;
    /**
     * is_round is an int flag here, but UGCProject stores its is_round as a String.
     */
    private int is_round;
    private String logo;
    private String create_time;
    private String introduce;
    private String finance_round;
    private String finance_money_unit;
    private String finance_money;
    private String office_address;
    private String finance_scale;
    private String description;
    private String project_id;
    private String stage_name;
    private String title;
    private Bright_label[] bright_label;
    /**
     * industry is a String array here rather than a list, so its length is fixed once set; adding
     * an entry means building a new array and calling setIndustry.
     */
    private String[] industry;
    /**
     * is_report reads 0 until set, the same as a real 0 passed to the setter.
     */
    private int is_report;

    /**
     * Arrays.toString prints a null array as null and otherwise lists the elements in brackets;
     * for example, industry set to {"a","b"} prints industry=[a, b]. String fields print inside
     * quotes, so an unset one shows as 'null'.
     */
    @Override
    public String toString() {
        return "XiangMuCollect{" +
                "id=" + id +
                ", stage_id=" + stage_id +
                ", name='" + name + '\'' +
                ", bright_label_string='" + bright_label_string + '\'' +
                ", is_round=" + is_round +
                ", logo='" + logo + '\'' +
                ", create_time='" + create_time + '\'' +
                ", introduce='" + introduce + '\'' +
                ", finance_round='" + finance_round + '\'' +
                ", finance_money_unit='" + finance_money_unit + '\'' +
                ", finance_money='" + finance_money + '\'' +
                ", office_address='" + office_address + '\'' +
                ", finance_scale='" + finance_scale + '\'' +
                ", description='" + description + '\'' +
                ", project_id='" + project_id + '\'' +
                ", stage_name='" + stage_name + '\'' +
                ", title='" + title + '\'' +
                ", bright_label=" + Arrays.toString(bright_label) +
                ", industry=" + Arrays.toString(industry) +
                ", is_report=" + is_report +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStage_id() {
        return stage_id;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBright_label_string() {
        return bright_label_string;
    }

    public void setBright_label_string(String bright_label_string) {
        this.bright_label_string = bright_label_string;
    }

    public int getIs_round() {
        return is_round;
    }

    public void setIs_round(int is_round) {
        this.is_round = is_round;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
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

    /**
     * Returns the stored array itself, so changes to its slots affect this object.
     */
    public Bright_label[] getBright_label() {
        return bright_label;
    }

    /**
     * Stores the array as passed, sharing it with the caller.
     */
    public void setBright_label(Bright_label[] bright_label) {
        this.bright_label = bright_label;
    }

    public String[] getIndustry() {
        return industry;
    }

    /**
     * Keeps the caller's array without copying. null is accepted, and toString then prints
     * industry=null.
     */
    public void setIndustry(String[] industry) {
        this.industry = industry;
    }

    public int getIs_report() {
        return is_report;
    }

    public void setIs_report(int is_report) {
        this.is_report = is_report;
    }
}
