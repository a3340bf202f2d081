/*
 * Classifies body measurements (height and weight, visceral fat, BMI, body fat rate with age and
 * sex, and muscle rate) into small integer codes, and turns those codes into display labels. Each
 * analyze method maps raw values to a code. The matching get...Str method turns that code into
 * text and returns an empty string for codes it does not list. The methods are static and share no
 * state, so they can be called in any order.
 */
package com.talbeza.doctor.archive.bean;

public class MeasureResultAnalyzeTwo {
	 /**
	   * 体重分析，身高（m），体重（kg），腰围(cm)
	   * @return 体重有效分析值
	   * 1、过轻
	   * 2、标准
	   * 3、肥胖
	   */
	  public static int weightAnalyze(float high,float weight,float waist){
		  
	  	// Squaring the height lets the BMI limits be multiplied into weight limits in kg. For
	  	// example, height 1.70 gives 2.89, so the lower limit becomes 18.4×2.89 ≈ 53.18 kg and the
	  	// upper limit 25×2.89 = 72.25 kg.
	  	float reference_high=high*high,//身高的平方
	  		  reference_u = 18.4f,//BMI下限
	  		  reference_c = 25;//BMI上限
	  	
	  	reference_u=reference_high*reference_u;
	    reference_c=reference_high*reference_c;
	    
	    // Both comparisons are strict, so a weight exactly at either limit falls through to the
	    // standard code 2.
	    if(weight<reference_u){//过轻
	    	return 1;
	    }else if(weight>reference_c){//肥胖
	    	return 3;
	    }else{//标准
	        return 2;
	    }
	}
	  
	  /**
	   * 内脏脂肪分析
	   */
	  public static int visceralFatAnalyze(float visceral){
		  // The bands are <1 → 1, [1,10) → 2, [10,14] → 3, (14,40) → 4 and everything else → 5.
		  // For example, 14.0 gives 3 and 14.5 gives 4. getVisceralFatAnalyzeStr has text only for
		  // 2–4, so codes 1 and 5 display as empty.
		  if(visceral < 1.0) {
			  return 1;
			}else if(visceral < 10.0) {
				return 2;
			}else if(visceral <= 14.0) {
				return 3;
			}else if(visceral < 40.0) {
				return 4;
			}else{
				return 5;
			}
	  }
	  
	  /**
	   * bmi分析
	   */
	  public static int bmiAnalyze(float bmi){
		  // Each lower bound is inclusive and each upper bound exclusive, so 24.0 gives 3. A NaN
		  // input fails every comparison and reaches the else, returning 4.
		  if(bmi < 18.5){
			  return 1;
		  }else if(bmi >= 18.5 && bmi < 24){
			  return 2;
		  }else if(bmi >= 24 && bmi < 28){
			  return 3;
		  }else{
			  return 4;
		  }
	  }
	  
	  
	  
