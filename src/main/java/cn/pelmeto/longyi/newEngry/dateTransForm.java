/*
 * Turns raw decimal-string signal values into display text and joins or looks up strings for
 * callers. listToString builds a comma-separated string, and valueGetKey searches a map for a key
 * by its value. The two ValueTransForm methods choose a branch by a six-digit key, parse the value
 * as a base-10 int, apply that key's scale and offset, round with BigDecimal and range-check the
 * result. Out-of-range or unmatched input falls through to a default: "" without units, "--" with
 * units. All methods are static and share no state.
 */
package cn.pelmeto.longyi.newEngry;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class dateTransForm {

	/**
	 * Returns null for a null list and "" for an empty one. With type 1, each element keeps only
	 * the token after its first space, quoted, so ["a x","b y"] gives "'x','y'"; an element with
	 * no space throws ArrayIndexOutOfBoundsException.
	 */
	public static String listToString(List<String> list, int type){  
        if (list == null) {  
            return null;  
        }  
        StringBuilder result = new StringBuilder();  
        boolean first = true;  
        //第一个前面不拼接","  
        for(String string :list) {  
            if(first) {  
            	first=false;
            }else{  
                result.append(",");  
            }  
            if(type == 1){	//type=1 取空格后的部分并加单引号
            	result.append("'"+string.split(" ")[1]+"'");
            }else{
            	result.append(string);  
            }
        }  
        return result.toString();  
 }

	//key="101001",value="空档" ，返回"0"
	public static String valueGetKey(Map map,String value){
		String key="";
		//遍历map
		for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
			if(entry.getValue().equals(value)){
				key = (String) entry.getKey();
				break;
			}
		}
		return key;
	}

	/**
	 * Uses the same arithmetic as ValueTransForm for keys 101003 and 101004 but adds no unit; any
	 * other key, or a result out of range, returns "".
	 */
	public static String ValueTransFormNoUnit(String key,String value){
		String result="";
		if(value==null||value.equals("")){//初始值""或者解析值异常
			return result;
		}
		if(key.equals("101003")){	//电压
			int TypeConversion = Integer.parseInt(value,10);
			// "2305" becomes 230.5 and returns "230.5"; non-numeric text throws
			// NumberFormatException.
			float f = new BigDecimal((double)TypeConversion*0.1).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(); 
			if(f>=0&&f<=1000){
				return String.valueOf(f);
			}
			
		}else if(key.equals("101004")){		//电流
			double TypeConversion = Integer.parseInt(value,10);
			// The value is a double here, so 65535 returns "65535.0".
			if(TypeConversion==65535){
				return String.valueOf(TypeConversion);
			}else if(TypeConversion<=5000){
				// "40" gives 40*10-500 = -100, while "6000" gives 6000*0.1-1000 = -400.
				TypeConversion = TypeConversion*10-500;
			}else{
				TypeConversion  = TypeConversion*0.1-1000;
			}
			float f = new BigDecimal(TypeConversion).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(); 
			if(f>=-500&&f<=500){
				// The rounded f only drives the range check; the text is the unrounded double,
				// e.g. "-100.0".
				return String.valueOf(TypeConversion);
			}
		}
		return result;
	}
	
	//key="101001",value="0" ，返回"空档"
	public static String ValueTransForm(String key,String value){
		String result="--";
		if(value==null||value.equals("")){//初始值""或者解析值异常
			return result;
		}
		if(key.equals("101003")){	//电压
			int TypeConversion = Integer.parseInt(value,10);
			float f = new BigDecimal(TypeConversion*0.1).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(); 
			if(f>=0&&f<=1000){
				return f+" V";
			}
			
		}else if(key.equals("101004")){		//电流
			double TypeConversion = Integer.parseInt(value,10);
			if(TypeConversion==65535){
				return String.valueOf(TypeConversion);
			}else if(TypeConversion<=5000){
				TypeConversion = TypeConversion*10-500;
			}else{
				TypeConversion  = TypeConversion*0.1-1000;
			}
			float f = new BigDecimal(TypeConversion).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(); 
			if(f>=-500&&f<=500){
				return f+" A";
			}
		}
		else if(key.equals("101002")){			//充电设备状态
			 if(value.equals("0")){
				 result="无充电";
			 }else if(value.equals("1")){
				 result="充电中";
			 }else if(value.equals("2")){
				 result="充电满";
			 }else if(value.equals("3")){
				 result="充电故障";
			 }
			return result;
		}
		else if(key.equals("101001")){		//档位
			if(value.equals("0")){
				result="空档";
			 }else if(value.equals("1")){
				 result="前进挡";
			 }else if(value.equals("2")){
				 result="倒挡";
			 }else if(value.equals("3")){
				 result="驻车挡";
			 }else if(value.equals("255")){
				 result="无效";
			 }
			return result;
		}
		else if(key.equals("101005")){		//电池SOC
			if(Integer.parseInt(value)>=0&&Integer.parseInt(value)<=100){
				return value+" %";
			}
		}
		else if(key.equals("101006")){		//BMS最高温度值
			int TypeConversion = Integer.parseInt(value,10);
			// "650" gives 65-40 = 25, shown as "25 ℃"; intValue drops any fraction.
			int f = new BigDecimal((double)TypeConversion*0.1-40).setScale(1, BigDecimal.ROUND_HALF_UP).intValue();
			if(f>=0&&f<=55){
				return f+" ℃";
			}
			
		}
		else if(key.equals("101007")){		//BMS最高温度值序号
			// "73" becomes 25, shown as "25.0 ℃"; -40 itself is excluded by the strict lower
			// bound.
			int value1 = Integer.parseInt(value,10)-48;
			float a=new BigDecimal(value1).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
			if(a>-40&&a<=100){
				return a+" ℃";
			}
		}
		else if(key.equals("101008")){		//BMS电池总电压
			int type=Integer.parseInt(value,10);
			// Only raw values from 10000 to 17200 pass, since the result is raw*0.1-1000.
			int a= new BigDecimal((double)type*0.1-1000).setScale(2, BigDecimal.ROUND_HALF_UP).intValue();
			if(a>=0&&a<=720){
				return a+" V";
			}
		}
		else if(key.equals("101009")){		//BMS电池总电流
			int type=Integer.parseInt(value,10);
			if(type==65535){
				return String.valueOf(type);
			}else if(type<=5000){
				type=type*10-500;
			}else{
				type=(int) (type*0.1-1000);
			}
			//负数补码
			if(type>=0&&(type&(1<<15))==(1<<15)){
				int fushu=0x10000;
				 type = type-fushu;
			}
			return String.valueOf(new BigDecimal(type*0.1).setScale(2, BigDecimal.ROUND_HALF_UP).intValue())+" A";
			
		}
		else if(key.equals("101012")){		//单体最高温度值
			int type=Integer.parseInt(value,10);
			double a=type*0.001;
			// "25600" gives 25.6, truncated to "25  ℃".
			return String.valueOf((int)a)+"  ℃";
		}
		else if(key.equals("201003")){		//充电机输出电压
			int TypeConversion = Integer.parseInt(value,10);
			float f = new BigDecimal((double)TypeConversion*0.001).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
			if(f>=0&&f<=5){
				return f+" V";
			}
			
		}
		else if(key.equals("201004")){		//充电机输出电流
			// Keys 201004 and 201005 pass the raw string through unchanged.
			return String.valueOf(value);
		}
		else if(key.equals("201005")){		//300A图标
			return String.valueOf(value);
		}
		else if(key.equals("201006")){		//充电机输出电压
			int TypeConversion = Integer.parseInt(value,10);
			float f = new BigDecimal((double)TypeConversion*0.001).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
			if(f>=0&&f<=5){
				return f+" V";
			}
			
		}
		else if(key.equals("201009")){		//出风口温度
			int TypeConversion = Integer.parseInt(value,10);
			int f = new BigDecimal(TypeConversion*0.1-40).setScale(1, BigDecimal.ROUND_HALF_UP).intValue();
			if(f>-40&&f<=50){
				return f+" ℃";
			}
		}
		else if(key.equals("201012")){		//油底温度
			int TypeConversion = Integer.parseInt(value,10);
			int f = new BigDecimal(TypeConversion*0.1-40).setScale(1, BigDecimal.ROUND_HALF_UP).intValue();
			if(f>-40&&f<=50){
				return f+" ℃";
			}
		}
		else if(key.equals("201013")){		//油量
			if(Integer.parseInt(value)>=0&&Integer.parseInt(value)<=100){
				return value+"  kW.h";
			}
		}
		else if(key.equals("101010")){		//电机转速
			int TypeConversion = Integer.parseInt(value,10);
			if(TypeConversion==65535){
				return "--";
			}else if(TypeConversion>=8000){
				// The arithmetic runs before the string concatenation: "8000" gives 1000.0, and
				// "6000" gives (6000-3000)*0.5 = 1500.0.
				return TypeConversion*0.5-3000+"  R/M";
			}else{
				TypeConversion  = TypeConversion-3000;
				return TypeConversion*0.5+"  R/M";
			}
			
		}
		else if(key.equals("201014")){		//主故障码
			int TypeConversion = Integer.parseInt(value,10);
			// Zero in the low 24 bits shows "--". Otherwise the low 16 bits from 0 to 5000 show in
			// KΩ, e.g. "1234" gives "1234 KΩ".
			if((TypeConversion&0xFFFFFF)==0){
				return "--";
			}else{
				int duan=TypeConversion&0xFFFF;
				if(duan>=0&&duan<=5000){
					return duan+" KΩ";
				}else{
					return "--";
				}
			}
			
		}
		return result;
	}
}
