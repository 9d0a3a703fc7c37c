package com.mimeria.myxx.regex;

import java.util.regex.Pattern;

/**
 * 表情正则表达式
 */
public class EmojiRegex {
    /**
     * Matches mention tags like "[:12_bo]", where group 1 is the user id "12" and group 2 the name
     * "bo". The name cannot contain brackets.
     */
    public final static Pattern MENTION_TAG_PATTERN = Pattern.compile("\\[:(\\d+)_([^\\[\\]]+)\\]");
}
