/*
 * Saves the manager's unfinished publish tasks to one JSON file and rebuilds them from it. It also
 * keeps separate single-model draft files for long topics and products. Saving wraps the model of
 * each running, pending or failed task in a DraftItem together with its publishType. Restoring
 * maps types 1 to 6 back to task classes, marks each task as failed, hands it to the
 * PublishManager and deletes the file, so a saved box is restored at most once. Any read or parse
 * error deletes the file concerned and yields null.
 */
package com.mimeria.myxx.publish.draft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.task.JianbaoAppendInfoTask;
import com.mimeria.myxx.publish.task.JianbaoPublishTask;
import com.mimeria.myxx.publish.task.JianbaoResultPublishTask;
import com.mimeria.myxx.publish.task.LongTopicPublishTask;
import com.mimeria.myxx.publish.task.ProductPublishTask;
import com.mimeria.myxx.publish.task.PublishTask;
import com.mimeria.myxx.publish.task.TopicPublishTask;
import com.mimeria.myxx.publish.draft.entry.DraftItem;
import com.mimeria.myxx.publish.model.JianbaoAppendInfoPublishModel;
import com.mimeria.myxx.publish.model.JianbaoPublishModel;
import com.mimeria.myxx.publish.model.JianbaoResultPublishModel;
import com.mimeria.myxx.publish.model.LongTopicPublishModel;
import com.mimeria.myxx.publish.model.ProductPublishModel;
import com.mimeria.myxx.publish.model.TopicPublishModel;

import java.io.File;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class DraftStore {

    public static void saveDraftBox() {
        List<DraftItem> items = buildDraftItems();
        // With no tasks, items is null and Gson writes the text null, which reads back as a null
        // list, so restoreDrafts then returns null.
        FileUtils.writeString(getDraftBoxFile(), new Gson().toJson(items));
    }

    private static List<DraftItem> buildDraftItems() {
        // getSortedTasks returns only states 0, 1 and 3, so succeeded tasks are never saved, and a
        // task that is still running is saved with its model as it stands now.
        List<PublishTask> tasks = PublishManager.getInstance().getSortedTasks();
        LinkedList<DraftItem> items = null;
        // Returns null rather than an empty list when there are no tasks.
        if (!tasks.isEmpty()) {
            items = new LinkedList<DraftItem>();
            for (PublishTask task : tasks) {
                DraftItem item = new DraftItem(task.publishType, task.getModel());
                items.add(item);
            }
        }
        return items;
    }

    public static LinkedList<PublishTask> restoreDrafts() {
        LinkedList<PublishTask> publishTasks = null;
        List<DraftItem> items = readDraftItems();
        if (items != null && !items.isEmpty()) {
            publishTasks = new LinkedList<PublishTask>();
            for (DraftItem item : items) {
                PublishTask task = null;
                // Must stay in step with DraftItem.getModel, which picks the model class for each
                // type; an unknown type leaves task null, and the item is skipped.
                switch (item.publishType) {
                    case 1:
                        task = new JianbaoPublishTask((JianbaoPublishModel) item.getModel());
                        publishTasks.add(task);
                        break;
                    case 2:
                        task = new JianbaoResultPublishTask((JianbaoResultPublishModel) item.getModel());
                        publishTasks.add(task);
                        break;
                    case 3:
                        task = new TopicPublishTask((TopicPublishModel) item.getModel());
                        publishTasks.add(task);
                        break;
                    case 4:
                        task = new LongTopicPublishTask((LongTopicPublishModel) item.getModel());
                        publishTasks.add(task);
                        break;
                    case 5:
                        task = new ProductPublishTask((ProductPublishModel) item.getModel());
                        publishTasks.add(task);
                        break;
                    case 6:
                        task = new JianbaoAppendInfoTask((JianbaoAppendInfoPublishModel) item.getModel());
                        publishTasks.add(task);
                        break;
                }
                // Restored tasks are set to state 3 so they list as failures and wait for restart
                // instead of running on their own; addTask only records them.
                if (task != null) {
                    //恢复成功了
                    task.state = 3;
                    //把恢复的任务加入到任务管理器中
                    PublishManager.getInstance().addTask(task);
                }
            }
            // Deleted after loading so a later call does not add the same drafts to the manager
            // again; the box exists again only after another saveDraftBox.
            deleteDraftBox();
        }
        return publishTasks;
    }

    private static List<DraftItem> readDraftItems() {
        List<DraftItem> publications = null;
        try {
            // Any exception from reading or parsing goes to the catch, which deletes the file and
            // leaves the result null.
            String json = FileUtils.readString(getDraftBoxFile());
            Type type = new TypeToken<List<DraftItem>>() {
            }.getType();
            publications = new Gson().<List<DraftItem>>fromJson(json, type);
        } catch (Exception e) {
            deleteDraftBox();//解析失败把文件删了 下次不加载草稿了
        }
        return publications;
    }

    public static void deleteDraftBox() {
        FileUtils.deleteFile(getDraftBoxFile());
    }

    public static File getDraftBoxFile() {
        // Fixed name under the app's data directory; each saveDraftBox overwrites the whole file.
        return new File(StorageUtils.getDataDir(), "publish_box_draft_file.dat");
    }

    public static void saveLongTopicDraft(LongTopicPublishModel model) {
        // Holds a single model, replaced on each save.
        FileUtils.writeString(getLongTopicDraftFile(), new Gson().toJson(model));
    }

    public static LongTopicPublishModel loadLongTopicDraft() {
        LongTopicPublishModel model = null;
        try {
            String json = FileUtils.readString(getLongTopicDraftFile());
            // On any failure the file is deleted, so a broken draft is not read again and null is
            // returned.
            model = new Gson().fromJson(json, LongTopicPublishModel.class);
        } catch (Exception e) {
            deleteLongTopicDraft();
        }
        return model;
    }

    public static void deleteLongTopicDraft() {
        FileUtils.deleteFile(getLongTopicDraftFile());
    }

    public static File getLongTopicDraftFile() {
        return new File(StorageUtils.getDataDir(), "publish_draft_long_topic.dat");
    }

    public static void saveProductDraft(ProductPublishModel model) {
        // Written with the model's own toJson rather than Gson, unlike the other drafts.
        FileUtils.writeString(getProductDraftFile(), model.toJson());
    }

    public static File getProductDraftFile() {
        // A separate file under the same data directory, holding a single product model.
        return new File(StorageUtils.getDataDir(), "publish_draft_product.dat");
    }
}
