/*
 * Robolectric tests of the search screens. Each test logs in, then either enters SearchActivity
 * from the project library or opens the "more articles" and "more projects" screens directly with
 * a search extra. Tests type or submit keywords and check the suggestion list, the result counts,
 * the no-result view and the saved search history. Picking a result must start the detail activity
 * with the expected id extra. settle() runs after every action that loads data, before the views
 * are checked.
 */
package cn.jalrilix.android;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jalrilix.android.activity.ArticleInfoActivity;
import cn.jalrilix.android.activity.EntrepreneurActivity.ProjectDetailActivity;
import cn.jalrilix.android.activity.SearchActivity;
import cn.jalrilix.android.activity.SearchArticleActivity;
import cn.jalrilix.android.activity.SearchProjectActivity;
import cn.jalrilix.android.activity.new_activity.Main2Activity;
import cn.jalrilix.android.fragment.XiangMuFragment;
import cn.jalrilix.android.util.ShareUtils;

import static cn.jalrilix.android.ProjectTest.child;
import static cn.jalrilix.android.ProjectTest.clickItem;
import static cn.jalrilix.android.ProjectTest.listShows;
import static cn.jalrilix.android.ProjectTest.projectLibrary;
import static cn.jalrilix.android.ProjectTest.settle;
import static cn.jalrilix.android.ProjectTest.shows;
import static cn.jalrilix.android.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 搜索文章和项目 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Starting from the project library, it clicks the search entry in XiangMuFragment and takes
     * the intent Main2Activity started. It opens SearchActivity from that intent and settles, so
     * every test starts from the same screen with an empty search.
     */
    private static SearchActivity searchFromLibrary() {
        Main2Activity main = projectLibrary();
        click(child(main, XiangMuFragment.class).getView().findViewById(R.id.search_li_youzhi));
        SearchActivity search = open(started(main, SearchActivity.class), SearchActivity.class);
        settle();
        return search;
    }

    @Test
    public void suggestionSearchesAndOpensProject() throws Exception {
        login("13800000004");
        SearchActivity search = searchFromLibrary();
        // Typing alone, with no submit, must show the suggestion list.
        type(search, R.id.edt_content, "晓问");
        settle();
        RecyclerView suggestions = (RecyclerView) search.findViewById(R.id.rcv_search);
        assertTrue(suggestions.isShown());
        clickItem(suggestions, "晓问科技");
        settle();
        // Picking a suggestion both hides the list and runs the search with the full suggestion
        // text; the single project result and the hidden news section follow from that search.
        assertFalse(suggestions.isShown());
        assertEquals("共搜索到 1 个项目", text(search, R.id.tv_pj_num));
        assertFalse(search.findViewById(R.id.rel_news).isShown());
        // The suggestion text, not the typed prefix, is what lands in history.
        assertTrue(ShareUtils.getSearchHistory().contains("晓问科技"));
        clickItem((RecyclerView) search.findViewById(R.id.recv_pj), "晓问科技");
        // The project id reaches ProjectDetailActivity as "pos", for example "p201" here.
        assertEquals("p201", started(search, ProjectDetailActivity.class).getStringExtra("pos"));
    }

    @Test
    public void unknownKeywordShowsNoResult() throws Exception {
        login("13800000004");
        SearchActivity search = searchFromLibrary();
        EditText input = (EditText) search.findViewById(R.id.edt_content);
        input.setText("量子养猪");
        // The keyword is submitted through the keyboard's search action, not through a suggestion.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertTrue(search.findViewById(R.id.ly_no_result).isShown());
        assertFalse(search.findViewById(R.id.rel_pj).isShown());
    }

    @Test
    public void longKeywordIsSearchedWhole() throws Exception {
        login("13800000004");
        SearchActivity search = searchFromLibrary();
        EditText input = (EditText) search.findViewById(R.id.edt_content);
        // The keyword is long and has full-width punctuation and quotes. The news section showing
        // and the history entry matching the exact string check that it was searched as one
        // unchanged term.
        input.setText("机器视觉质检：“明眸智造”让工厂");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertTrue(search.findViewById(R.id.rel_news).isShown());
        assertTrue(ShareUtils.getSearchHistory().contains("机器视觉质检：“明眸智造”让工厂"));
    }

    @Test
    public void historyKeywordSearchesAgain() throws Exception {
        login("13800000004");
        SearchActivity search = searchFromLibrary();
        EditText input = (EditText) search.findViewById(R.id.edt_content);
        input.setText("明眸");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // Deleting the input takes the screen back to its history view, where the earlier keyword
        // should be listed.
        click(search, R.id.imv_delete);
        settle();
        assertTrue(search.findViewById(R.id.ly_history).isShown());
        // Tapping a history chip must refill the input and search again, which the next two
        // asserts check.
        clickText(search.findViewById(R.id.flow_layout), "明眸");
        settle();
        assertEquals("明眸", input.getText().toString());
        assertTrue(listShows((RecyclerView) search.findViewById(R.id.recv_pj), "明眸智造"));
    }

    @Test
    public void moreArticlesScreenOpensArticle() throws Exception {
        login("13800000004");
        // The screen is opened directly with only a "search" extra; the article id reaches
        // ArticleInfoActivity as "ID".
        SearchArticleActivity articles = open(new Intent().putExtra("search", "茶"), SearchArticleActivity.class);
        settle();
        clickItem((RecyclerView) articles.findViewById(R.id.xrecycler_view), "新茶饮的下一站");
        assertEquals("103", started(articles, ArticleInfoActivity.class).getStringExtra("ID"));
    }

    @Test
    public void moreProjectsScreenOpensProject() throws Exception {
        login("13800000004");
        SearchProjectActivity projects = open(new Intent().putExtra("search", "智"), SearchProjectActivity.class);
        settle();
        // The one-character keyword matches two projects, so the count text checks that the screen
        // reads the extra and shows its total.
        assertTrue(shows(projects, "共搜索到 2 个项目"));
        clickItem((RecyclerView) projects.findViewById(R.id.mylistview), "明眸智造");
        assertEquals("p202", started(projects, ProjectDetailActivity.class).getStringExtra("pos"));
    }
}