	  /**
	   * 体脂分析，年龄，性别，体脂率。
	   * @return 体脂有效分析值
	   * 1、偏瘦
	   * 2、健康型
	   * 3、警戒型
	   * 4、轻度肥胖
	   * 5、重度肥胖
	   */
	  public static int bfrAnalyze(int age,int sex,float bfr){
		  // Under 18 returns 0, which getBfrAnalyzeStr shows as an empty string. Any sex value
		  // other than 1 takes the female branch below.
		  if(age<18){
			  //儿童和青少年
			  return 0;
		  }else{
			  //成人
			  if(sex == 1){
				  //男
				  if(age>=18 && age<=39){
					  //青壮年
					  if(bfr>=5f && bfr<11f){
						  // The branches are checked in order within each age/sex group. Values
						  // below 5 or above 45 return 0, not a graded code. For example, a man
						  // aged 30 with bfr 18 matches [17,22) and gets 3.
						  return 1;
						  //偏瘦
					  }else if(bfr<5f){
						return 0;
						//过低
					  }else if(bfr>=11f && bfr <17f){
						 return 2;
						  //健康
					  }else if(bfr >=17f && bfr <22f){
						  return 3;
						  //警戒
					  }else if(bfr >=22f && bfr <27f){
						  return 4;
						  //轻度肥胖
					  }else if(bfr >=27f && bfr <=45f){
						  return 5;
						  //重度肥胖
					  }else if(bfr > 45f){
						  return 0;
						  //超标
					  }else{						  
						  // Every real number matches one of the branches above, so this else is
						  // reached only when bfr is NaN.
						  return 2;
					  }
				  }else if(age>=40 && age<=59){
					  //中年
					  if(bfr>=5f && bfr<12f){
						  return 1;
						  //偏瘦
					  }else if(bfr<5f){
						  return 0;
						  //过低
					  }else if(bfr>=12f && bfr <18f){
						  return 2;
						  //健康
					  }else if(bfr >=18f && bfr <23f){
						  return 3;
						  //警戒
					  }else if(bfr >=23f && bfr <28f){
						  return 4;
						  //轻度肥胖
					  }else if(bfr >=28f && bfr <=45f){
						  return 5;
						  //重度肥胖
					  }else if(bfr > 45f){
						  return 0;
						  //超标
					  }else{
						  return 2;
					  }
				  }else if(age>=60){
					  //老年
					  if(bfr>=5f && bfr<14f){
						  return 1;
						  //偏瘦
					  }else if(bfr<5f){
						  return 0;
						  //过低
					  }else if(bfr>=14f && bfr <20f){
						  return 2;
						  //健康
					  }else if(bfr >=20f && bfr <25f){
						  return 3;
						  //警戒
					  }else if(bfr >=25f && bfr <30f){
						  return 4;
						  //轻度肥胖
					  }else if(bfr >=30f && bfr <=45f){
						  return 5;
						  //重度肥胖
					  }else if(bfr > 45f){
						  // The 60+ groups have no final else, so a NaN bfr leaves this block and
						  // reaches the return 2 at the end of the method.
						  return 0;
						  //超重
					  }
				  }
			  }else{
				  //女
				  if(age>=18 && age<=39){
					  //青壮年
					  if(bfr>=5f && bfr<21f){
						  // Women's bands sit about 10 points higher than men's for the same age
						  // group.
						  return 1;
						  //偏瘦
					  }else if(bfr<5f){
						return 0;
						//过低
					  }else if(bfr>=21f && bfr <28f){
						  return 2;
						  //健康
					  }else if(bfr >=28f && bfr <35f){
						  return 3;
						  //警戒
					  }else if(bfr >=35f && bfr <40f){
						  return 4;
						  //轻度肥胖
					  }else if(bfr >=40f && bfr <=45f){
						  return 5;
						  //重度肥胖
					  }else if(bfr > 45f){
						  return 0;
						  //超标
					  }else{
						  return 2;
					  }
				  }else if(age>=40 && age<=59){
					  //中年
					  if(bfr>=5f && bfr<22f){
						  return 1;
						  //偏瘦
					  }else if(bfr<5f){
						  return 0;
						  //过低
					  }else if(bfr>=22f && bfr <29f){
						  return 2;
						  //健康
					  }else if(bfr >=29f && bfr <36f){
						  return 3;
						  //警戒
					  }else if(bfr >=36f && bfr <41f){
						  return 4;
						  //轻度肥胖
					  }else if(bfr >=41f && bfr <=45f){
						  return 5;
						  //重度肥胖
					  }else if(bfr > 45f){
						  return 0;
						  //超标
					  }else{
						  return 2;
					  }
				  }else if(age>=60){
					  //老年
					  if(bfr>=5f && bfr <=23f){
						  // This test uses <= 23, so exactly 23.0 returns 1 here. The next band
						  // therefore only takes values above 23.
						  return 1;
						  //偏瘦
					  }else if(bfr<5f){
						  return 0;
						  //过低
					  }else if(bfr>=23f && bfr <30f){
						  return 2;
						  //健康
					  }else if(bfr >=30f && bfr <37f){
						  return 3;
						  //警戒
					  }else if(bfr >=37f && bfr <42f){
						  return 4;
						  //轻度肥胖
					  }else if(bfr >=42f && bfr <=45f){
						  return 5;
						  //重度肥胖
					  }else if(bfr > 45f){
						  return 0;
						  //超重
					  }
				  }
			  }
		  }
		  // Reached only when no branch above has returned, such as a NaN bfr in a 60+ group.
		  return 2;
	  }

