// Stand-in for RongCloud IM 2.x (io.rong.imlib.model.Conversation): the conversation types.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    public enum ConversationType {
        PRIVATE(1), DISCUSSION(2), GROUP(3), CHATROOM(4), CUSTOMER_SERVICE(5), SYSTEM(6);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The lower-case name used in rong:// URIs, e.g. "customer_service". */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }
}
