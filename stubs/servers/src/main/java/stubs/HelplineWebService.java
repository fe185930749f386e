// STAND-IN for a server the app talks to and that can't be had here: see README.md.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the helpline web service (the /ProcreateLBSWs/webresources/ URLs of
 * CommonFunctionalities) and the SMS it sends, which can't be had here. It keeps the callers that
 * register, issues each a random OTP that it "sends" by SMS (printed, and kept in smsSent), checks
 * OTPs, and stores what the other calls send. Every answer is LbsDomain JSON: strResultType "1" on
 * success, "0" with the reason when the JSON does not parse or lacks what the call needs.
 */
public class HelplineWebService implements HttpHandler {

    private final ObjectMapper mapper = new ObjectMapper();
    private final SecureRandom random = new SecureRandom();
    /** Registered callers by phone number, and the OTP last issued to each number. */
    private final Map<String, Map<String, Object>> callers = new HashMap<String, Map<String, Object>>();
    private final Map<String, String> otps = new HashMap<String, String>();
    /** What each call (the last segment of its path) received, oldest first. */
    private final Map<String, List<Map<String, Object>>> received = new HashMap<String, List<Map<String, Object>>>();
    /** Every SMS sent: {number, text}. */
    public final List<String[]> smsSent = Collections.synchronizedList(new ArrayList<String[]>());

