/*
 * Static helpers for network calls: building request URLs from a configurable server address, MD5
 * hashing and comparison, reading the app version, fetching the update text file, and the date and
 * random values used to key request encryption. serverUrl reads a preference that overrides a
 * string resource, so every URL built through it follows the same setting.
 */
package cn.pelmeto.longyi.base;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;

import com.loopj.android.http.HttpGet;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utility {
    //服务器地址
    public static final String SERVER_IP = "https://manage.appvendor.example/";
    public static final String SERVER_ADDRESS = SERVER_IP + "appupdate.txt";
    public static final String UPDATESOFTADDRESS = SERVER_IP + "longyi.apk";
    //服务器地址设置（scheme://host:port）：字符串资源server_address，可由偏好文件server.pref的同名键覆盖（退出登录不清除）
    public static final String SERVER_PREF = "server.pref";
    public static final String SERVER_ADDRESS_KEY = "server_address";

    /*
    * 保留url的路径，协议、主机和端口取自服务器地址设置
    * */
    public static String serverUrl(String url) {
        Context context = AppContext.context();
        String address = context.getSharedPreferences(SERVER_PREF, Context.MODE_PRIVATE)
                .getString(SERVER_ADDRESS_KEY, context.getString(R.string.server_address));
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return address + (path < 0 ? "" : url.substring(path));
    }

    /*
    * 针对http请求的信息进行MD5验证
    * */
    static String GetMd5Hash(String input) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(input.getBytes());

        byte[] md5hash = md.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < md5hash.length; i++) {
            // Adding 256 gives every byte a three-digit hex string, so substring(1) keeps exactly
            // two digits with the leading zero, e.g. 0x0a gives 266, then "10a", then "0a"; the
            // result is 32 lowercase characters.
            sb.append(Integer.toString((md5hash[i] & 255) + 256, 16).substring(1));
        }

        return sb.toString();
    }

    public static boolean VerifyMd5Hash(String input, String hash) throws Exception {
        String hashOfInput = GetMd5Hash(input);
        // compareTo is case-sensitive, so a hash written in uppercase hex does not match the
        // lowercase digest.
        int i = hashOfInput.compareTo(hash);
        if (i == 0)
            return true;
        else
            return false;
    }

    /*
    * 版本验证
    * */
    public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(
                    "cn.pelmeto.longyi", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return verCode;
    }

    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    "cn.pelmeto.longyi", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return verName;
    }

    public static StringBuilder post_to_server(List<NameValuePair> rd) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        StringBuilder sb = null;
        try {
            // Fetches the update text file at the configured address and joins its lines without
            // separators; returns null on any exception and an empty builder when the response has
            // no entity.
            HttpGet httpGet = new HttpGet(serverUrl(Utility.SERVER_ADDRESS));
            sb = new StringBuilder();
            HttpResponse response = httpClient.execute(httpGet);
            if (response.getEntity() != null) {

                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

            }
        } catch (Exception e) {
            return null;
        } finally {
            try {
                // Runs whether or not the request succeeded, releasing the client's connections;
                // errors while shutting down are ignored.
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
            }
        }
        return sb;
    }

    /*
    * string转date
    * */
    public static Date string2Date(String dateString) throws Exception {
        DateFormat dateFormat;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // into the next year, and parse throws instead.
        dateFormat.setLenient(false);
        Date timeDate = dateFormat.parse(dateString);
        return timeDate;
    }

    /*
    * date转成指定格式的string
    * */
    public static String getDateTimeyyMMdd() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    public static String getRandomFromJ2P(int start, int end) {
        // Math.random is in [0,1), so the result covers start to end inclusive; with 10 and 99 it
        // is always a two-digit number.
        return String.valueOf((int) (start + ((end - start + 1) * Math.random())));
    }
}
