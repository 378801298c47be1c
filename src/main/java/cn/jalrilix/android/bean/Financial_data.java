/*
 * Serializable snapshot of financial metrics for one period: sales, guest price, sales growth,
 * order count, mao_rate, turnover, net profit, cash flow, four cost lines, free-text other data
 * and timestamps. Each metric is a String, so growth and rate values keep their percent sign, such
 * as 50% and 9% in the sample, and need parsing before arithmetic. isshow marks selection and
 * custom_dimension holds extra dimensions, in the same layout as Business_data.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;
import java.util.List;

public class Financial_data implements Serializable {
    // id : 1
    //acquisition_time : 2016-5
    //sales : 1000
    //guest_price : 2000
    //sales_grow : 50%
    //order_num : 100
    //mao_rate : 9%
    //turnover : 50000
    //net_profit : 60000
    //cash_flow : 2000
    //project_cost : 2000
    //market_cost : 3000
    //human_cost : 10000
    //other_cost : 11000
    //other_financial_data : sdfsafdsa
    //created_at : 2016-01-03 13:03:59
    //updated_at : 2016-03-03 26:33:13
    //custom_dimension : [{"name":"测试维度","from":"测试","exponent":[{"key":"测试指数1","value":"99999"},{"key":"测试指数2","value":"988888"},{"key":"测试指数3","value":"77777"}]}]
    private String id;
    private String acquisition_time;  // 填写时间：2016-6-1
    /**
     * Sales count as text, 1000 in the sample.
     */
    private String sales;
    /**
     * 2000 in the sample, kept as a string like every other metric.
     */
    private String guest_price;
    /**
     * Percent string such as 50%, which Integer.parseInt rejects unless the sign is removed.
     */
    private String sales_grow;
    private String order_num;
    /**
     * 9% in the sample, with the same percent format as sales_grow.
     */
    private String mao_rate;
    /**
     * Turnover, net profit and cash flow are whole-number strings in the sample: 50000, 60000 and
     * 2000.
     */
    private String turnover;
    private String net_profit;
    private String cash_flow;
    /**
     * The four cost fields are independent strings, and no total is computed from them here.
     */
    private String project_cost;
    private String market_cost;
    private String human_cost;
    private String other_cost;
    /**
     * Free text in the sample, not a number.
     */
    private String other_financial_data;
    private String created_at;
    /**
     * Kept as the raw string from the record, with no parsing or validation here.
     */
    private String updated_at;
    /**
     * Starts at 0 and is not in the sample record, so it stays 0 unless a setter or the record
     * supplies a value.
     */
    private int isshow = 0; // 是否选中
    /**
     * Entries follow the sample layout: a name, a from value and key and value pairs under
     * exponent.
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

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getGuest_price() {
        return guest_price;
    }

    public void setGuest_price(String guest_price) {
        this.guest_price = guest_price;
    }

    /**
     * The accessor pairs do not follow field order; order_num comes before sales_grow here.
     */
    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getSales_grow() {
        return sales_grow;
    }

    public void setSales_grow(String sales_grow) {
        this.sales_grow = sales_grow;
    }


    public String getMao_rate() {
        return mao_rate;
    }

    public void setMao_rate(String mao_rate) {
        this.mao_rate = mao_rate;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public String getNet_profit() {
        return net_profit;
    }

    public void setNet_profit(String net_profit) {
        this.net_profit = net_profit;
    }

    public String getCash_flow() {
        return cash_flow;
    }

    public void setCash_flow(String cash_flow) {
        this.cash_flow = cash_flow;
    }

    public String getProject_cost() {
        return project_cost;
    }

    public void setProject_cost(String project_cost) {
        this.project_cost = project_cost;
    }

    public String getMarket_cost() {
        return market_cost;
    }

    public void setMarket_cost(String market_cost) {
        this.market_cost = market_cost;
    }

    public String getHuman_cost() {
        return human_cost;
    }

    public void setHuman_cost(String human_cost) {
        this.human_cost = human_cost;
    }

    public String getOther_cost() {
        return other_cost;
    }

    public void setOther_cost(String other_cost) {
        this.other_cost = other_cost;
    }

    public String getOther_financial_data() {
        return other_financial_data;
    }

    public void setOther_financial_data(String other_financial_data) {
        this.other_financial_data = other_financial_data;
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
     * Returns the list itself, not a copy, so changes to it alter this record.
     */
    public List<Custom_dimension> getCustom_dimension() {
        return custom_dimension;
    }

    public void setCustom_dimension(List<Custom_dimension> custom_dimension) {
        this.custom_dimension = custom_dimension;
    }
}
