/*
 * Wraps the inherited key-value store with typed save and read pairs for the signed-in member,
 * device, location, notification switches, skin colours and distribution data. Each pair writes
 * and reads one fixed key, and each read supplies its own default for a missing key: an empty
 * string for most text, "0" for latitude and longitude, 0 for numbers, false for most flags and
 * true for sound and vibrate. A few methods do more. readUUID creates and persists an id on its
 * first call, and the nearby-history methods keep a short, ordered list inside one comma-joined
 * string.
 */
package com.talbeza.doctor;

import com.lanlavio.helper.app.AppApplication;
import com.lanlavio.helper.app.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class BasePreferences extends AppPreferences {
	/**
	 * The parent receives a fixed store name; the application argument is not passed on.
	 */
	public BasePreferences(AppApplication application) {
		super("ZQInternational");
	}

	/**
	 * 会员id
	 * 
	 * @param id
	 *            会员id
	 */
	public void saveMemberId(String id) {
		putString("member_id", id);
	}

	public String readMemberId() {
		return getString("member_id", "");
	}
	/**
	 * Key for the agreement flag, which DoctorApplication reads at startup and on each return to
	 * the foreground to decide whether push setup and the badge reset run.
	 */
	private static final String IS_FRIST_LOGINEN="IsAgreement";

	public boolean readIsAgreement(){
		return getBoolean(IS_FRIST_LOGINEN,false);
	}
	public void saveIsAgreement(boolean isFrist){
		putBoolean(IS_FRIST_LOGINEN,isFrist);
	}
	/**
	 * 医生工作时间
	 */
	public void saveOpentime(long times){
		putLong("opentime",times);
	}
	/**
	 * Returns 0 when no time has been saved; the same holds for the text-consult and home-visit
	 * times below.
	 */
	public long getOpentime(){
		return  getLong("opentime",0l);
	}
	/**
	 * 图文,电话 工作时间
	 */
	public void saveTxtime(long times){
		putLong("tstime",times);
	}
	public long getTxtime(){
		return  getLong("tstime",0l);
	}
	/**
	 *上门 工作时间
	 */
	public void saveHometime(long times){
		putLong("Hometime",times);
	}
	public long getHometime(){
		return  getLong("Hometime",0l);
	}
	/** 图文服务指南 */
	public void saveIsGuide(boolean isGuide){
		putBoolean("isGuide",isGuide);
	}
	public boolean readIsGuide(){
		return getBoolean("isGuide",false);
	}
	/**
	 * 设备id
	 */
	public  String readDeviceID(){
		return  getString("deviceid","");
	}
	public void saveDeviceID(String deviceid){
		putString("deviceid",deviceid);
	}
	/**
	 * 头像
	 */
	public void saveAvatar(String id) {
		putString("avatar", id);
	}
	public String readAvatar() {
		return getString("avatar", "");
	}
	//昵称
	public void saveNickname(String id) {
		putString("nickname", id);
	}
	/**
	 * 昵称
	 */
	public String readNickname() {
		return getString("nickname", "");
	}
//	uid
	public void saveUid(String id) {
		putString("uid", id);
	}
	public String readUid() {
		return getString("uid", "");
	}
	/**
	 * 消息提醒
	 */
	public void saveMessageWarn(boolean flag){
		putBoolean("messagewarn", flag);
	}
	public boolean readMessageWarn(){
		return  getBoolean("messagewarn",false);
	}
	/**
	 * 声音开关
	 */
	public void saveSound(boolean flag){
		putBoolean("Sound",flag);
	}
	/**
	 * Sound and vibrate default to true, unlike the other flags here, so they count as switched on
	 * until saveSound or saveVibrate stores false.
	 */
	public boolean readSound(){
		return  getBoolean("Sound",true);
	}
	/**
	 * 震动
	 */
	public void saveVibrate(boolean flag){
		putBoolean("vibrate",flag);
	}
	public boolean readVibrate(){
		return  getBoolean("vibrate",true);
	}
	/**
	 * 纬度 经度
	 */
	public  void saveLat(String lat){
		putString("lat",lat);
	}
	/**
	 * Coordinates are kept as text and default to "0" rather than an empty string, so a reader
	 * always gets numeric text even before any location is saved.
	 */
	public String readLat(){
		return getString("lat", "0");
	}
	public void saveLng(String lng){
		putString("lng",lng);
	}
	public String readLng(){
		return  getString("lng","0");
	}
	public void saveCity(String city){
		putString("city",city);
	}
	public String readCity(){
		return  getString("city","");
	}
	public void saveProvince(String province){
		putString("province",province);
	}
	public String readProvince(){
		return  getString("province","");
	}
	public void saveCountry(String country){
		putString("country",country);
	}
	public String readCountry(){
		return  getString("country","");
	}
	public void saveStreet(String street){
		putString("street",street);
	}
	public String readStreet(){
		return  getString("street","");
	}
	public void saveAddress(String address){
		putString("address",address);
	}
	public String readAddress(){
		return  getString("address","");
	}
	/**
	 * token
	 */
	public void saveToken(String token){ putString("TOKEN",token);}
	public String getToken(){ return getString("TOKEN",""); }
	/**
	 * 主文字颜色
	 */
	public void saveMainTextColor(String color){ putString("COLOR",color);}
	public String getMainTextColorString(){ return getString("COLOR",""); }
	/**
	 * 渐变颜色
	 */
	public void saveJianbianColor(String color){ putString("jianbian",color);}
	public String getJianbianColorString(){ return getString("jianbian",""); }
	/**
	 * 图片颜色
	 */
	public void saveImageColor(String color){ putString("IMAGECOLOR",color);}
	public String getImageColor(){ return getString("IMAGECOLOR",""); }
	/**
	 * 手机号
	 */
	public void savePhone(String phone){ putString("PHONE",phone);}
	public String getPhone(){ return getString("PHONE",""); }
	/**
	 * uuid
	 */
	public String readUUID(){
		String uuid = getString("UUID", "");
		if(uuid.equals("")){
			uuid = UUID.randomUUID().toString();
			putString("UUID",uuid);
		}
		return uuid;
	}
	/*  附近的商品城市 */
	public void saveNearCity(String id) {
		putString("nearcity",id);
	}
	public String getNearCity() {
		return getString("nearcity", "");
	}
	/*  CONFIG 参数 */
	public void saveParamter(String id) {
		putString("PARAMTER",id);
	}
	public String getParamter() { return getString("PARAMTER", ""); }

	/*******************     设置 皮肤颜色     ***********************/
	public void saveSecondColor(String outletSecondColor) {
		putString("DEPUTY_HEX", outletSecondColor);
	}

	public String getSecondColor() {
		return getString("DEPUTY_HEX", "");
	}
	/**
	 * The red, green and blue skin components are stored as separate ints, and each defaults to 0
	 * when unset.
	 */
	public void saveRed(int red) { putInt("RED",red); }
	public int getRed() { return getInt("RED", 0); }
	public void saveGreen(int green) { putInt("GREEN",green); }
	public int getGreen() { return getInt("GREEN",0); }
	public void saveBlue(int blue) { putInt("BLUE",blue);  }
	public int getBlue() {
		return getInt("BLUE", 0);
	}
	/**
	 * 保存推荐人id
	 */
	public void saveRecommendId(String id){
		putString("DISTRIBUTION_ID",id);
	}
	public String getDistributionId(){
		return getString("DISTRIBUTION_ID","");
	}
	/**
	 * 保存分销商信息，获取当前用户的分销商id（邀请码）
	 */
	public void saveDistributionId(String id){
		putString("DISTRIBUTION_ID",id);
	}
	/**
	 * 保存分销商信息，获取当前用户的上级id
	 */
	public void saveSuperiorId(String id){
		putString("SUPERIOR_ID",id);
	}
	public String getSuperiorId(){
		return getString("SUPERIOR_ID","");
	}
	/**
	 * 保存分销商信息，当前用户，是否是分销商
	 */
	public void saveIsDistribution(boolean isDistribution){
		putBoolean("IS_MY_DISTRIBUTION",isDistribution);
	}
	public boolean getIsDistribution(){
		return getBoolean("IS_MY_DISTRIBUTION",false);
	}
	/**
	 * 保存分销商信息，当前用户，是否绑定上级分销商
	 */
	public void saveIsBindDistribution(boolean isBindDistribution){
		putBoolean("IS_BIND_DISTRIBUTION",isBindDistribution);
	}
	public boolean getIsBindDistribution(){
		return getBoolean("IS_BIND_DISTRIBUTION",false);
	}

	/**
	 * 服务区域
	 */
	public void saveDistrict(String district){
		putString("DISTRICT",district);
	}
	public String readDistrict(){
		return getString("DISTRICT","");
	}

	public void saveInState(String in_state){
		putString("in_state",in_state);
	}
	public String readInState(){
		return getString("in_state","");
	}

	public void saveContact(String contact){
		putString("contact",contact);
	}
	public String readContact(){
		return getString("contact","");
	}
	/**
	 * 保存历史记录
	 */

	public void putNearbyShopHistory(String history, int count) {
		if (history != null) {
			String str = history.trim();
			if (!str.equals("")) {
				List<String> list = getNearbyHistory();
				// Removing an existing copy first keeps entries unique, so repeating an entry only
				// moves it to the front.
				if (list.contains(str)) {
					list.remove(str);
				}
				list.add(0, str);
				// Only one item is removed per call, which is enough when the stored list was
				// already within count.
				if (list.size() > count) {
					list.remove(list.size() - 1);
				}
				// toString yields "[c, b]". Dropping every space and both brackets leaves "c,b",
				// the form that getNearbyHistory splits on commas. The same step also removes any
				// spaces inside an entry.
				String str2 = list.toString().replace(" ", "").replace("[", "").replace("]", "");
				putString("nearby_history", str2);
			}
		}
	}

	/**
	 * 获取保存的历史
	 */

	public List<String> getNearbyHistory() {
		// Returns a new mutable ArrayList on each call, which putNearbyShopHistory then edits
		// before saving. The empty check matters because splitting an empty string yields one
		// empty entry rather than none.
		List<String> l = new ArrayList<>();
		try {
			String str = getString("nearby_history", "");
			if (!str.equals("")) {
				String[] ss = str.split(",");
				l.addAll(Arrays.asList(ss));
			}
		} catch (Exception e) {
		}
		return l;
	}

	public void clearNearbyHistory() {
		putStringSet("nearby_history", null);
	}
//缓存绑定的银行卡
	public void saveBankCard(String card){
		putString("card_item",card);
	}
	public String readBankCard(){
		return getString("card_item","");
	}
}
