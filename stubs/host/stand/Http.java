package stand;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.simple.JSONObject;

/**
 * STAND-IN (part of ServerStandIn): the HTTP side of the SDK's servers. The launching JSON points every
 * server and web address back at this stand-in, which serves those web pages and the result-code pages
 * as plain pages; notice counts, photos, images and reports are kept in ServerStandIn.state(). The image
 * server serves only the images it holds (uploads, and the plain one-colour icons of the games and
 * achievements it answers), resized when asked.
 */
final class Http {

    private Http() {
    }

    static ServerStandIn.HttpAnswer answer(String method, String path, Map<String, String> query, byte[] body) {
        String base = "http://127.0.0.1:" + ServerStandIn.port();
        if (path.endsWith("/getLaunchingInfos.json")) {
            return ServerStandIn.HttpAnswer.json(launchingInfo(base, query).toJSONString());
        }
        if (path.endsWith("/getCodeDetailUrl.json")) {
            JSONObject o = new JSONObject();
            o.put("url", base + "/code/" + query.get("code"));
            return ServerStandIn.HttpAnswer.json(o.toJSONString());
        }
        if (path.endsWith("/redirection.json")) {
            JSONObject o = new JSONObject();
            o.put("gameNo", query.get("gameNo"));
            o.put("requesterUri", query.get("requesterUri"));
            return ServerStandIn.HttpAnswer.json(o.toJSONString());
        }
        if (path.endsWith("/notReadCnt.nhn")) {
            // notices posted after the client's last read time
            long since = parseLong(query.get("time"));
            int count = 0;
            for (Object t : list("notices")) {
                if ((Long) t > since) {
                    count++;
                }
            }
            JSONObject o = new JSONObject();
            o.put("notReadCnt", count);
            return ServerStandIn.HttpAnswer.json(o.toJSONString());
        }
        if (path.startsWith("/bip/") || path.startsWith("/indicator")) {
            list("reports").add(path + " " + new String(body, StandardCharsets.UTF_8) + " " + query);
            return ServerStandIn.HttpAnswer.json("{\"status\":0}");
        }
        if (path.startsWith("/push/")) {
            return PushAnswers.http(path, body);
        }
        if (path.startsWith("/photo/hsp1_1/profiles/")) {
            return photo(method, path.substring("/photo/hsp1_1/profiles/".length()), body);
        }
        if (path.startsWith("/image/")) {
            return image(path.substring("/image/".length()), 0, 0);
        }
        if (path.startsWith("/resize@")) {
            // src names an image of the image server, by its address or its path there
            String src = String.valueOf(query.get("src"));
            int at = src.indexOf("/image/");
            return image(at < 0 ? src : src.substring(at + "/image/".length()),
                    (int) parseLong(query.get("width")), (int) parseLong(query.get("height")));
        }
        if (path.startsWith("/code/") || path.startsWith("/web/") || path.startsWith("/cgp/web/") || path.equals("/notice/notice.nhn")) {
            String page = path.startsWith("/code/") ? "Result code " + path.substring("/code/".length()) : path;
            String html = "<html><head><title>" + page + "</title></head><body><h1>" + page + "</h1><p>" + query
                    + "</p></body></html>";
            return new ServerStandIn.HttpAnswer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        return new ServerStandIn.HttpAnswer(404, "text/plain", new byte[0]);
    }

    /** The images the image server holds, by their path under /image/. */
    @SuppressWarnings("unchecked")
    static Map<String, byte[]> images() {
        synchronized (ServerStandIn.state()) {
            Object m = ServerStandIn.state().get("images");
            if (m == null) {
                m = new ConcurrentHashMap<String, byte[]>();
                ServerStandIn.state().put("images", m);
            }
            return (Map<String, byte[]>) m;
        }
    }

    /** Holds a plain one-colour image under name (unless one is there) and returns its path on the image server. */
    static String placeholder(String name, Color color) {
        images().computeIfAbsent(name, n -> png(16, 16, color));
        return "/" + name;
    }

    /** The held image, resized to width x height when both are given; 404 for an image it does not hold. */
    private static ServerStandIn.HttpAnswer image(String name, int width, int height) {
        byte[] image = images().get(name);
        if (image == null) {
            return new ServerStandIn.HttpAnswer(404, "text/plain", new byte[0]);
        }
        if (width > 0 && height > 0) {
            try {
                BufferedImage resized = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = resized.createGraphics();
                g.drawImage(ImageIO.read(new ByteArrayInputStream(image)), 0, 0, width, height, null);
                g.dispose();
                image = png(resized);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return new ServerStandIn.HttpAnswer(200, "image/png", image);
    }

    /** profiles/{no}/slots[/{n}[/photo]] and profiles/{no}/attach */
    private static ServerStandIn.HttpAnswer photo(String method, String rest, byte[] body) {
        String[] p = rest.split("/");
        if (p.length >= 3 && "slots".equals(p[1])) {
            String key = "photo." + p[0] + "." + (p.length >= 3 ? p[2] : "0");
            if ("POST".equals(method)) {
                ServerStandIn.state().put(key, imagePart(body));
                return ServerStandIn.HttpAnswer.json("{\"status\":0}");
            }
            if ("DELETE".equals(method)) {
                return ServerStandIn.state().remove(key) != null ? ServerStandIn.HttpAnswer.json("{\"status\":0}")
                        : new ServerStandIn.HttpAnswer(404, "text/plain", new byte[0]);
            }
            byte[] image = (byte[]) ServerStandIn.state().get(key);
            return image == null ? new ServerStandIn.HttpAnswer(404, "text/plain", new byte[0])
                    : new ServerStandIn.HttpAnswer(200, "image/png", image);
        }
        if (p.length >= 2 && "attach".equals(p[1]) && "POST".equals(method)) {
            String key = "attach." + p[0] + "." + System.nanoTime();
            images().put(key, imagePart(body));
            return ServerStandIn.HttpAnswer.json("{\"status\":0,\"path\":\"http://127.0.0.1:" + ServerStandIn.port() + "/image/" + key + "\"}");
        }
        return new ServerStandIn.HttpAnswer(404, "text/plain", new byte[0]);
    }

    /** The bytes of the first part of a multipart body (the body itself when it is not multipart). */
    private static byte[] imagePart(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("--")) {
            return body;
        }
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    static JSONObject launchingInfo(String base, Map<String, String> query) {
        String lighthouse = "ws://127.0.0.1:" + (ServerStandIn.port() + 1) + "/lighthouse";
        JSONObject servers = new JSONObject();
        servers.put("LIGHTHOUSE", lighthouse);
        servers.put("NOTICE", base + "/notice");
        servers.put("IMAGE", base + "/image");
        servers.put("IMAGE_RESIZE", base + "/resize");
        servers.put("PHOTO", base + "/photo");
        servers.put("GAME_INDICATOR_BIP", base + "/bip/game");
        servers.put("STABILITY_BIP", base + "/bip/stability");
        servers.put("RTA_BIP", base + "/bip/rta");
        JSONObject serviceInfo = new JSONObject();
        serviceInfo.put("indicatorLogServer", base + "/indicator");
        JSONObject logtype = new JSONObject();
        logtype.put("selected", "nelo");
        JSONObject nelo = new JSONObject();
        nelo.put("logLevel", "ERROR");
        nelo.put("stabilityStatus", "Y");
        JSONObject client = new JSONObject();
        client.put("logtype", logtype);
        client.put("nelo", nelo);
        JSONObject info = new JSONObject();
        // a test may set another launching state (stand.lnc.state) and block login (stand.lnc.loginable=N)
        info.put("state", Integer.getInteger("stand.lnc.state", 0));
        // a test may set another service domain (stand.lnc.serviceDomain)
        info.put("serviceDomain", System.getProperty("stand.lnc.serviceDomain", "OBDANO"));
        info.put("loginable", System.getProperty("stand.lnc.loginable", "Y"));
        info.put("playable", "Y");
        info.put("serverInfos", servers);
        info.put("serviceInfo", serviceInfo);
        JSONObject cgp = new JSONObject();
        cgp.put("serverUrl", base + "/cgp");
        cgp.put("was", base + "/cgp/web");
        info.put("cgp", cgp);
        info.put("clientAttributes", client);
        info.put("heartBeatInterval", 60000);
        info.put("cacheTTLSec", 600);
        info.put("checkAuthUrl", base + "/auth/check");
        info.put("currentTime", System.currentTimeMillis());
        info.put("gameNo", query.get("gameNo"));
        // login: the IdPs' client info, the login server and pages, the punishment page
        JSONObject idps = new JSONObject();
        for (String idp : new String[] { "toast", "google", "facebook" }) {
            JSONObject i = new JSONObject();
            i.put("clientId", query.get("gameNo") + "." + idp);
            i.put("channelId", idp + ".channel");
            i.put("channelSecret", idp + ".secret");
            idps.put(idp, i);
        }
        info.put("idpInfo", idps);
        servers.put("LOGIN", base + "/login");
        JSONObject loginUrl = new JSONObject();
        loginUrl.put("toastLoginUrl", base + "/login/");
        info.put("loginUrl", loginUrl);
        info.put("punishReasonUrl", base + "/login/punish");
        // web pages: the web UI (its action is appended), support, terms
        info.put("webUiBase", base + "/web/ui/");
        info.put("csUrl", base + "/web/cs");
        for (String page : new String[] { "faqUrl", "privacyUrl", "termsUrl", "smartTermsUrl", "personalInfoCollectionUrl",
                "punishInfoUrl", "toastEventPageUrl", "maintenanceInfoUrl" }) {
            info.put(page, base + "/web/" + page);
        }
        // payment: the item delivery log server and the stores under maintenance (a test may list
        // {"type": store ids, "reason": ...} maps under payment.maintenances)
        JSONObject maintenanceInfo = new JSONObject();
        maintenanceInfo.put("maintenances", new ArrayList<Object>(list("payment.maintenances")));
        JSONObject payment = new JSONObject();
        payment.put("biLogServerUrl", base + "/bip/itemdelivery");
        payment.put("maintenanceInfo", maintenanceInfo);
        info.put("payment", payment);
        // the SNS apps of the game
        JSONObject sns = new JSONObject();
        for (String name : new String[] { "twitter", "facebook" }) {
            JSONObject app = new JSONObject();
            app.put("consumerKey", query.get("gameNo") + "." + name);
            app.put("consumerSecret", name + ".secret");
            app.put("redirectionUrl", base + "/sns/" + name + "/callback");
            sns.put(name, app);
        }
        info.put("sns", sns);
        PushAnswers.launchingInfo(info, servers, base);
        return info;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(String key) {
        synchronized (ServerStandIn.state()) {
            Object l = ServerStandIn.state().get(key);
            if (l == null) {
                l = new CopyOnWriteArrayList<Object>();
                ServerStandIn.state().put(key, l);
            }
            return (List<Object>) l;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static byte[] png(int w, int h, Color color) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
