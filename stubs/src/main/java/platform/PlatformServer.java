// Stand-in for the game platform's server (not the real service); see the class comment.
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game platform's server (sign-in, accounts and billing), not the real service:
 * a small HTTP server on loopback that keeps accounts, sessions, SMS codes, orders and reports in
 * memory and answers each path the SDK posts to with {"code":0,"success":true,"data":{…}}, or a
 * non-zero code when the request is wrong. SMS codes are printed instead of sent.
 */
public class PlatformServer {
    public static final int ERROR_PARAM = 2050004;
    public static final int ERROR_MOBILE = 2050007;
    public static final int ERROR_ID_CARD = 2050008;
    public static final int ERROR_SMS_CODE = 2050009;
    public static final int ERROR_NOT_LOGGED_IN = 2050010;
    public static final int ERROR_LOGIN = 2050013;
    public static final int ERROR_ORDER = 2050024;

    private static class Account {
        final String openid = UUID.randomUUID().toString();
        String mobile = "";
        String password = "";
        String realName = "";
        String idCard = "";
        boolean wx;
    }

    private static class Order {
        String productId;
        boolean delivered;
    }

    private static class Reject extends Exception {
        final int code;

        Reject(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, Account> mAccountsByChannelToken = new HashMap<>();
    private final Map<String, Account> mSessions = new HashMap<>();
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final Map<String, String> mLastSms = new HashMap<>();
    private final Map<String, Account> mTickets = new HashMap<>();
    private final Map<String, Order> mOrders = new HashMap<>();
    private final Map<String, List<JSONObject>> mProductReports = new HashMap<>();
    private int mOrderCount;
    private int mLatestVersion;
    private byte[] mLatestApk = new byte[0];

    private PlatformServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
    }

    /** Starts a server on loopback at port. */
    public static PlatformServer start(int port) throws IOException {
        PlatformServer server = new PlatformServer(port);
        server.mServer.start();
        return server;
    }

    /** The last SMS code "sent" to mobile, as a phone would show it. */
    public synchronized String lastSmsCode(String mobile) {
        return mLastSms.get(mobile);
    }

    /** Publishes a newer app version with its package, for the update check. */
    public synchronized void setLatestVersion(int versionCode, byte[] apk) {
        mLatestVersion = versionCode;
        mLatestApk = apk;
    }

    public synchronized List<JSONObject> productReports(String batchID) {
        return mProductReports.get(batchID);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        int status = 200;
        if ("/app/download".equals(path)) {
            synchronized (this) {
                reply = mLatestApk;
            }
        } else {
            JSONObject answer = new JSONObject();
            try {
                JSONObject data = answer(path, new JSONObject(read(exchange.getRequestBody())));
                if (data == null) {
                    status = 404;
                }
                answer.put("code", 0).put("success", true).put("msg", "ok").put("data", data);
            } catch (Reject reject) {
                put(answer, "code", reject.code, "success", false, "msg", reject.getMessage());
            } catch (JSONException e) {
                put(answer, "code", ERROR_PARAM, "success", false, "msg", "bad request: " + e.getMessage());
            }
            reply = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(reply);
        }
    }

    private static String read(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        is.transferTo(out);
        String body = out.toString(StandardCharsets.UTF_8);
        return body.isEmpty() ? "{}" : body;
    }

