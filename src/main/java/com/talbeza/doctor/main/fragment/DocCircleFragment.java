/*
 * Hosts the community list inside this fragment's content area and adds a header button that opens
 * a topic-posting screen. When the view is created, a new HealCommunityFragment is placed into the
 * content container through the activity's fragment manager under a fixed tag. The button reads
 * that fragment's tabs and passes them to PublicTopicActivity. When the posting screen returns
 * RESULT_OK, the community fragment is replaced with a fresh instance so the list is rebuilt.
 */
package com.talbeza.doctor.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talbeza.doctor.R;
import com.talbeza.doctor.circle.TabCategory;
import com.talbeza.doctor.circle.community.HealCommunityFragment;
import com.talbeza.doctor.circle.community.PublicTopicActivity;
import com.talbeza.utils.CtxUtils;

import java.util.ArrayList;

public class DocCircleFragment extends Fragment {

	private HealCommunityFragment communityFragment;
	/**
	 * Tag used by both replace calls, so the instance created after a post carries the same tag as
	 * the first one.
	 */
	private static final String FRAGMENT_COMMUNITY = "FRAGMENT_COMMUNITY";
	/**
	 * Request code that onActivityResult matches to tell a returning topic screen apart from other
	 * results.
	 */
	protected static final int TOPIC_NEW_REQUEST = 200;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return CtxUtils.inflate(R.layout.fragment_doc_circle);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		TextView titleText = (TextView) view.findViewById(R.id.tv_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("医生圈");

		ImageView rightImage = (ImageView) view.findViewById(R.id.iv_right);
		rightImage.setImageResource(R.drawable.ic_menu_share);
		rightImage.setVisibility(View.VISIBLE);

		FragmentTransaction fragmentTransaction = getActivity()
				.getSupportFragmentManager().beginTransaction();

		communityFragment = new HealCommunityFragment();

		// replace rather than add, so whatever is already in rl_content is removed first; this
		// runs again on every view creation.
		fragmentTransaction.replace(R.id.rl_content, communityFragment,
				FRAGMENT_COMMUNITY);
		fragmentTransaction.commit();
		rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<TabCategory> tabs = (ArrayList<TabCategory>) communityFragment
						.getTabs();
				// Tabs are null until the community fragment has them, and in that case the click
				// opens nothing rather than a posting screen with no categories.
				if (tabs == null) {
					return;
				}
				Intent intent = new Intent(getActivity(),
						PublicTopicActivity.class);
				intent.putParcelableArrayListExtra("tabs", tabs);
				// Started from this fragment rather than its activity, so the result is delivered
				// to this fragment's onActivityResult.
				startActivityForResult(intent, TOPIC_NEW_REQUEST);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TOPIC_NEW_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				FragmentTransaction fragmentTransaction = getActivity()
						.getSupportFragmentManager().beginTransaction();

				// A new instance replaces the old one under the same tag, which reloads the list
				// so a just-posted topic can appear. The field is updated so later clicks read
				// tabs from the new instance.
				communityFragment = new HealCommunityFragment();

				fragmentTransaction.replace(R.id.rl_content, communityFragment,
						FRAGMENT_COMMUNITY);
				fragmentTransaction.commit();
			}
		}
	}

}
