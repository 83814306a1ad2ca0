/*
 * Full-screen photo viewer that pages through the fotoList argument, starting at the position
 * argument. It offers share, save and close actions from a floating menu. Share loads the current
 * photo as a bitmap, writes it to one fixed JPEG file on external storage, and opens a chooser for
 * it. When the chooser returns, onResult schedules removeTemporaryPhoto to delete that file. Save
 * instead hands the photo URL to the system DownloadManager.
 */
package br.com.ixnorio.davi.Fragments;

import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ixnorio.davi.Models.ItemFoto;
import br.com.ixnorio.davi.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import uk.co.senab.photoview.PhotoView;

@EFragment(R.layout.fragment_photo)
public class PhotoFragment extends Fragment {

	@FragmentArg
	ArrayList<ItemFoto> fotoList;

	@FragmentArg
	Integer position;

	/**
	 * Share and delete both use this single path, so each share overwrites the previous temporary
	 * file.
	 */
	private static final String tempFilePath = Environment
			.getExternalStorageDirectory() + File.separator + "kk_photo.jpg";

	/**
	 * Links the chooser started in shareClicked to onResult.
	 */
	private static final int SHARE_REQUEST_CODE = 1990;

	@ViewById
	ViewPager pager;

	@ViewById
	FloatingActionsMenu fabMenu;

	@AfterViews
	public void init() {
		// Keeps this fragment instance, and its argument fields, across configuration changes.
		setRetainInstance(true);

		pager.setAdapter(new PhotoAdapter());
		// Jumps to the photo that was tapped; position is unboxed here, so the argument must be
		// supplied.
		pager.setCurrentItem(position);
	}

	public void errorOnShare() {
		Toast.makeText(getActivity(), R.string.msg_foto_n_compartilhada, Toast.LENGTH_SHORT).show();
	}

	@Click
	public void shareClicked() {
		// get photo selected
		final ItemFoto selected = fotoList.get(pager.getCurrentItem());

		// get the image
		Glide.with(this)
				.load(selected.getImagemUrl())
				.asBitmap()
				.into(new SimpleTarget<Bitmap>() {

					@Override
					public void onResourceReady(Bitmap bitmap,
																			GlideAnimation anim) {
						if (bitmap == null) {
							Log.e("Bitmap", "nulo");
							errorOnShare();
						} else {
							Log.e("Bitmap", bitmap.getHeight() + " height");

							try {
								// save temporally
								File outputFile = new File(tempFilePath);
								FileOutputStream output = new FileOutputStream(
										outputFile);

								try {
									// Quality 100 writes the JPEG at maximum quality; closing in
									// finally releases the stream even if compress or flush fails.
									bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
											output);

									output.flush();
								} finally {
									output.close();
								}

								// share
								Intent share = new Intent(Intent.ACTION_SEND);
								share.setType("image/jpeg");
								share.putExtra(Intent.EXTRA_SUBJECT,
										getString(R.string.fab_menu_share_subject));
								share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_body_footer));
								// The extra stream points at the file just written, so the target
								// app reads it from external storage.
								share.putExtra(
										Intent.EXTRA_STREAM,
										Uri.fromFile(outputFile));
								startActivityForResult(Intent.createChooser(share,
																														getString(R.string.fab_menu_share_using)),
																								SHARE_REQUEST_CODE);
							} catch (IOException e1) {
								e1.printStackTrace();
								errorOnShare();
							}
						}
					}

				});

		fabMenu.collapse();
	}

	@OnActivityResult(SHARE_REQUEST_CODE)
	void onResult(int resultCode) {
		// Runs for every result code, so the file is removed whether the user shared or cancelled.
		removeTemporaryPhoto();
	}

	/**
	 * The three-second delay gives the receiving app time to open the file before it is deleted.
	 */
	@Background(delay = 3000)
	void removeTemporaryPhoto() {
		File file = new File(tempFilePath);
		file.delete();
	}

	@Click
	public void saveClicked() {
		// save image at background
		ItemFoto selected = fotoList.get(pager.getCurrentItem());

		DownloadManager downloadmanager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		// The system DownloadManager fetches the image URL itself and shows a notification when
		// the download completes.
		Uri uri = Uri.parse(selected.getImagemUrl());
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setTitle("Download");
		request.setDescription(getString(R.string.downloading_notification_text));
		request.setVisibleInDownloadsUi(true);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		downloadmanager.enqueue(request);

		fabMenu.collapse();
	}

	@Click
	public void closeClicked() {
		getActivity().finish();
	}

	public class PhotoAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough here.
			return view == object;
		}
		
		@Override
		public int getCount() {
			return fotoList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are inflated fresh for each position and removed in destroyItem, so no views
			// are reused.
			View frameLayout = getActivity().getLayoutInflater().inflate(R.layout.item_foto_big, null);

			LinearLayout gradient = (LinearLayout) frameLayout.findViewById(R.id.gradient_foto);

			// The gradient behind the caption is hidden when the description is empty, so
			// captionless photos show no dark band.
			if (fotoList.get(position).getDescricao().isEmpty()) {
				gradient.setVisibility(View.GONE);
			}

			PhotoView photoView = (PhotoView) frameLayout.findViewById(R.id.photo_big);

			Glide.with(PhotoFragment.this)
					.load(fotoList.get(position).getImagemUrl())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.fitCenter()
					.into(photoView);


			TextView descricaoFoto = (TextView) frameLayout.findViewById(R.id.photo_big_descricao);
			descricaoFoto.setText(fotoList.get(position).getDescricao());

			container.addView(frameLayout);
			return frameLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

}
