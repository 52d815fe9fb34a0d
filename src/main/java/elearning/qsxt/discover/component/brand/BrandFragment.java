/*
 * Shows one brand image. newInstance stores the Image in the arguments under "brandParam". Once
 * the view exists, onViewCreated calls loadImage, which reads the Image back and cross-fades its
 * URL into imageView. Nothing loads when the argument is null or its URL is empty.
 */
package elearning.qsxt.discover.component.brand;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.obrario.libcommon.fragments.BaseFragment;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import elearning.bean.response.component.Image;

/**
 * 品牌秀，单一图片
 *
 */
public class BrandFragment extends BaseFragment {

    public static BrandFragment newInstance(Image brand) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("brandParam", brand);
        BrandFragment brandFragment = new BrandFragment();
        brandFragment.setArguments(bundle);
        return brandFragment;
    }

    /**
     * Set by BrandFragment_ViewBinding from the layout, and must be bound before loadImage runs.
     */
    ImageView imageView;

    @Override
    protected int getLayoutId() {
        return 2131493208;
    }

    private void loadImage() {
        // Reads the bundle that newInstance attaches.
        Image data = (Image) getArguments().get("brandParam");

        if (data != null && !TextUtils.isEmpty(data.getImageUrl())) {
            DrawableTypeRequest builder = Glide.with(getActivity()).load(data.getImageUrl());
            // The cross-fade is set on the request before into() starts the load.
            builder.crossFade();
            builder.into(imageView);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadImage();
    }
}
