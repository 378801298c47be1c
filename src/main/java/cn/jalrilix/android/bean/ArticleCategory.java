/*
 * Serializable category node with an id, a parent id, a name, an is_navi value, a sort value and
 * an array of child categories, forming a tree through sons. The doc comment shows a sample record
 * whose keys match these fields. toString prints sons with Arrays.toString, which calls each
 * child's toString in turn, so the output nests as deep as the tree.
 */
package cn.jalrilix.android.bean;

import java.io.Serializable;
import java.util.Arrays;

public class ArticleCategory implements Serializable {
    /**
     * cate_id : 0
     * parent_id : 0
     * name : 最新
     * is_navi : 1
     * sort : 0
     * sons : null
     */

    private int cate_id;
    private int parent_id;
    private String name;
    private int is_navi;
    private int sort;
    /**
     * Child categories. This is null when the record has none, as in the sample, and toString then
     * prints sons=null.
     */
    private ArticleCategory[] sons;

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_navi() {
        return is_navi;
    }

    public void setIs_navi(int is_navi) {
        this.is_navi = is_navi;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Returns the array itself, not a copy, so writing into it alters this category.
     */
    public ArticleCategory[] getSons() {
        return sons;
    }

    public void setSons(ArticleCategory[] sons) {
        this.sons = sons;
    }

    @Override
    public String toString() {
        return "ArticleCategory{" +
                "cate_id=" + cate_id +
                ", parent_id=" + parent_id +
                ", name='" + name + '\'' +
                ", is_navi=" + is_navi +
                ", sort=" + sort +
                ", sons=" + Arrays.toString(sons) +
                '}';
    }
}
