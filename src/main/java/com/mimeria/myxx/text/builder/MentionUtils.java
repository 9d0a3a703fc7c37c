/*
 * Converts @mentions between two forms. One is markup tags matched by
 * EmojiRegex.MENTION_TAG_PATTERN, where group 1 is an int id and group 2 a name. The other is text
 * in which each mention reads " @name " under a UserLinkSpan. buildMentionSpans and
 * formatWithMentions expand tags into spans, parseMentions lists the tags as IdNamePair, and
 * toMarkupString writes matching spans back as "[:id_name]". toMarkupString and
 * removeStaleMentions pair the i-th span from getSpans with the i-th list entry, so the list must
 * follow the spans' order.
 */
package com.mimeria.myxx.text.builder;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.mimeria.myxx.regex.EmojiRegex;
import com.mimeria.myxx.model.IdNamePair;
import com.mimeria.myxx.text.span.UserLinkSpan;
import com.mimeria.myxx.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class MentionUtils {

    /**
     * 将输入框末尾的@符号替换为链接， 如果末尾没有@符号则原样返回。
     * @param seq       输入框内容
     * @return          如果末尾@符号处替换成功则返回新内容，否则原样返回
     */
    public static CharSequence replaceTrailingMention(CharSequence seq, IdNamePair mention) {
        if (TextUtils.isEmpty(seq)) {
            return seq;
        }

        // Scans backwards for the last @ anywhere in the text, not only at the final position.
        int idx = -1;
        for (int i = seq.length() - 1; i >= 0; i--) {
            if (seq.charAt(i) == '@') {
                idx = i;
                break;
            }
        }

        if (idx != -1) {
            // Everything from the @ onward is dropped: "hi @jo" keeps "hi " and then appends "
            // @name ". Text without any @ comes back unchanged.
            seq = new SpannableStringBuilder(seq.subSequence(0, idx))
                    .append(createMentionSpan(mention));
        }

        return seq;
    }

    /**
     * Formats the string resource formatId with markup as its argument, keeping the mention spans
     * that buildMentionSpans makes of markup; getString alone would turn them into plain text.
     */
    public static SpannableStringBuilder formatWithMentions(Context context, int formatId, String markup) {
        String formatted = context.getString(formatId, markup);
        SpannableStringBuilder text = new SpannableStringBuilder(formatted);
        // When the markup is not found, for example because the format has no placeholder, the
        // formatted string is returned without spans.
        int markupStart = formatted.lastIndexOf(markup);
        if (markupStart >= 0) {
            text.replace(markupStart, markupStart + markup.length(), buildMentionSpans(markup));
        }
        return text;
    }

    /**
     * 构造带着@富文本的输入框文本
     */
    public static SpannableStringBuilder buildMentionSpans(CharSequence input) {
        SpannableStringBuilder builder;
        if (TextUtils.isEmpty(input)) {
            builder = new SpannableStringBuilder();
        } else {
            builder = new SpannableStringBuilder(input);
            int startIndex = 0;
            Matcher matcher = EmojiRegex.MENTION_TAG_PATTERN.matcher(builder);
            while (matcher.find(startIndex)) {
                int mentionId = Integer.parseInt(matcher.group(1));
                String mentionName = matcher.group(2);
                IdNamePair mention = new IdNamePair(mentionId, mentionName);
                int startTagIdx = matcher.start();
                int endTagIdx = matcher.end();
                SpannableStringBuilder mentionSpan = createMentionSpan(mention);
                builder.replace(startTagIdx, endTagIdx, mentionSpan);
                // The matcher is rebuilt after each replacement because the builder's length has
                // changed since the old matcher was created. startIndex stays 0, so each search
                // starts over from the beginning and finds the next tag that remains.
                matcher = EmojiRegex.MENTION_TAG_PATTERN.matcher(builder);
            }
        }
        return builder;
    }

    private static SpannableStringBuilder createMentionSpan(IdNamePair mention) {
        int localInitIdx = 0;
        // The name is padded with a space on each side, so for "Ann" the span covers all 6 chars
        // of " @Ann ". This padded form is what toMarkupString and removeStaleMentions compare
        // against.
        String mentionStr = String.format(" @%s ", mention.name);
        SpannableStringBuilder mentionSpan = new SpannableStringBuilder(mentionStr);
        UserLinkSpan uls = new UserLinkSpan(mention.id);
        mentionSpan.setSpan(uls, localInitIdx,
                localInitIdx + mentionStr.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mentionSpan;
    }

    /**
     * 将输入框中带着@的文本转换为正常的表情文本。
     */
    public static String toMarkupString(Editable text, List<IdNamePair> mentions) {
        if (TextUtils.isEmpty(text) || mentions == null || mentions.isEmpty()) {
            // Without recorded mentions, the plain text is returned and any link spans are
            // ignored.
            return text.toString();
        }

        // Works on a copy, so the caller's Editable keeps its spans and text.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        UserLinkSpan[] spans = builder.getSpans(0, builder.length(), UserLinkSpan.class);
        for (int i = 0; i < spans.length; i++) {
            // Validate span.
            UserLinkSpan span = spans[i];
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            String link = builder.subSequence(start, end).toString();

            // A span is converted only if its text still equals " @name " of the paired entry; "
            // @Ann " paired with id 7 becomes "[:7_Ann]".
            IdNamePair idNamePair = mentions.get(i);
            String linkWithAt = String.format(" @%s ", idNamePair.name);
            if (TextUtils.equals(linkWithAt, link)) {
                String markupLink = String.format("[:%d_%s]", idNamePair.id, idNamePair.name);
                // The replacement changes the length, but later spans are shifted by the builder
                // and their positions are read afresh, so they stay aligned.
                builder.replace(start, end, markupLink);
            }
        }
        return builder.toString();
    }

    /**
     * Collects every tag in order of appearance, duplicates included; empty or null input yields
     * an empty list.
     */
    public static List<IdNamePair> parseMentions(String markupStr) {
        List<IdNamePair> mentions = new ArrayList<>();
        if (!TextUtils.isEmpty(markupStr)) {
            Matcher matcher = EmojiRegex.MENTION_TAG_PATTERN.matcher(markupStr);
            while (matcher.find()) {
                int id = Integer.parseInt(matcher.group(1));
                String name = matcher.group(2);
                mentions.add(new IdNamePair(id, name));
            }
        }
        return mentions;
    }

    /**
     * If input text ends with @ char, open a picker activity.
     */
    public static void openPickerOnAt(Activity activity, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            // Only the final character counts, so "@a" does not open the picker.
            char lastChar = text.charAt(text.length() - 1);
            if ('@' == lastChar) {
                ActivityNavigator.openMyFollowUserList(activity);
            }
        }
    }

    /**
     * Remove link span if text at its location is not the same as user selected when user is editing text.
     */
    public static void removeStaleMentions(Editable editable, List<IdNamePair> selectedMentions) {
        if (TextUtils.isEmpty(editable) || selectedMentions == null || selectedMentions.isEmpty()) {
            return;
        }

        UserLinkSpan[] spans = editable.getSpans(0, editable.length(), UserLinkSpan.class);
        for (int i = 0; i < spans.length; i++) {
            UserLinkSpan span = spans[i];
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            String link = editable.subSequence(start, end).toString();

            IdNamePair mention = selectedMentions.get(i);
            String linkWithAt = String.format(" @%s ", mention.name);

            // Stops after the first mismatch, so at most one stale mention goes per call. For
            // example, deleting a letter so that " @Ann " reads " @An " removes list entry i, the
            // span and its text.
            if (!TextUtils.equals(linkWithAt, link)) {
                // remove link span as well as its text.
                selectedMentions.remove(i);
                editable.removeSpan(span);
                editable.replace(start, end, "");
                break;
            }
        }
    }
}
