/*
 * Gathers the resource ids the video player uses into the nested classes Layout, Id, Drawable and
 * Color, which mirror the groups of the app's R class. Each field is an int id, not the resource
 * itself, so code still has to turn it into a view, a drawable or a color through a Context. The
 * groups are separate namespaces, so the same field name can appear in two of them with different
 * values.
 */
package com.mimeria.videoplayer;

/**
 * 视频播放(videoplayer)相关的资源 ID。
 */
public final class VideoPlayerResources {
    /**
     * Each constant aliases an id from the app's R class, so the player code depends on these
     * names and not on com.mimeria.myxx.R directly. Renaming or deleting a resource in the app
     * means updating the matching line here, or the build fails.
     */
    public static final class Layout {
        /**
         * Layout ids are what LayoutInflater.inflate or setContentView expect. They are not view
         * ids and mean nothing to findViewById.
         */
        public static final int video_controller_layout                        = com.mimeria.myxx.R.layout.video_controller_layout;
        public static final int video_play_indicator_layout                    = com.mimeria.myxx.R.layout.video_play_indicator_layout;
        public static final int video_texture_view_layout                      = com.mimeria.myxx.R.layout.video_texture_view_layout;
    }

    /**
     * View ids are looked up with findViewById inside an inflated layout, and the lookup returns
     * null when that layout does not contain the id.
     */
    public static final class Id {
        /**
         * Each alias keeps the exact name of its R.id field, so a text search for the name finds
         * both the alias and the resource.
         */
        public static final int center                                         = com.mimeria.myxx.R.id.center;
        public static final int centerCrop                                     = com.mimeria.myxx.R.id.centerCrop;
        public static final int centerInside                                   = com.mimeria.myxx.R.id.centerInside;
        public static final int fitCenter                                      = com.mimeria.myxx.R.id.fitCenter;
        public static final int fitEnd                                         = com.mimeria.myxx.R.id.fitEnd;
        public static final int fitStart                                       = com.mimeria.myxx.R.id.fitStart;
        public static final int fitXY                                          = com.mimeria.myxx.R.id.fitXY;
        public static final int focusCrop                                      = com.mimeria.myxx.R.id.focusCrop;
        /**
         * There are four numbered indicator ids. A fifth indicator item needs a fifth alias
         * written here by hand, because nothing generates these lines.
         */
        public static final int indicator_item_1                               = com.mimeria.myxx.R.id.indicator_item_1;
        public static final int indicator_item_2                               = com.mimeria.myxx.R.id.indicator_item_2;
        public static final int indicator_item_3                               = com.mimeria.myxx.R.id.indicator_item_3;
        public static final int indicator_item_4                               = com.mimeria.myxx.R.id.indicator_item_4;
        public static final int item_textview_id                               = com.mimeria.myxx.R.id.item_textview_id;
        public static final int none                                           = com.mimeria.myxx.R.id.none;
        public static final int texture_view                                   = com.mimeria.myxx.R.id.texture_view;
        public static final int tv_play_time                                   = com.mimeria.myxx.R.id.tv_play_time;
        public static final int video_center_play_button                       = com.mimeria.myxx.R.id.video_center_play_button;
        public static final int video_center_replay_button                     = com.mimeria.myxx.R.id.video_center_replay_button;
        public static final int video_cover_view                               = com.mimeria.myxx.R.id.video_cover_view;
        public static final int video_expand_button                            = com.mimeria.myxx.R.id.video_expand_button;
        public static final int video_load_progress_bar                        = com.mimeria.myxx.R.id.video_load_progress_bar;
        public static final int video_play_button                              = com.mimeria.myxx.R.id.video_play_button;
        public static final int video_play_seek_bar                            = com.mimeria.myxx.R.id.video_play_seek_bar;
        /**
         * Id.video_play_time and Drawable.video_play_time share a name but read different R
         * entries, so the group prefix always has to be written out.
         */
        public static final int video_play_time                                = com.mimeria.myxx.R.id.video_play_time;
    }

    /**
     * Drawable ids are loaded with setImageResource, setBackgroundResource or getDrawable. Passing
     * one to a method that expects a color int still compiles but gives the wrong result.
     */
    public static final class Drawable {
        public static final int thumb                                          = com.mimeria.myxx.R.drawable.thumb;
        public static final int video_expand                                   = com.mimeria.myxx.R.drawable.video_expand;
        public static final int video_indicator_item                           = com.mimeria.myxx.R.drawable.video_indicator_item;
        public static final int video_loading                                  = com.mimeria.myxx.R.drawable.video_loading;
        public static final int video_loading_progress_bar                     = com.mimeria.myxx.R.drawable.video_loading_progress_bar;
        public static final int video_pause                                    = com.mimeria.myxx.R.drawable.video_pause;
        public static final int video_play                                     = com.mimeria.myxx.R.drawable.video_play;
        public static final int video_play_center                              = com.mimeria.myxx.R.drawable.video_play_center;
        public static final int video_play_icon                                = com.mimeria.myxx.R.drawable.video_play_icon;
        public static final int video_play_progress_bar                        = com.mimeria.myxx.R.drawable.video_play_progress_bar;
        public static final int video_play_time                                = com.mimeria.myxx.R.drawable.video_play_time;
        public static final int video_progress_bar                             = com.mimeria.myxx.R.drawable.video_progress_bar;
        public static final int video_progress_thumb                           = com.mimeria.myxx.R.drawable.video_progress_thumb;
        public static final int video_replay_icon                              = com.mimeria.myxx.R.drawable.video_replay_icon;
        public static final int video_shrink                                   = com.mimeria.myxx.R.drawable.video_shrink;
    }

    /**
     * These are color resource ids, not ARGB values, so the real color has to be read with
     * getColor or ContextCompat.getColor. Handing the id straight to setBackgroundColor would
     * paint whatever ARGB the id number happens to encode.
     */
    public static final class Color {
        /**
         * The nested class is named Color, so a file that also imports android.graphics.Color has
         * to qualify one of the two.
         */
        public static final int default_bg                                     = com.mimeria.myxx.R.color.default_bg;
        public static final int divider_color                                  = com.mimeria.myxx.R.color.divider_color;
        public static final int normal_color                                   = com.mimeria.myxx.R.color.normal_color;
        public static final int place_holder                                   = com.mimeria.myxx.R.color.place_holder;
        public static final int progress                                       = com.mimeria.myxx.R.color.progress;
        public static final int progress_bg                                    = com.mimeria.myxx.R.color.progress_bg;
        public static final int select_color                                   = com.mimeria.myxx.R.color.select_color;
        public static final int video_controller_background                    = com.mimeria.myxx.R.color.video_controller_background;
        public static final int video_progress_bg                              = com.mimeria.myxx.R.color.video_progress_bg;
        public static final int video_progress_first                           = com.mimeria.myxx.R.color.video_progress_first;
        public static final int video_progress_second                          = com.mimeria.myxx.R.color.video_progress_second;
        public static final int white                                          = com.mimeria.myxx.R.color.white;
    }
}
