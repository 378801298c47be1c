/*
 * Carries a large set of project details as text fields, plus one int is_round, with a getter and
 * setter per field and a toString that prints them all. Implementing Serializable lets Java
 * serialization write the whole object, and every field goes with it because none is transient. No
 * method checks, converts or relates fields to one another: setters store what they receive,
 * including null, and getters hand it back unchanged. Every String field starts null and is_round
 * starts at 0 until a setter runs, since there is no constructor or initializer.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class ProjectFollow implements Serializable {
    /**
     * A reader must allow for null here until setDescription runs, because nothing gives this
     * field a starting value.
     */
    private String description;
    /**
     * Kept apart from bussiness_name and other_business; the class keeps no link between them.
     */
    private String business;
    /**
     * Stored whole as one String, so any structure inside it is left to the code that reads it.
     */
    private String operation_data;
    private String future_plan;
    /**
     * Held as plain text; no code in the class opens, checks or resolves what it names.
     */
    private String bp_file;
    /**
     * Kept apart from company_website; nothing copies one into the other or keeps them equal.
     */
    private String website;
    private String weibo;
    private String weixinmp;
    /**
     * ios_url and android_url are independent, so either can be null while the other is set, and
     * neither is checked as a URL.
     */
    private String ios_url;
    private String android_url;
    /**
     * The spelling is part of the accessor names and of the serialized form, so renaming the field
     * changes both and loses this value when reading objects serialized under the old name.
     */
    private String bussiness_name;
    private String introduce;
    /**
     * Stored as given with no format check; the same holds for company_landline.
     */
    private String company_email;
    private String company_landline;
    private String company_website;
    private String project_public_num;
    private String team_how_to_know;
    /**
     * finance_round, finance_money and finance_scale are independent texts, and no method checks
     * that they agree with each other or with finance_stage_name.
     */
    private String finance_round;
    /**
     * The amount is kept apart from finance_money_unit, so anything that shows or compares amounts
     * has to read both fields; this class never joins them.
     */
    private String finance_money;
    private String finance_scale;
    /**
     * Stored as text rather than a boolean, so the class puts no limit on which values it holds.
     */
    private String team_whether_work;
    private String team_core_num;
    private String team_form;
    private String team_advantage;
    private String market_demand;
    private String user_portrait;
    private String product_desc;
    private String product_feature;
    private String client_portrait;
    private String income_source;
    private String supplier_type;
    private String main_market;
    private String guest_way;
    /**
     * Counts and traffic figures from here down are Strings, so a caller doing arithmetic must
     * parse them and handle null or non-numeric text itself.
     */
    private String new_day_increase;
    private String new_month_increase;
    private String day_live;
    /**
     * uv and pv are kept separately; no ratio between them is computed here.
     */
    private String uv;
    private String pv;
    /**
     * No range is enforced on the rate fields; any text, including an empty or non-numeric one, is
     * stored as is.
     */
    private String day_rete_rate;
    private String week_rete_rate;
    private String month_rete_rate;
    private String repeat_rate;
    /**
     * average_used and average_day_live are stored values, not averages this class computes from
     * other fields.
     */
    private String average_used;
    private String average_day_live;
    /**
     * Counts such as cover_city_num are text, so "12" and "012" are different values to equals
     * even though they parse to the same number.
     */
    private String cover_city_num;
    private String cover_cate_num;
    private String supplier_num;
    private String other_business;
    /**
     * The sales, price, order and growth figures are separate texts, and none is computed from
     * another inside this class.
     */
    private String sales;
    private String guest_price;
    private String order_num;
    private String sales_grow;
    private String mao_rate;
    private String turnover;
    /**
     * net_profit and gross_profit are set independently and are not derived from turnover or from
     * the cost fields below.
     */
    private String net_profit;
    private String gross_profit;
    private String cash_flow;
    /**
     * The cost fields are never summed here; a total has to be computed by the caller after
     * parsing each one.
     */
    private String project_cost;
    private String market_cost;
    private String human_cost;
    private String other_cost;
    private String other_financial_data;
    private String market_size;
    /**
     * user_size and client_size are distinct from user_nums and client_nums further down; each
     * pair is set separately and can disagree.
     */
    private String user_size;
    private String client_size;
    private String competition_project;
    /**
     * competitors and competition_project are unrelated fields as far as this class goes, and
     * either can be set alone.
     */
    private String competitors;
    private String our_advantage;
    private String our_disadvantage;
    /**
     * The goal fields are free text with no length limit imposed here.
     */
    private String business_goals;
    private String income_goals;
    private String team_goals;
    /**
     * bright_label and bright_label_string are two independent fields, so setting one does not
     * update the other.
     */
    private String bright_label;
    private String bright_label_string;
    /**
     * This is the only non-String field, and it starts at 0 rather than null, so an unset value
     * cannot be told apart from an explicit 0.
     */
    private int is_round;
    private String finance_money_unit;
    private String client_nums;
    private String user_nums;
    /**
     * Like the other fields it is copied whole into toString output, so a long remark makes a long
     * log line.
     */
    private String project_remark;
    /**
     * create_at and update_at are plain text; nothing parses them as dates or checks that one
     * comes before the other.
     */
    private String create_at;
    private String update_at;
    /**
     * Kept as a String, so comparing two scores with compareTo orders them by text: "9" sorts
     * after "10" because '9' is greater than '1'.
     */
    private String score;
    /**
     * Held as a String; the class does not restrict it to any fixed set of values.
     */
    private String tag_fetched;
    /**
     * Separate from finance_round; no method maps one to the other.
     */
    private String finance_stage_name;

    /**
     * Lists every field in declaration order as name='value', with is_round unquoted. A null field
     * prints as 'null', so it looks the same as the text "null". For description "abc" and
     * business null, the output starts ProjectFollow{description='abc', business='null', and an
     * unset is_round shows is_round=0. Quotes inside values are not escaped, so the result is
     * meant for reading, not for parsing back.
     */
    @Override
    public String toString() {
        return "ProjectFollow{" +
                "description='" + description + '\'' +
                ", business='" + business + '\'' +
                ", operation_data='" + operation_data + '\'' +
                ", future_plan='" + future_plan + '\'' +
                ", bp_file='" + bp_file + '\'' +
                ", website='" + website + '\'' +
                ", weibo='" + weibo + '\'' +
                ", weixinmp='" + weixinmp + '\'' +
                ", ios_url='" + ios_url + '\'' +
                ", android_url='" + android_url + '\'' +
                ", bussiness_name='" + bussiness_name + '\'' +
                ", introduce='" + introduce + '\'' +
                ", company_email='" + company_email + '\'' +
                ", company_landline='" + company_landline + '\'' +
                ", company_website='" + company_website + '\'' +
                ", project_public_num='" + project_public_num + '\'' +
                ", team_how_to_know='" + team_how_to_know + '\'' +
                ", finance_round='" + finance_round + '\'' +
                ", finance_money='" + finance_money + '\'' +
                ", finance_scale='" + finance_scale + '\'' +
                ", team_whether_work='" + team_whether_work + '\'' +
                ", team_core_num='" + team_core_num + '\'' +
                ", team_form='" + team_form + '\'' +
                ", team_advantage='" + team_advantage + '\'' +
                ", market_demand='" + market_demand + '\'' +
                ", user_portrait='" + user_portrait + '\'' +
                ", product_desc='" + product_desc + '\'' +
                ", product_feature='" + product_feature + '\'' +
                ", client_portrait='" + client_portrait + '\'' +
                ", income_source='" + income_source + '\'' +
                ", supplier_type='" + supplier_type + '\'' +
                ", main_market='" + main_market + '\'' +
                ", guest_way='" + guest_way + '\'' +
                ", new_day_increase='" + new_day_increase + '\'' +
                ", new_month_increase='" + new_month_increase + '\'' +
                ", day_live='" + day_live + '\'' +
                ", uv='" + uv + '\'' +
                ", pv='" + pv + '\'' +
                ", day_rete_rate='" + day_rete_rate + '\'' +
                ", week_rete_rate='" + week_rete_rate + '\'' +
                ", month_rete_rate='" + month_rete_rate + '\'' +
                ", repeat_rate='" + repeat_rate + '\'' +
                ", average_used='" + average_used + '\'' +
                ", average_day_live='" + average_day_live + '\'' +
                ", cover_city_num='" + cover_city_num + '\'' +
                ", cover_cate_num='" + cover_cate_num + '\'' +
                ", supplier_num='" + supplier_num + '\'' +
                ", other_business='" + other_business + '\'' +
                ", sales='" + sales + '\'' +
                ", guest_price='" + guest_price + '\'' +
                ", order_num='" + order_num + '\'' +
                ", sales_grow='" + sales_grow + '\'' +
                ", mao_rate='" + mao_rate + '\'' +
                ", turnover='" + turnover + '\'' +
                ", net_profit='" + net_profit + '\'' +
                ", gross_profit='" + gross_profit + '\'' +
                ", cash_flow='" + cash_flow + '\'' +
                ", project_cost='" + project_cost + '\'' +
                ", market_cost='" + market_cost + '\'' +
                ", human_cost='" + human_cost + '\'' +
                ", other_cost='" + other_cost + '\'' +
                ", other_financial_data='" + other_financial_data + '\'' +
                ", market_size='" + market_size + '\'' +
                ", user_size='" + user_size + '\'' +
                ", client_size='" + client_size + '\'' +
                ", competition_project='" + competition_project + '\'' +
                ", competitors='" + competitors + '\'' +
                ", our_advantage='" + our_advantage + '\'' +
                ", our_disadvantage='" + our_disadvantage + '\'' +
                ", business_goals='" + business_goals + '\'' +
                ", income_goals='" + income_goals + '\'' +
                ", team_goals='" + team_goals + '\'' +
                ", bright_label='" + bright_label + '\'' +
                ", bright_label_string='" + bright_label_string + '\'' +
                ", is_round=" + is_round +
                ", finance_money_unit='" + finance_money_unit + '\'' +
                ", client_nums='" + client_nums + '\'' +
                ", user_nums='" + user_nums + '\'' +
                ", project_remark='" + project_remark + '\'' +
                ", create_at='" + create_at + '\'' +
                ", update_at='" + update_at + '\'' +
                ", score='" + score + '\'' +
                ", tag_fetched='" + tag_fetched + '\'' +
                ", finance_stage_name='" + finance_stage_name + '\'' +
                '}';
    }

    /**
     * Returns the stored reference as is, or null if setDescription was never called.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Stores the argument unchanged with no trimming or validation, and passing null clears the
     * field. Every setter below follows this same pattern.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the business text or null; it is unrelated to getBussiness_name.
     */
    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getOperation_data() {
        return operation_data;
    }

    public void setOperation_data(String operation_data) {
        this.operation_data = operation_data;
    }

    /**
     * Returns the plan text whole; the class does no splitting or formatting.
     */
    public String getFuture_plan() {
        return future_plan;
    }

    public void setFuture_plan(String future_plan) {
        this.future_plan = future_plan;
    }

    /**
     * Returns the stored text; nothing here verifies that it refers to an existing file.
     */
    public String getBp_file() {
        return bp_file;
    }

    /**
     * Takes any String, including null or empty, with no check that it refers to a file.
     */
    public void setBp_file(String bp_file) {
        this.bp_file = bp_file;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getWeixinmp() {
        return weixinmp;
    }

    public void setWeixinmp(String weixinmp) {
        this.weixinmp = weixinmp;
    }

    /**
     * Returns null when only the Android link was set, because the two are not filled from each
     * other.
     */
    public String getIos_url() {
        return ios_url;
    }

    public void setIos_url(String ios_url) {
        this.ios_url = ios_url;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    /**
     * Accessor names keep the field's spelling, so callers must use getBussiness_name exactly.
     */
    public String getBussiness_name() {
        return bussiness_name;
    }

    public void setBussiness_name(String bussiness_name) {
        this.bussiness_name = bussiness_name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getCompany_email() {
        return company_email;
    }

    public void setCompany_email(String company_email) {
        this.company_email = company_email;
    }

    public String getCompany_landline() {
        return company_landline;
    }

    public void setCompany_landline(String company_landline) {
        this.company_landline = company_landline;
    }

    public String getCompany_website() {
        return company_website;
    }

    public void setCompany_website(String company_website) {
        this.company_website = company_website;
    }

    public String getProject_public_num() {
        return project_public_num;
    }

    public void setProject_public_num(String project_public_num) {
        this.project_public_num = project_public_num;
    }

    public String getTeam_how_to_know() {
        return team_how_to_know;
    }

    public void setTeam_how_to_know(String team_how_to_know) {
        this.team_how_to_know = team_how_to_know;
    }

    /**
     * Returns the round text independently of getFinance_stage_name.
     */
    public String getFinance_round() {
        return finance_round;
    }

    public void setFinance_round(String finance_round) {
        this.finance_round = finance_round;
    }

    /**
     * Returns only the amount text; the unit comes from getFinance_money_unit.
     */
    public String getFinance_money() {
        return finance_money;
    }

    public void setFinance_money(String finance_money) {
        this.finance_money = finance_money;
    }

    public String getFinance_scale() {
        return finance_scale;
    }

    public void setFinance_scale(String finance_scale) {
        this.finance_scale = finance_scale;
    }

    public String getTeam_whether_work() {
        return team_whether_work;
    }

    public void setTeam_whether_work(String team_whether_work) {
        this.team_whether_work = team_whether_work;
    }

    public String getTeam_core_num() {
        return team_core_num;
    }

    public void setTeam_core_num(String team_core_num) {
        this.team_core_num = team_core_num;
    }

    public String getTeam_form() {
        return team_form;
    }

    public void setTeam_form(String team_form) {
        this.team_form = team_form;
    }

    public String getTeam_advantage() {
        return team_advantage;
    }

    public void setTeam_advantage(String team_advantage) {
        this.team_advantage = team_advantage;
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

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getProduct_feature() {
        return product_feature;
    }

    public void setProduct_feature(String product_feature) {
        this.product_feature = product_feature;
    }

    public String getClient_portrait() {
        return client_portrait;
    }

    public void setClient_portrait(String client_portrait) {
        this.client_portrait = client_portrait;
    }

    public String getIncome_source() {
        return income_source;
    }

    public void setIncome_source(String income_source) {
        this.income_source = income_source;
    }

    public String getSupplier_type() {
        return supplier_type;
    }

    public void setSupplier_type(String supplier_type) {
        this.supplier_type = supplier_type;
    }

    public String getMain_market() {
        return main_market;
    }

    public void setMain_market(String main_market) {
        this.main_market = main_market;
    }

    public String getGuest_way() {
        return guest_way;
    }

    public void setGuest_way(String guest_way) {
        this.guest_way = guest_way;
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

    /**
     * Returns whatever text was set, with no conversion to a number or percentage.
     */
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

    /**
     * Returns the sales text; a caller summing or comparing sales must parse it and deal with null
     * first.
     */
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

    /**
     * Returns the turnover text as set, and the profit fields are not checked against it.
     */
    public String getTurnover() {
        return turnover;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public String getNet_profit() {
        return net_profit;
    }

    /**
     * Does not adjust gross_profit, turnover or any cost; each figure is set on its own.
     */
    public void setNet_profit(String net_profit) {
        this.net_profit = net_profit;
    }

    public String getGross_profit() {
        return gross_profit;
    }

    public void setGross_profit(String gross_profit) {
        this.gross_profit = gross_profit;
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

    /**
     * Returns only this one cost; there is no getter for a total.
     */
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

    public String getMarket_size() {
        return market_size;
    }

    public void setMarket_size(String market_size) {
        this.market_size = market_size;
    }

    public String getUser_size() {
        return user_size;
    }

    public void setUser_size(String user_size) {
        this.user_size = user_size;
    }

    public String getClient_size() {
        return client_size;
    }

    public void setClient_size(String client_size) {
        this.client_size = client_size;
    }

    public String getCompetition_project() {
        return competition_project;
    }

    public void setCompetition_project(String competition_project) {
        this.competition_project = competition_project;
    }

    public String getCompetitors() {
        return competitors;
    }

    public void setCompetitors(String competitors) {
        this.competitors = competitors;
    }

    public String getOur_advantage() {
        return our_advantage;
    }

    public void setOur_advantage(String our_advantage) {
        this.our_advantage = our_advantage;
    }

    public String getOur_disadvantage() {
        return our_disadvantage;
    }

    public void setOur_disadvantage(String our_disadvantage) {
        this.our_disadvantage = our_disadvantage;
    }

    public String getBusiness_goals() {
        return business_goals;
    }

    public void setBusiness_goals(String business_goals) {
        this.business_goals = business_goals;
    }

    public String getIncome_goals() {
        return income_goals;
    }

    public void setIncome_goals(String income_goals) {
        this.income_goals = income_goals;
    }

    public String getTeam_goals() {
        return team_goals;
    }

    public void setTeam_goals(String team_goals) {
        this.team_goals = team_goals;
    }

    public String getBright_label() {
        return bright_label;
    }

    public void setBright_label(String bright_label) {
        this.bright_label = bright_label;
    }

    public String getBright_label_string() {
        return bright_label_string;
    }

    public void setBright_label_string(String bright_label_string) {
        this.bright_label_string = bright_label_string;
    }

    /**
     * Returns 0 for an object whose setIs_round was never called.
     */
    public int getIs_round() {
        return is_round;
    }

    /**
     * Accepts any int, including negatives, and no check limits it to particular values.
     */
    public void setIs_round(int is_round) {
        this.is_round = is_round;
    }

    /**
     * Returns the unit text, or null if it was never set, in which case the amount from
     * getFinance_money has no unit attached.
     */
    public String getFinance_money_unit() {
        return finance_money_unit;
    }

    public void setFinance_money_unit(String finance_money_unit) {
        this.finance_money_unit = finance_money_unit;
    }

    public String getClient_nums() {
        return client_nums;
    }

    public void setClient_nums(String client_nums) {
        this.client_nums = client_nums;
    }

    public String getUser_nums() {
        return user_nums;
    }

    public void setUser_nums(String user_nums) {
        this.user_nums = user_nums;
    }

    public String getProject_remark() {
        return project_remark;
    }

    public void setProject_remark(String project_remark) {
        this.project_remark = project_remark;
    }

    /**
     * Returns the text as set; ordering by it depends on the text format, and nothing here
     * guarantees one.
     */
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

    /**
     * Returns the text as stored, so parse it before any numeric comparison, as the note on the
     * field shows.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTag_fetched() {
        return tag_fetched;
    }

    public void setTag_fetched(String tag_fetched) {
        this.tag_fetched = tag_fetched;
    }

    /**
     * Returns the stage name text, or null when only finance_round was set.
     */
    public String getFinance_stage_name() {
        return finance_stage_name;
    }

    /**
     * Stores the stage name on its own and leaves finance_round as it was.
     */
    public void setFinance_stage_name(String finance_stage_name) {
        this.finance_stage_name = finance_stage_name;
    }
}
