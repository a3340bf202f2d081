/*
 * Holds one body-composition measurement together with the height, birthday, sex and check date
 * needed to judge it, and turns it into display rows. createBodyInfo builds an instance from a
 * BodyInfoSimpleBean, rounding values to two decimals and clamping them at zero. getSingleDatas
 * then asks MeasureResultAnalyzeTwo to rate each value and returns nine measurement rows plus a
 * trailing date row, in the order BodyDetailAdapter's icon arrays expect. Instances are passed
 * between screens as Parcelable, so writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.talbeza.doctor.archive.body.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbeza.doctor.archive.bean.BodyInfoSimpleBean;
import com.talbeza.doctor.archive.bean.MeasureResultAnalyzeTwo;
import com.talbeza.utils.CalendarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 体质档案
 */
public class BodyInfo implements Serializable, Parcelable {
	/**
	 * Keeps Java serialization accepting stored instances across recompiles; change it only when
	 * the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = -7637271912833169348L;
	/**  体重	*/
	private float weight;	
	/**  身质量	*/
	private float bmi;	
	/**  体脂肪率	*/
	private float fatPercentage;
	/**  肌肉率	*/
	private float musclePercentage;
	/**  水分率		*/
	private float waterPercentage;	
	/**  骨量	*/
	private float boneMass;	
	/**  内脏脂肪率	*/
	private float visceralFatPercentage;	
	/**  身体年龄	*/
	private int bodyAge;	
	/**  基础代谢率	*/
	private int BMR;

	/**
	 * Passed to weightAnalyze divided by 100; the nine-argument constructor leaves it at zero.
	 */
	private float height;
	private String birthday;
	/**
	 * Code 1 maps to analyzer sex index 0, and any other value maps to 1.
	 */
	private int sex;
	/**
	 * Combined with birthday to compute the age used by the fat-rate and body-type ratings, and
	 * shown as the text of the date row.
	 */
	private String checkDate;
	
	public BodyInfo() {
		super();
	}
	
