/*
 * Shows a dropdown of media albums, each with a cover image, a name and a count, and reports the
 * chosen album's name and media list to a listener before closing. The constructor passes no items
 * to the parent and builds them from the album map before it installs the adapter, because the
 * adapter reads the shared items list. The popup spans the screen width, and its list is capped at
 * two thirds of the screen height.
 */
package com.mimeria.myxx.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.media.model.MediaInfo;
import com.mimeria.myxx.model.AlbumInfo;
import com.mimeria.myxx.util.FrescoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlbumPopup extends DropdownPopup implements AdapterView.OnItemClickListener {
    private AlbumSelectedListener listener;
    /**
     * Kept so a click can look up the full media list by album name, since items only holds
     * summaries.
     */
    private Map<String, List<MediaInfo>> albums;

    public AlbumPopup(Context context, Map<String, List<MediaInfo>> albums) {
        // Items start as null here and buildAlbums fills them on the next line, before any adapter
        // can read them.
        super(context, null);
        this.albums = albums;
        buildAlbums();
        setAdapter(new AlbumAdapter());
        setWidth(DensityUtil.getScreenWidth(context));
        setOnItemClickListener(this);
        // For example, a 1920 px tall screen gives a cap of 1280 px.
        limitListHeight((int) (DensityUtil.getScreenHeight(context) * 0.6666667F));
    }

    // One entry per non-empty album, using its first media item as cover.
    private void buildAlbums() {
        items = new ArrayList(albums.size());
        // Row order follows the map's key iteration order, so it depends on the map implementation
        // the caller passes.
        for (String albumName : albums.keySet()) {
            List<MediaInfo> list = albums.get(albumName);
            // Albums with a null or empty list are skipped, so row positions need not match map
            // positions. This is why a click looks albums up by name.
            if (list != null && list.size() > 0) {
                MediaInfo info = list.get(0);
                items.add(new AlbumInfo(albumName, list.size(), info.path));
            }
        }
    }

    public void setAlbums(Map<String, List<MediaInfo>> albums) {
        this.albums = albums;
        buildAlbums();
        // Installing a fresh adapter makes the list rebind every row from the rebuilt items.
        setAdapter(new AlbumAdapter());
    }

    public void setListener(AlbumSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes items directly, which matches the adapter because both read the
        // same list.
        AlbumInfo albumInfo = (AlbumInfo) items.get(position);
        if (listener != null) {
            listener.onAlbumSelected(albumInfo.name, albums.get(albumInfo.name));
        }
        // The popup closes even when no listener is set.
        dismiss();
    }

    public interface AlbumSelectedListener {
        void onAlbumSelected(String albumName, List<MediaInfo> mediaList);
    }

    private class AlbumAdapter extends DropdownItemAdapter <AlbumInfo>{
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumItemHolder holder = null;
            if (convertView == null) {
                holder = new AlbumItemHolder();
                // Each row's views are looked up once and kept in a holder on the view's tag, so
                // recycled rows skip findViewById.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_album_item, null);
                holder.cover = (SimpleDraweeView) convertView.findViewById(R.id.album_first_image);
                holder.name = (TextView) convertView.findViewById(R.id.album_name);
                holder.count = (TextView) convertView.findViewById(R.id.album_image_count);
                convertView.setTag(holder);
            } else {
                holder = (AlbumItemHolder) convertView.getTag();
            }
            AlbumInfo album = getItem(position);
            FrescoUtil.loadImage(holder.cover, FileUtils.toUri(album.coverPath));
            // Long album names are shortened with a limit of 15, and the count is formatted
            // through a string resource.
            holder.name.setText(StringUtil.truncate(album.name, 15));
            holder.count.setText(convertView.getContext().getString(R.string.album_image_count, album.count));
            return convertView;
        }
    }

    private class AlbumItemHolder {
        private SimpleDraweeView cover;
        private TextView name;
        private TextView count;
    }
}
