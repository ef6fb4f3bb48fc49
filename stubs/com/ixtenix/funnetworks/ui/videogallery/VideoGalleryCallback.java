// Stand-in for the maker's video gallery callback.
package com.ixtenix.funnetworks.ui.videogallery;

public interface VideoGalleryCallback {
    void onVideoGalleryStart();

    void onVideoGalleryFinish();
}
