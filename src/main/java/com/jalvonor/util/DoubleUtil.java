package com.jalvonor.util;

import java.math.BigDecimal;

/**
 * 由于Java的简单类型不能够精确的对浮点数进行运算，
 * 这个工具类提供精确的浮点数运算，包括加减乘除。
 */
public class DoubleUtil{
	//默认除法运算精度
	private static final int DEF_DIV_SCALE = 10;
		
	/**
	 * 提供精确的加法运算。
	 * @param v1被加数
	 * @param v2加数
	 * @return 两个参数的和
	 */
	public static Double add(Double v1,Double v2){
		// toString gives the shortest decimal form, so 0.1 stays 0.1 rather than its exact binary
		// value. As a result, add(0.1, 0.2) returns 0.3, not 0.30000000000000004. NaN or infinite
		// arguments make BigDecimal throw NumberFormatException.
		BigDecimal b1 = new BigDecimal(v1.toString());
		BigDecimal b2 = new BigDecimal(v2.toString());
		// The result is converted back to double, so it is only as exact as the nearest double.
		return new Double(b1.add(b2).doubleValue());
	}
	
	/**
	 * 提供精确的减法运算。
	 * @param v1被减数
	 * @param v2减数
	 * @return 两个参数的差
	 */
	public static Double sub(Double v1,Double v2){
		BigDecimal b1 = new BigDecimal(v1.toString());
		BigDecimal b2 = new BigDecimal(v2.toString());
		return new Double(b1.subtract(b2).doubleValue());
	}
	
	/**
	 * 提供精确的乘法运算。
	 * @param v1被乘数
	 * @param v2乘数
	 * @return 两个参数的积
	 */
	public static Double mul(Double v1,Double v2){
		BigDecimal b1 = new BigDecimal(v1.toString());
		BigDecimal b2 = new BigDecimal(v2.toString());
		return new Double(b1.multiply(b2).doubleValue());
	}	
	
	/**
	 * 提供（相对）精确的除法运算，当发生除不尽的情况时，精确到
	 * 小数点以后10位，以后的数字四舍五入。除数为0时返回0。
	 * @param v1被除数
	 * @param v2除数
	 * @return 两个参数的商
	 */
	public static Double div(Double v1,Double v2){
		// This compares the unboxed value, so -0.0 also counts as zero and returns 0.
		if(v2==0){
			return new Double(0);
		}else{
			BigDecimal b1 = new BigDecimal(v1.toString());
			BigDecimal b2 = new BigDecimal(v2.toString());
			// Rounds half up to 10 places: div(2.0, 3.0) gives 0.6666666667.
			return new Double(b1.divide(b2,DEF_DIV_SCALE,BigDecimal.ROUND_HALF_UP).doubleValue());
		}		
	}
	
	/**
	 * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
	 * 定精度，以后的数字四舍五入。除数为0时返回0。
	 * @param v1被除数
	 * @param v2除数
	 * @param scale 标识出精确度，小数点后的位数。
	 * @return 两个参数的商
	 */
	public static Double div(Double v1,Double v2,int scale){
		// Scale 0 rounds to a whole number: div(5.0, 2.0, 0) gives 3.0.
		if(scale<0)
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		if(v2==0){
			return new Double(0);
		}else{
			BigDecimal b1 = new BigDecimal(v1.toString());
			BigDecimal b2 = new BigDecimal(v2.toString());
			return new Double(b1.divide(b2,scale,BigDecimal.ROUND_HALF_UP).doubleValue());
		}				
	}
}
