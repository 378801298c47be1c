/*
 * Stores one project's summary as a serializable bean. It holds a String id, a name, three
 * separate logo strings, company details, several int status values, long uid and business_id, and
 * time values kept as strings. Each field has a plain getter and setter with no checks. Fields
 * declared after the methods that use them are legal Java, so their order in the file has no
 * effect on behaviour.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class ProjectBean implements  Serializable {
    /**
     * id is a String, while from_id, raw_project_id and input_uid are ints and uid and business_id
     * are longs. Callers must not assume one numeric type for all identifiers.
     */
    private String id;
    private String name;
    private String logo;
    /**
     * An unset int reads as 0, so a status of 0 cannot be told apart from a value that was never
     * set.
     */
    private int report_status;
    private int status;

    private int stage_id;

    /**
     * Returns the small logo string, one of three logo values alongside logo and logo_url. The
     * bean keeps them independent and never fills one from another.
     */
    public String getLogo_url_small() {
        return logo_url_small;
    }

    public void setLogo_url_small(String logo_url_small) {
        this.logo_url_small = logo_url_small;
    }

    private String logo_url_small;
    /**
     * Time values are kept as raw strings with no parsing or format check.
     */
    private String latest_annouced_time;
    private String online_time;
    private String company_name;
    private String office_address;
    private int from_id;
    private String create_at;
    private String finish_time;
    private String update_at;
    private String reporter;
    /**
     * enable, is_change, raising, is_publish and is_finish are ints rather than booleans. The bean
     * gives no meaning to 0 or any other value; callers decide.
     */
    private int enable;
    private int is_change;
    private int raising;
    private String in_short;
    private String company_size;
    /**
     * channel, like the other int codes, is stored and returned unchanged.
     */
    private int channel;
    private int raw_project_id;
    private int is_publish;
    private int is_finish;

    private int input_uid;
    private String openid;
    private String stage_name;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getReport_status() {
        return report_status;
    }

    public void setReport_status(int report_status) {
        this.report_status = report_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStage_id() {
        return stage_id;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public String getLatest_annouced_time() {
        return latest_annouced_time;
    }

    public void setLatest_annouced_time(String latest_annouced_time) {
        this.latest_annouced_time = latest_annouced_time;
    }

    public String getOnline_time() {
        return online_time;
    }

    public void setOnline_time(String online_time) {
        this.online_time = online_time;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getOffice_address() {
        return office_address;
    }

    public void setOffice_address(String office_address) {
        this.office_address = office_address;
    }

    public int getFrom_id() {
        return from_id;
    }

    public void setFrom_id(int from_id) {
        this.from_id = from_id;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }


    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getIs_change() {
        return is_change;
    }

    public void setIs_change(int is_change) {
        this.is_change = is_change;
    }

    public int getRaising() {
        return raising;
    }

    public void setRaising(int raising) {
        this.raising = raising;
    }

    public String getIn_short() {
        return in_short;
    }

    public void setIn_short(String in_short) {
        this.in_short = in_short;
    }

    public String getCompany_size() {
        return company_size;
    }

    public void setCompany_size(String company_size) {
        this.company_size = company_size;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getRaw_project_id() {
        return raw_project_id;
    }

    public void setRaw_project_id(int raw_project_id) {
        this.raw_project_id = raw_project_id;
    }

    public int getIs_publish() {
        return is_publish;
    }

    public void setIs_publish(int is_publish) {
        this.is_publish = is_publish;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }


    /**
     * publish_time is declared further down; the getter works no matter where the field sits in
     * the class.
     */
    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }


    public int getInput_uid() {
        return input_uid;
    }

    public void setInput_uid(int input_uid) {
        this.input_uid = input_uid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Returns alias as stored, or null if it was never set.
     */
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getStage_name() {
        return stage_name;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    /**
     * uid is a long, wider than the int input_uid. A value such as 3000000000 fits here, but it
     * would overflow an int, whose maximum is 2147483647.
     */
    private long uid;
    private String publish_time;
    /**
     * business_id is a long as well, so it shares uid's range rather than the int ids' range.
     */
    private long business_id;

    public long getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(long business_id) {
        this.business_id = business_id;
    }

    /**
     * Returns 0 when uid was never set, as with every numeric field here.
     */
    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    private String alias;
    private String region_name;

    /**
     * Returns the full logo_url string, kept separate from logo and logo_url_small.
     */
    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    private String logo_url;

}
