/*
 * Extracts image addresses from HTML text using two regular expressions.
 */
package cn.jalrilix.android.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * html 处理
 * */
public class HtmlUtil {

    private static final Pattern IMG_TAG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern IMG_SRC = Pattern.compile("\\bsrc\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);

    /**
     * 取出 html 中所有图片的地址
     */
    public static List<String> getAllImageUrlFromHtml(String html) {
        ArrayList<String> urls = new ArrayList<>();
        if (html == null) {
            return urls;
        }
        // Each img tag is found first and then searched for its first src value, so src attributes
        // outside img tags are ignored and tags without src add nothing. Example: <img class="a"
        // src='x.png'> yields x.png.
        Matcher tag = IMG_TAG.matcher(html);
        while (tag.find()) {
            Matcher src = IMG_SRC.matcher(tag.group());
            if (src.find()) {
                urls.add(src.group(1));
            }
        }
        return urls;
    }
}
