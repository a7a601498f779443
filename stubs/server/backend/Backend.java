// Working replacement of the app's backend (the real one can't be had here), written from the app's callers: a plain
// HTTP server on 127.0.0.1 serving /yxjz/..., which stores what the app sends in one JSON data file and computes every answer.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.groupingBy;
import static java.util.stream.Collectors.toList;

/**
 * Start: {@code java backend.Backend <port> <data file>}, or in a test {@code Backend b = Backend.start(port, file)}
 * and {@code b.stop()}. The data file is created with the seed data when missing ({@link #seed()}); a test may
 * prepare it before the start, or {@link #add} items (e.g. "overtime" records) to the running server. An "overtime"
 * record is {userId, kind (1 overtime, 2 leave), date "yyyy-MM-dd", costTime (minutes), multiple, shift and remark (optional)}.
 * Answers are {"status", "msg", "data"}; images are files under the data file's folder, served by GET.
 */
public class Backend {
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final String QR_CODE = "/static/qrcode.png";
    /** The whole state, as in the data file (tests may read it to check what the app stored). */
    public final JSONObject db;
    private final File file, dir;
    private final HttpServer server;
    private final Map<String, Handler> handlers = new HashMap<>();
    private String saved;

    interface Handler {
        Object run(Req r) throws Exception;
    }

    /** A handler that answers with status only. */
    interface Action {
        void run(Req r) throws Exception;
    }

    /** One request: its fields (query, url-encoded or multipart body), uploaded files, and the Host it was sent to. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final List<byte[]> files = new ArrayList<>();
        String host;

        String s(String key) {
            return p.getOrDefault(key, "");
        }

        String uid() {
            return s("userId");
        }
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Backend on http://127.0.0.1:" + args[0] + "/yxjz/ with " + b.file);
    }

    public static Backend start(int port, File dataFile) throws IOException {
        return new Backend(port, dataFile);
    }

    public void stop() {
        server.stop(0);
    }

    /** Appends item to the list under key (e.g. "overtime"), with a new id when it has none, and saves. */
    public synchronized JSONObject add(String key, JSONObject item) {
        if (!item.containsKey("id")) item.put("id", id());
        list(key).add(item);
        save();
        return item;
    }

