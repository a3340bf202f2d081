/*
 * Feeds a horizontal list of attachment thumbnails and has two modes. In show mode each row is one
 * Attach. Otherwise row 0 is an add tile and row n shows attachment n-1, so every lookup shifts by
 * one. Uploaded attachments load from their path as given, while all others load as local files.
 */
package com.talbeza.doctor.photo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talbeza.doctor.R;
import com.talbeza.utils.CtxUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 水平照片列表适配器
 */
public class HPhotoImgAdatper extends BaseAdapter {
	
	/** file前缀 */
	private static final String FILE_HEAD = "file://";
	/** 显示图片的布局 */
	private static final int VIEW_TYPE_SHOW = 0;
	/** 添加图片的布局 */
	private static final int VIEW_TYPE_ADD = 1;
	/** 类型总数 */
	private static final int COUNT_VIEW_TYPE_SHOW = 1;
	/** 类型总数 */
	private static final int COUNT_VIEW_TYPE_ADD = 2;

	/** imageloader */
	private ImageLoader imageLoader;
	/**
	 * Uses the same placeholder image while loading, for an empty URI and on failure, and caches
	 * results both in memory and on disk.
	 */
	private DisplayImageOptions options;
	/** 是否为显示列表  */
	private boolean isShow;
	/** 路径列表*/
	private List<Attach> paths;
	
	public HPhotoImgAdatper(boolean isShow,List<Attach> paths){
		this.isShow = isShow;
		this.paths = paths;
		this.imageLoader = ImageLoader.getInstance();
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}
	
	@Override
	public int getViewTypeCount() {
		// Show mode needs only the photo type, while add mode also needs the add tile, which gives
		// two types numbered 0 and 1.
		return isShow?COUNT_VIEW_TYPE_SHOW:COUNT_VIEW_TYPE_ADD;
	}
	
	@Override
	public int getItemViewType(int position) {
		if(!isShow && position==0){
			return VIEW_TYPE_ADD;
		}else{
			return VIEW_TYPE_SHOW;
		}
	}
	
	@Override
	public int getCount() {
		// With three attachments, show mode yields 3 rows and add mode yields 4.
		return isShow?paths.size():paths.size()+1;
	}

	@Override
	public Object getItem(int position) {
		if(isShow){
			return paths.get(position);
		}else{
			if(position==0){
				// The add tile has no attachment, so the Integer 0 is returned for it.
				return 0;
			}else{
				return paths.get(position-1);
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView = CtxUtils.inflate(R.layout.item_mdcrecd_img);
			holder = new ViewHolder();
			holder.picImage = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.hintImge = (ImageView) convertView.findViewById(R.id.iv_hint_cloud);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(getItemViewType(position)==VIEW_TYPE_ADD){
			holder.picImage.setImageResource(R.drawable.icon_pic_add);
			holder.hintImge.setVisibility(View.GONE);
		}else{
			// In add mode, position 2 maps to paths.get(1), skipping the add tile.
			Attach attach = isShow?paths.get(position):paths.get(position-1);
			if(attach.getId()>0){
				imageLoader.displayImage(attach.getPath(), holder.picImage, options);
				holder.hintImge.setVisibility(View.VISIBLE);
			}else{
				imageLoader.displayImage(FILE_HEAD+attach.getPath(), holder.picImage, options);
				holder.hintImge.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	private static class ViewHolder{
		private ImageView picImage;
		private ImageView hintImge;
	}

}
