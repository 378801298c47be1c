/*
 * Describes one function entry as eight String fields with plain getters and setters and no logic.
 * Every value, including type, status and the two colour fields, is kept as text exactly as set,
 * and nothing here parses or checks it.
 */
package cn.jalrilix.android.bean;

/*
 * 功能入口
 * */
public class Function {
    private String name;
    private String title;
    private String type;
    private String status;
    private String url;
    private String logo;
    /**
     * font_color and background_color are stored as raw strings. Any parsing into a colour value
     * is left to the caller, and an unparsable value would only fail there.
     */
    private String font_color;
    private String background_color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }
}