	/**
	 * Leaves height, birthday, sex and checkDate at their defaults, so the age-based ratings and
	 * the date row have no inputs until the setters run.
	 */
	public BodyInfo(float weight, float bmi, float fatPercentage,
			float musclePercentage, float waterPercentage, float boneMass,
			float visceralFatPercentage, int bodyAge, int bMR) {
		super();
		this.weight = weight;
		this.bmi = bmi;
		this.fatPercentage = fatPercentage;
		this.musclePercentage = musclePercentage;
		this.waterPercentage = waterPercentage;
		this.boneMass = boneMass;
		this.visceralFatPercentage = visceralFatPercentage;
		this.bodyAge = bodyAge;
		BMR = bMR;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public float getBmi() {
		return bmi;
	}

	public void setBmi(float bmi) {
		this.bmi = bmi;
	}

	public float getFatPercentage() {
		return fatPercentage;
	}

	public void setFatPercentage(float fatPercentage) {
		this.fatPercentage = fatPercentage;
	}

	public float getMusclePercentage() {
		return musclePercentage;
	}

	public void setMusclePercentage(float musclePercentage) {
		this.musclePercentage = musclePercentage;
	}

	public float getWaterPercentage() {
		return waterPercentage;
	}

	public void setWaterPercentage(float waterPercentage) {
		this.waterPercentage = waterPercentage;
	}

	public float getBoneMass() {
		return boneMass;
	}

	public void setBoneMass(float boneMass) {
		this.boneMass = boneMass;
	}

	public float getVisceralFatPercentage() {
		return visceralFatPercentage;
	}

	public void setVisceralFatPercentage(float visceralFatPercentage) {
		this.visceralFatPercentage = visceralFatPercentage;
	}

	public int getBodyAge() {
		return bodyAge;
	}

	public void setBodyAge(int bodyAge) {
		this.bodyAge = bodyAge;
	}

	public int getBMR() {
		return BMR;
	}

	public void setBMR(int bMR) {
		BMR = bMR;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	@Override
	public String toString() {
		return String.format("BodyInfo [weight=%s, bmi=%s, fatPercentage=%s, musclePercentage=%s, waterPercentage=%s, boneMass=%s, visceralFatPercentage=%s, bodyAge=%s, BMR=%s]",
				new Object[] { weight, bmi, fatPercentage, musclePercentage,
						waterPercentage, boneMass, visceralFatPercentage,
						bodyAge, BMR });
	}

	public String[] getStringArray(String birth, int sex) {
		// The strings come in the same order and units as the rows of getSingleDatas. The
		// body-type entry is computed from this object's own birthday, checkDate and sex fields.
		return new String[]{weight + "kg", bmi + "", fatPercentage + "%", BMR + "kcal", visceralFatPercentage + "", waterPercentage + "%", musclePercentage + "kg", getBodyStyle(), boneMass + "kg"};
	}

	/**
	 * 将体型分析编号转换为显示的字符串
	 * 
	 * @return 体型分析的字符串
	 */
	public String getBodyStyle() {
		int age = CalendarUtils.countAge(birthday, checkDate);
		String bodyType = getBodyStyle(age, sex, fatPercentage, musclePercentage);
		return bodyType;
	}

	/**
	 * 获取体型分析的分析对应的编号
	 *
	 * @return 体型分析的编号
	 */
	public int getBodyStyleInt() {
		// Uses the same age and sex mapping as getBodyStyle but returns the raw analyzer code,
		// which getSingleDatas tests to flag the body-type row.
		int age = CalendarUtils.countAge(birthday, checkDate);
		int sexIndex = sex == 1 ? 0 : 1;
		int bodyType = MeasureResultAnalyzeTwo.bodyTypeAnalyze(age, sexIndex, fatPercentage, musclePercentage);
		return bodyType;
	}

	/**
	 * 将体型分析的编号转换为字符串
	 * 
	 * @param age 年龄
	 * @param sex 性别
	 * @param fat 体脂肪率
	 * @param musc 肌肉含量
	 * @return 体型分析的字符串
	 */
	public static String getBodyStyle(int age, int sex, float fat, float musc) {
		int sexIndex = sex == 1 ? 0 : 1;
		int bodyType = MeasureResultAnalyzeTwo.bodyTypeAnalyze(age, sexIndex, fat, musc);
		String result = MeasureResultAnalyzeTwo.getBodyTypeAnalyzeStr(bodyType);
		return result;
	}
	
	public List<BodySingleData> getSingleDatas() {
		// Age and sex index are computed once here and reused by the fat-rate rating.
		int age = CalendarUtils.countAge(birthday, checkDate);
		int sexIndex = sex == 1 ? 0 : 1;
		List<BodySingleData> datas = new ArrayList<BodySingleData>();
		/**   体重级别	 */
		int weightResult = MeasureResultAnalyzeTwo.weightAnalyze(height / 100, weight, bmi);
		String weightAnalyze = MeasureResultAnalyzeTwo.getWeightAnalyzeStr(weightResult);
		// A rating of 2 marks the row as normal, and any other code gives it the warning icon and
		// color; BMI, fat rate and visceral fat follow the same rule. weightAnalyze receives
		// height divided by 100, so 170 becomes 1.7.
		datas.add(new BodySingleData("身体重量", weight + "kg", weightAnalyze, weightResult == 2));
		/**  身质量级别  */
		int bmiResult = MeasureResultAnalyzeTwo.bmiAnalyze(bmi);
		String bmiAnalyze = MeasureResultAnalyzeTwo.getBmiAnalyzeStr(bmiResult);
		datas.add(new BodySingleData("身体质量", "" + bmi, bmiAnalyze, bmiResult == 2));
		/**   体脂肪率级别	  */
		int bfrResult = MeasureResultAnalyzeTwo.bfrAnalyze(age, sexIndex, fatPercentage);
		String bfrAnalyze = MeasureResultAnalyzeTwo.getBfrAnalyzeStr(bfrResult);
		datas.add(new BodySingleData("体脂肪率", fatPercentage + "%", bfrAnalyze, bfrResult == 2));
		/**   基础代谢率	 */
		datas.add(new BodySingleData("基础代谢", BMR + "kcal", "", true));
		/**   内脏脂肪级别	  */
		int vfResult = MeasureResultAnalyzeTwo.visceralFatAnalyze(visceralFatPercentage);
		String visceralFatAnalyze = MeasureResultAnalyzeTwo.getVisceralFatAnalyzeStr(vfResult);
		datas.add(new BodySingleData("内脏脂肪", "" + visceralFatPercentage, visceralFatAnalyze, vfResult == 2));
		/**   水分率	  */
		datas.add(new BodySingleData("体水份率", waterPercentage + "%", "", true));
		/**   肌肉率	*/
		datas.add(new BodySingleData("肌肉含量", musclePercentage + "kg", "", true));
		/**   体型判断, 编号在 [20, 30) 之间时为正常	  */
		int bodyStyleInt = getBodyStyleInt();
		// Unlike the other rows, the value text here is the body-type description from
		// getBodyStyle, not a number.
		datas.add(new BodySingleData("体型判断", getBodyStyle(), "", bodyStyleInt >= 20 && bodyStyleInt < 30));
		/**   骨量	  */
		datas.add(new BodySingleData("骨　　量", boneMass + "kg", "", true));
		/**   日期	  */
		datas.add(new BodySingleData("time", checkDate, "", true));
		// Returns ten rows: indices 0 to 8 are the measurements matching the adapter's icon
		// arrays, and index 9 is the date row labelled "time" with checkDate as its value.
		return datas;
	}
	
	/**
	 * Gives the same nine labels with empty values, all marked normal, plus a default-constructed
	 * last entry, so the adapter still treats position 9 as the date row.
	 */
	public static List<BodySingleData> getSingleDatasEmpty() {
		List<BodySingleData> datas = new ArrayList<BodySingleData>();
		datas.add(new BodySingleData("身体重量", "", "", true));
		datas.add(new BodySingleData("身体质量", "", "", true));
		datas.add(new BodySingleData("体脂肪率", "", "", true));
		datas.add(new BodySingleData("基础代谢", "", "", true));
		datas.add(new BodySingleData("内脏脂肪", "", "", true));
		datas.add(new BodySingleData("体水份率", "", "", true));
		datas.add(new BodySingleData("肌肉含量", "", "", true));
		datas.add(new BodySingleData("体型判断", "", "", true));
		datas.add(new BodySingleData("骨　　量", "", "", true));
		datas.add(new BodySingleData());
		return datas;
	}

	public static BodyInfo createBodyInfo(BodyInfoSimpleBean bean, String birthday, int sex) {
		BodyInfo bodyInfo = new BodyInfo();
		// Rounds to two decimals; for example, 23.456 becomes 2345.6, rounds to 2346, and divides
		// back to 23.46.
		double bmi = ((double) Math.round(bean.getBody_mass() * 100)) / 100;
		// Body age is 0.75 times the age plus 3 per BMI point away from 22, with 0.5 added before
		// the floor to round half up. For example, age 41 and BMI 25 give 30.75 + 9 + 0.5 = 40.25,
		// which floors to 40.
		int bodyAge = (int) Math.floor(CalendarUtils.countAge(birthday, bean.getCheck_date()) * 0.75 + Math.abs(bmi - 22) * 3 + 0.5);
		// Math.max clamps negative results to zero; each stored measurement below follows the same
		// round-then-clamp pattern.
		bodyInfo.setBmi((float) Math.max(0, bmi));
		bodyInfo.setBodyAge(Math.max(0, bodyAge));
		bodyInfo.setWeight(Math.max(0, (Math.round(bean.getWeight() * 100) / 100.0f)));
		bodyInfo.setFatPercentage(Math.max(0, Math.round(bean.getBody_fat_rate() * 100) / 100.0f));
		// Calorie is clamped but not rounded, since it is stored as an int.
		bodyInfo.setBMR(Math.max(0, bean.getCalorie()));
		bodyInfo.setVisceralFatPercentage(Math.max(0, Math.round(bean.getVisceral_fat_level()*100)/100.0f));
		bodyInfo.setWaterPercentage(Math.max(0, Math.round(bean.getBody_water_content()*100)/100.0f));
		bodyInfo.setMusclePercentage(Math.max(0, Math.round(bean.getMusle_mass()*100)/100.0f));
		bodyInfo.setBoneMass(Math.max(0, Math.round(bean.getBone_mass()*100)/100.0f));
		bodyInfo.setCheckDate(bean.getCheck_date());
		bodyInfo.setBirthday(birthday);
		bodyInfo.setSex(sex);
		bodyInfo.setHeight(bean.getHeight());
		return bodyInfo;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	// --------------------------------------------- 以上为体质档案的数据实体

	// --------------------------------------------- 以下为Parcelable创建所需的

	public static final Parcelable.Creator<BodyInfo> CREATOR = new Parcelable.Creator<BodyInfo>() {
		@Override
		public BodyInfo[] newArray(int size) {
			return new BodyInfo[size];
		}

		@Override
		public BodyInfo createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor, which reads the fields back in write order.
			return new BodyInfo(source);
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes eight floats, then three ints, then two strings. The Parcel constructor must read
		// exactly this sequence, or values shift into the wrong fields.
		dest.writeFloat(weight);
		dest.writeFloat(bmi);
		dest.writeFloat(fatPercentage);
		dest.writeFloat(musclePercentage);
		dest.writeFloat(waterPercentage);
		dest.writeFloat(boneMass);
		dest.writeFloat(visceralFatPercentage);
		dest.writeFloat(height);
		dest.writeInt(bodyAge);
		dest.writeInt(BMR);
		dest.writeInt(sex);
		dest.writeString(birthday);
		dest.writeString(checkDate);
	}
	
	/**
	 * Mirrors writeToParcel step by step, so any new field must be added at the same position in
	 * both methods.
	 */
	public BodyInfo(Parcel source) {
		this.weight = source.readFloat();
		this.bmi = source.readFloat();
		this.fatPercentage = source.readFloat();
		this.musclePercentage = source.readFloat();
		this.waterPercentage = source.readFloat();
		this.boneMass = source.readFloat();
		this.visceralFatPercentage = source.readFloat();
		this.height = source.readFloat();
		this.bodyAge = source.readInt();
		this.BMR = source.readInt();
		this.sex = source.readInt();
		this.birthday = source.readString();
		this.checkDate = source.readString();
	}

}
