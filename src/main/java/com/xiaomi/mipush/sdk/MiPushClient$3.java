/*
 * Builds a client info update message and hands it to ao for delivery as a Notification, unless
 * the early checks stop it; the message's extras map collects a combined identifier string and an
 * optional space id.
 */
package com.xiaomi.mipush.sdk;

import android.text.TextUtils;

import com.xiaomi.push.az;
import com.xiaomi.push.bo;
import com.xiaomi.push.hh;
import com.xiaomi.push.hr;
import com.xiaomi.push.ig;
import com.xiaomi.push.service.bd;

import java.util.HashMap;

final class MiPushClient$3
  implements Runnable
{
  @Override
  public void run()
  {
    // Nothing is sent when j.d_3() is true, or when i.c gives null and az reports false.
    if ((com.xiaomi.push.j.d_3()) || ((com.xiaomi.push.i.c(MiPushClient.sContext) == null) && (!az.a(MiPushClient.sContext).a()))) {
      return;
    }
    // Sends a client info update carrying the hashed device identifiers
    ig clientInfoMessage = new ig();
    clientInfoMessage.b(b.a_4(MiPushClient.sContext).a_5());
    clientInfoMessage.c(hr.ClientInfoUpdate.a_4);
    clientInfoMessage.a(bd.a());
    clientInfoMessage.a(new HashMap());
    String imeiMd5 = "";
    String idValue = com.xiaomi.push.i.c(MiPushClient.sContext);
    if (!TextUtils.isEmpty(idValue)) {
      // The value stored is the bo.a result, not the raw i.c value.
      imeiMd5 = "" + bo.a(idValue);
    }
    idValue = com.xiaomi.push.i.e(MiPushClient.sContext);
    // The i.e value is appended only after a non-empty hashed part, giving "hash,value"; on its
    // own it is dropped.
    if ((!TextUtils.isEmpty(imeiMd5)) && (!TextUtils.isEmpty(idValue))) {
      imeiMd5 = imeiMd5 + "," + idValue;
    }
    if (!TextUtils.isEmpty(imeiMd5)) {
      clientInfoMessage.a_5().put("imei_md5", imeiMd5);
    }
    // az gets the extras map before space_id is added.
    az.a(MiPushClient.sContext).a(clientInfoMessage.a_5());
    int spaceId = com.xiaomi.push.i.a();
    // A negative id is left out of the map.
    if (spaceId >= 0) {
      clientInfoMessage.a_5().put("space_id", Integer.toString(spaceId));
    }
    ao.a(MiPushClient.sContext).a(clientInfoMessage, hh.Notification, false, null);
  }
}
