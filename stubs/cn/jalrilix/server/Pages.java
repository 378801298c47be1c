/*
 * Stand-in for the app's backend: the web pages under /m/ that the app opens in its WebView
 * (about, agreement, rules, article and project pages ...), the privacy page /privacy_m.html that the consent
 * dialog links to, and the small PDF served as a project's BP.
 */
package cn.jalrilix.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import cn.jalrilix.server.BackendServer.Raw;
import cn.jalrilix.server.BackendServer.Req;

class Pages {

    static Object page(Store s, Req r) {
        String p = r.path;
        String title;
        String body;
        if (p.equals("/m/about")) {
            title = "关于铅笔道";
            body = "<p>铅笔道：报道早期创业公司，连接创业者与投资人。</p>";
        } else if (p.equals("/m/agree")) {
            title = "用户服务协议";
            body = "<p>使用本应用即表示你同意本协议与隐私政策。</p>";
        } else if (p.equals("/privacy_m.html")) {
            title = "隐私政策";
            body = "<p>我们只收集登录与服务所需的手机号、头像与资料，不向第三方出售；你可以随时在设置中修改或注销账号。</p>";
        } else if (p.equals("/m/user-agreement")) {
            title = "充值协议";
            body = "<p>铅币一经充值不予退还，仅用于查看项目BP与联系方式。</p>";
        } else if (p.equals("/m/qb-rule")) {
            title = "铅币规则";
            body = "<p>查看一份BP消耗" + Api.BP_COST + "铅币，查看一次联系方式消耗" + Api.CONTACT_COST + "铅币；分享文章或项目奖励1铅币。</p>";
        } else if (p.equals("/m/vip-intro")) {
            title = "认证投资人权益";
            body = "<p>认证投资人可查看项目BP、联系项目方、委托平台联系。</p>";
        } else if (p.equals("/m/cert")) {
            title = "投资人认证";
            JSONObject u = s.tokens.get(r.get("token"));
            body = u == null ? "<p>请先登录</p>" : "<p>" + esc(u.getJSONObject("profile").getString("name")) + "，认证状态："
                    + u.getJSONObject("profile").getJSONObject("cert").getIntValue("state") + "</p>";
        } else if (p.startsWith("/m/projectdetail/") || p.startsWith("/m/projectpreview/")) {
            String id = p.substring(p.lastIndexOf('/') + 1);
            JSONObject pr = p.startsWith("/m/projectdetail/") ? s.project(id) : s.ugc(id);
            if (pr == null) return notFound();
            if (p.startsWith("/m/projectpreview/")) pr.put("visit_count", pr.getIntValue("visit_count") + 1);
            title = pr.getString("name");
            body = "<img src=\"" + esc(pr.getString("logo")) + "\"/><p>" + esc(pr.getString("introduce")) + "</p>";
        } else if (p.startsWith("/m/jalrilix-newsapp/articles/detail/p/")) {
            JSONObject a;
            try {
                a = s.article(Integer.parseInt(p.substring(p.lastIndexOf('/') + 1)));
            } catch (NumberFormatException e) {
                a = null;
            }
            if (a == null) return notFound();
            title = a.getString("title");
            body = a.getString("body");
        } else if (p.startsWith("/m/exposure/") && s.ugc(p.substring(12)) != null) {
            // 申请曝光页（WebActivity 带着 token cookie 打开）：项目方提交表单即申请，之后由工作人员审核
            JSONObject pr = s.ugc(p.substring(12));
            JSONObject u = r.token == null ? null : s.tokens.get(r.token);
            boolean owner = u != null && u.getIntValue("uid") == pr.getIntValue("uid");
            String st = pr.getString("exposure_status");
            if (owner && r.method.equals("POST") && ("0".equals(st) || "-1".equals(st))) {
                pr.put("exposure_status", "1");
                System.out.println("[server] 曝光申请 " + pr.getString("open_id") + " " + pr.getString("name"));
            }
            st = pr.getString("exposure_status");
            title = "项目曝光";
            body = "<p>" + esc(pr.getString("name")) + " · " + ("2".equals(st) ? "已曝光" : "1".equals(st) ? "曝光审核中"
                    : "-1".equals(st) ? "曝光未通过：" + esc(pr.getString("denial_reason")) : "未曝光") + "</p>"
                    + (owner && ("0".equals(st) || "-1".equals(st)) ? "<form method=\"post\" action=\"" + p + "\"><button type=\"submit\">申请曝光</button></form>" : "");
        } else if (p.startsWith("/m/project-report") || p.startsWith("/m/deliver-bp") || p.startsWith("/m/report")
                || p.startsWith("/m/delivered") || p.startsWith("/m/exposure")) {
            String id = p.indexOf('/', 3) > 0 ? p.substring(p.indexOf('/', 3) + 1) : "";
            JSONObject pr = id.isEmpty() ? null : s.ugc(id) != null ? s.ugc(id) : s.project(id);
            String what = p.startsWith("/m/project-report") ? "项目报道申请" : p.startsWith("/m/deliver-bp") ? "投递BP"
                    : p.startsWith("/m/report") ? "项目报道" : p.startsWith("/m/delivered") ? "已投递的投资人" : "项目曝光";
            title = what;
            body = "<p>" + (pr == null ? "我的项目" : esc(pr.getString("name"))) + " · " + what + "</p>";
        } else {
            return notFound();
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Raw notFound() {
        return new Raw(404, "text/html; charset=utf-8", "<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** 一页的 PDF，写一行（ASCII）标题 */
    static byte[] pdf(String title) {
        String text = title.replaceAll("[^A-Za-z0-9 ._-]", "").trim();
        if (text.isEmpty()) text = "Business Plan";
        String stream = "BT /F1 24 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
