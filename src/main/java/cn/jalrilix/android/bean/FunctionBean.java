/*
 * Holds four values for one entry: the ints img, bg and text_color and the String des. Each value
 * is read and written through its own getter and setter, with no checks. Being Serializable, an
 * instance can be passed whole wherever Java serialization is used.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;

public class FunctionBean implements Serializable{
    private int img;
    private String des;
    private  int bg;
    private int text_color;

    /**
     * Prints the ints as plain numbers and quotes des, so an unset des shows as des='null', in
     * quotes.
     */
    @Override
    public String toString() {
        return "FunctionBean{" +
                "img=" + img +
                ", des='" + des + '\'' +
                ", bg=" + bg +
                ", text_color=" + text_color +
                '}';
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public int getText_color() {
        return text_color;
    }

    public void setText_color(int text_color) {
        this.text_color = text_color;
    }
}
