/*
 * Holds one round record as eight String fields with plain getters and setters, and nothing here
 * parses, formats or validates values. It implements Serializable, so every field is part of its
 * serialized form.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

/*
 * 融资历史
 * */
public class Project_Round implements Serializable {
    private String id;
    private String type;
    private String type_name;
    private String money_raised;
    /**
     * money_raised and money_raised_data are separate Strings and neither is derived from the
     * other, so a caller that updates one must update the other itself.
     */
    private String money_raised_data;
    private String currency_type;
    /**
     * announced_time and the amounts are text, so sorting rounds by date or summing amounts needs
     * parsing by the caller.
     */
    private String announced_time;
    private String investor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getMoney_raised() {
        return money_raised;
    }

    public void setMoney_raised(String money_raised) {
        this.money_raised = money_raised;
    }

    public String getMoney_raised_data() {
        return money_raised_data;
    }

    public void setMoney_raised_data(String money_raised_data) {
        this.money_raised_data = money_raised_data;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public String getAnnounced_time() {
        return announced_time;
    }

    public void setAnnounced_time(String announced_time) {
        this.announced_time = announced_time;
    }

    public String getInvestor() {
        return investor;
    }

    public void setInvestor(String investor) {
        this.investor = investor;
    }
}