	  /**
	   * 判断体型，年龄，性别，体脂率，肌肉率
	   */
	  public static int bodyTypeAnalyze(int age,int sex,float bfr,float musc){
		  // Uses the same age, sex and bfr bands as bfrAnalyze. The tens digit follows the bfr
		  // code (lean → 11, alert → 31, mild → 41, severe → 51), and the healthy band is split by
		  // musc into 21–24.
		  if(age<18){
			  //儿童和青少年
			  return 0;
		  }else{
			  //成人
			  if(sex == 1){
				  //男
				  if(age>=18 && age<=39){
					  //青壮年
					  if(bfr>=5f && bfr<11f){
						  return 11;
						  //偏瘦
					  }else if(bfr<5f){
						return 0;
						//过低
					  }else if(bfr>=11f && bfr <17f){
						 // Each musc band has an exclusive lower and inclusive upper bound. A musc
						 // of 17.0 or below, or above 26, matches none of them; control then
						 // leaves the whole block and returns 22 at the end. For example, musc 20
						 // returns 22 and musc 26.5 also returns 22.
						 if(17f < musc && musc <= 19f){
							 return 21;
						 }else if(19f < musc && musc <= 21f){
							 return 22;
						 }else if(21f < musc && musc <= 23f){
							 return 23;
						 }else if(23f < musc && musc <= 26f){
							 return 24;
						 }
						  //健康
					  }else if(bfr >=17f && bfr <22f){
						  return 31;
						  //警戒
					  }else if(bfr >=22f && bfr <27f){
						  return 41;
						  //轻度肥胖
					  }else if(bfr >=27f && bfr <=45f){
						  return 51;
						  //重度肥胖
					  }else if(bfr > 45f){
						  return 0;
						  //超标
					  }else{						  
						  // As in bfrAnalyze, this is reachable only when bfr is NaN.
						  return 22;
					  }
				  }else if(age>=40 && age<=59){
					  //中年
					  if(bfr>=5f && bfr<12f){
						  return 11;
						  //偏瘦
					  }else if(bfr<5f){
						  return 0;
						  //过低
					  }else if(bfr>=12f && bfr <18f){
						  if(17f < musc && musc <= 19f){
							  return 21;
						  }else if(19f < musc && musc <= 21f){
							  return 22;
						  }else if(21f < musc && musc <= 23f){
							  return 23;
						  }else if(23f < musc && musc <= 26f){
							  return 24;
						  }
						  //健康
					  }else if(bfr >=18f && bfr <23f){
						  return 31;
						  //警戒
					  }else if(bfr >=23f && bfr <28f){
						  return 41;
						  //轻度肥胖
					  }else if(bfr >=28f && bfr <=45f){
						  return 51;
						  //重度肥胖
					  }else if(bfr > 45f){
						  return 0;
						  //超标
					  }else{
						  return 22;
					  }
				  }else if(age>=60){
					  //老年
					  if(bfr>=5f && bfr<14f){
						  return 11;
						  //偏瘦
					  }else if(bfr<5f){
						  return 0;
						  //过低
					  }else if(bfr>=14f && bfr <20f){
						  if(17f < musc && musc <= 19f){
							  return 21;
						  }else if(19f < musc && musc <= 21f){
							  return 22;
						  }else if(21f < musc && musc <= 23f){
							  return 23;
						  }else if(23f < musc && musc <= 26f){
							  return 24;
						  }
						  //健康
					  }else if(bfr >=20f && bfr <25f){
						  return 31;
						  //警戒
					  }else if(bfr >=25f && bfr <30f){
						  return 41;
						  //轻度肥胖
					  }else if(bfr >=30f && bfr <=45f){
						  return 51;
						  //重度肥胖
					  }else if(bfr > 45f){
						  return 0;
						  //超重
					  }
				  }
			  }else{
				  //女
				  if(age>=18 && age<=39){
					  //青壮年
					  if(bfr>=5f && bfr<21f){
						  return 11;
						  //偏瘦
					  }else if(bfr<5f){
						return 0;
						//过低
					  }else if(bfr>=21f && bfr <28f){
						  if(17f < musc && musc <= 19f){
							  return 21;
						  }else if(19f < musc && musc <= 21f){
							  return 22;
						  }else if(21f < musc && musc <= 23f){
							  return 23;
						  }else if(23f < musc && musc <= 26f){
							  return 24;
						  }
						  //健康
					  }else if(bfr >=28f && bfr <35f){
						  return 31;
						  //警戒
					  }else if(bfr >=35f && bfr <40f){
						  return 41;
						  //轻度肥胖
					  }else if(bfr >=40f && bfr <=45f){
						  return 51;
						  //重度肥胖
					  }else if(bfr > 45f){
						  return 0;
						  //超标
					  }else{
						  return 22;
					  }
				  }else if(age>=40 && age<=59){
					  //中年
					  if(bfr>=5f && bfr<22f){
						  return 11;
						  //偏瘦
					  }else if(bfr<5f){
						  return 0;
						  //过低
					  }else if(bfr>=22f && bfr <29f){
						  if(17f < musc && musc <= 19f){
							  return 21;
						  }else if(19f < musc && musc <= 21f){
							  return 22;
						  }else if(21f < musc && musc <= 23f){
							  return 23;
						  }else if(23f < musc && musc <= 26f){
							  return 24;
						  }
						  //健康
					  }else if(bfr >=29f && bfr <36f){
						  return 31;
						  //警戒
					  }else if(bfr >=36f && bfr <41f){
						  return 41;
						  //轻度肥胖
					  }else if(bfr >=41f && bfr <=45f){
						  return 51;
						  //重度肥胖
					  }else if(bfr > 45f){
						  return 0;
						  //超标
					  }else{
						  return 22;
					  }
				  }else if(age>=60){
					  //老年
					  if(bfr>=5f && bfr <=23f){
						  return 11;
						  //偏瘦
					  }else if(bfr<5f){
						  return 0;
						  //过低
					  }else if(bfr>=23f && bfr <30f){
						  // Only women aged 60+ get codes outside 21–24 in the healthy band: below
						  // 17 gives 11, and 27 or more gives 41. Exactly 17.0, or a value between
						  // 26 and 27, matches nothing and falls through to 22.
						  if(17f > musc){
							  return 11;
						  }else if(17f < musc && musc <= 19f){
							  return 21;
						  }else if(19f < musc && musc <= 21f){
							  return 22;
						  }else if(21f < musc && musc <= 23f){
							  return 23;
						  }else if(23f < musc && musc <= 26f){
							  return 24;
						  }else if(musc >= 27f){
							  return 41;
						  }
						  //健康
					  }else if(bfr >=30f && bfr <37f){
						  return 31;
						  //警戒
					  }else if(bfr >=37f && bfr <42f){
						  return 41;
						  //轻度肥胖
					  }else if(bfr >=42f && bfr <=45f){
						  return 51;
						  //重度肥胖
					  }else if(bfr > 45f){
						  return 0;
						  //超重
					  }
				  }
			  }
		  }
		  // This is the fallback for unmatched musc values in a healthy band and for a NaN bfr in
		  // the 60+ groups.
		  return 22;
	  }
	  
	  
	  /**
	   * 获取bmi分析值并显示会意
	   */
	  public static String getBmiAnalyzeStr(int bmiAnalyze){
		  // Takes the codes produced by bmiAnalyze. Any other value, including 0, returns an empty
		  // label.
		  switch (bmiAnalyze) {
			case 1:
				return "偏瘦";
			case 2:
				return "健康";
			case 3:
				return "轻度肥胖";
			case 4:
				return "重度肥胖";
			default:
				return "";
			}
	  }
	  
