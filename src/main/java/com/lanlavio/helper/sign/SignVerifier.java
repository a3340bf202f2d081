/*
 * Decides whether an object's class passes a signature check. If ClassProbe finds its class, only
 * the KeepMembers annotation is compared, using the debug key. Otherwise the Keep annotation is
 * compared using the release key, with the current init mode as a fallback. Each comparison hashes
 * key + "." + package name with MD5 and checks it against the annotation value. Any exception
 * yields false.
 */
package com.lanlavio.helper.sign;

import com.lanlavio.helper.init.InitMode;
import com.lanlavio.helper.init.InitSettings;
import com.lanlavio.helper.util.UtilApp;
import com.lanlavio.helper.util.UtilMD5;

/**
 * 签名验证机
 */
public final class SignVerifier {

	/**
	 * 确认签名
	 *
	 * @param builder 被校验的对象
	 * @return boolean
	 */
	public static boolean verifySignature(Object builder) {
		boolean b = false;
		try {
			if (ClassProbe.isPresent()) {
				b = verifyKeepMembersAnnotation(builder, builder.getClass().getAnnotation(KeepMembers.class), DebugKeyHolder.getDebugKey());
			} else {
				// The same fallback chain appears in verifyBasicSignature, except that one accepts
				// only PRIMARY mode and not SECONDARY.
				if (verifyKeepAnnotation(builder, builder.getClass().getAnnotation(Keep.class), ReleaseKeyHolder.getReleaseKey()))
					b = true;
				else if (InitMode.PRIMARY.value().equals(InitSettings.currentMode()))
					b = true;
				else if (InitMode.SECONDARY.value().equals(InitSettings.currentMode()))
					b = true;
			}
		} catch (Exception e) {
		}
		return b;
	}

	/**
	 * 确认基本签名
	 *
	 * @param builder 被校验的对象
	 * @return boolean
	 */
	public static boolean verifyBasicSignature(Object builder) {
		boolean b = false;
		try {
			if (ClassProbe.isPresent()) {
				b = verifyKeepMembersAnnotation(builder, builder.getClass().getAnnotation(KeepMembers.class), DebugKeyHolder.getDebugKey());
			} else {
				if (verifyKeepAnnotation(builder, builder.getClass().getAnnotation(Keep.class), ReleaseKeyHolder.getReleaseKey()))
					b = true;
				else if (InitMode.PRIMARY.value().equals(InitSettings.currentMode()))
					b = true;
			}
		} catch (Exception e) {
		}
		return b;
	}

	private static boolean verifyKeepAnnotation(Object builder, Keep k, String key) {
		try {
			// If the class has no Keep annotation, k is null and the resulting exception is
			// caught, giving false.
			return k.value().equals(UtilMD5.MD5Encode(key + "." + UtilApp.packageName(), "UTF-8"));
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean verifyKeepMembersAnnotation(Object builder, KeepMembers k, String key) {
		try {
			return k.value().equals(UtilMD5.MD5Encode(key + "." + UtilApp.packageName(), "UTF-8"));
		} catch (Exception e) {
			return false;
		}
	}
}
