package com.mimeria.myxx.regex;

import java.util.regex.Pattern;

/**
 * 表情正则表达式
 */
public class EmojiRegex {
    /**
     * Matches tags like "[:12_smile]", where group 1 is "12" and group 2 is "smile". The name
     * cannot contain brackets.
     */
    public final static Pattern EMOJI_TAG_PATTERN = Pattern.compile("\\[:(\\d+)_([^\\[\\]]+)\\]");
}
