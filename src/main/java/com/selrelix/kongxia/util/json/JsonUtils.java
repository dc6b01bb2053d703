/*
 * Converts between JSON text and the app's model objects. A shared Gson instance, built once when
 * the class loads, handles whole-object mapping with custom adapters for RentBean.CityBean and
 * String. Hand-written org.json parsing is used where a response must be picked apart by key. Most
 * single-key readers parse the string, look for one key and fall back to "", -1 or null when the
 * key is absent or parsing fails. The city helpers flatten either a bundled asset file or a server
 * payload, grouped under letter keys, into flat lists for display; one variant inserts a header
 * row before each group.
 */
package com.selrelix.kongxia.util.json;

import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.bean.AddHistoryLocBean;
import com.selrelix.kongxia.model.bean.GDCityModel;
import com.selrelix.kongxia.model.bean.GraberInfo;
import com.selrelix.kongxia.model.bean.ItemLine;
import com.selrelix.kongxia.model.bean.LoginWechat;
import com.selrelix.kongxia.model.bean.Login_qq;
import com.selrelix.kongxia.model.bean.NewCityBean;
import com.selrelix.kongxia.model.bean.PDInfo;
import com.selrelix.kongxia.model.bean.Pd_Receive;
import com.selrelix.kongxia.model.bean.RentBean;
import com.selrelix.kongxia.model.bean.ResultError;
import com.selrelix.kongxia.model.bean.ResultSuccess;
import com.selrelix.kongxia.model.bean.StringTypeAdapter;
import com.selrelix.kongxia.model.bean.WeiBoBean;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.city.CityCode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装了转换JSON的一些方法，对外提供
 */
public class JsonUtils {

    /**
     * Built in the static initializer and then only read, so every toClass and toJson call sees
     * the same two adapters; getAddPDReceiveInfo and getStringList create their own plain Gson
     * instead, so those two do not use the adapters.
     */
    private static Gson gson;

    static {
        // 给Gson注册CityBean和String的TypeAdapter
         gson = new GsonBuilder()
                .registerTypeAdapter(
                        RentBean.CityBean.class,
                        new CityBeanJsonTypeAdapter())
                 .registerTypeAdapter(String.class, new StringTypeAdapter())
                .create();
    }


    /**
     * A null json string yields null; malformed text throws Gson's unchecked JsonSyntaxException,
     * which is not caught here and reaches the caller.
     */
    public static <T> T toClass(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * The cast to T is unchecked, so a wrong target type only shows up as a ClassCastException
     * where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJsonToClass(String string, Object object) {
        // Passing a Type, such as one from a TypeToken, keeps generic arguments; passing any other
        // instance uses only its runtime class, so an ArrayList instance gives a list whose
        // elements are Gson's default maps, not beans. A null object fails at getClass() with a
        // NullPointerException.
        return gson.fromJson(
                string,
                object instanceof Type ? (Type) object : object.getClass()
        );
    }

    /**
     * Uses the runtime class of obj, so a subclass instance is written with all of its own fields,
     * and the CityBean and String adapters apply to any nested values of those types.
     */
    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * This overload and the typed ones below make the same Gson call as toJson(Object); they only
     * fix which method a call with that static type binds to, so the output is identical.
     */
    public static String toJson(RentBean.CityBean cityBean) {
        return gson.toJson(cityBean);
    }

    public static String toJson(LoginWechat loginWechat) {
        return gson.toJson(loginWechat);
    }

    public static String toJson(Login_qq loginQq) {
        return gson.toJson(loginQq);
    }

    public static String toJson(WeiBoBean weiBoBean) {
        return gson.toJson(weiBoBean);
    }

    public static String toJson(RentBean rentBean){
        return gson.toJson(rentBean);
    }
    /**
     * The list's generic element type is erased at run time, so Gson writes each element according
     * to its runtime class.
     */
    public static String toJson(List<AddHistoryLocBean> addHistoryLocBeen) {
        return gson.toJson(addHistoryLocBeen);
    }

    /**
     * Returns the raw text of the top-level "data" value, or "" when the key is missing or the
     * input is not a JSON object.
     */
    public static String getData(String result) {
        try {
            // A JSON array or plain text as input throws JSONException here, which becomes ""
            // below; a missing key and bad input therefore look the same to the caller.
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("data")) {
                // On Android's org.json, getString coerces non-string values to text, so a nested
                // object comes back as its JSON text; callers such as getPayResult depend on this
                // to re-parse it.
                return jsonObject.getString("data");
            }
        } catch (JSONException e) {
            return "";
        }
        return "";
    }

