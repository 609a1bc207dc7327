/*
 * Static helpers that turn servlet request parameters, session attributes and plain strings into
 * trimmed strings, booleans, numbers and dates. They also format dates and times with the default
 * locale's DateFormat styles and split delimited text into collections or fixed-length arrays. The
 * request and session overloads fetch the raw value and pass it to the String overloads, so the
 * same defaults apply everywhere: missing text becomes "" or 0, and unreadable input gives 0, null
 * or false rather than an exception. Each caught parse or format failure is logged at error level
 * through one shared log4j category before the fallback is returned. The is* checks work by
 * attempting that parse or format, so each negative answer also writes a log entry.
 */
package com.gx.webpage.framework.util.inoutformat;

import com.gx.webpage.framework.exception.AppException;

import java.sql.Time;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Category;

public class DataBean {
    /**
     * Every catch block in the class logs the caught exception here with an empty message. A
     * conversion failure therefore leaves a stack trace in the log even though the caller only
     * sees a fallback value.
     */
    private static Category cat = Category.getInstance(DataBean.class.getName());
    /**
     * 日期格式 yyyy-MM-dd
     */
    public static final String FORMAT_DATA = "yyyy-MM-dd";
    /**
     * 时间格式 HH:mm:ss
     */
    public static final String FORMAT_TIME = "HH:mm:ss";
    /**
     * 日期+时间格式 yyyy-MM-dd HH:mm:ss
     */
    public static final String FORMAT_DATE_TIME = FORMAT_DATA + " " + FORMAT_TIME;

    /**
     *
     * @param session HttpSession
     * @param key String
     * @return boolean
     */
    public static boolean getBoolean(HttpSession session, String key) {
        String text = getStr(session, key);
        // Only the word true, in any letter case, gives true; "yes", "1" or a missing attribute
        // all give false.
        return text.equalsIgnoreCase("true");
    }

    /**
     *
     * @param key String
     * @param session HttpSession
     * @return String
     */
    public static String getStr(HttpSession session, String key) {
        // The cast assumes that an attribute, when present, is a String; any other type fails with
        // ClassCastException instead of defaulting to "".
        String value = (String) session.getAttribute(key);
        value = (value == null ? "" : value.trim());
        return value;
    }

    /**
     *
     * @param key String
     * @param session HttpSession
     * @return int
     */
    public static int getInt(HttpSession session, String key) {
        // The value is not trimmed before parsing, so " 12" gives 0, and a missing attribute also
        // gives 0.
        String value = (String) session.getAttribute(key);
        return getInt(value);
    }

    /**
     *
     * @param key String
     * @param session HttpSession
     * @return long
     */
    public static long getLong(HttpSession session, String key) {
        String value = (String) session.getAttribute(key);
        return getLong(value);
    }

    /**
     *
     * @param key String
     * @param session HttpSession
     * @return float
     */
    public static float getFloat(HttpSession session, String key) {
        String value = (String) session.getAttribute(key);
        return getFloat(value);
    }

    /**
     *
     * @param key String
     * @param request ServletRequest
     * @return float
     */
    public static float getFloat(ServletRequest request, String key) {
        String value = request.getParameter(key);
        return getFloat(value);
    }

    /**
     *
     * @param key String
     * @param request ServletRequest
     * @return int
     */
    public static int getInt(ServletRequest request, String key) {
        // The raw parameter is passed on untrimmed; a missing parameter gives 0, and "12 " or
        // "1.5" also give 0 because Integer.parseInt rejects them.
        String value = request.getParameter(key);
        return getInt(value);
    }

    /**
     *
     * @param key String
     * @param request ServletRequest
     * @return long
     */
    public static long getLong(ServletRequest request, String key) {
        String value = request.getParameter(key);
        return getLong(value);
    }

    /**
     *
     * @param key String
     * @param request ServletRequest
     * @return boolean
     */
    public static boolean getBoolean(ServletRequest request, String key) {
        // getStr has already trimmed the parameter, so " TRUE " gives true.
        String text = getStr(request, key);
        return text.equalsIgnoreCase("true");
    }

    /**
     *
     * @param key String
     * @param request ServletRequest
     * @return String
     */
    public static String getStr(ServletRequest request, String key) {
        String value = request.getParameter(key);
        value = (value == null ? "" : value.trim());
        return value;
    }

    /**
     *
     * @param str String
     * @return boolean
     */
    public static boolean getBoolean(String str) {
        // No trimming happens here, so " true" gives false; the text "null" becomes "" and so also
        // gives false.
        String text = getStr(str);
        return text.equalsIgnoreCase("true");
    }

