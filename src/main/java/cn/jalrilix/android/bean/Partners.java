/*
 * Holds a stockname and a stockpercent, both Strings with plain accessors. The percent is kept as
 * text, so any arithmetic needs parsing first.
 */
package cn.jalrilix.android.bean;

/*
 * 股东
 * */
public class Partners {
    private String stockname;
    private String stockpercent;

    public String getStockname() {
        return stockname;
    }

    public void setStockname(String stockname) {
        this.stockname = stockname;
    }

    public String getStockpercent() {
        return stockpercent;
    }

    public void setStockpercent(String stockpercent) {
        this.stockpercent = stockpercent;
    }
}
