/*
 * Defines one app-wide string constant, the key for the map type.
 */
package cn.pelmeto.longyi;

public class AppConfig {
	public static final String KEY_MAP_TYPE = "key_map_type"; //地图类型
}