    private static JSONObject put(JSONObject object, Object... keysAndValues) {
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    private static String need(JSONObject request, String key) throws Reject {
        String value = request.optString(key).trim();
        if (value.isEmpty()) {
            throw new Reject(ERROR_PARAM, key + " is missing");
        }
        return value;
    }

    private static int needInt(JSONObject request, String key, int min) throws Reject {
        try {
            int value = Integer.parseInt(need(request, key));
            if (value >= min) {
                return value;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Reject(ERROR_PARAM, key + " must be a number of at least " + min);
    }

    private Account session(JSONObject request) throws Reject {
        Account account = mSessions.get(request.optString("token"));
        if (account == null) {
            throw new Reject(ERROR_NOT_LOGGED_IN, "not logged in");
        }
        return account;
    }

    private String token() {
        return new UUID(mRandom.nextLong(), mRandom.nextLong()).toString();
    }

    private void checkSms(JSONObject request) throws Reject {
        String key = need(request, "mobile") + "|" + request.optString("smsKey");
        if (!need(request, "smsCode").equals(mSmsCodes.get(key))) {
            throw new Reject(ERROR_SMS_CODE, "wrong SMS code");
        }
        mSmsCodes.remove(key);
    }

    private static String password(JSONObject request) throws Reject {
        String password = need(request, "password");
        if (password.length() < 6) {
            throw new Reject(ERROR_PARAM, "password is shorter than 6");
        }
        return password;
    }

    /** Mainland resident ID: 17 digits, a check character (ISO 7064 MOD 11-2) and a real birth date. */
    static LocalDate birthDate(String idCard) throws Reject {
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            throw new Reject(ERROR_ID_CARD, "ID card number is malformed");
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(idCard.charAt(17))) {
            throw new Reject(ERROR_ID_CARD, "ID card check digit is wrong");
        }
        try {
            return LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            throw new Reject(ERROR_ID_CARD, "ID card birth date is wrong");
        }
    }

    /** The reply's data for a request to path, or null for a path the platform does not have. */
    private synchronized JSONObject answer(String path, JSONObject request) throws Reject {
        JSONObject data = new JSONObject();
        switch (path) {
            case "/user/loginOtherSDK": {
                String channelToken = request.optString("accessToken");
                if (channelToken.isEmpty()) {
                    throw new Reject(ERROR_LOGIN, "channel access token is missing");
                }
                Account account = mAccountsByChannelToken.get(channelToken);
                boolean isNew = account == null;
                if (isNew) {
                    account = new Account();
                    mAccountsByChannelToken.put(channelToken, account);
                }
                String token = token();
                mSessions.put(token, account);
                return put(data, "token", token, "openid", account.openid, "isNew", isNew);
            }
            case "/user/logout":
                session(request);
                mSessions.remove(request.optString("token"));
                return data;
            case "/sms/send": {
                String mobile = need(request, "mobile");
                if (!mobile.matches("1\\d{10}")) {
                    throw new Reject(ERROR_MOBILE, "mobile number is malformed");
                }
                String code = String.format("%06d", mRandom.nextInt(1000000));
                mSmsCodes.put(mobile + "|" + request.optString("smsKey"), code);
                mLastSms.put(mobile, code);
                System.out.println("PlatformServer SMS to " + mobile + ": " + code);
                return put(data, "smsKey", request.optString("smsKey"));
            }
            case "/user/updatePassword": {
                Account account = session(request);
                if (!account.mobile.equals(request.optString("mobile"))) {
                    throw new Reject(ERROR_MOBILE, "mobile is not this account's");
                }
                checkSms(request);
                account.password = password(request);
                return data;
            }
            case "/user/resetPassword": {
                String mobile = need(request, "mobile");
                Account account = null;
                for (Account a : mAccountsByChannelToken.values()) {
                    if (a.mobile.equals(mobile)) {
                        account = a;
                    }
                }
                if (account == null) {
                    throw new Reject(ERROR_MOBILE, "no account has this mobile");
                }
                checkSms(request);
                account.password = password(request);
                return data;
            }
            case "/user/promoteByMobile": {
                Account account = session(request);
                String mobile = need(request, "mobile");
                for (Account a : mAccountsByChannelToken.values()) {
                    if (a != account && a.mobile.equals(mobile)) {
                        throw new Reject(ERROR_MOBILE, "mobile is bound to another account");
                    }
                }
                checkSms(request);
                account.password = password(request);
                account.mobile = mobile;
                return put(data, "openid", account.openid, "mobile", mobile);
            }
            case "/user/promoteByWX": {
                Account account = session(request);
                account.wx = true;
                return put(data, "openid", account.openid, "wx", true);
            }
            case "/user/bindIDCard": {
                Account account = session(request);
                String realName = need(request, "realName");
                String idCard = need(request, "idCard");
                birthDate(idCard);
                account.realName = realName;
                account.idCard = idCard.toUpperCase();
                return data;
            }
            case "/user/businessTicket": {
                Account account = session(request);
                if (account.idCard.isEmpty() || !account.realName.equals(request.optString("realName"))
                        || !account.idCard.equalsIgnoreCase(request.optString("idCard"))) {
                    throw new Reject(ERROR_ID_CARD, "name and ID card do not match the account");
                }
                String ticket = token();
                mTickets.put(ticket, account);
                return put(data, "ticket", ticket);
            }
            case "/user/cancellation": {
                Account account = session(request);
                if (mTickets.remove(request.optString("ticket")) != account) {
                    throw new Reject(ERROR_PARAM, "ticket is not valid for this account");
                }
                mAccountsByChannelToken.values().remove(account);
                mSessions.values().removeIf(a -> a == account);
                return data;
            }
            case "/user/accessToken":
                session(request);
                return put(data, "accessToken", token(), "expiresIn", 7200);
            case "/user/query": {
                Account account = session(request);
                String mobile = account.mobile.isEmpty() ? "" : account.mobile.substring(0, 3) + "****" + account.mobile.substring(7);
                return put(data, "openid", account.openid, "mobile", mobile, "realNameVerified", !account.idCard.isEmpty(), "wx", account.wx);
            }
            case "/user/preLogin":
                need(request, "deviceId");
                return put(data, "preToken", token());
            case "/pay/payWay":
                try {
                    if (Double.parseDouble(need(request, "amount")) > 0) {
                        return put(data, "payWays", new JSONArray().put("huawei"));
                    }
                } catch (NumberFormatException e) {
                    // answered below
                }
                throw new Reject(ERROR_PARAM, "amount must be above 0");
            case "/pay/goodsList": {
                int pageSize = needInt(request, "pageSize", 1);
                int pageIndex = needInt(request, "pageIndex", 1);
                String currency = need(request, "currencyId");
                JSONArray goods = new JSONArray();
                for (int i = (pageIndex - 1) * pageSize + 1; i <= Math.min(pageIndex * pageSize, 30); i++) {
                    goods.put(put(new JSONObject(), "productId", "goods_" + i, "price", 600 * i, "currencyId", currency));
                }
                return put(data, "total", 30, "goods", goods);
            }
            case "/pay/order": {
                session(request);
                Order order = new Order();
                order.productId = need(request, "productId");
                needInt(request, "amount", 1);
                String orderNO = String.format("ZS%d%04d", System.currentTimeMillis(), ++mOrderCount);
                mOrders.put(orderNO, order);
                return put(data, "orderNO", orderNO, "productId", order.productId);
            }
            case "/pay/huawei/deliver": {
                Order order = mOrders.get(request.optString("orderNO"));
                JSONObject purchase;
                try {
                    purchase = new JSONObject(need(request, "inAppPurchaseData"));
                } catch (JSONException e) {
                    throw new Reject(ERROR_PARAM, "purchase data is not JSON");
                }
                if (order == null || order.delivered || !order.productId.equals(purchase.optString("productId"))
                        || !request.optString("orderNO").equals(purchase.optString("developerPayload"))) {
                    throw new Reject(ERROR_ORDER, "purchase does not match an open order");
                }
                order.delivered = true;
                return put(data, "orderNO", request.optString("orderNO"));
            }
            case "/report/product": {
                String batchID = need(request, "batchID");
                mProductReports.computeIfAbsent(batchID, k -> new ArrayList<>()).add(request);
                return data;
            }
            case "/antiaddict/start": {
                Account account = session(request);
                if (account.idCard.isEmpty()) {
                    return put(data, "type", "login", "msg", "请先完成实名认证再进入游戏");
                }
                if (Period.between(birthDate(account.idCard), LocalDate.now()).getYears() < 18) {
                    return put(data, "type", "time", "msg", "未成年人每日游戏时间不超过1小时");
                }
                return put(data, "type", "none");
            }
            case "/antiaddict/end":
                session(request);
                return data;
            case "/app/checkUpdate": {
                boolean hasUpdate = mLatestVersion > request.optInt("versionCode");
                put(data, "hasUpdate", hasUpdate);
                return hasUpdate ? put(data, "versionCode", mLatestVersion, "url",
                        "http://127.0.0.1:" + mServer.getAddress().getPort() + "/app/download") : data;
            }
            default:
                return null;
        }
    }
}
