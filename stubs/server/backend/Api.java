// Stand-in for the app's backend, which can't be had (see the class comment below).
package backend;

import backend.Backend.Raw;
import backend.Backend.Req;
import backend.Store.Approval;
import backend.Store.Flower;
import backend.Store.Order;
import backend.Store.Report;
import backend.Store.User;
import backend.Store.Visit;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (the real one can't be had): every {@code index.php/Api/...} endpoint
 * the app calls (shared notes/api.md), each answer computed from the request and the {@link Store}.
 */
final class Api {
    interface Handler {
        Object handle(Req q) throws Exception;
    }

    /** A refusal: answered as {"retcode":code,"msg":msg,"data":null}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final String[] BASE = {"nick_name", "bir_day", "age", "nation", "cen_register", "marital_status",
            "hope_marry", "height", "weight", "constellation", "job", "year_income", "work_addr", "home_rank",
            "children", "drink", "smoke", "belief"};
    private static final String[] MATE = {"content", "age", "height", "year_income", "work_addr", "cen_register",
            "marital_status", "belief", "drink", "smoke", "children", "weight", "constellation"};
    private static final String[] TEXTS = {"self_introduction", "home_case", "career_plan", "emotional_experience"};
    private static final Map<String, String[]> KINDS = new LinkedHashMap<>();

    static {
        KINDS.put("identity", new String[]{"real_name", "card_num"});
        KINDS.put("car", new String[]{"car_status", "car_brand", "describe"});
        KINDS.put("house", new String[]{"house_status", "house_location", "describe"});
        KINDS.put("education", new String[]{"graduate_school", "highest_education"});
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Store st;
    private final Path uploads;
    private final Random rnd = new Random();

    Api(Store st, Path uploads) {
        this.st = st;
        this.uploads = uploads;
        account();
        profile();
        feed();
        extras();
        payments();
    }

    /** Answers a route ("Controller/action", any case); null when there is no such route. */
    Object call(String route, Req q) throws Exception {
        Handler h = routes.get(route.toLowerCase());
        if (h == null) return null;
        synchronized (st) {
            try {
                return h.handle(q);
            } catch (Fail f) {
                return err(f.code, f.getMessage());
            }
        }
    }

    private void r(String route, Handler h) {
        routes.put(route.toLowerCase(), h);
    }

    // ---- JSON helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String msg, Object data) {
        return m("retcode", 2000, "msg", msg, "data", data);
    }

    static Map<String, Object> err(int code, String msg) {
        return m("retcode", code, "msg", msg, "data", null);
    }

    static Fail fail(String msg) {
        return new Fail(4000, msg);
    }

    private User user(Req q, String key) {
        User u = st.byId(q.s(key));
        if (u == null) throw fail("用户不存在");
        return u;
    }

    private String seed(String key) {
        return st.seed.get(key).getAsString();
    }

    private static Map<String, Object> pick(Map<String, String> from, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, from.getOrDefault(k, ""));
        return m;
    }

    private static List<String> split(String s) {
        List<String> l = new ArrayList<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static <T> List<T> page(List<T> all, int p, int size) {
        int from = Math.max(p - 1, 0) * size;
        if (from >= all.size()) throw fail(p <= 1 ? "暂无记录" : "没有更多了");
        return all.subList(from, Math.min(all.size(), from + size));
    }

    // ---- §1 account ----

    private void account() {
        r("Api/verifyImg", q -> {
            String text = String.format("%04d", rnd.nextInt(10000));
            st.captchas.put(q.s("verifyName"), text);
            // No image is sent anywhere else: the digits go to Backend.log as well as into the
            // PNG, so a tester can read them there.
            Backend.log("captcha for " + q.s("verifyName") + ": " + text);
            return new Raw("image/png", captcha(text));
        });
        r("Api/sendMsgRegist", q -> {
            String want = st.captchas.remove(q.s("verifyName"));
            if (want == null || !want.equals(q.s("verify"))) throw fail("图形验证码错误");
            if (st.user(q.s("mobile")) != null) throw fail("该手机号已注册");
            return sms(q.s("mobile"));
        });
        r("Api/sendVerCode_login", q -> {
            if (st.user(q.s("mobile")) == null) throw fail("该手机号未注册");
            return sms(q.s("mobile"));
        });
        r("Api/register", q -> {
            String mobile = q.s("mobile"), sex = q.s("sex");
            if (st.user(mobile) != null) throw fail("该手机号已注册");
            if (!q.s("code").equals(st.smsCodes.get(mobile))) throw fail("短信验证码错误");
            if (q.s("password").isEmpty()) throw fail("请输入密码");
            if (!sex.equals("男") && !sex.equals("女")) throw fail("请选择性别");
            st.smsCodes.remove(mobile);
            st.addUser(mobile, q.s("password"), sex);
            return ok("注册成功", null);
        });
        r("Api/login", q -> ok("登录成功", login(q, false)));
        r("Api/refresh_token", q -> ok("刷新成功", login(q, true)));
        r("Api/changePassword", q -> {
            String mobile = q.s("mobile");
            User u = st.user(mobile);
            if (u == null) throw fail("该手机号未注册");
            if (!q.s("code").equals(st.smsCodes.get(mobile))) throw fail("短信验证码错误");
            if (q.s("password").isEmpty()) throw fail("请输入新密码");
            st.smsCodes.remove(mobile);
            u.password = q.s("password");
            return ok("密码修改成功", null);
        });
        r("Newapi/check_user", q -> {
            User u = st.user(q.s("mobile"));
            return m("code", u == null ? 0 : u.paid, "status", st.verifySwitch);
        });
        r("Newapi/change_user_auth", q -> {
            User u = st.user(q.s("mobile"));
            if (u == null) return m("code", 0, "info", "用户不存在");
            if (st.usePaidOrder(u.userId, "verify", 0) == null) return m("code", 0, "info", "请先支付认证费用");
            u.paid = 1;
            return m("code", 1, "info", "认证成功");
        });
        // these two answer a "data" even when refusing: their callers read it whatever the retcode
        r("Api/check_user_info", q -> {
            User u = st.byId(q.s("userId"));
            if (u == null) return m("retcode", 4000, "msg", "用户不存在", "data", m("picnum", 0, "education", 0, "status", 0));
            return ok("获取成功", m("picnum", u.album.size(), "education", u.get("education").isEmpty() ? 0 : 1,
                    "status", u.infoSaved ? 1 : 0));
        });
        r("Api/save_user_info", q -> {
            User u = st.byId(q.s("userId"));
            if (u == null) return m("retcode", 4000, "msg", "用户不存在", "data", m("status", 0));
            String[][] names = {{"nickname", "nick_name"}, {"birthday", "bir_day"}, {"age", "age"}, {"job", "job"},
                    {"height", "height"}, {"education", "education"}, {"city", "work_addr"},
                    {"marry", "marital_status"}, {"introduction", "self_introduction"}};
            for (String[] n : names) if (q.p.containsKey(n[0])) u.profile.put(n[1], q.s(n[0]));
            u.infoSaved = true;
            return ok("保存成功", m("status", 1));
        });
        r("UserInfo/logoff", q -> {
            st.users.remove(user(q, "userId").mobile);
            return ok("账号已注销", null);
        });
    }

    private Map<String, Object> sms(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        String code = String.format("%06d", rnd.nextInt(1000000));
        st.smsCodes.put(mobile, code);
        // No text message is sent: the code only goes to Backend.log, so the tester reads it there
        // and types it into the app.
        Backend.log("SMS code for " + mobile + ": " + code);
        return ok("验证码已发送", null);
    }

    private Map<String, Object> login(Req q, boolean newToken) {
        User u = st.user(q.s("mobile"));
        if (u == null || !u.password.equals(q.s("password"))) throw fail("手机号或密码错误");
        if (newToken) u.r_token = st.newToken(u);
        String nick = u.get("nick_name");
        return m("userId", u.userId, "user_name", nick.isEmpty() ? u.mobile : nick, "mobile", u.mobile,
                "r_token", u.r_token, "vip_status", u.vip_status);
    }

    static byte[] captcha(String digits) throws IOException {
        int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};   // seven-segment a..g
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(232, 238, 248));
        g.fillRect(0, 0, 120, 48);
        Random r = new Random();
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(150 + r.nextInt(90), 150 + r.nextInt(90), 150 + r.nextInt(90)));
            g.drawLine(r.nextInt(120), r.nextInt(48), r.nextInt(120), r.nextInt(48));
        }
        g.setColor(new Color(30, 60, 140));
        for (int i = 0; i < digits.length(); i++) {
            int s = seg[digits.charAt(i) - '0'], x = 10 + i * 27, y = 8, w = 18, h = 32, t = 4;
            if ((s & 1) != 0) g.fillRect(x, y, w, t);
            if ((s & 2) != 0) g.fillRect(x + w - t, y, t, h / 2);
            if ((s & 4) != 0) g.fillRect(x + w - t, y + h / 2, t, h / 2);
            if ((s & 8) != 0) g.fillRect(x, y + h - t, w, t);
            if ((s & 16) != 0) g.fillRect(x, y + h / 2, t, h / 2);
            if ((s & 32) != 0) g.fillRect(x, y, t, h / 2);
            if ((s & 64) != 0) g.fillRect(x, y + h / 2 - t / 2, w, t);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- §4–§8 profile, photos, tags, mate criteria, verifications ----

    private void profile() {
        r("UserInfo/user_info", q -> {
            User u = user(q, "userId");
            Map<String, Object> d = m("userId", u.userId, "nick_name", u.get("nick_name"),
                    "hope_marry", u.get("hope_marry"), "work_addr", u.get("work_addr"));
            for (String t : TEXTS) d.put(t, u.get(t));
            d.put("head_pic", u.head_pic);
            for (String k : KINDS.keySet()) d.put(k + "_approve_status", u.status(k));
            d.put("pictures", new ArrayList<>(u.album));
            return ok("获取成功", d);
        });
        r("UserInfo/base_info", q -> ok("获取成功", pick(user(q, "userId").profile, BASE)));
        r("Api/base_info", q -> {
            User u = user(q, "userId");
            for (String k : BASE) if (q.p.containsKey(k)) u.profile.put(k, q.s(k));
            return ok("修改成功", null);
        });
        for (String t : TEXTS) r("Api/" + t, q -> text(q, t));
        r("Api/opinion", q -> {
            User u = user(q, "userId");
            if (!q.has("opinion")) throw fail("请输入反馈内容");
            Report f = new Report();
            f.yid = u.userId;
            f.bid = "";
            f.content = q.s("opinion");
            f.time = now();
            st.feedback.add(f);
            return ok("提交成功", null);
        });
        r("Api/edit_head_pic", q -> {
            User u = user(q, "userId");
            if (!q.has("head_pic")) throw fail("请选择头像");
            u.head_pic = q.s("head_pic");
            return ok("头像修改成功", null);
        });
        r("Api/fileUpload", q -> {
            if (q.files.isEmpty()) throw fail("没有收到文件");
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, byte[]> f : q.files) {
                Matcher e = Pattern.compile("\\.(jpe?g|png|gif)$", Pattern.CASE_INSENSITIVE).matcher(f.getKey());
                String name = "Uploads/Picture/" + LocalDate.now() + "/"
                        + UUID.randomUUID().toString().replace("-", "").substring(0, 13)
                        + (e.find() ? e.group().toLowerCase() : ".jpg");
                Files.createDirectories(uploads.resolve(name).getParent());
                Files.write(uploads.resolve(name), f.getValue());
                out.add(m("fileName", name));
            }
            return ok("上传成功", out);
        });
        r("Api/add_pictures", q -> {
            User u = user(q, "userId");
            List<String> pics = split(q.s("picture"));
            if (pics.equals(u.album)) throw new Fail(4001, "您没做任何修改呢");
            u.album.clear();
            u.album.addAll(pics);
            return ok("保存成功", null);
        });
        r("Api/interest_label", q -> {
            List<String> names = new ArrayList<>();
            JsonElement preset = st.seed.getAsJsonObject("labels").get(q.s("type"));
            if (preset != null) for (JsonElement e : preset.getAsJsonArray()) names.add(e.getAsString());
            names.addAll(user(q, "userId").customLabels.getOrDefault(q.s("type"), Collections.emptyList()));
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < names.size(); i++) out.add(m("id", String.valueOf(i + 1), "type_name", names.get(i)));
            return ok("获取成功", out);
        });
        r("Api/new_person_label", q -> {
            User u = user(q, "userId");
            if (!q.has("type") || !q.has("type_name")) throw fail("请输入标签");
            List<String> mine = u.customLabels.computeIfAbsent(q.s("type"), k -> new ArrayList<>());
            if (!mine.contains(q.s("type_name"))) mine.add(q.s("type_name"));
            return ok("添加成功", null);
        });
        r("Api/choose_label", q -> {
            User u = user(q, "userId");
            if (!q.has("type")) throw fail("标签类型不能为空");
            u.labels.put(q.s("type"), split(q.s("selected")));
            return ok("保存成功", null);
        });
        r("UserInfo/get_interest", q -> {
            List<Object> out = new ArrayList<>();
            user(q, "userId").labels.forEach((type, sel) -> out.add(m("type", type, "selected", sel)));
            return ok("获取成功", out);
        });
        r("UserInfo/get_mate_choice", q -> ok("获取成功", pick(user(q, "userId").mate, MATE)));
        r("Api/modify_mate_choice", q -> {
            User u = user(q, "userId");
            for (String k : MATE) if (q.p.containsKey(k)) u.mate.put(k, q.s(k));
            return ok("保存成功", null);
        });
        for (String kind : KINDS.keySet()) {
            r("Approve/" + kind + "_approve_upload", q -> {
                User u = user(q, "userId");
                Approval a = new Approval();
                for (String f : KINDS.get(kind)) a.fields.put(f, q.s(f));
                a.pictures.addAll(split(q.s("pictures")));
                if (kind.equals("identity") && (a.pictures.size() < 2 || !q.has("real_name") || !q.has("card_num")))
                    throw fail("请填写姓名、身份证号并上传两张照片");
                u.approvals.put(kind, a);
                return ok("提交成功，请等待审核", null);
            });
            r("Show/get_" + kind + "_approve", q -> {
                Approval a = user(q, "userId").approvals.get(kind);
                if (a == null) throw fail("您还没有提交认证资料");
                return ok("获取成功", approvalInfo(kind, a));
            });
        }
    }

    private Object text(Req q, String field) {
        User u = user(q, "userId");
        if (!q.p.containsKey(field)) throw fail("内容不能为空");
        u.profile.put(field, q.s(field));
        return ok("保存成功", null);
    }

    private static Map<String, Object> approvalInfo(String kind, Approval a) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String f : KINDS.get(kind)) d.put(f, a == null ? "" : a.fields.getOrDefault(f, ""));
        d.put("pass_time", a == null ? "" : a.pass_time);
        d.put("pictures", a == null ? new ArrayList<>() : new ArrayList<>(a.pictures));
        return d;
    }

    // ---- §2, §3 feed, detail, guest browsing ----

    private void feed() {
        r("Show/region_list", q -> {
            User me = user(q, "userId");
            boolean fresh = q.i("p", 1) <= 1 || q.has("source");
            Set<String> shown = new LinkedHashSet<>(fresh ? Collections.emptyList() : split(q.s("str")));
            String sex = me.sex.equals("男") ? "女" : me.sex.equals("女") ? "男" : null;
            for (User u : st.users.values()) {
                if (u == me || shown.contains(u.userId) || sex != null && !sex.equals(u.sex) || !matches(u, q)) continue;
                shown.add(u.userId);
                return ok("获取成功", m("str", String.join(",", shown), "info", card(u, true)));
            }
            throw fail("没有更多了");
        });
        r("Show/region_detail", q -> {
            User u = user(q, "userId"), viewer = st.byId(q.s("userId2"));
            if (viewer != null && viewer != u) {
                Visit v = new Visit();
                v.visitor = viewer.userId;
                v.visited = u.userId;
                v.time = now();
                st.visits.add(v);
            }
            return ok("获取成功", detail(u, viewer, false));
        });
        r("Show/go_go", q -> {
            List<User> all = new ArrayList<>();
            for (User u : st.users.values()) if (u.sex.equals(q.s("status"))) all.add(u);
            if (all.isEmpty()) throw fail("暂无会员");
            User u = all.get(Math.floorMod(q.i("p", 1) - 1, all.size()));
            return ok("获取成功", Collections.singletonList(card(u, false)));
        });
        r("Show/go_detail", q -> ok("获取成功", detail(user(q, "userId"), null, true)));
    }

    private static boolean matches(User u, Req q) {
        for (String k : new String[]{"height", "age", "year_income", "education", "constellation", "marital_status",
                "hope_marry", "work_addr", "cen_register"}) {
            String f = q.s(k), v = u.get(k);
            if (!q.has(k) || f.startsWith("不限")) continue;
            if (k.equals("height") || k.equals("age")) {
                Matcher n = Pattern.compile("\\d+").matcher(f), have = Pattern.compile("^\\d+").matcher(v);
                if (!n.find() || !have.find()) return false;
                int lo = Integer.parseInt(n.group()), hi = n.find() ? Integer.parseInt(n.group()) : lo;
                int x = Integer.parseInt(have.group());
                if (x < lo || x > hi) return false;
            } else if (k.equals("work_addr") || k.equals("cen_register")) {
                for (String part : f.split("-")) if (!part.startsWith("不限") && !v.contains(part)) return false;
            } else if (!f.equals(v)) return false;
        }
        return true;
    }

    /** A feed card (§2.1 info, §3.1 item). */
    private static Map<String, Object> card(User u, boolean withMobile) {
        Map<String, Object> d = m("userId", u.userId);
        if (withMobile) d.put("mobile", u.mobile);
        d.put("head_pic", u.head_pic);
        d.put("vip_status", u.vip_status);
        for (String k : KINDS.keySet()) d.put(k + "_approve_status", u.status(k));
        d.put("user_info", pick(u.profile, "nick_name", "hope_marry", "self_introduction", "work_addr", "age",
                "height", "year_income", "constellation"));
        return d;
    }

    /** A member's page (§2.2; §3.2 for a guest: no mobile, no common_interest). */
    private static Map<String, Object> detail(User u, User viewer, boolean guest) {
        Map<String, Object> d = new LinkedHashMap<>();
        if (!guest) d.put("mobile", u.mobile);
        d.put("head_pic", u.head_pic);
        Map<String, Object> info = pick(u.profile, "nick_name", "age", "work_addr", "hope_marry", "self_introduction");
        info.put("pictures", new ArrayList<>(u.album));
        d.put("user_info", info);
        d.put("base_info", pick(u.profile, "job", "education", "age", "work_addr", "height", "year_income",
                "cen_register", "marital_status"));
        d.put("mate_choice_info", pick(u.mate, "age", "height", "work_addr", "marital_status"));
        for (String t : TEXTS) if (!t.equals("self_introduction")) d.put(t, m(t, u.get(t)));
        List<Object> labels = new ArrayList<>();
        u.labels.forEach((type, sel) -> labels.add(m("type", type, "selected", String.join(",", sel))));
        d.put("label", labels);
        if (!guest) {
            Set<String> common = new LinkedHashSet<>();
            for (List<String> sel : u.labels.values()) common.addAll(sel);
            Set<String> mine = new LinkedHashSet<>();
            if (viewer != null) for (List<String> sel : viewer.labels.values()) mine.addAll(sel);
            common.retainAll(mine);
            d.put("common_interest", new ArrayList<>(common));
        }
        for (String k : KINDS.keySet()) {
            d.put(k + "_approve_status", u.status(k));
            d.put(k + "_approve_info", approvalInfo(k, u.approvals.get(k)));
        }
        return d;
    }

    // ---- §9, §11–§17 flowers, chat, visitors, materials, reports, texts, regions ----

    private void extras() {
        r("Flower/send_flower", q -> {
            User from = user(q, "userId"), to = user(q, "accept_id");
            int n = q.i("send_num", 0);
            if (n < 1) throw fail("请选择送花数量");
            if (from == to) throw fail("不能给自己送花");
            if (st.usePaidOrder(from.userId, "flower", n) == null) throw fail("请先支付送花费用");
            Flower f = new Flower();
            f.sender = from.userId;
            f.receiver = to.userId;
            f.number = n;
            f.time = now();
            st.flowers.add(f);
            return ok("送花成功", null);
        });
        r("Flower/get_my_accept_flower", q -> flowers(q, true));
        r("Flower/get_my_send_flower", q -> flowers(q, false));
        r("UserInfo/get_my_visit", q -> {
            User me = user(q, "userId");
            List<Object> out = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            for (int i = st.visits.size() - 1; i >= 0 && out.size() < 20; i--) {
                Visit v = st.visits.get(i);
                User u = st.byId(v.visitor);
                if (!v.visited.equals(me.userId) || u == null || !seen.add(v.visitor)) continue;
                out.add(m("visit_id", u.userId, "head_pic", u.head_pic, "nick_name", u.get("nick_name"),
                        "age", u.get("age"), "time", v.time, "work_addr", u.get("work_addr"),
                        "year_income", u.get("year_income")));
            }
            return ok("获取成功", out);
        });
        r("Chat/get_user_by_mobile", q -> {
            User u = st.user(q.s("mobile"));
            if (u == null) throw fail("用户不存在");
            return ok("获取成功", m("userId", u.userId, "nick_name", u.get("nick_name"), "head_pic", u.head_pic));
        });
        r("Chat/chat_start", q -> {
            if (user(q, "userId").vip_status != 1) throw fail("开通会员后才能发起聊天");
            return ok("可以聊天", null);
        });
        r("Chat/get_chat_status", q -> ok("获取成功", user(q, "userId").chat_status));
        r("Chat/information_status", q -> {
            User u = user(q, "userId");
            int s = q.i("chat_status", 0);
            if (s != 1 && s != 2) throw fail("参数错误");
            u.chat_status = s;
            return ok("设置成功", null);
        });
        r("Show/get_material", q -> {
            JsonElement zone = st.seed.getAsJsonObject("materials").get(q.s("type"));
            List<Object> all = new ArrayList<>();
            if (zone != null) for (JsonElement e : zone.getAsJsonArray()) all.add(e);
            return ok("获取成功", page(all, q.i("p", 1), 10));
        });
        r("Vip/down_doc", q -> {
            if (st.byId(q.s("userId")) == null) throw new Fail(2005, "请重新登录");
            return ok("可以查看", null);
        });
        r("Version/report", q -> {
            User u = user(q, "yid");
            if (!q.has("content")) throw fail("请填写投诉内容");
            Report p = new Report();
            p.yid = u.userId;
            p.bid = q.s("bid");
            p.content = q.s("content");
            p.pictures = q.s("pictures");
            p.time = now();
            st.reports.add(p);
            return ok("提交成功", null);
        });
        r("Version/get_version", q -> ok("获取成功", st.seed.get("version")));
        r("Version/share_url", q -> ok("获取成功", seed("share_url")));
        r("Version/flower_price", q -> ok("获取成功", seed("flower_price")));
        r("UserInfo/region_agreement", q -> ok("获取成功", Collections.singletonList(seed("agreement"))));
        r("UserInfo/about_us", q -> ok("获取成功", Collections.singletonList(seed("about_us"))));
        r("Api/fir_region", q -> ok("获取成功", regions("0")));
        r("Api/sec_region", q -> ok("获取成功", regions(q.s("id"))));
    }

    private Object flowers(Req q, boolean received) {
        User me = user(q, "userId");
        List<Object> all = new ArrayList<>();
        for (int i = st.flowers.size() - 1; i >= 0; i--) {
            Flower f = st.flowers.get(i);
            String mine = received ? f.receiver : f.sender, other = received ? f.sender : f.receiver;
            User u = st.byId(other);
            if (!mine.equals(me.userId) || u == null) continue;
            int total = 0;
            for (Flower g : st.flowers) if (g.sender.equals(f.sender) && g.receiver.equals(f.receiver)) total += g.number;
            all.add(m(received ? "send_id" : "accept_id", other, "vip_status", u.vip_status, "head_pic", u.head_pic,
                    "nick_name", u.get("nick_name"), "number", String.valueOf(f.number), "pay_time", f.time,
                    "all_num", String.valueOf(total)));
        }
        return ok("获取成功", page(all, q.i("p", 1), 10));
    }

    private List<Object> regions(String parent) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : st.seed.getAsJsonArray("regions")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("pid").getAsString().equals(parent))
                out.add(m("id", o.get("id").getAsString(), "name", o.get("name").getAsString()));
        }
        return out;
    }

    // ---- §10, §9.3, verification fee: prices and unpaid orders (nothing here ever pays) ----

    private void payments() {
        r("Version/vip_price", q -> ok("获取成功", st.seed.get("vip_plans")));
        r("Vip/buy_vip_first", q -> {
            User u = user(q, "userId");
            String type = q.s("type"), key = type.equals("time_vip") ? "duration" : "people";
            for (JsonElement e : st.seed.getAsJsonArray("vip_plans")) {
                JsonObject plan = e.getAsJsonObject();
                if (plan.get("type").getAsString().equals(type) && plan.get(key).getAsString().equals(q.s(key)))
                    return charge(u.userId, "vip", q.s("pay_channel"), plan.get("amount").getAsString(),
                            plan.get("name").getAsString(), 0);
            }
            throw fail("请选择会员套餐");
        });
        r("Version/send_order", q -> {
            User u = user(q, "send_id");
            user(q, "accept_id");
            int n = q.i("number", 0);
            if (n < 1) throw fail("请选择送花数量");
            String amount = String.format(Locale.ROOT, "%.2f", n * Double.parseDouble(seed("flower_price")));
            return charge(u.userId, "flower", q.s("pay_channel"), amount, "送花", n);
        });
        r("Ping/carcharge", q -> {
            User u = user(q, "userId");
            if (!q.has("pay_channel")) return ok("获取成功", m("amount", seed("verify_fee")));
            return charge(u.userId, "verify", q.s("pay_channel"), seed("verify_fee"), "认证费用", 0);
        });
    }

    /** Stores an unpaid order and answers its charge; amounts come from this backend's prices, not the app's. */
    private Object charge(String userId, String kind, String channel, String amount, String subject, int number) {
        if (!channel.equals("alipay") && !channel.equals("wx")) throw fail("不支持的支付方式");
        Order o = new Order();
        o.order_no = String.valueOf(st.nextOrder++);
        o.id = "ch_" + o.order_no;
        o.userId = userId;
        o.kind = kind;
        o.channel = channel;
        o.amount = amount;
        o.subject = subject;
        o.number = number;
        st.orders.add(o);
        return ok("下单成功", m("id", o.id, "order_no", o.order_no, "channel", channel, "amount", amount, "subject", subject));
    }
}
