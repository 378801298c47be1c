/*
 * Serializable certification record with an int state and cert_type, company, job, charge,
 * business, investor and card strings, a nested StageBean stage, and creation and update times.
 * state starts at -10, which differs from the -1 in the sample, so a Cert whose state was never
 * assigned can be told from one that was. toString lists every field and quotes the strings.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class Cert implements Serializable{
    /**
     * state : -1
     * cert_type : 3
     * job : 产品经理
     * charge : 高级经理人
     * business : 移动产品开发
     * investor :
     * create_at : 2016-04-25 16:25:55
     * update_at : 2016-04-25 16:35:36
     */

    private int state = -10;
    /**
     * 3 in the sample; as a primitive it reads 0 when never assigned.
     */
    private int cert_type;
    /**
     * Not in the sample record, like stage and card, so these stay null unless assigned.
     */
    private String com;
    private String job;
    private String charge;
    private String business;
    /**
     * Nested stage object, printed in toString through its own toString.
     */
    private StageBean stage;
    private String investor;
    private String create_at;
    private String update_at;
    private String card;

    @Override
    public String toString() {
        return "Cert{" +
                "state=" + state +
                ", cert_type=" + cert_type +
                ", com='" + com + '\'' +
                ", job='" + job + '\'' +
                ", charge='" + charge + '\'' +
                ", business='" + business + '\'' +
                ", stage=" + stage +
                ", investor='" + investor + '\'' +
                ", create_at='" + create_at + '\'' +
                ", update_at='" + update_at + '\'' +
                ", card='" + card + '\'' +
                '}';
    }

    /**
     * Returns -10 until a value is assigned through setState or from the record.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCert_type() {
        return cert_type;
    }

    public void setCert_type(int cert_type) {
        this.cert_type = cert_type;
    }

    public String getCom() {
        return com;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    /**
     * Returns the nested object itself, so changes to it show in this Cert.
     */
    public StageBean getStage() {
        return stage;
    }

    public void setStage(StageBean stage) {
        this.stage = stage;
    }

    public String getInvestor() {
        return investor;
    }

    public void setInvestor(String investor) {
        this.investor = investor;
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

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

}
