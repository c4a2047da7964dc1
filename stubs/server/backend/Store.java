// Stand-in for the app's backend, which can't be had (see the class comment below).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (which can't be had): its whole state, in memory.
 * Tests read and set the public fields directly (get it with {@code Backend.store()}).
 */
public class Store {
    public static final String DEFAULT_HEAD = "Uploads/Picture/2017-03-03/58b9017b28026.jpg";

    public static class User {
        public String userId, mobile, password, sex, r_token, head_pic = DEFAULT_HEAD;
        public int vip_status, paid, chat_status = 1;        // paid = check_user "code" (paid verification done)
        public boolean infoSaved;                            // save_user_info done (check_user_info status)
        /** nick_name, bir_day, age, nation, cen_register, marital_status, hope_marry, height, weight,
         *  constellation, job, year_income, work_addr, home_rank, children, drink, smoke, belief, education,
         *  self_introduction, home_case, career_plan, emotional_experience */
        public final Map<String, String> profile = new LinkedHashMap<>();
        public final Map<String, String> mate = new LinkedHashMap<>();           // mate criteria (13 fields)
        public final List<String> album = new ArrayList<>();                     // relative paths
        public final Map<String, List<String>> labels = new LinkedHashMap<>();   // type -> selected names
        public final Map<String, List<String>> customLabels = new LinkedHashMap<>();
        public final Map<String, Approval> approvals = new LinkedHashMap<>();    // identity/car/house/education

        public String get(String key) {
            String v = profile.get(key);
            return v == null ? "" : v;
        }

        public String status(String kind) {
            Approval a = approvals.get(kind);
            return a == null ? "" : a.status;
        }
    }

    /** A verification upload: status "1" 审核中, "2" 已通过, "3" 未通过 (only tests set 2/3). */
    public static class Approval {
        public String status = "1", pass_time = "";
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final List<String> pictures = new ArrayList<>();
    }

    public static class Visit {
        public String visitor, visited, time;
    }

    public static class Flower {
        public String sender, receiver, time;
        public int number;
    }

    /** A payment order; nothing here ever pays one. kind: vip, flower, verify; number: flowers bought. */
    public static class Order {
        public String id, order_no, userId, kind, channel, amount, subject;
        public int number;
        public boolean paid, used;
    }

    /** A complaint (report) or a feedback entry (opinion; then bid is empty). */
    public static class Report {
        public String yid, bid, content, pictures, time;
    }

    public final Map<String, User> users = new LinkedHashMap<>();      // by mobile, in registration order
    public final Map<String, String> smsCodes = new HashMap<>();      // mobile -> last SMS code issued
    public final Map<String, String> captchas = new HashMap<>();      // verifyName -> captcha text
    public final List<Visit> visits = new ArrayList<>();
    public final List<Flower> flowers = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>(), feedback = new ArrayList<>();
    /** check_user "status": 1 = paid verification not required. */
    public int verifySwitch;
    /** seed.json as read at start (regions, labels, materials, vip_plans, prices, texts, version). */
    public JsonObject seed;
    int nextId = 10001, nextOrder = 100001, nextToken = 1;

    public User user(String mobile) {
        return mobile == null ? null : users.get(mobile);
    }

    public User byId(String userId) {
        for (User u : users.values()) if (u.userId.equals(userId)) return u;
        return null;
    }

    /** Creates a user as register does (also usable by tests to skip the SMS steps). */
    public User addUser(String mobile, String password, String sex) {
        User u = new User();
        u.userId = String.valueOf(nextId++);
        u.mobile = mobile;
        u.password = password;
        u.sex = sex;
        u.r_token = newToken(u);
        users.put(mobile, u);
        return u;
    }

    /** Marks used and returns the member's paid order of this kind (and number) that no grant used yet, or null. */
    Order usePaidOrder(String userId, String kind, int number) {
        for (Order o : orders) {
            if (o.paid && !o.used && o.userId.equals(userId) && o.kind.equals(kind) && o.number == number) {
                o.used = true;
                return o;
            }
        }
        return null;
    }

    String newToken(User u) {
        return u.mobile + ":" + nextToken++;
    }
}
