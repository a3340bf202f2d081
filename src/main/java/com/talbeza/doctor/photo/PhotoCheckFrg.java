/*
 * Shows a titled horizontal strip of attachments and, outside show mode, lets the user pick local
 * photos and remove attachments. paths is one list shared with the adapter, so changes made in
 * onActivityResult appear only after refreshList runs, which DelayHandler triggers 500 ms later.
 * Each instance adds an offset of index times 1000 to its request codes and its message code. This
 * lets several of these fragments in one screen tell their own results apart.
 */
package com.talbeza.doctor.photo;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseFrg;
import com.talbeza.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片查看或者选择控件
 */
public class PhotoCheckFrg extends BaseFrg {
	// 当前未上传的照片路径记录以及已上传的照片路径记录
	private ArrayList<Attach> paths;

	// 界面控件
	private TextView titleText;
	private HorizontalListView hListView;

	// 适配器
	private HPhotoImgAdatper adatper;

	private String title;
	private boolean isShow;

	/**
	 * Upper limit on the number of attachments in paths, counting uploaded and local ones
	 * together.
	 */
	private static final int MAX_PIC = 10;

	private final int requestCheckPhoto;
	private static final int REQUEST_CHECK_PHOTO = 102;
	private final int requestShowPhoto;
	private static final int REQUEST_SHOW_PHOTO = 103;

	private DelayHandler handler;

	private int msgWhatOffset;

	/**
	 * 创建照片选择控件
	 * 
	 * @param title
	 *            标题
	 * @param index
	 *            索引
	 */
	public PhotoCheckFrg() {
		this(null, 0, false);
	}

	public PhotoCheckFrg(String title, int index, boolean isShow) {
		super();
		this.title = title;
		this.isShow = isShow;
		// With index 2 the offset is 2000, so the request codes become 2102 and 2103 and the
		// refresh message code becomes 2010.
		msgWhatOffset = index * 1000;
		requestCheckPhoto = REQUEST_CHECK_PHOTO + msgWhatOffset;
		requestShowPhoto = REQUEST_SHOW_PHOTO + msgWhatOffset;
		handler = new DelayHandler(this, msgWhatOffset);
		paths = new ArrayList<Attach>();
	}

	@Override
	public void initView(View view) {
		titleText = (TextView) view.findViewById(R.id.tv_name);
		hListView = (HorizontalListView) view.findViewById(R.id.hlv_record);
	}

	@Override
	public void fillData() {
		titleText.setText(title);
		adatper = new HPhotoImgAdatper(isShow, paths);
		hListView.setAdapter(adatper);
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!isShow) {
					if (position == 0) {
						showAllPics(); // 如果是添加照片的那个
					} else {
						// Row 0 is the add tile, so row n opens attachment n-1 with the delete
						// button enabled.
						showPhoto(position - 1, true); // 减去添加按钮
					}
				} else {
					showPhoto(position, false);
				}
			}

		});
	}

	/**
	 * 显示所有照片
	 */
	private void showAllPics() {
		if (paths.size() >= MAX_PIC) {
			showToast("最多选择" + MAX_PIC + "张照片");
			return;
		}

		Intent intent = new Intent(getActivity(), PhotosActivity.class);
		// 过滤出本地未上传的照片
		ArrayList<String> list = new ArrayList<String>();
		for (Attach attach : paths) {
			if (attach.getId() == Attach.TYPE_LOCAL) {
				list.add(attach.getPath());
			}
		}
		// The picker replaces all local photos, so only uploaded ones use up the limit. With 3
		// uploaded and 2 local, max is 10 - 5 + 2 = 7.
		intent.putExtra("max", MAX_PIC - paths.size()
				+ list.size());
		intent.putStringArrayListExtra("checked_paths", list);
		startActivityForResult(intent, requestCheckPhoto);
	}

	/**
	 * 显示所选照片
	 * 
	 * @param i
	 *            所选照片索引
	 * @param isShowDel
	 *            是否显示删除按钮
	 */
	public void showPhoto(int i, boolean isShowDel) {
		Intent intent = new Intent(getActivity(), ShowPhotoActivity.class);
		// The whole list is sent along with the index of the tapped item.
		intent.putParcelableArrayListExtra("photo_attachs", paths);
		intent.putExtra("position", i);
		intent.putExtra("show_del", isShowDel);
		startActivityForResult(intent, requestShowPhoto);
	}

	/**
	 * 刷新列表
	 */
	public void refreshList() {
		adatper.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 添加图片后返回的值
		if (requestCode == requestCheckPhoto) {
			// Results other than RESULT_OK leave paths unchanged.
			if (getActivity().RESULT_OK == resultCode) {
				List<String> urls = data
						.getStringArrayListExtra("checked_urls");

				// 遍历删除之前读取的本地图片
				List<Attach> ls = new ArrayList<Attach>();
				// Uploaded attachments stay in place. The previous local selection is dropped and
				// replaced in full by the returned URLs, which are appended after the uploaded
				// ones with id TYPE_LOCAL.
				for (Attach attach : paths) {
					if (attach.getId() == Attach.TYPE_LOCAL) {
						ls.add(attach);
					}
				}
				paths.removeAll(ls);

				// 添加最新读取的本地图片
				for (String url : urls) {
					Attach attach = new Attach();
					attach.setId(Attach.TYPE_LOCAL);
					attach.setPath(url);
					paths.add(attach);
				}
				Message message = Message.obtain();
				message.what = (DelayHandler.MSG_REFRESH_LIST + msgWhatOffset);
				// The refresh is posted with a 500 ms delay instead of being called directly, and
				// the handler drops it if the fragment has been collected.
				handler.sendMessageDelayed(message, 500);
			}
		} // 查看图片后返回的值
		if (requestCode == requestShowPhoto) {
			if (getActivity().RESULT_OK == resultCode) {
				List<Attach> delAttachs = data
						.getParcelableArrayListExtra("del_attachs");

				//遍历删除当前要删除的 
				List<Attach> ls = new ArrayList<Attach>();
				for (Attach delAttach : delAttachs) {
					for(Attach attach : paths){
						// Matching is by path, so every entry whose path equals a returned one is
						// removed, whether uploaded or local.
						if(delAttach.getPath().equals(attach.getPath())){
							ls.add(attach);
						}
					}
				}
				paths.removeAll(ls);
				
				Message message = Message.obtain();
				message.what = (DelayHandler.MSG_REFRESH_LIST + msgWhatOffset);
				handler.sendMessageDelayed(message, 500);
			}
		}
	}

	public List<Attach> getPaths() {
		return paths;
	}
	
	/**
	 * Appends to the shared list without refreshing the adapter.
	 */
	public void addPaths(List<Attach> paths){
		this.paths.addAll(paths);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.frg_mdc_photo_check;
	}

}
