/*
 * Serializable snapshot of business metrics for one acquisition period: user and client counts,
 * daily and monthly growth, active users, uv and pv, retention and repeat rates, usage averages,
 * coverage counts and supplier counts. Every metric is held as a String, so values such as 10%
 * keep their percent sign, and arithmetic needs parsing first. isshow marks whether the record is
 * selected, and custom_dimension holds extra named dimensions. The doc comment above the fields
 * shows a sample record with these keys.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;
import java.util.List;

public class Business_data implements Serializable {
    /**
     * id : 1
     * acquisition_time : 2016-5
     * user_nums : 1000
     * client_nums : 8000
     * new_day_increase : 10
     * new_month_increase : 300
     * day_live : 1008
     * uv : 1000
     * pv : 2000
     * day_rete_rate : 10%
     * week_rete_rate : 20%
     * month_rete_rate : 30%
     * repeat_rate : 40%
     * average_used : 3
     * average_day_live : 5
     * cover_city_num : 4
     * cover_cate_num : 23
     * supplier_num : 100
     * other_business : 2
     * created_at : 2016-01-03 13:03:59
     * updated_at : 2016-03-03 26:33:13
     * custom_dimension : [{"name":"测试维度","from":"测试","exponent":[{"key":"测试指数1","value":"99999"},{"key":"测试指数2","value":"988888"},{"key":"测试指数3","value":"77777"}]}]
     */
    private String id;//商业数据的数据库id
    /**
     * Period the figures belong to, a year and month in the sample, kept as free text with no date
     * parsing.
     */
    private String acquisition_time;
    /**
     * Counts stay as text, for example 1000 users and 8000 clients in the sample, so they sort as
     * strings unless converted.
     */
    private String user_nums;
    private String client_nums;
    /**
     * Growth figures are plain numbers in the sample, 10 per day and 300 per month, with no
     * percent sign.
     */
    private String new_day_increase;
    private String new_month_increase;
    private String day_live;
    /**
     * uv and pv are count strings, 1000 and 2000 in the sample.
     */
    private String uv;
    private String pv;
    /**
     * The retention rates arrive as percent strings such as 10%, 20% and 30%. Integer.parseInt
     * throws NumberFormatException on them unless the sign is removed first.
     */
    private String day_rete_rate;
    private String week_rete_rate;
    private String month_rete_rate;
    /**
     * repeat_rate has the same percent format as the retention rates, 40% in the sample.
     */
    private String repeat_rate;
    /**
     * The averages are also strings, 3 and 5 in the sample, and they hold whatever text the server
     * sends.
     */
    private String average_used;
    private String average_day_live;
    /**
     * Coverage and supplier counts are numeric text, for example 4 cities, 23 categories and 100
     * suppliers in the sample.
     */
    private String cover_city_num;
    private String cover_cate_num;
    private String supplier_num;
    private String other_business;
    /**
     * Timestamps are kept as the raw strings from the record, with no parsing or validation here.
     */
    private String created_at;
    private String updated_at;
    /**
     * Starts at 0 and is not in the sample record, so it stays 0 until setIsshow changes it.
     */
    private int isshow = 0; // 是否选中
    /**
     * In the sample, each entry has a name, a from value and an exponent list of key and value
     * pairs. The field is null when the record omits it.
     */
    private List<Custom_dimension> custom_dimension;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAcquisition_time() {
        return acquisition_time;
    }

    public void setAcquisition_time(String acquisition_time) {
        this.acquisition_time = acquisition_time;
    }

    public String getUser_nums() {
        return user_nums;
    }

    public void setUser_nums(String user_nums) {
        this.user_nums = user_nums;
    }

    public String getClient_nums() {
        return client_nums;
    }

    public void setClient_nums(String client_nums) {
        this.client_nums = client_nums;
    }

    public String getNew_day_increase() {
        return new_day_increase;
    }

    public void setNew_day_increase(String new_day_increase) {
        this.new_day_increase = new_day_increase;
    }

    public String getNew_month_increase() {
        return new_month_increase;
    }

    public void setNew_month_increase(String new_month_increase) {
        this.new_month_increase = new_month_increase;
    }

    public String getDay_live() {
        return day_live;
    }

    public void setDay_live(String day_live) {
        this.day_live = day_live;
    }

    public String getUv() {
        return uv;
    }

    public void setUv(String uv) {
        this.uv = uv;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getDay_rete_rate() {
        return day_rete_rate;
    }

    public void setDay_rete_rate(String day_rete_rate) {
        this.day_rete_rate = day_rete_rate;
    }

    public String getWeek_rete_rate() {
        return week_rete_rate;
    }

    public void setWeek_rete_rate(String week_rete_rate) {
        this.week_rete_rate = week_rete_rate;
    }

    public String getMonth_rete_rate() {
        return month_rete_rate;
    }

    public void setMonth_rete_rate(String month_rete_rate) {
        this.month_rete_rate = month_rete_rate;
    }

    public String getRepeat_rate() {
        return repeat_rate;
    }

    public void setRepeat_rate(String repeat_rate) {
        this.repeat_rate = repeat_rate;
    }

    public String getAverage_used() {
        return average_used;
    }

    public void setAverage_used(String average_used) {
        this.average_used = average_used;
    }

    public String getAverage_day_live() {
        return average_day_live;
    }

    public void setAverage_day_live(String average_day_live) {
        this.average_day_live = average_day_live;
    }

    public String getCover_city_num() {
        return cover_city_num;
    }

    public void setCover_city_num(String cover_city_num) {
        this.cover_city_num = cover_city_num;
    }

    public String getCover_cate_num() {
        return cover_cate_num;
    }

    public void setCover_cate_num(String cover_cate_num) {
        this.cover_cate_num = cover_cate_num;
    }

    public String getSupplier_num() {
        return supplier_num;
    }

    public void setSupplier_num(String supplier_num) {
        this.supplier_num = supplier_num;
    }

    public String getOther_business() {
        return other_business;
    }

    public void setOther_business(String other_business) {
        this.other_business = other_business;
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

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    /**
     * Returns the list itself, so adding or removing entries changes this record.
     */
    public List<Custom_dimension> getCustom_dimension() {
        return custom_dimension;
    }

    public void setCustom_dimension(List<Custom_dimension> custom_dimension) {
        this.custom_dimension = custom_dimension;
    }
}
