/*
 * Renders the home feed, a list of FeedEntry records whose type string picks the row layout.
 * getItemType maps that string through typeCodes, and createItemViewHolder builds a holder for the
 * code by calling static factories of the specialised adapters. bindItemViewHolder parses each
 * entry into a model and branches on the model's class, not the code, to bind it. Event data on
 * the entry (its actor and action string) decides whose name and photo appear, the activity text
 * and the source label. A placeholder view can replace the whole list with one header row, and
 * latestRecyclerView must be set before entries still publishing are bound.
 */
package com.mimeria.myxx.improve.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.home.adapter.AlbumTimelineAdapter;
import com.mimeria.myxx.home.adapter.LiveItem;
import com.mimeria.myxx.home.adapter.holder.ClickableViewHolder;
import com.mimeria.myxx.home.adapter.holder.LiveViewHolder;
import com.mimeria.myxx.home.adapter.holder.TimelineViewHolder;
import com.mimeria.myxx.home.adapter.holder.UserViewHolder;
import com.mimeria.myxx.home.adapter.RecommendMasterTimelineItem;
import com.mimeria.myxx.home.adapter.RecommendOperatingItem;
import com.mimeria.myxx.home.adapter.TopicCategoryItem;
import com.mimeria.myxx.home.adapter.FollowUserAdapter;
import com.mimeria.myxx.home.model.album.AlbumModel;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.EventModel.EventActor;
import com.mimeria.myxx.home.model.SuggestFollowsModel;
import com.mimeria.myxx.home.model.BannerModel;
import com.mimeria.myxx.home.model.jianbao.JianbaoPost;
import com.mimeria.myxx.home.model.jianbao.Post;
import com.mimeria.myxx.home.model.topic.LongTopic;
import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.improve.home.adapter.holder.JianbaoResultViewHolder;
import com.mimeria.myxx.improve.home.adapter.holder.JianbaoViewHolder;
import com.mimeria.myxx.improve.home.adapter.holder.LongTopicViewHolder;
import com.mimeria.myxx.improve.home.adapter.holder.TopicMediaViewHolder;
import com.mimeria.myxx.improve.home.view.recycle.HomeLatestRecyclerView;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.model.Topic;
import com.mimeria.myxx.model.UserBrief;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.PageTypeUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFeedAdapter extends HeaderRecyclerAdapter<FeedEntry> {
    /**
     * Static and shared by every instance, and each constructor call puts the same keys again. A
     * type missing from the map gives code 0, which falls to the default holder.
     */
    private static final Map<String, Integer> typeCodes = new HashMap<>();

    /**
     * Receives progress bars for entries still publishing, so it must be set before such an entry
     * is bound.
     */
    private HomeLatestRecyclerView latestRecyclerView;
    /**
     * Adapter-wide default for the delete button; a row may override it to false.
     */
    private boolean showDelete;
    /**
     * While false, every row's time view is hidden.
     */
    private boolean showTime;

    /**
     * Type code for the single placeholder row that hosts placeholderView. createItemViewHolder and
     * bindItemViewHolder test the literal Integer.MIN_VALUE, so all three must change together.
     */
    private final int headerViewType = Integer.MIN_VALUE;
    private View placeholderView;

    public HomeFeedAdapter(Context context, List<FeedEntry> items) {
        super(context, items);
        typeCodes.put("lv", 11);

        typeCodes.put("jb", 1);
        typeCodes.put("jd", 2);
        typeCodes.put("tp", 3);
        typeCodes.put("rt", 4);
        typeCodes.put("us", 5);
        typeCodes.put("ct", 6);
        typeCodes.put("cl", 7);
        typeCodes.put("suggest_follows", 8);
        typeCodes.put("home_hot_data_divider", 9);
        typeCodes.put("bn", 10);

        showDelete = false;
        showTime = false;
    }

    /**
     * Does not refresh the list, so only rows bound afterwards pick up the new value.
     */
    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setLatestRecyclerView(HomeLatestRecyclerView latestRecyclerView) {
        this.latestRecyclerView = latestRecyclerView;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        // Rebinds every row so the delete button updates at once, unlike setShowTime.
        notifyDataSetChanged();
    }

    @Override
    public int getItemType(int position) {
        // In header-only state every position reports the header code, whatever the entry holds.
        if (isHeaderOnly()) {
            return headerViewType;
        }

        FeedEntry feedEntry = getItem(position);
        Integer type = typeCodes.get(feedEntry.type);
        // Unknown or null type strings map to 0, which is handled by the default branch of
        // createItemViewHolder.
        return type != null ? type : 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Cases must match the codes put in typeCodes; a new feed type needs both a map entry and
        // a case here.
        switch (viewType) {
            case Integer.MIN_VALUE:
                viewHolder = FrameWrapAdapter.wrap(this);
                break;
            case 1:
                viewHolder = JianbaoTimelineAdapter.newJianbaoViewHolder(this);
                break;
            case 2:
                viewHolder = JianbaoResultTimelineAdapter.newResultViewHolder(this);
                break;
            case 3:
                viewHolder = TopicTimelineAdapter.newTimelineHolder(this);
                break;
            case 4:
                viewHolder = LongTopicTimelineAdapter.newLongTopicViewHolder(this);
                break;
            case 5:
                viewHolder = FollowUserAdapter.inflateHolder(this);
                break;
            case 6:
                viewHolder = TopicCategoryItem.createCategoryHolder(this);
                break;
            case 7:
                viewHolder = AlbumTimelineAdapter.newAlbumHolder(this);
                break;
            case 8:
                viewHolder = RecommendMasterTimelineItem.createTimelineHolder(this);
                break;
            case 9 :
                View divider = inflater.inflate(R.layout.layout_home_hot_data_divider, null);
                divider.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                // The divider is inflated here rather than by a helper adapter, and it only gets
                // the shared click listener.
                viewHolder = new ClickableViewHolder(divider, onItemClickListener);
                break;
            case 10:
                viewHolder = RecommendOperatingItem.createOperatingHolder(this);
                break;
            case 11:
                viewHolder = LiveItem.createViewHolder(this);
                break;
            // Code 0 lands here as a plain text row, so an unmapped type still yields a holder
            // instead of failing.
            default:
                TextView textView = new TextView(context);
                textView.setText("TODO");
                viewHolder = new TimelineViewHolder(textView, null);
                break;
        }

        return viewHolder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, FeedEntry feedEntry) {
        // The header row shows the stored placeholderView instead of a parsed model.
        if (Integer.MIN_VALUE == getItemType(position)) {
            FrameWrapAdapter.setWrappedView((FrameWrapAdapter.FrameViewHolder) viewHolder, placeholderView);
            return;
        }

        // Binding branches on the parsed model's class. If parsing gives null, the holder is left
        // as it was created or last bound.
        Object obj = feedEntry.parseModel();
        if (obj == null) {
            return;
        }

        // Null when the entry has no event or the event has no actor.
        EventActor eventActor = getEventActor(feedEntry);

        UserModel mainUser = null;
        boolean showFromTitle = isAddClubAction(feedEntry);
        boolean forwardFromAction = isForwardAction(feedEntry);
        // Forwarded and add-to-club rows show the event actor as the author. They also hide the
        // follow button for this row only.
        boolean showDelete = this.showDelete;
        if (showFromTitle || forwardFromAction) {
            mainUser = eventActor.entry;
            // Only this local copy changes; the adapter-wide field stays as set.
            showDelete = false;
        }
        // The source label shows only for the cl_add_obj, jb_add_jd and ct_add_obj actions.
        // objTypeRes is 0 when there is no actor.
        boolean showExtraText = isAddObjectAction(feedEntry);
        int objTypeRes = getActorTypeTitleRes(feedEntry);

        if (obj instanceof Post) {
            // 简报
            Post jianbao = (Post) obj;
            bindTimeText(jianbao.createAt, viewHolder);

            JianbaoViewHolder jianbaoViewHolder = (JianbaoViewHolder) viewHolder;
            // Entries still being published take the progress path, which hands a progress bar to
            // latestRecyclerView.
            if (feedEntry.publishing) {
                JianbaoTimelineAdapter.publishJianbaoItem(jianbaoViewHolder, jianbao, latestRecyclerView);
            } else {
                JianbaoTimelineAdapter.bindJianbaoItemWithUser(jianbaoViewHolder, jianbao, mainUser, showDelete);
            }

            // Activity text is set after the item bind. A forward shows the question label, an
            // add-to-club shows add-to-album, and anything else hides it.
            if (forwardFromAction) {
                jianbaoViewHolder.showFocusedText(R.string.page_question);
            } else if (showFromTitle) {
                jianbaoViewHolder.showAddToAlbum();
            } else {
                jianbaoViewHolder.hideActivityText();
            }

            if (showExtraText) {
                // Unlike the other branches, this label goes through getSourceText, which blanks
                // it when the actor is a user.
                jianbaoViewHolder.bindSource(objTypeRes, getSourceText(feedEntry));
            } else {
                jianbaoViewHolder.hideFollowInfo();
            }
        } else if (obj instanceof JianbaoPost) {
            // 简报回答
            JianbaoPost post = (JianbaoPost) obj;
            bindTimeText(post.createAt, viewHolder);

            JianbaoResultViewHolder resultViewHolder = (JianbaoResultViewHolder) viewHolder;
            JianbaoResultTimelineAdapter.bindResultItemWithUser(resultViewHolder, post, mainUser, showDelete);

            if (forwardFromAction) {
                resultViewHolder.showFocusedText(R.string.page_question);
            } else if (showFromTitle) {
                resultViewHolder.showAddToAlbum();
            } else {
                resultViewHolder.hideActivityText();
            }
            if (showExtraText) {
                resultViewHolder.bindSource(objTypeRes, eventActor != null ? eventActor.entry.name : "");
            } else {
                resultViewHolder.hideFollowInfo();
            }
        } else if (obj instanceof TopicInfoModel) {
            // 图帖
            TopicMediaViewHolder holder = (TopicMediaViewHolder) viewHolder;
            // A pending topic gets no time bound, because bindTimeText runs only on the published
            // path.
            if (feedEntry.publishing) {
                TopicTimelineAdapter.bindPendingTopic(holder, (TopicInfoModel) obj, latestRecyclerView);
            } else {
                bindTimeText(((TopicInfoModel) obj).createAt, viewHolder);
                TopicTimelineAdapter.bindTopicWithUser(holder, (TopicInfoModel) obj, mainUser, showDelete);
            }

            if (showFromTitle) {
                holder.showAddToAlbum();
            } else {
                holder.hideActivityText();
            }
            if (showExtraText) {
                holder.bindSource(objTypeRes, eventActor != null ? eventActor.entry.name : "");
            } else {
                holder.hideFollowInfo();
            }
        } else if (obj instanceof LongTopic) {
            // 长贴
            bindTimeText(((LongTopic) obj).createAt, viewHolder);
            LongTopicViewHolder longTopicViewHolder = (LongTopicViewHolder) viewHolder;
            if (feedEntry.publishing) {
                LongTopicTimelineAdapter.publishLongTopicItem(longTopicViewHolder, (LongTopic) obj, latestRecyclerView);
            } else {
                LongTopicTimelineAdapter.bindLongTopicItemWithUser(longTopicViewHolder, (LongTopic) obj, mainUser, showDelete);
            }

            if (showFromTitle) {
                longTopicViewHolder.showAddToAlbum();
            } else {
                longTopicViewHolder.hideActivityText();
            }

            if (showExtraText) {
                longTopicViewHolder.bindSource(objTypeRes, eventActor != null ? eventActor.entry.name : "");
            } else {
                longTopicViewHolder.hideFollowInfo();
            }
        } else if (obj instanceof UserBrief) {
            // Passing 0 always hides the time for user, suggestion and banner rows.
            bindTimeText(0, viewHolder);
            FollowUserAdapter.bindFollowUser((UserViewHolder) viewHolder, (UserBrief) obj);
        } else if (obj instanceof Topic) {
            bindTimeText(((Topic) obj).createAt, viewHolder);
            TopicCategoryItem.bindCategoryHolder(viewHolder, feedEntry);
        } else if (obj instanceof AlbumModel) {
            bindTimeText(((AlbumModel) obj).createAt, viewHolder);
            AlbumTimelineAdapter.bindAlbumHolder(viewHolder, feedEntry);
        } else if (obj instanceof SuggestFollowsModel) {
            bindTimeText(0, viewHolder);
            RecommendMasterTimelineItem.bindTimelineHolder(viewHolder, feedEntry);
        } else if (obj instanceof BannerModel) {
            bindTimeText(0, viewHolder);
            RecommendOperatingItem.bindOperatingHolder(viewHolder, feedEntry);
        } else if (obj instanceof LiveModel) {
            bindTimeText(((LiveModel) obj).create_at, viewHolder);
            LiveItem.bindViewHolder((LiveViewHolder) viewHolder, (LiveModel) obj);
        }
    }

    private void bindTimeText(long time, RecyclerView.ViewHolder holder) {
        // Holders that are not a TimelineViewHolder have no time view and are skipped.
        if (!(holder instanceof TimelineViewHolder)) {
            return;
        }
        TimelineViewHolder viewHolder = (TimelineViewHolder) holder;

        // Example: with showTime true and time 0 the view is still hidden. Only a nonzero time
        // with showTime on is shown.
        if (!showTime || time == 0) {
            viewHolder.createTime.setVisibility(View.GONE);
        } else {
            viewHolder.createTime.setVisibility(View.VISIBLE);
            viewHolder.createTime.setText(DateTimeUtils.formatRelative(time));
        }
    }

    /**
     * Returns the actor's name when the entry has a non-empty action and an actor whose type is
     * not us. For example, an actor of type cl named X gives X, while an actor of type us gives an
     * empty string.
     */
    private String getSourceText(FeedEntry f) {
        String actionType = getActionType(f);
        if (!TextUtils.isEmpty(actionType)) {
            EventActor actor = getEventActor(f);
            if (actor != null) {
                if (!"us".equals(actor.type)) {
                    return actor.entry.name;
                }
            }
        }
        return "";
    }

    /**
     * us_add_cl_obj is the only action treated as add-to-club, and it makes the actor the shown
     * author.
     */
    private boolean isAddClubAction(FeedEntry f) {
        return "us_add_cl_obj".equals(getActionType(f));
    }

    private boolean isAddObjectAction(FeedEntry f) {
        String actionType = getActionType(f);
        return "cl_add_obj".equals(actionType)
                || "jb_add_jd".equals(actionType)
                || "ct_add_obj".equals(actionType);
    }

    /**
     * us_fw_jb is the only forward action, and it also makes the actor the shown author.
     */
    private boolean isForwardAction(FeedEntry feedEntry) {
        String actionType = getActionType(feedEntry);
        return "us_fw_jb".equals(actionType);
    }

    /**
     * Resolves the label resource from the actor's type, or returns 0 when the entry has no actor.
     */
    private int getActorTypeTitleRes(FeedEntry f) {
        EventActor actor = getEventActor(f);
        if (actor == null) {
            return 0;
        } else {
            return PageTypeUtil.getPageTitleRes(actor.type);
        }
    }

    /**
     * Checks the entry, its event and the event's actor for null, and returns null if any of them
     * is missing.
     */
    public EventActor getEventActor(FeedEntry f) {
        return (f == null || f.event == null || f.event.who == null) ?
                null : f.event.who;
    }

    /**
     * Returns an empty string when there is no event, so the action equals checks simply fail. The
     * entry itself must not be null.
     */
    private String getActionType(FeedEntry f) {
        return f.event != null ? f.event.action : "";
    }

    /**
     * A non-null view replaces all items with one blank entry, which isHeaderOnly recognises as
     * the header row. Null clears the list only if a placeholder was set, so a second null call
     * does nothing.
     */
    public void setPlaceholderView(View placeholderView) {
        if (placeholderView != null) {
            ArrayList<FeedEntry> items = new ArrayList<>(1);
            FeedEntry entry = new FeedEntry();
            items.add(entry);
            replaceItems(items);

            this.placeholderView = placeholderView;
        } else if (this.placeholderView != null) {
            clear();
            this.placeholderView = null;
        }
    }

    /**
     * The header shows only while the list holds exactly one entry with null data. Any added entry
     * ends this state, even if placeholderView is still set.
     */
    private boolean isHeaderOnly() {
        return placeholderView != null && items.size() == 1 && items.get(0).entry == null ;
    }
}
