/*
 * Keeps process-wide state for the app: the application context in a static field, one lazily
 * built map widget, a root menu role, and typed helpers over one private preference file. onCreate
 * must run first, because every static preference helper reaches the file through context(), which
 * returns null before then. Writes go through apply, so they take effect in memory at once and
 * reach disk in the background. Reads pick the getter overload by the type of the default value.
 */
package cn.pelmeto.longyi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;

import cn.jpush.android.api.JPushInterface;
import cn.pelmeto.longyi.base.MenuRole;
import cn.pelmeto.longyi.widget.map.KingLongMap;

public class AppContext extends Application{
    /**
     * Set once in onCreate; it is static so code without a Context can still reach the
     * application.
     */
    static Context _context;
    private static final String PREF_NAME = "longyi.pref";
    KingLongMap map;
    MenuRole rootRole;

    public static synchronized Application context() {
        return (Application) _context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _context = getApplicationContext();
        JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
    }

    /**
     * Creates the map on the first call using that caller's context and returns the same instance
     * afterwards; contexts passed on later calls are ignored.
     */
    public KingLongMap getMap(Context context){
        if(map == null){
            map = new KingLongMap(context);
        }
        return map;
    }

    public MenuRole getRootRole(){
        return rootRole;
    }

    public void setRootRole(MenuRole root){
        rootRole = root;
    }


    public static void set(String key, int value){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);

    }

    /**
     * Removes every key in longyi.pref, including the LoginTime and OperatorID values read at
     * startup.
     */
    public static void clear(){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.clear();
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static void set(String key, boolean value){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static void set(String key, String value){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static void set(String key, long value){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * The overload must match the stored type: reading a key saved with set(String, long) through
     * the int getter throws ClassCastException, which is why LoginTime is read with 0l.
     */
    public static boolean get(String key, boolean default_value){
        return (getPreferences().getBoolean(key, default_value));
    }

    public static String get(String key, String default_value){
        return (getPreferences().getString(key, default_value));
    }

    public static int get(String key, int default_value){
        return getPreferences().getInt(key, default_value);
    }

    public static long get(String key, long default_value){
        return getPreferences().getLong(key, default_value);
    }

    public static float get(String key, float default_value){
        return getPreferences().getFloat(key, default_value);
    }

    /**
     * Reads the IsSaleLogin flag, false when absent; neither argument takes part in the result.
     */
    public static boolean isSaleLogin(String key, float default_value){
        return getPreferences().getBoolean("IsSaleLogin", false);
    }

    public static SharedPreferences getPreferences(){
        return context().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
