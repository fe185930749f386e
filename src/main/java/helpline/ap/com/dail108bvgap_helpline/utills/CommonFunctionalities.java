/*
 * Static helpers and shared settings for the app's calls to its back-end web services: endpoint
 * addresses, default caller values, a GET helper that puts URL-encoded JSON in the query, a POST
 * helper that sends JSON in the body, reverse geocoding into the shared addressMap, JSON building
 * for a CallerLocation, and date, age and cache utilities. Most fields are public, static and
 * mutable, so any caller can see changes made by getDeafaultConstants or reverseGeoCodeGoogleMap.
 * The network methods do blocking I/O, so on Android they must run off the main thread.
 * reverseGeoCodeGoogleMap fills the district table itself before matching against it.
 */
package helpline.ap.com.dail108bvgap_helpline.utills;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import helpline.ap.com.dail108bvgap_helpline.domain.CallerLocation;
import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class CommonFunctionalities{

    public static final String USER_AGENT = "Mozilla/5.0";
    public static String DATABASE_NAME = "EmergencyExpress_V_2.db";
    public static int DATABASE_VERSION  = 1;
    public static String DATABASE_PATH = "/data/data/helpline.ap.com.dail108bvgap_helpline/databases/";
    /**
     * Endpoints ending in "?json=" expect a URL-encoded JSON string appended directly after them,
     * as encodeJSONURL and postMsgToWebServices build it.
     */
    public static String REGISTER_URL = "https://api-host.example:8080/ProcreateLBSWs/webresources/register/registerCallerDetails?json=";
    /**
     * Endpoints ending in a slash get whatever a caller appends as a further path segment.
     */
    public static String CALLER_LOCATION_URL = "https://api-host.example:8080/ProcreateLBSWs/webresources/callerDetails/storeLocationDetails/";
    public static String VERIFY_OTP_URL = "https://api-host.example:8080/ProcreateLBSWs/webresources/register/verifyOTPDetails?json=";
    public static String RESEND_OTP_URL = "https://api-host.example:8080/ProcreateLBSWs/webresources/register/resendOTPForRegistration?json=";
    public static String MESSAGE_URL = "https://api-host.example:8080/ProcreateLBSWs/webresources/register/insertFeedbackDetails?json=";
    public static String UPDATE_DETAILS_URL = "https://api-host.example:8080/ProcreateLBSWs/webresources/register/updatingCallerDetails?json=";
    public static String WEBSOCKET_URL = "wss://api-host.example:8080/MPCRWSRest/MpcrActivationEndPoint";
    public static String STR_ICE_MESSAGE_URL = "https://api-host.example:8080/ProcreateLBSWs/webresources/callerFamily/storeSMSToICE/";

    public static String  STR_UPDATE_EHR_URL = "https://api-host.example:8080/ProcreateLBSWs/webresources/callerUpdate/healthDetails/";
    public static String  STR_UPDATE_ADDRESS_URL = "https://api-host.example:8080/ProcreateLBSWs/webresources/callerUpdate/addressDetails/";

    /**
     * Endpoints with neither a slash nor a query suffix fit postJsonToWebServices, which sends the
     * JSON as the request body.
     */
    public static String  STR_UPDATE_ADDRESS_POST_URL = "https://api-host.example:8080/ProcreateLBSWs/webresources/callerUpdate/addressDetailsPost";
    public static String  STR_UPDATE_EHR_POST_URL = "https://api-host.example:8080/ProcreateLBSWs/webresources/callerUpdate/healthDetailsPost";
    public static String  STR_UPDATE_PROFILE_URL = "https://api-host.example:8080/ProcreateLBSWs/webresources/callerUpdate/basicProfile/";


    /**
     * Not final: getDeafaultConstants replaces this name and SERVICEPROVIDER_ID with values read
     * through RegestrationTransactions.
     */
    public static String STR_SERVICEPROVIDER_NAME = "MEMS";
    public static String USER_ID = "1";
    public static String MODULE_ID = "1";
    public static String ROLE_ID = "1";
    public static String SERVICEPROVIDER_ID = "1";

    /**
     * Also overwritten by getDeafaultConstants, which reads list positions 0 and 1 into this field
     * and STR_IS_GEODB.
     */
    public static String STR_ISPROCREATECAD = "true";
    public static String STR_IS_GEODB = "false";
    public static String STR_MOBILE_NUMBER = "108";

    public static int STR_MINMUM_MOBILENUBER_LENGTH = 10;
    public static int STR_MAXIMUM_MOBILENUBER_LENGTH = 16;
    public static String STR_COUNTRY_PREFIX = "0";

    public static int MAX_AGE = 120;

    public static final String STR_COMMON_STRING = "";

    public static  final String STR_DEFAULT_CHEIF_COMPLAINT = "Others";

    /**
     * Sentinel date of birth; caluculateAge returns 0 for it instead of computing an age of well
     * over a century.
     */
    public static  final String STR_COMMON_STRING_DATE = "1800-01-01";
    public static  final String STR_COMMON_STRING_GENDER = "OTHERS";

    /**
     * Placeholder that getJsonString puts in every string field whose argument is null, except the
     * coordinates and call type.
     */
    public static  final String STR_DEFAULT_VALUE_FOR_STRING = "NOT_AVAILABLE";

    public static final String STR_DEFAULT_CALL_TYPE = "0";

    public static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    public static final long MIN_TIME_BW_UPDATES = 1000 * 10;

    /**
     * Filled by loadDistricts; in this class only districtsMap is read, by the district matching
     * in reverseGeoCodeGoogleMap.
     */
    static Map<String,String> districtsMap = new HashMap<String,String>();
    static Map<String,String> stateMap = new HashMap<String,String>();
    static Map<String,String> countryMap = new HashMap<String,String>();

    /**
     * Shared result of reverseGeoCodeGoogleMap, keyed by address-component names plus
     * "formatted_address" and "district"; it is never cleared here.
     */
    public static Map<String,String> addressMap = new HashMap<String,String>();

    /**
     * The state of network type TYPE_MOBILE or TYPE_WIFI, or UNKNOWN where the device has no such
     * network, e.g. a Wi-Fi-only tablet.
     */
    public static NetworkInfo.State networkState(ConnectivityManager connec, int type) {
        NetworkInfo networkInfo = connec.getNetworkInfo(type);
        return networkInfo != null ? networkInfo.getState() : NetworkInfo.State.UNKNOWN;
    }

    /**
     * Appends the URL-encoded query string to strURL, sends a GET and returns the response body
     * with its line breaks removed, or "ERROR" on any failure.
     */
    public static String postMsgToWebServices(String strURL, String strQueryString) {

        URL obj;
        String responseString = "";

        String encodedStr = "", url = "";

        try {
            // URLEncoder uses form encoding, where a space becomes '+' and a literal '+' becomes
            // "%2B", so this replace changes only the spaces, e.g. "a b" to "a%20b".
            encodedStr = URLEncoder.encode(strQueryString, "UTF-8")
                    .replace("+", "%20");
            url = strURL + encodedStr;
            System.out.println(url);
        } catch (UnsupportedEncodingException e1) {
            // url stays empty here, so new URL("") below throws MalformedURLException, an
            // IOException, and the result is still "ERROR".
            responseString = "ERROR";
            e1.printStackTrace();
        }

        HttpURLConnection con = null;
        BufferedReader in = null;
        try {
            obj = new URL(url);
            if (obj != null) {
                con = (HttpURLConnection) obj
                        .openConnection();

                if (con != null) {
                    con.setRequestMethod("GET");
                    con.setRequestProperty("User-Agent", USER_AGENT);
                    con.setRequestProperty("Accept", "application/json");
                    // This call sends the request; for an HTTP error status getInputStream then
                    // throws IOException, so the caller gets "ERROR" rather than the error body.
                    int responseCode = con.getResponseCode();

                    in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuffer response = new StringBuffer();

                    // readLine strips line terminators, so a multi-line body comes back joined
                    // into one line.
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }

                    responseString = response.toString();

                }
            } else {
                responseString = "ERROR";
            }
        } catch (IOException e) {

            responseString = "ERROR";
            e.printStackTrace();
        } catch (Exception e) {
            responseString = "ERROR";
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so a request that fails midway does not leave its
            // stream open.
            closeQuietly(in, con);
        }
        return responseString;
    }

    /** Closes the reader, if one was opened, and disconnects the connection, on every path. */
    private static void closeQuietly(BufferedReader in, URLConnection con) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (con instanceof HttpURLConnection) {
            ((HttpURLConnection) con).disconnect();
        }
    }

    /**
     * Posts the JSON as the request body, the way AddressUpdateTab posts the address, and returns the
     * answer, or "ERROR" when the request fails.
     */
    public static String postJsonToWebServices(String strURL, String strJsonString) {
        // Starts as "ERROR" so that any exception, including from connect, write or read, leaves
        // this as the result.
        String responseString = "ERROR";
        HttpURLConnection con = null;
        BufferedReader in = null;
        try {
            con = (HttpURLConnection) new URL(strURL).openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("User-Agent", USER_AGENT);
            con.setRequestProperty("Content-Type", "application/text; charset=utf-8");
            con.setDoOutput(true);
            OutputStream out = con.getOutputStream();
            out.write(strJsonString.getBytes("UTF-8"));
            // The body must be complete and its stream closed before getInputStream, which waits
            // for the server's answer.
            out.close();
            in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            StringBuilder response = new StringBuilder();
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            responseString = response.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in, con);
        }
        return responseString;
    }

        /**
         * Calls the public geocoding JSON endpoint for the given coordinates and copies parts of
         * the first result into addressMap; it returns nothing, so callers read addressMap
         * afterwards.
         */
        public static void reverseGeoCodeGoogleMap(String latitude,String longitude){

            // Refilling on every call is harmless because put with an existing key only replaces
            // the same value.
            loadDistricts();

            // The coordinates are concatenated exactly as given, so callers must pass plain
            // decimal strings such as "17.38" and "78.48".
            String requestUrl = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude;
            BufferedReader in = null;
            String sendResponse = "";
            String jsonString = "";
            ArrayList<String > list = new ArrayList<String >();
            URLConnection yc = null;
            try {
                StringBuilder builders = new StringBuilder();
                yc = new URL(requestUrl.trim()).openConnection();
                 in = new BufferedReader(
                        new InputStreamReader(yc.getInputStream()));
                while ((sendResponse = in.readLine()) != null) {
                    builders.append(sendResponse);
                }
                // If the fetch failed, jsonString is still empty, parse throws, the catch below
                // swallows it, and addressMap keeps its earlier contents.
                jsonString = builders.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(in, yc);
            }
            JSONParser parser = new JSONParser();

            try {

                JSONObject jsonObject = (JSONObject) parser.parse(jsonString);
                JSONArray array = (JSONArray) jsonObject.get("results");
                // A missing "status" makes status null and the next line throws a
                // NullPointerException, which the outer catch also swallows.
                String status  = (String) jsonObject.get("status");

                if(status.equalsIgnoreCase("ok")) {

                    // Only the first, most specific result is used; an "OK" status with an empty
                    // results array throws here and is swallowed.
                    JSONObject jsonObject1 = (JSONObject) array.get(0);
                    String str_formatted_address = (String) jsonObject1.get("formatted_address");

                    JSONArray addressList = (JSONArray) jsonObject1.get("address_components");

                    // Each key present in this response is overwritten, but keys it lacks keep the
                    // values from a previous call.
                    addressMap.put("formatted_address",str_formatted_address);
                    list.add(str_formatted_address);
                    for (Object e : addressList) {

                        JSONObject addComponentChild = (JSONObject) e;
                        JSONArray typesArray = (JSONArray) addComponentChild.get("types");
                        // A component can carry several types, such as "locality" and "political",
                        // so every type is tested against every branch.
                        for (int i= 0; i< typesArray.size(); i++) {

                            if (typesArray.get(i).toString().contains("street_number")) {
                                String street_number = (String) addComponentChild.get("long_name");
                                addressMap.put("street_number",street_number);
                            }
                            if (typesArray.get(i).toString().contains("premise")) {
                                String premise = (String) addComponentChild.get("long_name");
                                addressMap.put("premise",premise);
                            }
                            if (typesArray.get(i).toString().contains("route")) {
                                String route = (String) addComponentChild.get("long_name");
                                addressMap.put("route",route);
                            }
                            if (typesArray.get(i).toString().contains("neighborhood")) {
                                String neighborhood = (String) addComponentChild.get("long_name");
                                addressMap.put("neighborhood",neighborhood);
                                list.add(neighborhood);
                            }
                            if (typesArray.get(i).toString().contains("sublocality_level_2")) {
                                String sublocality_level_2  = (String) addComponentChild.get("long_name");
                                addressMap.put("sublocality_level_2",sublocality_level_2);
                            }
                            if (typesArray.get(i).toString().contains("sublocality_level_1")) {
                                String sublocality_level_1  = (String) addComponentChild.get("long_name");
                                addressMap.put("sublocality_level_1",sublocality_level_1);
                            }
                            if (typesArray.get(i).toString().contains("administrative_area_level_2")) {
                                String administrative_area_level_2 = (String) addComponentChild.get("long_name");

                               // Match the reported district against the known districts, falling back to a search of the raw response;
                               // a match of the reported district itself ends the search
                               for ( Map.Entry<String, String> entry : districtsMap.entrySet()) {

                                   // Example: a long_name of "Ranga Reddy District" contains the
                                   // key "Ranga Reddy", so the full long_name is stored and the
                                   // loop stops.
                                   if(administrative_area_level_2.contains(entry.getKey())){
                                       addressMap.put("district",administrative_area_level_2);
                                       break;

                                   }else  if(jsonString.contains(entry.getKey()+",")) {
                                       addressMap.put("district", entry.getKey());

                                   }
                                }

                            }
                            if (typesArray.get(i).toString().contains("administrative_area_level_1")) {
                                String administrative_area_level_1 = (String) addComponentChild.get("long_name");
                                addressMap.put("state",administrative_area_level_1);

                            }
                            // Uses equals rather than contains, because "sublocality" and its
                            // levels also contain "locality" and would otherwise overwrite it.
                            if (typesArray.get(i).toString().equals("locality")) {
                                String locality = (String) addComponentChild.get("long_name");
                                addressMap.put("locality",locality);

                            }

                            if (typesArray.get(i).toString().contains("country")) {
                                String country = (String) addComponentChild.get("long_name");
                                addressMap.put("country",country);

                            }
                            if (typesArray.get(i).toString().contains("postal_code")) {
                                String postal_code = (String) addComponentChild.get("long_name");
                                addressMap.put("postal_code",postal_code);

                            }
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

               // Results are passed back only through addressMap.
               return;
        }
    /**
     * Returns path followed by the URL-encoded JSON, with encoded spaces turned into "%20", e.g.
     * {"a":"b c"} becomes path + "%7B%22a%22%3A%22b%20c%22%7D".
     */
    public static String encodeJSONURL(String path, String JsonString) {
        String URL = "";

        try {

            String encodedurl = URLEncoder.encode(JsonString , "UTF-8");
            URL=path+encodedurl;

            // Applied to the whole URL, so a '+' in path would change too; inside the encoded part
            // only spaces are affected, since a literal '+' is already "%2B".
            URL=URL.replace("+", "%20");

        }catch (Exception e) {

        }
        // The exception is ignored, so a failed encode, such as a null JsonString, returns an
        // empty string.
        return URL;

    }
    /**
     * Copies every argument into a new CallerLocation, replacing nulls with defaults, and
     * serializes it with Jackson; the order of the 18 parameters must match callers exactly.
     */
    public static String getJsonString(String strLatitude, String strLongitude, String strMobileNumber
            , String strDistrictName, String strStateName, String strServiceProviderId, String strImeiNumber,
                                       String strSimSearialNumber, String strFormattedAddress, String strISProcreateCad
            ,String strIsGeoDb, String strCallType, String STR_NAME, Integer strMessageType, String strMesageText
            , String STR_DOB, String STR_GENDER, String ChiefComplaint) {

        String strJsonString = null;
        CallerLocation objCallerLocation = new CallerLocation();

        if(strLatitude != null){
            objCallerLocation.setClCallerLatitude(strLatitude);
        }else{
            objCallerLocation.setClCallerLatitude("0.0");
        }
        if(strLongitude != null){
            objCallerLocation.setClCallerLangitude(strLongitude); // setter name is misspelled
        }else{
            objCallerLocation.setClCallerLangitude("0.0");
        }
        if(strMobileNumber != null){
            objCallerLocation.setClCallerNo(strMobileNumber);
        }else {
            objCallerLocation.setClCallerNo(STR_DEFAULT_VALUE_FOR_STRING);
        }
        if(strDistrictName != null){
            objCallerLocation.setClDistrictName(strDistrictName);
        } else {
            objCallerLocation.setClDistrictName(STR_DEFAULT_VALUE_FOR_STRING);
        }
        if(strStateName != null){
            objCallerLocation.setClStateName(strStateName);
        } else {
            objCallerLocation.setClStateName(STR_DEFAULT_VALUE_FOR_STRING);
        }
        if(strServiceProviderId != null){
            objCallerLocation.setClServiceProviderId(strServiceProviderId);
        }else {
            objCallerLocation.setClServiceProviderId(STR_DEFAULT_VALUE_FOR_STRING);
        }
        if(strImeiNumber != null){
            objCallerLocation.setClImeiNumber(strImeiNumber);
        }else {
            objCallerLocation.setClImeiNumber(STR_DEFAULT_VALUE_FOR_STRING);
        }
        if(strISProcreateCad != null){
            objCallerLocation.setClProcreateCad(strISProcreateCad);
        }else {
            objCallerLocation.setClProcreateCad(STR_DEFAULT_VALUE_FOR_STRING);
        }
        if(strIsGeoDb != null){
            objCallerLocation.setClIsGeoDb(strIsGeoDb);
        }else {
            objCallerLocation.setClIsGeoDb(STR_DEFAULT_VALUE_FOR_STRING);
        }
        if(strFormattedAddress != null){
            objCallerLocation.setClFormattedAddress(strFormattedAddress);
        }else {
            objCallerLocation.setClFormattedAddress(STR_DEFAULT_VALUE_FOR_STRING);
        }

        if(STR_NAME != null){
            objCallerLocation.setClCallerName(STR_NAME);
        }else {
            objCallerLocation.setClCallerName(STR_DEFAULT_VALUE_FOR_STRING);
        }

        if(strCallType != null){
            objCallerLocation.setClCallerType(strCallType);
        }else {
            // A null call type becomes "1", not STR_DEFAULT_CALL_TYPE, which is "0".
            objCallerLocation.setClCallerType("1");
        }
        if(strSimSearialNumber != null){
            objCallerLocation.setClSimSearialNumber(strSimSearialNumber);
        }else {
            objCallerLocation.setClSimSearialNumber(STR_DEFAULT_VALUE_FOR_STRING);
        }
        if(strMesageText != null){
            objCallerLocation.setClMessage(strMesageText);
        }else {
            objCallerLocation.setClMessage(STR_DEFAULT_VALUE_FOR_STRING);
        }

        if(strMessageType != null){
            objCallerLocation.setClMessageType(strMessageType);
        }else {
            // Message type is an Integer, so a null becomes 0 here.
            objCallerLocation.setClMessageType(0);
        }
        if(STR_DOB != null){
            objCallerLocation.setClDateOfBirth(STR_DOB);
        }else {
            objCallerLocation.setClDateOfBirth(STR_DEFAULT_VALUE_FOR_STRING);
        }
        if(STR_GENDER != null){
            objCallerLocation.setClGender(STR_GENDER);
        }else {
            objCallerLocation.setClGender(STR_DEFAULT_VALUE_FOR_STRING);
        }
        if(ChiefComplaint != null){
            objCallerLocation.setClMedicalChiefComplaint(ChiefComplaint);
        }else {
            objCallerLocation.setClMedicalChiefComplaint(STR_DEFAULT_VALUE_FOR_STRING);
        }

        ObjectMapper mapper = new ObjectMapper();
        // Makes fields, getters and setters of any visibility visible to Jackson, so private
        // CallerLocation fields are written even without public getters.
        mapper.setVisibility(JsonMethod.ALL, JsonAutoDetect.Visibility.ANY);
        try {
            strJsonString = mapper.writeValueAsString(objCallerLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null if serialization failed, so callers must check for null before sending.
        return strJsonString;
    }


    /**
     * Replaces four static defaults with values from RegestrationTransactions; the list must have
     * at least four entries or get throws, and nothing here catches it.
     */
    public static void getDeafaultConstants(){

        RegestrationTransactions objRegestrationTransactions = new RegestrationTransactionImpl();

        List<String > userdeafaultConstantsList = objRegestrationTransactions.gtetDeafaultConstants();
        // Position matters: 0 is the CAD flag, 1 the geo-DB flag, 2 the provider name and 3 the
        // provider id.
        STR_ISPROCREATECAD = userdeafaultConstantsList.get(0);
        STR_IS_GEODB = userdeafaultConstantsList.get(1);
        STR_SERVICEPROVIDER_NAME = userdeafaultConstantsList.get(2);
        SERVICEPROVIDER_ID = userdeafaultConstantsList.get(3);
    }
    /**
     * Gives today's month and day in the year age years back, as "year-month-day" with no zero
     * padding.
     */
    public static String caluculateDOB(int age){

        Calendar now = Calendar.getInstance();
        // Calendar.add keeps the date valid, so on 29 February a target year without that day
        // gives 28 February.
        now.add(Calendar.YEAR,-age);
        // MONTH is zero-based, hence +1; for age 30 on 5 March the result ends in "-3-5", not
        // "-03-05".
        String olddate = now.get(Calendar.YEAR)+"-"+(now.get(Calendar.MONTH)+1)+"-"+now.get(Calendar.DATE);

        return olddate;
    }

    /**
     * Whole years from a "year-month-day" string to today, or 0 for the sentinel date, a null or
     * an unparseable value.
     */
    public static int caluculateAge(String STR_DATE_OF_BIRTH){
        int ageYr = 0;

        try{

            // A null argument throws a NullPointerException here, which the catch turns into an
            // age of 0.
            if(!STR_DATE_OF_BIRTH.equalsIgnoreCase(CommonFunctionalities.STR_COMMON_STRING_DATE)) {

                String StrDateOfbirth[] = STR_DATE_OF_BIRTH.split("-");

                // A string with fewer than three parts throws ArrayIndexOutOfBoundsException here,
                // also giving 0.
                String year = StrDateOfbirth[0];
                String month = StrDateOfbirth[1];
                String day = StrDateOfbirth[2];

                Calendar calDOB = Calendar.getInstance();
                // Calendar months are zero-based
                calDOB.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));

                Calendar calNow = Calendar.getInstance();
                calNow.setTime(new Date());

                // Example: born on the 15th of June and checked on the 10th of June 34 years
                // later, the year difference is 34, the month difference 0, and day 10 is less
                // than 15, so the result is 33.
                ageYr = calNow.get(Calendar.YEAR) - calDOB.get(Calendar.YEAR);
                int ageMo = calNow.get(Calendar.MONTH) - calDOB.get(Calendar.MONTH);

                if (ageMo < 0 || (ageMo == 0 && calNow.get(Calendar.DAY_OF_MONTH) < calDOB.get(Calendar.DAY_OF_MONTH))) {
                    ageYr--;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return ageYr;
    }

    /**
     * Empties the app's cache directory and removes it; any exception is ignored, so callers get
     * no signal of failure.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) { }
    }

    /**
     * Deletes a file, or a directory depth-first, and returns true only if the top-level entry was
     * removed; null or a missing path returns false.
     */
    public static boolean deleteDir(File dir) {
        boolean deleted = false;

        if (dir!= null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                // The first child that cannot be deleted stops the walk and returns false, leaving
                // that child and any remaining ones in place.
                if (!success) {
                    return deleted;
                }
            }
            // Reached only when every child is gone, since a non-empty directory cannot be
            // deleted.
            return dir.delete();
        }else if(dir!= null && dir.isFile()) {
            deleted = dir.delete();
        }
        return deleted;
    }
    /**
     * Joins eleven address parts with commas, most specific first, writing "-" for each null so
     * positions stay fixed; only locality "Pune" and country "India" give
     * "-,-,-,-,-,-,Pune,-,-,India,-".
     */
    public static String generateFormattedAddress(String street_number, String premise,
                                                  String route, String neighborhood,
                                                  String sublocality_level_2, String sublocality_level_1,
                                                  String locality, String administrative_area_level_2,
                                                  String administrative_area_level_1,
                                                  String country, String postal_code ){

        String FormattedAddress = (street_number == null ?"-":street_number)+","+ (premise == null ?"-":premise)+","+ (route == null ?"-":route)+","+
                (neighborhood == null ?"-":neighborhood)+","+ (sublocality_level_2 == null ?"-":sublocality_level_2)+","+
                (sublocality_level_1 == null ?"-":sublocality_level_1)+","+
                (locality == null ?"-":locality)+","+
                (administrative_area_level_2 == null ?"-":administrative_area_level_2)+","+ (administrative_area_level_1 == null ?"-":administrative_area_level_1)+","+
                (country == null ?"-":country)+","+(postal_code == null ?"-":postal_code);

        return FormattedAddress;
    }
    /**
     * Current local time as "yyyy-MM-dd HH:mm:ss" with zero-padded fields, in the device's default
     * time zone; it also prints the slash form to standard output.
     */
    public static String getCurrentDateAndTime(){

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        System.out.println(dateFormat.format(cal.getTime()));

        // The pattern uses slashes, so this replace is what turns them into hyphens; the time part
        // has no slashes to change.
        return dateFormat.format(cal.getTime()).replace("/","-");
    }

    /**
     * Fills the lookup tables; districtsMap's keys are what reverseGeoCodeGoogleMap looks for,
     * both inside the reported district name and, followed by a comma, in the raw response.
     */
    public  static void loadDistricts() {
        stateMap.put("Telangana","Telangana");
        stateMap.put("Maharashtra","Maharashtra");
        countryMap.put("India","India");
        districtsMap.put("Pune", "Pune");
        districtsMap.put("Others", "Others");
        districtsMap.put("Mumbai", "Mumbai");
        districtsMap.put("Adilabad", "Adilabad");
        districtsMap.put("Hyderabad", "Hyderabad");
        districtsMap.put("Karimnagar", "Karimnagar");
        districtsMap.put("Khammam", "Khammam");
        districtsMap.put("Mahbubnagar", "Mahbubnagar");
        districtsMap.put("Nalgonda", "Nalgonda");
        districtsMap.put("Nizamabad", "Nizamabad");
        districtsMap.put("Ranga Reddy", "Ranga Reddy");
        districtsMap.put("Anantapur", "Anantapur");
        districtsMap.put("Chittoor", "Chittoor");
        districtsMap.put("East Godavari", "East Godavari");
        districtsMap.put("Guntur", "Guntur");
        districtsMap.put("Kadapa", "Kadapa");
        districtsMap.put("Krishna", "Krishna");
        districtsMap.put("Kurnool", "Kurnool");
        districtsMap.put("Nellore", "Nellore");
        districtsMap.put("Prakasam", "Prakasam");
        districtsMap.put("Srikakulam", "Srikakulam");
        districtsMap.put("Vishakhapatnam", "Vishakhapatnam");
        districtsMap.put("Vizianagaram", "Vizianagaram");
        districtsMap.put("West Godavari", "West Godavari");

    }
}
