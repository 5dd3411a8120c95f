/*
 * Shows one full-size, center-cropped image and opens a detail screen for the associated id when
 * tapped. create packs the image address and the id into the arguments bundle, and onCreate reads
 * them back. onCreateView then builds the image view and its click handler from those fields.
 */
package cn.prinevel.view.circlepager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.prinevel.R;
import cn.prinevel.activity.homePage.entrepreneurship.FinancingActivity;
import cn.prinevel.utils.imageutil.ImageLoaderUtil;

/**
 * 画廊里的一页: 显示一个融资项目的封面图, 点击打开这个项目的详情(FinancingActivity, extra "id")。
 */
public class ItemFragment extends Fragment {

    private static final String ARG_IMAGE = "image";
    private static final String ARG_ID = "id";

    private String m_szImage;
    private String m_szId;

    /**
     * The values go in the arguments rather than in fields because the framework restores
     * arguments when it recreates the fragment through its no-argument constructor.
     */
    public static ItemFragment create(String image, String id) {
        ItemFragment fragment = new ItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE, image);
        args.putString(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments both fields stay null, and a click then sends a null id.
        if (args != null) {
            m_szImage = args.getString(ARG_IMAGE);
            m_szId = args.getString(ARG_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Hands the view, the image address and the startup mipmap resource to
        // ImageLoaderUtil.defaultImage.
        ImageLoaderUtil.defaultImage(imageView, m_szImage, R.mipmap.startup);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FinancingActivity.class);
                intent.putExtra("id", m_szId);
                startActivity(intent);
            }
        });
        return imageView;
    }
}