    public synchronized List<Map<String, Object>> received(String call) {
        List<Map<String, Object>> list = received.get(call);
        return list == null ? new ArrayList<Map<String, Object>>() : new ArrayList<Map<String, Object>>(list);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String rawPath = uri.getRawPath();
        String call = rawPath.substring(rawPath.lastIndexOf('/') + 1);
        String json;
        if ("POST".equals(exchange.getRequestMethod())) {
            json = read(exchange.getRequestBody());
        } else if (uri.getRawQuery() != null && uri.getRawQuery().startsWith("json=")) {
            json = URLDecoder.decode(uri.getRawQuery().substring(5), "UTF-8");
        } else {
            // callerDetails/storeLocationDetails/<json> and the like: the JSON is the last segment
            String[] segments = rawPath.split("/");
            call = segments[segments.length - 2];
            json = URLDecoder.decode(segments[segments.length - 1], "UTF-8");
        }
        String[] answer;
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> request = mapper.readValue(json, LinkedHashMap.class);
            answer = answer(call, request);
        } catch (Exception e) {
            answer = new String[]{"0", "Bad JSON: " + e.getMessage()};
        }
        System.out.println("[web service] " + call + " -> " + answer[0] + " " + answer[1]);
        Map<String, String> lbsDomain = new LinkedHashMap<String, String>();
        lbsDomain.put("strResult", answer[1]);
        lbsDomain.put("strResultType", answer[0]);
        byte[] body = mapper.writeValueAsBytes(lbsDomain);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer[0] == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized String[] answer(String call, Map<String, Object> request) {
        String phone = (String) request.get("crPhoneNo");
        if ("registerCallerDetails".equals(call)) {
            if (missing(request, "crPhoneNo", "crImeiNo", "crCallerName")) {
                return new String[]{"0", "crPhoneNo, crImeiNo and crCallerName are needed"};
            }
            callers.put(phone, request);
            keep(call, request);
            return new String[]{"1", "Registered, " + sendOtp(phone)};
        } else if ("verifyOTPDetails".equals(call)) {
            if (missing(request, "crPhoneNo", "crOtpNo")) {
                return new String[]{"0", "crPhoneNo and crOtpNo are needed"};
            }
            boolean verified = request.get("crOtpNo").toString().trim().equals(otps.get(phone));
            return verified ? new String[]{"1", "OTP verified for " + phone} : new String[]{"0", "Wrong OTP for " + phone};
        } else if ("resendOTPForRegistration".equals(call)) {
            if (phone == null || !callers.containsKey(phone)) {
                return new String[]{"0", "Unknown number " + phone};
            }
            return new String[]{"1", sendOtp(phone)};
        } else if ("updatingCallerDetails".equals(call)) {
            Map<String, Object> caller = callerWithImei((String) request.get("crImeiNo"));
            if (caller == null || missing(request, "crPhoneNo", "crCallerName")) {
                return new String[]{"0", "A registered crImeiNo, crPhoneNo and crCallerName are needed"};
            }
            String oldPhone = (String) caller.get("crPhoneNo");
            caller.put("crCallerName", request.get("crCallerName"));
            caller.put("crPhoneNo", phone);
            callers.remove(oldPhone);
            callers.put(phone, caller);
            if (otps.containsKey(oldPhone)) {
                otps.put(phone, otps.remove(oldPhone));
            }
        } else if ("insertFeedbackDetails".equals(call)) {
            if (missing(request, "clCallerNo", "clMessage")) {
                return new String[]{"0", "clCallerNo and clMessage are needed"};
            }
        } else if ("storeLocationDetails".equals(call)) {
            if (missing(request, "clCallerLatitude", "clCallerLangitude")) {
                return new String[]{"0", "clCallerLatitude and clCallerLangitude are needed"};
            }
        } else if ("storeSMSToICE".equals(call)) {
            List<?> iceNumbers = (List<?>) request.get("icICEMobileNumber");
            if (iceNumbers == null || iceNumbers.isEmpty()) {
                return new String[]{"0", "No ICE numbers"};
            }
            for (Object number : iceNumbers) {
                sms(number.toString(), "108 alert: " + request.get("icCallerName") + " (" + request.get("icCallerNo") + ") needs help, "
                        + request.get("icChiefComplaint") + ", at " + request.get("icLatitude") + "," + request.get("icLongitude"));
            }
        } else if ("basicProfile".equals(call)) {
            Map<String, Object> caller = callerWithImei((String) request.get("cuImeiNo"));
            if (caller == null) {
                return new String[]{"0", "A registered cuImeiNo is needed"};
            }
            caller.put("crCallerName", request.get("cuCallerName"));
            caller.put("crEmailId", request.get("cuCallerEmailId"));
            caller.put("crDateOfBirth", request.get("cuCallerDob"));
            caller.put("crGender", request.get("cuCallerGender"));
        } else if ("addressDetailsPost".equals(call) || "healthDetailsPost".equals(call)) {
            String field = "addressDetailsPost".equals(call) ? "cuAddressUpdate" : "cuHealthRecord";
            if (missing(request, "cuImeiNo", field)) {
                return new String[]{"0", "cuImeiNo and " + field + " are needed"};
            }
        } else {
            return new String[]{null, "Unknown call " + call};
        }
        keep(call, request);
        return new String[]{"1", "Stored " + call};
    }

    public synchronized Map<String, Object> caller(String phone) {
        return callers.get(phone);
    }

    private Map<String, Object> callerWithImei(String imei) {
        for (Map<String, Object> caller : callers.values()) {
            if (imei != null && imei.equals(caller.get("crImeiNo"))) {
                return caller;
            }
        }
        return null;
    }

    private String sendOtp(String phone) {
        String otp = String.valueOf(100000 + random.nextInt(900000));
        otps.put(phone, otp);
        sms(phone, "108 helpline: your OTP is " + otp);
        return "OTP sent to " + phone;
    }

    private void sms(String number, String text) {
        smsSent.add(new String[]{number, text});
        System.out.println("[web service] SMS to " + number + ": " + text);
    }

    private void keep(String call, Map<String, Object> request) {
        if (!received.containsKey(call)) {
            received.put(call, new ArrayList<Map<String, Object>>());
        }
        received.get(call).add(request);
    }

    private static boolean missing(Map<String, Object> request, String... fields) {
        for (String field : fields) {
            if (request.get(field) == null || request.get(field).toString().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
