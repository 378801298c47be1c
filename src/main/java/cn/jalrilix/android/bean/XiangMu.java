/*
 * Holds one record's fields: ints (is_bp, is_contact, is_fa, stage_id, is_round), strings, a
 * Bright_label array and an ArrayList of industry strings, plus a toString for logs. Accessors
 * store and return values directly, so the array and the list are shared with whoever set or reads
 * them. is_bp and is_contact are given 0 at declaration, which is the default int value anyway, so
 * every int field reads 0 until set. The class is Serializable without a declared
 * serialVersionUID. Changing the field set therefore changes the computed stream id, and older
 * saved copies stop loading.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class XiangMu implements Serializable{

    /**
     * The public no-arg constructor does nothing, so every field starts at its default: ints at 0,
     * references at null.
     */
    public XiangMu(){

    }

    /**
     * Because the starting value is 0, an unset flag and a real 0 passed to setIs_bp look the same
     * to getIs_bp.
     */
    private int is_bp = 0;
    private int is_contact = 0;
    private int is_fa;

    public int getIs_fa() {
        return is_fa;
    }

    public void setIs_fa(int is_fa) {
        this.is_fa = is_fa;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    /**
     * project_id is declared apart from the other fields but is an ordinary String, separate from
     * id; neither setter changes the other.
     */
    private String project_id;

    private String id;
    private String openid;
    /**
     * stage_id is an int here, while UGCProject keeps it as a String.
     */
    private int stage_id;
    private String name;
    private String online_time;
    /**
     * bright_label_string and the bright_label array are stored independently. Setting one does
     * not rebuild the other, so they can disagree unless callers set both.
     */
    private String bright_label_string;
    private int is_round;
    private String logo;
    private String logo_url;
    /**
     * create_at and create_time are two separate strings, and nothing copies one into the other.
     */
    private String create_at;
    private String introduce;
    private String finance_round;
    private String finance_money_unit;
    private String finance_money;
    private String office_address;
    private String finance_scale;
    private String publish_time;
    private String description;
    private String article_id;
    private String stage_name;
    private String finance_round_name;
    private String title;
    /**
     * bright_label starts as null. getBright_label returns that same array, so writing into its
     * slots changes this object.
     */
    private Bright_label[] bright_label;
    /**
     * industry here is a list of plain strings, unlike UGCXiangMu's list of Industry objects and
     * XiangMuCollect's String array.
     */
    private ArrayList<String> industry;
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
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

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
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

    public String getFinance_round_name() {
        return finance_round_name;
    }

    public void setFinance_round_name(String finance_round_name) {
        this.finance_round_name = finance_round_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bright_label[] getBright_label() {
        return bright_label;
    }

    /**
     * Keeps the caller's array itself, so a later change the caller makes to that array is seen
     * here and in toString.
     */
    public void setBright_label(Bright_label[] bright_label) {
        this.bright_label = bright_label;
    }

    public ArrayList<String> getIndustry() {
        return industry;
    }

    /**
     * The list is stored exactly as passed, null included.
     */
    public void setIndustry(ArrayList<String> industry) {
        this.industry = industry;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getIs_bp() {
        return is_bp;
    }

    public void setIs_bp(int is_bp) {
        this.is_bp = is_bp;
    }

    public int getIs_contact() {
        return is_contact;
    }

    public void setIs_contact(int is_contact) {
        this.is_contact = is_contact;
    }

    /**
     * Joins fields as name='value' for strings and name=value for ints, so a null String prints as
     * 'null' inside quotes. The array goes through Arrays.toString, which prints null for a null
     * array and otherwise [a, b], using each element's toString. The list prints through its own
     * toString. For example, a new instance with only name set to A gives name='A',
     * bright_label=null, industry=null and is_bp=0.
     */
    @Override
    public String toString() {
        return "XiangMu{" +
                "project_id='" + project_id + '\'' +
                ", id='" + id + '\'' +
                ", openid='" + openid + '\'' +
                ", stage_id=" + stage_id +
                ", name='" + name + '\'' +
                ", online_time='" + online_time + '\'' +
                ", bright_label_string='" + bright_label_string + '\'' +
                ", is_round=" + is_round +
                ", logo='" + logo + '\'' +
                ", logo_url='" + logo_url + '\'' +
                ", create_at='" + create_at + '\'' +
                ", introduce='" + introduce + '\'' +
                ", finance_round='" + finance_round + '\'' +
                ", finance_money_unit='" + finance_money_unit + '\'' +
                ", finance_money='" + finance_money + '\'' +
                ", office_address='" + office_address + '\'' +
                ", finance_scale='" + finance_scale + '\'' +
                ", publish_time='" + publish_time + '\'' +
                ", description='" + description + '\'' +
                ", article_id='" + article_id + '\'' +
                ", stage_name='" + stage_name + '\'' +
                ", finance_round_name='" + finance_round_name + '\'' +
                ", title='" + title + '\'' +
                ", bright_label=" + Arrays.toString(bright_label) +
                ", industry=" + industry +
                ", create_time='" + create_time + '\'' +
                ", is_bp=" + is_bp +
                ", is_contact=" + is_contact +
                '}';
    }
}