    private Backend(int port, File dataFile) throws IOException {
        file = dataFile.getAbsoluteFile();
        dir = file.getParentFile();
        dir.mkdirs();
        boolean exists = file.exists();
        db = exists ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), UTF_8), Feature.OrderedField) : new JSONObject(true);
        if (!exists) seed();
        save();
        images();
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/yxjz/", this::serve);
        server.start();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/yxjz/".length()), type = "application/json;charset=UTF-8";
        Handler h = handlers.get(path);
        byte[] out;
        if (h == null) {
            File f = new File(dir, path);
            if (!f.isFile()) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            out = Files.readAllBytes(f.toPath());
            type = path.endsWith(".png") ? "image/png" : "image/jpeg";
        } else {
            Object data;
            boolean ok = true;
            String msg = "操作成功";
            try {
                Req r = read(ex);
                synchronized (this) {
                    data = h.run(r);
                    save();
                }
            } catch (Exception e) {
                if (!(e instanceof IllegalStateException)) e.printStackTrace();
                ok = false;
                msg = String.valueOf(e.getMessage());
                data = null;
            }
            out = JSON.toJSONString(o("status", ok, "msg", msg, "data", data == null ? new JSONArray() : data),
                    SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.host = ex.getRequestHeaders().getFirst("Host");
        form(ex.getRequestURI().getRawQuery(), r.p);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/")) {
            form(new String(bytes.toByteArray(), UTF_8), r.p);
            return r;
        }
        String body = new String(bytes.toByteArray(), ISO_8859_1);
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        for (String part : body.split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            byte[] content = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            if (head.contains("filename=")) r.files.add(content);
            else if (name.find()) r.p.put(name.group(1), new String(content, UTF_8));
        }
        return r;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private void save() {
        String s = JSON.toJSONString(db, SerializerFeature.PrettyFormat, SerializerFeature.DisableCircularReferenceDetect);
        if (s.equals(saved)) return;
        try {
            Files.write(file.toPath(), s.getBytes(UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        saved = s;
    }

    private void on(String paths, Handler h) {
        for (String p : paths.split(" ")) handlers.put(p, h);
    }

    private void act(String paths, Action a) {
        on(paths, r -> {
            a.run(r);
            return null;
        });
    }

    private void routes() {
        // users, sign-in days, badges, texts, version
        on("login/saveUser user/doLogin", r -> {
            boolean wx = "1".equals(r.s("loginType"));
            // type 1 sends openid/qqid/name, the other type openId/qqId/nickname
            String key = wx ? "wxId" : "qqId", ext = wx ? r.s("openid") + r.s("openId") : r.s("qqid") + r.s("qqId");
            JSONObject u = all("users").filter(x -> ext.equals(x.getString(key))).findFirst()
                    .orElseGet(() -> add("users", o("wxId", "", "qqId", "", "headimage", "", "signDates", new JSONArray())));
            u.put(key, ext);
            u.put("name", r.s("name") + r.s("nickname"));
            if (!r.files.isEmpty()) u.put("headimage", store(r.files.get(0), "a"));
            return userInfo(u);
        });
        on("user/mine", r -> userInfo(find("users", r.uid())));
        act("user/sign", r -> {
            JSONArray days = find("users", r.uid()).getJSONArray("signDates");
            if (!days.contains(today())) days.add(today());
        });
        on("user/myBadge", r -> badges(r.uid(), "sign", "chargeDays", "chargeCount"));
        on("ygBadge/getBadge", r -> badges(r.uid(), "sign", "overtimeDays", "overtimeHours"));
        on("user/share ygBadge/badgeDetail", r -> {
            JSONObject u = find("users", r.uid()), b = find("badges", r.s("id"));
            return o("name", u.get("name"), "headImage", u.get("headimage"), "badgeTitle", b.get("title"), "title", b.get("title"),
                    "badgeUrl", b.get("image"), "imgUrl", b.get("image"), "erweima", QR_CODE, "twoDimensionCode", QR_CODE);
        });
        on("user/useDeal ygDeal/getDeal", r -> Collections.singletonList(o("content", text("agreement"), "deal", text("agreement"))));
        on("open/quanxian", r -> Collections.singletonList(o("oneStep", text("oneStep"), "twoStep", text("twoStep"))));
        on("version/getVersion", r -> db.getJSONObject("version"));

        // notes
        act("note/addNote", r -> {
            JSONObject n = r.s("id").isEmpty() ? add("notes", o("userId", r.uid(), "createDate", LocalDateTime.now().toString().substring(0, 19)))
                    : find("notes", r.s("id"));
            JSONArray images = new JSONArray();
            for (byte[] f : r.files) images.add(store(f, "n"));
            n.putAll(o("content", r.s("content"), "date", r.s("date"), "important", "1".equals(r.s("important")) ? "1" : "0", "images", images));
        });
        on("note/noteList", r -> {
            List<JSONObject> l = mine("notes", r.uid()).filter(n -> r.s("date").isEmpty() || r.s("date").equals(n.getString("date")))
                    .filter(n -> n.getString("content").contains(r.s("search"))).sorted(newestFirst()).map(n -> note(n, r)).collect(toList());
            int size = r.s("pageSize").isEmpty() ? l.size() : Integer.parseInt(r.s("pageSize"));
            int from = Math.min(l.size(), (Math.max(1, r.s("pageIndex").isEmpty() ? 1 : Integer.parseInt(r.s("pageIndex"))) - 1) * size);
            return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
        });
        on("note/noteListMonth", r -> mine("notes", r.uid()).filter(n -> n.getString("date").startsWith(r.s("date"))).map(n -> note(n, r)).collect(toList()));
        on("note/checkNote", r -> note(find("notes", r.s("id")), r));
        act("note/updateImp", r -> find("notes", r.s("id")).put("important", "1".equals(r.s("important")) ? "1" : "0"));
        act("note/deleteNote", r -> delete("notes", r.s("id")));

        // bookkeeping: categories, records, totals, report
        on("charts/chargePage", r -> categories(r.uid(), r.s("type")));
        on("charts/addTypePage", r -> all("templates").filter(t -> r.s("type").equals(t.getString("type"))).collect(toList()));
        on("charts/addType", r -> {
            JSONObject t = all("templates").flatMap(g -> objects(g.getJSONArray("content"))).filter(x -> r.s("id").equals(x.getString("id")))
                    .findFirst().orElseThrow(() -> new IllegalStateException("没有这个图标"));
            return add("categories", o("userId", r.uid(), "type", Integer.valueOf(r.s("type")), "title", r.s("title"),
                    "inco", t.get("inco"), "color", t.get("color"), "levelId", ""));
        });
        act("charts/delType", r -> all("categories").filter(c -> r.s("id").equals(c.getString("id")) && "".equals(c.getString("levelId"))).findFirst()
                .ifPresent(c -> delete("categories", c.getString("id"))));
        act("charts/saveCharge", r -> {
            JSONObject c = find("categories", r.s("id"));
            JSONObject x = r.s("recordId").isEmpty() ? add("records", o("userId", r.uid())) : find("records", r.s("recordId"));
            x.putAll(o("categoryId", c.get("id"), "title", c.get("title"), "inco", c.get("inco"), "color", c.get("color"),
                    "type", Integer.valueOf(r.s("type")), "money", Double.valueOf(r.s("money")), "remark", r.s("remarks"), "date", r.s("date")));
        });
        on("charts/editRecord", r -> {
            JSONObject x = find("records", r.s("id"));
            return o("content", categories(r.uid(), x.getString("type")), "record", record(x));
        });
        act("charts/delRecord", r -> delete("records", r.s("id")));
        on("charts/getDaysRecord", r -> records(r.uid(), r.s("begin"), r.s("end")).filter(x -> r.s("type").isEmpty() || r.s("type").equals(x.getString("type")))
                .filter(x -> x.getString("title").contains(r.s("search")) || x.getString("remark").contains(r.s("search"))).map(Backend::record).collect(toList()));
        on("charts/getDaysShuju", r -> {
            List<JSONObject> l = records(r.uid(), r.s("date"), r.s("date")).collect(toList());
            double in = sum(l, 1), out = sum(l, 2);
            return o("sTotalD", m2(in), "zTotalD", m2(out), "jieyuD", m2(in - out), "content", l.stream().map(Backend::record).collect(toList()));
        });
        on("charts/getShujuByMonth", r -> mine("records", r.uid()).map(x -> x.getString("date")).filter(d -> d.startsWith(r.s("date"))).distinct().sorted().collect(toList()));
        on("charts/chargeStatistics", r -> {
            TreeMap<String, List<JSONObject>> months = mine("records", r.uid()).collect(newestFirst(x -> x.getString("date").substring(0, 7)));
            if (!months.isEmpty()) months.putIfAbsent(YearMonth.now().toString(), new ArrayList<>());
            List<JSONObject> answer = new ArrayList<>();
            months.forEach((m, l) -> {
                List<JSONObject> days = new ArrayList<>();
                l.stream().collect(newestFirst(x -> x.getString("date"))).forEach((d, dl) ->
                        days.add(o("date", d, "dayShouru", sum(dl, 1) > 0 ? m2(sum(dl, 1)) : null, "dayZhichu", sum(dl, 2) > 0 ? m2(sum(dl, 2)) : null)));
                answer.add(o("yearAndMonth", m, "sTotalM", m2(sum(l, 1)), "zTotalM", m2(sum(l, 2)), "jieyuM", m2(sum(l, 1) - sum(l, 2)), "dayShuju", days));
            });
            return answer;
        });
        on("charts/thisMonth", r -> {
            // month tabs from the first month with records to two months ahead: the app selects the third from the end
            YearMonth now = YearMonth.now(), first = mine("records", r.uid()).map(x -> YearMonth.parse(x.getString("date").substring(0, 7)))
                    .filter(m -> m.isBefore(now)).min(Comparator.naturalOrder()).orElse(now);
            List<JSONObject> tabs = new ArrayList<>();
            for (YearMonth m = first; !m.isAfter(now.plusMonths(2)); m = m.plusMonths(1)) {
                tabs.add(o("month", m.getYear() + "年" + m.getMonthValue() + "月", "beginTime", m.atDay(1).toString(), "endTime", m.atEndOfMonth().toString()));
            }
            return Arrays.asList(report(r.uid(), now.atDay(1).toString(), now.atEndOfMonth().toString()), o("month", tabs));
        });
        on("charts/others", r -> Collections.singletonList(report(r.uid(), day(r.s("beginTime")), day(r.s("endTime")))));

        // reminders
        on("notice/noticeList", r -> mine("reminders", r.uid()).sorted(Comparator.comparing(x -> x.getString("date"))).collect(toList()));
        act("notice/saveNotice", r -> add("reminders", o("userId", r.uid(), "date", r.s("hoursAndMin"))));
        act("notice/delNotice", r -> delete("reminders", r.s("id")));

        // attendance cycle, weekdays, wages
        on("attendanceList", r -> list("cycles"));
        on("getAttendance", r -> cycle(r.uid()));
        act("saveAttendance", r -> find("users", r.uid()).put("cycleId", r.s("id").isEmpty() ? cycle(r.uid()).getString("id") : r.s("id")));
        on("weekdaysList", r -> weekdays(r.uid()));
        on("editAttendanceList", r -> {
            JSONObject w = wage(r.uid(), today());
            return o("weekday", weekdays(r.uid()), "beishu", w != null ? w.getJSONArray("tiers")
                    : JSON.parseArray("[{\"multiple\":1.5,\"hourpay\":0},{\"multiple\":2,\"hourpay\":0},{\"multiple\":3,\"hourpay\":0}]"));
        });
        act("saveWeekdaysList", r -> {
            JSONObject c = JSON.parseObject(r.s("content"));
            JSONArray flags = JSON.parseArray("[0,0,0,0,0,0,0]");
            objects(c.getJSONArray("content")).forEach(d -> flags.set(d.getIntValue("sort") - 1, d.getIntValue("flag")));
            mine("weekdays", r.uid()).filter(w -> c.getString("date").equals(w.getString("date"))).findFirst().ifPresent(w -> delete("weekdays", w.getString("id")));
            add("weekdays", o("userId", r.uid(), "date", c.getString("date"), "flags", flags));
        });
        on("basepay/getPasepay", r -> {
            JSONObject w = wage(r.uid(), today());
            return w == null ? o("dixin", "", "shixin", "", "content", new JSONArray())
                    : o("dixin", m2(w.getDoubleValue("basePay")), "shixin", m2(w.getDoubleValue("hourPay")), "content", w.get("tiers"));
        });
        act("basepay/savePasepay", r -> {
            JSONArray tiers = new JSONArray();
            String[] keys = {"pingShi", "zhouMo", "jiaRi"};
            for (int i = 0; i < 3; i++) {
                String[] v = r.s(keys[i]).split("\\|");
                tiers.add(o("type", "" + (i + 1), "multiple", Double.valueOf(v[0]), "hourpay", Double.valueOf(v[1])));
            }
            mine("wages", r.uid()).filter(w -> r.s("date").equals(w.getString("date"))).findFirst().ifPresent(w -> delete("wages", w.getString("id")));
            add("wages", o("userId", r.uid(), "date", r.s("date"), "basePay", Double.valueOf(r.s("basePay")),
                    "hourPay", Double.valueOf(r.s("hourPay")), "tiers", tiers));
        });

        // allowances (butie) and deductions (koukuan): catalogue items, and per month selection rows with amounts;
        // social insurance (shebao) and housing fund (gongjijin) are rows too, without an item
        for (String k : new String[]{"butie", "koukuan"}) {
            String name = capital(k);
            on(k + "/" + k + "List", r -> all("items").filter(i -> k.equals(i.getString("kind")) && visible(i, r.uid()))
                    .map(i -> {
                        JSONObject row = rows(r.uid(), k, r.s("date")).filter(x -> i.getString("id").equals(x.getString("itemId"))).findFirst().orElse(null);
                        return o("id", i.get("id"), "title", i.get("title"), "name", i.get("title"), "zidingyi", i.get("zidingyi"),
                                "checkFlag", row == null ? "0" : "1", "money", m2(row == null ? 0 : row.getDoubleValue("money")));
                    }).collect(toList()));
            on(k + "/zdy" + name, r -> {
                if (k.equals("koukuan") && "请假扣款".equals(r.s("name"))) throw new IllegalStateException("数据已存在");
                if (!r.s("id").isEmpty()) {
                    find("items", r.s("id")).put("title", r.s("name"));
                    return null;
                }
                JSONObject i = add("items", o("kind", k, "userId", r.uid(), "title", r.s("name"), "zidingyi", "1"));
                return o("id", i.get("id"), "title", i.get("title"), "name", i.get("title"), "zidingyi", "1", "checkFlag", "0", "money", "0.00");
            });
            act(k + "/save" + name, r -> {
                List<String> ids = Arrays.asList(r.s("id").split(","));
                rows(r.uid(), k, r.s("date")).filter(x -> !ids.contains(x.getString("itemId"))).collect(toList()).forEach(x -> delete("rows", x.getString("id")));
                for (String id : ids) {
                    if (all("items").anyMatch(i -> id.equals(i.getString("id"))) && rows(r.uid(), k, r.s("date")).noneMatch(x -> id.equals(x.getString("itemId")))) {
                        add("rows", o("userId", r.uid(), "kind", k, "month", r.s("date"), "itemId", id, "money", 0.0));
                    }
                }
            });
            act(k + "/set" + name, r -> find("rows", r.s("id")).put("money", Double.valueOf(r.s("money"))));
            act(k + "/del" + name, r -> delete("rows", r.s("id")));
        }
        for (String k : new String[]{"shebao", "gongjijin"}) {
            act(k + "/save" + capital(k), r -> rows(r.uid(), k, r.s("date")).findFirst()
                    .orElseGet(() -> add("rows", o("userId", r.uid(), "kind", k, "month", r.s("date")))).put("money", Double.valueOf(r.s("money"))));
        }
        act("record/daoruShuju", r -> {
            mine("rows", r.uid()).filter(x -> r.s("thisMonth").equals(x.getString("month"))).collect(toList()).forEach(x -> delete("rows", x.getString("id")));
            mine("rows", r.uid()).filter(x -> r.s("lastMonth").equals(x.getString("month"))).collect(toList()).forEach(x -> {
                JSONObject copy = new JSONObject(new LinkedHashMap<>(x));
                copy.remove("id");
                copy.put("month", r.s("thisMonth"));
                add("rows", copy);
            });
        });

        // overtime and leave (records from the data file), summed with the wage settings
        on("record/main", r -> {
            String[] c = cycleOf(r.uid(), LocalDate.parse(r.s("date")));
            List<JSONObject> ot = overtime(r.uid(), 1, c[0], c[1]).collect(toList());
            // no cycle text until a cycle is chosen (the home shows its wages link while it is empty)
            return o("zhouqi", find("users", r.uid()).containsKey("cycleId") ? zhouqi(c) : "", "jiabanshouru", r2(pay(r.uid(), ot)),
                    "benyueshouru", salary(r.uid(), c[0], c[1]).get("benyueshouru"), "jiabanshicahng", r2(minutes(ot) / 60), "banci", list("shifts"));
        });
        on("record/getCanlder", r -> {
            String[] c = cycleOf(r.uid(), LocalDate.parse(r.s("yearAndMonth") + "-01"));
            LocalDate begin = LocalDate.parse(c[0]);
            List<JSONObject> cells = new ArrayList<>();
            for (int i = 1; i < begin.getDayOfWeek().getValue(); i++) cells.add(new JSONObject());
            for (LocalDate d = begin; !d.isAfter(LocalDate.parse(c[1])); d = d.plusDays(1)) {
                String ds = d.toString();
                List<JSONObject> ot = overtime(r.uid(), 1, ds, ds).collect(toList()), leave = overtime(r.uid(), 2, ds, ds).collect(toList());
                cells.add(o("date", ds, "weekday", flags(r.uid(), ds).getIntValue(d.getDayOfWeek().getValue() - 1) == 1 ? "1" : null,
                        "holiday", db.getJSONObject("holidays").get(ds.substring(5)),
                        "shift", ot.stream().map(x -> x.getString("shift")).filter(Objects::nonNull).findFirst().orElse(null),
                        "hasnote", mine("notes", r.uid()).anyMatch(n -> ds.equals(n.getString("date"))) ? "1" : null,
                        "jiaban", ot.isEmpty() ? null : "" + (long) minutes(ot), "qingjia", leave.isEmpty() ? null : "" + (long) minutes(leave)));
            }
            List<JSONObject> ot = overtime(r.uid(), 1, c[0], c[1]).collect(toList());
            return o("zhouqi", zhouqi(c), "jiabanshichang", "" + (long) minutes(ot), "jiabanfei", m2(pay(r.uid(), ot)),
                    "xinzi", m2(salary(r.uid(), c[0], c[1]).getDoubleValue("benyueshouru")), "erweima", QR_CODE, "content", cells);
        });
        on("record/getRecordByYearAndMonth", r -> mine("overtime", r.uid()).filter(x -> r.s("type").equals(x.getString("kind")) && x.getString("date").startsWith(r.s("yearAndMonth")))
                .sorted(Comparator.comparing(x -> x.getString("date")))
                .map(x -> o("id", x.get("id"), "date", x.get("date"), "hourspayId", x.getString("multiple"), "costTime", x.getString("costTime"), "remark", x.get("remark")))
                .collect(toList()));
        on("record/tongji", r -> {
            List<JSONObject> ot = overtime(r.uid(), 1, r.s("begin"), r.s("end")).collect(toList());
            double hourly = hourly(wage(r.uid(), r.s("end")));
            List<JSONObject> content = new ArrayList<>();
            ot.stream().collect(groupingBy(x -> x.getDoubleValue("multiple"), TreeMap::new, toList())).forEach((m, l) -> content.add(
                    o("beishu", m2(m), "shiXin", m2(hourly * m), "jiaBanShiChang", "" + (long) minutes(l), "jinE", m2(pay(r.uid(), l)))));
            return o("yijiabanshouru", r2(pay(r.uid(), ot)), "gongjiabanjitian", ot.stream().map(x -> x.getString("date")).distinct().count(),
                    "gongjiabanshichang", (long) minutes(ot), "content", content);
        });
        on("record/yuexinHeji", r -> salary(r.uid(), r.s("begin"), r.s("end")));

        // home backgrounds
        on("getBackgroundImage", r -> {
            String selected = background(r.uid()).getString("id");
            return all("backgrounds").filter(b -> visible(b, r.uid())).map(b -> {
                JSONObject copy = new JSONObject(new LinkedHashMap<>(b));
                copy.put("checkFlag", selected.equals(b.getString("id")) ? "1" : "0");
                return copy;
            }).collect(toList());
        });
        on("getBackgroundImageCheck", r -> background(r.uid()));
        act("setBackgroundImageCheck", r -> find("users", r.uid()).put("backgroundId", r.s("id")));
        act("saveBackgroundImage", r -> add("backgrounds", o("userId", r.uid(), "url", store(r.files.get(0), "b"), "title", "自定义", "systemFlag", "0")));
    }

    // ---- answers computed from the stored data

    private JSONObject userInfo(JSONObject u) {
        Map<String, Double> c = counters(u.getString("id"));
        JSONObject info = o("id", u.get("id"), "name", u.get("name"), "headimage", u.get("headimage"), "wxId", u.get("wxId"), "qqId", u.get("qqId"),
                "signFlag", u.getJSONArray("signDates").contains(today()) ? 1 : 2);
        String[][] names = {{"sign", "qiandaotianshu", "qiandaotianshuhuizhang"}, {"chargeDays", "jizhangtianshu", "jizhangshuhuizhang"},
                {"chargeCount", "jizhangbishu", "jizhangbishuhuizhang"}, {"overtimeDays", "jiabantianshu", "jiabanhuizhang"},
                {"overtimeHours", "jiabanxiaoshi", "jiabanxiaoshihuizhang"}};
        for (String[] n : names) {
            double v = c.get(n[0]);
            info.put(n[1], v == Math.floor(v) ? "" + (long) v : "" + r2(v));
            info.put(n[2], all("badges").filter(b -> n[0].equals(b.getString("counter")) && v >= b.getDoubleValue("valueOn"))
                    .map(b -> b.getString("image")).collect(toList()));
        }
        return info;
    }

    /** The counters badges are earned from: sign days, days and entries of bookkeeping, overtime days and hours. */
    private Map<String, Double> counters(String uid) {
        List<JSONObject> records = mine("records", uid).collect(toList()), ot = mine("overtime", uid).filter(x -> x.getIntValue("kind") == 1).collect(toList());
        Map<String, Double> c = new HashMap<>();
        c.put("sign", (double) find("users", uid).getJSONArray("signDates").size());
        c.put("chargeDays", (double) records.stream().map(x -> x.getString("date")).distinct().count());
        c.put("chargeCount", (double) records.size());
        c.put("overtimeDays", (double) ot.stream().map(x -> x.getString("date")).distinct().count());
        c.put("overtimeHours", minutes(ot) / 60);
        return c;
    }

    private List<JSONObject> badges(String uid, String... counters) {
        Map<String, Double> c = counters(uid);
        List<JSONObject> groups = new ArrayList<>();
        for (String k : counters) {
            List<JSONObject> content = all("badges").filter(b -> k.equals(b.getString("counter"))).map(b -> o("id", b.get("id"), "title", b.get("title"),
                    "image", b.get("image"), "imageUrl", b.get("image"), "valueOn", b.get("valueOn"), "type", c.get(k) >= b.getDoubleValue("valueOn") ? "1" : "0"))
                    .collect(toList());
            groups.add(o("type", db.getJSONObject("badgeGroups").get(k), "total", content.stream().filter(b -> "1".equals(b.get("type"))).count(), "content", content));
        }
        return groups;
    }

    private JSONObject note(JSONObject n, Req r) {
        return o("id", n.get("id"), "date", n.get("date"), "recordDate", LocalDate.parse(n.getString("date")).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                "content", n.get("content"), "important", n.get("important"), "createDate", n.get("createDate"),
                "image", n.getJSONArray("images").stream().map(p -> "http://" + r.host + "/yxjz" + p).collect(Collectors.joining("|")));
    }

    /** Built-in categories (no userId) and the user's own, of one type. */
    private List<JSONObject> categories(String uid, String type) {
        return all("categories").filter(c -> visible(c, uid) && type.equals(c.getString("type"))).collect(toList());
    }

    /** A ledger record as the app reads it (DayShujuInfo). */
    private static JSONObject record(JSONObject x) {
        return o("id", x.get("id"), "typeKindsId", x.get("categoryId"), "title", x.get("title"), "inco", x.get("inco"), "color", x.get("color"),
                "money", x.get("money"), "ramark", x.get("remark"), "type", x.get("type"), "date", x.get("date"));
    }

    /** The user's ledger records dated begin..end (yyyy-MM-dd, inclusive), newest first. */
    private Stream<JSONObject> records(String uid, String begin, String end) {
        return mine("records", uid).filter(x -> x.getString("date").compareTo(begin) >= 0 && x.getString("date").compareTo(end) <= 0).sorted(newestFirst());
    }

    private static double sum(List<JSONObject> records, int type) {
        return records.stream().filter(x -> x.getIntValue("type") == type).mapToDouble(x -> x.getDoubleValue("money")).sum();
    }

    /** The report of a range: income and expense sums per category, with each category's share of its side. */
    private JSONObject report(String uid, String begin, String end) {
        List<JSONObject> l = records(uid, begin, end).collect(toList());
        JSONObject report = new JSONObject(true);
        for (int type = 1; type <= 2; type++) {
            double total = sum(l, type);
            List<JSONObject> content = new ArrayList<>();
            int t = type;
            l.stream().filter(x -> x.getIntValue("type") == t).collect(groupingBy(x -> x.getString("categoryId"), LinkedHashMap::new, toList())).forEach((id, g) ->
                    content.add(o("id", id, "title", g.get(0).get("title"), "inco", g.get(0).get("inco"), "color", g.get(0).get("color"), "type", t,
                            "money", r2(sum(g, t)), "percentage", sum(g, t) / total)));
            content.sort(Comparator.comparingDouble((JSONObject x) -> -x.getDoubleValue("money")));
            report.put(type == 1 ? "shouru" : "zhuchu", o("type", type, "title", type == 1 ? "收入" : "支出", "total", m2(total), "content", content));
        }
        return report;
    }

    /** The user's attendance cycle option, the first one (valueNo 1) until one is chosen. */
    private JSONObject cycle(String uid) {
        String id = find("users", uid).getString("cycleId");
        return id == null ? (JSONObject) list("cycles").get(0) : find("cycles", id);
    }

    /** {begin, end} of the cycle in the month of d, as AttendanceList.initAttendance computes it. */
    private String[] cycleOf(String uid, LocalDate d) {
        int v = cycle(uid).getIntValue("valueNo");
        LocalDate begin = d.withDayOfMonth(v);
        return new String[]{begin.toString(), (v == 1 ? d.withDayOfMonth(d.lengthOfMonth()) : begin.plusMonths(1).withDayOfMonth(v - 1)).toString()};
    }

    private static String zhouqi(String[] cycle) {
        return Stream.of(cycle).map(LocalDate::parse).map(d -> d.format(DateTimeFormatter.ofPattern(d.getYear() == LocalDate.now().getYear() ? "MM.dd" : "yyyy.MM.dd")))
                .collect(Collectors.joining("-"));
    }

    /** The workday flags (Monday first) in effect on date: the latest weekday setting not after it, else Monday to Friday. */
    private JSONArray flags(String uid, String date) {
        return mine("weekdays", uid).filter(w -> w.getString("date").compareTo(date) <= 0).max(Comparator.comparing(w -> w.getString("date")))
                .map(w -> w.getJSONArray("flags")).orElse(JSON.parseArray("[1,1,1,1,1,0,0]"));
    }

    private List<JSONObject> weekdays(String uid) {
        JSONArray flags = flags(uid, today());
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < 7; i++) l.add(o("id", "" + (i + 1), "weekday", WEEK[i], "sortDays", "" + (i + 1), "defaultFlag", flags.getIntValue(i)));
        return l;
    }

    /** The wage setting in effect on date (the latest not after it, else the earliest), or null when none is set. */
    private JSONObject wage(String uid, String date) {
        List<JSONObject> l = mine("wages", uid).sorted(Comparator.comparing(w -> w.getString("date"))).collect(toList());
        return l.stream().filter(w -> w.getString("date").compareTo(date) <= 0).reduce((a, b) -> b).orElse(l.isEmpty() ? null : l.get(0));
    }

    private static double hourly(JSONObject wage) {
        return wage == null ? 0 : wage.getDoubleValue("hourPay");
    }

    /** The user's overtime (kind 1) or leave (kind 2) records dated begin..end. */
    private Stream<JSONObject> overtime(String uid, int kind, String begin, String end) {
        return mine("overtime", uid).filter(x -> x.getIntValue("kind") == kind && x.getString("date").compareTo(begin) >= 0 && x.getString("date").compareTo(end) <= 0);
    }

    private static double minutes(List<JSONObject> records) {
        return records.stream().mapToDouble(x -> x.getDoubleValue("costTime")).sum();
    }

    /** Pay (overtime) or deduction (leave) of records: hours x hourly pay on the record's date x the record's multiple. */
    private double pay(String uid, List<JSONObject> records) {
        return records.stream().mapToDouble(x -> x.getDoubleValue("costTime") / 60 * hourly(wage(uid, x.getString("date"))) * x.getDoubleValue("multiple")).sum();
    }

    private Stream<JSONObject> rows(String uid, String kind, String month) {
        return mine("rows", uid).filter(x -> kind.equals(x.getString("kind")) && month.equals(x.getString("month")));
    }

    /** The month's wage sheet (MonthStatistics) for the cycle begin..end; the month is begin's. */
    private JSONObject salary(String uid, String begin, String end) {
        String month = begin.substring(0, 7);
        JSONObject w = wage(uid, end);
        double base = w == null ? 0 : w.getDoubleValue("basePay"), over = pay(uid, overtime(uid, 1, begin, end).collect(toList()));
        double leave = pay(uid, overtime(uid, 2, begin, end).collect(toList()));
        List<List<JSONObject>> lists = new ArrayList<>();
        for (String k : new String[]{"butie", "koukuan"}) {
            lists.add(rows(uid, k, month).map(x -> {
                String title = find("items", x.getString("itemId")).getString("title");
                return o("id", x.get("id"), "title", title, "name", title, "money", m2(x.getDoubleValue("money")));
            }).collect(toList()));
        }
        if (leave > 0) lists.get(1).add(o("id", "", "title", "请假扣款", "name", "请假扣款", "money", m2(leave)));
        double butie = lists.get(0).stream().mapToDouble(x -> Double.parseDouble(x.getString("money"))).sum();
        double koukuan = lists.get(1).stream().mapToDouble(x -> Double.parseDouble(x.getString("money"))).sum();
        JSONObject shebao = rows(uid, "shebao", month).findFirst().orElse(new JSONObject()), fund = rows(uid, "gongjijin", month).findFirst().orElse(new JSONObject());
        double other = shebao.getDoubleValue("money") + fund.getDoubleValue("money");
        return o("jibengongzimoney", r2(base), "jiabangongzi", r2(over), "jibenxiangmu", r2(base + over),
                "butielist", lists.get(0), "butiexiangmumoney", r2(butie), "koukuanxiangqing", lists.get(1), "koukuanxiangmumoney", r2(koukuan),
                "shebao", shebao.getDoubleValue("money"), "shebaoid", shebao.getOrDefault("id", ""), "gongjijin", fund.getDoubleValue("money"),
                "gongjijinid", fund.getOrDefault("id", ""), "qitaxiangmumoney", r2(other), "benyueshouru", r2(base + over + butie - koukuan - other));
    }

    /** The user's chosen home background, else the first system one. */
    private JSONObject background(String uid) {
        String id = find("users", uid).getString("backgroundId");
        return id == null ? all("backgrounds").filter(b -> "1".equals(b.getString("systemFlag"))).findFirst().orElse(new JSONObject()) : find("backgrounds", id);
    }

    private String text(String key) {
        return db.getJSONObject("texts").getString(key);
    }

    // ---- storage helpers

    private JSONArray list(String key) {
        JSONArray a = db.getJSONArray(key);
        if (a == null) db.put(key, a = new JSONArray());
        return a;
    }

    private static Stream<JSONObject> objects(JSONArray a) {
        return a.stream().map(x -> (JSONObject) x);
    }

    private Stream<JSONObject> all(String key) {
        return objects(list(key));
    }

    private Stream<JSONObject> mine(String key, String uid) {
        return all(key).filter(x -> uid.equals(x.getString("userId")));
    }

    /** Whether an item is the seed's (no userId) or the user's own. */
    private static boolean visible(JSONObject x, String uid) {
        return x.getString("userId") == null || uid.equals(x.getString("userId"));
    }

    private JSONObject find(String key, String id) {
        return all(key).filter(x -> id.equals(x.getString("id"))).findFirst().orElseThrow(() -> new IllegalStateException("没有这条数据"));
    }

    private boolean delete(String key, String id) {
        return list(key).removeIf(x -> id.equals(((JSONObject) x).getString("id")));
    }

    private String id() {
        db.put("seq", db.getIntValue("seq") + 1);
        return db.getString("seq");
    }

    /** Writes an uploaded image beside the data file; returns its path under /yxjz. */
    private String store(byte[] image, String prefix) throws IOException {
        String path = "/upload/" + prefix + id() + (image.length > 1 && image[1] == 'P' ? ".png" : ".jpg");
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), image);
        return path;
    }

    private static Comparator<JSONObject> newestFirst() {
        return Comparator.comparing((JSONObject x) -> x.getString("date")).thenComparing(x -> x.getIntValue("id")).reversed();
    }

    /** Groups by key, the greatest key first. */
    private static Collector<JSONObject, ?, TreeMap<String, List<JSONObject>>> newestFirst(Function<JSONObject, String> key) {
        return groupingBy(key, () -> new TreeMap<String, List<JSONObject>>(Comparator.reverseOrder()), toList());
    }

    private static JSONObject o(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static String capital(String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static String m2(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    private static double r2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    /** yyyy-MM-dd from yyyy-MM-dd or yyyy年MM月dd日. */
    private static String day(String s) {
        return LocalDate.parse(s.replaceAll("[年月]", "-").replace("日", "")).toString();
    }

    // ---- seed data of a new data file, and its placeholder images

    private void seed() {
        String[] palette = {"#F5A623", "#4A90E2", "#7ED321", "#D0021B", "#9013FE", "#50E3C2", "#E86A92", "#8B572A"};
        int c = 0;
        // built-in categories (type:titles), not deletable (levelId "1")
        for (String t : "1:工资,奖金,理财,其他收入;2:餐饮,交通,购物,住房,娱乐,医疗,其他支出".split(";")) {
            for (String title : t.substring(2).split(",")) {
                String id = id();
                list("categories").add(o("id", id, "type", t.charAt(0) - '0', "title", title, "inco", "/static/icon/" + id + ".png",
                        "color", palette[c++ % 8], "levelId", "1"));
            }
        }
        // icon templates of custom categories (type:group:titles)
        for (String t : "1:收入:兼职,红包,报销,租金;2:餐饮:早餐,午餐,晚餐,水果;2:出行:打车,公交,加油;2:生活:话费,水电,日用".split(";")) {
            String[] p = t.split(":");
            JSONArray content = new JSONArray();
            for (String title : p[2].split(",")) {
                String id = id();
                content.add(o("id", id, "title", title, "inco", "/static/icon/" + id + ".png", "color", palette[c++ % 8]));
            }
            list("templates").add(o("type", Integer.valueOf(p[0]), "oneLevel", p[1], "content", content));
        }
        // badges (counter:group:title:thresholds)
        JSONObject groups = new JSONObject(true);
        for (String t : ("sign:签到徽章:签到%d天:1,7,30;chargeDays:记账天数徽章:记账%d天:1,7,30;chargeCount:记账笔数徽章:记账%d笔:1,10,100;"
                + "overtimeDays:加班天数徽章:加班%d天:1,7,30;overtimeHours:加班时长徽章:加班%d小时:1,10,100").split(";")) {
            String[] p = t.split(":");
            groups.put(p[0], p[1]);
            for (String v : p[3].split(",")) {
                String id = id();
                list("badges").add(o("id", id, "counter", p[0], "title", String.format(p[2], Integer.valueOf(v)), "valueOn", Integer.valueOf(v),
                        "image", "/static/badge/" + id + ".png"));
            }
        }
        db.put("badgeGroups", groups);
        for (int v = 1; v <= 28; v++) list("cycles").add(o("id", id(), "valueNo", "" + v, "content", v == 1 ? "每月1日-月末" : "每月" + v + "日-次月" + (v - 1) + "日"));
        for (String t : "butie:餐补,交通补贴,住房补贴,高温补贴,全勤奖;koukuan:迟到扣款,早退扣款,个人所得税".split(";")) {
            for (String title : t.split(":")[1].split(",")) list("items").add(o("id", id(), "kind", t.split(":")[0], "title", title, "zidingyi", "0"));
        }
        for (String title : "默认,蓝天,晚霞".split(",")) {
            String id = id();
            list("backgrounds").add(o("id", id, "url", "/static/bg/" + id + ".png", "title", title, "systemFlag", "1"));
        }
        for (String title : "早班,中班,晚班".split(",")) list("shifts").add(o("id", id(), "content", title, "value", title));
        db.put("holidays", o("01-01", "元旦", "05-01", "劳动节", "10-01", "国庆节"));
        db.put("texts", o("agreement", "<h3>用户服务协议</h3><p>本应用帮助您记录记事、记账、加班与工资。您的数据仅用于向您提供这些功能。</p>",
                "oneStep", "<p>第一步：打开手机“设置”，进入“通知管理”，找到本应用并允许通知。</p>",
                "twoStep", "<p>第二步：在“自启动管理”中允许本应用自启动，并关闭对本应用的省电限制。</p>"));
        db.put("version", o("AndroidVersion", 1, "AndroidIsUpdate", false, "AndroidContents", "已是最新版本", "AndroidFilePath", ""));
        for (String k : "users notes records reminders wages weekdays rows overtime".split(" ")) list(k);
    }

    /** Writes the missing seed images: plain one-shape PNGs (icons and badges round, backgrounds filled). */
    private void images() {
        Stream.concat(all("categories"), all("templates").flatMap(t -> objects(t.getJSONArray("content"))))
                .forEach(c -> png(c.getString("inco"), c.getString("color"), 64, 64));
        all("badges").forEach(b -> png(b.getString("image"), null, 96, 96));
        all("backgrounds").filter(b -> "1".equals(b.getString("systemFlag"))).forEach(b -> png(b.getString("url"), null, 360, 300));
        png(QR_CODE, "#000000", 120, 120);
    }

    private void png(String path, String color, int width, int height) {
        File f = new File(dir, path);
        if (f.exists()) return;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color != null ? Color.decode(color) : new Color(path.hashCode() & 0xFFFFFF));
        if (width == height) g.fillOval(0, 0, width, height);
        else g.fillRect(0, 0, width, height);
        g.dispose();
        f.getParentFile().mkdirs();
        try {
            ImageIO.write(image, "png", f);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