	  /**
	   * 获取体脂分析值并显示会意
	   */
	  public static String getBfrAnalyzeStr(int bodyFatAnalyze){
		  // Takes the codes from bfrAnalyze. Code 0 (under 18, below 5 or above 45) uses the
		  // default and displays as empty.
		  switch (bodyFatAnalyze) {
			case 1:
				return "偏瘦";
			case 2:
				return "健康型";
			case 3:
				return "警戒型";
			case 4:
				return "轻度肥胖";
			case 5:
				return "重度肥胖";
			default:
				return "";
			}
	  }
	  
	  /**
	   * 获取体重分析值并显示会意
	   */
	  public static String getWeightAnalyzeStr(int weightAnalyze){
		  // Takes the codes 1–3 from weightAnalyze. Anything else gives an empty string.
		  switch (weightAnalyze) {
			case 1:
				return "过轻";
			case 2:
				return "标准";
			case 3:
				return "肥胖";
			default:
				return "";
			}
	  }
	  

	  /**
	   * 获取内脏脂肪分析值并显示会意
	   */
	  public static String getVisceralFatAnalyzeStr(int visceralFatAnalyze){
		  // Cases 1 and 5 are not listed, so both extremes produced by visceralFatAnalyze display
		  // as empty.
		  switch (visceralFatAnalyze) {
			case 2:
				return "正常";
			case 3:
				return "偏高";
			case 4:
				return "严重偏高";
			default:
				return "";
			}
	  }
	  
	  /**
	   * 获取体型分析值并显示会意
	   */
	  public static String getBodyTypeAnalyzeStr(int bodyType){
		  switch (bodyType) {
		// Code 0 and any unlisted code both give an empty label. Code 0 comes from under-18 ages
		// and bfr values outside 5–45.
		case 0:
			return "";
		case 11:
			return "偏瘦型";
		case 21:
			return "偏瘦肌肉型";
		case 22:
			return "标准型";
		case 23:
			return "标准肌肉型";
		case 24:
			return "非常肌肉型";
		case 31:
			return "偏胖型";
		case 41:
			return "肥胖型";
		case 51:
			return "运动不足型";

		default:
			return "";
		}
	  }
 }
