/*
 * Callback that receives the unread messages after MsgDBServer syncs with the cloud.
 */
package com.talbeza.doctor.db.msg;

import java.util.List;

public interface MsgObserver {
	public void update(List<Msg> msgs);
}
