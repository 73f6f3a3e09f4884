package com.rallalio.manicure.ui.picpreview;

import android.animation.ObjectAnimator;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rallalio.manicure.R;
import com.rallalio.manicure.databinding.FragmentPicPreviewBinding;
import com.rallalio.manicure.widget.BlurTransformation;
import com.rallalio.mylibrary.base.BaseFragment;
import com.rallalio.mylibrary.util.SPUtils;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 * Use the {@link PicturePreFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PicturePreFragment extends BaseFragment<FragmentPicPreviewBinding> {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Bundle key for the page index; the page index is stored in the field named position.
     */
    private static final String ARG_POSITION = "position";


    private int id;
    private int position;
    private ObjectAnimator animator1;

    private String url;


    public PicturePreFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param url   Parameter 1.
     * @return A new instance of fragment PicturePreFragment.
     */
    public static PicturePreFragment newInstance(String url, int id,int position) {
        PicturePreFragment fragment = new PicturePreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, url);
        args.putInt(ARG_PARAM2, id);
        args.putInt(ARG_POSITION,position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values come from the arguments Bundle so they survive fragment recreation; instances
        // must be built through newInstance.
        if (getArguments() != null) {
            url = getArguments().getString(ARG_PARAM1);
            id = getArguments().getInt(ARG_PARAM2);
            position = getArguments().getInt(ARG_POSITION);
        }
    }

    @Override
    protected void init() {
        // Only the part before "?" is loaded, the same URL the dialog downloads. url must be
        // non-null here.
        String[] path = url.split("\\?");
        if(SPUtils.isVip(requireActivity())){
            Glide.with(getContext()).load(path[0]).placeholder(R.mipmap.img_place_holder).into(binding.image);
        }else{
            // non-members see pictures from index 8 on blurred
            if(position>=8){
                // Index 8 is the same threshold at which HomeDetailDialog hides the action bar for
                // non-VIP users.
                Glide.with(getContext()).load(path[0]).
                        placeholder(R.mipmap.img_place_holder).
                        apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 1))).
                        into(binding.image);
            }else{
                Glide.with(getContext()).load(path[0]).placeholder(R.mipmap.img_place_holder).into(binding.image);
            }
        }
    }
}
