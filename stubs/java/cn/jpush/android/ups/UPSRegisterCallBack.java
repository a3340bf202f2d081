// Stand-in for the JPush client SDK (not served by any registry): the token registration callback.
package cn.jpush.android.ups;

public interface UPSRegisterCallBack {
	void onResult(TokenResult tokenResult);
}
