/*
 * Delivers delayed refresh messages to a PhotoCheckFrg that it holds only weakly, so a pending
 * message does nothing once the fragment is gone.
 */
package com.talbeza.doctor.photo;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class DelayHandler extends Handler{

	private WeakReference<PhotoCheckFrg> reference;
	
	private int id;
	
	public static final int MSG_REFRESH_LIST = 10;

	public DelayHandler(PhotoCheckFrg frg,int id){
		this.reference = new WeakReference<PhotoCheckFrg>(frg);
		this.id = id;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		PhotoCheckFrg frg = reference.get();
		if(frg == null){
			return;
		}
		
		// id is the fragment's offset, for example 2000, so only a message with what == 2010
		// refreshes that fragment.
		if(msg.what == (MSG_REFRESH_LIST + id)){
			frg.refreshList();
		}
	}
	
}
