package cn.jalrilix.android.bean;

import java.util.List;

/**
 * Aggregates everything held about one project. It carries the ProjectBean summary, follow and
 * auth objects, and lists of rounds, people, advisers, industries, official and custom tags, and
 * business and financial data. It also holds related news and several int or boolean flags. It
 * holds no logic of its own: each field is read and written through its own getter and setter.
 * Unlike ProjectBean, it does not implement Serializable itself.
 */
public class ProjectContent {
    /**
     * project holds the summary bean and is null until set, so a call such as
     * getProject().getName() needs a null check first.
     */
    private ProjectBean project;
    private ProjectFollow projectFollow;
    private Auth auth;
    private List<Round> rounds; //融资线索
    private List<People> people; //团队成员
    private List<AdviserBean> financing_advisor; //财务顾问
    private List<Industry> industries;//所属行业
    /**
     * tags and custom_tags share the Tag2 type; only the field that holds a list tells the two
     * kinds apart.
     */
    private List<Tag2> tags; // 官方标签
    private List<Tag2> custom_tags; // 自定义标签

    /**
     * business is a single object, while business_data is a list of entries; both are null until
     * set.
     */
    private Business business;
    private List<Business_data> business_data; //经营概况
    private List<Financial_data> financial_data; //财务数据

    /**
     * These flags are ints, so an unset flag reads as 0. The bean itself gives no meaning to 0 or
     * 1.
     */
    private int is_collect;
    private int bp_view;
    private int is_bp;
    private int is_pay;
    private int is_business_data;// 经营数据
    private int is_financial_data;//财务数据


    /**
     * contact_accid is a plain string with no format check here.
     */
    private String contact_accid;
    private int is_belong_to_current_user;//其实就是判断这个是不是自己的（自己公司的）项目
    /**
     * The only boolean flag. Its getter follows the JavaBeans naming rule for booleans and is
     * called isIs_enterprise_vip, not getIs_enterprise_vip.
     */
    private boolean is_enterprise_vip;// 是否是企业会员
    private int is_cert;
    private int is_contact;
    private int is_committal;

    /**
     * relevant_news is a single ReleevantNews object, not a list.
     */
    private ReleevantNews relevant_news;

    public ReleevantNews getRelevant_news() {
        return relevant_news;
    }

    public void setRelevant_news(ReleevantNews relevant_news) {
        this.relevant_news = relevant_news;
    }

    public String getContact_accid() {
        return contact_accid;
    }

    public void setContact_accid(String contact_accid) {
        this.contact_accid = contact_accid;
    }

    public ProjectBean getProject() {
        return project;
    }

    public void setProject(ProjectBean project) {
        this.project = project;
    }

    public ProjectFollow getProjectFollow() {
        return projectFollow;
    }

    public void setProjectFollow(ProjectFollow projectFollow) {
        this.projectFollow = projectFollow;
    }

    public Auth getAuth() {
        return auth;
    }

    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    /**
     * Returns the stored rounds list itself, so changes through it affect this object; it is null
     * if never set.
     */
    public List<Round> getRounds() {
        return rounds;
    }

    public void setRounds(List<Round> rounds) {
        this.rounds = rounds;
    }

    public List<People> getPeople() {
        return people;
    }

    public void setPeople(List<People> people) {
        this.people = people;
    }

    public List<AdviserBean> getFinancing_advisor() {
        return financing_advisor;
    }

    public void setFinancing_advisor(List<AdviserBean> financing_advisor) {
        this.financing_advisor = financing_advisor;
    }

    public List<Industry> getIndustries() {
        return industries;
    }

    public void setIndustries(List<Industry> industries) {
        this.industries = industries;
    }

    /**
     * Returns the official tag list; custom tags come only from getCustom_tags.
     */
    public List<Tag2> getTags() {
        return tags;
    }

    public void setTags(List<Tag2> tags) {
        this.tags = tags;
    }

    public List<Tag2> getCustom_tags() {
        return custom_tags;
    }

    public void setCustom_tags(List<Tag2> custom_tags) {
        this.custom_tags = custom_tags;
    }

    public Business getBusiness() {
        return business;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    public List<Business_data> getBusiness_data() {
        return business_data;
    }

    public void setBusiness_data(List<Business_data> business_data) {
        this.business_data = business_data;
    }

    public List<Financial_data> getFinancial_data() {
        return financial_data;
    }

    public void setFinancial_data(List<Financial_data> financial_data) {
        this.financial_data = financial_data;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getBp_view() {
        return bp_view;
    }

    public void setBp_view(int bp_view) {
        this.bp_view = bp_view;
    }

    public int getIs_bp() {
        return is_bp;
    }

    public void setIs_bp(int is_bp) {
        this.is_bp = is_bp;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public int getIs_business_data() {
        return is_business_data;
    }

    public void setIs_business_data(int is_business_data) {
        this.is_business_data = is_business_data;
    }

    public int getIs_financial_data() {
        return is_financial_data;
    }

    public void setIs_financial_data(int is_financial_data) {
        this.is_financial_data = is_financial_data;
    }

    public int getIs_belong_to_current_user() {
        return is_belong_to_current_user;
    }

    public void setIs_belong_to_current_user(int is_belong_to_current_user) {
        this.is_belong_to_current_user = is_belong_to_current_user;
    }

    /**
     * Returns false when the flag was never set, the boolean default.
     */
    public boolean isIs_enterprise_vip() {
        return is_enterprise_vip;
    }

    public void setIs_enterprise_vip(boolean is_enterprise_vip) {
        this.is_enterprise_vip = is_enterprise_vip;
    }

    public int getIs_cert() {
        return is_cert;
    }

    public void setIs_cert(int is_cert) {
        this.is_cert = is_cert;
    }

    public int getIs_contact() {
        return is_contact;
    }

    public void setIs_contact(int is_contact) {
        this.is_contact = is_contact;
    }

    public int getIs_committal() {
        return is_committal;
    }

    /**
     * Stores the int unchanged; no range is enforced.
     */
    public void setIs_committal(int is_committal) {
        this.is_committal = is_committal;
    }

}
