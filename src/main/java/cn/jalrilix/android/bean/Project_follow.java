/*
 * Holds a record tied to a project_id as thirteen String fields: an id, three bp_file fields,
 * several descriptive texts and two timestamps, with accessors and a toString. It implements
 * Serializable, so Java serialization writes the whole object with all its fields. Setters store
 * values unchanged, including null, and every field starts null.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class Project_follow implements Serializable {

    /**
     * id and project_id are both text and separate, and nothing checks that either is set or that
     * they differ.
     */
    private String id;
    private String project_id;
    /**
     * bp_file, bp_file_name and bp_file_upload_time are independent, so a name or upload time can
     * remain after bp_file is replaced.
     */
    private String bp_file;
    private String market_demand;
    private String user_portrait;
    /**
     * A single product_service text, where ProjectFollow keeps product_desc and product_feature
     * separately; the two classes share no code.
     */
    private String product_service;
    private String income_source;
    private String operation_data;
    private String future_plan;
    /**
     * The timestamps are plain text; nothing parses them or checks that updated_at is not earlier
     * than created_at.
     */
    private String created_at;
    private String updated_at;
    private String bp_file_name;
    private String bp_file_upload_time;

    /**
     * Prints all thirteen fields in declaration order, each quoted, so a null shows as 'null'. For
     * id "7" with nothing else set, it starts Project_follow{id='7', project_id='null'.
     */
    @Override
    public String toString() {
        return "Project_follow{" +
                "id='" + id + '\'' +
                ", project_id='" + project_id + '\'' +
                ", bp_file='" + bp_file + '\'' +
                ", market_demand='" + market_demand + '\'' +
                ", user_portrait='" + user_portrait + '\'' +
                ", product_service='" + product_service + '\'' +
                ", income_source='" + income_source + '\'' +
                ", operation_data='" + operation_data + '\'' +
                ", future_plan='" + future_plan + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", bp_file_name='" + bp_file_name + '\'' +
                ", bp_file_upload_time='" + bp_file_upload_time + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getBp_file() {
        return bp_file;
    }

    /**
     * Replacing the file does not clear or update bp_file_name or bp_file_upload_time.
     */
    public void setBp_file(String bp_file) {
        this.bp_file = bp_file;
    }

    public String getMarket_demand() {
        return market_demand;
    }

    public void setMarket_demand(String market_demand) {
        this.market_demand = market_demand;
    }

    public String getUser_portrait() {
        return user_portrait;
    }

    public void setUser_portrait(String user_portrait) {
        this.user_portrait = user_portrait;
    }

    public String getProduct_service() {
        return product_service;
    }

    public void setProduct_service(String product_service) {
        this.product_service = product_service;
    }

    public String getIncome_source() {
        return income_source;
    }

    public void setIncome_source(String income_source) {
        this.income_source = income_source;
    }

    public String getOperation_data() {
        return operation_data;
    }

    public void setOperation_data(String operation_data) {
        this.operation_data = operation_data;
    }

    public String getFuture_plan() {
        return future_plan;
    }

    public void setFuture_plan(String future_plan) {
        this.future_plan = future_plan;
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

    public String getBp_file_name() {
        return bp_file_name;
    }

    public void setBp_file_name(String bp_file_name) {
        this.bp_file_name = bp_file_name;
    }

    public String getBp_file_upload_time() {
        return bp_file_upload_time;
    }

    public void setBp_file_upload_time(String bp_file_upload_time) {
        this.bp_file_upload_time = bp_file_upload_time;
    }
}
