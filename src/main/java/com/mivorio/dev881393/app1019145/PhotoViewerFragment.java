/*
 * Builds a viewer page from its arguments. The texts are set directly and the photo comes from
 * CaptionStore. Caption visibility goes through setCaptionVisible, so the arguments and the view
 * stay in step. The store is passed in by newInstance but can't go into the Bundle, so a page the
 * system recreates finds it null and fetches the process's store.
 */
package com.mivorio.dev881393.app1019145;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption. The caption's visibility is kept
 * in the arguments, so that a page restored with the activity shows it as it was.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private CaptionStore captionStore;
    private View captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionVisible, CaptionStore captionStore) {
        Bundle arguments = new Bundle();
        arguments.putString(ASSET_PATH, assetPath);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(arguments);
        // This is a plain field, so it is lost when the system recreates the fragment, and
        // onCreateView then refills it.
        fragment.captionStore = captionStore;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) page.findViewById(R.id.title)).setText(arguments.getString(TITLE));
        TextView caption = page.findViewById(R.id.caption);
        caption.setText(arguments.getString(CAPTION));
        captionView = caption;
        // No animation is used when a page is first built, only when the user toggles the caption.
        setCaptionVisible(arguments.getBoolean(CAPTION_VISIBLE), false);

        ImageView photo = page.findViewById(R.id.photo);
        // The viewer's context menu: wallpaper and share.
        getActivity().registerForContextMenu(photo);
        if (captionStore == null) {
            // A page restored with the activity.
            captionStore = CaptionStore.getInstance(getActivity());
        }
        String path = arguments.getString(ASSET_PATH);
        // The tag must name the path before loading, so that ImageLoadCallback accepts the decoded
        // photo for this view.
        photo.setTag(path);
        BitmapDrawable drawable = captionStore.loadDrawable(path, new ImageLoadCallback(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cached photo needs no callback, so the tag stops naming a pending path.
            photo.setTag(null);
        }
        return page;
    }

    public void setCaptionVisible(boolean visible, boolean animated) {
        // The arguments are written first, even when no view exists yet or any more. The next
        // onCreateView, including one after the activity is recreated, then shows the same state.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        // Before onCreateView, only the stored state changes.
        if (captionView != null) {
            if (animated) {
                // The fade only animates. The visibility set next is what hides or shows the
                // caption.
                captionView.startAnimation(AnimationUtils.loadAnimation(captionView.getContext(),
                        visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
