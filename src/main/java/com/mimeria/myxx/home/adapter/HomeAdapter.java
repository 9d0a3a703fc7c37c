/*
 * Drives the home feed list: each FeedEntry's type string maps through typeIds to a view type
 * number, which picks a holder factory on one of several item classes, and binding dispatches on
 * the class of the model that the entry parses to. For Post, JianbaoPost, TopicInfoModel and
 * LongTopic cards, the entry's event decides the shown author, the activity label and the source
 * line; the other models go straight to their item class's static binder. Each branch casts the
 * holder to a fixed class, so an entry's type and its parsed model must lead to a matching holder
 * and branch.
 */
package com.mimeria.myxx.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.home.adapter.holder.ClickableViewHolder;
import com.mimeria.myxx.home.adapter.holder.JianbaoResultViewHolder;
import com.mimeria.myxx.home.adapter.holder.LongTopicViewHolder2;
import com.mimeria.myxx.home.adapter.holder.TimelineViewHolder;
import com.mimeria.myxx.home.adapter.holder.TopicVideoViewHolder;
import com.mimeria.myxx.home.adapter.holder.UserViewHolder;
import com.mimeria.myxx.home.adapter.holder.VideoFeedViewHolder;
import com.mimeria.myxx.home.model.BannerModel;
import com.mimeria.myxx.home.model.EventModel;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.home.model.SuggestFollowsModel;
import com.mimeria.myxx.home.model.album.AlbumModel;
import com.mimeria.myxx.home.model.jianbao.JianbaoPost;
import com.mimeria.myxx.home.model.jianbao.Post;
import com.mimeria.myxx.home.model.topic.LongTopic;
import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.home.view.recycler.MultiPublishingRecyclerView;
import com.mimeria.myxx.model.Topic;
import com.mimeria.myxx.model.UserBrief;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.util.PageTypeUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAdapter extends HeaderRecyclerAdapter<FeedEntry> {

    /**
     * Static, so all instances share it; each constructor call puts the same ten pairs again.
     * Types missing from it map to view type 0.
     */
    private static final Map<String, Integer> typeIds = new HashMap<>();

    private MultiPublishingRecyclerView publishingView;
    /**
     * Passed as the self flag to the bind helpers, where LongTopicItem, for one, shows the delete
     * button only when it is true; the shown code only ever sets it false.
     */
    private boolean showDeleteButton;

    public HomeAdapter(Context context, List<FeedEntry> items) {
        super(context, items);

        // These numbers must match the cases in createItemViewHolder: "rt" gives 4, which builds a
        // LongTopicViewHolder2, the class that the LongTopic branch of bindItemViewHolder casts
        // to.
        typeIds.put("jb", 1);
        typeIds.put("jd", 2);
        typeIds.put("tp", 3);
        typeIds.put("rt", 4);
        typeIds.put("us", 5);
        typeIds.put("ct", 6);
        typeIds.put("cl", 7);
        typeIds.put("suggest_follows", 8);
        typeIds.put("home_hot_data_divider", 9);
        typeIds.put("bn", 10);

        showDeleteButton = false;
    }

    /**
     * Must be set before an entry with publishing true is bound, since the publishing binders
     * receive this view; LongTopicItem registers each card's progress bar with it.
     */
    public void setPublishingView(MultiPublishingRecyclerView publishingView) {
        this.publishingView = publishingView;
    }

    @Override
    public int getItemType(int position) {
        FeedEntry entry = getItem(position);
        // An unknown or null type finds no entry and yields 0, e.g. "xx" gives 0.
        Integer typeId = typeIds.get(entry.type);
        return typeId != null ? typeId : 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int itemType) {
        // Each numbered case hands this adapter to a static factory, which uses its inflater and
        // onItemClickListener.
        switch (itemType) {
            case 1:
                return JianbaoAdapter.newJianbaoHolder(this);
            case 2:
                return JianbaoResultAdapter.newResultHolder(this);
            case 3:
                return TopicAdapter.inflateHolder(this);
            case 4:
                return LongTopicItem.createTopicHolder(this);
            case 5:
                return FollowUserAdapter.inflateHolder(this);
            case 6:
                return TopicCategoryItem.createCategoryHolder(this);
            case 7:
                return AlbumTimelineAdapter.newAlbumHolder(this);
            case 8:
                return RecommendMasterTimelineItem.createTimelineHolder(this);
            case 9:
                // Inflated without a parent, so the layout's own root params are dropped and
                // full-width params are set by hand.
                View view = inflater.inflate(R.layout.layout_home_hot_data_divider, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new ClickableViewHolder(view, onItemClickListener);
            case 10:
                return RecommendOperatingItem.createOperatingHolder(this);
            // View type 0, from any unmapped entry type, lands here.
            default:
                TextView textView = new TextView(context);
                textView.setText("TODO");
                return new TimelineViewHolder(textView, null);
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, FeedEntry item) {
        // Parsed once for dispatch; a null model leaves the holder untouched.
        Object data = item.parseModel();

        if (data != null) {

            UserModel who = null;
            EventModel.EventActor detail = getEventActor(item);
            boolean userAddedToAlbum = isUserAddClub(item);
            boolean userFollowsJianbao = isUserFollowJb(item);
            // For "us_add_cl_obj" and "us_fw_jb" the actor's entry is shown as the author. These
            // actions need an actor, since detail.entry is read. showDeleteButton is a field, so
            // setting it false here persists for later binds.
            if (userAddedToAlbum || userFollowsJianbao) {
                who = detail.entry;
                showDeleteButton = false;
            }
            // Together these drive the source line: objTypeRes is 0 without an actor, otherwise
            // the title resource for the actor's type.
            boolean addObj = isAddObjAction(item);
            int objTypeRes = getActorTypeTitleRes(item);

            if (data instanceof Post) {
                VideoFeedViewHolder v = (VideoFeedViewHolder) holder;
                // When publishing is true, the card is bound as publishing through publishingView,
                // which must have been set with setPublishingView.
                if (item.publishing) {
                    JianbaoAdapter.bindPublishing(v, (Post) data, publishingView);
                } else {
                    JianbaoAdapter.bindJianbaoWithUser(v, (Post) data, who, showDeleteButton);
                }
                // At most one of the two flags is true, since each compares the action with a
                // different string; otherwise the label is hidden so a reused card drops an old
                // one.
                if (userFollowsJianbao) {
                    v.showFocusedText(R.string.page_question);
                } else if (userAddedToAlbum) {
                    v.showAddToAlbum();
                } else {
                    v.hideActivityText();
                }
                if (addObj) {
                    // getContentTitle yields the actor's name only for actors whose type is not
                    // "us", so such an actor gives an empty name.
                    v.bindSource(objTypeRes, getContentTitle(item));
                } else {
                    v.hideFollowInfo();
                }
            } else if (data instanceof JianbaoPost) {
                JianbaoResultViewHolder v = (JianbaoResultViewHolder) holder;
                // Result cards have no publishing path; item.publishing is not read in this
                // branch.
                JianbaoResultAdapter.bindResultWithUser(v, (JianbaoPost) data, who, showDeleteButton);
                if (userFollowsJianbao) {
                    v.showFocusedText(R.string.page_question);
                } else if (userAddedToAlbum) {
                    v.showAddToAlbum();
                } else {
                    v.hideActivityText();
                }
                if (addObj) {
                    // Here a missing actor gives an empty name, as in the topic and long-topic
                    // branches.
                    v.bindSource(objTypeRes, detail != null ? detail.entry.name : "");
                } else {
                    v.hideFollowInfo();
                }
            } else if (data instanceof TopicInfoModel) {
                TopicVideoViewHolder v = (TopicVideoViewHolder) holder;
                if (item.publishing) {
                    TopicAdapter.bindTopicWithPublishing(v, (TopicInfoModel) data, publishingView);
                } else {
                    TopicAdapter.bindTopicDetail(v, (TopicInfoModel) data, who, showDeleteButton);
                }
                // Topic and long-topic cards have no follow label, only the album label.
                if (userAddedToAlbum) {
                    v.showAddToAlbum();
                } else {
                    v.hideActivityText();
                }
                if (addObj) {
                    v.bindSource(objTypeRes, detail != null ? detail.entry.name : "");
                } else {
                    v.hideFollowInfo();
                }
            } else if (data instanceof LongTopic) {
                LongTopicViewHolder2 v = (LongTopicViewHolder2) holder;
                if (item.publishing) {
                    LongTopicItem.bindTopicItemForPublishing(v, (LongTopic) data, publishingView);
                } else {
                    LongTopicItem.bindTopicItemWithUser(v, (LongTopic) data, who, showDeleteButton);
                }
                if (userAddedToAlbum) {
                    v.showAddToAlbum();
                } else {
                    v.hideActivityText();
                }
                if (addObj) {
                    v.bindSource(objTypeRes, detail != null ? detail.entry.name : "");
                } else {
                    v.hideFollowInfo();
                }
            } else if (data instanceof UserBrief) {
                // The remaining branches ignore who, addObj and showDeleteButton; the four
                // item-class binders below take the whole entry and parse its model again.
                UserViewHolder v = (UserViewHolder) holder;
                FollowUserAdapter.bindFollowUser(v, (UserBrief) data);
            } else if (data instanceof Topic) {
                TopicCategoryItem.bindCategoryHolder(holder, item);
            } else if (data instanceof AlbumModel) {
                AlbumTimelineAdapter.bindAlbumHolder(holder, item);
            } else if (data instanceof SuggestFollowsModel) {
                RecommendMasterTimelineItem.bindTimelineHolder(holder, item);
            } else if (data instanceof BannerModel) {
                RecommendOperatingItem.bindOperatingHolder(holder, item);
            }
        }
    }

    /**
     * Returns the actor's entry name only when the action is non-empty and the actor's type is not
     * "us"; e.g. action "cl_add_obj" with actor type "cl" gives the name, and every other case
     * gives "".
     */
    private String getContentTitle(FeedEntry item) {
        String action = getActionType(item);
        if (!TextUtils.isEmpty(action)) {
            EventModel.EventActor detail = getEventActor(item);
            if (detail != null && !"us".equals(detail.type)) {
                return detail.entry.name;
            }
        }

        return "";
    }

    private boolean isUserAddClub(FeedEntry item) {
        return "us_add_cl_obj".equals(getActionType(item));
    }

    /**
     * Exactly three action strings count; these are the cases that show a source line.
     */
    private boolean isAddObjAction(FeedEntry item) {
        String action = getActionType(item);

        return "cl_add_obj".equals(action) || "jb_add_jd".equals(action)
                || "ct_add_obj".equals(action);
    }

    private boolean isUserFollowJb(FeedEntry item) {
        return "us_fw_jb".equals(getActionType(item));
    }

    private int getActorTypeTitleRes(FeedEntry item) {
        EventModel.EventActor detail = getEventActor(item);
        return detail == null ? 0 : PageTypeUtil.getPageTitleRes(detail.type);
    }

    public EventModel.EventActor getEventActor(FeedEntry item) {
        EventModel.EventActor detail;

        // Null at any level, whether item, event or actor, gives null rather than an exception.
        if (item == null || item.event == null || item.event.who == null) {
            detail = null;
        } else {
            detail = item.event.who;
        }

        return detail;
    }

    private String getActionType(FeedEntry item) {
        // No event gives ""; a null action passes on as null, which the equals checks treat as no
        // match and TextUtils.isEmpty treats as empty.
        return item.event != null ? item.event.action : "";
    }
}