    /**
     *
     * @param str String
     * @return String
     */
    public static String getStr(String str) {
        //null和字符串"null"都转换为空串
        if (str == null || str.equalsIgnoreCase("null")) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * Returns 0 both for null and for any text that is not a plain decimal int within range, for
     * example "abc" or "3000000000". The non-null failures are logged by isInteger.
     */
    public static int getInt(String str) {
        int i = 0;
        if (str == null) {
            return 0;
        }
        // The text is parsed twice, once by the check and once for the value.
        if (isInteger(str)) {
            i = Integer.parseInt(str);
        }
        return i;

    }

    /**
     * Same rule as getInt but with the long range; "12L" or "1.0" give 0.
     */
    public static long getLong(String str) {
        long i = 0;
        if (str == null) {
            return 0;
        }
        if (isLong(str)) {
            i = Long.parseLong(str);
        }
        return i;
    }

    /**
     * Float.parseFloat also accepts forms such as "1e3" or "NaN", so those pass isFloat and are
     * converted.
     */
    public static float getFloat(String str) {
        float i = 0;
        if (str == null) {
            return 0;
        }
        if (isFloat(str)) {
            i = Float.parseFloat(str);
        }
        return i;
    }

    /**
     * The checks run in order, and each failed one logs its NumberFormatException, so "abc" writes
     * three error entries before false is returned.
     */
    public static boolean isNumber(String str) {
        if (isInteger(str) == true) {
            return true;
        } else if (isFloat(str) == true) {
            return true;
        } else if (isLong(str) == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Integer.parseInt reports a null argument as NumberFormatException, so null is caught here
     * and gives false.
     */
    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException ex) {
            cat.error("", ex);
            return false;
        }
    }

    public static boolean isLong(String str) {
        try {
            Long.parseLong(str);
            return true;
        } catch (NumberFormatException ex) {
            cat.error("", ex);
            return false;
        }
    }

    public static boolean isFloat(String str) {
        try {
            Float.parseFloat(str);
            return true;
        } catch (NumberFormatException ex) {
            cat.error("", ex);
            return false;
        }
    }

    /**
     * Uses the default date style of the JVM's default locale, so the output text changes with
     * that locale.
     */
    public static String formatDate(long date) {
        try {
            Date d = new Date(date);
            return DateFormat.getDateInstance().format(d);
        } catch (Exception ex) {
            cat.error("", ex);
            return null;
        }
    }

    public static String formatDate(String str) {
        try {
            // Parsing and then reformatting normalizes the text to the locale's default date
            // style. Text the parser cannot read gives null, which isDate relies on.
            Date d = DateFormat.getDateInstance().parse(str);
            return DateFormat.getDateInstance().format(d);

        } catch (Exception ex) {
            cat.error("", ex);
            return null;
        }
    }

    public static String formatTime(long time) {
        try {
            // Everything after the first space of the formatted date-time is kept. With no space,
            // indexOf gives -1, i is 0 and the whole text comes back; a timestamp of 0 formats as
            // "" and so also returns "".
            String str = formatDateTime(time);
            int i = str.indexOf(" ") + 1;
            return str.substring(i);
        } catch (Exception ex) {
            cat.error("", ex);
            return null;
        }
    }

    public static String formatTime(String str) {
        try {
            // Time.valueOf needs hours, minutes and seconds separated by colons, and throws
            // IllegalArgumentException otherwise, which yields null. The result is zero-padded, so
            // "9:5:3" becomes "09:05:03".
            Time t = Time.valueOf(str);
            return t.toString();
        } catch (Exception ex) {
            cat.error("", ex);
            return null;
        }
    }

    public static String formatDateTime(Date date) {
        try {
            return DateFormat.getDateTimeInstance().format(date);
        } catch (Exception ex) {
            cat.error("", ex);
            return null;
        }
    }

    public static String formatDateTime(long datetime) {
        try {
            // Zero is treated as no value and gives "" instead of the epoch formatted as a date.
            if (datetime == 0) {
                return "";
            }
            Date d = new Date(datetime);
            return DateFormat.getDateTimeInstance().format(d);
        } catch (Exception ex) {
            cat.error("", ex);
            return null;
        }
    }

    public static String formatDateTime(String str) {
        try {
            // This round trip both validates and normalizes the text; isDateTime reads a null
            // result as false.
            Date d = DateFormat.getDateTimeInstance().parse(str);
            return DateFormat.getDateTimeInstance().format(d);

        } catch (Exception ex) {
            cat.error("", ex);
            return null;
        }
    }

    public static Date getDateTime(String str) {
        try {
            // The text must match the default locale's date-time style; anything it cannot parse
            // gives null.
            return DateFormat.getDateTimeInstance().parse(str);
        } catch (Exception ex) {
            cat.error("", ex);
            return null;
        }
    }

    public static Date getDateTime(ServletRequest request, String key) {
        try {
            // A missing parameter becomes "", which fails to parse, so the method logs and returns
            // null.
            String str = getStr(request, key);
            return DateFormat.getDateTimeInstance().parse(str);
        } catch (Exception ex) {
            cat.error("", ex);
            return null;
        }
    }

    public static Date getDateTime(HttpSession session, String key) {
        try {
            // An absent attribute also becomes "" here and gives null.
            String str = getStr(session, key);
            return DateFormat.getDateTimeInstance().parse(str);
        } catch (Exception ex) {
            cat.error("", ex);
            return null;
        }
    }

    public static Date getDate(String str) {
        try {
            // Appending midnight lets a date-only string be read with the date-time parser, giving
            // the start of that day. A null argument becomes "null 00:00:00", fails, and gives
            // null.
            str = str + " 00:00:00";
            return DateFormat.getDateTimeInstance().parse(str);
        } catch (Exception ex) {
            cat.error("", ex);
            return null;
        }
    }

    public static Date getDate(ServletRequest request, String key) {
        try {
            String str = getStr(request, key);
            // A missing parameter leaves only " 00:00:00", which cannot be parsed, so the result
            // is null.
            str = str + " 00:00:00";
            return DateFormat.getDateTimeInstance().parse(str);
        } catch (Exception ex) {
            cat.error("", ex);
            return null;
        }
    }

    public static Date getDate(HttpSession session, String key) {
        try {
            String str = getStr(session, key);
            str = str + " 00:00:00";
            return DateFormat.getDateTimeInstance().parse(str);
        } catch (Exception ex) {
            cat.error("", ex);
            return null;
        }
    }

    public static long getDateTimeLong(String str) {
        try {
            Date date = DateFormat.getDateTimeInstance().parse(str);
            // Returns milliseconds since the epoch. A failure returns 0, the same value that
            // formatDateTime(long) shows as empty text.
            return date.getTime();
        } catch (Exception ex) {
            cat.error("", ex);
            return 0;
        }
    }

    public static long getDateTimeLong(ServletRequest request, String key) {
        try {
            String str = getStr(request, key);
            Date date = DateFormat.getDateTimeInstance().parse(str);
            return date.getTime();
        } catch (Exception ex) {
            cat.error("", ex);
            return 0;
        }
    }

    public static long getDateTimeLong(HttpSession session, String key) {
        try {
            String str = getStr(session, key);
            Date date = DateFormat.getDateTimeInstance().parse(str);
            return date.getTime();
        } catch (Exception ex) {
            cat.error("", ex);
            return 0;
        }
    }

    public static boolean isTime(String str) {
        // Any string that Time.valueOf accepts counts as a time; a rejected one also leaves an
        // error entry in the log.
        if (formatTime(str) != null) {
            return true;
        }
        return false;
    }

    public static boolean isDate(String str) {
        if (formatDate(str) != null) {
            return true;
        }
        return false;
    }

    public static boolean isDateTime(String str) {
        if (formatDateTime(str) != null) {
            return true;
        }
        return false;
    }

    public static String getGbStr(String s) {
        try {
            // Null or blank input gives "" rather than the blank text itself.
            if (s == null || s.trim().length() == 0) {
                return "";
            }
            // Each char is taken as one ISO-8859-1 byte and those bytes are decoded as GB2312,
            // which recovers Chinese text whose bytes were earlier read as Latin-1. If the
            // conversion throws, the original s is returned unchanged.
            s = new String(s.getBytes("ISO8859-1"), "gb2312");
        } catch (Exception err) {
            cat.error("", err);
        }
        return s;
    }

    /**
     * The private constructor keeps the class static-only.
     */
    private DataBean() {
        super();
    }

    public static String getErrStr(Exception ex) {
        String errStr = "";
        try {
            if (ex == null) {
                return "";
            }
            if (ex instanceof AppException) {
                // AppException messages are passed on whole.
                errStr = ex.getMessage();
            } else {
                errStr = ex.getMessage();
                // Only the first line is kept for other exceptions: "Bad value\r\n at x" becomes
                // "Bad value". A "\r" at index 0 is not cut because the test is > 0, and a null
                // message is returned as null.
                if (errStr != null && errStr.indexOf("\r") > 0) {
                    errStr = errStr.substring(0, errStr.indexOf("\r"));
                }
            }
        } catch (Exception ex1) {
            cat.error("", ex1);
        }
        return errStr;
    }

    /*
     * 替换字符串:用指定字符串替换原字符串的指定字符
     * @param base String
     * @param r String
     * @param s String
     * @return String
         *base 需要寻找的文本体,
         *r 需要替换的目标,
         *s 替换的字符串
     */
    public static String replace(String base, String r, String s) {
        String ret = base;
        // A null s, or the text "null", becomes "", so each match is deleted. Base and r must be
        // non-null.
        s = getStr(s);
        int index = ret.indexOf(r);
        while (index >= 0) {
            String before = ret.substring(0, index);
            String after = ret.substring(index + r.length());
            ret = before + s + after;
            // The search goes on after the inserted text, so s is not searched again: "a-b-c"
            // with "-" and "+" gives "a+b+c", "a'b" with "'" and "''" gives "a''b".
            index = ret.indexOf(r, index + s.length());
        }
        return ret;
    }

    /**
     * split
     *
     * @param str String 参数格式 ：a,b,c,d|x,y,z  调用方法：splitStr(“a,b,c,d|x,y,z”,"|",",");
     * @param dem1 String 第一个分割符分割
     * @param dem2 String 第二个分割符分割
     * @return Collection Collection 结果为 [[a,b,c,d],[x,y,z]]
     */
    public static Collection splitStr(String str, String dem1, String dem2) {
        Collection col = new ArrayList();
        // Null or blank input gives an empty collection.
        if (str != null && str.trim().length() > 0) {
            // StringTokenizer treats each character of dem1 as a separator and drops empty tokens,
            // so "a,b||x" with "|" gives two groups.
            StringTokenizer t1 = new StringTokenizer(str, dem1);
            String token;
            while (t1.hasMoreTokens()) {
                token = t1.nextToken();
                // Each group is split by splitCol(token, dem2), which keeps empty middle pieces
                // but drops a blank last one.
                col.add(splitCol(token, dem2));
            }
            return col;
        } else {
            return col;
        }
    }

    public static String[] splitForArray(String str, String dem2, int arrayLen) {
        // The array has exactly arrayLen slots. Unused slots stay null, and more than arrayLen
        // pieces throws ArrayIndexOutOfBoundsException.
        String[] obj = new String[arrayLen];
        int i = str.indexOf(dem2);
        int index = 0;
        while (i >= 0) {

            String s = str.substring(0, i);
            obj[index] = s;
            // The scan moves exactly one character past the match, so the separator is handled as
            // a single character.
            i++;
            if (i < str.length()) {
                str = str.substring(i, str.length());
            } else if (i == str.length()) {
                str = "";
            }
            i = str.indexOf(dem2);
            index++;
        }
        // Worked example: "a,b,,c" with "," and length 5 gives ["a","b","","c",null].
        obj[index] = str;
        return obj;
    }

    /**
     *
     * @param str String
     * @param dem1 String
     * @param dem2 String
     * @param arrayLen int
     * @return Collection
     */
    public static Collection splitForArrayCol(String str, String dem1,
            String dem2,
            int arrayLen) {
        Collection col = new ArrayList();
        // The text is first split on dem1 by splitCol; each part then becomes a fixed-length array
        // split on dem2.
        Collection tempCol = splitCol(str, dem1);
        String tempStr;
        for (Iterator it = tempCol.iterator(); it.hasNext(); ) {
            tempStr = (String) it.next();
            col.add(splitForArray(tempStr, dem2, arrayLen));
        }
        return col;
    }

    public static Collection splitCol(String str, String dem2) {
        Collection col = new ArrayList();
        int i;
        i = str.indexOf(dem2);
        while (i >= 0) {
            i = str.indexOf(dem2);
            String s = str.substring(0, i);
            col.add(s);
            i++;
            if (i < str.length()) {
                str = str.substring(i, str.length());
            } else if (i == str.length()) {
                str = "";
            }
            i = str.indexOf(dem2);
        }
        // Only the trailing piece is dropped when blank, so "a,,b," gives ["a","","b"].
        if (str != null && str.trim().length() > 0) {
            col.add(str);
        }
        return col;
    }

    public static Collection splitInputCol(String str) {
        Collection col = new ArrayList();
        if (str != null && str.trim().length() > 0) {
            // This works like splitStr with "|" and ",", except that the private splitCol below
            // keeps an empty last piece.
            StringTokenizer t1 = new StringTokenizer(str, "|");
            String token;
            while (t1.hasMoreTokens()) {
                token = t1.nextToken();
                col.add(splitCol(token));
            }
            return col;
        } else {
            return col;
        }
    }

    private static Collection splitCol(String str) {
        Collection col = new ArrayList();
        int i;
        i = str.indexOf(',');
        while (i >= 0) {
            i = str.indexOf(',');
            String s = str.substring(0, i);
            col.add(s);
            i++;
            if (i < str.length()) {
                str = str.substring(i, str.length());
            } else if (i == str.length()) {
                str = "";
            }
            i = str.indexOf(',');
        }
        // Unlike the public splitCol, the trailing piece is always added, so "c," gives ["c",""]
        // and "" gives [""].
        col.add(str);
        return col;
    }

    public static void main(String[] args) {
        try {
            // Lenient SimpleDateFormat parsing accepts one-digit month and day fields. The parsed
            // time is discarded, and any exception is printed.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            df.parse("2004-5-7").getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
