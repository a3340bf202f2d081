/*
 * Holds one cached Mrsct item: annotated columns mapped by DBBeanUtils, plus an attachment list
 * kept outside the table. MdcCacheServer fills that list on read and writes it to the attachment
 * table on insert, linking each row by this item's id.
 */
package com.talbeza.doctor.db.recd;

import com.talbeza.doctor.db.utils.DBFiledAnnotation;
import com.talbeza.doctor.photo.Attach;

import java.util.ArrayList;
import java.util.List;

public class MrsctCache {

	@DBFiledAnnotation
	private int id;
	@DBFiledAnnotation
	private int mdcId;
	@DBFiledAnnotation
	private int cacheUrlId;
	@DBFiledAnnotation
	private String checkType;
	@DBFiledAnnotation
	private String operateDate;
	/**
	 * Not annotated, so it is not stored in this item's row; it lives in the attachment table.
	 */
	private List<AttachCache> photopaths;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCheckType() {
		return checkType;
	}

	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

	public List<AttachCache> getPhotopaths() {
		return photopaths;
	}

	public void setPhotopaths(List<AttachCache> photopaths) {
		this.photopaths = photopaths;
	}

	public int getMdcId() {
		return mdcId;
	}

	public void setMdcId(int mdcId) {
		this.mdcId = mdcId;
	}

	/**
	 * Copies id, mraid and path of each cached attachment into a new Attach, in list order.
	 * Photopaths must be set first, as query does; a null list fails here.
	 */
	public List<Attach> createAttaches() {
		List<Attach> attaches = new ArrayList<Attach>();
		for (AttachCache ac : getPhotopaths()) {
			Attach attach = new Attach();
			attach.setId(ac.getId());
			attach.setMraid(ac.getMraid());
			attach.setPath(ac.getPath());
			attaches.add(attach);
		}
		return attaches;
	}

	public int getCacheUrlId() {
		return cacheUrlId;
	}

	public void setCacheUrlId(int cacheUrlId) {
		this.cacheUrlId = cacheUrlId;
	}

}