    /**
     * 城市区域编码
     */
    public static ArrayList<CityCode> getCityCodeList() {
        // Declared outside the try so that the finally block inside can close it.
        InputStream is = null;
        // Collects the whole asset as one string, because JSONArray must parse the complete text
        // in one pass.
        StringBuilder sb = new StringBuilder();
        try {
            is = RMApplication.getContext().getAssets().open("citylist.txt");
            // No charset is passed, so the platform default decides how the asset's bytes become
            // characters.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            try {
                while ((line=reader.readLine())!=null){
                    sb.append(line);
                    // Re-adds the line break that readLine strips; JSON ignores whitespace between
                    // tokens, so this only keeps the original layout.
                    sb.append("\n");
                }
            } catch (IOException e) {
                // A read failure partway through leaves partial text in sb, which then normally
                // fails to parse and makes the method return null.
                e.printStackTrace();
            } finally {
                try {
                    // Closing the underlying stream is enough here; the wrapping reader holds no
                    // extra resource beyond its buffer.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // If the asset cannot be opened, sb stays empty; new JSONArray("") then throws and the
            // method returns null rather than an empty list.
            e.printStackTrace();
        }
        ArrayList<CityCode> ccList = new ArrayList<>();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(sb.toString());
            for(int i =0; i <jsonArray.length() ; i++ ){
                // Each element must be a JSON object; any other element type fails this cast with
                // a ClassCastException, which the JSONException handler below does not catch.
                JSONObject jb = (JSONObject)jsonArray.get(i);
                CityCode cc = new CityCode();
                // getString throws when a key is absent, so one incomplete entry discards all
                // entries parsed so far and the method returns null.
                cc.setCityName(jb.getString("CityName"));//城市名称
                cc.setCityNameSort(jb.getString("CityNameSort"));//城市名称拼音缩写
                cc.setCityCode(jb.getString("CityCode"));//城市编码
                ccList.add(cc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers must handle null for unreadable or invalid data, separately from an empty
            // list for a valid but empty array.
            return null;
        }
        return ccList;
    }

    /**
     * 查询城市数据
     *
     * @param list 源始数据
     */
    public static List<NewCityBean> getNewCityList(List<GDCityModel.DataBean> list) {
        // Entries are appended in list order and then in each letter list's order, so no sorting
        // is needed afterwards.
        List<NewCityBean> newdata = new ArrayList<>();
        // Assigned in every switch branch before use, including the default branch.
        String province;
        // Starts at index 1, so list.get(0) is never read; a list of size 0 or 1 gives an empty
        // result.
        for (int i = 1; i < list.size(); i++) {
            // Reset on every pass so a letter list from the previous index is never copied again
            // under a new letter.
            List<GDCityModel.DataBean.HotBean> hotBeen = null;
            switch (i) {
                case 1:
                    // Position i selects which letter getter is read from the element at that same
                    // position; the other letters of that element are ignored. For example, i = 9
                    // reads getJ() and tags rows "J".
                    hotBeen = list.get(i).getA();
                    province = "A";
                    break;
                case 2:
                    hotBeen = list.get(i).getB();
                    province = "B";
                    break;
                case 3:
                    hotBeen = list.get(i).getC();
                    province = "C";
                    break;
                case 4:
                    hotBeen = list.get(i).getD();
                    province = "D";
                    break;
                case 5:
                    hotBeen = list.get(i).getE();
                    province = "E";
                    break;
                case 6:
                    hotBeen = list.get(i).getF();
                    province = "F";
                    break;
                case 7:
                    hotBeen = list.get(i).getG();
                    province = "G";
                    break;
                case 8:
                    hotBeen = list.get(i).getH();
                    province = "H";
                    break;
                // The mapping skips I, O, R, U and V, so the letters after H are shifted: position
                // 9 is J and position 21 is Z.
                case 9:
                    hotBeen = list.get(i).getJ();
                    province = "J";
                    break;
                case 10:
                    hotBeen = list.get(i).getK();
                    province = "K";
                    break;
                case 11:
                    hotBeen = list.get(i).getL();
                    province = "L";
                    break;
                case 12:
                    hotBeen = list.get(i).getM();
                    province = "M";
                    break;
                case 13:
                    hotBeen = list.get(i).getN();
                    province = "N";
                    break;
                case 14:
                    hotBeen = list.get(i).getP();
                    province = "P";
                    break;
                case 15:
                    hotBeen = list.get(i).getQ();
                    province = "Q";
                    break;
                case 16:
                    hotBeen = list.get(i).getS();
                    province = "S";
                    break;
                case 17:
                    hotBeen = list.get(i).getT();
                    province = "T";
                    break;
                case 18:
                    hotBeen = list.get(i).getW();
                    province = "W";
                    break;
                case 19:
                    hotBeen = list.get(i).getX();
                    province = "X";
                    break;
                case 20:
                    hotBeen = list.get(i).getY();
                    province = "Y";
                    break;
                case 21:
                    hotBeen = list.get(i).getZ();
                    province = "Z";
                    break;
                // Positions 22 and above match no case, leave hotBeen null and add nothing.
                default:
                    province = "";
                    break;
            }
            //设定二级城市数据
            if (hotBeen != null) {
                // Copies each HotBean field by field into a NewCityBean and tags it with the group
                // letter chosen above.
                for (int j = 0; j < hotBeen.size(); j++) {
                    NewCityBean secondaryCityBean = new NewCityBean();
                    secondaryCityBean.setId(hotBeen.get(j).getId());
                    secondaryCityBean.setName(hotBeen.get(j).getName());
                    secondaryCityBean.setCenter(hotBeen.get(j).getCenter());
                    secondaryCityBean.setCode(hotBeen.get(j).getCode());
                    secondaryCityBean.setProvince(hotBeen.get(j).getProvince());
                    secondaryCityBean.setSort(province);
                    newdata.add(secondaryCityBean);
                }
            }
        }
        return newdata;
    }

    /**
     * 查询城市数据
     *
     * @param dateTime 源始数据
     * @param hotlist 解析出的热门城市追加到此列表
     */
    public static List<NewCityBean> getNewCityList2(String dateTime, List<GDCityModel.DataBean.HotBean> hotlist) {

        List<NewCityBean> newdata = new ArrayList<>();
        String sort;

        try {
            JSONObject jsonObject = new JSONObject(dateTime);
            JSONArray jRoot = jsonObject.getJSONArray("data");
            int rootLength = jRoot.length();
            for (int i = 0; i < rootLength; i++) {
                JSONObject jObject = jRoot.getJSONObject(i);
                // Every key of the object is treated as a group name whose value must be an array;
                // a non-array value throws and ends the whole parse with null.
                Iterator<?> it = jObject.keys();
                while (it.hasNext()) {
                    sort = it.next().toString();
                    // Skips keys that StringUtils.isNotNullOrEmpty rejects.
                    if (!StringUtils.isNotNullOrEmpty(sort)) continue;
                    JSONArray jArray = jObject.getJSONArray(sort);
                    int arrayLength = jArray.length();
                    for (int j = 0; j < arrayLength; j++) {
                        JSONObject strData = jArray.getJSONObject(j);
                        if (sort.equals("hot")) {
                            GDCityModel.DataBean.HotBean hotBean = new GDCityModel.DataBean.HotBean();
                            hotBean.setId(strData.getString("id"));
                            // getInt fails when "code" cannot be read as an int, and that failure
                            // also ends the whole parse with null.
                            hotBean.setCode(strData.getInt("code"));
                            hotBean.setName(strData.getString("name"));
                            // Unlike getNewCityList3, "center" and "province" are required here;
                            // an entry without them aborts the parse.
                            hotBean.setCenter(strData.getString("center"));
                            hotBean.setProvince(strData.getString("province"));
                            hotlist.add(hotBean);
                        } else {
                            NewCityBean newCityBean = new NewCityBean();
                            newCityBean.setId(strData.getString("id"));
                            newCityBean.setName(strData.getString("name"));
                            newCityBean.setCenter(strData.getString("center"));
                            newCityBean.setCode(strData.getInt("code"));
                            newCityBean.setProvince(strData.getString("province"));
                            // The raw key becomes the sort tag, so an entry under key "B" is
                            // tagged "B".
                            newCityBean.setSort(sort);
                            newdata.add(newCityBean);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Returns null on any malformed entry, discarding the rows collected so far.
            return null;
        }
        return newdata;
    }

    /**
     * 获取热门城市与全部城市，按首字母分组
     *
     * @param dateTime 源始数据
     */
    public static List<Object> getNewCityList3(String dateTime) {
        String sort;
        // Holds both ItemLine and NewCityBean objects, so readers of the result must check each
        // element's type.
        List<Object> newList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(dateTime);
            JSONArray jRoot = jsonObject.getJSONArray("data");
            int rootLength = jRoot.length();
            for (int i = 0; i < rootLength; i++) {
                JSONObject jObject = jRoot.getJSONObject(i);
                Iterator<?> it = jObject.keys();
                while (it.hasNext()) {
                    sort = it.next().toString();
                    if (!StringUtils.isNotNullOrEmpty(sort)) continue;
                    JSONArray jArray = jObject.getJSONArray(sort);
                    int arrayLength = jArray.length();
                    for (int j = 0; j < arrayLength; j++) {
                        JSONObject strData = jArray.getJSONObject(j);
                        // A fresh ItemLine is built for every entry; in a lettered or hot case it
                        // serves both as the lookup probe for contains and as the header that may
                        // be inserted.
                        ItemLine itemLine = new ItemLine();
                        switch (sort) {
                            case "hot":// 热门城市
                                itemLine.setFirstTxt("热门");
                                // Whether a second entry of the same group skips the header
                                // depends on how ItemLine defines equality, since contains
                                // compares with equals. With equality by text, {"hot":[x,y]} gives
                                // [热门, x, y].
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                NewCityBean hotBean = new NewCityBean();
                                // Hot entries are read inline, so a missing id or name, or a code
                                // that is not an int, throws and makes the whole method return
                                // null.
                                hotBean.setId(strData.getString("id"));
                                hotBean.setName(strData.getString("name"));
                                hotBean.setCode(strData.getInt("code"));
                                // Optional here: an entry without center or province keeps the
                                // bean's default values instead of failing.
                                if (strData.has("center")){
                                    hotBean.setCenter(strData.getString("center"));
                                }
                                if (strData.has("province")){
                                    hotBean.setProvince(strData.getString("province"));
                                }
                                // Hot rows are tagged "#" instead of their key, unlike the
                                // lettered rows.
                                hotBean.setSort("#");
                                newList.add(hotBean);
                                break;
                            case "A":
                                itemLine.setFirstTxt("A");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                // getNewCityBean catches its own JSONException and returns null,
                                // so a lettered entry missing id, name or code adds a null element
                                // here instead of aborting the parse.
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "B":
                                itemLine.setFirstTxt("B");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "C":
                                itemLine.setFirstTxt("C");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "D":
                                itemLine.setFirstTxt("D");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "E":
                                itemLine.setFirstTxt("E");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "F":
                                itemLine.setFirstTxt("F");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "G":
                                itemLine.setFirstTxt("G");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "H":
                                itemLine.setFirstTxt("H");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "I":
                                itemLine.setFirstTxt("I");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "J":
                                itemLine.setFirstTxt("J");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "K":
                                itemLine.setFirstTxt("K");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "L":
                                itemLine.setFirstTxt("L");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "M":
                                itemLine.setFirstTxt("M");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "N":
                                itemLine.setFirstTxt("N");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "O":
                                itemLine.setFirstTxt("O");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "P":
                                itemLine.setFirstTxt("P");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "Q":
                                itemLine.setFirstTxt("Q");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "R":
                                itemLine.setFirstTxt("R");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "S":
                                itemLine.setFirstTxt("S");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "T":
                                itemLine.setFirstTxt("T");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "U":
                                itemLine.setFirstTxt("U");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "V":
                                itemLine.setFirstTxt("V");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "W":
                                itemLine.setFirstTxt("W");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "X":
                                itemLine.setFirstTxt("X");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "Y":
                                itemLine.setFirstTxt("Y");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            case "Z":
                                itemLine.setFirstTxt("Z");
                                if (!newList.contains(itemLine)) {
                                    newList.add(itemLine);
                                }
                                newList.add(getNewCityBean(strData, sort));
                                break;
                            // Keys outside A to Z and "hot" still contribute rows, tagged with the
                            // raw key, but no header is ever added for them.
                            default:
                                newList.add(getNewCityBean(strData, sort));
                                break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Any parse error outside getNewCityBean, such as a missing "data" array or a
            // non-array group, discards the whole list.
            return null;
        }
        return newList;
    }

    /**
     * 设定二级城市数据
     */
    private static NewCityBean getNewCityBean(JSONObject strData, String sort) {
        // Builds one city row from an entry: id, name and an int code are required, while center
        // and province are copied only when present. A failure is logged and gives null, so
        // callers receive null rather than an exception.
        NewCityBean newCityBean;
        try {
            newCityBean = new NewCityBean();
            newCityBean.setId(strData.getString("id"));
            newCityBean.setName(strData.getString("name"));
            newCityBean.setCode(strData.getInt("code"));
            if (strData.has("center")){
                newCityBean.setCenter(strData.getString("center"));
            }
            if (strData.has("province")){
                newCityBean.setProvince(strData.getString("province"));
            }
            newCityBean.setSort(sort);
            return newCityBean;
        } catch (JSONException e) {
            Logger.e(e.getMessage());
            return null;
        }
    }

    /**
     * Maps a payment-style response to a ResultSuccess code. "error" gives -1 with the error's
     * message. "data" equal to {} gives 0. A data object with "status" gives 0 with the status as
     * message. Any other data object gives 1 with its id, if present, and its JSON text as
     * message. A response with neither key, or one that cannot be parsed, gives null.
     */
    public static ResultSuccess getPayResult(String responseMsg) {
        ResultSuccess result;
        try {
            JSONObject jsonObject = new JSONObject(responseMsg);
            if (jsonObject.has("error")) {
                // Gson parse failures are JsonSyntaxException, not JSONException, so a malformed
                // "error" value is not caught by the handler below and propagates.
                ResultError error = toClass(jsonObject.getString("error"), ResultError.class);
                result = new ResultSuccess();
                result.setCode(-1);
                result.setMessage(error.getMessage());
                return result;
            } else if (jsonObject.has("data")) {
                String data = jsonObject.getString("data");
                // An exact text match: it relies on getString rendering an empty nested object as
                // "{}"; any other content falls through and is re-parsed as an object.
                if ("{}".equals(data)) {
                    result = new ResultSuccess();
                    result.setCode(0);
                    return result;
                } else {
                    // A "data" value that is plain text rather than an object throws here and the
                    // method returns null.
                    JSONObject jsonObject1 = new JSONObject(data);
                    // "status" takes precedence, so a data object carrying both status and id
                    // reports code 0 and drops the id.
                    if (jsonObject1.has("status")) {
                        result = new ResultSuccess();
                        result.setCode(0);
                        result.setMessage(jsonObject1.getString("status"));
                        return result;
                    } else {
                        result = new ResultSuccess();
                        result.setCode(1);
                        if (jsonObject1.has("id")) {
                            result.setId(jsonObject1.getString("id"));
                        }
                        // For {"data":{"id":"7"}} this yields code 1, id "7" and the data object's
                        // JSON text as the message.
                        result.setMessage(jsonObject.getString("data"));
                        return result;
                    }
                }
            }
        } catch (JSONException e) {
            Logger.e(e.getMessage());
            return null;
        }
        return null;
    }

    /**
     * Returns the integer "type" of a message object, or -1 when the key is missing, the text is
     * not JSON, or the value is not an int; a real type of -1 cannot be told apart from these
     * failures.
     */
    public static int getCommandMsgIndex(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.has("type")) {
                return jsonObject.getInt("type");
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
            return -1;
        }
        return -1;
    }

    /**
     * Returns "title" as text, or "" when it is absent or the input cannot be parsed; an empty
     * title and a missing one look the same.
     */
    public static String getTitle(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.has("title")) {
                return jsonObject.getString("title");
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
            return "";
        }
        return "";
    }

    /**
     * Same pattern as getTitle for the "content" key: "" covers both absence and failure.
     */
    public static String getContent(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.has("content")) {
                return jsonObject.getString("content");
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
            return "";
        }
        return "";
    }

    /**
     * Reads an int stored under keyName inside the top-level "data" object. For
     * {"data":{"count":5}} with "count" it gives 5; a missing key, a non-object "data" or a
     * non-int value all give -1.
     */
    public static int parseResponseData(String jsonStr, String keyName) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject data = jsonObject.getJSONObject("data");
            return data.getInt(keyName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Decodes the value under "pd_graber" with the shared Gson; because Exception is caught, Gson
     * errors also end in null here.
     */
    public static GraberInfo getAddGraberInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("pd_graber")) {
                return JsonUtils.toClass(jsonObject.getString("pd_graber"), GraberInfo.class);
            }

        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Decodes the whole response, not a nested key, with a new plain Gson that lacks the shared
     * adapters; parse errors are not caught and a null response gives null.
     */
    public static Pd_Receive getAddPDReceiveInfo(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, Pd_Receive.class);
    }

    /**
     * Returns "distance" as text; getString turns a number such as 1.5 into "1.5". Absence and
     * failure both give "".
     */
    public static String getAddGraberDistance(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("distance")) {
                return jsonObject.getString("distance");
            }

        } catch (Exception e) {
            return "";
        }
        return "";
    }


    /**
     * Decodes the same GraberInfo type as getAddGraberInfo, but from the "pd_receive" key, with
     * null on absence or any failure.
     */
    public static GraberInfo getUpdateGraberInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("pd_receive")) {
                return JsonUtils.toClass(jsonObject.getString("pd_receive"), GraberInfo.class);
            }

        } catch (Exception e) {
            return null;
        }
        return null;
    }


    /**
     * Decodes the "pd" object into PDInfo with the shared Gson, giving null when the key is
     * missing or any step throws.
     */
    public static PDInfo getPdInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("pd")) {
                return JsonUtils.toClass(jsonObject.getString("pd"), PDInfo.class);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }


    /**
     * The anonymous TypeToken subclass keeps the List<String> element type that erasure would
     * otherwise lose; the plain Gson used here skips the shared String adapter, and a null input
     * gives null.
     */
    public static List<String> getStringList(String json) {
        Gson gson = new Gson();
        List<String> resultList = gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return resultList;
    }


}
