/*
 * Developer screen for switching between server host configurations and viewing build information.
 * Host entries come from the LocalConfigLoader singleton and are shown in a list dialog through
 * HostAdapter. Tapping an inactive entry selects it, saves, logs out and restarts the app, and a
 * long press on an inactive entry offers to delete it. A separate dialog collects fields for a new
 * inactive entry and saves it. Build and git info are read as text from bundled assets and shown
 * in an alert dialog when non-empty.
 */
package com.mimeria.myxx.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.IoUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.config.LocalConfigLoader;
import com.mimeria.myxx.config.model.ConfigEntry;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.ListDialog;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class DeveloperToolActivity extends ForegroundTrackingActivity {
  /**
   * Kept as a field so the delete confirmation, created later inside a listener, can refresh the
   * same list.
   */
  private HostAdapter hostAdapter;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_developer_tool);
  }
  
  public void onChangeHostClick(View v) {
    final List<ConfigEntry> entries = LocalConfigLoader.getInstance().getEntries();
    // With no entries, no dialog opens at all.
    if (entries == null || entries.size() == 0) {
      return;
    }
    
    // The adapter holds the same list object that the click listeners index and remove from, so
    // positions match the rows shown.
    hostAdapter = new HostAdapter(entries);
    ListDialog listDialog = new ListDialog(this);
    listDialog.setListAdapter(hostAdapter);
    listDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConfigEntry newEntry = entries.get(position);
        LocalConfigLoader localConfigLoader = LocalConfigLoader.getInstance();
        // Tapping the already active entry does nothing; logout and restart follow the save, so
        // the app restarts logged out with the new selection stored.
        if (!newEntry.isActive()) {
          localConfigLoader.select(newEntry);
          localConfigLoader.save();
          LoginManager.getInstance().logout();
          ActivityNavigator.restartApp(DeveloperToolActivity.this);
        }
      }
    });
    listDialog.setItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        ConfigEntry entry = entries.get(position);
        // The active entry cannot be deleted; a long press on it shows nothing.
        if (!entry.isActive()) {
          GeneralDialog dialog = new GeneralDialog(DeveloperToolActivity.this);
          dialog.setTitleRes(R.string.delete_host_string);
          dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              if (which == DialogInterface.BUTTON_POSITIVE) {
                // Removes by the position captured at the long press, redraws the list, then
                // persists the shortened list.
                entries.remove(position);
                hostAdapter.notifyDataSetChanged();
                LocalConfigLoader.getInstance().save();
              }
            }
          });
          ToastUtil.showDialog(dialog);
        }
        return false;
      }
    });
    ToastUtil.showDialog(listDialog);
  }
  
  /**
   * List adapter that draws each entry's description and its web, web event and server hosts,
   * marking the active one.
   */
  private static class HostAdapter extends BaseAdapter {
    private List<ConfigEntry> hosts;
    
    public HostAdapter(List<ConfigEntry> hosts) {
      this.hosts = hosts;
    }

    @Override
    public int getCount() {
      return hosts.size();
    }

    @Override
    public Object getItem(int position) {
      return getHost(position);
    }
    
    public ConfigEntry getHost(int position) {
      return hosts.get(position);
    }

    @Override
    public long getItemId(int position) {
      // The row position doubles as the item id.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      HostViewHolder holder = null;
      // Views are inflated and looked up only for a new row; recycled rows reuse the holder stored
      // in their tag.
      if (convertView == null) {
        holder = new HostViewHolder();
        convertView = View.inflate(AppContext.getInstance(),
            R.layout.layout_host_pickup_item, null);
        holder.descriptionView = (TextView) convertView.findViewById(R.id.host_description);
        holder.webView = (TextView) convertView.findViewById(R.id.web_host);
        holder.webEventView = (TextView) convertView.findViewById(R.id.web_event_host);
        holder.serverView = (TextView) convertView.findViewById(R.id.server_host);
        holder.activeImageView = (ImageView) convertView.findViewById(R.id.host_active_image);
        convertView.setTag(holder);
      } else {
        holder = (HostViewHolder) convertView.getTag();
      }
      
      ConfigEntry entry = getHost(position);
      holder.descriptionView.setText(entry.getDescription());
      holder.webView.setText(entry.getWebHost());
      holder.webEventView.setText(entry.getWebEventHost());
      holder.serverView.setText(entry.getServerHost());
      
      if (entry.isActive()) {
        holder.activeImageView.setVisibility(View.VISIBLE);
      } else {
        // INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned whether or not
        // they are active.
        holder.activeImageView.setVisibility(View.INVISIBLE);
      }
      
      return convertView;
    }
    
    /**
     * Caches a row's child views so the lookups run once per inflated row.
     */
    private static class HostViewHolder {
      public TextView descriptionView;
      public TextView webView;
      public TextView webEventView;
      public TextView serverView;
      public ImageView activeImageView;
    }
  }
  
  public void onAddHostClick(View v) {
    GeneralDialog dialog = new GeneralDialog(this);
    
    View content = LayoutInflater.from(this).inflate(R.layout.developer_dialog_add_host, null);
    final EditText description = (EditText) content.findViewById(R.id.add_host_description);
    final EditText web = (EditText) content.findViewById(R.id.add_host_web);
    final EditText webEvent = (EditText) content.findViewById(R.id.add_host_web_event);
    final EditText server = (EditText) content.findViewById(R.id.add_host_server);
    dialog.addContentView(content);
    
    dialog.setTitleRes(R.string.add_host);
    dialog.setAllowCancel(true);
    dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
          String descriptionStr = description.getText().toString();
          String webStr = web.getText().toString();
          String webEventStr = webEvent.getText().toString();
          String serverStr = server.getText().toString();
          // Description, web and server hosts are required and the web event host may be empty; if
          // a required field is empty, nothing is added.
          if (!TextUtils.isEmpty(descriptionStr) && !TextUtils.isEmpty(webStr) && !TextUtils.isEmpty(serverStr)) {
            ConfigEntry entry = new ConfigEntry();
            entry.setDescription(descriptionStr);
            entry.setWebHost(webStr);
            entry.setWebEventHost(webEventStr);
            entry.setServerHost(serverStr);
            // Image, video and download hosts are not asked for and get fixed values.
            entry.setImageHost("img.app.example");
            entry.setVideoHost("video.app.example");
            entry.setImVideoHost("video1.app.example");
            entry.setDownloadHost("cdn.app.example");
            // New entries start inactive and are only appended and saved; the change-host list
            // shows them the next time it opens.
            entry.setActive(false);
            LocalConfigLoader loader = LocalConfigLoader.getInstance();
            loader.getEntries().add(entry);
            loader.save();
          }
        }
      }
    });
    
    ToastUtil.showDialog(dialog);
  }
  
  public void onShowBuildInfo(View v) {
    showTextDialog(readAssetText("build_info.txt"));
  }
  
  public void onShowGitInfo(View v) {
    showTextDialog(readAssetText("git_log.txt"));
  }
  
  /**
   * Returns null when the asset cannot be opened or read; the stream is closed in finally whether
   * or not reading succeeded.
   */
  private String readAssetText(String fileName) {
    InputStream is = null;
    String text = null;
    try {
      is = getAssets().open(fileName);
      text = IoUtils.readText(is);
    } catch (IOException e) {
      ThrowableExtension.printStackTrace(e);
    } finally {
      IoUtils.closeQuietly(is);
    }
    return text;
  }
  
  private void showTextDialog(String text) {
    // Null or empty text, as from a missing asset, shows nothing.
    if (!TextUtils.isEmpty(text)) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
      builder.setMessage(text);
      // With a null listener, the confirm button only dismisses the dialog.
      builder.setPositiveButton(R.string.confirm, null);
      ToastUtil.showDialog(builder.create());
    }
  }
}
