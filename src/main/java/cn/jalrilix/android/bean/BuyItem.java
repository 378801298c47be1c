/*
 * Holds one coin package: an id, a price and two quantity fields, all stored as strings, plus a
 * checked flag.
 */
package cn.jalrilix.android.bean;

/*
 * 铅币套餐
 * */
public class BuyItem {
    private String id;
    /**
     * The price and both quantities are strings, so any arithmetic needs them parsed to numbers
     * first.
     */
    private String price;
    private String open_quantity;
    private String give_quantity;
    /**
     * checked starts as false and changes only through setChecked.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOpen_quantity() {
        return open_quantity;
    }

    public void setOpen_quantity(String open_quantity) {
        this.open_quantity = open_quantity;
    }

    public String getGive_quantity() {
        return give_quantity;
    }

    public void setGive_quantity(String give_quantity) {
        this.give_quantity = give_quantity;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
