package com.mivorio.dev881393.app1019145;

/**
 * Receives the position of a photo that was tapped.
 */
public interface PhotoClickListener {
    void onPhotoClick(int position);
}
