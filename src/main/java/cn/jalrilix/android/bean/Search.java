/*
 * Plain id and title pair of Strings with getters and setters. Both are null until set.
 */
package cn.jalrilix.android.bean;

/*
 * 搜索联想词
 * */
public class Search {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
