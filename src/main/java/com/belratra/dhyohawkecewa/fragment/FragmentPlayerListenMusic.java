package com.belratra.dhyohawkecewa.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belratra.dhyohawkecewa.MusicPlayerActivity;
import com.belratra.dhyohawkecewa.dataMng.MusicDataMng;
import com.belratra.dhyohawkecewa.dataMng.TotalDataManager;
import com.belratra.dhyohawkecewa.object.TrackObject;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Now playing: the turning artwork, title, artist and a favourite toggle.
 */
public class FragmentPlayerListenMusic extends Fragment {

	private ImageView mImgSong;
	private TextView mTvTitle;
	private TextView mTvArtist;
	private CheckBox mCbFavorite;
	private ObjectAnimator mRotation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout mLayout = new LinearLayout(getActivity());
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mImgSong = new ImageView(getActivity());
		mTvTitle = new TextView(getActivity());
		mTvArtist = new TextView(getActivity());
		mCbFavorite = new CheckBox(getActivity());
		mCbFavorite.setText("Favourite");
		mCbFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrackObject mTrackObject = MusicDataMng.getInstance().getCurrentTrackObject();
				if (mTrackObject != null) {
					boolean isFavorite = TotalDataManager.getInstance().toggleFavorite(getActivity(), mTrackObject.getId());
					((MusicPlayerActivity) getActivity()).startUpdateFavorite(isFavorite ? 1 : 0);
				}
			}
		});
		mLayout.addView(mImgSong, 400, 400);
		mLayout.addView(mTvTitle);
		mLayout.addView(mTvArtist);
		mLayout.addView(mCbFavorite);
		mRotation = ObjectAnimator.ofFloat(mImgSong, "rotation", 0f, 360f);
		mRotation.setDuration(10000);
		mRotation.setRepeatCount(ObjectAnimator.INFINITE);
		mRotation.setInterpolator(null);
		updateInformation();
		return mLayout;
	}

	public void updateInformation() {
		TrackObject mTrackObject = MusicDataMng.getInstance().getCurrentTrackObject();
		if (mImgSong == null || mTrackObject == null) {
			return;
		}
		mTvTitle.setText(mTrackObject.getTitle());
		mTvArtist.setText(mTrackObject.getArtist());
		ImageLoader.getInstance().displayImage(mTrackObject.getArtworkUri(), mImgSong,
				((MusicPlayerActivity) getActivity()).mImgDisplayOptions);
		updateFavorite();
		mRotation.start();
	}

	public void resetRotation(boolean isReset) {
		if (mRotation != null) {
			mRotation.cancel();
			if (isReset) {
				mImgSong.setRotation(0);
			}
		}
	}

	public void updateFavorite() {
		TrackObject mTrackObject = MusicDataMng.getInstance().getCurrentTrackObject();
		if (mCbFavorite != null && mTrackObject != null) {
			mCbFavorite.setChecked(TotalDataManager.getInstance().isFavorite(mTrackObject.getId()));
		}
	}
}
