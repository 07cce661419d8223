package com.ixrorio.hsp.ui.view.profile;

/**
 * Shared constants for the image query and grid cell size.
 */
final class Config {
    static final String GridViewQueryProjection[];
    static final int GridViewCellSideLength = 150;
    static final String GridViewSortOrder;
    private static final int HardImageCacheCapacity = 300;
    private static final int ImageDecoderCount = 9;

    static
    {
        GridViewQueryProjection = (new String[] {
            "_id", "datetaken", "_data"
        });
        // Sorts on the second projected column, giving "datetaken desc", so newest images come
        // first.
        GridViewSortOrder = (new StringBuilder()).append(GridViewQueryProjection[1]).append(" desc").toString();
    }

    private Config() {
    }
}
