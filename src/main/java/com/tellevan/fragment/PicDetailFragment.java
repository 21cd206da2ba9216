package com.tellevan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.palmtrends_utils.R;
import com.tellevan.baseview.ImageDetailViewPager;
import com.tellevan.loadimage.ImageWorker;
import com.tellevan.loadimage.Utils;
import com.tellevan.part_activiy.PicInfoActivity;
import com.tellevan.zoom.GestureImageView;

/**
 * This fragment will populate the children of the ViewPager from {@link PicInfoActivity}.
 */
public class PicDetailFragment extends Fragment {
    /**
     * Under this key the arguments hold the image number string given to newInstance.
     */
    private static final String IMAGE_DATA_EXTRA = "resId";
    private String mImageNum;
    private GestureImageView mImageView;
    private ImageWorker mImageWorker;
	private PicInfoActivity mActivity;
	private ImageDetailViewPager mPager;

    /**
     * Factory method to generate a new instance of the fragment given an image number.
     *
     * @param imageNum The image num to load
     * @return A new instance of PicDetailFragment with imageNum extras
     */
    public static PicDetailFragment newInstance(String imageNum,ImageDetailViewPager pager,PicInfoActivity ac) {
        final PicDetailFragment f = new PicDetailFragment(pager,ac);
        final Bundle args = new Bundle();
        args.putString(IMAGE_DATA_EXTRA, imageNum);
        f.setArguments(args);
        return f;
    }

    /**
     * Used when the system re-creates the fragment; onCreateView then takes the pager and
     * activity it is shown in.
     */
    public PicDetailFragment() {
    }

    /**
     * Creates the fragment bound to the given pager and activity.
     */
    public PicDetailFragment(ImageDetailViewPager pager,PicInfoActivity ac) {
    	// Pager and activity are held only in fields; only the image number is put in the
    	// arguments. A re-created fragment finds them again in onCreateView.
    	mPager = pager;
    	mActivity = ac;
    }

    /**
     * Populate image number from extra, use the convenience factory method
     * {@link PicDetailFragment#newInstance(String, ImageDetailViewPager, PicInfoActivity)} to create this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the image number is an empty string.
        mImageNum = getArguments() != null ? getArguments().getString(IMAGE_DATA_EXTRA) : "";
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and locate the main ImageView

        final View v = inflater.inflate(R.layout.draw_detail_fragment, container, false);
        // The layout comes from one R class and the id from another; the layout must contain that
        // id, or mImageView is null and the next line throws.
        mImageView = (GestureImageView) v.findViewById(com.hot.shanghai.juyoujiazhengayi.R.id.imageView);
        if (mPager == null) {
            mPager = (ImageDetailViewPager) container;
            mActivity = (PicInfoActivity) getActivity();
        }
        mImageView.setViewPager(mPager);
        mImageView.setOnPageChangeCallback(mActivity);
        return v;
    }

    /**
     * This method will be invoked when the fragment is first created and having its UI drawn.
     * Here, we will load the requested image view into the ImageView of the fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The image loads only when hosted by PicInfoActivity, through its static shared worker,
        // which must be set before this runs.
        if (PicInfoActivity.class.isInstance(getActivity())) {
            final PicInfoActivity activity = (PicInfoActivity) getActivity();
            mImageWorker = PicInfoActivity.mImageWorker;
            mImageWorker.loadImage(mImageNum, mImageView);
        }

        // Pass clicks on the ImageView to the parent activity to handle
        if (View.OnClickListener.class.isInstance(getActivity()) && Utils.hasActionBar()) {
            mImageView.setOnClickListener((View.OnClickListener) getActivity());
        }
    }

    /**
     * Cancels work and sets the bitmap to null in the ImageView.
     */
    public void cancelWork() {
        // Call at most once and only after onCreateView: mImageView is null before the view exists
        // and after this method returns.
        ImageWorker.cancelWork(mImageView);
        mImageView.setImageDrawable(null);
        mImageView = null;
    }
}
